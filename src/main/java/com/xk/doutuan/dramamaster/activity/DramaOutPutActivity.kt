/*
 * Builds one DramaVideoProcessor from the intent's video_path and draw_info in initViews, starts
 * it at once, and mirrors its progress on the bar. Progress and error callbacks are moved to the
 * UI thread; success hands the output path to HandleFinishCoroutine inside the activity's
 * lifecycle scope. A RESULT_OK for request code 1 is passed on to this screen's caller before it
 * closes.
 */
package com.xk.doutuan.dramamaster.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.drama.DramaVideoProcessor
import app.drama.handler.HandleFinishCoroutine
import binding.DramaOutputBinding
import com.bumptech.glide.Glide
import com.cj.common.view.ActionClickListener
import com.xk.doutuan.base.DCBaseActivity
import kotlinx.coroutines.launch
import player.model.PlayerSettings
import utils.ViewUtils

/**
 * Exports the edit: runs DramaVideoProcessor over video_path with draw_info, shows the cover and
 * the progress, then opens the finish screen with the result.
 */
class DramaOutPutActivity : DCBaseActivity<DramaOutputBinding>() {
    var exporter: DramaVideoProcessor? = null

    override fun getViewBinding() = DramaOutputBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(ActionClickListener(11, this))
        // A missing or empty cover_path leaves the cover image unset.
        val coverPath = intent.getStringExtra("cover_path") ?: ""
        if (coverPath.isNotEmpty()) Glide.with(this).load(coverPath).into(binding.coverImage)
        binding.progressBar.max = 100
        exporter = DramaVideoProcessor(this).apply {
            originalPath = intent.getStringExtra("video_path") ?: ""
            // A missing draw_info extra yields a null config, since the cast allows null.
            config = intent.getSerializableExtra("draw_info") as PlayerSettings?
            listener = object : DramaVideoProcessor.ExportListener {
                override fun onStart(state: String) {}

                override fun onProgress(progress: Float) = runOnUiThread {
                    // Progress arrives as a fraction: 0.456 becomes 45. The value is capped at 99,
                    // so the bar never reads 100% while processing.
                    val percent = (progress * 100).toInt().coerceIn(0, 99)
                    binding.progressBar.progress = percent
                    binding.progressText.text = "视频处理中$percent%"
                }

                override fun onAudioReady(videoPath: String) {}

                override fun onSuccess(videoPath: String) {
                    // lifecycleScope runs on the main thread and is cancelled when the activity is
                    // destroyed, so the finish handling never outlives this screen.
                    lifecycleScope.launch { HandleFinishCoroutine(this@DramaOutPutActivity, videoPath).run() }
                }

                override fun onError(msg: String) = runOnUiThread {
                    ViewUtils.showToast(msg)
                    // An error closes the screen right after the toast, without setting a result.
                    finish()
                }
            }
        }
        exporter?.start2()
    }

    /** Done on the finish screen closes this one too, and tells the editor. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is forwarded; any other result leaves this screen
        // open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
