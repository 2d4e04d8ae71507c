/*
 * Receives decode events for one video path and passes every buffer it keeps to the host's video
 * encoder. For the host's main input, it first drops frames by key-frame thinning, random-interval
 * thinning or trimming. It then sets the renderer's timestamp, with optional uniform or
 * per-segment speed change, applies a per-range scale and sets the effect filters' decode times.
 * Buffers from other paths go straight to encoding. The counters are Ref holders changed in place,
 * so their values are shared with whoever passed them in. Main-input errors trigger one retry
 * before being reported, and only the main input's drain stops the encoder.
 */
package app.drama

import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import app.filter.BitmapFrameRenderer
import app.filter.SlimBeautyRenderer
import app.media.codec.CodecOutputBuffer
import app.render.GlFilter
import com.cj.common.log.CJLog
import com.xk.doutuan.dramamaster.entity.SpeedSegment
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlin.random.nextInt
import app.decode.DecodeListener
import player.model.ScaleSegment

/**
 * 功能描述：视频解码回调视频编码
 */
public class DecoderCallback(private val path: String,val host:DramaVideoProcessor,val keyframeCounter: Ref.LongRef,val decodedFrameCounter: Ref.LongRef, val mainFrameCounter: Ref.LongRef,val takeOutIndex:Ref.IntRef,val keyOutIndex:Ref.IntRef,val takeOutCounter: Ref.IntRef,val takeOutCount: Ref.IntRef,val speedRanges: Ref.ObjectRef<List<ScaleSegment>>,val frameRenderer: GlFilter?,val speedSegments:Ref.ObjectRef<List<SpeedSegment>?>) : DecodeListener {
    override fun onStart() {

    }



    override fun onProgress(progress: Float) {
        // Posts a new runnable built from path, host and progress to the main looper, so it runs
        // on the UI thread.
        Handler(Looper.getMainLooper()).post(app.drama.PicInPicDragListener(path,host,progress))
    }

    override fun onError(msg: String) {
        // An error from an overlay decoder only detaches its renderer from the host's filters and
        // never reaches the retry logic or the listener.
        if (path != host.inputPath) {
            //非主视频解码出错，移除对应滤镜
            if (frameRenderer != null) {
                host.renderer.filters.remove(frameRenderer)
            }
            return
        }
        //一秒内重复的错误不处理
        if (System.currentTimeMillis() - host.lastErrorTime < 1000L) {
            return
        }
        // The time is stamped before the retry choice, so any error within 1000 ms of an accepted
        // one is ignored.
        host.lastErrorTime = System.currentTimeMillis()
        // retryCount is only raised here, so the first accepted error asks for a retry and every
        // later one is reported as a failure.
        if (host.retryCount == 0) {
            host.retryCount++
            host.listener?.onRetry(host.inputPath)
        } else {
            host.listener?.onError("视频解码异常:" + msg)
        }
    }


    override fun onFrameAvailable(buffer: CodecOutputBuffer) {
            if (path == host.inputPath  ) {
                // keyframeCounter counts every main frame, decodedFrameCounter is decremented
                // again for each thinned frame, and mainFrameCounter counts key frames only.
                keyframeCounter.element++
                decodedFrameCounter.element++
                var isKeyframe = buffer.bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME
                if (isKeyframe != 0) {
                    mainFrameCounter.element++
                }
                CJLog.dt("抽帧日志","处理第" + keyframeCounter.element + "帧")
                //如果是抽帧，抽三分之一
                if (host.config!!.keyframeExtract && (buffer.bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    CJLog.dt("抽帧日志","是主帧 进入抽帧逻辑")
                    // A key frame is dropped when its key-frame count modulo 3 equals the slot in
                    // keyOutIndex, and that slot is redrawn from 0..2 after each drop; e.g. the
                    // 4th key frame gives index 1.
                    takeOutIndex.element = (mainFrameCounter.element % 3).toInt()
                    if (takeOutIndex.element == keyOutIndex.element) {
                        CJLog.dt("抽帧日志","处理第" + keyframeCounter.element + "主帧｜KeyframeIndex=" + mainFrameCounter.element + "｜keyOutIndex="+keyOutIndex.element)
                        decodedFrameCounter.element--
                        keyOutIndex.element = Random.Default.nextInt(IntRange(0,2))
                        return
                    }
                } else if (host.config!!.reversed) {
                    //按随机间隔抽帧
                    if (takeOutCounter.element == takeOutCount.element) {
                        //需要抽出的帧
                        CJLog.dt("抽帧日志","抽了第" + keyframeCounter.element + "帧｜takeOutIndex=" + takeOutCounter.element + "｜count="+takeOutCount.element)
                        // The next interval is drawn up to the count picked in the frame dialog
                        // (12..35).
                        takeOutCounter.element = Random.Default.nextInt(IntRange(1, host.config!!.volumeLevel))
                        // takeOutCount climbs by one per passing frame until it equals the target
                        // in takeOutCounter; with a target of 3, two frames pass (count 1→2→3) and
                        // the third is dropped. A volumeLevel below 1 makes nextInt throw on an
                        // empty range. This branch also runs when keyframeExtract is on but the
                        // frame is not a key frame.
                        takeOutCount.element = 1
                        CJLog.dt("抽帧日志","抽了第" + keyframeCounter.element + "帧｜下次抽帧为" + (keyframeCounter.element + takeOutCounter.element) + "帧｜takeOutIndex=" + takeOutCounter.element)
                        //过滤掉抽的帧
                        decodedFrameCounter.element--
                        return
                    } else {
                        CJLog.dt("抽帧日志","抽帧的count:" + takeOutCount.element)
                        takeOutCount.element++
                    }
                }
                val pts = buffer.bufferInfo.presentationTimeUs
                // pts is in microseconds; sourceDuration is multiplied by 1000 while the jitter
                // margins are used as they are, so sourceDuration 10000 and maxJitter 500000 drop
                // every frame after 9,500,000.
                if(host.config?.trimEnabled == true){
                    //超出首尾裁剪范围的帧直接丢弃
                    if(pts < host.minJitter || pts > host.sourceDuration * 1000 - host.maxJitter){
                        return
                    }
                }
                //用于分段缩放
                if(host.config!!.stabilized && speedRanges.element.isNotEmpty() && frameRenderer is SlimBeautyRenderer){

                    // s restarts at 1 for each frame and every range containing pts overwrites the
                    // scale, so the last overlapping range wins; with no match, the previous scale
                    // stays. E.g. type 0 over 2000..4000 at pts 2,500,000 gives p 0.25 and s 0.95,
                    // bottoming at 0.9 at the midpoint.
                    var s = 1f
                    speedRanges.element.forEach{
                        if(pts in it.start*1000..it.end*1000){
                            if(it.isScale){
                                //当前时间戳在可以缩放的范围
                                val startTime = it.start*1000f
                                val endTime = it.end*1000f
                                //进度
                                val p = (pts -startTime)/(endTime-startTime)
                                //计算要输出的缩放值，范围0.9~1.1，其他类型沿用上一次的值
                                when(it.type){
                                    0->{
                                        //先降到0.9再回到1
                                        s = if(p < 0.5){
                                            (1 - 0.1f * (p/0.5f)).toFloat()
                                        }else{
                                            (0.9f + 0.1f * ((p-0.5f)/0.5f)).toFloat()
                                        }
                                    }
                                    1->{
                                        //先升到1.1再回到1
                                        s = if(p < 0.5){
                                            (1f + 0.1f * (p/0.5f)).toFloat()
                                        }else{
                                            (1.1f - 0.1f * ((p-0.5f)/0.5f)).toFloat()
                                        }
                                    }
                                }
                                frameRenderer.scale = s
                                CJLog.i("缩放日志","pts=$pts,p=$p,s=$s")
                            }else{
                                CJLog.i("缩放日志","pts=$pts,不缩放")
                                frameRenderer.scale = 1f
                            }
                        }
                    }
                }
                if(host.config!!.mirrored && host.config!!.speed != 1f){
                    // colorIndex picks uniform (0) or per-segment (1) speed; a uniform speed of 2
                    // maps pts 3,000,000 to 1,500,000.
                    if(host.config!!.colorIndex == 0){
                        //统一变速
                        host.renderer.renderAt((pts / host.config!!.speed).toLong())
                    }else if(host.config!!.colorIndex == 1){
                        //分段变速
                        speedSegments.element?.let {
                            // slotEndTime sums the output length (input length divided by speed)
                            // of each segment not containing pts. The frame is placed at its
                            // offset within its own segment, divided by that segment's speed, plus
                            // this sum. Segments 0..2000 at speed 2 and 2000..6000 at speed 4 put
                            // pts 4,000,000 at 1,000,000 + 500,000. A pts in no segment, or a null
                            // list, gets no renderAt call.
                            var slotEndTime = 0L
                            for((index, value) in it.withIndex()) {
                                CJLog.dt("分段加速日志:","《##开始进入####》 pts=" + pts)
                                //当前时间
                                val startTime = value.start*1000
                                val endTime = value.end*1000
                                if(pts in startTime..endTime){
                                    CJLog.dt("分段加速日志:","加速结果||变速前pts="+pts)
                                    val nowTime = pts - startTime
                                    host.renderer.renderAt((nowTime / value.speed).toLong()+slotEndTime)
                                    CJLog.dt("分段加速日志:","加速结果||第="+ keyframeCounter.element + "帧|PTS="+ ((nowTime / value.speed).toLong()+slotEndTime))
                                }else {
                                    slotEndTime += ((endTime - startTime) / value.speed).toLong()
                                    CJLog.dt("分段加速日志:","###未进入if###pts=" + pts + "｜slotEndTime=" + slotEndTime + "｜start=" + startTime + "｜end=" + endTime + '｜')
                                }
                            }
                        }
                    }else{
                        host.renderer.renderAt(pts)
                    }
                }else{
                    host.renderer.renderAt(pts)
                }
                if(host.mainEffect != null){
                    host.videoFilter.currentDecodeTime = pts / 1000
                    CJLog.d("butterflyDrawer.setPTS(pts)")
                }
                if(host.textEffect != null){
                    // 本次解码pts值
                    host.textFilter.run {
                        // startTime keeps the previous pts, and each time pts goes backwards mode
                        // adds one loop, so currentDecodeTime keeps rising; e.g. mode 1,
                        // fullCircleUnits 5000 and pts 200,000 give 5200.
                        if(pts < startTime){
                            mode += 1
                        }
                        currentDecodeTime = (mode * fullCircleUnits) + (pts / 1000)
                        startTime = pts
                        CJLog.i("当前解码时间VV：duration:" + fullCircleUnits + "||recyclerTimes=" + mode + "||currentDecodeTime" + currentDecodeTime + "||pts:" + (pts / 1000))
                    }
                }
                //无声音视频的水印
                if(host.config!!.muted ){
                    (host.watermarkFilter.value as BitmapFrameRenderer).currentFrame = decodedFrameCounter.element
                }
            }
        // Every buffer not dropped above is encoded, including all buffers from non-main paths.
        host.videoEncoder.encode(buffer);
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onDrain() {
        // An overlay decoder finishing does not end the output.
        if (path == host.inputPath) {
            host.videoEncoder.stop()
        }
    }
}
