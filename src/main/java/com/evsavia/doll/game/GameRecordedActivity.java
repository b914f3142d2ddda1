/*
 * Shows the logged-in user's game records as a paged vertical list that supports pull-to-refresh
 * and load-more. onCreate builds the title bar and list, then requests page 1 using the uid and
 * sign from the user model's login info. onRefresh clears the list and requests page 1 again, and
 * onLoadMore requests the next page and appends it. All three paths share mRecords and page, and
 * each success passes mRecords to the adapter. The empty view reflects whether mRecords holds
 * anything after a first-page request.
 */
package com.evsavia.doll.game;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameRecorded;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.view.GameRecordAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class GameRecordedActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private XRecyclerView mRecyclerView;
    private GameRecordAdapter mAdapter;
    private IUserModel userModel;
    private LoginInfo loginInfo;
    private View empty;
    /**
     * Number of the last page requested, starting at 1; onRefresh resets it and onLoadMore moves
     * it forward.
     */
    private int page = 1;
    private String imgBaseUrl;
    /**
     * Collects every page loaded since the last refresh; it is created once here and afterwards
     * only cleared or appended to.
     */
    private ArrayList<GameRecorded> mRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        setContentView(R.layout.activity_game_recorded);
        // Read before initView, because initView passes the base image URL into the adapter's
        // constructor.
        imgBaseUrl = ConfigModel.getInstance().getBaseImageUrl();
        initTitle();
        initView();

        userModel = UserModel.getInstance();
        loginInfo = userModel.getLoginInfo();
        // The first request is sent only after initView, because its callbacks write to mAdapter
        // and empty.
        userModel.getGameRecord(page, loginInfo.uid, loginInfo.sign, new IUserModel.OnGameRecordCallback() {
            @Override
            public void onSucceed(ArrayList<GameRecorded> gameRecordeds) {
                mRecords.addAll(gameRecordeds);
                mAdapter.setDatas(mRecords);
                mAdapter.notifyDataSetChanged();
                // If the first page has no records, for example for a user who has never played,
                // the empty view replaces the list.
                if (mRecords == null || mRecords.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed first load adds nothing, so the empty view shows unless rows are
                // already present; unlike onRefresh, this path shows no toast.
                if (mRecords == null || mRecords.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.xrl_activity_game_recorded);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // This activity receives the list's onRefresh and onLoadMore callbacks.
        mRecyclerView.setLoadingListener(this);
        mAdapter = new GameRecordAdapter(imgBaseUrl);
        mRecyclerView.setAdapter(mAdapter);
        empty = findViewById(R.id.empty);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("游戏记录");
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request removes the old rows while the refresh is in
        // progress.
        mRecords.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        userModel.getGameRecord(page, loginInfo.uid, loginInfo.sign, new IUserModel.OnGameRecordCallback() {
            @Override
            public void onSucceed(ArrayList<GameRecorded> gameRecordeds) {
                // refreshComplete comes first in both callbacks, so the pull header always stops
                // whatever the result.
                mRecyclerView.refreshComplete();
                mRecords.addAll(gameRecordeds);
                mAdapter.setDatas(mRecords);
                mAdapter.notifyDataSetChanged();
                if (mRecords == null || mRecords.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                mRecyclerView.refreshComplete();
                if (mRecords == null || mRecords.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                }
                Toast.makeText(GameRecordedActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and goes back if the request fails.
        page++;
        userModel.getGameRecord(page, loginInfo.uid, loginInfo.sign, new IUserModel.OnGameRecordCallback() {
            @Override
            public void onSucceed(ArrayList<GameRecorded> gameRecordeds) {
                mRecyclerView.loadMoreComplete();
                // A null or empty page marks the end. For example, if pages 1 to 3 are loaded and
                // page 4 returns nothing, page stays at 4 and setNoMore stops further load-more
                // triggers.
                if (gameRecordeds != null && gameRecordeds.size() > 0) {
                    mRecords.addAll(gameRecordeds);
                    mAdapter.setDatas(mRecords);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onFail(String msg) {
                page--;
                mRecyclerView.loadMoreComplete();
                Toast.makeText(GameRecordedActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
