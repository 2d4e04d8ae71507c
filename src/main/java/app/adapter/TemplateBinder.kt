/*
 * Shows templates, each with a horizontal nested list of its materials, and keeps selectedUrls as
 * the materials selected across all templates. convert builds a new CountdownItemBinder on every
 * bind. It wires that adapter's child clicks to SelectionClickListener and its item clicks to
 * ItemCallback, and both are given this binder. selectAll switches a whole template at once,
 * updating selectedUrls and each material's flags, and then rebinds that row.
 */
package app.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xk.doutuan.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cj.common.extention.getDp
import com.cj.common.view.CJDecoration
import com.xk.doutuan.source.model.TemplateInfo
import com.xk.doutuan.source.model.UrlInfo
import app.callbacks.ItemCallback
import app.editor.listeners.SelectionClickListener
import ui.status.ListFragmentAdapter

class TemplateBinder : ListFragmentAdapter<TemplateInfo, BaseViewHolder>(R.layout.item_template) {
    val selectedUrls = ArrayList<UrlInfo>()
    var listener: TemplateSelectionListener? = null

    init {
        addChildClickViewIds(R.id.tv_select_all)
    }

    /**
     * i indexes into data. When selected is true, each material not yet selected is added. When it
     * is false, each selected material is removed. Materials already in the target state are left
     * alone, so no duplicates are added.
     */
    fun selectAll(i: Int, selected: Boolean) {
        val hotTemplates = data[i]
        for (urlInfo in hotTemplates.materialList) {
            if (selected && !urlInfo.isSelect) selectedUrls.add(urlInfo) //需要选中
            if (!selected && urlInfo.isSelect) selectedUrls.remove(urlInfo)
            // The listener runs once for each material whose selection changes, each time with the
            // whole list gathered so far.
            if (listener != null && urlInfo.isSelect != selected) {
                listener!!.onSelected(selectedUrls)
            }
            // The flags are written after the checks above, which compare against the old state.
            // Writing them first would skip both the list update and the listener call.
            urlInfo.isSelect = selected
            urlInfo.isVisible = selected
        }
        // Rebinding the row builds the nested adapter again from materialList, so the new isSelect
        // and isVisible values show in the check icons.
        notifyItemChanged(i)
    }

    override fun convert(holder: BaseViewHolder, item: TemplateInfo) {
        val template = item
        holder.setText(R.id.tv_title, template.moduleTitle)
        holder.setText(R.id.tv_update_time, template.moduleUpdateTime + "更新")
        holder.setText(R.id.tv_select_all, if (template.selectAll) "取消全选" else "全选")
        val rv_content = holder.getView<RecyclerView>(R.id.rv_content)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_content.layoutManager = layoutManager


        val decoration = CJDecoration(context);
        decoration.orientation = RecyclerView.VERTICAL;
        decoration.setDivideColor(ContextCompat.getColor(context, R.color.transparent))
        decoration.setHorizontalItemOffsets(getDp(15));//每一列的间隔
        decoration.setHasHead(true)
        decoration.setHeadDivideHeight(getDp(11));//头部高度
        decoration.setHasFoot(true)
        decoration.setFootDivideHeight(getDp(11));//底部高度

        // Because the nested adapter is new on each bind, no adapter state carries between rows,
        // and selection is read from the UrlInfo objects instead.
        val countdownItemBinder = CountdownItemBinder()

        // A recycled RecyclerView keeps its decorations, so this check stops a second decoration
        // from stacking offsets on top of the first.
        if (rv_content.itemDecorationCount == 0) {
            rv_content.addItemDecoration(decoration)
        }

        rv_content.isNestedScrollingEnabled = false
        rv_content.setHasFixedSize(true)

        rv_content.adapter = countdownItemBinder

        // The listener gets this binder and the outer holder along with the template, so nested
        // clicks can reach outer state such as selectedUrls.
        countdownItemBinder.setOnItemChildClickListener(SelectionClickListener(
            template,
            countdownItemBinder,
            holder,
            this
        ))
        countdownItemBinder.setOnItemClickListener(ItemCallback(7, this, template))
        countdownItemBinder.setList(template.materialList)
    }

    interface TemplateSelectionListener {
        fun onSelected(selected: ArrayList<UrlInfo>?)
    }
}
