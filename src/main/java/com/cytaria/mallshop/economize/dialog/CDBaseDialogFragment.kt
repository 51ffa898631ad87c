/*
 * A base dialog fragment that subclasses set up through abstract hooks for the layout, the title,
 * whether it can be cancelled, a width scale and an enter animation. onCreateView checks the
 * layout id, inflates it and keeps the display metrics. onStart later uses those metrics to size
 * the window, and onViewCreated runs the subclass callback and starts the enter animation. show,
 * dismiss and onDismiss share an isShown flag under DIALOG_LOCK, so a show call while the flag is
 * set adds nothing. onSaveInstanceState calls noteStateNotSaved through reflection and caches the
 * method and its receiver in fields for later calls.
 */
package com.cytaria.mallshop.economize.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Arrays

abstract class CDBaseDialogFragment : DialogFragment() {



    /**
     * Set through setOnDialogListener; null means no listener is attached.
     */
    var mDialogListener: CDBaseDialogFragment.DialogListener? = null

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 是否显示标题
     */
    abstract fun hasTitle(): Boolean

    /**
     * 控制dialog是否点击外部消失有点击监听事件的dialog 请设置false
     */
    abstract override fun isCancelable(): Boolean

    /**
     * 获取弹出方向
     */
    abstract fun getGravity(): Int

    /**
     * 获取X坐标
     */
    abstract fun getX(): Int

    /**
     * 获取Y坐标
     */
    abstract fun getY(): Int

    /**
     * 设置宽度比例
     * 注意， 0.9 代表0.9倍宽 设置为0时则为WRAP_CONTENT
     */
    abstract fun setWidthScale(): Float

    /**
     * 回调
     */
    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * 获取dialog弹出动画
     */
    abstract fun animIn(): Int
    /**
     * 获取dialog消失动画
     */
    abstract fun animOut(): Int

    /**
     * 如果dim不需要变浅或者变黑，返回 ture
     */
    abstract fun dimAmountIsZero(): Boolean

    abstract fun dismissDialog()

    /**
     * Assigned in onViewCreated only after viewCreated returns, so a subclass must not read it
     * inside viewCreated or the lateinit access throws.
     */
    lateinit var mRootView: View

    /**
     * 对话框宽度
     */
    var width = 0
    /**
     * Overwritten in each onStart from setWidthScale(); the initial 1f is never used for sizing.
     */
    var widthScale = 1f
    /**
     * Set in onCreateView and read with !! in onStart, so the view must be created before the
     * window is sized.
     */
    var dm: DisplayMetrics? = null
    /**
     * Set true after show commits the add, and cleared by a successful dismiss or by onDismiss.
     */
    private var isShown = false
    private val DIALOG_LOCK = Any()
    //Activity中的Fragment存放在mFragments成员变量中
    val activityClassName = arrayOf<String>("Activity", "FragmentActivity")
    /**
     * These two cache the reflective lookup: once both are non-null, later saves call the method
     * directly without searching again.
     */
    var noteStateNotSavedMethod: Method? = null
    var fragmentMgr: Any? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // 隐藏标题
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // dm is read by onStart to size the dialog unless the width scale is 0.
        dm = activity!!.resources.displayMetrics

        // A layout id of 0 means the subclass supplied no layout, so it fails here instead of
        // inside inflate.
        if (getLayoutId() == 0) {
            throw RuntimeException("需要设置布局文件")
        }

        // attachToRoot is false because the dialog's window attaches the view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the base class has saved its state; any exception inside the reflective call
        // is swallowed.
        invokeFragmentManagerNoteStateNotSaved()
    }


    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // A fully transparent background, so only the inflated layout draws.
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

                widthScale = setWidthScale()//设置宽度
                // For example, a 1080 px wide screen with a scale of 0.8 gives 864 px, and a scale
                // of 0 gives WRAP_CONTENT.
                width = if (widthScale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels * widthScale).toInt()

                // 设置dialog的宽度
                val params = window.attributes
                params.width = width
                // The attributes are assigned back so the window applies the new width.
                window.attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
        mRootView = view
        // 0 means no enter animation.
        if (animIn() != 0) {  //设置进入动画
            val mAnimIn = AnimationUtils.loadAnimation(activity, animIn())
            mRootView.startAnimation(mAnimIn)
        }
    }

    /**
     * 对话框回调
     */
    interface DialogListener {

        /**
         * 确定
         */
        fun onConfirm()

        /**
         * 取消
         */
        fun onCancel()

        /**
         * 输入框确定
         */
        fun onInputConfirm(vararg content: String)

        /**
         * 图片加载成功
         */
        fun onLoadImgSuccess()

    }

    fun setOnDialogListener(listener: DialogListener?) {
        mDialogListener = listener
    }

    /**
     * Walks from the object's runtime class up the superclass chain and returns the first method
     * declared with this name and these parameter types; the lookup error at each level is
     * ignored, and it returns null once the walk reaches Any.
     */
    open fun getDeclaredMethod(obj: Any, name: String, vararg parameterTypes: Class<*>): Method? {
        var method: Method? = null
        var clazz: Class<*>? = obj.javaClass
        while (clazz != Any::class.java) {
            try {
                method = clazz!!.getDeclaredMethod(name, *Arrays.copyOf(parameterTypes, parameterTypes.size))
                return method
            } catch (e: Exception) {

            }

            clazz = clazz!!.superclass
        }
        return null
    }

    open fun invokeFragmentManagerNoteStateNotSaved() {
        //for post-Honeycomb devices
        if (Build.VERSION.SDK_INT < 11) {
            return
        }

        try {
            //先直接反射调用
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }

            //反射调用不到，那么从class上找method
            var cls: Class<*> = javaClass
            // Starts one level above this class and climbs until a simple name matches
            // activityClassName; the outer catch absorbs any exception from this walk or from the
            // lookups and invokes below.
            do {
                cls = cls.superclass
            } while (activityClassName[0] != cls.simpleName && activityClassName[1] != cls.simpleName)

            //获取mFragments变量的值，然后再获取mFragments定义class里的noteStateNotSaved method
            val fragmentMgrField = prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                // The field is read from this fragment instance.
                fragmentMgr = fragmentMgrField.get(this)
                // With no manager object, the method stays null and nothing is invoked.
                noteStateNotSavedMethod = if (fragmentMgr != null) getDeclaredMethod(fragmentMgr!!, "noteStateNotSaved") else null

                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (ex: Exception) {
        }

    }

    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field {
        var field: Field
        try {
            field = c.getDeclaredField(fieldName)
            field.isAccessible = true
        } finally {
            c.superclass
        }

        return field
    }

    /**
     * Applies the cancelable flag, then under the lock queues a remove of this fragment. Only when
     * isShown is false does it dismiss an added instance and add this one with the tag
     * "HBaseDialogFragment".
     */
    fun show(manager: FragmentManager) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        val ft = manager.beginTransaction()
                        ft.add(this, "HBaseDialogFragment")
                        ft.commitAllowingStateLoss()
                        isShown = true
                    }
                } catch (e: Exception) {
                    // A failed add leaves the flag false, so a later show tries again.
                    isShown = false
                }

            }
        }
    }


    /**
     * Looks up any fragment under this fragment's current tag before calling show, which runs its
     * own remove and add transactions on the same manager.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag(this.tag)
        if (fragment != null) {
            ft.remove(fragment)
        }
        ft.addToBackStack(null)
        this.show(fragmentManager)
    }

    /**
     * dismissAllowingStateLoss clears the flag on success; if it throws, the flag stays true, so
     * show will not add this fragment again.
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            isShown = try {
                super.dismissAllowingStateLoss()
                false
            } catch (e: Exception) {
                true
            }

        }
    }

    /**
     * Clears the flag whenever the dialog is dismissed, also when it is cancelled rather than
     * closed through dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        synchronized(DIALOG_LOCK) {
            isShown = false
        }
    }

}
