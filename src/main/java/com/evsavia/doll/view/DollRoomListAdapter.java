/*
 * Lists game rooms, showing each room's title, price, state label and doll image. The image URL is
 * the configured base image URL with the room icon appended directly. A row gets a click handler
 * only if a listener was set before that row was bound. A click turns off the row's clickability
 * and then reports the view and position.
 */
package com.evsavia.doll.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameRoom;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.model.imp.ConfigModel;

import java.util.ArrayList;

public class DollRoomListAdapter extends RecyclerView.Adapter<DollRoomListAdapter.DollRoomViewHolder> {
    /**
     * Null until setDatas is called, which yields zero rows; setDatas does not notify the adapter.
     */
    private ArrayList<GameRoom> datas;

    /**
     * Must be set before rows are bound, because a row bound while this is null gets no click
     * handler.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public void setDatas(ArrayList<GameRoom> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public DollRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doll_room,parent,false);
        return new DollRoomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DollRoomViewHolder holder, final int position) {

        final GameRoom room = datas.get(position);
        holder.tvName.setText(room.title);
        holder.tvCoin.setText(room.price);
        // room state decides the label image
        switch (room.state){
            // States 1, 2, -1 and 9 set an image; any other value clears it.
            case 1:
                holder.ivState.setImageResource(R.mipmap.label2);
                break;
            case 2:
                holder.ivState.setImageResource(R.mipmap.label1);
                break;
            case -1:
                holder.ivState.setImageResource(R.mipmap.labela3);
                break;
            case 9:
                holder.ivState.setImageResource(R.mipmap.infinite);
                break;
            default:
                // The image is cleared because holders are recycled, and an unknown state would
                // otherwise keep the previous room's label.
                holder.ivState.setImageDrawable(null);
                break;
        }
        String domain = ConfigModel.getInstance().getBaseImageUrl();
        // No separator is inserted, so the base URL and room.icon must join into a valid URL as
        // they are.
        Glide.with(holder.itemView.getContext()).load(domain+room.icon).into(holder.ivDoll);
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks repeated taps on this row from reporting again; a later bind calls
                    // setOnClickListener, which makes the view clickable again.
                    v.setClickable(false);
                    onItemClickListener.onItemClick(v,position);
                }
            });
        }

        holder.tvName.setText(datas.get(position).title);
    }

    @Override
    public int getItemCount() {
        return datas!=null?datas.size():0;
    }

    /**
     * Holds the row's name, state, doll image and price views.
     */
    static class DollRoomViewHolder extends RecyclerView.ViewHolder{

         TextView tvName;
         ImageView ivState;
         ImageView ivDoll;
         TextView tvCoin;

        public DollRoomViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.item_doll_room_name);
            ivState =itemView.findViewById(R.id.iv_item_doll_room_state);
            ivDoll = itemView.findViewById(R.id.iv_item_doll_room_doll);
            tvCoin = itemView.findViewById(R.id.tv_item_doll_room_coin);
        }
    }
}
