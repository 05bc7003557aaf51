// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.PathUtil: the folders where
// the current user's chat images and voice recordings are kept, under the app's files folder.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File imagePath;
    private File voicePath;

    public static PathUtil getInstance() {
        return instance;
    }

    /** Called by EMClient at init (user null) and at each login. */
    public synchronized void initDirs(Context context, String user) {
        File base = new File(new File(context.getFilesDir(), "hyphenate"), user == null ? "anonymous" : user);
        imagePath = new File(base, "image");
        voicePath = new File(base, "voice");
    }

    public synchronized File getImagePath() {
        imagePath.mkdirs();
        return imagePath;
    }

    public synchronized File getVoicePath() {
        voicePath.mkdirs();
        return voicePath;
    }
}
