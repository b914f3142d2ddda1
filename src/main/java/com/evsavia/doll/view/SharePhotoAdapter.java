package com.evsavia.doll.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;

import java.util.ArrayList;

/**
 * The photos of one share, one small image per URL.
 */
public class SharePhotoAdapter extends RecyclerView.Adapter<SharePhotoAdapter.SharePhotoViewHolder> {
    private ArrayList<String> datas;

    public SharePhotoAdapter(ArrayList<String> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public SharePhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doll_photo, parent, false);
        return new SharePhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SharePhotoViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(datas.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    static class SharePhotoViewHolder extends RecyclerView.ViewHolder {
        public SharePhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
