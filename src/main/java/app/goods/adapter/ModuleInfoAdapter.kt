/*
 * Binds template rows showing cover, title, duration, segment count and description, switching
 * labels and visibility by type (0 for images, otherwise video) and by whether videoDescribe is
 * empty. The three buttons registered in init report taps through the base adapter's child-click
 * listener rather than through convert.
 */
package app.goods.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.load
import com.cj.common.view.CjCornerType
import com.xk.doutuan.R
import com.xk.doutuan.goods.entity.ModuleInfo
import android.widget.TextView
import app.ui.grayOutTail
import ui.status.ListFragmentAdapter

/**
 * 模板列表适配器
 */
class ModuleInfoAdapter : ListFragmentAdapter<ModuleInfo, BaseViewHolder>(R.layout.goods_recycler_item_module_info) {

    init {
        addChildClickViewIds(
            R.id.btn_exclusive_good_mark,
            R.id.btn_module_Ico,
            R.id.btn_big_pic
        )
    }
    override fun convert(holder: BaseViewHolder, item: ModuleInfo) {
        var entity = item as ModuleInfo

        // Covers ending in .mp4 (any case) request a snapshot frame and others request a resized
        // image, both through query parameters appended to picUrl.
        val ivPicUrl = holder.getView<ImageView>(R.id.iv_pic_url)
        //如果是视频 取视频截帧作为封面
        val url = if (entity.picUrl?.lowercase()?.endsWith(".mp4") == true) {
            (entity.picUrl ?: "") + "?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast"
        } else {
            entity.picUrl + "?x-oss-process=image/resize,w_160,m_lfit"
        }
        ivPicUrl.load(url, R.mipmap.cj_icon_default_square, 3f, CjCornerType.ALL)

        holder.setText(com.bytedance.sdk.open.aweme.R.id.tv_title, entity.moduleTitle)

        /** 时长 */
        if (entity.totalSegmentTimes != null) {
            // Any parse or arithmetic failure is swallowed, leaving the duration text as it was.
            try {
                // Milliseconds to seconds at two decimals, then trailing zeros stripped;
                // toPlainString keeps whole tens from becoming 1E+1. E.g. 12340 gives 时长: 12.34s
                // and 10000 gives 时长: 10s.
                val dur =
                    entity.totalSegmentTimes?.toBigDecimal()?.divide(1000.toBigDecimal(), 2, 4)
                holder.setText(
                    R.id.tv_media_time, "时长: " + dur.toString().toBigDecimal()
                        .stripTrailingZeros().toPlainString() + "s"
                )
                holder.getView<TextView>(R.id.tv_media_time).grayOutTail()
            } catch (e: Exception) {

            }
        }

        //静态图片 不展示时长
        holder.setGone(R.id.tv_media_time, entity.type == 0)

        /** 张数/分段 */
        holder.setText(
            R.id.tv_num,
            if (entity.type == 0) "张数: " + entity.segmentNumbers + '张' else "分段: " + entity.segmentNumbers + '段'
        )
        holder.setText(
            R.id.tv_describe_title,
            if (entity.type == 0) "图片描述文案" else "视频描述文案"
        )
        holder.getView<TextView>(R.id.tv_num).grayOutTail()

        /** 是否付费合成 */
        holder.setVisible(R.id.iv_composite_has_pay, entity.payFlag == 1)


        /** 文案为空时隐藏文案区域及相关按钮 */
        val isTwoCreate = entity.videoDescribe.isNullOrEmpty()
        // With no description, the tool area and the big-picture and module buttons are hidden and
        // the exclusive-mark button is shown; with a description, the reverse.
        holder.setGone(R.id.rl_tool, isTwoCreate)
        holder.setGone(R.id.btn_big_pic, isTwoCreate)
        holder.setGone(R.id.btn_module_Ico, isTwoCreate)
        holder.setGone(R.id.btn_exclusive_good_mark, !isTwoCreate)
        if (!entity.videoDescribe.isNullOrEmpty()) {
            holder.setText(R.id.tv_describe, entity.videoDescribe)
        }

        /** 专属好物标记 */
        holder.getView<ImageView>(R.id.iv_is_exclusive_good_mark)
            .setBackgroundResource(if (entity.payStatus == 0) R.mipmap.comp_img_icon else R.mipmap.comp_video_icon)
        //按类型设置合成按钮文字
        holder.setText(R.id.btn_exclusive_good_mark, if(entity.type==0) "图片合成" else "视频合成")
        // Both buttons get the same label for a given type, e.g. type 0 gives 图片合成 on each.
        holder.setText(R.id.btn_module_Ico, if(entity.type!=0) "视频合成" else "图片合成")


    }
}
