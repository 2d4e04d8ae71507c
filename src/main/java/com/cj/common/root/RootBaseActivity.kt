/*
 * Base activity that gets a view binding from the subclass in onCreate and sets the binding's root
 * as its content view.
 */
package com.cj.common.root

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class RootBaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses that override onCreate must call super first, because reading the lateinit
        // binding before this line throws.
        binding = getViewBinding()
        setContentView(binding.root)
    }

    abstract fun getViewBinding(): VB
}
