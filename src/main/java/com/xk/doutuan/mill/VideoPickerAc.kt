/*
 * Shows a four-column grid of videos to pick from and closes on the image button. initViews starts
 * a background HandlerThread and then posts a DispatchRunnable2 task to a Handler bound to that
 * thread's looper. listHandler, on the main thread, takes a message whose obj is the video list
 * and passes it to the adapter. Duration bounds and media type come from intent extras. onDestroy
 * quits the thread.
 */
package com.xk.doutuan.mill

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.click.HomeEntryClickListener
import app.editor.listeners.FileInfoAdapter
import binding.VideoPickerBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.cj.common.extention.gridLayout
import com.cj.common.tools.DispatchRunnable2
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.widget.FileInfo
import utils.ViewUtils
import java.util.ArrayList

@Route(path = "/app/video_list")
class VideoPickerAc : DCBaseActivity<VideoPickerBinding>() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val videoAdapter: Lazy<FileInfoAdapter> = ViewUtils.createLazy(VideoAdapterFactory)
    /**
     * HandlerThread.getLooper returns null until the thread is started, so this must be read only
     * after loadThread.value.start(); initViews keeps that order.
     */
    val loadHandler: Lazy<Handler> = ViewUtils.createLazy {
        Handler(loadThread.value.looper)
    }
    val loadThread: Lazy<HandlerThread> = ViewUtils.createLazy(LoadThreadFactory)
    /**
     * Defaults of 60 and 3 are replaced only by non-zero max_time and min_time extras.
     */
    var maxTime: Int = 60
    var minTime: Int = 3
    var mediaType: Int = 2

    // Hands the loaded video list to the adapter on the main thread
    val listHandler = object : Handler() {
        // Every message sent here must carry an ArrayList of FileInfo in obj, or the cast throws
        // ClassCastException.
        override fun handleMessage(msg: Message) {
            videoAdapter.value.setList(msg.obj as ArrayList<FileInfo>)
        }
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // Started before loadHandler is first read below, so its looper exists when the Handler is
        // built.
        loadThread.value.start()
        // A zero extra counts as absent: max_time=0 keeps 60, while max_time=30 sets maxTime to
        // 30.
        if (intent.getIntExtra("max_time", 0) != 0) {
            maxTime = intent.getIntExtra("max_time", 0)
        }
        if (intent.getIntExtra("min_time", 0) != 0) {
            minTime = intent.getIntExtra("min_time", 0)
        }
        // Unlike the time bounds, this is always overwritten: an absent extra gives 2, and an
        // explicit 0 is kept.
        mediaType = intent.getIntExtra("media_type", 2)

        binding.rvVideoList.gridLayout(4)
        val adapter = videoAdapter.value
        adapter.setOnItemClickListener(HomeEntryClickListener(2, adapter, this))
        binding.rvVideoList.setAdapter(adapter)
        binding.imageView.setOnClickListener{
            finish()
        }
        // This first read of loadHandler creates the Handler on the started thread, so the task
        // runs off the main thread.
        loadHandler.value.post(DispatchRunnable2(6, this))
    }

    override fun isNotCircleSource(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return 2131099963
    }

    override fun isNotDramaHandle(): Boolean {
        return false
    }

    // Inflates the layout and binds the required child views
    override fun getViewBinding(): VideoPickerBinding {
        val view = layoutInflater.inflate(2131558478, null, false)
        // id follows the view being checked, so if a check fails the exception names the first
        // missing resource.
        var id = 2131362248
        val imageView = ViewUtils.findChildViewById(2131362248, view) as ImageView?
        if (imageView != null) {
            id = 2131362809
            val recyclerView = ViewUtils.findChildViewById(2131362809, view) as RecyclerView?
            if (recyclerView != null) {
                id = 2131363382
                if (ViewUtils.findChildViewById<View>(2131363382, view) != null) {
                    return VideoPickerBinding.bind(view)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isInitialized stops a thread from being created here just to be quit if loadThread was
        // never read.
        if (loadThread.isInitialized()) {
            loadThread.value.quit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1112 && resultCode == 1111 && data != null) {
            val fileInfo = data.getParcelableExtra<FileInfo>("video")
        }
    }
}
