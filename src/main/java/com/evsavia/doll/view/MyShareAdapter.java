/*
 * Lists a user's shared orders: the poster's avatar and name, a description, the doll name, a
 * time, a state image, and a horizontal strip of photos handled by a nested SharePhotoAdapter.
 * Photo paths are joined to a base image URL, while the avatar URL is loaded as given. The outer
 * list comes in through setDatas, and each bind builds the nested photo list afresh.
 */
package com.evsavia.doll.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evsavia.doll.R;
import com.evsavia.doll.data.OrderShare;
import com.evsavia.doll.model.imp.ConfigModel;

import java.util.ArrayList;
import java.util.List;

public class MyShareAdapter extends RecyclerView.Adapter<MyShareAdapter.MyShareViewHolder>{


    private ArrayList<OrderShare> datas;

    /**
     * Prefix for photo paths. The constructor sets it, and then every time a holder is created it
     * is overwritten with the ConfigModel value.
     */
    private String baseUrl;

    public MyShareAdapter(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDatas(ArrayList<OrderShare> datas) {
        this.datas = datas;
    }

    @Override
    public MyShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A bind needs a holder, so this runs before any bind. Photo URLs built in binds therefore
        // use this value, not the one passed to the constructor.
        baseUrl= ConfigModel.getInstance().getBaseImageUrl();
        View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_myshare, viewGroup, false);


        return new MyShareViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyShareViewHolder myShareViewHolder, int position) {

        OrderShare share= datas.get(position);

        myShareViewHolder.tvName.setText(share.name);
        myShareViewHolder.tvDes.setText(share.describe);
        myShareViewHolder.tvLabel.setText(share.dollName);
        myShareViewHolder.tvTime.setText(share.time);
        // Only the string "1" picks pic2. Any other value, null included, falls back to pic1.
        if("1".equals(share.state)){
            myShareViewHolder.ivState.setImageResource(R.mipmap.pic2);
        }else{
            myShareViewHolder.ivState.setImageResource(R.mipmap.pic1);
        }

        Glide.with(myShareViewHolder.itemView.getContext()).load(share.avater).into(myShareViewHolder.ivAvatar);

        // A null or empty icons list leaves photoUrls empty, so the strip shows nothing. For
        // example, base B and icon a.jpg give the URL Ba.jpg.
        List<String> photoUrls=new ArrayList<>();
        if(share.icons!=null && share.icons.size()>0){
            for(int i=0;i<share.icons.size();i++){
                photoUrls.add(baseUrl+share.icons.get(i));
            }

        }
        // A fresh layout manager and photo adapter are set on every bind, so a recycled strip
        // drops the photos of its earlier row.
        myShareViewHolder.rvPhotos.setLayoutManager(new LinearLayoutManager(myShareViewHolder.itemView.getContext(),RecyclerView.HORIZONTAL,false));
        // The cast holds because photoUrls is created as an ArrayList above.
        myShareViewHolder.rvPhotos.setAdapter(new SharePhotoAdapter((ArrayList<String>) photoUrls));

    }

    @Override
    public int getItemCount() {
        if(datas !=null){
            return datas.size();
        }
        return 0;
    }

    static class MyShareViewHolder extends RecyclerView.ViewHolder{

        ImageView ivAvatar;
        TextView tvName;
        TextView tvLabel;
        TextView tvTime;
        TextView tvDes;
        RecyclerView rvPhotos;
        ImageView ivState;


        public MyShareViewHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.civ_item_myshare_avater);
            tvName = itemView.findViewById(R.id.tv_item_myshare_name);
            tvLabel = itemView.findViewById(R.id.tv_item_myshare_lable);
            tvTime = itemView.findViewById(R.id.tv_item_myshare_time);
            tvDes = itemView.findViewById(R.id.tv_item_myshare_describe);
            rvPhotos = itemView.findViewById(R.id.rv_item_myshare_photos);
            ivState = itemView.findViewById(R.id.tv_item_myshare_state);

        }
    }
}
