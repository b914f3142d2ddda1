/*
 * Form screen that creates a new shipping address or edits an existing one, depending on whether
 * the launching intent carries a ConsigneeInfo under "consigneeInfo". onCreate reads that extra
 * before initTitle and initView, which both branch on it to set the title and prefill name, phone
 * and street address. The area comes from a three-level province/city/district popup that fills
 * the area text and areaId, and the default switch sets isDefault. The save button validates the
 * fields and sends them through UserModel with the logged-in uid and sign. On success the activity
 * finishes so the caller can reload.
 */
package com.evsavia.doll.dispatch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.evsavia.common.IBaseLoadingView;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ToastUtils;

public class AddNewAddressActivity extends BaseActivity implements View.OnClickListener, IBaseLoadingView {
    private ConstraintLayout clCity;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvArea;
    private LoadDialog loadDialog;
    private IUserModel userModel;
    private EditText name;
    private EditText phone;
    private EditText address;
    private EditText beizhu;
    /**
     * District id from the last picker selection. It stays null until the user picks an area, in
     * edit mode as well, because the stored area is not loaded into the form.
     */
    private String areaId;
    private ConsigneeInfo consigneeInfo;
    private SwitchCompat switchCompat;
    /**
     * 1 when the switch is on and 0 otherwise. It starts at 0, changes only when the switch is
     * toggled and is never taken from the address being edited.
     */
    private int isDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        userModel = UserModel.getInstance();
        Bundle bundleExtra = getIntent().getExtras();
        // Extras are absent when the screen is opened from the new-address button, which leaves
        // consigneeInfo null and the screen in create mode.
        if (null != bundleExtra) {
            consigneeInfo = (ConsigneeInfo) bundleExtra.getSerializable("consigneeInfo");
        }
        initTitle();
        initView();
    }

    private void initView() {
        clCity = findViewById(R.id.cl_activity_add_new_address_city);
        tvArea = findViewById(R.id.iv_activity_add_new_address_select);
        name = findViewById(R.id.tv_activity_add_new_address_name);
        phone = findViewById(R.id.tv_activity_add_new_address_phone);
        address = findViewById(R.id.tv_activity_add_new_address);
        beizhu = findViewById(R.id.tv_activity_add_new_address_beizhu);
        switchCompat = findViewById(R.id.address_sc);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
        clCity.setOnClickListener(this);
        // Only name, phone and street are prefilled; the area text and areaId still have to come
        // from the picker.
        if (consigneeInfo != null) {
            name.setText(consigneeInfo.consignee);
            phone.setText(consigneeInfo.mobile);
            address.setText(consigneeInfo.address);
        }
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvRight = findViewById(R.id.layout_tv_right);
        if (consigneeInfo == null) {
            tvTitle.setText("新增地址");
        } else {
            tvTitle.setText("修改地址");
        }
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.layout_tv_right:
                // Inputs are trimmed, so whitespace-only entries count as empty.
                String consignee = name.getText().toString().trim();
                String mobile = phone.getText().toString().trim();
                String detailAddress = address.getText().toString().trim();
                // Checks run in a fixed order and only the first failing one shows a toast: street
                // address, name, phone, then area. An area text still equal to the placeholder
                // "请选择" means no area was chosen.
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtils.showToast(this, "详细地址不能为空");
                } else if (TextUtils.isEmpty(consignee)) {
                    ToastUtils.showToast(this, "姓名不能为空");
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(this, "联系方式不能为空");
                } else if ("请选择".equals(tvArea.getText())) {
                    ToastUtils.showToast(this, "地址不能为空");
                } else {
                    // A null consigneeInfo sends a create request; otherwise an update request
                    // carries consigneeInfo.id. Both pass the same fields, finish on success and
                    // toast the server message on failure.
                    if (consigneeInfo == null) {
                        showLoading("保存中");
                        userModel.getNewAddress(userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, consignee, mobile, detailAddress, areaId, isDefault, new IUserModel.OnNewAddressCallback() {
                            @Override
                            public void onSucceed(String info) {
                                hideLoading();
                                finish();
                            }

                            @Override
                            public void onFail(String msg) {
                                hideLoading();
                                ToastUtils.showToast(AddNewAddressActivity.this, msg);
                            }
                        });
                    } else {
                        userModel.getAlterAddress(userModel.getLoginInfo().uid, userModel.getLoginInfo().sign, consignee, mobile, detailAddress, areaId, isDefault, consigneeInfo.id, new IUserModel.OnAlterAddressCallback() {
                            @Override
                            public void onSucceed(String info) {
                                hideLoading();
                                finish();
                            }

                            @Override
                            public void onFail(String msg) {
                                hideLoading();
                                ToastUtils.showToast(AddNewAddressActivity.this, msg);
                            }
                        });
                    }
                }

                break;
            case R.id.cl_activity_add_new_address_city:
                // Hides the keyboard before the picker popup opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
                }
                // 三级联动效果
                CityPickerView cityPicker = new CityPickerView.Builder(this)
                        .textSize(20)
                        .title("地址选择")
                        .backgroundPop(0xa0000000)
                        .titleBackgroundColor("#ee4773")
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .confirTextColor("#000000")
                        .cancelTextColor("#000000")
                        .province("江苏省")
                        .city("常州市")
                        .district("天宁区")
                        .textColor(Color.parseColor("#000000"))
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .itemPadding(10)
                        .onlyShowProvinceAndCity(false)
                        .build();
                // The picker opens preset to Jiangsu, Changzhou and Tianning. The selection
                // listener is attached right after show() and receives the user's later choice.
                cityPicker.show();

                //监听选择点击事件及返回结果
                cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Names are joined without separators, for example 江苏省 + 常州市 + 天宁区 gives
                        // 江苏省常州市天宁区, which also makes the text differ from the placeholder checked
                        // on save.
                        tvArea.setText(province.getName() + city.getName() + district.getName());
                        areaId = district.getId();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void showLoading(String msg) {
        // msg is not shown. Each call creates and shows a fresh LoadDialog, replacing the
        // reference kept for hideLoading.
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no loading dialog was created or it is already hidden, so it can be
        // called on any result path.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
