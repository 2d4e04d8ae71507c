/*
 * Turns clip rules into the activity's resource list and saves them. It fills in a default cover,
 * the audio and the picture addresses, then queues as UrlInfo entries the audio, the cover and one
 * randomly chosen segment per edit group. Last it calls checkPermissionAndSave with false.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.source.model.VideoClipRules

class ClipRulesSubmitHandler(
    private val activity: GoodsDetailActivity,
    private val picUrl: String,
    private val voiceAddress: String
): Function1<VideoClipRules?,Unit> {

    override fun invoke(rules: VideoClipRules?) {
        // Cleared before the null check, so a null rules result leaves urlInfoList empty and
        // nothing is saved.
        activity.urlInfoList.clear()
        rules?.let { it ->
            // 默认封面
            if(it.cover?.fileAddress.isNullOrEmpty()) {
                it.cover?.fileAddress = this@ClipRulesSubmitHandler.picUrl
            }
            it.voiceAddress = this@ClipRulesSubmitHandler.voiceAddress
            it.picUrl = picUrl

            val resourceList = activity.urlInfoList

            // voiceAddress was just set from the constructor, so an empty constructor value skips
            // the audio entry.
            if(!it.voiceAddress.isNullOrEmpty()) {
                // 添加音频
                this@ClipRulesSubmitHandler.activity.buildUrlInfo(it.voiceAddress, 3, null)?.let { info ->
                    resourceList.add(info)
                }
            }

            it.cover?.let { c->
                this@ClipRulesSubmitHandler.activity.buildUrlInfo(c.fileAddress, c.type, null)?.let {info ->
                    resourceList.add(info)
                }
            }
            // 剪辑分段
            activity.detailIds.setLength(0)
            // Groups with a null or empty segmentList add nothing. Example: groups of 3 and 2
            // segments yield two chosen segments and detailIds like "id1,id2," with a trailing
            // comma.
            it.editDetaillist?.forEach { list ->
                if(!list.segmentList.isNullOrEmpty()) {
                    // 每个分段随机选取一个素材
                    val idx = list.segmentList!!.indices.random()
                    val segment = list.segmentList!![idx]
                    activity.detailIds.append(segment.detailId).append(",")
                    // buildUrlInfo may return null; such a segment's id is already in detailIds
                    // but it is left out of resourceList.
                    this@ClipRulesSubmitHandler.activity.buildUrlInfo(
                        segment.fileAddress, segment.type, segment.detailId)?.let { info ->
                        resourceList.add(info)
                    }
                }
            }
            activity.checkPermissionAndSave(it, false)
        }
    }
}
