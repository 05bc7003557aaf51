// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMImageMessageBody: the
// image file of an image message.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
