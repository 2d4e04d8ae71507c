/*
 * Shares images or text to the app with package com.tencent.mm through explicit ACTION_SEND
 * intents, and can also launch that app. Every share first checks its inputs and calls
 * isWxInstalled(), which shows its own toast when the app is absent. Image shares turn file paths
 * into MediaStore content URIs through getUri() and getImageContentUri(), which look up or insert
 * a row. A null URI ends a single-image share with an error toast. All methods are static, so the
 * singleton from getInstance() holds no state.
 */
package com.cj.common.tools;


import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cj.common.log.CJLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//微信分享
/**
 * 单例模式
 */
public class WxUtil {

    /**
     * The holder class is loaded, and the instance made, only on the first getInstance() call; the
     * JVM runs that initialization once even under concurrent calls.
     */
    public static class SingletonHolder {
        private static WxUtil INSTANCE = new WxUtil();

        private SingletonHolder() {
        }
    }

    private WxUtil() {
    }

    // 查询图片对应的ContentUri，不存在时插入一条记录
    public static Uri getImageContentUri(Context context, String imagePath) {
        // Matches rows whose DATA column equals the given path exactly, so a path written
        // differently finds no row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row's id is used.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a new one is inserted only when the file exists.
            // insert() may still return null.
            if (new java.io.File(imagePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                // Registers the path as a new image row and returns the URI from insert() as the
                // result.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static WxUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Uri getUri(Context context, String path) {
        Uri uri = null;
        File file = new File(path);
        // From Android 10 on, except on the one model isSpecialModels10() picks, the lookup
        // ignores the file's own folder: /sdcard/app/a.jpg is looked up as a.jpg in the public
        // DCIM directory. Any exception there leaves the result null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (isSpecialModels10()) {
                    uri = getImageContentUri(context, path);//这里获取的是ContentUri
                } else {
                    uri = getImageContentUri(context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + file.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            uri = getImageContentUri(context, path);
        }
        return uri;
    }

    /**
     * 分享单个图片到朋友圈
     *
     * @param desc    描述
     */
    public static void imgShareToPlace(Context context, File imgPath, String desc) {
        // Missing input or an absent app ends the share silently, apart from the toast from
        // isWxInstalled().
        if (context == null || imgPath == null) {
            return;
        }
        if (!isWxInstalled(context)) {
            return;
        }
        Uri uri = getUri(context, imgPath.getPath());
        // The context is cast to Activity here, so callers must pass an Activity for the error
        // toast to run on its UI thread.
        if (uri == null) {
            ((Activity) context).runOnUiThread(() -> showShareToPlaceError(context));
            return;
        }
        Intent intent = new Intent();
        // The explicit component sends the image straight to the timeline screen, not to the
        // ShareImgUI screen used by imgShareToMsg.
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(desc)) {
            // The caption travels in the Kdescription extra and is left out when desc is empty.
            intent.putExtra("Kdescription", desc);
        }
        context.startActivity(intent);
    }

    static public void showShareToPlaceError(Context context) {
        CJToast.Companion.toast("系统读取图片信息失败", context);
    }

    /**
     * 分享图片到朋友圈
     */
    public static void imgListShareToPlace(Context context, File imgPaths) {
        // Shares a single file, with an empty description, so no caption extra is added.
        imgShareToPlace(context, imgPaths, "");
    }

    /**
     * 分享单图片给朋友
     */
    public static void imgShareToMsg(Context context, File imgPath) {
        if (context == null || imgPath == null) {
            return;
        }
        if (!isWxInstalled(context)) {
            return;
        }
        Uri uri = getUri(context, imgPath.getPath());
        if (uri == null) {
            ((Activity) context).runOnUiThread(() -> showShareToMsgError(context));
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(intent);
    }

    static public void showShareToMsgError(Context context) {
        CJToast.Companion.toast("系统读取图片信息失败", context);
    }

    /**
     * 支持多图给朋友,不支持消息描述
     */
    public static void imgListShareToMsg(Context context, List<File> imgPaths) {
        // A null or empty list returns before the install check, so no toast is shown.
        if (context == null || (imgPaths == null || imgPaths.isEmpty())) {
            return;
        }
        if (!isWxInstalled(context)) {
            return;
        }

        ArrayList<Uri> uriList = new ArrayList<>();
        for (File filePath : imgPaths) {
            // Each file gets one retry after a 300 ms pause on the calling thread, and a file that
            // still fails is dropped. For example, three files where the second fails twice give
            // two URIs and an ACTION_SEND_MULTIPLE share.
            Uri imageUri = getUri(context, filePath.getPath());
            if (imageUri != null) {
                uriList.add(imageUri);
            } else {
                // indexOf reports the first equal entry, so a repeated file logs the earlier
                // position.
                CJLog.Companion.e("获取失败重新获取图片" + imgPaths.indexOf(filePath));
                //尝试重新获取一次图片
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                imageUri = getUri(context, filePath.getPath());
                CJLog.Companion.e("获取失败重新获取图片:" + imageUri);
                if (imageUri != null) {
                    uriList.add(imageUri);
                }
                CJLog.Companion.e("获取失败重新获取图片end");
            }
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        // If no file resolved, nothing is sent and no error toast appears.
        if (uriList.size() == 0) return;

        intent.setComponent(comp);
        intent.setType("image/*");
        // One URI is sent as a single EXTRA_STREAM; two or more are sent as an ArrayList under the
        // same key.
        if (uriList.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        } else if (uriList.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);//发送多个
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);//uriList多张图片的集合
        }
        context.startActivity(intent);
    }

    /**
     * 分享文字到微信对话
     *
     * @param context Context
     * @param text    描述
     */
    public static void shareTextToWxMsg(Context context, String text) {
        // Empty text does nothing, and the install check runs only for non-empty text.
        if (context != null && !TextUtils.isEmpty(text)) {
            if (!isWxInstalled(context)) {
                return;
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            // Text goes to the same ShareImgUI screen as images, as plain text in EXTRA_TEXT.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(intent);

        }
    }


    /**
     * 分享文字到朋友圈
     */
    public static void shareTextToWxPlace(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (!isWxInstalled(context)) {
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);
        context.startActivity(intent);
    }


    /**
     * 打开微信
     */
    public static void openWechart(Context context) {
        if (context == null) {
            return;
        }
        if (!isWxInstalled(context)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        // This may return null, for example when the package has no launcher activity; then a
        // failure toast is shown.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the app.
        resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent == null) {
          CJToast.Companion.toast("跳转失败", context);
            return;
        }
        // Only the component is taken from the launch intent and placed in the fresh MAIN/LAUNCHER
        // intent.
        resolveIntent.setComponent(intent.getComponent());
        try {
            context.startActivity(resolveIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信是否安装
     */
    public static Boolean isWxInstalled(Context context) {
        // When the app is absent, the toast is posted to the main thread.
        boolean flag = isInstalledPackage(context, "com.tencent.mm");
        if (!flag) {
            // Posting to the main looper lets the toast appear even when the check runs on a
            // background thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  CJToast.Companion.toast("请先安装微信客户端", context);
                }
            });
            return false;
        }
        return true;
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        PackageInfo packageInfo = null;
        // A null context or an unknown package both give false; NameNotFoundException is caught
        // and only printed.
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo != null;
    }

    /**
     * 是否启用Android10适配
     */
    private static boolean isSpecialModels10() {
        // Returns true only when the release string starts with "10" and the model equals
        // JSN-AL00a, ignoring case. For example, release "10" with model "jsn-al00a" gives true;
        // release "11" gives false, and so does "10" on any other model.
        String sysVersion = Build.VERSION.RELEASE;

        //指定的机型用uri
        if (!TextUtils.isEmpty(sysVersion)) {
            if (sysVersion.startsWith("10")) {
                if ("JSN-AL00a".equalsIgnoreCase(Build.MODEL)) {
                    return true;
                }
            }
        }
        return false;

    }
}
