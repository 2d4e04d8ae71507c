/*
 * Base dialog that builds its view binding while it is constructed, then sets the binding's root
 * as the content once the dialog is created.
 */
package com.cj.common.root

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class RootBaseDialog<VB: ViewBinding> @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {
    lateinit var binding: VB

    init {
        // This runs inside the superclass constructor, before the subclass's own properties are
        // set, so getViewBinding must not read them.
        binding = getViewBinding()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    abstract fun getViewBinding(): VB
}
