/*
 * Shows the picked photos as a list that always ends with one extra add tile. addPhotos appends to
 * the internal list and redraws the whole list. getItemViewType gives the last position the
 * ADD_PHOTO type, so onCreateViewHolder inflates the add layout there and the photo-with-delete
 * layout everywhere else. onBindViewHolder either loads the photo path with Glide and wires its
 * delete button, or forwards add taps to the listener. getDatas returns the same list that
 * deletions edit, so callers see the current selection.
 */
package com.evsavia.doll.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsavia.doll.R;
import com.evsavia.doll.listener.OnAddPhotoClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only assigned here and never replaced, so it is never null and the null branch in
     * getItemCount does not apply.
     */
    private List<PhotoInfo> datas=new ArrayList<>();
    /**
     * View type of the trailing add tile; every other position keeps the base class's default
     * type, which is 0 and so differs from this value.
     */
    private static final int ADD_PHOTO=0x112;

    public void setAddPhotoClickListener(OnAddPhotoClickListener addPhotoClickListener) {
        this.addPhotoClickListener = addPhotoClickListener;
    }

    private OnAddPhotoClickListener addPhotoClickListener;
    /**
     * Appends after the photos already held and does not filter duplicates; for example, 2 photos
     * plus 3 added gives 5 photos, with the add tile moved to position 5 and a count of 6.
     */
    public void addPhotos(List<PhotoInfo> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Hands out the adapter's own list rather than a copy.
     */
    public List<PhotoInfo> getDatas() {
        return datas;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only the last position gets ADD_PHOTO, so every other holder is a photo holder.
        if (viewType==ADD_PHOTO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false);
            return new AddDollPhotoViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_del, parent, false);
            return new DollPhotoViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
         Context context = holder.itemView.getContext();
         // Photo holders are never at the last position, so position is below datas.size() and
         // indexes the list directly.
         if(holder instanceof DollPhotoViewHolder){
             DollPhotoViewHolder dollHolder = (DollPhotoViewHolder) holder;
             dollHolder.delPhoto.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Each delete listener holds the position from its bind, so the rows after a
                     // removal are rebound to refresh their positions; for example, deleting
                     // position 1 of 4 photos leaves 3 and rebinds positions 1 and 2.
                     datas.remove(position);
                     notifyItemRemoved(position);
                     // When the last photo was removed, position equals the new size and no photo
                     // shifted, so only the removal is reported.
                     if(position!=datas.size()){
                         notifyItemRangeChanged(position,datas.size()-position);
                     }
                 }
             });
             String path = datas.get(position).getPhotoPath();
             // centerCrop fills the thumbnail and trims whatever overflows it.
             RequestOptions options = new RequestOptions().centerCrop();
             Glide.with(context).load(path).apply(options).into(dollHolder.photo);
         }else{

             AddDollPhotoViewHolder addHolder = (AddDollPhotoViewHolder) holder;
             addHolder.addPhoto.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Taps are dropped while no listener is set; the field is read at tap time,
                     // so a listener set after binding still works.
                     if(addPhotoClickListener!=null)
                         addPhotoClickListener.onAddPhotoClick();
                 }
             });
         }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position equals datas.size(), so with no photos position 0 is the add tile.
        if(position==getItemCount()-1)
            return ADD_PHOTO;
        else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile, so an empty selection still shows the add tile.
        return datas!=null?(datas.size()+1):1;
    }

    static class AddDollPhotoViewHolder extends RecyclerView.ViewHolder{

        ImageView addPhoto;

        public AddDollPhotoViewHolder(View itemView) {
            super(itemView);
            addPhoto=itemView.findViewById(R.id.iv_item_photo_add);
        }
    }


    static class DollPhotoViewHolder extends RecyclerView.ViewHolder{

        ImageView delPhoto;
        ImageView photo;

        public DollPhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_item_photo);
            delPhoto = itemView.findViewById(R.id.iv_item_photo_del);
        }
    }

}
