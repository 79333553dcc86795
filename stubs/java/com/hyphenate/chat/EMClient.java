// Stand-in for Easemob's EMClient (chat service): no server here, so no conversations.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager mChatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
