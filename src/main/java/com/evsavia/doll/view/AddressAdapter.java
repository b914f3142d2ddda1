/*
 * Lists consignee addresses, showing name, address and mobile number in each row. Every tap goes
 * to a single OnItemClickListener, and the view passed with it tells which gesture happened. An
 * icon tap passes the icon view. A press on the row held longer than one second passes the phone
 * TextView, and a shorter one passes the row view. setDatas only stores the list, so the caller
 * has to notify the adapter afterwards.
 */
package com.evsavia.doll.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.listener.OnItemClickListener;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    /**
     * Null until setDatas is called; getItemCount reports zero rows in that case.
     */
    private ArrayList<ConsigneeInfo> datas;

    /**
     * Keeps the caller's list reference without copying it and without notifying the adapter.
     */
    public void setDatas(ArrayList<ConsigneeInfo> datas) {
        this.datas = datas;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address,parent,false);
        return new AddressViewHolder(v);
    }

    /**
     * The click and touch handlers read this field when a tap happens, so a listener set after
     * binding still takes effect.
     */
    public void setOnClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressViewHolder holder, final int position) {
            holder.tvItemAddressName.setText(datas.get(position).consignee);
            holder.tvItemAddressAddress.setText(datas.get(position).address);
            holder.tvItemAddressPhone.setText(datas.get(position).mobile);
            holder.ivItemAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null)
                        onItemClickListener.onItemClick(holder.ivItemAddress,position);
                }
            });
            // The press duration is measured by hand rather than with click and long-click
            // listeners, so that both outcomes are reported through the same listener.
            holder.clItemAddress.setOnTouchListener(new View.OnTouchListener() {
                // Holds the time of the latest ACTION_DOWN; each bind creates a new touch
                // listener, so this time is never shared between rows.
                private long time;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            time=System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if(onItemClickListener!=null){
                                // The check is strictly greater than: a press of 1500 ms reports
                                // the phone view, while one of exactly 1000 ms still counts as
                                // short and reports the row view.
                                if(System.currentTimeMillis()-time>1000){
                                    onItemClickListener.onItemClick(holder.tvItemAddressPhone,position);
                                }else{
                                    onItemClickListener.onItemClick(holder.clItemAddress,position);
                                }
                            }
                            break;
                    }
                    // Consumes every event, including moves and ACTION_CANCEL, which are not
                    // reported; the row's own click and long-click handlers therefore never fire.
                    return true;
                }
            });

    }

    @Override
    public int getItemCount() {
        return datas!=null?datas.size():0;
    }

    /**
     * Holds the row's views, each looked up once when the holder is created.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder{
        public final View clItemAddress;
        public final ImageView ivItemAddress;
        public final TextView tvItemAddressName;
        public final TextView tvItemAddressAddress;
        public final TextView tvItemAddressPhone;

        public AddressViewHolder(View itemView) {
            super(itemView);
            clItemAddress=itemView.findViewById(R.id.cl_item_address);
            ivItemAddress=itemView.findViewById(R.id.iv_item_address);
            tvItemAddressName=itemView.findViewById(R.id.tv_item_address_name);
            tvItemAddressAddress=itemView.findViewById(R.id.tv_item_address_address);
            tvItemAddressPhone=itemView.findViewById(R.id.tv_item_address_phone);
        }
    }
}
