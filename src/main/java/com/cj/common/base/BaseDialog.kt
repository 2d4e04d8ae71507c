/*
 * Base dialog that places its window either centered at 80% of screen width or full width at the
 * bottom with a slide animation. On creation it applies the current locate through
 * setDialogLocate, then defaultStyle sets width, wrap-content height and a 0.6 dim, before the
 * parent's onCreate runs and subclasses fill their content in initData.
 */
package com.cj.common.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import com.cj.common.R
import com.cj.common.root.RootBaseDialog
import com.cj.common.tools.AppScreenMgr

import androidx.viewbinding.ViewBinding

abstract class BaseDialog<VB : ViewBinding>(context: Context): RootBaseDialog<VB>(context, R.style.BaseDialog) {

    var locate: DialogLocate? = DialogLocate.CENTER

    enum class DialogLocate{
          BOTTOM,CENTER
    }
    fun defaultStyle() {
        val lp = window?.attributes
        window!!.decorView.setPadding(0, 0, 0, 0)
        if(locate == DialogLocate.BOTTOM){
            window?.setWindowAnimations(R.style.dlg_bottom_style)
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }else{
            lp?.width  =(AppScreenMgr.getScreenWidth(context) * 0.8).toInt()
        }

        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)
        window?.setDimAmount(0.6f)
        //通过window对象获得布局的属性节点
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        locate?.let { setDialogLocate(it) }
        defaultStyle()
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)

    }

    /**
     * Gravity is set only here, not in defaultStyle; the center branch also clears any animation
     * left over from an earlier bottom setting.
     */
    fun setDialogLocate(lo:DialogLocate){
        locate = lo
        val lp = window?.attributes
        if(locate == DialogLocate.BOTTOM){
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.dlg_bottom_style)
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

        }else{
            window?.setGravity(Gravity.CENTER)
            window?.setWindowAnimations(0)
            // On a 1080-pixel-wide screen this gives a width of 864.
            lp?.width  =(AppScreenMgr.getScreenWidth(context) * 0.8).toInt()

        }
        window?.setAttributes(lp)
    }

    abstract  fun initData(savedInstanceState: Bundle?)
}
