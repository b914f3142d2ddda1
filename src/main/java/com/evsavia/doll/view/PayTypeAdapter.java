/*
 * Shows payment options as a single-choice list, optionally ending in a row that opens
 * ReplacePayActivity. When showReplacePay is set, getItemViewType marks the last position as
 * REPLACE_PAY_TYPE, onCreateViewHolder inflates the matching layout, and onBindViewHolder wires
 * each kind of row. The selection lives in two places that the click handler keeps in step:
 * checkPosition, and the isCheck flag of the chosen PayInfo. The bind reads that flag to pick the
 * row's background and text colours.
 */
package com.evsavia.doll.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.doll.data.PayInfo;
import com.evsavia.doll.pay.ReplacePayActivity;

import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PayInfo> data;

    private boolean showReplacePay = false;
    private static final int REPLACE_PAY_TYPE = 17;

    /**
     * Returns the item at checkPosition, or null while nothing is chosen.
     */
    private PayInfo getCheckData() {
        if (checkPosition != -1) {
            return data.get(checkPosition);
        }
        return null;
    }

    public void setShowReplacePay(boolean showReplacePay) {
        this.showReplacePay = showReplacePay;
    }

    /**
     * Resets checkPosition so that an index into the old list is not used against the new one.
     * Nothing is notified here.
     */
    public void setData(ArrayList<PayInfo> data) {
        this.data = data;
        checkPosition = -1;
    }

    /**
     * Index of the chosen option in data, or -1 when nothing is chosen.
     */
    private int checkPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only getItemViewType returns 17, and only for the trailing row. Every other position
        // gets the default type and the item_pay layout.
        if (viewType == REPLACE_PAY_TYPE) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_replace_pay, viewGroup, false);
            return new ReplacePayViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pay, viewGroup, false);
            return new PayViewHolder(inflate);
        }
    }

    static class ReplacePayViewHolder extends RecyclerView.ViewHolder {
        public ReplacePayViewHolder(View itemView) {
            super(itemView);
        }
    }

        @Override
        public void onBindViewHolder ( final RecyclerView.ViewHolder holder,final int position){
            final Context context = holder.itemView.getContext();
            // The trailing row has no data item, so it is handled before data.get, which would be
            // out of range at data.size().
            if (holder instanceof ReplacePayViewHolder) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReplacePayActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                PayInfo payInfo = data.get(position);

                // Both branches set the background and colours, so a recycled holder shows this
                // row's state and not its earlier one.
                if (payInfo.isCheck) {
                    ((PayViewHolder) holder).ivBg.setBackground(context.getResources().getDrawable(R.mipmap.recharge_box2));
                    ((PayViewHolder) holder).tvMoney.setTextColor(context.getResources().getColor(android.R.color.white));
                    ((PayViewHolder) holder).tvDescription.setTextColor(context.getResources().getColor(android.R.color.white));

                } else {
                    ((PayViewHolder) holder).ivBg.setBackground(context.getResources().getDrawable(R.mipmap.recharge_box1));
                    ((PayViewHolder) holder).tvMoney.setTextColor(context.getResources().getColor(R.color.colorTheme));
                    ((PayViewHolder) holder).tvDescription.setTextColor(context.getResources().getColor(R.color.colorTheme));
                }

                boolean isPay = payInfo.isPay;

                // A non-zero amount shows coins, with either a price when isPay is set or a points
                // cost when it is not. A zero amount shows money with the yuan label, and the
                // description text in place of a price.
                if (payInfo.amount != 0) {
                    if (payInfo.isPay) {
                        ((PayViewHolder) holder).tvMoney.setText(payInfo.money + "币");
                        ((PayViewHolder) holder).tvDescription.setText("￥" + payInfo.amount);
                    } else {
                        ((PayViewHolder) holder).tvMoney.setText(payInfo.money + "币");
                        ((PayViewHolder) holder).tvDescription.setText("消耗" + payInfo.amount + "积分");
                    }
                } else {
                    ((PayViewHolder) holder).tvMoney.setText(payInfo.money + "元");
                    ((PayViewHolder) holder).tvDescription.setText(payInfo.description);
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already chosen does nothing, and a tap never
                        // clears a choice. For example, with checkPosition 2, tapping row 5 clears
                        // item 2's flag, sets item 5's flag and sets checkPosition to 5.
                        // notifyDataSetChanged then rebinds every row, so both rows repaint.
                        if (checkPosition != position) {
                            if (checkPosition != -1) {
                                data.get(checkPosition).isCheck = false;
                                notifyDataSetChanged();
                            }
                            checkPosition = position;
                            data.get(position).isCheck = true;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
    }

    @Override
    public int getItemViewType(int position) {
        // When shown, the replace-pay row is last, at position data.size().
        if (showReplacePay) {
            if (position == getItemCount() - 1) {
                return REPLACE_PAY_TYPE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is counted only when data is present.
        if (data != null) {
            if (showReplacePay) {
                return data.size() + 1;
            } else {
                return data.size();
            }
        }
        return 0;
    }




    static class PayViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBg;
        TextView tvMoney;
        TextView tvDescription;

        PayViewHolder(View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_item_pay_bg);
            tvMoney = itemView.findViewById(R.id.tv_item_pay_money);
            tvDescription = itemView.findViewById(R.id.tv_item_pay_description);

        }



    }
}
