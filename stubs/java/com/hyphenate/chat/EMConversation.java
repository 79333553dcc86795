// Stand-in for Easemob's EMConversation: a conversation's messages.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    /**
     * Always empty here, while real conversations hold their messages.
     */
    private final List<EMMessage> mMessages = new ArrayList<>();

    public List<EMMessage> getAllMessages() {
        return mMessages;
    }

    public EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }
}
