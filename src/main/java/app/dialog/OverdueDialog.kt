package app.dialog

import android.content.Context
import android.os.Bundle
import binding.OverdueDialogBinding
import com.cj.common.base.BaseDialog

/** Tells the user a Douyin authorization has expired; confirm goes on to the account manager. */
class OverdueDialog(context: Context) : BaseDialog<OverdueDialogBinding>(context) {
    private var listener: OverdueListener? = null

    fun setListener(listener: OverdueListener) {
        this.listener = listener
    }

    override fun getViewBinding() = OverdueDialogBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener { listener?.onConfirm() }
    }

    interface OverdueListener {
        fun onConfirm()
    }
}
