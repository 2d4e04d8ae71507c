package com.cj.common.tools

import android.content.Context
import android.util.TypedValue

/***
 * dp、sp 与 px 之间的换算工具
 */
class DensityUtils {
    companion object {

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dp2px(context: Context, dp: Float): Int {
            // Truncates instead of rounding: 11dp at density 1.5 gives 16.5, returned as 16.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
        }


        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)，四舍五入
         */
        fun dip2px(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adds 0.5 before truncating, so it rounds non-negative input: 11dp at density 1.5
            // gives 16.5 + 0.5, returned as 17.
            return (pxValue * scale + 0.5f).toInt()
        }
        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // 100px at density 1.5 gives 66.67 + 0.5, returned as 67.
            return (pxValue / scale + 0.5f).toInt()
        }


        /***
         * * @param context 上下文对象
         * * @param dpValue sp值
         * * @return 单位px
         */
        fun sp2px(context:Context,dpValue:Float):Int{
            // Scales by scaledDensity, which includes the user's font scale, and truncates like
            // dp2px.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, context.resources.displayMetrics).toInt();
        }
        /***
         * * @param context 上下文对象
         * * @param pxValue 单位px
         * * @return sp值
         */
        fun px2sp(context: Context,pxValue:Float): Float {
            return pxValue / context.resources.displayMetrics.scaledDensity
        }

        /**
         * px转dp
         * @param context 上下文对象
         * @param pxValue 物理像素
         * @return dp值
         */
        fun px2dp(context: Context, pxValue:Float): Float {
            // Unrounded counterpart of px2dip.
            return pxValue / context.resources.displayMetrics.density
        }
    }
}
