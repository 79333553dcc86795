// Stand-in for Easemob's EMChatManager: the conversations held (none, as nothing is received).
package com.hyphenate.chat;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> mConversations = new Hashtable<>();

    public Map<String, EMConversation> getAllConversations() {
        return mConversations;
    }
}
