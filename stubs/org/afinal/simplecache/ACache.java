// Stand-in for ASimpleCache's ACache (not served): a file cache with one file per key under the
// app's cacheDir/ACache. Each file holds a first line with the expiry time in milliseconds (0 for
// none) and then the value: text, a serialized object, or a PNG. An expired entry reads as null
// and is removed. getCache() and getImageCache() use the application context kept by the first
// get(Context); images go to their own folder, cacheDir/ACache_image.
package org.afinal.simplecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Unlike ASimpleCache, which evicts the least recently used files once its size limit is passed,
 * this stub sets no size or count limit and never evicts, so an entry without a saveTime stays
 * until it is removed.
 */
public class ACache {
    public static final int TIME_DAY = 60 * 60 * 24;

    private static final HashMap<String, ACache> INSTANCES = new HashMap<String, ACache>();
    private static Context sAppContext;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache getCache() {
        return get(sAppContext, "ACache");
    }

    public static ACache getImageCache() {
        return get(sAppContext, "ACache_image");
    }

    private static synchronized ACache get(Context ctx, String folder) {
        if (sAppContext == null) {
            sAppContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        File dir = new File(ctx.getCacheDir(), folder);
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8), -1);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /** Keeps the value for saveTime seconds. */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray(), -1);
    }

    public void put(String key, byte[] value) {
        write(key, value, -1);
    }

    public byte[] getAsBinary(String key) {
        return read(key);
    }

    /** True while the key holds a value that has not expired. */
    public boolean haveCache(String key) {
        return read(key) != null;
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        try {
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // ASimpleCache names each file by the key's hashCode, so files it wrote are not found
            // under these MD5 hex names.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        long expiry = saveTime < 0 ? 0 : System.currentTimeMillis() + saveTime * 1000L;
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write((expiry + "\n").getBytes(StandardCharsets.UTF_8));
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] all = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(all);
            } finally {
                in.close();
            }
            int newline = 0;
            while (newline < all.length && all[newline] != '\n') {
                newline++;
            }
            long expiry = Long.parseLong(new String(all, 0, newline, StandardCharsets.US_ASCII));
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            byte[] data = new byte[all.length - newline - 1];
            System.arraycopy(all, newline + 1, data, 0, data.length);
            return data;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
