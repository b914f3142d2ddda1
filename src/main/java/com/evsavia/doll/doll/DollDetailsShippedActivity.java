/*
 * Detail page for a doll record that is waiting to be posted or has been posted. onCreate reads
 * the state and record id, binds the views, then asks OrderModel for the order detail using the
 * logged-in user's sign and uid. The success callback fills the views and keeps the response in
 * responseData, which the share button passes to UnboxingShareActivity. The share button is shown
 * only when the state is Doll.STATE_SENDED.
 */
package com.evsavia.doll.doll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.model.IOrderModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.OrderModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.response.DollOrderDetailResponse;
import com.evsavia.doll.share.UnboxingShareActivity;
import com.evsavia.doll.utils.DateUtils;
import com.evsavia.doll.utils.ToastUtils;

/**
 * 待寄状态和已寄状态的娃娃详情页
 */
public class DollDetailsShippedActivity extends BaseActivity implements View.OnClickListener {

    private Button btnShare;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvActivityDollDetailsNum;
    private TextView tvActivityDollDetailsSerial;
    private TextView tvActivityDollDetailsState;
    private TextView tvActivityDollDetailsExpress;
    private TextView tvActivityDollDetailsExpressNumber;
    private ImageView ivIcon;
    private TextView name;
    private TextView time;
    private IOrderModel orderModel;
    private View cyly;
    private View ydbh;
    /**
     * Null until the detail request succeeds; the share case in onClick checks it.
     */
    private DollOrderDetailResponse responseData;
    private IUserModel userModel;
    private int state;
    private String recordID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doll_details);
        StatusBarCompat.setStatusBarColor(DollDetailsShippedActivity.this, getResources().getColor(R.color.colorTheme), true);
        state = getIntent().getIntExtra("BUNDLE_DOLL_STATE", -1);
        recordID = getIntent().getStringExtra("BUNDLE_DOLL_RECORD_ID");
        initTitle();
        initView();
        orderModel = OrderModel.getInstance();
        userModel = UserModel.getInstance();
        // The views must already be bound because the callback writes into them directly.
        orderModel.getDollOrderDetail(userModel.getLoginInfo().sign, recordID, userModel.getLoginInfo().uid, new IOrderModel.OnDollOrderCallback() {
            @Override
            public void onSucceed(DollOrderDetailResponse response) {
                responseData = response;
                // The icon URL is the configured base image URL, then "/", then the doll's icon
                // path.
                Glide.with(getApplicationContext()).load(ConfigModel.getInstance().getBaseImageUrl() + "/" + response.doll.icon).into(ivIcon);
                name.setText(response.doll.name);
                time.setText(DateUtils.formatDateMinute(response.createTime + ""));
                tvActivityDollDetailsNum.setText(response.count + "");
                // ship_status 0 means waiting to be posted and hides the courier and tracking
                // rows. Any other value shows them, filled with express and express_no.
                if (response.ship_status==0){
                    tvActivityDollDetailsState.setText("待邮寄");
                    cyly.setVisibility(View.GONE);
                    ydbh.setVisibility(View.GONE);
                }else{
                    tvActivityDollDetailsState.setText("已邮寄");
                    cyly.setVisibility(View.VISIBLE);
                    ydbh.setVisibility(View.VISIBLE);
                    tvActivityDollDetailsExpress.setText(response.express);
                    tvActivityDollDetailsExpressNumber.setText(response.express_no);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.showToast(DollDetailsShippedActivity.this, errorMessage);
            }
        });
    }

    private void initView() {
        // The share button is looked up and made visible only in this state. In other states the
        // field stays null.
        if (state == Doll.STATE_SENDED) {
            btnShare = findViewById(R.id.btn_activity_doll_details_share);
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setOnClickListener(this);
        }
        tvActivityDollDetailsNum = findViewById(R.id.tv_activity_doll_details_num);
        tvActivityDollDetailsSerial = findViewById(R.id.tv_activity_doll_details_serial);
        tvActivityDollDetailsState = findViewById(R.id.tv_activity_doll_details_state);
        tvActivityDollDetailsExpress = findViewById(R.id.tv_activity_doll_details_express);
        tvActivityDollDetailsExpressNumber = findViewById(R.id.tv_activity_doll_details_express_number);

        ivIcon = findViewById(R.id.iv_layout_doll_details_icon);
        name = findViewById(R.id.tv_layout_doll_details_name);
        time = findViewById(R.id.tv_layout_doll_details_time);
        cyly = findViewById(R.id.cyly);
        ydbh = findViewById(R.id.ydbh);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("娃娃详情");
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_doll_details_share:
                // Sharing needs the detail that the request brings.
                if (responseData == null) {
                    break;
                }
                Intent intent = new Intent(getApplicationContext(), UnboxingShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("responseData", responseData);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }
}
