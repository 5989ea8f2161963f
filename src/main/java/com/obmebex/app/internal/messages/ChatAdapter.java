/*
 * Adapts the shared message list into chat rows. Each position is drawn with the own-message view
 * or the friend view according to isMine.
 */
package com.obmebex.app.internal.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes made by ChatActivity show after
     * notifyDataSetChanged.
     */
    private final List<UserMessage> messageList;
    private final Context context;

    public ChatAdapter(List<UserMessage> messageList, Context context) {
        this.messageList = messageList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public UserMessage getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so inserting an older page changes the id of every row already
        // shown.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return messageList.get(i).isMine ? getViewForMyself(i, view) : getViewForAFriend(i, view);
    }

    private View getViewForMyself(int i, View view) {
        MyselfMessageViewHolder holder;

        // A recycled view is reused only if it is already this class; otherwise a new one is built
        // through the generated subclass.
        if (view == null || !(view instanceof MyselfMessageViewHolder)) {
            holder = MyselfMessageViewHolder_.build(this.context);
        } else {
            holder = (MyselfMessageViewHolder) view;
        }

        holder.bind(messageList.get(i));
        return holder;
    }

    private View getViewForAFriend(int i, View view) {
        FriendMessageViewHolder holder;

        // The same reuse rule applies to friend rows, so a row that switches type gets a fresh
        // view.
        if (view == null || !(view instanceof FriendMessageViewHolder)) {
            holder = FriendMessageViewHolder_.build(this.context);
        } else {
            holder = (FriendMessageViewHolder) view;
        }

        holder.bind(messageList.get(i));
        return holder;
    }
}
