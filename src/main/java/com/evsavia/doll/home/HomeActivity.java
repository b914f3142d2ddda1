/*
 * Drives the home screen: onCreate builds the views, then asks HomePresenter for banners and
 * category tabs, and registers itself with the shared GameRoomPresenter, which can push room
 * updates through updateRoom. Presenter callbacks fill the banner carousel and build one
 * GameRoomListFragment per category inside a ViewPager tied to a TabLayout. Taps on the avatar,
 * the recharge button and the banners go back to the presenter, which checks login state and
 * answers with go2Mine, go2Recharge or go2Login. Banner autoplay follows onResume and onPause, and
 * the home view is unregistered from GameRoomPresenter in onDestroy.
 */
package com.evsavia.doll.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.banner.MZBannerView;
import com.evsavia.banner.holder.MZHolderCreator;
import com.evsavia.banner.holder.MZViewHolder;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.Banner;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.dialog.PayDialog;
import com.evsavia.doll.dialog.RegistrationBenefitsDialog;
import com.evsavia.doll.game.GameRoomListFragment;
import com.evsavia.doll.game.GameRoomPresenter;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.utils.DensityUtil;
import com.evsavia.doll.utils.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements HomeContract.View, View.OnClickListener {
    private ImageView        ivMine;
    public  MZBannerView     mBannerView;

    private ViewPager    mViewPager;
    private TabLayout    mTabLayout;
    private HomePresenter presenter;
    private IUserModel    userModel;
    private GameRoomPresenter gameRoomPresenter;
    /**
     * One GameRoomListFragment per category, in tab order, so a tab position indexes straight into
     * this list; it stays null until showTabTitle runs.
     */
    private ArrayList<Fragment> fragments;
    private HomePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.colorTheme),true);
        // initView runs first so the banner, tab and pager fields exist before the presenter calls
        // below reach showBanner and showTabTitle.
        initView();
        presenter = new HomePresenter(this);
        gameRoomPresenter = GameRoomPresenter.getInstance();
        // GameRoomPresenter is a shared instance; this registration with setHomeView is undone by
        // stopHomeView in onDestroy.
        gameRoomPresenter.startLogin();
        gameRoomPresenter.setHomeView(HomeActivity.this);
        // getBanner calls showBanner only for a non-empty list, so with no banners the carousel
        // gets no pages.
        presenter.getBanner();
        presenter.getDollType();
        presenter.getSignIn();
        initDialog();
    }

    /**
     * Shows the registration reward dialog once: when the stored flag registe_popup is "1" it is
     * set to "0" and saved before the dialog opens, so later launches skip it; with no saved login
     * info nothing happens.
     */
    private void initDialog() {
        LoginInfo loginInfo = UserModel.getInstance().getLoginInfo();
        if (loginInfo != null) {
            if("1".equals(loginInfo.registe_popup)){
                loginInfo.registe_popup="0";
                UserModel.getInstance().saveLoginInfo(loginInfo);
                RegistrationBenefitsDialog dialog=new RegistrationBenefitsDialog(this,UserModel.getInstance().getLoginInfo().item_id);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Negative y offset of one seventh of the screen height, e.g. a height of 1920
                // gives -1920/7 = -274 after integer division.
                params.y = -DensityUtil.getScreenHeight(this) / 7;
                window.setAttributes(params);
                dialog.show();
            }
        }
    }

    private void initView() {
        ivMine = findViewById(R.id.iv_head);
        ivMine.setOnClickListener(this);
        findViewById(R.id.iv_recharge).setOnClickListener(this);
        mBannerView=findViewById(R.id.banner_home);
        // The listener reads the presenter field only when a page is tapped, so it can be
        // installed here before onCreate creates the presenter.
        mBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                presenter.clickBanner(position);
            }
        });
        mBannerView.setIndicatorVisible(true);
        mTabLayout = findViewById(R.id.tb_activity_home);
        mViewPager = findViewById(R.id.vp_activity_home);
    }


    @Override
    protected void onDestroy() {
        // Unregisters this view from the shared presenter before the activity is torn down by
        // super.onDestroy.
        gameRoomPresenter.stopHomeView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner autoplay is paused while the activity is in the background and restarted in
        // onResume.
        mBannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBannerView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginInfo loginInfo = UserModel.getInstance().getLoginInfo();
        loginInfo.item_id = "";
        UserModel.getInstance().saveLoginInfo(loginInfo);
        PayDialog dialog=new PayDialog(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = -DensityUtil.getScreenHeight(this) / 7;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    public void showBanner(List<Banner> bannerData) {
        // The creator makes one BannerViewHolder per page, and each holder loads its own banner
        // image in onBind.
        mBannerView.setPages(bannerData, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @Override
    public void showTabTitle(List<AppConfigResponse.CategoryBean> list) {
        // More than five categories switch the tabs to scrollable mode; five or fewer keep the
        // mode from the layout.
        if (list.size() > 5) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        fragments = new ArrayList<>();
        GameRoomListFragment fragment;
        for (AppConfigResponse.CategoryBean category : list) {
            fragment = new GameRoomListFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its category id under the key BUNDLE_DOLL_TYPE.
            bundle.putString("BUNDLE_DOLL_TYPE", category.id);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Fragments and titles come from the same list, so the adapter's page count, taken from
        // titles, equals the number of fragments.
        mAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(fragments);
        mAdapter.setTitles(list);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per adapter page, labelled by getPageTitle, so tab
        // positions equal fragment positions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //与fragment沟通
                ((GameRoomListFragment) fragments.get(tab.getPosition())).getData();
                // The event name is home_list plus the tab index, e.g. selecting the third tab
                // sends home_list2.
                UmengEventUtils.toUmengEvent(HomeActivity.this,"home_list"+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void handleMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void go2Mine() {
        UserModel.getInstance().saveLoginInfo(null);
        startActivity(new Intent(getApplicationContext(),MineActivity.class));
    }

    @Override
    public void go2Login() {
        // Reached when clickMine finds no logged-in user; the shared game room presenter is
        // stopped before the login screen opens.
        gameRoomPresenter.stop();
        startActivity(new Intent(getApplicationContext(),LoginActivity.class));
    }

    @Override
    public void go2Recharge() {
        startActivity(new Intent(getApplicationContext(),PayActivity.class));
    }

    @Override
    public void updateRoom(RoomSocketMan man) {
        // link fragment
        ((GameRoomListFragment) fragments.get(mTabLayout.getSelectedTabPosition())).upData(man);
    }


    @Override//点击
    public void onClick(View v) {
        // Both buttons go through clickMine, which checks login first; 1 leads to go2Mine and 2 to
        // go2Recharge.
        switch (v.getId()) {
            case R.id.iv_head://点击头像
                presenter.clickMine(1);
                UmengEventUtils.toUmengEvent(this,"home_my");
                break;
            case R.id.iv_recharge://点击充值
                UmengEventUtils.toUmengEvent(this,"home_pay");
                presenter.clickMine(2);
                break;
        }
    }

    @Override
    public void go2Game() {

    }

    /**
     * Pages come from the list given to setFragments, while getCount follows titles, so both
     * setters need lists of the same size before the adapter is attached to the pager.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private List<AppConfigResponse.CategoryBean> titles;

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<AppConfigResponse.CategoryBean> titles) {
            this.titles = titles;
        }

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public int getCount() {
            if (titles != null) {
                return titles.size();
            }
            return 0;
        }
        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label is the title field of the category at the same index.
            return titles.get(position).title;
        }
    }
    /**
     * createView keeps the ImageView it builds in a field so that onBind can load into it; one
     * holder serves one page.
     */
    class BannerViewHolder implements MZViewHolder<Banner> {
        private ImageView view;
        @Override
        public View createView(Context context) {
            view = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Banner data) {
            // The icon is appended directly to the configured base URL, with no separator added;
            // placeholder1 shows until Glide finishes loading.
            String path=presenter.getImageUrl() + data.icon;
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.placeholder1))
                    .into(view);
        }
    }

}
