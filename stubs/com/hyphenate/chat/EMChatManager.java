// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager: no chat
// server. Each user's conversations are kept in memory while the app runs; sending files a message
// into its conversation, hands a copy to the recipient's conversation with the sender (their side,
// seen, and handed to the listeners, when they sign in on this device) and tells the message's
// callback and the listeners;
// receiveMessages is the connection's side, handing in messages that arrive for the current user.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new Hashtable<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Per user, what was filed for them while they were signed out, until they next sign in. */
    private final Map<String, List<EMMessage>> waiting = new Hashtable<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The current user's conversations (none are kept for nobody). */
    private synchronized Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        return user == null ? new Hashtable<String, EMConversation>() : conversationsOf(user);
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new Hashtable<>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    /**
     * After a login only the last message of each conversation is in memory again, and the
     * listeners are handed what arrived for the user while they were signed out.
     */
    void onLogin() {
        List<EMMessage> arrived;
        synchronized (this) {
            for (EMConversation conversation : conversations().values()) {
                conversation.unloadAllButLast();
            }
            arrived = waiting.remove(client.getCurrentUser());
        }
        if (arrived != null) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(arrived);
            }
        }
    }

    public EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        Map<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists && client.getCurrentUser() != null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations();
    }

    public void loadAllConversations() {
        conversations();
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        String user = client.getCurrentUser();
        if (user == null) {
            finish(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        EMMessageBody body = message.getBody();
        if (body instanceof EMFileMessageBody && !new File(((EMFileMessageBody) body).getLocalUrl()).exists()) {
            finish(message, EMError.FILE_NOT_FOUND, "file not found");
            return;
        }
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                ? EMConversation.EMConversationType.Chat
                : message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
        getConversation(message.getTo(), type, true).insertMessage(message);
        if (type == EMConversation.EMConversationType.Chat) {
            deliver(message);
        }
        finish(message, 0, null);
    }

    /**
     * The chat server's side: the recipient finds the message, unread, in their conversation with
     * the sender when they sign in, and the listeners are told of it then, unless the sender is on
     * their blacklist.
     */
    private synchronized void deliver(EMMessage message) {
        if (client.contactManager().hasBlacklisted(message.getTo(), message.getFrom())) {
            return;
        }
        Map<String, EMConversation> map = conversationsOf(message.getTo());
        EMConversation conversation = map.get(message.getFrom());
        if (conversation == null) {
            conversation = new EMConversation(message.getFrom(), EMConversation.EMConversationType.Chat);
            map.put(message.getFrom(), conversation);
        }
        EMMessage copy = message.receivedCopy();
        conversation.insertMessage(copy);
        List<EMMessage> list = waiting.get(message.getTo());
        if (list == null) {
            list = new ArrayList<>();
            waiting.put(message.getTo(), list);
        }
        list.add(copy);
    }

    private void finish(EMMessage message, int error, String desc) {
        message.setStatus(error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, desc);
            }
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * The connection's side: messages that arrived for the current user. Each goes, unread, into
     * the conversation with its sender; messages from users on the blacklist are dropped. The
     * listeners are told of what was taken in.
     */
    public void receiveMessages(List<EMMessage> messages) {
        if (client.getCurrentUser() == null) {
            return;
        }
        List<String> blackList = client.contactManager().getBlackListUsernames();
        List<EMMessage> taken = new ArrayList<>();
        for (EMMessage message : messages) {
            if (blackList.contains(message.getFrom())) {
                continue;
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
            taken.add(message);
        }
        if (!taken.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(taken);
            }
        }
    }

    /** Downloads remoteUrl to localPath on a worker thread, reporting through callback. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(localPath);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onError(EMError.FILE_NOT_FOUND, "HTTP " + connection.getResponseCode());
                        return;
                    }
                    long total = connection.getContentLength();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), null);
                            }
                        }
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    file.delete();
                    callback.onError(EMError.NETWORK_ERROR, e.toString());
                }
            }
        }).start();
    }
}
