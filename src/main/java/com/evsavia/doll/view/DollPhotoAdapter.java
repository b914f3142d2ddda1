/*
 * Shows one item for each string in the list, but every item displays the same bundled avatar
 * image and the strings themselves are never read. The root view of item_doll_photo must be an
 * ImageView, because binding casts it to one.
 */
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

public class DollPhotoAdapter extends RecyclerView.Adapter<DollPhotoAdapter.DollPhotoViewHolder> {
    private ArrayList<String> datas;

    /**
     * Stores the given list as is; a null list yields zero items.
     */
    public DollPhotoAdapter(ArrayList<String> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public DollPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doll_photo,parent,false);
        return new DollPhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DollPhotoViewHolder holder, int position) {
        // The cast throws ClassCastException unless the inflated root view is an ImageView.
        Glide.with(holder.itemView.getContext()).load(R.mipmap.avatar).into((ImageView)holder.itemView);
    }

    @Override
    public int getItemCount() {
        return datas!=null?datas.size():0;
    }

    /**
     * Holds no child views, because binding uses the item's root view directly.
     */
    static class DollPhotoViewHolder extends RecyclerView.ViewHolder{
        public DollPhotoViewHolder(View itemView) {
            super(itemView);

        }
    }
}
