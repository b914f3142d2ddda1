/*
 * Shows the signed-in user's messages in a paged list with pull-to-refresh and load-more. Each
 * fetch marks messages read through the user model and requests the page held in the page field.
 * Refresh resets that counter to 1 and clears the rows, load-more increments it, and both re-enter
 * initData. The callback builds the adapter on the first success, then appends to the same list,
 * switches the empty view and ends the list's loading states.
 */
package com.evsavia.doll.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.MessageInfo;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.view.MessageAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private View empty;
    private XRecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    private IUserModel userModel;
    /**
     * One-based page number of the latest request; a failed load-more steps it back.
     */
    private int page = 1;
    private MessageInfo message;
    /**
     * Backing list shared with the adapter; after creation it is only changed in place, so the
     * adapter keeps showing these rows.
     */
    private List<MessageInfo.ListBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);

        userModel = UserModel.getInstance();
        initView();
        initTitle();
        initData();
    }

    private void initData() {
        final LoginInfo loginInfo = userModel.getLoginInfo();
        // readMsg runs on every fetch, including refreshes and load-more.
        userModel.readMsg();
        // Uses the stored sign and uid, so login info must exist before this screen opens.
        userModel.getMessageList(loginInfo.sign, loginInfo.uid, page + "", "1", new IUserModel.OnMessageCallback() {
            @Override
            public void onSucceed(MessageInfo info) {
                // A null adapter marks the first successful response; its list becomes the shared
                // backing list, or an empty one when the server sends none.
                if (mAdapter == null) {
                    list = info.getList() != null ? info.getList() : new ArrayList<>();
                    mAdapter = new MessageAdapter();
                    mAdapter.setDatas(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.refreshComplete();
                    if (list == null || list.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }

                } else {
                    // Later responses append. After a refresh has cleared the list, page 1 lands
                    // in the empty list; on load-more the new page follows the old rows, e.g. 10
                    // rows plus 10 more give 20.
                    empty.setVisibility(View.GONE);
                    if (info.getList() != null) {
                        list.addAll(info.getList());
                    }
                    if (list == null || list.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.refreshComplete();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed first page leaves nothing to show; on a later page the rows stay, e.g.
                // page 3 failing rolls the counter back to 2.
                if (page == 1) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    // The failed page is asked for again on the next load-more.
                    page--;
                }
                // Both loading states are ended whatever gesture started the request.
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }


    private void initView() {
        empty = findViewById(R.id.empty);
        mRecyclerView = findViewById(R.id.xrv_activity_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The list calls back into onRefresh and onLoadMore here.
        mRecyclerView.setLoadingListener(this);
    }

    //初始化titleBar
    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("消息");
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
        empty.setVisibility(View.GONE);
        // Rows are cleared and redrawn before refetching, so old messages vanish right away
        // instead of staying until the response arrives. Before a first page there are none.
        if (mAdapter != null) {
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before fetching, so initData requests the next page.
        page++;
        initData();
    }
}
