// Stand-in for the Tencent UGC SDK's video info reader (com.tencent.liteav:LiteAVSDK_UGC, not
// served): the bitrate comes from MediaMetadataRetriever, or from the system's `ffprobe` where that
// has none (as on the JVM).
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.InputStream;

public final class TXVideoInfoReader {
    private static TXVideoInfoReader instance;

    private TXVideoInfoReader() {
    }

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (instance == null) instance = new TXVideoInfoReader();
        return instance;
    }

    /** Null when the file's bitrate can't be read. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        long bps = fromRetriever(path);
        if (bps <= 0) bps = fromFfprobe(path);
        if (bps <= 0) return null;
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.bitrate = (int) (bps / 1000);
        return info;
    }

    private static long fromRetriever(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    private static long fromFfprobe(String path) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=bit_rate",
                    "-of", "default=nw=1:nk=1", path).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out;
            try (InputStream in = probe.getInputStream()) {
                out = new String(in.readAllBytes()).trim();
            }
            return probe.waitFor() == 0 ? Long.parseLong(out) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
