/*
 * Checks clip rules before saving. With no edit groups it shows a toast and hides loading;
 * otherwise it lists every segment's detailId, counts resources and calls checkPermissionAndSave
 * with true. Null rules do nothing.
 */
package app.goods.detail

import com.xk.doutuan.goods.GoodsDetailActivity
import com.xk.doutuan.source.model.VideoClipRules
import util.showToast

class VideoClipRulesHandler(private val activity: GoodsDetailActivity): Function1<VideoClipRules?, Unit> {
    override fun invoke(rules: VideoClipRules?) {
        if(rules != null) {

            if(rules.editDetaillist.isNullOrEmpty()) {
                "剪辑中设置的分段无素材文件".showToast()
                activity.viewModel.hideLoading()

            }else {
                activity.detailIds.setLength(0)
                // Unlike the submit handler, every segment is counted, plus each attribute of type
                // 2. Example: groups of 2 and 3 segments with one type-2 attribute add 6 to
                // resourceCount and list 5 ids.
                rules.editDetaillist?.forEach {
                    // 统计每个分段的素材
                    if(!it.segmentList.isNullOrEmpty()) {
                        it.segmentList!!.forEach { segment ->
                            activity.detailIds.append(segment.detailId).append(",")
                            activity.resourceCount ++
                        }
                    }

                    it.attributeVoList?.forEach { attr ->
                        if(attr.type == 2) {
                            activity.resourceCount ++
                        }
                    }
                }
                activity.checkPermissionAndSave(rules, true)
            }
        }
    }
}
