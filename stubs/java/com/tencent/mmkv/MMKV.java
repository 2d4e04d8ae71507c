/*
 * Values keep their Java type in the map, and every encode or remove rewrites the whole file
 * through a .tmp copy and a rename, returning false if that write fails. The real MMKV instead
 * appends to a memory-mapped file and stores no type information. Calling initialize() again drops
 * the cached default instance, so the next defaultMMKV() reloads the file from disk.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Tencent's MMKV (which needs its native library): the members the app calls, a
 * key-value map kept in memory and written through to rootDir/mmkv.default, read back on the
 * next start.
 */
public class MMKV {
    private static String rootDir;
    private static MMKV defaultInstance;

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    public static synchronized String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        new File(rootDir).mkdirs();
        defaultInstance = null;
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) defaultInstance = new MMKV(new File(rootDir, "mmkv.default"));
        return defaultInstance;
    }

    public synchronized boolean containsKey(String key) { return values.containsKey(key); }

    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return value == null ? remove(key) : put(key, value); }

    public boolean encode(String key, Parcelable value) {
        if (value == null) return remove(key);
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public synchronized boolean remove(String key) {
        values.remove(key);
        return save();
    }

    public int decodeInt(String key, int def) { return get(key, Integer.class, def); }
    public long decodeLong(String key, long def) { return get(key, Long.class, def); }
    public float decodeFloat(String key, float def) { return get(key, Float.class, def); }
    public boolean decodeBool(String key, boolean def) { return get(key, Boolean.class, def); }
    public double decodeDouble(String key, double def) { return get(key, Double.class, def); }
    public String decodeString(String key, String def) { return get(key, String.class, def); }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = get(key, byte[].class, null);
        if (bytes == null || tClass == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A key written as another type gives def here, so an int read back with decodeLong returns
     * the default; MMKV keeps no type and would decode the stored bytes as the requested type
     * instead.
     */
    private synchronized <T> T get(String key, Class<T> type, T def) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : def;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    // file: entry count, then per entry key, type tag, value
    private static final String TAGS = "ijfzdsp";

    private boolean save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                writeBytes(out, e.getKey().getBytes("UTF-8"));
                Object v = e.getValue();
                if (v instanceof Integer) { out.writeByte('i'); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeByte('j'); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeByte('f'); out.writeFloat((Float) v); }
                else if (v instanceof Boolean) { out.writeByte('z'); out.writeBoolean((Boolean) v); }
                else if (v instanceof Double) { out.writeByte('d'); out.writeDouble((Double) v); }
                else if (v instanceof String) { out.writeByte('s'); writeBytes(out, ((String) v).getBytes("UTF-8")); }
                else { out.writeByte('p'); writeBytes(out, (byte[]) v); }
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(bytes.toByteArray());
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        }
    }

    private void load() {
        if (!file.exists()) return;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int n = in.readInt(); n > 0; n--) {
                String key = new String(readBytes(in), "UTF-8");
                switch (TAGS.indexOf(in.readByte())) {
                    case 0: values.put(key, in.readInt()); break;
                    case 1: values.put(key, in.readLong()); break;
                    case 2: values.put(key, in.readFloat()); break;
                    case 3: values.put(key, in.readBoolean()); break;
                    case 4: values.put(key, in.readDouble()); break;
                    case 5: values.put(key, new String(readBytes(in), "UTF-8")); break;
                    default: values.put(key, readBytes(in));
                }
            }
        } catch (IOException e) {
            // a damaged file: keep what was read
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }
}
