package com.cj.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**
 *
 * 分层文本视图。
 *
 * @constructor
 *
 * 分层文本视图。<br/>
 *
 * @param context 上下文
 * @param attrs Attrs
 * @param defStyleAttr 定义风格attr
 */
class CJSpanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 分层事件监听器。
     *
     * 分层事件监听器。<br/>
     *
     */
    interface OnClickListener {
        /**
         * 点击。
         *
         * 点击。<br/>
         *
         * @param v v
         */
        fun onClick(v:CharSequence)
    }

    /**
     * 可分层文本。
     *
     * 可分层文本。<br/>
     *
     * @property ssb ssb
     */
    inner class Spannable(content:CharSequence?) {
        /**
         * Spans are collected in a map and applied over the whole segment on commit(). The order
         * they are set follows HashMap iteration, not call order.
         */
        var ssb: SpannableStringBuilder?

        /**
         * 分层
         */
        var spans = HashMap<Any, Int>()

        /**
         * 绝对大小。
         *
         * 绝对大小。<br/>
         *
         * @param size 大小
         * @return 分层
         */
        fun absoluteSize(size: Int): Spannable {
            val span = AbsoluteSizeSpan(size, true)
            // Each builder call makes a new span object, so repeated calls add spans rather than
            // replace them. The map value is the span flag.
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 点击。
         *
         * 点击。<br/>
         *
         * @param listener 监听器
         * @return 分层
         */
        fun click(listener: OnClickListener?): Spannable {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Passes the view's whole current text, not only this segment.
                    listener?.onClick(text)
                }
            }
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            // ClickableSpan only receives taps with LinkMovementMethod. It is set on the view as
            // soon as click() is called, before commit().
            movementMethod = LinkMovementMethod.getInstance()
            return this
        }

        /**
         * 颜色。
         *
         * 颜色。<br/>
         *
         * @param color 颜色
         * @return 分层
         */
        fun color(@ColorInt color: Int): Spannable {
            val colorSpan = ForegroundColorSpan(color)
            spans[colorSpan] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 提交。
         *
         * 提交。<br/>
         *
         * @return 视图
         */
        fun commit(): TextView {
            spans.entries.forEach {
                // Every span covers 0..length of this segment only, not text already in the view.
                ssb?.setSpan(it.key, 0, ssb!!.length, it.value)
            }
            // append adds after existing text, so successive commits build the view's text in
            // pieces, each with its own spans.
            append(ssb)
            return this@CJSpanTextView
        }

        /**
         * 清除所有分层。
         *
         * 清除所有分层。<br/>
         *
         */
        fun clear() {
            // Only empties the pending map. Spans already set by commit() stay on the text.
            val i = spans.keys.iterator()
            while (i.hasNext()){
                i.next()
                i.remove()
            }
        }

        /**
         * 删除线。
         *
         * 删除线。<br/>
         *
         * @return 分层
         */
        fun deleteLine(): Spannable {
            val span = StrikethroughSpan()
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 图片。
         *
         * 图片。<br/>
         *
         * @param drawable Drawable
         * @param left 左
         * @param top 顶部
         * @param right 右
         * @param bottom 底部
         * @return 分层
         */
        fun image(drawable: Drawable, left: Int, top: Int, right: Int, bottom: Int): Spannable {
            // Bounds are set on the passed drawable itself, so reusing one drawable across calls
            // leaves the last bounds on all uses.
            drawable.setBounds(left, top, right, bottom)
            val span = CJImageSpan(drawable)
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 分层文本。
         *
         * 分层文本。<br/>
         *
         */
        init {
            ssb = SpannableStringBuilder(content)
        }

        /**
         * 相对大小。
         *
         * 相对大小。<br/>
         *
         * @param size 大小
         * @return 分层
         */
        fun relativeSize(size: Float): Spannable {
            val span = RelativeSizeSpan(size)
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 删除。
         *
         * 删除。<br/>
         *
         * @param span 分层
         */
        fun remove(span:Any?){
            // Removes the span from the builder but leaves it in spans, so a later commit() sets
            // it again.
            ssb?.removeSpan(span)
        }

        /**
         * 分层。
         *
         * 分层。<br/>
         *
         * @param span 分层
         * @return 分层
         */
        fun span(span: Any): Spannable {
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 样式。
         *
         * 样式。<br/>
         *
         * @return 分层
         */
        fun spans(): Set<Any> {
            // Returns the live key set backed by the map, so removing through it changes what
            // commit() applies.
            return spans.keys
        }

        /**
         * 类型。
         *
         * 类型。<br/>
         *
         * @param type 类型
         * @return 分层
         */
        fun type(type: Int): Spannable {
            val span =
                StyleSpan(type)
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 字型。
         *
         * 字型。<br/>
         *
         * @param family 族
         * @return 分层
         */
        fun typeface(family: String?): Spannable {
            val span = TypefaceSpan(family)
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * 带下划线。
         *
         * 带下划线。<br/>
         *
         * @return 分层
         */
        fun underline(): Spannable {
            val span = UnderlineSpan()
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * Replaces the whole draw state: color overrides the text colour, and hasLine false gives
         * coloured text with no underline.
         */
        fun underline(@ColorInt color: Int , hasLine : Boolean): Spannable {
            val span = object : UnderlineSpan(){
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color;
                    ds.isUnderlineText = hasLine;           //是否显示下划线
                }
            }
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }

        /**
         * URL。
         *
         * URL.<br/>
         *
         * @param url 网址
         * @return 分层
         */
        fun url(url: String?): Spannable {
            val span = URLSpan(url)
            spans[span] = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            return this
        }
    }

    /**
     * 可分层。
     *
     * 可分层。<br/>
     *
     * @param content 内容
     * @return [Spannable]
     */
    fun spannable(content:CharSequence?):Spannable{
        return Spannable(content)
    }
}
