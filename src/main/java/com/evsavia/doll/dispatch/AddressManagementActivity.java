/*
 * Lists the user's shipping addresses from the server and lets the user add, edit, delete or pick
 * one. initData fetches the list with the login uid and sign, then attaches the adapter together
 * with a row click handler. Add and edit open AddNewAddressActivity with request code 1212, and
 * any result for that code reloads the list. Tapping a row body returns that address to the caller
 * and closes the screen, while other row clicks ask for confirmation and delete the address.
 */
package com.evsavia.doll.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.lljjcoder.citylist.bean.CityInfoBean;
import com.orhanobut.logger.Logger;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.ConfirmDialog;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.listener.OnItemClickListener;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.view.AddressAdapter;

import java.util.ArrayList;

public class AddressManagementActivity extends BaseActivity implements View.OnClickListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llNewAddress;
    private RecyclerView mRecyclerView;
    private AddressAdapter mAdapter;
    private LoadDialog loadDialog;
    private IUserModel userModel;
    /**
     * Holds the list shown by the adapter. It is replaced with the server's list on each
     * successful load, so positions from row clicks index into it.
     */
    private ArrayList<ConsigneeInfo> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        infos = new ArrayList<>();
        userModel = UserModel.getInstance();
        initTitle();
        initView();
        // initView must run before initData because the load callback uses mAdapter and
        // mRecyclerView.
        initData();
    }

    private void initData() {
        LoginInfo loginInfo = userModel.getLoginInfo();
        showLoading("加载中");
        // The adapter, its click handler and its data are set only on success. On failure the
        // loading dialog is hidden and the list stays as it was, which is empty on the first load.
        userModel.getAddress(loginInfo.uid, loginInfo.sign, new IUserModel.OnAddressCallback() {
            @Override
            public void onSucceed(ArrayList<ConsigneeInfo> consigneeInfos) {
                hideLoading();
                infos = consigneeInfos;
                mAdapter.setOnClick(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ConsigneeInfo consigneeInfo = infos.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("consigneeInfo", consigneeInfo);

                        // The view id tells which part of the row was clicked: the edit icon, the
                        // row body, or any other clickable child, which is treated as delete.
                        if (view.getId() == R.id.iv_item_address) {
                            Intent intent = new Intent(AddressManagementActivity.this, AddNewAddressActivity.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1212);
                        } else if (view.getId() == R.id.cl_item_address) {
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            // The chosen address goes back in the result intent under
                            // "consigneeInfo" with RESULT_CANCELED as the result code, so a caller
                            // reading it must not require RESULT_OK.
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        } else {
                            ConfirmDialog confirmDialog = new ConfirmDialog(AddressManagementActivity.this, "确定删除吗?");
                            confirmDialog.show();
                            confirmDialog.confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // consigneeInfo and position are captured at click time.
                                    // consigneeInfos is the same list object as infos, so removing
                                    // the row also updates what later clicks index into.
                                    userModel.deleteAddress(consigneeInfo.id, new IUserModel.OnDeleteCallback() {
                                        @Override
                                        public void onSucceed(String info) {
                                            consigneeInfos.remove(position);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            // A failure callback whose message equals the server's
                                            // "address deleted" text is handled like success and
                                            // removes the row.
                                            if ("地址删除成功".equals(msg)) {
                                                consigneeInfos.remove(position);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                }
                            });

                        }
                    }
                });
                mAdapter.setDatas(infos);
                // The adapter is set again on every reload so that the new list is displayed.
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String msg) {
                hideLoading();
            }
        });
    }

    private void initView() {
        llNewAddress = findViewById(R.id.ll_activity_address_manag);
        llNewAddress.setOnClickListener(this);

        mAdapter = new AddressAdapter();
        mRecyclerView = findViewById(R.id.rv_activity_address_managment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("地址管理");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.ll_activity_address_manag:
                Intent intent = new Intent(getApplicationContext(), AddNewAddressActivity.class);
                startActivityForResult(intent, 1212);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 50 expects a CityInfoBean under "cityinfo" and only logs the city name. It
        // returns early when the intent or the bean is missing.
        if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                if (intent == null) {
                    return;
                }
                Bundle extras = intent.getExtras();
                CityInfoBean cityInfoBean = extras.getParcelable("cityinfo");
                if (cityInfoBean == null) {
                    return;
                }

                String cityName = cityInfoBean.getName();        //城市名
                double longitude = cityInfoBean.getLongitude(); //城市经度
                double latitude = cityInfoBean.getLatitude();   //城市纬度

                Logger.i(cityName);
            }
        } else if (1212 == requestCode) {
            // Reloads for any result code, including a back press from the form, so the list is
            // refetched whenever the form closes.
            initData();
        }
    }

    /**
     * msg is ignored. Each call shows a new LoadDialog and keeps it for hideLoading.
     */
    public void showLoading(String msg) {
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
