/*
 * Shows one circle's pictures, videos and caption from SourceViewModel in two horizontal lists and
 * a text block, and lets the user copy the caption or collect a share selection. initViews wires
 * the clicks and observes getSourceDetail(). Each non-null emission builds new PicAdapter and
 * VideoAdapter instances whose listeners (PicSourceItemListener, VideoSourceItemListener) keep
 * picture and video selections apart. The share click then reads those adapters back to fill
 * picUrls, videoUrls and selectedIndex.
 */
package com.xk.doutuan.circle

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dialog.ProgressBaseDialog
import binding.CircleSourceBinding
import circle.PicAdapter
import circle.VideoAdapter
import com.cj.common.extention.horizontalLayout
import com.cj.common.tools.CJToast
import com.xk.doutuan.R
import com.xk.doutuan.base.DCBaseActivity
import com.xk.doutuan.circle.bean.SourceCircle
import source.viewmodel.SourceViewModel

class CircleSourceActivity : DCBaseActivity<CircleSourceBinding>() {
    override fun getThemeResId(): Int = R.color.app_alpha_theme

    /**
     * Scoped to this activity by viewModels(), so the same instance is returned across
     * configuration changes while the activity lives.
     */
    private val viewModel2: SourceViewModel by viewModels()

    var shareBitmap: Bitmap? = null

    /**
     * Built on first access only, so no dialog is created unless this property is read.
     */
    val sourceHelper by lazy {
        ProgressBaseDialog(this)
    }

    /**
     * Share state: the share click replaces picUrls with a copy of the selected pictures, refills
     * videoUrls with exactly one video and moves selectedIndex from -1 to 0.
     */
    var picUrls: List<String> = ArrayList()

    val videoUrls = ArrayList<String>()

    var selectedIndex: Int = -1

    var copyText = ""

    var requestType = 0

    override fun initViews(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener { v: View? -> finish() }
        val mPicRecyclerView = binding.recyclerviewPic
        mPicRecyclerView.horizontalLayout()
        val mVideoRecyclerView = binding.recyclerviewVideo
        mVideoRecyclerView.horizontalLayout()
        // A chosen video is required. With none, a toast is shown and the stored share state is
        // left unchanged. With one, picUrls, videoUrls and selectedIndex are overwritten together.
        binding.llShare.setOnClickListener {
            // Both adapters are attached only after sourceDetail() emits a non-null circle; until
            // then the click does nothing.
            val picAdapter = (binding.recyclerviewPic.adapter as PicAdapter?) ?: return@setOnClickListener
            val selectedPics = picAdapter.getSelectedPics()

            val videoAdapter = (binding.recyclerviewVideo.adapter as VideoAdapter?) ?: return@setOnClickListener
            val video = videoAdapter.getVideo()

            if (video == null) {
                CJToast.toast("请在视频列表选择一项")
                return@setOnClickListener
            }

            // Cleared first so repeated share clicks leave one entry; two clicks give size 1, not
            // 2.
            videoUrls.clear()

            videoUrls.add(video)
            // A new list, so it does not depend on whatever list the adapter returned.
            picUrls = ArrayList(selectedPics)

            selectedIndex = 0
        }
        binding.llCopy.setOnClickListener {
            copyCaption()
        }

        // Each non-null emission replaces both adapters and with them any selection; a null
        // emission leaves the screen as it was.
        viewModel2.getSourceDetail().observe(this, Observer<SourceCircle?> { circle ->
            if (circle != null) {
                // The adapter is attached even when its list is empty, so the section is hidden
                // but the share click still finds a non-null adapter.
                val picAdapter = PicAdapter()
                if (circle.picList.isNullOrEmpty()) {
                    binding.llPic.visibility = View.GONE
                } else {
                    picAdapter.setList(circle.picList.toMutableList())
                }
                // The listener gets the binding as well as this adapter, so a picture toggle can
                // clear the video list's selection.
                picAdapter.listener = PicSourceItemListener(this@CircleSourceActivity, binding, picAdapter)
                binding.recyclerviewPic.adapter = picAdapter

                val videoAdapter = VideoAdapter()
                if (circle.videoList.isNullOrEmpty()) {
                    binding.llVideo.visibility = View.GONE
                } else {
                    videoAdapter.setList(circle.videoList.toMutableList())
                }
                videoAdapter.listener = VideoSourceItemListener(this@CircleSourceActivity, binding, videoAdapter)
                binding.recyclerviewVideo.adapter = videoAdapter

                // An empty or null caption hides the block; otherwise tvContext holds the text
                // that copyCaption reads.
                if (circle.context.isNullOrEmpty()) {
                    binding.llContext.visibility = View.GONE
                } else {
                    binding.tvContext.text = circle.context
                }
            }
        })
    }

    /**
     * Inflates the layout without a parent and looks up each required view in turn. missingId is
     * set before every lookup, so the exception names the first view not found. Some views are
     * only checked for presence and are not passed to CircleSourceBinding.
     */
    override fun getViewBinding(): CircleSourceBinding {
        val view = layoutInflater.inflate(2131558429, null, false)
        // binds the layout's views; a missing one is reported by its id
        var missingId = 2131362233
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131362233)
        if (ivBack != null) {
            missingId = 2131362508
            val llPic = ViewBindings.findChildViewById<LinearLayout>(view, 2131362508)
            if (llPic != null) {
                missingId = 2131362518
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362518) != null) {
                    missingId = 2131362529
                    val llContext = ViewBindings.findChildViewById<LinearLayout>(view, 2131362529)
                    if (llContext != null) {
                        missingId = 2131362535
                        val llVideo = ViewBindings.findChildViewById<LinearLayout>(view, 2131362535)
                        if (llVideo != null) {
                            missingId = 2131362538
                            val llCopy = ViewBindings.findChildViewById<LinearLayout>(view, 2131362538)
                            if (llCopy != null) {
                                missingId = 2131362539
                                val llShare = ViewBindings.findChildViewById<LinearLayout>(view, 2131362539)
                                if (llShare != null) {
                                    missingId = 2131362743
                                    val recyclerviewPic = ViewBindings.findChildViewById<RecyclerView>(view, 2131362743)
                                    if (recyclerviewPic != null) {
                                        missingId = 2131362745
                                        val recyclerviewVideo =
                                            ViewBindings.findChildViewById<RecyclerView>(view, 2131362745)
                                        if (recyclerviewVideo != null) {
                                            missingId = 2131362968
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131362968) != null) {
                                                missingId = 2131363007
                                                val tvContext = ViewBindings.findChildViewById<TextView>(view, 2131363007)
                                                if (tvContext != null) {
                                                    missingId = 2131363010
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131363010) != null) {
                                                        // The root is cast to ConstraintLayout, so the
                                                        // layout's top-level view must be one.
                                                        return CircleSourceBinding(
                                                            view as ConstraintLayout, ivBack, llPic,
                                                            llContext, llVideo, llCopy, llShare,
                                                            recyclerviewPic, recyclerviewVideo, tvContext
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the id is turned into its resource name
        // for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Appends the current time in milliseconds: "com.app" at 1234 ms gives "com.app1234". Two
     * calls in the same millisecond return the same string.
     */
    fun makeUniqueName(packageName: String): String {
        return packageName + System.currentTimeMillis()
    }

    /**
     * Copies the text shown in tvContext to the clipboard under the label "Label" and confirms
     * with a toast. It returns early on empty text, so no empty clip replaces the clipboard.
     */
    fun copyCaption() {
        if (binding.tvContext.text.isNullOrEmpty()) {
            return
        }

        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", binding.tvContext.text.toString().orEmpty())
        cm.setPrimaryClip(mClipData)

        CJToast.toast("文案已复制")
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
