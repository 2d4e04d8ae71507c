/*
 * Holds fixed asset-relative paths for corner SVGA animations, corner effect videos, source effect
 * clips and sticker images, plus a colour palette and a key string. All of these are companion
 * values, so callers read them without an instance. The path lists are ArrayLists, so their
 * contents can be changed by any reader and every user sees the change.
 */
package app.drama

/**
 * 功能描述：视频特效配置
 */
public class EffectAssets {

    /**
     * Companion values are created once, when the class is first used.
     */
    companion object {
        //---------------------------svga路径------------------------------------//


        val SVGA_PATHS = ArrayList<String>(listOf(
            "jiaoluo/jiaoluo_aixin.svga",
            "jiaoluo/jiaoluo_dianzan.svga",
            "jiaoluo/jiaoluo_taiyang.svga",
            "jiaoluo/jiaoluo_xinxin.svga"
        ))

        /**
         * LutAdapter indexes this list by row position modulo its size, so every entry must be a
         * colour string that Color.parseColor accepts.
         */
        val COLORS = listOf("#B29575","#9C503D","#5D7590","#6B8461","#D8AD6A","#89B2B1")

        //---------------------------视频特效------------------------------------//


        val VIDEO_PATHS = arrayListOf<String>(
            "effectvideo/conner_aixin.mp4",
            "effectvideo/conner_dianzan.mp4",
            "effectvideo/conner_taiyang.mp4",
            "effectvideo/conner_xingxing.mp4"
        )

        //---------------------------视频特效原片------------------------------------//

        private val SOURCE_EFFECT_VIDEOS = arrayListOf<String>(
            "sourceeffectvideo/chaozan.mp4",
            "sourceeffectvideo/chaozhi.mp4",
            "sourceeffectvideo/gogo.mp4",
            "sourceeffectvideo/guzhang.mp4",
            "sourceeffectvideo/muzhi.mp4",
            "sourceeffectvideo/rexiao.mp4",
            "sourceeffectvideo/zhenxinhao.mp4"
        )

        //---------------------------贴纸------------------------------------//

        val STICKER_PATHS = arrayListOf<String>(
            "source_stickers/baokuan.png",
            "source_stickers/bixin.png",
            "source_stickers/new.png",
            "source_stickers/nice.png",
            "source_stickers/shangxin.png",
            "source_stickers/six.png",
            "source_stickers/tuijian.png",
            "source_stickers/zan.png"
        )

        val ACTOR_LIST_KEY = "actorlist"


    }

}
