/*
 * Handles taps in the LUT filter list of a LutFilterDialog and allows at most two selected
 * filters. Tapping the none entry clears every selection, tells the dialog's listener and marks
 * that entry current. Tapping a filter whose image exists as an app resource or as a PNG in the
 * external lut_picture/lut folder marks it current. If the image is missing, a download starts on
 * a new thread and its LutDownloadListener takes over. The adapter's listSelect and
 * selectedPosition and the dialog's currentSelectItem are the state these paths share.
 */
package app.click;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.common.lifecycle.CommonApplication;
import com.cj.common.log.CJLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.xk.doutuan.R;
import com.xk.doutuan.dramamaster.entity.LutData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.dialog.LutFilterDialog;
import app.drama.LutAdapter;
import download.DownloadTask;
import app.core.ImageUtils;
import kotlin.jvm.internal.Intrinsics;
import utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class LutItemClickListener implements OnItemClickListener
{
    /**
     * The three fields are cast in onItemClick to LutAdapter, LutFilterDialog and RecyclerView, so
     * they must be passed in that order with those types.
     */
    public final Object adapter;
    public final Object owner;
    public final Object recyclerView;

    public LutItemClickListener(Object adapter, Object owner, Object recyclerView)
    {
        this.adapter = adapter;
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter<?, ?> baseAdapter, final View view1, final int position)
    {
        LutAdapter adapter = (LutAdapter) this.adapter;
        LutFilterDialog owner = (LutFilterDialog) this.owner;
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        int defaultIndex = LutFilterDialog.DEFAULT_INDEX;

        SVGAImageView ivDownload = view1.findViewById(R.id.iv_svga);
        View check = view1.findViewById(R.id.filter_rect_view);
        LutData item = adapter.getData().get(position);
        // The none entry is the clear-all item and is exempt from the two-filter limit below.
        final boolean isNoLut = Intrinsics.areEqual(item.getId(), "none");
        ArrayList<LutData> selectedList = adapter.listSelect;

        // With two filters already in the list, tapping a third one that is not in it only shows
        // the toast. Tapping either of the two selected filters passes this test.
        if (!isNoLut && selectedList.size() >= 2 && !selectedList.contains(item))
        {
            ViewUtils.showToast("最多使用2个滤镜");
        }
        else if (Intrinsics.areEqual(item.getId(), "none"))
        {
            // Empties the shared selection list, then resets each item's selection before one
            // notifyDataSetChanged redraws every row.
            selectedList.clear();

            Iterator<LutData> it = adapter.getData().iterator();
            while (it.hasNext())
            {
                LutData data = it.next();
                data.resetSelect();
            }
            adapter.notifyDataSetChanged();
            // Each listener call is guarded because the dialog's listener may be null.
            // onSelectionChanged receives the adapter's own, now empty, list instance.
            LutFilterDialog.LutSelectListener listener4 = owner.listener;
            if (listener4 != null)
            {
                listener4.onSelectionCleared();
            }
            LutFilterDialog.LutSelectListener listener5 = owner.listener;
            if (listener5 != null)
            {
                listener5.onSelectionChanged(selectedList);
            }
            // The old selectedPosition is notified before it is overwritten, so the previously
            // selected row is rebound; the tapped row's check view is shown directly.
            adapter.notifyItemChanged(adapter.selectedPosition);
            check.setVisibility(View.VISIBLE);
            adapter.selectedPosition = position;
            owner.currentSelectItem = item;
            owner.updateSeekBar();
            owner.updateApplyButton();

        }
        else
        {
            Context context = recyclerView.getContext();
            String lutName = item.getLutName();
            // Starts true so that a resource found by getResId counts as present without checking
            // for a file.
            boolean result = true;
            try
            {
                // A positive id means the LUT ships as an app resource. Zero or less falls through
                // to the folder on external storage.
                int resId = ImageUtils.getResId(context, lutName);
                if (resId > 0)
                {
                     // 文件存在
                    CJLog.Companion.d("LUT文件存在 res中");
                }
                else
                {
                    String cacheDir1 = CommonApplication.Companion.getContext().getExternalFilesDir(null) + "/lut_picture/lut/";
                    File parent = new File(cacheDir1);
                    if(!parent.exists())
                    {
                        // Creates the lut folder the first time it is needed.
                        parent.mkdirs();
                    }
                    String s = parent.getPath();
                    File targetFile = new File(s, lutName + ".png");
                    if (targetFile.exists())
                    {
                        CJLog.Companion.d("LUT文件存在 文件夹中");
                    }
                    // The filter counts as present only if lutName.png exists in that folder; for
                    // example, lutName warm looks for warm.png.
                    result = targetFile.exists();
                }
            }
            catch (Exception e)
            {
                // Any exception during the lookup counts as the image being absent, which leads to
                // a download.
                CJLog.Companion.d("LUT文件存在 异常");
                result = false;
            }
            if (!result)
            {
                // 此处网络下载
                ivDownload.setVisibility(View.VISIBLE);
                // Shows the dialog's SVGA animation from frame 0 as download progress. Selecting
                // the item after the download is left to LutDownloadListener, which is given the
                // views, item, position and dialog.
                ivDownload.setImageDrawable(owner.svgaDrawable);
                ivDownload.stepToFrame(0, true);
                String downloadUrl = item.getAddress();
                String savePath = item.getLutName();
                LutFilterDialog.LutDownloadListener downloadListener = new LutFilterDialog.LutDownloadListener(ivDownload, adapter, item, check, position, owner);
                    DownloadTask runnable = new DownloadTask(savePath, downloadUrl, downloadListener, 2);
                    new Thread(runnable).start();
            }
            else
            {
                // A filter that is not yet selected and is still at its default strength gets a
                // random start value; nextInt(40) gives 0 to 39, never 40.
                if (!selectedList.contains(item) && item.getSelectValue() == item.getDefValue())
                {
                    Random random = new Random();
                    int key = random.nextInt(40);
                    item.setSelectValue(key);
                }
                // As in the none branch, the old row is notified before selectedPosition moves to
                // the tapped row.
                adapter.notifyItemChanged(adapter.selectedPosition);
                check.setVisibility(View.VISIBLE);
                adapter.selectedPosition = position;
                owner.currentSelectItem = item;
                owner.updateSeekBar();
                owner.updateApplyButton();
            }
        }
    }

    /**
     * This method is not part of OnItemClickListener and returns without acting on its argument.
     */
    public final void invoke(Object o)
    {
    }
}
