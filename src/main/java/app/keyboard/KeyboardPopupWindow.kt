/*
 * Detects the soft keyboard showing and hiding with a popup that is zero pixels wide and full
 * height, resized by the input method, and reports visibility plus an estimated keyboard height to
 * a callback. The init block builds the content view, registers it for global layout events, shows
 * the popup once the decor view runs its posted task, and dismisses it when the lifecycle owner is
 * destroyed. Each layout pass measures the visible frame, skips unchanged heights, and treats a
 * gap larger than a third of the real screen height as an open keyboard. The height is then
 * reduced by the status bar unless fullscreen, and in portrait by the navigation bar when its
 * background view exists.
 */
package app.keyboard

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import utils.CollectionUtils.getRealScreenHeight
import utils.CollectionUtils

class KeyboardPopupWindow(
    private val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val onVisibilityChanged: (Boolean, Int) -> Unit
) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {

    private var keyboardVisible = false
    /**
     * Height in pixels reported to the callback; starts at DEFAULT_FLAG (0) and is reset to 0
     * whenever the keyboard is judged hidden.
     */
    private var keyboardHeight: Int = DEFAULT_FLAG
    /**
     * Visible frame height from the previous pass, starting at 0; an equal new height returns
     * early, so the callback fires only when this height changes.
     */
    private var lastVisibleHeight = DEFAULT_FLAG

    /**
     * Root of the decor view; its height is the baseline the visible frame height is subtracted
     * from.
     */
    private val rootView by lazy { activity.window.decorView.rootView }
    private val logTag = "Keyboard-Tag"

    /**
     * Held as a Lazy so onGlobalLayout reads the same view that init installed; the layout
     * listener is attached once, when init first reads the value.
     */
    private val contentViewLazy = lazy {
        FrameLayout(activity).apply {
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            viewTreeObserver.addOnGlobalLayoutListener(this@KeyboardPopupWindow)
        }
    }

    init {
        // 设置内容视图
        contentView = contentViewLazy.value
        // 配置软键盘行为
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // 设置输入法模式
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // 设置 Popup 窗口的宽度和高度
        width = 0
        // Zero width keeps the popup from covering anything, while full height lets the
        // SOFT_INPUT_ADJUST_RESIZE shrink show up in its visible frame.
        height = WindowManager.LayoutParams.MATCH_PARENT
        // 其他设置
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 宽度为 0 的窗口，仅用于检测键盘的显示及隐藏
        rootView.post { showAtLocation(rootView, Gravity.CENTER, 0, 0) }
        // 添加监听器来监听 Activity 的生命周期状态
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Dismissing here removes the popup window before the owner is gone.
            override fun onDestroy(owner: LifecycleOwner) {
                dismiss()
            }
        })
    }

    /**
     * Worked example: decor height 2400, visible height 1500 and real screen height 2400 give
     * diffHeight 900, above 800, so the keyboard counts as shown. Not fullscreen with a 60 px
     * status bar gives 840. In portrait with a navigation bar background and a 120 px bar, it
     * gives 720.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        // 获取当前窗口的显示区域
        contentViewLazy.value.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.bottom - r.top
        if (lastVisibleHeight == visibleHeight) {
            return
        }
        lastVisibleHeight = visibleHeight
        Log.d(logTag, "left = ${r.left}")
        Log.d(logTag, "right = ${r.right}")
        Log.d(
            logTag,
            "visibleHeight = $lastVisibleHeight"
        )
        Log.d(logTag, "statusBarHeight = ${CollectionUtils.getStatusBarHeight(activity)}")
        // This lookup only feeds the log line below; the height correction repeats it later.
        val resourceId = activity.resources.getIdentifier(
            "navigation_bar_height",
            "dimen",
            "android"
        )
        val navBarHeight =
            if (resourceId != 0) activity.resources.getDimensionPixelSize(resourceId) else 0
        Log.d(
            logTag,
            "navBarHeight = $navBarHeight"
        )
        Log.d(
            logTag, "screenHeight = ${getRealScreenHeight(activity)}"
        )
        // 因为软键盘的弹出也会触发 Layout 的变化，因此首先进行布局的对比，以此来判断键盘是否真的显隐
        val diffHeight = rootView.height - lastVisibleHeight
        // 高度差超过屏幕高度的 1/3 时认为软键盘已弹出
        if (diffHeight > getRealScreenHeight(activity) / 3) {
            // 保存键盘显隐状态
            keyboardVisible = true
            // Masking leaves either FLAG_FULLSCREEN itself or 0.
            val fullscreen =
                activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN
            // In fullscreen no status bar takes up the frame, so the whole gap counts as keyboard.
            keyboardHeight = if (fullscreen == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                diffHeight
            } else {
                // 根据当前 Window 布局变化后的高度，以及状态栏的高度，确定软键盘的高度
                diffHeight - CollectionUtils.getStatusBarHeight(activity)
            }
            // A nonzero identifier only means the platform defines this dimension; the child scan
            // below checks whether a navigation bar background view is actually present.
            val soltInputHasNavBar =
                activity.resources.getIdentifier("navigation_bar_height", "dimen", "android") != 0
            if (soltInputHasNavBar) {
                var hasNavBar = false
                val root: ViewGroup? = activity.window.decorView as ViewGroup?
                root?.let {
                    for (index in 0 until it.childCount) {
                        val id = it.getChildAt(index).id
                        // Children without an id are skipped because getResourceEntryName needs a
                        // real resource id.
                        if (id == View.NO_ID) {
                            continue
                        }
                        val resourceEntryName: String =
                            activity.resources.getResourceEntryName(it.getChildAt(index).id)
                        if ("navigationBarBackground" == resourceEntryName) {
                            hasNavBar = true
                            break
                        }
                    }
                }
                // The bar is subtracted only in portrait; in landscape the height keeps the value
                // computed above.
                if (hasNavBar &&
                    Configuration.ORIENTATION_PORTRAIT == activity.resources.configuration.orientation
                ) {
                    val navigationBarHeightIdentifier = activity.resources.getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                    )
                    keyboardHeight -= if (navigationBarHeightIdentifier != 0) {
                        activity.resources.getDimensionPixelSize(navigationBarHeightIdentifier)
                    } else 0
                }
            }
        } else {
            // Any gap up to a third of the screen counts as hidden and reports height 0.
            keyboardVisible = false
            keyboardHeight = 0
        }
        // 回调键盘显隐变化事件
        onVisibilityChanged(keyboardVisible, keyboardHeight)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
