/*
 * Shows a three-column grid of background pictures loaded through BackGroundViewModel, with back
 * and confirm buttons wired to listener objects. When the list arrives, an extra entry with
 * itemType 1 is put ahead of the fetched pictures. PhotoPermissionCallback handles the result of
 * an album permission request. When permission is granted, it opens the system image picker
 * through a view-less fragment. A picked non-GIF path is returned to the caller as the
 * "background" extra with RESULT_OK, and the activity finishes.
 */
package com.xk.doutuan.mill

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.gridLayout
import com.cj.common.permission.CJPermissionCallback
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mill.entity.MillBackgroundPicture
import binding.ActivitySelectBackgroundBinding
import utils.ViewUtils
import app.immersion.ActivityBarHelper
import app.mill.BackGroundViewModel
import app.mill.BackGroundListCoroutine
import app.editor.listeners.BackgroundPictureAdapter
import app.editor.listeners.SelectionClickListener
import circle.ViewClickHandler
import ui.status.LiveDataObserverC
import image.picker.ImagePickerFragment
import image.picker.ImagePickerCallback

@Route(path = "/app/selectbackground")
class SelectBackGroundActivity : DCBaseActivity<ActivitySelectBackgroundBinding>() {
    companion object {
        const val ZERO = 0
    }

    /**
     * The view model is built lazily from this activity's own store and default factory, so it
     * lives as long as the activity. It is resolved when value is read in initViews.
     */
    private val service13 = ViewModelLazy(BackGroundViewModel::class,
        {viewModelStore},
        {defaultViewModelProviderFactory})

    override fun initViews(savedInstanceState: Bundle?) {

        val barOperator = ActivityBarHelper(this)
        val barConfig = barOperator.config
        barConfig.checked = false
        barOperator.setBarColor(R.color.black)
        barConfig.expanded = true
        barOperator.applyToOwner()

        val binding = this.binding as ActivitySelectBackgroundBinding
        binding.ivBack.setOnClickListener(ActionClickListener(26, this))
        binding.tvConfirm.setOnClickListener(ViewClickHandler(8, binding, this))

        val recyclerView = binding.recyclerView
        recyclerView.gridLayout(spanCount= 3)

        val backgroundPictureAdapter = BackgroundPictureAdapter()

        backgroundPictureAdapter.setOnItemClickListener(SelectionClickListener(recyclerView,backgroundPictureAdapter, binding, this))

        val viewModel = service13.value
        // A null response skips setList but still inserts the itemType 1 entry into whatever data
        // the adapter already holds.
        viewModel.apiRequest(BackGroundListCoroutine(viewModel, null)).observe(this, LiveDataObserverC(14) {

            it?.run {
                backgroundPictureAdapter.setList(this as MutableList<MillBackgroundPicture>)
            }

            // Because the insert is at data index 0, the entry sits ahead of every fetched
            // picture.
            backgroundPictureAdapter.data.add(0, MillBackgroundPicture().apply {
                this.itemType = 1
            })
            backgroundPictureAdapter.notifyItemInserted(
                    if (backgroundPictureAdapter.hasHeaderLayout()) 1 else 0
            )
            // the list was empty before this insert
            if (backgroundPictureAdapter.data.size == 1) {
                backgroundPictureAdapter.notifyDataSetChanged()
            }
        })

        recyclerView.adapter = backgroundPictureAdapter
    }

    /**
     * Both denial paths show the same toast and do nothing else. Only onGranted starts the picker.
     */
    class PhotoPermissionCallback(
            private val activity: SelectBackGroundActivity
    ) : CJPermissionCallback {
        override fun hasAlwaysDeniedPermission(permissions: MutableList<String>) {
            activity.showToast(("请开启相册读取权限～"))
        }

        override fun onDenied(permissions: MutableList<String>) {
            activity.showToast(("请开启相册读取权限～"))
        }

        override fun onGranted(permissions: MutableList<String>) {
            val callback = object : ImagePickerCallback {
                override fun onImagePicked(path: String) {
                    // Any path ending in "gif", such as /x/a.gif, is refused with a toast and the
                    // activity stays open.
                    if (path.endsWith("gif")) {
                        ViewUtils.toast("不能选择gif图片")
                    } else {
                        activity.setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("background", path)
                        })
                        activity.finish()
                    }
                }
            }

            val intent = Intent(Intent.ACTION_PICK, null).apply {
                this.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
            val fragment = ImagePickerFragment();
            val fm: FragmentManager = activity.supportFragmentManager
            val transaction: FragmentTransaction = fm.beginTransaction()
            // Container id 0 adds the fragment without attaching it to any view; it exists only to
            // start the picker and receive its result.
            transaction.add(0, fragment, "ActicityCallbackFragment")
            transaction.commitAllowingStateLoss()

            // Running the pending transaction right away attaches the fragment to the activity
            // before startActivityForResult, which a detached fragment cannot call.
            fm.executePendingTransactions()
            fragment.callback = callback
            // The same value, 2, is stored in requestCode and passed to startActivityForResult.
            fragment.requestCode = 2;
            fragment.startActivityForResult(intent, 2);
        }
    }

    override fun isNotDramaHandle() = true

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getViewBinding(): ActivitySelectBackgroundBinding {
        return ActivitySelectBackgroundBinding.inflate(layoutInflater)
    }

    override fun getThemeResId() = R.color.black

}
