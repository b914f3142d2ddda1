/*
 * Lists coin bill entries, each showing the source message, the time the entry was made and its
 * amount text. The host hands in the list with setDatas, and each bind fills one row from it. A
 * null list shows no rows.
 */
package com.evsavia.doll.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.DollcoinBill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyDollcoinAdapter extends RecyclerView.Adapter<MyDollcoinAdapter.DollcoinViewHolder>{


    private ArrayList<DollcoinBill> datas;

    /**
     * Stores the list without notifying, so the caller must refresh the view afterwards.
     */
    public void setDatas(ArrayList<DollcoinBill> datas) {
        this.datas = datas;
    }

    @Override
    public DollcoinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dollcoin, viewGroup, false);
        return new DollcoinViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DollcoinViewHolder dollcoinViewHolder, int position) {
         DollcoinBill bill=datas.get(position);
         dollcoinViewHolder.tvFrom.setText(bill.msg);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // bill.time is in seconds, so it is scaled by 1000L into the milliseconds the formatter
        // expects, using long arithmetic.
        String time = simpleDateFormat.format(bill.time*1000L);
        dollcoinViewHolder.tvTime.setText(time);

        dollcoinViewHolder.tvNum.setText(bill.mark+bill.amount);
    }

    @Override
    public int getItemCount() {
        if(datas !=null){
            return datas.size();
        }
        return 0;
    }

    static class DollcoinViewHolder extends RecyclerView.ViewHolder{

        TextView tvFrom;
        TextView tvTime;
        TextView tvNum;

        public DollcoinViewHolder(View itemView) {
            super(itemView);
            tvFrom = itemView.findViewById(R.id.tv_item_dollcoin_source);
            tvTime = itemView.findViewById(R.id.tv_item_dollcoin_time);
            tvNum = itemView.findViewById(R.id.tv_item_dollcoin_num);

        }
    }
}
