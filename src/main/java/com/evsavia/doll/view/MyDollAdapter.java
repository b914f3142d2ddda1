/*
 * Shows a user's dolls as rows, each with a state label, an icon loaded through Glide from the
 * configured image base URL, the exchange points, the name, a formatted creation time and a marker
 * for doubled items. The list and the click listener are plain fields set by the host.
 * onBindViewHolder reads both each time a row is bound, and getItemCount reports zero until a list
 * is given.
 */
package com.evsavia.doll.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.model.imp.ConfigModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyDollAdapter extends RecyclerView.Adapter<MyDollAdapter.DollViewHolder>{

    private OnItemClickListener onItemClickListener;

    /**
     * Read once, when the adapter is built. Each icon path is appended to it as is, so a later
     * change in ConfigModel does not reach this adapter.
     */
    private String baseUrl=ConfigModel.getInstance().getBaseImageUrl();
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private ArrayList<Doll> datas;

    /**
     * Only stores the list. Rows change on screen only after the caller notifies the adapter.
     */
    public void setDatas(ArrayList<Doll> datas) {
        this.datas = datas;
    }

    @Override
    public DollViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doll, viewGroup,false);

        return new DollViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DollViewHolder dollViewHolder, final int position) {
        Doll doll = datas.get(position);
        Context context = dollViewHolder.itemView.getContext();

        // A state outside 1 to 4 clears ivState, so a recycled holder drops the label of the row it
        // showed before.
        switch (doll.state){
            case Doll.STATE_DEPOSIT:
                dollViewHolder.ivState.setImageResource(R.mipmap.label3);
                break;
            case Doll.STATE_WAIT_SEND:
                dollViewHolder.ivState.setImageResource(R.mipmap.label4);
                break;
            case Doll.STATE_SENDED:
                dollViewHolder.ivState.setImageResource(R.mipmap.label5);
                break;
            case Doll.STATE_CONVERSION:
                dollViewHolder.ivState.setImageResource(R.mipmap.label6);
                break;
            default:
                dollViewHolder.ivState.setImageDrawable(null);
                break;
        }

        Glide.with(context).load(baseUrl+doll.icon).into(dollViewHolder.ivAvatar);
        // When is_double equals 1 the shown points are doubled, so an integral of 50 reads 100.
        // The same flag drives ivDouble below.
        if(doll.is_double ==1){
            dollViewHolder.tvPoints.setText("兑换积分:"+doll.integral*2);
        }else{
            dollViewHolder.tvPoints.setText("兑换积分:"+doll.integral);
        }
        dollViewHolder.tvTitle.setText(doll.name);

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       // createTime holds seconds. Multiplying by 1000L gives the milliseconds the formatter takes
       // and keeps the product in long range. The formatter uses the device's default time zone.
       String time= simpleDateFormat.format(doll.createTime*1000L);
        dollViewHolder.tvTime.setText(time);


        // The listener is attached only if one was set before this bind. The position captured at
        // bind time is handed to onItemClick unchanged.
        if(onItemClickListener!=null){
            dollViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,position);
                }
            });

        }
        // Both branches set the visibility, so a recycled holder never keeps the marker of its
        // earlier row.
        if(doll.is_double ==1){
            dollViewHolder.ivDouble.setVisibility(View.VISIBLE);
        }else{
            dollViewHolder.ivDouble.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be attached before setDatas is called.
        if(datas !=null){
            return datas.size();
        }
        return 0;
    }

    static class DollViewHolder extends RecyclerView.ViewHolder{
        ImageView ivAvatar;
        TextView tvTitle;
        ImageView ivState;
        TextView tvTime;
        TextView tvPoints;
        ImageView ivDouble;

        DollViewHolder(View itemView) {
            super(itemView);
            ivState = itemView.findViewById(R.id.iv_item_doll_state);
            ivAvatar = itemView.findViewById(R.id.iv_item_doll_icon);
            tvTitle = itemView.findViewById(R.id.tv_item_doll_name);
            tvTime = itemView.findViewById(R.id.tv_item_doll_time);
            tvPoints = itemView.findViewById(R.id.tv_item_doll_kdjf);
            ivDouble = itemView.findViewById(R.id.iv_item_doll_double);
        }
    }
}
