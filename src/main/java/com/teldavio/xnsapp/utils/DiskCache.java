/*
 * Maps each key to a file in one folder, named by the key's MD5 hash, so any key, however long or
 * full of slashes, gives a valid file name. Strings are stored as UTF-8 bytes and objects with
 * Java serialization. The two formats differ, so a key must be read back with the getter that
 * matches how it was written. Writes that fail are printed and dropped, and reads that fail return
 * null, so callers see a failure the same way as a miss.
 */
package com.teldavio.xnsapp.utils;

import java.io.ByteArrayOutputStream;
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

/**
 * Strings and serializable objects kept in files of one folder, one file per key (usually the
 * request URL whose answer is kept). A missing or unreadable entry reads as null.
 */
public class DiskCache {
    private final File dir;

    protected DiskCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static DiskCache create(File dir) {
        return new DiskCache(dir);
    }

    private File file(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // The 128-bit digest as 32 lowercase hex digits, zero-padded on the left so every file
            // name has the same length.
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A value whose static type is String takes the other put and is stored as text, not as a
     * serialized object.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists())
            return null;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                bytes.write(buf, 0, n);
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String get(String key) {
        return getAsString(key);
    }

    /**
     * A key stored as text fails to deserialize here and reads as null.
     */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists())
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }
}
