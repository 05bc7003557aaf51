package com.teldavio.xnsapp.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests: image files written to a folder and listed as rows
 * (path, folder name, width, height), newest first, for any query of the "media" authority.
 */
public class MediaRows extends ContentProvider {
    private final List<Object[]> rows = new ArrayList<>();

    /** Registers the rows as the media store. */
    public static MediaRows install() {
        return Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    /** Writes an image file into dir/folder and lists it; returns its path. */
    public String add(File dir, String folder, String name) throws IOException {
        File file = new File(new File(dir, folder), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        rows.add(0, new Object[]{file.getAbsolutePath(), folder, 100, 100});
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
        for (Object[] row : rows)
            cursor.addRow(row);
        return cursor;
    }

    /** A scan (the framework's, of a file:// camera output in an app targeting SDK 23) answers the file's own URI. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
