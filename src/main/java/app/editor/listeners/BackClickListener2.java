/*
 * Handles taps on the video-editing menu, where the tapped item's id picks the action. Clips no
 * longer than the activity's minimum segment interval are stopped early with a toast for ids 24 to
 * 28. Ids 3 and 25 either clear their checked state or open another activity for a result. Every
 * other id toggles its own checked flag and then unchecks or checks partner items, so some pairs
 * can never both be on. The canvas ids also reload the background shown in the two canvas
 * ImageViews. The activity's fields (duration, background path, random settings, segment limits)
 * supply the state that the branches read.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import binding.VideoHandleBinding;
import app.ui.ImageLoadKt;

import com.cj.common.extention.ImageViewKt;
import com.xk.doutuan.mill.PlaybackActivity;
import com.xk.doutuan.mill.VideoHandleActivityV2;
import com.xk.doutuan.mill.VideoPickerAc;
import com.xk.doutuan.mill.entity.MillRandom;

import utils.ViewUtils;

public final class BackClickListener2 implements OnItemClickListener {

    /**
     * Source of the clip duration, segment limits, background path, random settings and the
     * menu-id lookup that every branch relies on.
     */
    public final VideoHandleActivityV2 activity;

    public final MenuItemAdapter menuAdapter;

    public final VideoHandleBinding binding;

    public BackClickListener2(VideoHandleActivityV2 activity, MenuItemAdapter menuAdapter, VideoHandleBinding binding) {
        this.activity = activity;
        this.menuAdapter = menuAdapter;
        this.binding = binding;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        VideoHandleActivityV2 activity = this.activity;
        MenuItemAdapter menuAdapter = this.menuAdapter;
        VideoHandleBinding binding = this.binding;
        // Clips that are too short only get a hint for the magic effects
        if (activity.videoDuration <= activity.segmentIntervalMin) {
            // The test is inclusive, so a clip whose duration equals segmentIntervalMin is blocked
            // too. A blocked tap returns before any checked flag or view changes.
            if (menuAdapter.getData().get(position).getId() == 24) {
                ViewUtils.showToast("此视频时长过小，不支持魔法转场");
                return;
            }
            if (menuAdapter.getData().get(position).getId() == 25) {
                ViewUtils.showToast("此视频时长过小，不支持魔法倒放");
                return;
            }
            if (menuAdapter.getData().get(position).getId() == 26) {
                ViewUtils.showToast("此视频时长过小，不支持魔法镜像");
                return;
            } else if (menuAdapter.getData().get(position).getId() == 27) {
                ViewUtils.showToast("此视频时长过小，不支持广角");
                return;
            } else {
                if (menuAdapter.getData().get(position).getId() == 28) {
                    ViewUtils.showToast("此视频时长过小，不支持鱼眼");
                    return;
                }
            }
        }
        // Id 3 behaves like a switch with a picker. Tapping it while on turns it off and resets
        // the frame image path. Tapping it while off opens VideoPickerAc with a max_time of 10
        // under request code 1112, and the item stays unchecked here.
        if (menuAdapter.getData().get(position).getId() == 3) {
            if (menuAdapter.getData().get(position).isChecked()) {
                menuAdapter.getData().get(position).setChecked(false);
                activity.getMillHandler().setFrameImagePath("");
                menuAdapter.notifyItemChanged(position);
                return;
            } else {
                Intent intent = new Intent(activity, VideoPickerAc.class);
                intent.putExtra("max_time", 10);
                activity.startActivityForResult(intent, 1112);
                return;
            }
        }
        // Every id except 25 takes this toggle path and then returns, so the code after this block
        // runs only for id 25.
        if (menuAdapter.getData().get(position).getId() != 25) {
            MillRandom.MenuItem menuItem = menuAdapter.getData().get(position);
            boolean checked = menuAdapter.getData().get(position).isChecked();
            menuItem.setChecked(!checked);
            // Turning id 1 on forces id 13 off. Both canvases then show the chosen background, or
            // the activity's default when backgroundPath is empty.
            if (menuAdapter.getData().get(position).getId() == 1 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(13);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
                boolean hasBackground = activity.backgroundPath.length() > 0;
                ImageView viewCanvasHandling = binding.viewCanvasHandling;
                ImageView viewCanvas = binding.viewCanvas;
                if (hasBackground) {
                    ImageViewKt.load(viewCanvas, activity.backgroundPath);
                    ImageViewKt.load(viewCanvasHandling, activity.backgroundPath);
                } else {
                    activity.loadDefaultBackground();
                }
            } else if (menuAdapter.getData().get(position).getId() == 1 && !menuAdapter.getData().get(position).isChecked()) {
                int blurIndex = activity.indexOfMenuId(17);
                if (menuAdapter.getData().get(blurIndex).isChecked()) {
                    menuAdapter.getData().get(blurIndex).setChecked(false);
                    menuAdapter.notifyItemChanged(blurIndex);
                }
                int index = activity.indexOfMenuId(13);
                menuAdapter.getData().get(index).setChecked(true);
                menuAdapter.notifyItemChanged(index);
                binding.viewCanvas.setImageResource(0);
                binding.viewCanvasHandling.setImageResource(0);
            }
            // Id 17 is handled whether it was just turned on or off, but only when millRandom is
            // set. Either way id 1 is forced on and id 13 off.
            if (menuAdapter.getData().get(position).getId() == 17 && activity.millRandom != null) {
                int canvasIndex = activity.indexOfMenuId(1);
                menuAdapter.getData().get(canvasIndex).setChecked(true);
                menuAdapter.notifyItemChanged(canvasIndex);
                int index = activity.indexOfMenuId(13);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
                // With no background path the default background loads, whatever the state of id
                // 17.
                if (activity.backgroundPath.length() > 0) {
                    // indexOfMenuId(17) finds the tapped item, so this reads the state the toggle
                    // just gave it. On means a blurred load using millRandom's blur setting; off
                    // means a plain load.
                    if (menuAdapter.getData().get(activity.indexOfMenuId(17)).isChecked()) {
                        ImageView viewCanvas = binding.viewCanvas;
                        String path = activity.backgroundPath;
                        MillRandom millRandom = activity.millRandom;
                        ImageLoadKt.loadBlurredImage(viewCanvas, path, millRandom.getMaterialElreRexBlurredBackground());
                        ImageView viewCanvasHandling = binding.viewCanvasHandling;
                        String handlingPath = activity.backgroundPath;
                        MillRandom handlingRandom = activity.millRandom;
                        ImageLoadKt.loadBlurredImage(viewCanvasHandling, handlingPath, handlingRandom.getMaterialElreRexBlurredBackground());
                        int otherIndex = activity.indexOfMenuId(13);
                        if (menuAdapter.getData().get(otherIndex).isChecked()) {
                            menuAdapter.getData().get(otherIndex).setChecked(false);
                            menuAdapter.notifyItemChanged(otherIndex);
                        }
                    } else {
                        ImageView viewCanvas = binding.viewCanvas;
                        ImageViewKt.load(viewCanvas, activity.backgroundPath);
                        ImageView viewCanvasHandling = binding.viewCanvasHandling;
                        ImageViewKt.load(viewCanvasHandling, activity.backgroundPath);
                    }
                } else {
                    activity.loadDefaultBackground();
                }
            }
            // Ids 8 and 9 exclude each other. Turning one on clears the other, which the id 9
            // branch further down mirrors.
            if (menuAdapter.getData().get(position).getId() == 8 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(9);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
            }
            // Ids 7 and 11 exclude each other in the same way. Turning either off leaves the
            // partner unchanged.
            if (menuAdapter.getData().get(position).getId() == 7 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(11);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
            }
            if (menuAdapter.getData().get(position).getId() == 11 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(7);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
            }
            // Turning id 13 on clears ids 1 and 17 and blanks both canvases. Turning it off
            // re-checks id 1 and restores the background or the default.
            if (menuAdapter.getData().get(position).getId() == 13 && menuAdapter.getData().get(position).isChecked()) {
                int canvasIndex = activity.indexOfMenuId(1);
                int blurIndex = activity.indexOfMenuId(17);
                menuAdapter.getData().get(canvasIndex).setChecked(false);
                menuAdapter.getData().get(blurIndex).setChecked(false);
                binding.viewCanvas.setImageResource(0);
                binding.viewCanvasHandling.setImageResource(0);
                menuAdapter.notifyItemChanged(canvasIndex);
                menuAdapter.notifyItemChanged(blurIndex);
            } else if (menuAdapter.getData().get(position).getId() == 13 && !menuAdapter.getData().get(position).isChecked()) {
                int canvasIndex = activity.indexOfMenuId(1);
                menuAdapter.getData().get(canvasIndex).setChecked(true);
                menuAdapter.notifyItemChanged(canvasIndex);
                if (activity.backgroundPath.length() > 0) {
                    ImageViewKt.load(binding.viewCanvas, activity.backgroundPath);
                    ImageViewKt.load(binding.viewCanvasHandling, activity.backgroundPath);
                } else {
                    activity.loadDefaultBackground();
                }
            }
            if (menuAdapter.getData().get(position).getId() == 9 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(8);
                menuAdapter.getData().get(index).setChecked(false);
                menuAdapter.notifyItemChanged(index);
            }
            // Ids 27 and 28 also exclude each other. Here the partner row is refreshed only if it
            // was actually on.
            if (menuAdapter.getData().get(position).getId() == 27 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(28);
                if (menuAdapter.getData().get(index).isChecked()) {
                    menuAdapter.getData().get(index).setChecked(false);
                    menuAdapter.notifyItemChanged(index);
                }
            }
            if (menuAdapter.getData().get(position).getId() == 28 && menuAdapter.getData().get(position).isChecked()) {
                int index = activity.indexOfMenuId(27);
                if (menuAdapter.getData().get(index).isChecked()) {
                    menuAdapter.getData().get(index).setChecked(false);
                    menuAdapter.notifyItemChanged(index);
                }
            }
            // The tapped row is refreshed last, after all partner rows, so it shows the new state.
            menuAdapter.notifyItemChanged(position);
            return;
        }
        // Id 25 only: tapping it while on turns it off without opening anything.
        if (menuAdapter.getData().get(position).isChecked()) {
            menuAdapter.getData().get(position).setChecked(false);
            menuAdapter.notifyItemChanged(position);
            return;
        }
        // Tapping id 25 while off hands the clip path, duration, segment limits, re-compare
        // interval and similarity to PlaybackActivity under request code 1115. The item stays
        // unchecked here.
        int playbackZero = PlaybackActivity.zero;
        String videoPath = activity.videoPath;
        long duration = activity.videoDuration;
        long minDuration = activity.segmentIntervalMin;
        long maxDuration = activity.segmentTimesMax;
        long compareInterval = activity.segmentIntervalAgainMin;
        double similarity = activity.segmentIntervalSimilar;
        Intent playbackIntent = new Intent(activity, PlaybackActivity.class);
        playbackIntent.putExtra("video_path", videoPath);
        playbackIntent.putExtra("video_duration", duration);
        playbackIntent.putExtra("min_duration", minDuration);
        playbackIntent.putExtra("max_duration", maxDuration);
        playbackIntent.putExtra("compare_interval", compareInterval);
        playbackIntent.putExtra("similarity", similarity);
        activity.startActivityForResult(playbackIntent, 1115);
    }
}
