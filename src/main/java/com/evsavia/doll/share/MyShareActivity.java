/*
 * Lists the logged-in user's share records page by page in a pull-to-refresh list. getOrdShareList
 * asks the user model for the current page. On success it stamps each record with the user's
 * nickname and avatar, appends it to mOrderShares and hands that list to the adapter. Refresh
 * clears the list and restarts at page 1, load more advances page before fetching, and a failed
 * load steps it back. The empty view is shown whenever the accumulated list is empty after a
 * reply.
 */
package com.evsavia.doll.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.orhanobut.logger.Logger;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.OrderShare;
import com.evsavia.doll.data.User;
import com.evsavia.doll.model.IConfigModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.AppConfigResponse;
import com.evsavia.doll.view.MyShareAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class MyShareActivity extends BaseActivity implements View.OnClickListener , XRecyclerView.LoadingListener {
    private ImageView ivBack;
    private TextView tvTitle;

    private XRecyclerView mRecyclerView;

    private MyShareAdapter mAdapter;

    private IConfigModel configModel;
    private IUserModel userModel;

    private LoginInfo loginInfo;
    private User user;

    private String baseImageUrl;

    /**
     * Page number sent with each request. onRefresh resets it to 1, onLoadMore raises it before
     * the call, and onFail undoes a raise without going below 1.
     */
    private int page = 1;

    /**
     * Accumulates every page fetched since the last refresh; the adapter is handed this same list
     * object after each reply.
     */
    private ArrayList<OrderShare> mOrderShares = new ArrayList<>();

    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        configModel = ConfigModel.getInstance();
        AppConfigResponse config = configModel.getConfig();
        // Must be read before initView, because the adapter is built with it there.
        baseImageUrl = configModel.getBaseImageUrl();
        initTitle();
        initView();
        // These must be set before getOrdShareList, which reads loginInfo when sending the request
        // and user in its success callback.
        userModel = UserModel.getInstance();
        loginInfo = userModel.getLoginInfo();
        user = userModel.getUser();
        Logger.i(config.toString());

        getOrdShareList();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.xrv_activity_myshare);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), OrientationHelper.VERTICAL, false));
        mRecyclerView.setLoadingListener(this);
        mAdapter = new MyShareAdapter(baseImageUrl);
        mRecyclerView.setAdapter(mAdapter);
        empty = findViewById(R.id.empty);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("我的晒单");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }

    private void getOrdShareList() {
        userModel.getShowRecord(page, loginInfo.uid, loginInfo.sign, new IUserModel.OnShowCallback() {
            @Override
            public void onSucceed(ArrayList<OrderShare> orderShares) {
                for (OrderShare orderShare : orderShares){
                    // Each record is labelled with the current user's nickname and avatar,
                    // overwriting whatever name and avatar the reply carried.
                    orderShare.name = user.nickName;
                    orderShare.avater = user.avatar;
                }
                mOrderShares.addAll(orderShares);
                mAdapter.setDatas(mOrderShares);
                mAdapter.notifyDataSetChanged();
                if (mRecyclerView != null){
                    // Both completions are called because the same callback ends both a refresh
                    // and a load more.
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
                if (mOrderShares == null || mOrderShares.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure the loaded rows stay as they were, and a failed page is asked for
                // again. The loading indicators are reset so another refresh or load more can start.
                if (page > 1) {
                    page--;
                }
                if (mRecyclerView != null){
                    if (mOrderShares == null || mOrderShares.size() == 0){
                        empty.setVisibility(View.VISIBLE);
                     }else {
                        empty.setVisibility(View.GONE);
                     }
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The rows are cleared and the adapter notified before the request, so stale rows
        // disappear while page 1 loads; the empty view is hidden until the reply decides it.
        mOrderShares.clear();
        if (empty.getVisibility() == View.VISIBLE){
            empty.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        page = 1;
        getOrdShareList();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 a load more asks for page 3; if that fails, onFail sets
        // page back to 2, so the next attempt asks for 3 again.
        page++;
        getOrdShareList();
    }
}
