/*
 * Lists past recharges, each with a payment-method icon, the time, the money paid and the doll
 * coins gained. The host sets the list, and each bind fills one row from it. A null list shows no
 * rows.
 */
package com.evsavia.doll.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.PayRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder>{


    private ArrayList<PayRecord> datas;

    /**
     * Only stores the list. The caller must notify the adapter for the view to redraw.
     */
    public void setDatas(ArrayList<PayRecord> datas) {
        this.datas = datas;
    }

    @Override
    public PayRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay_record, viewGroup, false);

        return new PayRecordViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PayRecordViewHolder payRecordViewHolder, int position) {


         PayRecord record=datas.get(position);
         int type= record.type;
         // Type 1 picks the alipay2 icon. Every other type value shows the wechat2 icon.
         int localDrawable= type == 1 ? R.mipmap.alipay2: R.mipmap.wechat2;
         payRecordViewHolder.ivIcon.setImageResource(localDrawable);

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // record.time is in seconds. The 1000L turns it into the milliseconds the formatter needs,
        // using long arithmetic.
        String time=simpleDateFormat.format(record.time*1000L);

        payRecordViewHolder.tvTime.setText(time);
        // The money and coin values are appended to fixed labels, so they show exactly as stored
        // in the record.
        payRecordViewHolder.tvMoney.setText(record.money+"元");
        payRecordViewHolder.tvDollcoin.setText("娃娃币+"+record.dollMoney);
    }

    @Override
    public int getItemCount() {

        if(datas !=null){
            return datas.size();
        }

        return 0;
    }

    static class PayRecordViewHolder extends  RecyclerView.ViewHolder{

        ImageView ivIcon;//图标
        TextView tvType;//支付方式
        TextView tvTime;//充值时间
        TextView tvMoney;//充值的RMB
        TextView tvDollcoin;//获得的娃娃币

        public PayRecordViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_item_pay_record);
            tvType = itemView.findViewById(R.id.tv_item_pay_record_state);
            tvTime = itemView.findViewById(R.id.tv_item_pay_record_time);
            tvMoney = itemView.findViewById(R.id.tv_item_pay_record_money);
            tvDollcoin = itemView.findViewById(R.id.tv_item_pay_record_dollcoin);
        }
    }

}
