/*
 * A generic banner carousel. A ViewPager fills the frame, and a row of dot views sits over its
 * bottom center. setPages installs an adapter that asks the holder creator for a fresh holder per
 * page, binds that page's item and wires the click listener, then rebuilds one dot per item. A
 * page-change listener recolors the dots so the selected one stands out. start and pause post and
 * remove a Runnable that reposts itself on the view's Handler, and mRunning keeps repeated start
 * calls from stacking posts.
 */
package com.evsavia.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsavia.banner.holder.MZHolderCreator;
import com.evsavia.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a ViewPager with one page per item, a row of dots at the bottom and autoplay every 3 s.
 */
public class MZBannerView<T> extends FrameLayout {
    /**
     * Milliseconds between automatic page turns, and also before the first turn after start.
     */
    private static final long DELAY = 3000;
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Never null: it starts empty, and setPages replaces null input with an empty list.
     */
    private List<T> mDatas = new ArrayList<>();
    private BannerPageClickListener mClickListener;
    /**
     * Set by start and cleared by pause, so only one copy of mNext is queued at a time.
     */
    private boolean mRunning;
    /**
     * Bound to the looper of the thread that builds the view; every post and removal of mNext goes
     * through it.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one page it does not move but still reposts, so autoplay picks up once
            // more pages are set; with 3 pages on index 2, (2 + 1) % 3 = 0 smooth-scrolls back to
            // the first page.
            if (mDatas.size() > 1) mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size(), true);
            // Reposting from inside run keeps the cycle going until pause removes the callback.
            mHandler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is added before the indicator, so the dots are drawn on top of it.
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        // Fires for swipes, autoplay and setCurrentItem alike, so the dots always follow the shown
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mClickListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPages(List<T> datas, final MZHolderCreator creator) {
        // Adapter, dots and autoplay all read this field, so they see the new list from here on.
        mDatas = datas != null ? datas : new ArrayList<T>();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // Each page gets a new holder and a new view; destroyItem only removes the view,
                // with nothing recycled.
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mDatas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fixed when the page is built, but the listener is read
                        // at click time, so a listener set later still receives clicks.
                        if (mClickListener != null) mClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The dots are rebuilt to match the item count before updateIndicator colors them by
        // index.
        mIndicator.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The dot at the current index is opaque white, and the rest use white at alpha 0x80,
            // about half transparent.
            d.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mHandler.postDelayed(mNext, DELAY);
    }

    public void pause() {
        mRunning = false;
        // Calling this while not running is harmless, since removing a callback that is not queued
        // does nothing.
        mHandler.removeCallbacks(mNext);
    }

    private int dp(int dp) {
        // Truncates toward zero: at density 1.5, 3 dp gives 4 px and 6 dp gives 9 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
