/*
 * Reads output_path from the intent, plays it on a loop, and wires the back, done and save
 * buttons. Back and done go through dispatcher objects with ids 9 and 14. Save calls
 * FinishSaveCallback with a fresh holder set to the empty string, passing "1" if the file exists
 * on disk at click time and "0" otherwise.
 */
package com.xk.doutuan.dramamaster.activity

import android.app.AlertDialog
import android.os.Bundle
import app.click2.ClickDispatcher
import app.dialog.DispatchClickListener
import binding.DramaFinishBinding
import com.xk.doutuan.base.DCBaseActivity
import kotlin.jvm.internal.Ref

/** Plays the exported video; it can be saved to the gallery, and done returns to the editor's caller. */
class DramaVideoFinishActivity : DCBaseActivity<DramaFinishBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    var outpath = ""
    val tipDialog = lazy {
        AlertDialog.Builder(this).setMessage("视频保存失败，请稍后重试").setPositiveButton("好的", null).create()
    }

    override fun getViewBinding() = DramaFinishBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        outpath = intent.getStringExtra("output_path") ?: ""
        binding.backButton.setOnClickListener(DispatchClickListener(this, 9))
        binding.doneButton.setOnClickListener(ClickDispatcher(14, this))
        binding.saveButton.setOnClickListener {
            FinishSaveCallback(this, Ref.ObjectRef<String>().apply { element = "" }).invoke(if (java.io.File(outpath).exists()) "1" else "0")
        }
        binding.videoView.setVideoPath(outpath)
        // Looping is set only once playback is prepared, because the MediaPlayer is handed over at
        // that point.
        binding.videoView.setOnPreparedListener { it.isLooping = true }
        binding.videoView.start()
    }
}
