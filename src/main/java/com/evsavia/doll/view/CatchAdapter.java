/*
 * Lists recent catch records, showing the avatar, nickname and time of each one. The avatar URL is
 * the configured base image URL, a slash, then the record's avatar name. A replay button appears
 * only when the global config has version.is_play equal to 1 and the record has a video. Tapping
 * it opens TCVideoPreviewActivity on the video's remote URL.
 */
package com.evsavia.doll.view;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.RecentlyBean;
import com.evsavia.doll.game.TCVideoPreviewActivity;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.widget.CircleImageView;

import java.util.ArrayList;

public class CatchAdapter extends RecyclerView.Adapter<CatchAdapter.CatchViewHolder> {
    private ArrayList<RecentlyBean> datas;

    /**
     * Stores the reference only; the caller must notify the adapter.
     */
    public void setDatas(ArrayList<RecentlyBean> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public CatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_record,parent,false);
        return new CatchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CatchViewHolder holder, final int position) {
        // Loads through the application context, so the request is tied to the app rather than to
        // the row's activity.
        Glide.with(DollApplication.context).load(ConfigModel.getInstance().getBaseImageUrl()+"/"+datas.get(position).avatar).into(holder.civItemCatchRecord);
        holder.name.setText(datas.get(position).nickname);
        holder.time.setText(datas.get(position).time);
        // Both conditions must hold; otherwise the button is hidden, which also resets a recycled
        // holder that showed it for an earlier row.
        if(ConfigModel.getInstance().getConfig().version.is_play==1&&!TextUtils.isEmpty(datas.get(position).video)){
            holder.video.setVisibility(View.VISIBLE);
            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.video.getContext(), TCVideoPreviewActivity.class);
                    // Lets the activity start even when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // type 1 and empty result, descmsg and coverpath extras are fixed; only path
                    // carries data from the record.
                    intent.putExtra("type", 1);
                    intent.putExtra("result", "");
                    intent.putExtra("descmsg", "");

                    // Unlike the avatar URL, the video path is joined to the base URL with no
                    // slash between them.
                    intent.putExtra("path",ConfigModel.getInstance().getBaseImageUrl()+datas.get(position).video);
                    intent.putExtra("coverpath", "");
                    holder.video.getContext().startActivity(intent);
                }
            });
        }else{
            holder.video.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas !=null? datas.size():0;
    }

    /**
     * Holds the row's avatar, name, time and replay-button views.
     */
    static class CatchViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView civItemCatchRecord;
        public TextView name;
        public TextView time;
        public ImageButton video;

        public CatchViewHolder(View itemView) {
            super(itemView);
            civItemCatchRecord=itemView.findViewById(R.id.civ_item_catch_record);
            name=itemView.findViewById(R.id.name);
            time=itemView.findViewById(R.id.time);
            video=itemView.findViewById(R.id.play_video);
        }
    }
}
