package app.dialog

import android.content.Context
import android.os.Bundle
import binding.DialogImageBinding
import com.cj.common.base.BaseDialog

/** A pop-up picture (the cash activity's); the host sets the picture and its click. */
class ImageDialog(context: Context) : BaseDialog<DialogImageBinding>(context) {

    override fun getViewBinding() = DialogImageBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener { dismiss() }
    }
}
