// Stand-in for SVGAPlayer's parser (JitPack only; an animation renderer). It reads the asset and
// takes the frame rate and frame count from it: a 2.x file (zlib-compressed protobuf, params in
// field 2: fps 3, frames 4) or a 1.x zip (movie.spec JSON). Missing or unreadable assets report
// onError. The answer is posted to the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity;
        // The asset is read and parsed on the calling thread, and only the callback is posted to
        // the main thread; the real parser does this work on its own background executor.
        try (InputStream in = context.getAssets().open(name)) {
            entity = parse(readAll(in));
        } catch (Exception e) {
            entity = null;
        }
        SVGAVideoEntity result = entity;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) callback.onError();
            else callback.onComplete(result);
        });
    }

    private static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8))
                                .getJSONObject("movie");
                        return new SVGAVideoEntity(movie.getInt("fps"), movie.getInt("frames"));
                    }
                }
            }
            throw new IOException("no movie.spec");
        }
        byte[] movie = readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long key = varint(movie, pos);
            if ((key & 7) == 2 && key >> 3 == 2) {
                int len = (int) varint(movie, pos);
                int end = pos[0] + len, fps = 0, frames = 0;
                while (pos[0] < end) {
                    long k = varint(movie, pos);
                    int field = (int) (k >> 3);
                    if ((k & 7) == 0) {
                        long v = varint(movie, pos);
                        if (field == 3) fps = (int) v;
                        else if (field == 4) frames = (int) v;
                    } else skip(movie, pos, (int) (k & 7));
                }
                return new SVGAVideoEntity(fps, frames);
            }
            skip(movie, pos, (int) (key & 7));
        }
        throw new IOException("no movie params");
    }

    private static void skip(byte[] b, int[] pos, int wireType) throws IOException {
        switch (wireType) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: int len = (int) varint(b, pos); pos[0] += len; break;
            case 5: pos[0] += 4; break;
            default: throw new IOException("bad wire type " + wireType);
        }
    }

    private static long varint(byte[] b, int[] pos) throws IOException {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) throw new IOException("truncated");
            int x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return v;
        }
        throw new IOException("bad varint");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
