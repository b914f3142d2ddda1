package com.evsavia.doll.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * ViewPager 里的页面：可见性变化时回调 onFragmentVisibleChange
 */
public abstract class ViewPagerFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && getView() != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
