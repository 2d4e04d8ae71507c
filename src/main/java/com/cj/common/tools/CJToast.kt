/*
 * Shows short or long text toasts, at the default bottom position, centred or at the top, and
 * toasts that wrap a caller's view. Each call first compares Build.VERSION.RELEASE with
 * compatVersions: on a listed release it builds a new toast through the ToastCompat library, and
 * otherwise it reuses one of two shared instances. It updates that instance's text, duration,
 * gravity or view and then shows it. Because the text instance is shared, a later call changes a
 * toast that may still be on screen. A null context, text or view makes any of these calls return
 * without showing anything.
 */
package com.cj.common.tools

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.cj.common.lifecycle.CommonApplication
import java.util.Arrays
import me.drakeet.support.toast.ToastCompat as CompatToast

class CJToast {
    companion object {
        /**
         * Shared text toast for the six positioned methods on releases not in compatVersions. It
         * stays null until one of them first runs; toast() never uses it.
         */
        private var toast: Toast? = null
        /**
         * Shared toast used only by toastCustomView on releases not in compatVersions.
         */
        private var viewToast: Toast? = null
        private val duration = 200

        /**
         * Builds a throwaway text toast on the given context only to read its default gravity and
         * offsets, then copies them onto target. The throwaway is never shown.
         */
        private fun resetGravity(context: Context, target: Toast) {
            val defaults = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            target.setGravity(defaults.gravity, defaults.xOffset, defaults.yOffset)
        }

        private var compatVersions = Arrays.asList("7.1.1", "7.1.2")
        /***
         * 取消toast
         */
        fun cancelToast() {
            // Only the two shared instances can be cancelled; toasts created per call on the
            // compat path or by toast() are not kept anywhere.
            if (toast != null) {
                toast!!.cancel()
            }
            if (viewToast != null) {
                viewToast!!.cancel()
            }
        }
        /***
         * 需要兼容的版本
         */
        fun getCompatVersions(): List<String> {
            return compatVersions
        }
        /***
         * 需要兼容的版本
         */
        fun setCompatVersions(compatVersions: List<String>) {
            // Assigns the given list itself, and every later call picks its branch from it. An
            // empty list sends all calls down the shared-instance path.
            CJToast.compatVersions = compatVersions
        }

        /**
         * The context defaults to CommonApplication.context. Both branches create a new short
         * toast with default gravity and leave the shared instances untouched.
         */
        fun toast(text: String?, context: Context? = CommonApplication.context) {

            if (context == null) return
            if (text == null) return
            // Build.VERSION.RELEASE is read on every call, so the branch follows whatever list
            // setCompatVersions last stored.
            if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                CompatToast.makeText(context, text, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            }
        }

        fun toastCustomView(context: Context?, customView: View?) {
            if (customView == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    // The compat path starts from an empty-text toast and then replaces its
                    // content with customView.
                    val toast =
                        CompatToast.makeText(
                            context,
                            "",
                            Toast.LENGTH_SHORT
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.setView(customView)
                    toast.show()
                } else {
                    // This instance is created once with the application context of the first
                    // context given. Later calls only swap the view and keep that context.
                    if (viewToast == null) {
                        viewToast = Toast.makeText(
                            context.applicationContext,
                            "",
                            Toast.LENGTH_SHORT
                        )
                    }
                    // Gravity is set again on every call even though only this method uses
                    // viewToast.
                    viewToast!!.setGravity(Gravity.CENTER, 0, 0)
                    viewToast!!.setView(customView)  //自定义toast
                    viewToast!!.show()
                }
            }
        }

        fun toastLongBottomCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                // A new compat toast already has default gravity, so no reset is needed on this
                // path.
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    CompatToast.makeText(
                        context,
                        text,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The shared instance keeps the context it was created with; later calls
                    // replace its text and duration.
                    if (toast == null) {
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_LONG)
                    } else {
                        toast!!.setText(text)
                        // The duration is set again because the shared instance may last have been
                        // shown as a short toast by a Short method.
                        toast!!.duration = Toast.LENGTH_LONG
                    }
                    // Gravity is reset to the default, so CENTER or TOP gravity left by an
                    // earlier call does not carry over.
                    resetGravity(context, toast!!)
                    toast!!.show()
                }
            }
        }

        fun toastLongCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    val toast =
                        CompatToast.makeText(
                            context,
                            text,
                            Toast.LENGTH_LONG
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    // Same create-or-update step as the bottom variant. If a toast was shown by
                    // toastShortTopCenter, this call turns it into a long, centred toast.
                    if (toast == null) {
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_LONG)
                    } else {
                        toast!!.setText(text)
                        toast!!.duration = Toast.LENGTH_LONG
                    }
                    // Centre gravity with zero offsets overrides whatever position the previous
                    // caller left on the shared instance.
                    toast!!.setGravity(Gravity.CENTER, 0, 0)
                    toast!!.show()
                }
            }
        }

        fun toastLongTopCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    val toast =
                        CompatToast.makeText(
                            context,
                            text,
                            Toast.LENGTH_LONG
                        )
                    // Top gravity with zero offsets places the toast against the top edge.
                    toast.setGravity(Gravity.TOP, 0, 0)
                    toast.show()
                } else {
                    if (toast == null) {
                        // Only the first call creates the instance with this text; later calls
                        // reach the else branch.
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_LONG)
                    } else {
                        toast!!.setText(text)
                        toast!!.duration = Toast.LENGTH_LONG
                    }
                    toast!!.setGravity(Gravity.TOP, 0, 0)
                    toast!!.show()
                }
            }
        }

        fun toastShortBottomCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    CompatToast.makeText(
                        context,
                        text,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (toast == null) {
                        // The short and long methods share one instance, so only the duration set
                        // here separates them.
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
                    } else {
                        toast!!.setText(text)
                        toast!!.duration = Toast.LENGTH_SHORT
                    }
                    // Without this reset, a toast last shown centred or at the top would stay
                    // there.
                    resetGravity(context, toast!!)
                    toast!!.show()
                }
            }
        }

        fun toastShortCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    val toast =
                        CompatToast.makeText(
                            context,
                            text,
                            Toast.LENGTH_SHORT
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    // The same shared instance as the long variants; a long toast still on screen
                    // is changed in place to this text and length.
                    if (toast == null) {
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
                    } else {
                        toast!!.setText(text)
                        toast!!.duration = Toast.LENGTH_SHORT
                    }
                    // Centre gravity is applied after the text and duration update and before
                    // show, so the new position takes effect on this display.
                    toast!!.setGravity(Gravity.CENTER, 0, 0)
                    toast!!.show()
                }
            }
        }

        fun toastShortTopCenter(context: Context?, text: String?) {
            if (text == null) return
            if (context != null) {
                if (getCompatVersions().contains(Build.VERSION.RELEASE)) {
                    val toast =
                        CompatToast.makeText(
                            context,
                            text,
                            Toast.LENGTH_SHORT
                        )
                    toast.setGravity(Gravity.TOP, 0, 0)
                    toast.show()
                } else {
                    // The first call on a non-compat release creates the instance with the
                    // application context, not the caller's context.
                    if (toast == null) {
                        toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
                    } else {
                        toast!!.setText(text)
                        toast!!.duration = Toast.LENGTH_SHORT
                    }
                    // Top gravity is written on every call, since any other positioned method may
                    // have changed the shared instance's gravity in between.
                    toast!!.setGravity(Gravity.TOP, 0, 0)
                    toast!!.show()
                }
            }
        }
    }

}
