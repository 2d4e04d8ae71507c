/*
 * Base fragment that inflates its view through a binding supplied by the subclass, returns the
 * binding's root as the fragment view, and drops the binding when that view is destroyed.
 */
package com.cj.common.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class RootBaseFragment<VB: ViewBinding> : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: VB? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =  getViewBinding(inflater,container)
        return binding!!.root
    }

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onDestroyView() {
        // Clearing the reference stops the fragment from holding a destroyed view hierarchy while
        // the fragment itself lives on, for example on the back stack.
        binding = null
        super.onDestroyView()
    }
}
