// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMConversation: one
// conversation's messages in memory. getAllMessages() is the part loaded for display (all of it
// while logged in; after a new login only the last message until loadMoreMsgFromDB pages in older
// ones); getAllMsgCount() counts the whole history.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> history = new ArrayList<>();
    /** Index of the first message of history that is loaded. */
    private int loadedFrom;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String getUserName() {
        return id;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    synchronized void insertMessage(EMMessage message) {
        if (!history.contains(message)) {
            history.add(message);
        }
    }

    synchronized void unloadAllButLast() {
        loadedFrom = Math.max(0, history.size() - 1);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : history) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(history.subList(loadedFrom, history.size()));
    }

    public synchronized int getAllMsgCount() {
        return history.size();
    }

    public synchronized EMMessage getLastMessage() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    /** Loads up to pageSize messages older than startMsgId (all the newest ones when it is null). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = history.size();
        if (startMsgId != null) {
            EMMessage start = getMessage(startMsgId);
            end = start == null ? 0 : history.indexOf(start);
        }
        int begin = Math.max(0, end - pageSize);
        loadedFrom = Math.min(loadedFrom, begin);
        return new ArrayList<>(history.subList(begin, end));
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : history) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : history) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            int index = history.indexOf(message);
            history.remove(index);
            if (index < loadedFrom) {
                loadedFrom--;
            }
        }
    }
}
