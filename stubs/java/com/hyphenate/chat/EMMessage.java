// Stand-in for Easemob's EMMessage: a chat message.
package com.hyphenate.chat;

public class EMMessage {

    private long mMsgTime;

    public long getMsgTime() {
        return mMsgTime;
    }
}
