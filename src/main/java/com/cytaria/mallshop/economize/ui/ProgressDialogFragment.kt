/*
 * Loading dialog that shows a message in tvMessage, or R.string.loading when no resource id was
 * given. show stores the message id and cancelability, then takes the lock. If the instance is not
 * marked shown, it removes and re-adds itself under the tag progressDialogFragment with commits
 * that tolerate state loss. dismiss clears the flag under the same lock. isShown blocks repeated
 * show calls; the add sets it, and dismiss or a failed add resets it.
 */
package com.cytaria.mallshop.economize.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cytaria.mallshop.economize.R

//加载条
class ProgressDialogFragment : DialogFragment() {

    private var isShown: Boolean = false
    private var messageResId: Int? = null
    /**
     * The lock belongs to each instance, so it orders show and dismiss only on the same fragment.
     */
    private val DIALOG_LOCK = Any()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The add commit runs later, so by this point messageResId already holds the value passed
        // to show.
        requireView().findViewById<TextView>(R.id.tvMessage)
            .text = getString(messageResId ?: R.string.loading)
    }

    fun show(manager: FragmentManager, @StringRes messageResId: Int, cancelable: Boolean = false) {
        this.messageResId = messageResId
        isCancelable = cancelable
        synchronized(DIALOG_LOCK) {
            if (!isShown) {
                // Any earlier attachment is removed first, so at most one instance is added to the
                // manager; a dialog already shown stays.
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
                try {
                    // The remove commit is asynchronous, so isAdded may still be true here. In
                    // that case dismiss runs and also clears isShown.
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        manager.beginTransaction().run {
                            add(this@ProgressDialogFragment, "progressDialogFragment")
                            commitAllowingStateLoss()
                            isShown = true
                        }
                    }
                } catch (e: Exception) {
                    isShown = false
                }
            }
        }
    }

    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            try {
                super.dismissAllowingStateLoss()
                isShown = false
            } catch (e: Exception) {
                // If dismissing fails, the flag stays true and later show calls are skipped.
                isShown = true
            }

        }
    }

    companion object {

        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

}
