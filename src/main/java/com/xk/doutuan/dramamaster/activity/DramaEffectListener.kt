/*
 * Turns the effect picker dialog's callbacks into changes to the overlay views on the
 * DramaHandleActivity that owns it. Each effect is keyed by its id string and mapped to an
 * activity helper, or built here for "qiche" and "JIAOLUO", as a view tagged so later callbacks
 * can find it again. Adding creates or refreshes an overlay. Removing and resetting tear overlays
 * down. A released slider either changes alpha in place or rebuilds the overlay at the new speed.
 * Focus, show and close switch dragging between the "like" and "qiche" layers, so only the focused
 * one can be moved.
 */
package com.xk.doutuan.dramamaster.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.EffectDialog
import app.drama.EffectAssets
import app.drama.handler.SvgaFpsScaleCallbackTwin
import app.drama.handler.SvgaParseCallback
import app.drama.handler.TransLayoutListener
import com.cj.common.extention.dp
import com.cj.common.log.CJLog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.xk.doutuan.dramamaster.entity.EffectData
import com.xk.doutuan.dramamaster.view.TransSVGALayout
import kotlin.jvm.internal.Ref

/**
 * 特效选择器回调
 */
class DramaEffectListener(
    val activity: DramaHandleActivity,
    val selector: EffectDialog
) : EffectDialog.Callback {
    /**
     * Builds the overlay for a newly picked effect, passing on its alpha (aphF) and speed taken
     * from the effect's slider values.
     */
    override fun onItemAdded(effect: EffectData) {
        val progress = effect.aphF
        // Speed is offset by one before it is used, so a slider value of 0 plays at 1.0 and a
        // value of 0.5 plays at 1.5.
        val speed = effect.speedF + 1
        // An id not listed here adds nothing, but the call still reaches the logging below.
        when (effect.id) {
            "butterfly" -> activity.addButterflySvga(effect)
            "text_move" -> activity.addTextSticker(effect)
            "like" -> activity.addLikeView(progress, speed)
            "snow" -> activity.addSvgaLayer("xuehua.svga", progress, speed)
            "juzhen" -> activity.addSvgaLayer("juzhen.svga", progress, speed, effect.matrixAngleF)
            "aixinbinfen" -> activity.addSvgaLayer("aixinbinfen.svga", progress, speed)
            "aixinqipao" -> activity.addSvgaLayer("aixinqipao.svga", progress, speed)
            "paopao" -> activity.addSvgaLayer("paopao.svga", progress, speed)
            "fanxingdiandian" -> activity.addSvgaLayer("fanxingdiandian.svga", progress, speed)
            // The actor effect is matched by the shared EffectAssets key rather than a literal id.
            EffectAssets.ACTOR_LIST_KEY -> activity.showActorSvga(progress, speed)
            "qiche" -> {
                // An existing "qiche" layer is reused. Otherwise a new one is sized to the video
                // width with a 214:54 aspect; a width of 1070 gives a height of 1070 / 214 * 54 =
                // 270.
                val show = activity.findSvgaLayer("qiche") ?: TransSVGALayout(
                    activity,
                    this@DramaEffectListener.activity.binding.videoLayout.width,
                    (((this@DramaEffectListener.activity.binding.videoLayout.width / 214f) * 54).toInt()),
                    1
                ).apply {
                    // The tag is what findSvgaLayer("qiche") looks up here and in the other
                    // callbacks, so it must match that string exactly.
                    tag = "qiche"
                    this@DramaEffectListener.activity.binding.rootLayout.addView(
                        this,
                        ConstraintLayout.LayoutParams(0, 0).apply {
                            // All four edges are constrained to the same target id. With a 0x0
                            // size, ConstraintLayout stretches the view over that target's bounds.
                            topToTop = 2131362923
                            bottomToBottom = 2131362923
                            startToStart = 2131362923
                            endToEnd = 2131362923
                        }
                    )
                }

                val svgaLayout = show as TransSVGALayout
                // Alpha and dragging are applied on every add, whether the layer was just created
                // or reused.
                svgaLayout.setLikeAlpha(progress)
                svgaLayout.setDraggableAndInvalidate(true)
                svgaLayout.onDragListener = TransLayoutListener(this@DramaEffectListener.activity)

                // The animation is decoded asynchronously, and the callback receives the layout
                // through an ObjectRef holder.
                SVGAParser(this@DramaEffectListener.activity).decodeFromAssets(
                    "qiche.svga",
                    SvgaParseCallback(Ref.ObjectRef<View>().apply { element = svgaLayout })
                )
                // Views added to rootLayout are drawn above earlier children, so the controls are
                // raised again to stay on top of the new overlay.
                this@DramaEffectListener.activity.binding.controlLayout.bringToFront()
            }

            "JIAOLUO" -> {
                // Any earlier corner container is dropped first, so adding the effect twice does
                // not stack two copies.
                activity.removeSvgaByTag("JIAOLUO")
                val frameLayout = FrameLayout(this@DramaEffectListener.activity).apply {
                    tag = "JIAOLUO"
                    // Alpha is set on the container, so one value fades every corner animation at
                    // once.
                    alpha = progress
                    this@DramaEffectListener.activity.binding.rootLayout.addView(
                        this,
                        ConstraintLayout.LayoutParams(0, 0).apply {
                            topToTop = 2131362923
                            bottomToBottom = 2131362923
                            startToStart = 2131362923
                            endToEnd = 2131362923
                        }
                    )
                }

                // Builds one 48dp animation view per entry returned by getJiaoluo().
                for (i in 0 until effect.getJiaoluo().size) {
                    val svgaImageView = SVGAImageView(this@DramaEffectListener.activity)
                    val params = FrameLayout.LayoutParams(48.dp, 48.dp)
                    // Entries are placed clockwise from top-left: 0 top-left, 1 top-right, 2
                    // bottom-right, 3 bottom-left. Any later index keeps the default gravity.
                    when (i) {
                        0 -> params.gravity = Gravity.TOP or Gravity.LEFT
                        1 -> params.gravity = Gravity.TOP or Gravity.RIGHT
                        2 -> params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                        3 -> params.gravity = Gravity.BOTTOM or Gravity.LEFT
                    }
                    frameLayout.addView(svgaImageView, params)
                    svgaImageView.apply {
                        rotation = 0f
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    // Each corner decodes its own asset from getJiaoluo() with a scale factor of
                    // 1f.
                    SVGAParser(this@DramaEffectListener.activity).decodeFromAssets(
                        effect.getJiaoluo()[i],
                        SvgaFpsScaleCallbackTwin(1f, svgaImageView)
                    )
                }
                this@DramaEffectListener.activity.binding.controlLayout.bringToFront()
            }
        }
        // Logs the speed after the +1 offset, not the raw slider value.
        CJLog.i("~~~~~addEffect~~~~~" + speed)
        CJLog.e(effect.logPrint())
    }

    /**
     * Tears down the overlay for a deselected effect, using the same id-to-tag pairs that
     * onItemAdded used.
     */
    override fun onItemRemoved(effect: EffectData) {
        when (effect.id) {
            "butterfly" -> activity.removeButterflySvga()
            "text_move" -> activity.removeTextMoveSvga()
            "like" -> activity.removeLikeView()
            "snow" -> activity.removeSvgaByTag("xuehua.svga")
            "juzhen" -> activity.removeSvgaByTag("juzhen.svga")
            "aixinbinfen" -> activity.removeSvgaByTag("aixinbinfen.svga")
            "aixinqipao" -> activity.removeSvgaByTag("aixinqipao.svga")
            "paopao" -> activity.removeSvgaByTag("paopao.svga")
            "fanxingdiandian" -> activity.removeSvgaByTag("fanxingdiandian.svga")
            "fanxingdiandian" -> activity.removeSvgaByTag("jiaoluo")
            // Removes the actor overlay by its dedicated helper rather than by tag.
            EffectAssets.ACTOR_LIST_KEY -> activity.removeActorSvga()
            "qiche" -> activity.removeQicheView()
            "JIAOLUO" -> activity.removeSvgaByTag("JIAOLUO")
        }
        CJLog.e(effect.logPrint())
    }

    /**
     * Copies the dialog's selection into activity.effectList, replacing it, so the activity always
     * holds the dialog's latest list.
     */
    override fun onSelectionChanged(list: ArrayList<EffectData>) {
        activity.effectList.clear()
        activity.effectList.addAll(list)
        // The badge on the effect button shows only while at least one effect is selected.
        if (list.isEmpty()) {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.effectButton }?.hide()
        } else {
            activity.badgeList.firstOrNull { it.targetView == activity.binding.effectButton }?.show()
        }
    }

    /**
     * When the dialog reopens on "like" or "qiche" and that layer exists, the layer becomes
     * draggable again.
     */
    override fun onShown() {
        if (selector.currentSelectItem.id == "like" && activity.findSvgaLayer("like") != null) {
            (activity.findSvgaLayer("like") as TransSVGALayout).setDraggableAndInvalidate(true)
        }
        if (selector.currentSelectItem.id == "qiche" && activity.findSvgaLayer("qiche") != null) {
            (activity.findSvgaLayer("qiche") as TransSVGALayout).setDraggableAndInvalidate(true)
        }
    }

    /**
     * At most one of the two draggable layers is enabled at a time. A null effect or any other id
     * disables both.
     */
    override fun onItemFocused(effect: EffectData?) {
        if (effect?.id == "like") {
            activity.findSvgaLayer("like")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(true) }
            activity.findSvgaLayer("qiche")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
        } else if (effect?.id == "qiche") {
            activity.findSvgaLayer("qiche")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(true) }
            activity.findSvgaLayer("like")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
        } else {
            activity.findSvgaLayer("like")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
            activity.findSvgaLayer("qiche")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
        }
    }

    /**
     * Removes every overlay kind through the activity helpers. Nothing in the dialog or in
     * effectList is changed here.
     */
    override fun onReset() {
        activity.removeButterflySvga()
        activity.removeTextMoveSvga()
        activity.removeLikeView()
        activity.removeQicheView()
        activity.removeAllSvgas()
        activity.removeActorSvga()
    }

    /**
     * Applies a finished slider drag. changeType "aph" means an alpha change; the rest of the
     * branching is read from the strings compared below.
     */
    override fun onProgressReleased(effect: EffectData, changeType: String) {
        val speed = effect.speedF + 1
        CJLog.i("changeType:$changeType,speed=$speed")
        when (effect.id) {
            "butterfly" -> {
                // An alpha change only updates the first child of the container tagged
                // "butterfly.svga", without reloading.
                if (changeType == "aph") {
                    (activity.binding.rootLayout.findViewWithTag<FrameLayout>("butterfly.svga") as? ViewGroup)
                        ?.getChildAt(0)?.let { (it as? SVGAImageView)?.alpha = effect.aphF }
                } else {
                    // Any other change type rebuilds the butterfly overlay from the full effect
                    // data.
                    activity.addButterflySvga(effect)
                }
            }

            "text_move" -> {
                if (changeType == "aph") {
                    (activity.binding.rootLayout.findViewWithTag<FrameLayout>("text_move") as? ViewGroup)
                        ?.getChildAt(0)?.let { (it as? SVGAImageView)?.alpha = effect.aphF }
                } else {
                    activity.addTextSticker(effect)
                }
            }
            "like" -> {
                // The alpha change also re-enables dragging, since a "like" slider is only being
                // used while that effect is in focus.
                if (changeType == "aph") {
                    (activity.findSvgaLayer("like") as TransSVGALayout?)?.apply {
                        this.setLikeAlpha(effect.aphF)
                        this.setDraggableAndInvalidate(true)
                    }
                } else {
                    // Only "speed" rebuilds the like view; any other change type is ignored.
                    if (changeType == "speed") {
                        activity.addLikeView(effect.aphF, effect.speedF + 1)
                    }
                }
            }
            "qiche" -> {
                // For "qiche", only alpha is live-adjustable. No other change type does anything.
                if (changeType == "aph") {
                    (activity.findSvgaLayer("qiche") as TransSVGALayout?)?.apply {
                        this.setLikeAlpha(effect.aphF)
                        this.setDraggableAndInvalidate(true)
                    }
                }
            }
            "snow" -> {
                // The simple overlays follow one pattern: alpha is set on the tagged layer, and
                // speed re-runs addSvgaLayer with the current alpha and the offset speed.
                if (changeType == "aph") {
                    activity.findSvgaLayer("xuehua.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.addSvgaLayer(
                        "xuehua.svga",
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            "juzhen" -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("juzhen.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    // The matrix angle is passed again, so a speed change keeps the current angle.
                    activity.addSvgaLayer(
                        "juzhen.svga",
                        effect.aphF,
                        effect.speedF + 1,
                        effect.matrixAngleF
                    )
                }
            }
            "aixinbinfen" -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("aixinbinfen.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.addSvgaLayer(
                        "aixinbinfen.svga",
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            "aixinqipao" -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("aixinqipao.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.addSvgaLayer(
                        "aixinqipao.svga",
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            "paopao" -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("paopao.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.addSvgaLayer(
                        "paopao.svga",
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            "fanxingdiandian" -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("fanxingdiandian.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.addSvgaLayer(
                        "fanxingdiandian.svga",
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            // The actor overlay's alpha is looked up by the tag "actor.svga", while a speed change
            // goes through showActorSvga.
            EffectAssets.ACTOR_LIST_KEY -> {
                if (changeType == "aph") {
                    activity.findSvgaLayer("actor.svga")
                        ?.alpha = effect.aphF
                } else if (changeType == "speed") {
                    activity.showActorSvga(
                        effect.aphF,
                        effect.speedF + 1
                    )
                }
            }
            "JIAOLUO" -> {
                if (changeType == "aph") {
                    // The container alpha covers all four corner animations. No speed change is
                    // handled for this effect.
                    activity.findSvgaLayer("JIAOLUO")?.alpha = effect.aphF
                }
            }
        }
        CJLog.e(effect.logPrint())
    }

    /**
     * On close, both draggable layers are locked, so neither can be moved while the picker is
     * hidden.
     */
    override fun onClose() {
        activity.findSvgaLayer("like")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
        activity.findSvgaLayer("qiche")?.let { (it as TransSVGALayout).setDraggableAndInvalidate(false) }
    }
}
