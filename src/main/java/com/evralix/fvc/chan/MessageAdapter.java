/*
 * Feeds message items to a refreshable RecyclerView, where each row shows a message's text and
 * creation time. setMessages replaces the whole list for a fresh load, addMessages appends a
 * further page, and both redraw every row. The list is made in the constructor and kept for the
 * adapter's life, so both methods change it in place rather than swap it.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.fvc.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MessageResponse.MessageItem> messages;

    MessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        messages = new ArrayList<>();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView contentText, timeText;

        MessageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            contentText = (TextView) itemView.findViewById(R.id.tv_txt);
            timeText = (TextView) itemView.findViewById(R.id.tv_send_time);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates the same row layout whatever viewType or isItem is passed.
        View v = LayoutInflater.from(context).inflate(R.layout.item_message_info, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // position indexes messages directly, so it must be below getAdapterItemCount.
        MessageResponse.MessageItem message = messages.get(position);
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        Log.e("==content==", (null == viewHolder.contentText) +"***"+(null == message));
        viewHolder.contentText.setText(message.getContent());
        viewHolder.timeText.setText(message.getCreatedTime());
    }

    @Override
    public int getAdapterItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<MessageResponse.MessageItem> datas) {
        // Empties the list one element at a time, keeping the same list instance; datas must not
        // be null, or addAll throws.
        while (messages.size() > 0) {
            messages.remove(0);
        }
        messages.addAll(datas);
        notifyDataSetChanged();
    }

    public void addMessages(List<MessageResponse.MessageItem> items) {
        messages.addAll(items);
        notifyDataSetChanged();
    }

}
