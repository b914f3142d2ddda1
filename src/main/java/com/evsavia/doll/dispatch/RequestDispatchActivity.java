/*
 * Lets the user choose which caught dolls to ship and to which address, then submits the shipment.
 * onCreate reads a serialized DefaultAddress from the launching intent. Its address fills the
 * consignee fields, and its record list backs both the adapter and the select-all box. Each
 * record's isPitchOn flag is the shared selection state, which numRefresh counts into the quantity
 * label. The confirm button reads that label back: one unit goes to a payment screen charged the
 * shipping price, and more units go through a confirm dialog and a direct ship request. On success
 * either path ends with result code 1000 and extra "finish" = "1000".
 */
package com.evsavia.doll.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.ConfirmDialog;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.ConfirmPayActivity;
import com.evsavia.doll.utils.ToastUtils;

import java.util.List;

public class RequestDispatchActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvActivityRequestDispatchName;
    private TextView tvActivityRequestDispatchAddress;
    private TextView tvActivityRequestDispatchPhone;
    private RecyclerView rvActivityRequestDispatch;
    private Adapter mAdapter;
    /**
     * Address id sent with the shipment. It starts as the id of the address passed in the intent
     * and is replaced when another address is picked in onActivityResult.
     */
    private String addressId;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvActivityRequestDispatchHeji;
    private TextView tvActivityRequestDispatchCoin;
    private TextView tvActivityRequestDispatchNum;
    private CheckBox cbSelectAll;
    /**
     * Holds the starting address and the record list. The records' isPitchOn flags are changed in
     * place by the select-all box and the row checkboxes.
     */
    private DefaultAddress infos;
    private IUserModel userModel;
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_dispatch);
        StatusBarCompat.setStatusBarColor(RequestDispatchActivity.this,getResources().getColor(R.color.colorTheme),true);
        // Expects the launcher to put a DefaultAddress under "infos" in the extras bundle, as
        // DollDetailsDepositActivity.go2Send does.
        infos = (DefaultAddress) getIntent().getExtras().getSerializable("infos");
        addressId = infos.getAddress().getId();
        userModel = UserModel.getInstance();
        initTitle();
        initView();
    }

    private void initView() {
        tvActivityRequestDispatchName = findViewById(R.id.tv_activity_request_dispatch_name);
        tvActivityRequestDispatchAddress = findViewById(R.id.tv_activity_request_dispatch_address);
        tvActivityRequestDispatchPhone = findViewById(R.id.tv_activity_request_dispatch_phone);
        rvActivityRequestDispatch = findViewById(R.id.rv_activity_request_dispatch);
        findViewById(R.id.btn_activity_request_dispatch_sure).setOnClickListener(this);
        findViewById(R.id.cl_activity_xuanzedizhi).setOnClickListener(this);
        tvActivityRequestDispatchHeji = findViewById(R.id.tv_activity_request_dispatch_heji);
        tvActivityRequestDispatchCoin = findViewById(R.id.tv_activity_request_dispatch_coin);
        tvActivityRequestDispatchNum = findViewById(R.id.tv_activity_request_dispatch_num);
        cbSelectAll = findViewById(R.id.cb_activity_request_dispatch_all);

        tvActivityRequestDispatchName.setText(infos.getAddress().getConsignee());
        tvActivityRequestDispatchAddress.setText(infos.getAddress().getAddress());
        tvActivityRequestDispatchPhone.setText(infos.getAddress().getMobile());
        // This listener uses mAdapter, so it must not fire before the adapter is created below.
        // The first programmatic setChecked comes after that.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all overwrites every record's flag, so unticking it clears all individual
                // picks as well.
                for (int i = 0; i < infos.getRecord().size(); i++) {
                    infos.getRecord().get(i).isPitchOn = isChecked;
                }
                mAdapter.notifyDataSetChanged();
                numRefresh();
            }
        });
        mAdapter = new Adapter(infos.getRecord());
        rvActivityRequestDispatch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rvActivityRequestDispatch.setAdapter(mAdapter);

        // setChecked(true) fires the listener only if the box was unchecked, so numRefresh is also
        // called directly to fill the label in either case.
        cbSelectAll.setChecked(true);
        numRefresh();
    }

    /**
     * Counts selected units rather than records: a picked record with is_double == 1 counts as
     * two. For example, three picked records of which one is double give 4. The coin label is
     * hidden when the count is above 1 and shown for 0 or 1.
     */
    private void numRefresh() {
        int num = 0;
        for (int i = 0; i < infos.getRecord().size(); i++) {
            if (infos.getRecord().get(i).isPitchOn) {
                if (infos.getRecord().get(i).is_double == 1){
                    num++;
                }
                num++;
            }
        }
        // The label text is also state: onClick compares it with "0" and "1", so it must stay a
        // plain integer.
        tvActivityRequestDispatchNum.setText(num+"");
        if (num>1){
            tvActivityRequestDispatchCoin.setVisibility(View.GONE);
        }else{
            tvActivityRequestDispatchCoin.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("请求发货");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_request_dispatch_sure:
                // Zero units means nothing is picked. A single unit is refused with a toast when
                // the configured ship_price is 0.0. Any other count proceeds.
                if ("0".equals(tvActivityRequestDispatchNum.getText())){
                    ToastUtils.showToast(this,"请选择要发货的娃娃");
                }else if ("1".equals(tvActivityRequestDispatchNum.getText()) && 0.0==ConfigModel.getInstance().getConfig().version.ship_price){
                    ToastUtils.showToast(this,"一个娃娃不能发货哦~~~~~~~");
                }else{
                    // Joins the ids of picked records with commas, for example "12,15,20". A
                    // double record adds one id even though it counts as two units. The quantity
                    // check above rules out recordIds staying null.
                    String recordIds = null;
                    for (int i = 0; i < infos.getRecord().size(); i++) {
                        if (infos.getRecord().get(i).isPitchOn) {
                            if (recordIds == null) {
                                recordIds = infos.getRecord().get(i).getId();
                            } else {
                                recordIds = recordIds + "," + infos.getRecord().get(i).getId();
                            }
                        }
                    }
                    // A single unit goes to ConfirmPayActivity with the ship price as a string
                    // amount. Request code 1001 is matched in onActivityResult, which finishes
                    // this page once payment returns 1000.
                    if ("1".equals(tvActivityRequestDispatchNum.getText())){
                        Intent intent=new Intent(this, ConfirmPayActivity.class);
                        intent.putExtra("id",recordIds);
                        intent.putExtra("addressId",addressId);
                        intent.putExtra("amount",ConfigModel.getInstance().getConfig().version.ship_price+"");
                        startActivityForResult(intent,1001);
                    }else{
                        // Copied into a local variable so the anonymous click listener can capture
                        // it.
                        String finalRecordIds = recordIds;
                        ConfirmDialog confirmDialog = new ConfirmDialog(RequestDispatchActivity.this, "确认发货吗?");
                        confirmDialog.show();
                        confirmDialog.confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginInfo loginInfo = userModel.getLoginInfo();
                                // On success this sets the result that DollDetailsDepositActivity
                                // checks for, then closes. On failure it only closes, with no
                                // result set.
                                userModel.getApplyShip(finalRecordIds, loginInfo.uid, addressId, new IUserModel.OnApplyShipCallback() {
                                    @Override
                                    public void onSucceed(String result) {
                                        hideLoading();
                                        Intent intent = new Intent();
                                        intent.putExtra("finish", "1000");
                                        setResult(1000, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String errorMessage) {
                                        hideLoading();
                                        finish();
                                    }
                                });

                                // The dialog closes as soon as the request is sent, without
                                // waiting for the callback.
                                confirmDialog.dismiss();
                            }
                        });
                    }
                }

                break;
            case R.id.cl_activity_xuanzedizhi:
                // Request code 0 is the address-picking branch in onActivityResult.
                startActivityForResult(new Intent(RequestDispatchActivity.this, AddressManagementActivity.class), 0);
                break;
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (data != null) {
                ConsigneeInfo consigneeInfo = (ConsigneeInfo) data.getSerializableExtra("consigneeInfo");
                if (consigneeInfo != null) {
                    tvActivityRequestDispatchName.setText(consigneeInfo.consignee);
                    tvActivityRequestDispatchAddress.setText(consigneeInfo.address);
                    tvActivityRequestDispatchPhone.setText(consigneeInfo.mobile);

                    addressId = consigneeInfo.id;
                }
            }
        }else if (requestCode == 1001 && resultCode==1000){
            Intent intent = new Intent();
            intent.putExtra("finish", "1000");
            setResult(1000, intent);
            finish();
        }
    }

    /**
     * Binds each record row. Tapping the row toggles its checkbox, and the checkbox writes
     * isPitchOn and recounts through numRefresh.
     */
    public class Adapter extends BaseQuickAdapter<DefaultAddress.RecordBean, BaseViewHolder> {
        public Adapter(List<DefaultAddress.RecordBean> data) {
            super(R.layout.item_shipper, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DefaultAddress.RecordBean item) {
            // Row views are not reused. With reuse, the setChecked call below would trigger the
            // listener left from the row's earlier item, because the new listener is attached only
            // afterwards.
            helper.setIsRecyclable(false);
            helper.setText(R.id.tv_item_name, item.getTitle());
            helper.setText(R.id.tv_item_num, "编号 : " + item.getId());
            // "x2" for is_double == 1 matches the two units numRefresh counts for such a record.
            if (item.is_double==1){
                helper.setText(R.id.tv_item_count, "x2");
            }else{
                helper.setText(R.id.tv_item_count, "x1");
            }

            CheckBox checkBox = helper.getView(R.id.cb_item);
            View shipper = helper.getView(R.id.shipper);

            if (item.isPitchOn) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            shipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.isPitchOn = isChecked;
                    numRefresh();
                }
            });

            // The thumbnail URL is the configured imgBaseUrl, then "/", then the item's thumb
            // path.
            String baseUrl = ConfigModel.getInstance().getConfig().imgBaseUrl + "/";
            Glide.with(RequestDispatchActivity.this).load(baseUrl + item.getThumb()).
                    into((ImageView) helper.getView(R.id.iv_item));
        }
    }

    public void showLoading(String msg) {
        loadDialog = LoadDialog.showDialog(this);
    }

    /**
     * Does nothing when no dialog was created or it has already closed.
     */
    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
