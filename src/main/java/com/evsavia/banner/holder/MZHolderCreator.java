package com.evsavia.banner.holder;

/**
 * Makes one view holder per banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
