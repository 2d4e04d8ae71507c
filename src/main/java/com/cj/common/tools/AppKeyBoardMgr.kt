/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager, fetching the
 * manager from the context of the view or activity passed in. The hiding methods pass the window
 * token of a view, while the showing methods pass the view itself. timerHideKeyboard delays its
 * hide by 10 milliseconds on a background timer. sKeyBoard reads the root window insets to report
 * whether an input method is visible.
 */
package com.cj.common.tools

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Timer
import java.util.TimerTask

class AppKeyBoardMgr {
    companion object {

        /**
         * 关闭软键盘
         *
         * @param mEditText 输入框
         * @param mContext  上下文
         */
        @JvmStatic
        fun closeKeyboard(mEditText: EditText, mContext: Context) {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
        }

        /**
         * 显示软键盘
         *
         * @param mEditText 输入框
         * @param mContext  上下文
         */
        @JvmStatic
        fun openKeyboard(mEditText: EditText, mContext: Context) {
            val imm: InputMethodManager =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED asks the system to keep the keyboard open until it is explicitly hidden.
            // The request is sent as a show and then again as a toggle.
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        }

        @JvmStatic
        fun timerHideKeyboard(v:View) {
            val timer = Timer()
            // The task runs once after 10 milliseconds on the timer's own thread. Cancelling the
            // timer inside run ends that thread after this single run.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val imm =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The hide request is skipped when no view is active in the input method.
                    if (imm.isActive) {
                        // applicationWindowToken identifies the top-level application window, so
                        // this also works when v sits in a sub-window.
                        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    timer.cancel()
                }
            }, 10)
        }


        /**
         * 显示输入法。
         */
        fun showInputMethod(mAct: Activity) {
            // Returns without doing anything when the activity has no focused view.
            val view = mAct.currentFocus ?: return
            val imm =
                mAct.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }

        /**
         * 隐藏输入法。
         */
        fun hideInputMethod(mAct: Activity) {
            // Any exception from finding the focus or sending the hide request is swallowed, so a
            // failure passes silently.
            try {
                val view: View? = mAct.window.currentFocus
                if (view != null) {
                    val imm =
                        mAct.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * 隐藏软键盘
         *
         * @param editText 键盘所在的编辑框
         */
        fun hideKeyboard(editText: EditText) {
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }
        }

        /**
         * 强制显示软键盘
         *
         * @param editText 键盘所在的编辑框
         */
        fun showKeyboard(editText: EditText) {
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Unlike openKeyboard, no toggle follows this request.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        }

        /**
         * 切换键盘显示与否状态
         *
         * @param editText 键盘所在的编辑框
         */
        fun toggleKeyboard(editText: EditText) {
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // No target view is passed. The keyboard is shown if hidden and hidden if shown, with
            // show flags 0 and HIDE_NOT_ALWAYS as the hide flag.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * 判断是否有软键盘弹出
         *
         * @param editText
         * @return
         */
        fun sKeyBoard(editText: EditText): Boolean {
            // The window's insets tell whether the keyboard is on screen.
            return ViewCompat.getRootWindowInsets(editText)?.isVisible(WindowInsetsCompat.Type.ime()) == true
        }
    }
}
