package com.teldavio.xnsapp.huanxin.db;

import android.content.Context;

/**
 * Conversation extras kept on the device, by the peer's chat id.
 */
public class ConversationDao {

    private DbOpenHelper helper;

    public ConversationDao(Context context) {
        helper = DbOpenHelper.getInstance(context);
    }

    public void deleteConversation(String username) {
        helper.getWritableDatabase().delete("conversations", "username = ?", new String[]{username});
    }
}
