/*
 * Picks random effects from a fixed list of nine and gives each one random alpha, speed and
 * sometimes angle values, while four float properties are drawn once when the object is
 * constructed.
 */
package com.xk.doutuan.mill.entity

import androidx.annotation.Keep
import com.xk.doutuan.R
import com.xk.doutuan.dramamaster.entity.EffectData
import app.drama.EffectAssets.Companion.ACTOR_LIST_KEY
import java.util.Random

@Keep
class RandomEffects {
    private var listEffect: ArrayList<EffectData> = arrayListOf(
        EffectData("butterfly", R.mipmap.folder_butterfly, "蝴蝶", isSupportWaterEdge = true),
        EffectData("like", R.mipmap.folder_like, "点赞"),
        EffectData(ACTOR_LIST_KEY, R.mipmap.folder_actor, "演员表"),
        EffectData("snow", R.mipmap.folder_snow, "雪花"),
        EffectData("juzhen", R.mipmap.folder_juzhen, "矩阵"),
        EffectData("aixinbinfen", R.mipmap.folder_aixin_binfen, "爱心缤纷Ⅱ"),
        EffectData("aixinqipao", R.mipmap.folder_aixinqipao, "爱心气泡"),
        EffectData("paopao", R.mipmap.folder_paopao, "泡泡"),
        EffectData("fanxingdiandian", R.mipmap.fanxingdiandian, "繁星点点")
    )

    /**
     * nextInt(30) yields 0..29, so this value spans -0.15 to 0.14, as does the next line, while ld
     * spans -0.10 to 0.09 and rl spans 0.01 to 0.14.
     */
    var swProperties: Float = (Random().nextInt(30) - 15) / 100f
    var bhdProperties: Float = (Random().nextInt(30) - 15) / 100f
    var ldProperties: Float = (Random().nextInt(20) - 10) / 100f
    var rlProperties: Float = (Random().nextInt(14) + 1) / 100f

    /**
     * 默认返回2个
     */
    fun getEffectList(effectsNum: Int = 2): List<EffectData> {
        val listSelected: ArrayList<EffectData> = arrayListOf()
        val listIndex: ArrayList<Int> = arrayListOf()
        // Index 0 can be drawn at most once and other indices may repeat, and an effectsNum of 0
        // or less returns an empty list.
        for (index in 0 until effectsNum) {
            val selectIndex = if (listIndex.contains(0)) {
                //下标0已选过,不再选它
                (1..8).random()
            } else {
                //下标0只能选一次
                (0..8).random()
            }
            listIndex.add(selectIndex)
        }
        listIndex.forEach {
            // The shared object in listEffect is changed in place, so a repeated index adds the
            // same object twice with its last values, and later calls change earlier results.
            // selectAph is 2..4, selectSpeed is -30..29 and the butterfly angle is 10..59, while
            // juzhen and the actor list reset selectAph to 0..2.
            val listEffectData = listEffect[it]
            listEffectData.selectAph = Random().nextInt(3) + 2
            listEffectData.selectSpeed = (Random().nextInt(60) - 30)
            when (listEffectData.id) {
                "butterfly" -> listEffectData.selectAngle = Random().nextInt(50) + 10

                "juzhen", ACTOR_LIST_KEY -> listEffectData.selectAph = Random().nextInt(3)
            }
            listSelected.add(listEffectData)
        }
        return listSelected

    }
}
