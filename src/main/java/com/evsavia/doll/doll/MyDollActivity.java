/*
 * Screen showing a two-column grid of dolls, either the logged-in user's own list or another
 * user's. The "uid" string-list extra selects the mode: when present it holds the other user's
 * uid, nickname and avatar URL, and uid stays empty otherwise. In own mode item clicks, the
 * game-record button, pull-to-refresh, load-more and returns from detail screens all go through
 * MyDollPresenter. In the other-user mode the list is loaded once and pull gestures only end their
 * indicators. The presenter calls back through the MyDollContract.View methods.
 */
package com.evsavia.doll.doll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.game.GameRecordedActivity;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.view.MyDollAdapter;
import com.evsavia.widget.CircleImageView;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class MyDollActivity extends BaseActivity implements View.OnClickListener,MyDollContract.View, XRecyclerView.LoadingListener {

    //头像
    private CircleImageView civAvatar;
    //昵称
    private TextView tvNickname;
    //抓中次数
    private TextView tvCatchNum;
    //列表
    private XRecyclerView mRecyclerView;
    //空白
    private View empty;

    /**
     * Read by index as 0 uid, 1 nickname and 2 avatar URL, so a non-empty list needs at least
     * three entries.
     */
    private ArrayList<String> otherUserInfo;
    /**
     * Null or empty means the own list; every mode branch below tests it.
     */
    private String uid;
    private MyDollAdapter mAdapter;
    private MyDollPresenter presenter;

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doll);
        StatusBarCompat.setStatusBarColor(MyDollActivity.this, getResources().getColor(R.color.colorTheme), true);

        otherUserInfo = getIntent().getStringArrayListExtra("uid");
        // A missing or empty list leaves uid null, which means the current user's own list.
        // uid is set before initView, which opens the details only for the own list.
        if (otherUserInfo != null && otherUserInfo.size() != 0) {
            uid = otherUserInfo.get(0);
        }
        // initView must run after uid is set because it decides there whether item clicks are
        // enabled.
        initView();

        presenter = new MyDollPresenter(MyDollActivity.this);

        // For another user the avatar and nickname come from the extras; for the own list the
        // presenter fills them from the cached user.
        if (otherUserInfo != null && otherUserInfo.size() != 0) {
            showAvatar(otherUserInfo.get(2));
            tvNickname.setText(otherUserInfo.get(1));
        }

        initTitle();

        // An empty uid is passed on as is, and the presenter replaces it with the logged-in uid
        // and sign.
        if (TextUtils.isEmpty(uid)) {
            presenter.getDollList(uid);
        } else {
            presenter.getOtherDollList(uid);
        }
    }

    private void initView() {

        civAvatar = findViewById(R.id.civ_activity_my_doll_header);
        tvNickname = findViewById(R.id.tv_activity_my_doll_nickname);
        tvCatchNum = findViewById(R.id.tv_activity_my_doll_catch_num);
        empty = findViewById(R.id.empty);
        mRecyclerView = findViewById(R.id.xrl_activity_my_doll);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecyclerView.setLoadingListener(this);
        mAdapter = new MyDollAdapter();

        // Only the own list gets an item listener, so another user's dolls cannot be opened. The
        // listener reads presenter when clicked, which is after it has been created.
        if (TextUtils.isEmpty(uid)) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    presenter.clickItem(position);
                }
            });
        }

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        // The right title button is always visible but gets text and a click handler only in own
        // mode.
        tvRight.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(uid)) {
            tvRight.setText("游戏记录");
            tvRight.setOnClickListener(this);
            tvTitle.setText("我的娃娃");
        } else {
            tvTitle.setText("娃娃");
        }

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                startActivity(new Intent(this.getApplicationContext(), GameRecordedActivity.class));
                break;
        }
    }

    @Override
    public void showAvatar(String url) {
        Glide.with(this).load(url).into(civAvatar);
    }

    @Override
    public void showNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    @Override
    public void showCatchNums(String nums) {
        tvCatchNum.setText(nums);
    }

    @Override
    public void showDollList(ArrayList<Doll> arrayList) {
        // Hides the empty view on every update; the presenter calls showEmpty after this when a
        // first page is empty, so that order keeps the empty view shown.
        empty.setVisibility(View.GONE);
        // The adapter receives the presenter's own accumulated list, so positions in the grid
        // match positions in that list.
        mAdapter.setDatas(arrayList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noloadMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void stopLoad() {
        // Both indicators are ended because stopLoad serves refresh and load-more alike.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void go2DetailsDepost(int state, String rId) {
        Intent intent = new Intent(getApplicationContext(), DollDetailsDepositActivity.class);
        intent.putExtra("BUNDLE_DOLL_STATE", state);
        intent.putExtra("BUNDLE_DOLL_RECORD_ID", rId);
        // Request code 0 is not checked on return; any result counts.
        startActivityForResult(intent, 0);
    }

    @Override
    public void go2DetailsShare(int state, String rId) {
        Intent intent = new Intent(getApplicationContext(), DollDetailsShippedActivity.class);
        intent.putExtra("BUNDLE_DOLL_STATE", state);
        intent.putExtra("BUNDLE_DOLL_RECORD_ID", rId);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any detail screen reloads the own list from page 1, since the doll's
        // state may have changed there.
        if (TextUtils.isEmpty(uid)) {
            presenter.refresh(uid);
        }
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(uid)) {
            presenter.refresh(uid);
        } else {
            // Other users' lists are not reloaded; the spinner is just stopped.
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(uid)) {
            presenter.loadMore(uid);
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }
}
