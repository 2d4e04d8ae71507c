/*
 * One listener class serves two adapters through four untyped fields. onItemClick casts them to
 * the background grid's RecyclerView, picture adapter, binding and activity. onItemChildClick
 * casts them to a template, its image binder, the row holder and the template binder. Each
 * instance must therefore be built with the objects that match the callback it is registered for,
 * or the casts throw ClassCastException.
 */
package app.editor.listeners;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CountdownItemBinder;
import app.adapter.TemplateBinder;
import binding.ActivitySelectBackgroundBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.common.permission.CJPermissionMgr;
import com.xk.doutuan.R;
import com.xk.doutuan.mill.SelectBackGroundActivity;
import com.xk.doutuan.mill.SelectBackGroundActivity.PhotoPermissionCallback;
import com.xk.doutuan.source.model.TemplateInfo;
import com.xk.doutuan.source.model.UrlInfo;

import java.util.ArrayList;

public final class SelectionClickListener implements OnItemClickListener, OnItemChildClickListener {

    public final Object target;

    public final BaseQuickAdapter<?, ?> itemAdapter;

    public final Object views;

    public final Object owner;

    public SelectionClickListener(Object target, BaseQuickAdapter<?, ?> itemAdapter, Object views, Object owner) {
        this.target = target;
        this.itemAdapter = itemAdapter;
        this.views = views;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        BackgroundPictureAdapter pictureAdapter = (BackgroundPictureAdapter) this.itemAdapter;
        ActivitySelectBackgroundBinding binding = (ActivitySelectBackgroundBinding) this.views;
        SelectBackGroundActivity activity = (SelectBackGroundActivity) this.owner;
        int zero = SelectBackGroundActivity.ZERO;
        // Cell 0 opens the photo picker through a storage-permission request and never changes the
        // selection.
        if (position == 0) {
            // The first cell picks a photo from storage, so ask for read access first
            CJPermissionMgr.requstPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    new PhotoPermissionCallback(activity));
        } else {
            // Single selection in the grid. Tapping the selected cell clears it to -1, and tapping
            // another cell moves the selection. For example, a previous value of 2 and a tap on 5
            // sets 5 and redraws rows 5 and 2.
            int previous = pictureAdapter.selectedPosition;
            if (previous == position) {
                pictureAdapter.selectedPosition = -1;
                pictureAdapter.notifyItemChanged(position);
            } else if (previous == -1) {
                pictureAdapter.selectedPosition = position;
                pictureAdapter.notifyItemChanged(position);
            } else {
                pictureAdapter.selectedPosition = position;
                pictureAdapter.notifyItemChanged(position);
                pictureAdapter.notifyItemChanged(previous);
            }
            // Testing for more than 0 keeps confirm disabled both for no selection (-1) and for
            // the picker cell.
            boolean enabled = pictureAdapter.selectedPosition > 0;
            binding.tvConfirm.setEnabled(enabled);
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        TemplateInfo item = (TemplateInfo) this.target;
        CountdownItemBinder imageAdapter = (CountdownItemBinder) this.itemAdapter;
        BaseViewHolder holder = (BaseViewHolder) this.views;
        TemplateBinder templateBinder = (TemplateBinder) this.owner;
        // Only taps on the select icon of an image cell are handled; other child views do nothing.
        if (view.getId() == R.id.iv_select) {
            imageAdapter.getData().get(position).setSelect(!imageAdapter.getData().get(position).isSelect());
            imageAdapter.notifyItemChanged(position);
            // The template's select-all flag is recomputed over every image, so a single
            // unselected image makes it false. The label shows "取消全选" (cancel select all) when all
            // images are selected and "全选" (select all) otherwise.
            boolean allSelected = true;
            for (UrlInfo urlInfo : imageAdapter.getData()) {
                if (!urlInfo.isSelect()) {
                    allSelected = false;
                }
            }
            item.setSelectAll(allSelected);
            holder.setText(R.id.tv_select_all, item.getSelectAll() ? "取消全选" : "全选");
            // The binder's shared selection list follows the toggle: the image is added when it
            // becomes selected and removed when it is deselected.
            ArrayList<UrlInfo> selectedList = templateBinder.getSelectedUrls();
            if (imageAdapter.getData().get(position).isSelect()) {
                selectedList.add(imageAdapter.getData().get(position));
            } else {
                selectedList.remove(imageAdapter.getData().get(position));
            }
            // Once nothing at all is selected, every material of this template is deselected and
            // hidden, and its row is redrawn.
            if (selectedList.isEmpty()) {
                int templateIndex = templateBinder.getData().indexOf(item);
                for (UrlInfo material : templateBinder.getData().get(templateIndex).getMaterialList()) {
                    material.setSelect(false);
                    material.setVisible(false);
                    templateBinder.notifyItemChanged(templateIndex);
                }
            }
            // The optional listener gets the whole current selection after each toggle.
            TemplateBinder.TemplateSelectionListener templateSelectionListener = templateBinder.getListener();
            if (templateSelectionListener != null) {
                templateSelectionListener.onSelected(selectedList);
            }
        }
    }
}
