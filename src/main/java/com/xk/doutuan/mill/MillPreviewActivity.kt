/*
 * Plays back a finished video, whose path comes from the "output_path" intent extra, in a video
 * view with a back button, a seek bar, a tap area and a bottom button. initViews sizes the title
 * bar under the status bar, attaches the player to the view and starts non-looping playback. It
 * then starts two view-model requests, one of which may copy the file to the gallery. Letting go
 * of the seek bar seeks the player. onPause and onResume share the wasPaused flag so that playback
 * the user stopped stays stopped. When the window gains focus, the layout is rearranged if the
 * bottom button would fall below the screen.
 */
package com.xk.doutuan.mill

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.dp
import com.cj.common.tools.AppScreenMgr
import com.cj.common.tools.CJToast
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.main.AlbumSwitch
import binding.ActivityMillPreviewBinding
import player.VideoPlayerController
import app.main.common.CommonViewModel
import app.main.common.AlbumSwitchCoroutine
import app.dialog.ImageActionDialog
import app.dialog.DispatchClickListener
import app.editor.listeners.PreviewProgressCallback
import app.core.MediaFiles
import app.circle.source.SwitchObserver
import app.goods.detail.SourceIdObserver
import app.click2.ClickHandler
import app.click2.MultiClickListener
import java.io.File

@Route(path = "/app/video_preview")
class MillPreviewActivity : DCBaseActivity<ActivityMillPreviewBinding>(), SeekBar.OnSeekBarChangeListener {

    /**
     * Resolved on first use in initViews, where it issues both requests whose results are observed
     * against this activity's lifecycle.
     */
    val service by lazy {
        obtainViewModel(CommonViewModel::class.java)
    }

    val controller by lazy {
        ImageActionDialog(this)
    }

    private val player = VideoPlayerController()

    /**
     * Written only by onPause and read only by onResume; true means playback had already stopped
     * before the activity paused.
     */
    private var wasPaused = false

    var outputPath: String? = null

    override fun getThemeResId() = R.color.black

    override fun onDestroy() {
        super.onDestroy()
        player.release(true)
    }

    @SuppressLint("SetTextI18n")
    fun showSaveResultToast(saved: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_custom_toast_merge_video, null)
        val ivx = view.findViewById<ImageView>(R.id.iv)
        val tvx = view.findViewById<TextView>(R.id.tv)
        val tx = view.findViewById<TextView>(R.id.t)
        if (saved) {
            ivx.setImageResource(R.mipmap.ic_toast_merge_success)
            tvx.text = "保存成功"
            tx.text = "已保存至相册"
        } else {
            ivx.setImageResource(R.mipmap.ic_toast_merge_fail)
            tvx.text = "保存失败"
            tx.visibility = View.GONE
        }
        CJToast.toastCustomView(this, view)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The status bar height comes from the platform dimen resource, with a fallback of 40 px
        // when the identifier lookup returns 0.
        val idz = resources.getIdentifier("status_bar_height", "dimen", "android")
        val re = if (idz > 0) {
            resources.getDimensionPixelSize(idz)
        } else {
            40
        }

        // The title bar height is the title dimen plus the status bar height, for example 48 px +
        // 63 px = 111 px, so the bar extends behind the status bar.
        val layoutParams = ConstraintLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(com.cj.common.R.dimen.title_height).toInt() + re
        )
        val binding = this.binding as ActivityMillPreviewBinding

        binding.layoutTitle.run {
            val idz = resources.getIdentifier("status_bar_height", "dimen", "android")
            // Top padding equal to the status bar height, looked up again the same way, keeps the
            // title content below the status bar while the taller layout params fill the area
            // behind it.
            setPadding(0, if (idz > 0) {
                resources.getDimensionPixelSize(idz)
            } else {
                40
            }, 0, 0)
            this.layoutParams = layoutParams
        }
        outputPath = intent.getStringExtra("output_path")

        val view = binding.videoView

        // The player is bound to the view before any data source is set or playback starts.
        player.attach(this, view)

        binding.ivBack.setOnClickListener(DispatchClickListener(this, 19));
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.clickView.setOnClickListener(ClickHandler(19, this))
        binding.btnBottom.setOnClickListener(MultiClickListener(22, this));
        // Looping is switched off before the source is set and play is called; the progress
        // callback is registered only after play.
        player.setLooping(false);

        player.setDataSource(outputPath ?: "", false);
        player.play();

        player.setCallback(PreviewProgressCallback(this));

        val requestShareIdDownload = service.requestShareIdDownload(
            1, "", "", ""
        )
        // The lambda passed to the observer discards the emitted value.
        requestShareIdDownload.observe(this, SwitchObserver(18) { _: String? -> })

        val accessSettings = service.apiRequest(AlbumSwitchCoroutine(service, null))
        // The file is written to the gallery only when the settings arrive non-null with photo_set
        // true and an output path is present; otherwise nothing is saved.
        accessSettings.observe(this, SourceIdObserver(13) { t: AlbumSwitch? ->
            if (null != t) {
                if (t.photo_set && outputPath != null) {
                    MediaFiles.saveFileToGallery(
                        File(outputPath!!),
                        1,
                        MillPreviewListener(this@MillPreviewActivity)
                    )
                }
            }
        })
    }

    override fun getViewBinding(): ActivityMillPreviewBinding {
        return ActivityMillPreviewBinding.inflate(layoutInflater)
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    companion object {
        const val ZERO = 0
        // Formats a millisecond position as mm:ss, or hh:mm:ss from one hour on.
        @JvmStatic
        fun formatTime(activity: MillPreviewActivity, progress: Int): String {
            // Integer division drops the milliseconds. For example, 3725000 gives si 3725, hour 1,
            // minute 2, second 5 and "01:02:05", while 65000 gives hour 0 and "01:05".
            val si = progress / 1000
            val hour = si / 3600
            val minute = si % 3600 / 60
            val second = si % 60
            return if (hour != 0) {
                "%02d:%02d:%02d".format(hour, minute, second)
            } else "%02d:%02d".format(minute, second)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar!!.run {
            // Integer division by 1000 drops the remainder, so a progress of 65432 seeks with 65.
            val progress = this.progress / 1000
            player.seekTo(progress)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs when the window gains focus and the measured positions are known. If the
        // button's bottom edge is below the real screen height, the button is pinned to the
        // parent's bottom with a 40 dp margin.
        if (hasFocus) {
            (binding as ActivityMillPreviewBinding).run {
                val button = btnBottom
                if (button.bottom > AppScreenMgr.getRealScreenHeight(this@MillPreviewActivity)) {
                    val laP = button.layoutParams as ConstraintLayout.LayoutParams
                    laP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    laP.bottomMargin = 40.dp
                    button.layoutParams = laP

                    videoContainer.apply {
                        val hl = layoutParams as ConstraintLayout.LayoutParams
                        // Zero width and height mean match-constraints, so the container's size
                        // comes from the 1080:1920 ratio within the space above the button.
                        hl.height = 0
                        hl.width = 0

                        hl.bottomToTop = button.id
                        hl.dimensionRatio = "1080:1920"

                        layoutParams = hl
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This records true when the player was not playing before it is paused, so onResume
        // leaves it paused.
        wasPaused = !player.isPlaying()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        if (!wasPaused) {
            player.resume();
        }
    }
}
