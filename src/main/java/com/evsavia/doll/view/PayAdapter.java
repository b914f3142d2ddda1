/*
 * Shows recharge packages as image tiles in a grid, optionally followed by one extra tile that
 * opens ReplacePayActivity. When showReplacePay is set, getItemCount adds one slot, and the bind
 * treats position data.size() as that tile; all other positions map straight to the data list.
 * Each package tile is an image fetched through Glide, dimmed or full depending on its type and
 * flags, with its margins and daily-return note chosen by package type. Clicks on package tiles go
 * to the listener with their position.
 */
package com.evsavia.doll.view;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RechargeData;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.pay.ReplacePayActivity;

import java.util.ArrayList;

public class PayAdapter extends  RecyclerView.Adapter<PayAdapter.PayViewHolder> {

    private ArrayList<RechargeData.RechargeConfigBean> data;
    private OnItemClickListener onItemClickListener;

    public  void setOnClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Adds the trailing replace-pay tile. Setting it does not notify, so the caller must refresh
     * the view after a change.
     */
    private boolean showReplacePay = false;
    private static final int REPLACE_PAY_TYPE = 17;


    public void setShowReplacePay(boolean showReplacePay) {
        this.showReplacePay = showReplacePay;
    }

    public void setData(ArrayList<RechargeData.RechargeConfigBean> data) {
        this.data = data;
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_pay, viewGroup, false);
            return new PayViewHolder(inflate);
    }



    @Override
    public void onBindViewHolder(final PayViewHolder payViewHolder, final int position) {

        final Context context = payViewHolder.ivBg.getContext();

        // This check comes first so the later branches never index past the end of the list.
        if(position==data.size()){
            payViewHolder.ivBg.setImageResource(R.drawable.box19);
        }else if((data.get(position).type!=1)&&(data.get(position).type!=2)&&
                (data.get(position).type!=3||data.get(position).is_double!=1)&&
                (data.get(position).type!=4||data.get(position).is_newest!=1)){
            // The gray picture is used unless the package is type 1, type 2, type 3 with is_double
            // 1, or type 4 with is_newest 1. For example, type 3 with is_double 0 gets pic_gray,
            // while type 3 with is_double 1 gets pic. Both paths are joined to the base image URL
            // with a slash.
            Glide.with(context).load(ConfigModel.getInstance().getBaseImageUrl(
                    ) + "/"+data.get(position).pic_gray).into(payViewHolder.ivBg);
        }else {
            Glide.with(context).load(ConfigModel.getInstance().getBaseImageUrl(
            ) + "/" + data.get(position).pic).into(payViewHolder.ivBg);
        }

        // The cast assumes the list uses a GridLayoutManager. The trailing tile and type 4
        // packages get 45 pixel top and bottom margins, and all others get 15 on every side.
        // Setting both cases keeps recycled holders from carrying the wrong spacing.
        if(position ==data.size()||data.get(position).type==4){
            ((GridLayoutManager.LayoutParams)payViewHolder.cl.getLayoutParams()).setMargins(15,45,15,45);
        }else {
            ((GridLayoutManager.LayoutParams)payViewHolder.cl.getLayoutParams()).setMargins(15,15,15,15);
        }
        // The size check keeps the trailing tile away from data.get. Types 1 and 2 show the daily
        // return amount, with a 30 day term for type 1 and 7 days for type 2.
        if(position < data.size() && (data.get(position).type==1||data.get(position).type==2)){
            payViewHolder.return_money.setVisibility(View.VISIBLE);
            payViewHolder.return_money.setText("    次日起每天登录返"+data.get(position).daily_recharge+"币("+(data.get(position).type==1?"30":"7")+"天)");
        }else {
            payViewHolder.return_money.setVisibility(View.GONE);
    }

        payViewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, no tile reacts to clicks, the trailing tile included.
                if(onItemClickListener !=null){
                    if(position == data.size()){

                       Intent intent = new Intent(context, ReplacePayActivity.class);
                       // NEW_TASK lets the start work when the context is not an Activity.
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       context.startActivity(intent);

                    }else{

                       onItemClickListener.onItemClick(v,position);
                    }

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, even when showReplacePay is on.
        if(data !=null){
            if(showReplacePay) {
                return data.size() + 1;
            }else {
                return data.size();
            }
        }
        return 0;
    }

    static class PayViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        ConstraintLayout cl;
        TextView return_money;

        PayViewHolder(View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_item_pay_bg);
            cl = itemView.findViewById(R.id.cl);
            return_money=itemView.findViewById(R.id.return_money);
        }
    }

}
