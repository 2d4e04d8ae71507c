/*
 * One bottom tab view whose inflated binding holds a name text, an icon-font text and an image.
 * The caller sets the tab info, then calls inflateInfo with init true to bind it. After that, the
 * tab layout's selection callback redraws only the colours and icon for the selected or normal
 * state. tabType picks the icon source: a bitmap, a drawable resource, a url loaded with Glide, or
 * icon-font glyph text.
 */
package com.cj.common.view.cjtab.bottom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.cj.common.databinding.JTabBottomBinding
import com.cj.common.view.cjtab.common.IJTabLayout

/** One bottom tab: icon (image, icon font or url) over its name; follows the layout's selection. */
class JTabBottom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IJTabLayout.OnTabSelectedListener<JTabBottomInfo<*>> {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = JTabBottomBinding.inflate(LayoutInflater.from(context), this, true)
    private var tabInfo: JTabBottomInfo<*>? = null

    fun setTabInfo(info: JTabBottomInfo<*>) {
        tabInfo = info
    }

    fun getTabInfo(): JTabBottomInfo<*>? = tabInfo

    /** Shows the tab in its selected or normal state; [init] also sets what does not change. */
    fun inflateInfo(selected: Boolean, init: Boolean) {
        // Nothing is drawn until setTabInfo has been called.
        val info = tabInfo ?: return
        // Only the init pass sets the name, chooses between the icon text and the image, and loads
        // the font. Selection changes pass false, so a changed name or tabType needs another init
        // call.
        if (init) {
            binding.tvName.text = info.name
            val iconFont = info.tabType == JTabBottomInfo.TabType.ICON
            binding.tvIcon.visibility = if (iconFont) View.VISIBLE else View.GONE
            binding.ivImage.visibility = if (iconFont) View.GONE else View.VISIBLE
            if (iconFont && info.iconFont != null) {
                // iconFont is an asset path, and the typeface is loaded from it on each init pass.
                binding.tvIcon.typeface = Typeface.createFromAsset(context.assets, info.iconFont)
            }
        }
        // The value may be a colour resource id or a colour string. Null or any other type leaves
        // the current colours unchanged.
        val color = toColor(if (selected) info.tintColor else info.defaultColor)
        if (color != null) {
            binding.tvName.setTextColor(color)
            // The icon-font glyph takes the name's colour only when fitNameColor is set. Image
            // icons are never tinted.
            if (info.fitNameColor) binding.tvIcon.setTextColor(color)
        }
        when (info.tabType) {
            JTabBottomInfo.TabType.BITMAP ->
                binding.ivImage.setImageBitmap(if (selected) info.selectBitmap else info.defaultBitmap)
            // A null resource id for the state leaves the current image in place.
            JTabBottomInfo.TabType.RESOURCEID ->
                (if (selected) info.selectResourceId else info.defaultResourceId)?.let { binding.ivImage.setImageResource(it) }
            JTabBottomInfo.TabType.NETIMAGE ->
                Glide.with(this).load(if (selected) info.selectImageUrl else info.defaultImageUrl).into(binding.ivImage)
            JTabBottomInfo.TabType.ICON ->
                binding.tvIcon.text = if (selected) info.selectIconName else info.defaultIconName
            // A null tabType draws no icon.
            null -> {}
        }
    }

    /** A colour given as a colour resource id or as a "#rrggbb" string. */
    private fun toColor(value: Any?): Int? = when (value) {
        is Int -> ContextCompat.getColor(context, value)
        is String -> Color.parseColor(value)
        else -> null
    }

    override fun onTabSelectedChange(index: Int, prevInfo: JTabBottomInfo<*>?, nextInfo: JTabBottomInfo<*>) {
        // Every registered tab receives each change, but only the previous and the next tab
        // redraw. Example: moving from A to B redraws A as normal and B as selected, and leaves
        // tab C untouched.
        if (prevInfo === tabInfo || nextInfo === tabInfo) inflateInfo(nextInfo === tabInfo, false)
    }
}
