/*
 * Builds a centred ProgressBar in code and clears the window background in onStart, so only the
 * spinner shows. getInstance stores the activity that showLoading uses, and the dialog then closes
 * itself through a delayed post on the main looper.
 */
package shared.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Short loading dialog shown while a tab switches: showLoading() shows a spinner over the
 * activity and closes it by itself after LOADING_MILLIS, so callers never dismiss it.
 */
class LoadingDialog : DialogFragment() {

    /**
     * Null if the fragment was made without getInstance, for example when the framework recreates
     * it; showLoading then does nothing.
     */
    private var activityRef: FragmentActivity? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun showLoading() {
        val activity = activityRef ?: return
        // Showing the dialog after the state is saved would throw from the fragment transaction,
        // so the dialog is skipped instead.
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        show(activity.supportFragmentManager, TAG)
        // For example, a dialog shown at time t closes at t + 500 ms. If it is already gone,
        // isAdded is false and nothing happens; the state-loss variant still closes it after the
        // activity has saved its state.
        handler.postDelayed({ if (isAdded) dismissAllowingStateLoss() }, LOADING_MILLIS)
    }

    companion object {
        private const val TAG = "loading"
        private const val LOADING_MILLIS = 500L

        fun getInstance(activity: FragmentActivity): LoadingDialog {
            return LoadingDialog().apply { activityRef = activity }
        }
    }
}
