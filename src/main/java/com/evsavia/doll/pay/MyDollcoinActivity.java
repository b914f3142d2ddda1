/*
 * Shows the user's coin balance and a paged list of coin bills, with pull-to-refresh and load-more
 * from XRecyclerView. getDollcoinList asks for the current page with the stored login uid and
 * sign. Its callback fills in the balance, appends bills to dollcoinBills and ends the list's
 * loading indicators. page and dollcoinBills are the shared state: onRefresh resets both to page 1
 * and an empty list, onLoadMore advances page, and a failure steps it back. Every request's
 * Disposable is collected so that refreshes and onDestroy can stop it.
 */
package com.evsavia.doll.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.DollcoinBill;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.view.MyDollcoinAdapter;
import com.evsavia.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MyDollcoinActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvAmount;
    private Button btnPay;
    private XRecyclerView mXRecyclerView;
    private MyDollcoinAdapter mAdapter;

    private IDollModel dollModel;
    private IUserModel userModel;
    private LoginInfo loginInfo;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * One-based number of the last page asked for.
     */
    private int page = 1;
    private ArrayList<DollcoinBill> dollcoinBills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dollcoin);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        initTitle();
        // Views are set up before the models and login info, and the first request goes out last,
        // since its callbacks write to tvAmount and mAdapter.
        initView();
        dollModel = DollModel.getInstance();
        userModel = UserModel.getInstance();
        loginInfo = userModel.getLoginInfo();
        getDollcoinList();
    }

    private void getDollcoinList() {
        dollModel.getDollcoinList(page, loginInfo.uid, loginInfo.sign, new IDollModel.OnDollcoinCallback() {
            @Override
            public void onSucceed(ArrayList<DollcoinBill> arrayList) {
                if (mXRecyclerView != null) {
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.refreshComplete();
                }
                // A null or empty page leaves the list as it is. The indicators were already ended
                // above, so an exhausted list simply stops growing while page stays advanced.
                if (dollcoinBills == null || arrayList == null || arrayList.size() == 0) {
                    return;
                }
                dollcoinBills.addAll(arrayList);
                // The adapter is passed the same list object each time and redrawn whole.
                mAdapter.setDatas(dollcoinBills);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAmountSucceed(String msg) {
                tvAmount.setText(msg);
                if (mXRecyclerView != null) {
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                if (mXRecyclerView != null) {
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.refreshComplete();
                }
            }

            @Override
            public void disposable(Disposable disposable) {
                // Every request is kept: a refresh ends those still on their way, onDestroy all.
                MyDollcoinActivity.this.disposable.add(disposable);
            }
        });
    }

    private void initView() {
        tvAmount = findViewById(R.id.tv_activity_my_doll_balance);
        btnPay = findViewById(R.id.btn_activity_my_doll_pay);
        btnPay.setOnClickListener(this);
        mXRecyclerView = findViewById(R.id.xrv_activity_my_dollcoin);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setHasFixedSize(true);
        mXRecyclerView.setLoadingListener(this);
        mAdapter = new MyDollcoinAdapter();
        mXRecyclerView.setAdapter(mAdapter);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("娃娃币账单");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.btn_activity_my_doll_pay:
                // The pay button opens PayActivity; nothing here reloads the list or balance on
                // return.
                startActivity(new Intent(getApplicationContext(), PayActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The old rows are cleared and the adapter notified before the request, so stale bills
        // vanish at once and page 1 is not appended after them, nor a late page before it.
        disposable.clear();
        dollcoinBills.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        getDollcoinList();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the page after the last one asked for, for example page 2 after the
        // first load.
        page++;
        getDollcoinList();
    }

    @Override
    protected void onDestroy() {
        // Unlike the clear in onRefresh, dispose leaves the container unable to take new requests,
        // so a disposable handed over later is disposed at once.
        disposable.dispose();
        super.onDestroy();
    }
}
