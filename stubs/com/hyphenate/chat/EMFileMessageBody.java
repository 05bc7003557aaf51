// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMFileMessageBody: a body
// that carries a file. Without a chat server nothing is uploaded: the file stays at its local path.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
        fileName = file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
