/*
 * Inflates a layout containing a `DramaSwitchView` and, during construction, sets that switch's
 * state listener to a `DramaMagicSwitchForwarder` built with this view.
 * `dramaMagicSwitchStateListener` is a public slot that outside code can set.
 */
package com.xk.doutuan.dramamaster.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.xk.doutuan.dramamaster.R

class DramaMagicSwitchView(context: Context):RelativeLayout(context,null) {


    lateinit var switchView: DramaSwitchView

    var dramaMagicSwitchStateListener:MagicSwitchStateListener ? =null

    init {
        LayoutInflater.from(context).inflate(R.layout.drama_magic_switch_view,this)
        initFindView()
    }

    private fun initFindView() {
        switchView=findViewById(R.id.switchView)

        // Assigning `switchStateListener` again elsewhere would replace this forwarder.
        switchView.switchStateListener = DramaMagicSwitchForwarder(this)
    }

    interface MagicSwitchStateListener{
        fun onSwitchChanged(state: Boolean)
    }

}
