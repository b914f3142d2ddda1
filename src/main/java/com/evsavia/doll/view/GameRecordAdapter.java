/*
 * Lists the player's game records, showing avatar, game name, time and a coloured result label. A
 * replay button appears when the record has a remote video or a local file exists, and the config
 * also has version.is_play equal to 1. The local file name is the videoPath preference, then
 * game_id, then ".mp4". On tap, the local file is preferred and the remote URL under the base
 * image URL is the fallback. Either way, TCVideoPreviewActivity is started.
 */
package com.evsavia.doll.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.toolsfinal.FileUtils;

import com.bumptech.glide.Glide;
import com.evsavia.common.utils.SharedPreferencesUtil;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameRecorded;
import com.evsavia.doll.game.TCVideoPreviewActivity;
import com.evsavia.doll.model.imp.ConfigModel;

import java.util.ArrayList;

public class GameRecordAdapter extends RecyclerView.Adapter<GameRecordAdapter.GameRecordHolder> {
    /**
     * Null until setDatas is called, which yields zero rows; setDatas does not notify.
     */
    private ArrayList<GameRecorded> datas;
    private String baseImageUrl;

    /**
     * baseImageUrl is prepended to each avatar with no separator.
     */
    public GameRecordAdapter(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public void setDatas(ArrayList<GameRecorded> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public GameRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_record,parent,false);
        return new GameRecordHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GameRecordHolder holder, int position) {
        final GameRecorded gameRecorded = datas.get(position);
        Context context = holder.itemView.getContext();
        // Avatar URL is baseImageUrl directly followed by the avatar value.
        Glide.with(context).load(baseImageUrl+gameRecorded.avatar).into(holder.ivAvatar);
        holder.tvName.setText(gameRecorded.gameName);
        holder.tvTime.setText(gameRecorded.time);
        // Success gets the theme colour and failure gets text_green, each with its own fixed
        // label.
        if(gameRecorded.result){
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.colorTheme));
            holder.tvResult.setText("抓取成功");
        }else{
            holder.tvResult.setTextColor(context.getResources().getColor(R.color.text_green));
            holder.tvResult.setText("抓取失败");
        }
        // No separator is added, so the videoPath preference must end with one; for example,
        // "/sdcard/rec/" and game_id 42 give "/sdcard/rec/42.mp4".
        if(!TextUtils.isEmpty(gameRecorded.video)||FileUtils.isFileExist(SharedPreferencesUtil.getString("videoPath")+ gameRecorded.game_id+".mp4")){
            // Playback is allowed only when is_play is 1; both branches that hide the button reset
            // recycled holders that showed it for an earlier row.
            if(ConfigModel.getInstance().getConfig().version.is_play==1){
                holder.play.setVisibility(View.VISIBLE);
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(holder.play.getContext(), TCVideoPreviewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", 1);
                        intent.putExtra("result", "");
                        intent.putExtra("descmsg", "");
                        String path;
                        // The file is checked again at tap time, so a local file deleted after
                        // binding falls back to the remote URL.
                        if(FileUtils.isFileExist(SharedPreferencesUtil.getString("videoPath")+ gameRecorded.game_id+".mp4")){
                            path = SharedPreferencesUtil.getString("videoPath")+ gameRecorded.game_id+".mp4";
                        }else{
                            // The remote path joins the global base image URL and the video value
                            // with no separator.
                            path = ConfigModel.getInstance().getBaseImageUrl()+datas.get(position).video;
                        }
                        intent.putExtra("path",path);
                        intent.putExtra("coverpath", "");
                        holder.play.getContext().startActivity(intent);
                    }
                });
            }else{
                holder.play.setVisibility(View.GONE);
            }
        }else{
            holder.play.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas!=null?datas.size():0;
    }

    /**
     * Holds the row's avatar, name, time, result and replay-button views.
     */
    static class GameRecordHolder extends RecyclerView.ViewHolder{
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvResult;
        ImageButton play;
        public GameRecordHolder(View itemView) {
            super(itemView);
            ivAvatar=itemView.findViewById(R.id.iv_item_game_record);
            tvName=itemView.findViewById(R.id.tv_item_game_record_name);
            tvTime=itemView.findViewById(R.id.tv_item_game_record_time);
            tvResult=itemView.findViewById(R.id.tv_item_game_record_result);
            play=itemView.findViewById(R.id.ib_play_video);
        }
    }
}
