/*
 * Lists points history. Each row shows a title, an image, a signed amount, a formatted time and a
 * description. The host sets the list, and each bind reads one Score. A null list shows no rows.
 */
package com.evsavia.doll.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.Score;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreViewHolder>{
    private ArrayList<Score> datas;

    public void setDatas(ArrayList<Score> datas) {
        this.datas = datas;
    }

    @Override
    public ScoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_score, viewGroup, false);
        return new ScoreViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ScoreViewHolder scoreViewHolder, int position) {
         Score score =datas.get(position);

        // TextUtils.isEmpty covers both null and "". A score without a title therefore shows des
        // here as well as in tvDes below.
        if(!TextUtils.isEmpty(score.title)){
            scoreViewHolder.tvTitle.setText(score.title);
        }else {
            scoreViewHolder.tvTitle.setText(score.des);
        }

        // Only an is_catch of 1 loads score.avater as a URL. Any other value shows the local
        // integral icon.
        if(1==score.is_catch){
            Glide.with(scoreViewHolder.itemView.getContext()).load(score.avater).into(scoreViewHolder.ivAvater);
        }else {
            Glide.with(scoreViewHolder.itemView.getContext()).load(R.mipmap.integral).into(scoreViewHolder.ivAvater);
        }

        // Type "1" reads as a gain, so num 20 shows "+ 20". Any other type, null included, shows
        // "- 20".
        if("1".equals(score.type)){
            scoreViewHolder.tvNum.setText("+ "+score.num);
        }else{
            scoreViewHolder.tvNum.setText("- "+score.num);
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // score.time is in seconds. Multiplying by 1000L scales it to milliseconds using long
        // arithmetic.
        String time=simpleDateFormat.format(score.time*1000L);
        scoreViewHolder.tvTime.setText(time);

        scoreViewHolder.tvDes.setText(score.des);
    }

    @Override
    public int getItemCount() {
        if(datas !=null){
            return datas.size();
        }
        return 0;
    }

    static class ScoreViewHolder extends RecyclerView.ViewHolder{

        ImageView ivAvater;
        TextView tvTitle;
        TextView tvTime;
        TextView tvNum;
        TextView tvDes;

        public ScoreViewHolder(View itemView) {
            super(itemView);

            ivAvater = itemView.findViewById(R.id.iv_item_score_avater);
            tvTitle = itemView.findViewById(R.id.tv_item_score_title);
            tvTime = itemView.findViewById(R.id.tv_item_score_time);
            tvNum = itemView.findViewById(R.id.tv_item_score_num);
            tvDes = itemView.findViewById(R.id.tv_item_score_des);

        }

    }

}
