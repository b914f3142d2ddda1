// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: view lookup and text setter for one row.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
