// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMVoiceMessageBody: the
// recording of a voice message and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
