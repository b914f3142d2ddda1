/*
 * Shows the user's recharge history as a paged list that grows as the user scrolls. A 1-based page
 * counter is reset by pull-to-refresh, increased by load-more and decreased again when a later
 * page fails. Each page's records are appended to mRecords, which is handed to the adapter. An
 * empty view is shown whenever no records have been collected. Both loading spinners are stopped
 * on every outcome, including when no user is logged in.
 */
package com.evsavia.doll.pay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.PayRecord;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.view.PayRecordAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

// 支付记录
public class PayRecordActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private XRecyclerView mXRecyclerView;
    private PayRecordAdapter mPayRecordAdapter;
    private IUserModel userModel;
    /**
     * The page to request next; it starts at 1.
     */
    private int page = 1;
    private LoginInfo loginInfo;
    /**
     * Holds records from every page loaded since the last refresh, so the adapter always shows all
     * of them.
     */
    private ArrayList<PayRecord> mRecords = new ArrayList<>();
    private View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme),
                true);
        initTitle();
        initView();
        // These run after initView because getPayRecord needs both mXRecyclerView and loginInfo;
        // loginInfo is read once here and not again.
        userModel = UserModel.getInstance();
        loginInfo = userModel.getLoginInfo();
        getPayRecord();

    }

    private void getPayRecord(){

        // With no login there is no request; stopping both spinners keeps the list from staying in
        // a loading state.
        if(loginInfo == null || loginInfo.uid == null){
            mXRecyclerView.loadMoreComplete();
            mXRecyclerView.refreshComplete();
            return;
        }

        userModel.getPayRecord(page, loginInfo.uid, loginInfo.sign, new IUserModel.OnPayRecordCallback() {
            @Override
            public void onSucceed(ArrayList<PayRecord> payRecords) {
                mXRecyclerView.loadMoreComplete();
                mXRecyclerView.refreshComplete();
                // Pages are appended, so loading page 2 with 10 records after page 1's 10 leaves
                // 20 in the list.
                mRecords.addAll(payRecords);
                mPayRecordAdapter.setDatas(mRecords);
                mPayRecordAdapter.notifyDataSetChanged();

                if (mRecords == null || mRecords.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String msg) {
                // A failed page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                mXRecyclerView.loadMoreComplete();
                mXRecyclerView.refreshComplete();

                if (mRecords == null || mRecords.size() == 0){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }

                Toast.makeText(PayRecordActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        mXRecyclerView = findViewById(R.id.rv_activity_pay_record);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setHasFixedSize(true);
        // This makes the list call onRefresh and onLoadMore on this activity.
        mXRecyclerView.setLoadingListener(this);

        mPayRecordAdapter = new PayRecordAdapter();
        mXRecyclerView.setAdapter(mPayRecordAdapter);
        empty = findViewById(R.id.empty);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);

        tvTitle.setText("充值明细");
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
        if (empty.getVisibility() == View.VISIBLE ){
            empty.setVisibility(View.GONE);
        }
        // Records are cleared and page is reset before the request, so a refresh replaces the list
        // instead of adding to it.
        mRecords.clear();
        mPayRecordAdapter.notifyDataSetChanged();
        page = 1;
        getPayRecord();
    }

    @Override
    public void onLoadMore() {
        page++;
        getPayRecord();
    }
}
