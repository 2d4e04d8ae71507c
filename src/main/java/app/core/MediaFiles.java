/*
 * Caches remote material in the app's external files folder and copies files into the shared media
 * collections. fetchMedia and downloadBitmap both go through download, which looks the address up
 * in today's folder with getLocalPath. On a hit it answers at once on the caller's thread; on a
 * miss it starts a new thread for the type's download task, and the listener then hears from that
 * thread. saveFileToGallery is the shared last step when a file should also reach the gallery.
 * deleteExpiredCache clears every day folder except today's.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cj.common.jni.JNIUtil;
import com.cj.common.lifecycle.CommonApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Material files: downloads into the app's dated folders (file name = md5 of the address) and
 * saves into the gallery. Types: 0 picture, 1 or 2 video, 3 audio.
 */
public final class MediaFiles {

    /** Callbacks of a download or gallery save; they may run on a worker thread. */
    public interface DownloadListener {
        /** A download that broke off (network error). */
        void onStart();

        /**
         * ImageDownloadTask reports 100 once the bytes are on disk.
         */
        void onProgress(int progress);

        /** path is the local file; saved is true once it is in the gallery. */
        void onDownloaded(int type, String path, boolean saved);

        void onFailed();
    }

    public interface SaveCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(int code, String savedPath, boolean success);

        void onFailure();
    }

    /**
     * Gives the static helpers the application context, so callers don't need to pass one.
     */
    private static Context context() {
        return CommonApplication.Companion.getContext();
    }

    /**
     * Creates the folder if needed and ends the path with a separator, so callers can append a
     * file name directly.
     */
    public static String getDirPath(String name) {
        File dir = new File(context().getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * Formatting the day with Locale.US keeps the folder name eight ASCII digits whatever the
     * device language. Each calendar day gets its own subfolder, which deleteExpiredCache removes
     * later.
     */
    public static String getDatedDirPath(String name) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File dir = new File(getDirPath(name), day);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static String getVideoDirPath() {
        return getDirPath("video");
    }

    /**
     * Type 0 maps to image and 3 to audio; every other value, including 1 and 2, falls to video.
     * extension below follows the same split.
     */
    private static String dirName(int type) {
        return type == 0 ? "image" : type == 3 ? "audio" : "video";
    }

    private static String extension(int type) {
        return type == 0 ? ".jpg" : type == 3 ? ".mp3" : ".mp4";
    }

    /** The cached file of this address, or "" when it was not downloaded (today, when dated). */
    public static String getLocalPath(int type, String url, boolean dated) {
        String dir = dated ? getDatedDirPath(dirName(type)) : getDirPath(dirName(type));
        // For example, type 3 with dated true looks for audio/<today>/<md5>.mp3. A file fetched on
        // an earlier day is not found here and is downloaded again.
        File file = new File(dir, JNIUtil.md5(url.getBytes(StandardCharsets.UTF_8)) + extension(type));
        return file.exists() ? file.getPath() : "";
    }

    /** Gets the file of url into the app's folder (cached files are reused); not into the gallery. */
    public static void fetchMedia(String url, int type, DownloadListener listener) {
        download(url, type, false, listener);
    }

    /** Downloads url and saves it into the gallery. */
    public static void downloadBitmap(String url, boolean isVideo, DownloadListener listener) {
        download(url, isVideo ? 1 : 0, true, listener);
    }

    private static void download(String url, int type, boolean toGallery, DownloadListener listener) {
        // Cache lookups use today's folder, which matches where the download tasks write.
        String local = getLocalPath(type, url, true);
        if (!local.isEmpty()) {
            if (toGallery) {
                saveFileToGallery(new File(local), type, listener);
            } else {
                // A cache hit without the gallery step reports saved as false, the same as a fresh
                // download that is only kept locally.
                listener.onDownloaded(type, local, false);
            }
            return;
        }
        // Type 3 gets the audio task, which takes no gallery flag. Type 0 gets the image task, and
        // any other type gets the video task.
        Runnable task = type == 3 ? new AudioDownloadTask(listener, url)
                : type == 0 ? new ImageDownloadTask(listener, url, toGallery)
                : new VideoDownloadTask(listener, url, toGallery);
        // Each download gets its own new thread; no pool is used.
        new Thread(task).start();
    }

    /** Copies file into the shared Pictures, Movies or Music collection. */
    public static void saveFileToGallery(File file, int type, DownloadListener listener) {
        ContentResolver resolver = context().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Below API 29 the ContentValues go unused, because the copy is written straight into the
        // public folder.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            // Before scoped storage the file is copied into the public folder and scanned.
            String dir = type == 0 ? Environment.DIRECTORY_PICTURES : type == 3 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES;
            // The target keeps the cached file's md5-based name.
            File target = new File(Environment.getExternalStoragePublicDirectory(dir), file.getName());
            try (InputStream in = new FileInputStream(file); OutputStream out = new java.io.FileOutputStream(target)) {
                copy(in, out);
            } catch (Exception e) {
                listener.onFailed();
                return;
            }
            android.media.MediaScannerConnection.scanFile(context(), new String[]{target.getPath()}, null, null);
            // In both branches the reported path is the app's own copy, not the public one.
            listener.onDownloaded(type, file.getPath(), true);
            return;
        }
        Uri collection;
        // The type sets the MIME type, the relative folder and the collection together, so all
        // three always agree.
        if (type == 0) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 3) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        try {
            Uri uri = resolver.insert(collection, values);
            // insert returns null when the provider refuses the row, and that is reported as a
            // failure.
            if (uri == null) {
                listener.onFailed();
                return;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                copy(in, out);
            }
            listener.onDownloaded(type, file.getPath(), true);
        } catch (Exception e) {
            listener.onFailed();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /** Drops the dated download folders of earlier days. */
    public static void deleteExpiredCache() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        for (String name : new String[]{"image", "video", "audio"}) {
            File[] days = new File(getDirPath(name)).listFiles();
            // listFiles returns null when the folder can't be read, and that type is skipped.
            if (days == null) continue;
            for (File day : days) {
                // Only folders are touched, so loose files in the base folder survive, such as
                // undated cache entries from getLocalPath with dated false.
                if (day.isDirectory() && !day.getName().equals(today)) {
                    File[] files = day.listFiles();
                    // A folder must be empty before delete can remove it, so its files are deleted
                    // one level deep first.
                    if (files != null) for (File f : files) f.delete();
                    day.delete();
                }
            }
        }
    }
}
