/*
 * Builds one render filter per media item of the manager, then hands over to the audio-duration
 * check. In mode 0 it walks mediaList in order: a photo (type 0) becomes a LutFilterRenderer and a
 * video (type 1) becomes a TransitionRenderer. Each gets random warp regions and, after the first
 * item, a transition from the previous item's last frame, and is added to the renderer's filters
 * and to drawables. Items with non-blank text also get a rendered text bitmap wrapped in a
 * BitmapBeautyFilter, stored in overlays under the item's index. Afterwards AudioDurationCheck
 * mode 0 is posted on the manager's handler, while any other mode calls startEncoding.
 */
package app.audio.join;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.drareto.sv_service.joiner.MediaInfo;
import com.cj.common.extention.IntExtentionKt;
import com.cj.common.log.CJLog;
import com.cj.common.tools.DensityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

import app.render.BitmapBeautyFilter;
import app.render.LutFilterRenderer;
import app.render.TransitionRenderer;
import coroutines.ByteFormatter;
import font.FontLoader;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import app.view.RenderView;
import kotlin.text.StringsKt;
import utils.ViewUtils;

public final class OverlayBuildTask implements Runnable {

        /**
         * Selects the branch in run: 0 builds all filters, and anything else starts encoding at
         * once.
         */
        public final int mode;

        public final VideoJoinManager owner;

        public OverlayBuildTask(VideoJoinManager videoJoinManager, int mode) {
            this.mode = mode;
            this.owner = videoJoinManager;
        }

        /**
         * Expands a three-digit hex colour such as "#abc" to "#aabbcc", because Color.parseColor
         * does not accept the three-digit form; any string whose length is not 4 comes back
         * unchanged, so "#ffffff" passes through as is.
         */
        private static String expandShortHex(String color) {
            if (color.length() != 4) {
                return color;
            }
            return "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
        }

        @Override
        public final void run() {
            switch (mode) {
                case 0:
                    VideoJoinManager manager = owner;
                    // index is the position in mediaList; it keys overlays, picks the previous
                    // item for transitions, and marks the first item, which gets no flip and no
                    // transition.
                    int index = 0;

                    Iterator<MediaInfo> it = manager.mediaList.iterator();

                    while (it.hasNext()) {
                        MediaInfo next = it.next();
                        int nextIndex = index + 1;

                        MediaInfo info = next;

                        CJLog.Companion companion = CJLog.Companion;
                        StringBuilder logLine = new StringBuilder("hhh,处理第").append(index).append("个视频,durantion=");
                        logLine.append(info.getDuration());
                        logLine.append(",path=");
                        logLine.append(info.getPath());
                        companion.i(logLine.toString());

                        int mediaType = info.getType();
                        if (mediaType == 0) { // Photo
                            companion.i("aaa 处理图片:" + info.getPath());

                            // decodeFile returns null for an unreadable file; requireNonNull then
                            // throws, which ends run before the audio check is posted.
                            Bitmap bitmap = BitmapFactory.decodeFile(info.getPath());
                            Objects.requireNonNull(bitmap);

                            LutFilterRenderer lutRen = new LutFilterRenderer(bitmap);
                            lutRen.setImageWidth(bitmap.getWidth());
                            lutRen.setImageHeight(bitmap.getHeight());
                            // Kotlin ranges are inclusive: ranLut is 0, 1 or 2 and picks the side
                            // of the first warp region, with 0 leaving it unset; ranSw1 is 4 to 10
                            // and sizes the second region.
                            int ranLut = RangesKt.random(new IntRange(0, 2), Random.Default);
                            int ranSw1 = RangesKt.random(new IntRange(4, 10), Random.Default);

                            // Items with layout type 2 are flipped, except the very first item.
                            if (ViewUtils.getLayoutType(info) == 2 && index != 0) {
                                lutRen.setCameraFlip(true);
                            }
                            // Only items after the first get a transition. The incoming frame
                            // comes from the previous item, decoded if it is a photo or grabbed if
                            // it is a video. Any other type leaves fromBitmap unset, but tType
                            // is still picked.
                            if (index > 0) {
                                MediaInfo prevInfo = manager.mediaList.get(index - 1);
                                MediaInfo info2 = prevInfo;
                                int type = info2.getType();
                                if (type != 0) {
                                    if (type == 1) {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        try {
                                            retriever.setDataSource(info2.getPath());
                                            // getFrameAtTime takes microseconds, so the duration
                                            // is scaled by 1000 to grab the frame at the end of
                                            // the previous item.
                                            lutRen.setFromBitmap(retriever.getFrameAtTime(1000 * info2.getDuration()));
                                        } finally {
                                            try { retriever.release(); } catch (java.io.IOException ignored) { } // release() declares IOException from SDK 33 on
                                        }
                                    }
                                } else {
                                    lutRen.setFromBitmap(BitmapFactory.decodeFile(info2.getPath()));
                                }
                                // Photo transitions pick type 1 to 3, while video ones pick 1 to
                                // 4.
                                lutRen.setTType(RangesKt.random(new IntRange(1, 3), Random.Default));
                            }

                            // The first warp region is 0.2 wide and sits at x 0 for ranLut 1 or x
                            // 0.8 for ranLut 2. Layout type 1 keeps y at 0, layout type 2 moves it
                            // to 1 minus its height, and any other layout type leaves it unset.
                            int layoutType = ViewUtils.getLayoutType(info);
                            if (layoutType != 1) {
                                if (layoutType == 2) {
                                    if (ranLut != 1) {
                                        if (ranLut == 2) {
                                            lutRen.setSw1StartX(0.8F);
                                            // Height 0.2 × width ÷ height keeps the region square
                                            // in pixels: for 720×1280 output it is 0.1125 of the
                                            // height, 144 pixels, the same as 0.2 of 720, and y
                                            // becomes 0.8875.
                                            float sw1h = (0.2F * manager.outputWidth) / manager.outputHeight;
                                            lutRen.setSw1StartY(1 - sw1h);
                                            lutRen.setSw1Width(0.2F);
                                            lutRen.setSw1Height(sw1h);
                                            // Level is 2 to 6 times -2, so an even value from -4
                                            // to -12.
                                            lutRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                        }
                                    } else {
                                        lutRen.setSw1StartX(0.0F);
                                        float sw1h = (0.2F * manager.outputWidth) / manager.outputHeight;
                                        lutRen.setSw1StartY(1 - sw1h);
                                        lutRen.setSw1Width(0.2F);
                                        lutRen.setSw1Height(sw1h);
                                        lutRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                    }
                                }
                            } else {
                                if (ranLut != 1) {
                                    if (ranLut == 2) {
                                        lutRen.setSw1StartX(0.8F);
                                        lutRen.setSw1StartY(0.0F);
                                        lutRen.setSw1Width(0.2F);
                                        lutRen.setSw1Height((0.2F * manager.outputWidth) / manager.outputHeight);
                                        lutRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                    }
                                } else {
                                    lutRen.setSw1StartX(0.0F);
                                    lutRen.setSw1StartY(0.0F);
                                    lutRen.setSw1Width(0.2F);
                                    lutRen.setSw1Height((0.2F * manager.outputWidth) / manager.outputHeight);
                                    lutRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                }
                            }

                            // The second region is centred and square in pixels. For ranSw1 5,
                            // start y is -0.05 and the half height 0.55, so it spans -0.05 to
                            // 1.05; for 720×1280 the half width 0.55 × 1280 ÷ 720 is about 0.978,
                            // giving start x about -0.478 and width about 1.956, both 704 pixels
                            // per half.
                            float sw2h = ranSw1 / 100.0F * -1;
                            lutRen.setSw2StartY(sw2h);
                            float sw2Half = 0.5F - sw2h;
                            lutRen.setSw2Height(2.0F * sw2Half);
                            float sw2h2 = sw2Half * manager.outputHeight / manager.outputWidth;
                            lutRen.setSw2StartX(0.5F - sw2h2);
                            lutRen.setSw2Width(sw2h2 * 2.0F);
                            // Only photo renderers set slimWaist; the video branch sets the same
                            // regions without it.
                            lutRen.setSlimWaist(1);
                            // Level is 1 to 15 times -2, an even value from -2 to -30.
                            lutRen.setSw2Level(RangesKt.random(new IntRange(1, 15), Random.Default) * -1.0F * 2);

                            RenderView renderer = manager.renderer;
                            // With no render view the filter is still kept in drawables, so
                            // drawables holds one entry per photo or video item in list order, and
                            // items of other types add nothing.
                            if (renderer != null) {
                                renderer.filters.add(lutRen);
                            }
                            manager.drawables.add(lutRen);

                        } else if (mediaType == 1) { // video
                            companion.i(new Object[]{"aaa 处理视频:" + info.getPath() + ",时长:" + info.getDuration()});

                            Uri parse = Uri.fromFile(new File(info.getPath()));

                            // Width and height come from the file's metadata, fetched by two
                            // separate calls.
                            int videoH = ViewUtils.getVideoMetaData(manager.context, info.getPath()).getHeight();
                            int videoW = ViewUtils.getVideoMetaData(manager.context, info.getPath()).getWidth();

                            // Rotation comes from the container metadata; a missing value,
                            // unparsable text or any retriever failure leaves it at 0.
                            int orientation = 0;
                            {
                                String path = info.getPath();
                                Objects.requireNonNull(path);

                                try {
                                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                    String result;
                                    try {
                                        mediaMetadataRetriever.setDataSource(path);
                                        result = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    } finally {
                                        mediaMetadataRetriever.release();
                                    }
                                    if (result != null) {
                                        orientation = Integer.parseInt(result);
                                    }
                                } catch (Exception unused) {
                                    // orientation stays 0
                                }
                            }

                            TransitionRenderer videoRen = new TransitionRenderer(orientation, 3);
                            videoRen.setVideoWidth(videoW);
                            videoRen.setVideoHeight(videoH);

                            videoRen.setFrameListener(new DecoderStartLambda(manager, info, videoRen));

                            if (ViewUtils.getLayoutType(info) == 2 && index != 0) {
                                videoRen.setCameraFlip(true);
                            }

                            // This is the same previous-item frame as for photos, set with
                            // setBitmap instead, and the transition type ranges from 1 to 4.
                            if (index > 0) {
                                MediaInfo prevInfo = manager.mediaList.get(index - 1);
                                MediaInfo prev = prevInfo;

                                int type2 = prev.getType();
                                if (type2 != 0) {
                                    if (type2 == 1) {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        try {
                                            retriever.setDataSource(prev.getPath());
                                            videoRen.setBitmap(retriever.getFrameAtTime(1000 * prev.getDuration()));
                                        } finally {
                                            try { retriever.release(); } catch (java.io.IOException ignored) { } // release() declares IOException from SDK 33 on
                                        }
                                    }
                                } else {
                                    videoRen.setBitmap(BitmapFactory.decodeFile(prev.getPath()));
                                }

                                int transitionType = RangesKt.random(new IntRange(1, 4), Random.Default);
                                videoRen.setTType(transitionType);
                            }

                            // ranC and ranB play the roles of ranLut and ranSw1 in the photo
                            // branch, with the same ranges and placement rules.
                            int ranC = RangesKt.random(new IntRange(0, 2), Random.Default);
                            int ranB = RangesKt.random(new IntRange(4, 10), Random.Default);

                            int layoutType = ViewUtils.getLayoutType(info);
                            if (layoutType != 1) {
                                if (layoutType == 2) {
                                    if (ranC != 1) {
                                        if (ranC == 2) {
                                            videoRen.setSw1StartX(0.8F);
                                            float sw1h = (0.2F * manager.outputWidth) / manager.outputHeight;
                                            videoRen.setSw1StartY(1 - sw1h);
                                            videoRen.setSw1Width(0.2F);
                                            videoRen.setSw1Height(sw1h);
                                            videoRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                        }
                                    } else {
                                        videoRen.setSw1StartX(0.0F);
                                        float sw1h = (0.2F * manager.outputWidth) / manager.outputHeight;
                                        videoRen.setSw1StartY(1 - sw1h);
                                        videoRen.setSw1Width(0.2F);
                                        videoRen.setSw1Height(sw1h);
                                        videoRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                    }
                                }
                            } else {
                                if (ranC != 1) {
                                    if (ranC == 2) {
                                        videoRen.setSw1StartX(0.8F);
                                        videoRen.setSw1StartY(0.0F);
                                        videoRen.setSw1Width(0.2F);
                                        videoRen.setSw1Height((0.2F * manager.outputWidth) / manager.outputHeight);
                                        videoRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                    }
                                } else {
                                    videoRen.setSw1StartX(0.0F);
                                    videoRen.setSw1StartY(0.0F);
                                    videoRen.setSw1Width(0.2F);
                                    videoRen.setSw1Height((0.2F * manager.outputWidth) / manager.outputHeight);
                                    videoRen.setSw1Level(RangesKt.random(new IntRange(2, 6), Random.Default) * -1.0F * 2);
                                }
                            }

                            float sw2h = ranB / 100.0F * -1;
                            videoRen.setSw2StartY(sw2h);
                            float sw2Half = 0.5F - sw2h;
                            videoRen.setSw2Height(sw2Half * 2.0F);
                            float sw2h2 = sw2Half * manager.outputHeight / manager.outputWidth;
                            videoRen.setSw2StartX(0.5F - sw2h2);
                            videoRen.setSw2Width(sw2h2 * 2.0F);
                            videoRen.setSw2Level(RangesKt.random(new IntRange(1, 15), Random.Default) * -1.0F * 2);

                            RenderView renderView = manager.renderer;
                            if (renderView != null) {
                                renderView.filters.add(videoRen);
                            }
                            manager.drawables.add(videoRen);
                        }

                        // Text is drawn only when context is neither null nor blank, so
                        // whitespace-only text adds no overlay.
                        String context = info.getContext();
                        boolean isEmpty = context == null || StringsKt.isBlank(context);
                        if (!isEmpty) {
                            Context context1 = manager.context;
                            Integer fontType = info.getFontType();
                            Typeface rfz = FontLoader.getTypeface(context1, fontType != null ? fontType.intValue() : 0);

                            RelativeLayout relativeLayout = new RelativeLayout(manager.context);
                            // The container asks for 1080 wide and wrap-content height, but the
                            // UNSPECIFIED measure below sizes it to the text alone.
                            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(1080, -2));

                            TextView textWaterView = new TextView(manager.context);

                            // colorRgb holds text and background colours separated by a comma:
                            // "#f00,#000" gives text "#f00" and background "#000", and with no
                            // comma the background stays null.
                            String colorRgb = info.getColorRgb();
                            String textColor = colorRgb != null ? colorRgb.split(",")[0] : null;

                            String colorRgb2 = info.getColorRgb();
                            String bgColor = colorRgb2 != null && colorRgb2.split(",").length > 1 ? colorRgb2.split(",")[1] : null;

                            textWaterView.setText(info.getContext());
                            // 17 is Gravity.CENTER.
                            textWaterView.setGravity(17);
                            textWaterView.setTypeface(rfz);
                            // Padding is 4 dp left and right and 2 dp top and bottom.
                            textWaterView.setPadding(IntExtentionKt.getDp(4), IntExtentionKt.getDp(2), IntExtentionKt.getDp(4), IntExtentionKt.getDp(2));

                            // A missing or malformed text colour falls back to white. "red" fails
                            // the pattern and becomes "#ffffff", while null keeps textColor null
                            // and the parse line substitutes "#ffffff".
                            String currentTextColor = textColor == null ? "#ffffff" : textColor;
                            if (!Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(currentTextColor).matches()) {
                                textColor = "#ffffff";
                            }
                            textWaterView.setTextColor(Color.parseColor(textColor != null ? expandShortHex(textColor) : "#ffffff"));

                            // A background is set only for a valid three- or six-digit colour. A
                            // missing one maps to "#00ffffff", which has eight digits and fails
                            // the pattern, so the view keeps no background and expandShortHex
                            // never receives null.
                            String currentBgColor = bgColor == null ? "#00ffffff" : bgColor;
                            if (Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(currentBgColor).matches()) {
                                textWaterView.setBackgroundColor(Color.parseColor(expandShortHex(bgColor)));
                            }

                            DensityUtils.Companion densityUtils = DensityUtils.Companion;
                            Context ctx = manager.context;
                            Integer fontSize = info.getFontSize();
                            // Unit 0 is pixels, so the size in sp (default 20) is converted first
                            // with sp2px.
                            textWaterView.setTextSize(0, densityUtils.sp2px(ctx, fontSize != null ? fontSize.intValue() : 20));

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                            // 13 is RelativeLayout.CENTER_IN_PARENT.
                            params.addRule(13);
                            textWaterView.setLayoutParams(params);

                            relativeLayout.addView(textWaterView);
                            // measure with UNSPECIFIED specs and then layout must run before
                            // createBitmap: until layout, getWidth and getHeight are 0 and
                            // createBitmap would throw.
                            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                            relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

                            // ARGB_8888 keeps the alpha channel, so areas without a background
                            // colour stay transparent.
                            Bitmap textBitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);

                            relativeLayout.draw(new Canvas(textBitmap));

                            Objects.requireNonNull(textBitmap);

                            // The overlay is keyed by the item's mediaList index, not its position
                            // in drawables, and put replaces any entry already stored under that
                            // index.
                            int key = index;
                            HashMap<Integer, BitmapBeautyFilter> hashMap = manager.overlays;
                            Integer key2 = key;

                            BitmapBeautyFilter overlayRen = new BitmapBeautyFilter(textBitmap);
                            overlayRen.setBitmapWidth(textBitmap.getWidth());
                            overlayRen.setBitmapHeight(textBitmap.getHeight());

                            Integer fontPosition = info.getFontPosition();
                            // Position defaults to 1 when the item gives none.
                            overlayRen.setPosition(fontPosition != null ? fontPosition.intValue() : 1);

                            RenderView renderView2 = manager.renderer;
                            if (renderView2 != null) {
                                renderView2.filters.add(overlayRen);
                            }

                            hashMap.put(key2, overlayRen);
                        }
                        index = nextIndex;
                    }

                    // Posting to the handler runs the audio check on the handler's thread, after
                    // all filters and overlays for the list exist.
                    AudioDurationCheck runnable = new AudioDurationCheck(manager, 0);
                    manager.handler.post(runnable);
                    return;
                // Any mode other than 0 skips filter building.
                default:
                    VideoJoinManager joinManager = owner;
                    joinManager.startEncoding();
                    return;
            }
        }
    }
