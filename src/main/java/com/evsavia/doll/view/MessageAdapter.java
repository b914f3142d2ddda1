/*
 * Lists messages, showing each message's title, body text and creation time formatted through
 * DateUtils.formatDateTime. The list is read on every bind. setDatas only stores the reference, so
 * the caller must notify the adapter after calling it.
 */
package com.evsavia.doll.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.MessageInfo;
import com.evsavia.doll.utils.DateUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    /**
     * Null until setDatas is called, in which case getItemCount reports no rows.
     */
    private List<MessageInfo.ListBean> datas;

    /**
     * Keeps the caller's list without copying it or notifying the adapter.
     */
    public void setDatas(List<MessageInfo.ListBean> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message,parent,false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {

        // The displayed time format is whatever DateUtils.formatDateTime produces from getCreate_time().
        String times = DateUtils.formatDateTime(datas.get(position).getCreate_time());
        holder.tvItemMessageTitle.setText(datas.get(position).getTitle());
        holder.tvItemMessageContent.setText(datas.get(position).getMessage());
        holder.tvItemMessageTime.setText(times);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so no bind is attempted before setDatas.
        return datas!=null?datas.size():0;
    }

    /**
     * Holds the title, content and time TextViews, each looked up once when the holder is created.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder{

        public TextView tvItemMessageTitle;
        public TextView tvItemMessageContent;
        public TextView tvItemMessageTime;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvItemMessageTitle=itemView.findViewById(R.id.tv_item_message_title);
            tvItemMessageContent=itemView.findViewById(R.id.tv_item_message_content);
            tvItemMessageTime=itemView.findViewById(R.id.tv_item_message_time);
        }
    }
}
