// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMContactManager: each
// user's blacklist, kept in memory; EMChatManager drops messages from users on it.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    private final Map<String, List<String>> blackLists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public synchronized List<String> getBlackListUsernames() {
        List<String> list = blackLists.get(client.getCurrentUser());
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    synchronized boolean hasBlacklisted(String user, String other) {
        List<String> list = blackLists.get(user);
        return list != null && list.contains(other);
    }

    /**
     * Unlike the SDK, which records the blacklist on the chat server for the account, this stub
     * ignores both and keeps the list only in memory, per signed-in user.
     */
    public synchronized void addUserToBlackList(String userName, boolean both) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        List<String> list = blackLists.get(user);
        if (list == null) {
            list = new ArrayList<>();
            blackLists.put(user, list);
        }
        if (!list.contains(userName)) {
            list.add(userName);
        }
    }

    public synchronized void removeUserFromBlackList(String userName) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        List<String> list = blackLists.get(user);
        if (list != null) {
            list.remove(userName);
        }
    }
}
