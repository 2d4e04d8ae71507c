/*
 * Shows the allowed clip length, starts the video picker capped at that length, and routes a
 * returned video's path to the scene editor when it fits. The limit starts at 300 seconds and is
 * replaced by the server's value once the coroutine started in initViews returns; a failed call
 * keeps the default. A picked video is checked again here in milliseconds, so a clip the picker
 * accepted under the older limit is still refused.
 */
package com.xk.doutuan.dramamaster.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.dialog.DispatchClickListener
import app.drama2.DramaViewModel
import app.drama2.getSceneDuration
import binding.DramaMasterBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.mill.VideoPickerAc
import com.xk.doutuan.widget.FileInfo
import kotlinx.coroutines.launch
import utils.ViewUtils

/**
 * Entry of the scene editor: picks a video no longer than the scene duration the server allows
 * and opens it in DramaHandleActivity.
 */
class DramaMasterActivity : DCBaseActivity<DramaMasterBinding>() {
    val viewModel by lazy { getViewModel(DramaViewModel::class.java) }

    /** Longest clip the editor takes, in seconds (server's sceneDuration). */
    var sceneDuration = 300

    override fun getViewBinding() = DramaMasterBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(DispatchClickListener(this, 8))
        binding.pickButton.setOnClickListener {
            val intent = Intent(this, VideoPickerAc::class.java)
            intent.putExtra("max_time", sceneDuration)
            intent.putExtra("min_time", 1)
            intent.putExtra("media_type", 2)
            // Request code 1112 is the one onActivityResult checks; max_time is the current
            // sceneDuration in seconds, read at click time.
            startActivityForResult(intent, 1112)
        }
        showDuration()
        lifecycleScope.launch {
            try {
                // A null data keeps the current limit, and any exception is only printed;
                // showDuration below runs in both cases.
                viewModel.getSceneDuration().data?.let { sceneDuration = it.sceneDuration }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showDuration()
        }
    }

    /**
     * Called once before the server call so the default shows at once, and again after it so the
     * server's value replaces it.
     */
    private fun showDuration() {
        binding.durationText.text = "视频时长不超过${sceneDuration}秒"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports success with result code 1111, not RESULT_OK; any other code, or no
        // returned intent, is ignored.
        if (requestCode == 1112 && resultCode == 1111 && data != null) {
            val info: FileInfo = data.getParcelableExtra("video") ?: return
            // Duration is compared in milliseconds: with sceneDuration 300 the limit is 300000, so
            // a 300500 ms clip is refused with a toast and the editor is not opened.
            if (info.duration > sceneDuration * 1000L) {
                ViewUtils.showToast("视频时长不能超过${sceneDuration}秒")
                return
            }
            ARouter.getInstance().build("/app/drama_handle").withString("video_path", info.filePath).navigation(this)
        }
    }
}
