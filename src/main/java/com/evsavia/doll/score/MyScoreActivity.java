/*
 * Points screen showing the current points total and two tabs, earned and spent, each backed by a
 * list fragment. onCreate builds the views before it reads the login info. onResume runs after
 * onCreate and again on every return to the screen, and it requests page 1 of type "1" only to
 * read the total. That total is displayed and kept in amount. The exchange tile passes amount on
 * to ExchangeDollcoinActivity as its "amount" extra.
 */
package com.evsavia.doll.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.Score;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;

import java.util.ArrayList;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * This array also sets the tab count, since the pager adapter's getCount returns its length.
     */
    private static final String[] mTitles = {"积分获取", "积分支出"};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ScorePagerAdapter mPagerAdapter;
    private TextView tvScore;
    private IDollModel dollModel;
    private IUserModel userModel;
    private String amount;

    private LoginInfo loginInfo;
    private ConstraintLayout clExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme), true);
        initTitle();
        initView();
        dollModel = DollModel.getInstance();
        userModel = UserModel.getInstance();
        // Read once here. onResume dereferences it, so getLoginInfo must not return null.
        loginInfo = userModel.getLoginInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = loginInfo.uid;
        String sign = loginInfo.sign;
        // The list and failure callbacks do nothing here; each tab's fragment fetches its own
        // list.
        dollModel.getDollPointsList("1", 1, uid, sign, new IDollModel.OnScoreCallback() {

            @Override
            public void onSucceed(ArrayList<Score> historyScores) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onAmountSucceed(String amount) {
                tvScore.setText(amount);
                // Stored so onClick can forward it; until this callback arrives, the extra sent is
                // null.
                MyScoreActivity.this.amount = amount;

            }
        });

    }

    private void initView() {
        clExchange = findViewById(R.id.cl_activity_my_score_exchange);
        clExchange.setOnClickListener(this);
        mTabLayout = findViewById(R.id.tb_activity_my_score);
        mViewPager = findViewById(R.id.vp_activity_my_score);
        mPagerAdapter = new ScorePagerAdapter(getSupportFragmentManager(), mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        // Tab labels come from getPageTitle, so tabs and pages stay in the same order.
        mTabLayout.setupWithViewPager(mViewPager);

        tvScore = findViewById(R.id.tv_activity_my_score_score);

    }

    private void initTitle() {
        ivBack = findViewById(R.id.layout_iv_back);
        tvTitle = findViewById(R.id.layout_tv_title);
        tvTitle.setText("我的积分");
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_iv_back:
                finish();
                break;
            case R.id.cl_activity_my_score_exchange:
                Intent intent = new Intent(getApplicationContext(), ExchangeDollcoinActivity.class);
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
        }
    }

    class ScorePagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public ScorePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
         * that position yet, so the arguments set here reach only new instances.
         */
        @Override
        public Fragment getItem(int position) {
            // Position 0 builds a ScoreFragment with type "1" and position 1 builds a
            // SpentScoreFragment with type "2". ScoreFragment uses this type as its request type.
            if (position == 0) {
                ScoreFragment scoreFragment = new ScoreFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                scoreFragment.setArguments(bundle);
                return scoreFragment;
            } else if (position == 1) {
                SpentScoreFragment spentScoreFragment = new SpentScoreFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                spentScoreFragment.setArguments(bundle);
                return spentScoreFragment;
            }
            // Not reached while getCount is 2, because the pager only asks for positions below the
            // count.
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
