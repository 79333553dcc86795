/*
 * Builds the chat list from the chat SDK's conversations, newest first. It keeps only
 * conversations that have messages and pairs each with the time of its last message at the moment
 * it is read. It then sorts those pairs by that time and unwraps them into a plain list.
 */
package com.yf.ymyk.utils

import android.util.Pair
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import java.util.ArrayList
import java.util.Collections

object ConversationUtils{
    /**
     * 加载会话列表
     */
    fun loadConversationList(): List<EMConversation> {
        val chatManager = EMClient.getInstance().chatManager()
        val list = chatManager.allConversations
        //过滤掉messages size为0的conversation
        //保证Conversation在Sort过程中最后一条消息的时间不变
        val sortList: MutableList<Pair<Long, EMConversation>> = ArrayList()
        // Iterates while holding the map's own monitor, so other code that locks the same map
        // can't change it mid-loop.
        synchronized(list) {
            for (conversation in list.values) {
                if (conversation.allMessages.size != 0) {
                    sortList.add(
                            Pair(
                                    conversation.lastMessage.msgTime, conversation))
                }
            }
        }
        try {
            // If sorting throws, the error is only printed and the list is returned in map order.
            sortConversationByLastChatTime(sortList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val conversationList: MutableList<EMConversation> = ArrayList()
        for (sortItem in sortList) {
            conversationList.add(sortItem.second)
        }
        return conversationList
    }


    /**
     * 根据最后一条消息的时间排序
     *
     */
    private fun sortConversationByLastChatTime(conversationList: List<Pair<Long, EMConversation>>) {
        // Descending by time: for times 100 and 200, con2 = 200 > con1 = 100 gives 1, so the 200
        // conversation comes first.
        Collections.sort(conversationList, Comparator { con1, con2 ->
            if (con1.first == con2.first) {
                0
            } else if (con2.first!! > con1.first!!) {
                1
            } else {
                -1
            }
        })
    }
}
