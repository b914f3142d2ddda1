/*
 * Shows the about screen: a title bar with a back arrow, the app version label and three rows that
 * open the feedback form or one of two web pages. onCreate inflates the layout, then initTitle and
 * initView look up the views and register this activity as the click listener for all four, so
 * onClick picks the action from the clicked view's id. The two web rows share one Intent to
 * WebActivity that is built on first use and differs only in its url extra.
 */
package com.evsavia.doll.about;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.common.utils.AppUtil;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.web.WebActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 反馈
     */
    private ConstraintLayout clFeedback;
    /**
     * 问题
     */
    private ConstraintLayout clQuestion;
    /**
     * 用户协议
     */
    private ConstraintLayout clProtocol;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle and initView, because findViewById finds nothing until the
        // layout is set.
        setContentView(R.layout.activity_about_us);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        clFeedback = findViewById(R.id.cl_activity_about_us_feedback);
        clQuestion = findViewById(R.id.cl_activity_about_us_question);
        clProtocol = findViewById(R.id.cl_activity_about_us_protocol);
        appVersion = findViewById(R.id.app_version);

        try {
            // Shows the version name with a leading V, so version name 1.1 becomes V1.1; if the
            // package lookup throws, the stack trace is printed and the label keeps its layout
            // text.
            appVersion.setText("V"+ AppUtil.getAppVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        clFeedback.setOnClickListener(this);
        clQuestion.setOnClickListener(this);
        clProtocol.setOnClickListener(this);
    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("关于我们");
        ivBack.setOnClickListener(this);
    }

    /**
     * Created on the first click and then reused; each web row overwrites the url extra before
     * starting it, so a path from an earlier click never carries over.
     */
    private Intent intent;

    @Override
    public void onClick(View view) {
        if (intent == null) intent = new Intent(AboutUsActivity.this, WebActivity.class);
        switch (view.getId()) {
            //反馈
            case R.id.cl_activity_about_us_feedback:
                // Feedback starts its own activity with a new Intent instead of the shared one.
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            //协议
            case R.id.cl_activity_about_us_protocol:
                // Only a path is passed as the url extra, not a full address.
                intent.putExtra("url", "/wap/app/User_protocol");
                startActivity(intent);
                break;
            //帮助
            case R.id.cl_activity_about_us_question:
                intent.putExtra("url", "/wap/app/FAQ");
                startActivity(intent);
                break;
            case R.id.layout_iv_back:
                finish();
                break;
        }
    }
}
