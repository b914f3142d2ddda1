/*
 * Runs a claw-machine game room screen. It takes the room id from the launching intent, plays two
 * live camera streams, and forwards user input (joystick touches, start, chat, reservation and
 * recharge) to the presenter from GameRoomPresenter.getInstance(). The presenter answers through
 * the view-interface callbacks, which switch between the reservation panel (yuyue), the play
 * controls (play) and the won-doll views (zhuadao plus zhuadaowawa). The start button's tag (1, 2
 * or 3) holds the reservation state, and the back key and back button read it to decide whether
 * leaving is allowed. A paid-time countdown arrives through an application-level listener, and
 * this screen handles it only when its list of room ids includes this room.
 */
package com.evsavia.doll.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.evsavia.common.utils.DisplayUtil;
import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameDollRoom;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.data.SettingInfo;
import com.evsavia.doll.data.User;
import com.evsavia.doll.dialog.CancelDialog;
import com.evsavia.doll.dialog.DefeatedDialog;
import com.evsavia.doll.dialog.DoubleDialog;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.dialog.OutRoomDialog;
import com.evsavia.doll.dialog.PayTimeDialog;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.record.Compressor;
import com.evsavia.doll.utils.SoftInputUtils;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.doll.web.WebActivity;

import java.util.Random;

/**
 * 游戏房间界面
 */
public class GameRoomActivity extends BaseActivity implements ITXLivePlayListener,View.OnClickListener,GameRoomContract.View, View.OnTouchListener ,TXRecordCommon.ITXVideoRecordListener{
    private ImageButton ibBack;
    private ImageButton ibChange;
    /**
     * Start/reservation button. Its tag is set to 1 with the start icon, 2 with the order icon, or
     * 3 with the order2 icon. startYuyueNum, onKeyDown and the back button all read that tag.
     */
    private ImageButton kaishiyuyue;
    private ImageView mPlayerIV;
    private TXCloudVideoView mPlayerView;
    private TXCloudVideoView mPlayerView2;

    /**
     * Player for camera 1, drawn into mPlayerView. It plays mUrl2, and both players report to this
     * activity's onPlayEvent.
     */
    private TXLivePlayer mTXPlayer = null;
    private TXLivePlayer mTXPlayer2 = null;
    TXLivePlayConfig mPlayConfig;

    /**
     * Panels swapped by the state callbacks: yuyue holds the start/reservation controls, play
     * holds the joystick, and zhuadao with zhuadaowawa together show a won doll.
     */
    private View yuyue;
    private View play;
    private View zhuadao;
    private View zhuadaowawa;

    /**
     * Passed unchanged to both players' startPlay; nothing shown here reassigns it.
     */
    private int mPlayType = 0;
    /**
     * Both URLs are built in startPlay(String): mUrl feeds mTXPlayer2 and mUrl2 feeds mTXPlayer.
     */
    private String mUrl;
    private String mUrl2;

    private TextView catchDollShare;//分享
    private TextView catchDollAgain;//再来一局

    private TextView tvFragmentReservationQueue;//预约排队人数
    private TextView tvFragmentReservationPrice;//余额
    private TextView tvFragmentReservationYue;//价格

    private TextView payShijian;
    private ImageView payXianshi;
    private TextView wawa_name;
    private ImageView wawa_pic;

    /**
     * Room id, taken from the first comma-separated part of the intent extra and sent with nearly
     * every presenter call.
     */
    public String did;//房间id
    /**
     * Filled from the intent only when the extra has three parts, then overwritten in initRoom
     * from the doll data before startInto uses it.
     */
    private String group_id;

    private CountDownTimer timer;//抓到娃娃结算时的倒计时

    private ReservationFeagment reservationFeagment;
    private PlayFragment playFragment;

    private GameRoomPresenter presenter;

    private GameDollRoom gameDollRoom;
    private RoomSocketMan roomSocketMan;
    public String doll_id;
    public String info;
    private LoadDialog loadDialog;

    private OutRoomDialog outRoomDialog;
    private View messageDialogView;
    private EditText message;
    private AlertDialog messageDialog;

    private String avatar;

    private MediaPlayer anjian;//抓娃娃时的音效
    private MediaPlayer chenggong;
    private MediaPlayer kaishi;
    private MediaPlayer xiazhua;
    private MediaPlayer shibai;
    private MediaPlayer beijing;//背景音乐

    /**
     * Created on the first failed catch and reused after that.
     */
    private DefeatedDialog defeatedDialog;
    private SettingInfo settingInfo;

    private LiveInfoFragment liveInfoFragment;
    private FragmentTransaction transaction;
    private CancelDialog cancelDialog;
    private Compressor mCompressor;

    /**
     * Set by outRoom so that the next cancelchenggong finishes the activity instead of returning
     * to the reservation panel.
     */
    private Boolean isFinish = false;//是否退出房间
    private String gameId;
    /**
     * Set by setPlay. While it is false, the pay-time listener shows the countdown badge on every
     * tick.
     */
    private boolean isPlayer;
    private PayTimeDialog payTimeDialog;
    /**
     * Latest payload from the pay-time listener, handed to PayTimeDialog when the badge is tapped.
     */
    private RoomSocketMan.PopupBean popupData;
    /**
     * True while a nonzero pay countdown is running; quitSucceed uses it to show the badge again
     * and then clears it.
     */
    private boolean isPay = false;

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private GameRoomRecordAdapter mAdapter;
    /**
     * Tab titles. Their count of three sets the adapter's page count, and each index maps to one
     * fragment in getItem.
     */
    private static final String[] mTitles =
            {
                    "娃娃详情",
                    "最近抓中记录",
                    "房间晒单记录"
            };
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorTheme),true);

        // The "id" extra is either a room id alone or three comma-separated parts. For example,
        // "12,a,7" gives did "12" and group_id "7", while "12" or "12,a" gives did "12" and leaves
        // group_id null.
        String tid = getIntent().getStringExtra("id");
        String[] split = tid.split(",");
        if(split.length == 3){
            did = split[0];
            group_id = split[2];
        }else{
            did = split[0];
        }

        // Must be read before initHeight, which sizes the top layout from it.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        initHeight();
        // initView runs before initVodPlay because the players are bound to the views that
        // findViewById returns here.
        initView();
        initVodPlay();
        initMediaPlayer();
        initPayTime();
        // The presenter is attached last, so its callbacks find every view, player and fragment
        // already created.
        presenter = GameRoomPresenter.getInstance();
        presenter.setView(this);
        presenter.initDoll(did,group_id);

    }

    private void initMediaPlayer() {

        settingInfo = UserModel.getInstance().getSettingInfo();
        // The five effect players are created only when this flag is false. Otherwise they stay
        // null, and every start call below checks for null first.
        if (!settingInfo.isYinxiao) {
            anjian = MediaPlayer.create(this, R.raw.anjian);
            chenggong = MediaPlayer.create(this, R.raw.chenggong);
            kaishi = MediaPlayer.create(this, R.raw.kaishi);
            xiazhua = MediaPlayer.create(this, R.raw.xiazhua);
            shibai = MediaPlayer.create(this, R.raw.shibai);
        }
        if (!settingInfo.isYinyue) {
            Random random = new Random();
            // nextInt(3) returns 0, 1 or 2, which picks one of the first three background tracks.
            int i = random.nextInt(3);
            switch (i) {
                case 0:
                    beijing = MediaPlayer.create(this, R.raw.beijing1);
                    break;
                case 1:
                    beijing = MediaPlayer.create(this, R.raw.beijing2);
                    break;
                case 2:
                    beijing = MediaPlayer.create(this, R.raw.beijing3);
                    break;
                case 3:
                    beijing = MediaPlayer.create(this, R.raw.beijing4);
                    break;

            }
            // Restarts the same player when the track ends, so the music loops until it is paused
            // or released. Playback itself starts in onResume.
            beijing.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }
    }

    private void initHeight() {
        ConstraintLayout constraintLayout = findViewById(R.id.cl_up_height);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        int offsetPx = DisplayUtil.dip2px(getApplicationContext(), 35);
        // For example, if dip2px turns 35 dp into 105 px, a 1920 px screen gives the top layout
        // 1815 px.
        layoutParams.height = screenHeight - offsetPx;
        constraintLayout.setLayoutParams(layoutParams);
    }

    private void startPlay() {
        // The pairing is crossed: player 2 gets the full path in mUrl, and player 1 gets the
        // shortened path in mUrl2.
        mTXPlayer2.startPlay(mUrl, mPlayType);
        mTXPlayer.startPlay(mUrl2, mPlayType);
    }

    private void initVodPlay() {
        //播放镜头1
        if (mTXPlayer == null) {
            mTXPlayer = new TXLivePlayer(this);
            mTXPlayer.setPlayListener(this);
            mPlayConfig = new TXLivePlayConfig();
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);
            mTXPlayer.enableHardwareDecode(true);
            mTXPlayer.setConfig(mPlayConfig);
        }
        //播放镜头2
        if (mTXPlayer2 == null) {
            mTXPlayer2 = new TXLivePlayer(this);
            mTXPlayer2.setPlayListener(this);
            mPlayConfig = new TXLivePlayConfig();
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);
            mTXPlayer2.enableHardwareDecode(true);
            mTXPlayer2.setConfig(mPlayConfig);
        }

        // Binds each player to its video view. This needs initView to have run, or the views would
        // be null.
        mTXPlayer.setPlayerView(mPlayerView);
        mTXPlayer2.setPlayerView(mPlayerView2);
    }

    /**
     * 界面源控件初始化。
     */
    private void initView() {


        // 摇杆设置
        View vLeft = findViewById(R.id.btn_fragment_play_left);
        // All four joystick buttons and the catch button send their touches to onTouch, which
        // forwards every touch action to the presenter.
        vLeft.setOnTouchListener(this);
        View vUp = findViewById(R.id.btn_fragment_play_up);
        vUp.setOnTouchListener(this);
        View vDown = findViewById(R.id.btn_fragment_play_down);
        vDown.setOnTouchListener(this);
        View vRight = findViewById(R.id.btn_fragment_play_right);
        vRight.setOnTouchListener(this);


        // 下爪
        View vCatch = findViewById(R.id.btn_fragment_play_catch);
        vCatch.setOnTouchListener(this);

        findViewById(R.id.ib_fragmentfragment_message).setOnClickListener(this);
        findViewById(R.id.ib_activity_game_wuxian).setOnClickListener(this);
        payXianshi = findViewById(R.id.pay_xianshi);
        payXianshi.setOnClickListener(this);
        payShijian = findViewById(R.id.pay_shijian);

        // 返回
        ibBack = findViewById(R.id.ib_activity_game_operation_ecit);
        ibBack.setOnClickListener(this);

        // 切换按钮
        ibChange = findViewById(R.id.ib_activity_game_operation_change);
        ibChange.setOnClickListener(this);

        // 切换布局
        yuyue = findViewById(R.id.yuyue);
        play = findViewById(R.id.play);
        zhuadao = findViewById(R.id.zhuadao);
        zhuadaowawa = findViewById(R.id.rl_activity_zhuadaowawa);

        //movieplayer
        mPlayerView = findViewById(R.id.txcvv_activity_game);
        mPlayerView2 = findViewById(R.id.txcvv_activity_game2);
        mPlayerIV = findViewById(R.id.txcvv_activity_game_go);

        // fragment
        reservationFeagment = new ReservationFeagment();
        playFragment = new PlayFragment();

        // 分享界面
        catchDollShare = findViewById(R.id.catch_doll_share);
        catchDollShare.setOnClickListener(this);

        // 再来一局
        catchDollAgain = findViewById(R.id.catch_doll_again);
        catchDollAgain.setOnClickListener(this);

        // 娃娃图片
        wawa_pic = findViewById(R.id.iv_activity_zhuadaowawa);
        wawa_name = findViewById(R.id.tv_activity_zhuadaowawa);

        // 开始预约
        kaishiyuyue = findViewById(R.id.ib_fragmentfragment_reservation_reservation);
        kaishiyuyue.setOnClickListener(this);

        // 充值
        findViewById(R.id.ib_fragmentfragment_reservation_recharge).setOnClickListener(this);

        // 价格
        tvFragmentReservationQueue = findViewById(R.id.tv_fragment_reservation_queue);
        tvFragmentReservationPrice = findViewById(R.id.tv_fragment_reservation_price);
        tvFragmentReservationYue = findViewById(R.id.tv_fragment_reservation_yue);

        // Kept in a field; a transaction commits once, so showPlaying begins a new one.
        transaction = this.getSupportFragmentManager().beginTransaction();

        liveInfoFragment = new LiveInfoFragment();
        transaction.add(R.id.bg_activity_game, liveInfoFragment);
        transaction.commit();

        mTabLayout = findViewById(R.id.tb_activity_game_room_record);
        mViewPager = findViewById(R.id.vp_activity_game_room_record);
        // The adapter is built here but attached to the pager in initRoom, after the room data has
        // arrived.
        mAdapter = new GameRoomRecordAdapter(getSupportFragmentManager(), mTitles);

    }


    /**
     * 暂停直播
     */
    private void pausePlay() {
        mTXPlayer.pause();
        mTXPlayer2.pause();
    }

    /**
     * 主界面销毁
     */
    private void overPlay() {
        // Stops both streams and tears down both views, then releases the audio players. After
        // this, none of them may be used again.
        mTXPlayer.stopPlay(true);
        mTXPlayer2.stopPlay(true);
        mPlayerView.onDestroy();
        mPlayerView2.onDestroy();
        // The five effect players are always created together, so checking anjian alone guards all
        // five.
        if (anjian != null) {
            anjian.stop();
            chenggong.stop();
            kaishi.stop();
            xiazhua.stop();
            shibai.stop();
            anjian.release();
            chenggong.release();
            kaishi.release();
            xiazhua.release();
            shibai.release();
        }
        if (beijing != null) {
            beijing.stop();
            beijing.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The players exist from onCreate, but the null checks keep resume harmless if they were
        // never built.
        if (mTXPlayer != null) {
            mTXPlayer.resume();
        }
        if (mTXPlayer2 != null) {
            mTXPlayer2.resume();
        }
        // The background music also starts here on the first resume, because initMediaPlayer only
        // creates it.
        if (beijing != null) {
            beijing.start();
        }
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (beijing != null)
            beijing.pause();
        pausePlay();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        overPlay();
        if (timer != null) {
            timer.cancel();
        }
        // Clears the application-level listener so the countdown lambda, which refers to this
        // activity and its views, is no longer called.
        DollApplication.getInstance().setTimeListener(null);
        presenter.startLeave(did);
        // commitAllowingStateLoss is used because the activity's state may already be saved during
        // onDestroy.
        getSupportFragmentManager().beginTransaction().remove(liveInfoFragment).commitAllowingStateLoss();
        liveInfoFragment = null;
        super.onDestroy();
    }

    @Override
    public void go2destroy() {
        finish();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {

        // Both players report here, but only mPlayerView (camera 1) is made visible. mPlayerIV
        // being GONE is what onClick treats as a live stream for the switch and start buttons.
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                mPlayerIV.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                // Shows the placeholder image again, which also disables the camera switch and
                // start buttons until a frame arrives.
                mPlayerIV.setVisibility(View.VISIBLE);
                break;
            // Handled the same way as the first I-frame event.
            case 2008:
                mPlayerIV.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ib_activity_game_wuxian: {
                Intent intent = new Intent(this, WebActivity.class);
                // Passes a relative path; WebActivity receives it as the "url" extra.
                intent.putExtra("url", "/wap/app/newpattern_rule");
                startActivity(intent);
                break;
            }
            case R.id.pay_xianshi:
                // A new dialog is created on each tap, and the latest popupData is set after show.
                payTimeDialog = new PayTimeDialog(this);
                payTimeDialog.show();
                payTimeDialog.setData(popupData);
                break;
            case R.id.ib_fragmentfragment_message:
                // The chat view is inflated again on every tap, so message always refers to the
                // newest dialog's field.
                messageDialogView = getLayoutInflater().inflate(R.layout.custom_dialog_layout, null);
                message = messageDialogView.findViewById(R.id.et_message);
                message.setImeOptions(EditorInfo.IME_ACTION_SEND);
                ViewGroup.LayoutParams lp = message.getLayoutParams();
                // Stretches the input field to the full screen width.
                lp.width = getWindowManager().getDefaultDisplay().getWidth();
                message.setLayoutParams(lp);
                message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // The dialog is closed on any editor action, before the action type is
                        // checked.
                        if (messageDialog != null && messageDialog.isShowing())
                            messageDialog.dismiss();
                        // Sends on the IME Done or Send action, or on an Enter key-down event. A
                        // message of only spaces is dropped after trimming.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_SEND
                                || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                                && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                            if (!TextUtils.isEmpty(message.getText().toString().trim())) {
                                presenter.sendMessage(message.getText().toString().trim(), did);
                            }
                        }
                        // Returns false, so the editor's default handling for the action still
                        // runs.
                        return false;
                    }
                });

                messageDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).setView(messageDialogView).show();
                messageDialog.getWindow().setGravity(Gravity.BOTTOM);
                // The thread only posts back to the UI thread. This makes the soft-input request
                // run after the current click handling, once the dialog has been shown.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        GameRoomActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SoftInputUtils.showSoftInput(GameRoomActivity.this);
                            }
                        });
                    }
                }.start();

                break;

            case R.id.ib_activity_game_operation_change: {

                // Switches cameras only while a stream is live, by swapping which of the two views
                // is visible.
                if (mPlayerIV.getVisibility() == View.GONE) {
                    if(mPlayerView.getVisibility() == View.VISIBLE){
                        mPlayerView.setVisibility(View.GONE);
                        mPlayerView2.setVisibility(View.VISIBLE);
                    }else{
                        mPlayerView.setVisibility(View.VISIBLE);
                        mPlayerView2.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case R.id.ib_activity_game_operation_ecit:
                // Active only while the play panel is hidden. It finishes in every case except
                // when the reservation panel is visible and the tag holds a value other than 1 or
                // 2, such as 3.
                if(play.getVisibility() == View.GONE){
                    if(yuyue.getVisibility() == View.VISIBLE){
                        if(kaishiyuyue.getTag() != null){
                            if((Integer)kaishiyuyue.getTag()== 1){
                                finish();
                            }else if((Integer)kaishiyuyue.getTag()== 2){
                                finish();
                            }
                        }else{
                            finish();
                        }

                    }else {
                        finish();
                    }
                }
                break;
            //充值
            case R.id.ib_fragmentfragment_reservation_recharge:
                // Without a login, the user is sent to the login screen instead of recharge.
                if(UserModel.getInstance().isUserLogin()) {
                    Intent intentPay = new Intent(GameRoomActivity.this, PayActivity.class);
                    startActivity(intentPay);
                }else{
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;

            case R.id.ib_fragmentfragment_reservation_reservation:
                //开始
                if (mPlayerIV.getVisibility() == View.GONE) {
                    presenter.startGame(did);
                    if (kaishi != null) {
                        kaishi.start();
                    }
                }
                break;

            //再来一局
            case R.id.catch_doll_again:
                // Blocks a second tap for 1000 ms so that a double tap does not request two games.
                catchDollAgain.setClickable(false);
                catchDollAgain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        catchDollAgain.setClickable(true);
                    }
                }, 1000);

                // Cancelling the 10 s timer stops its onFinish from calling quit() after the user
                // has already chosen to play again.
                if (timer != null) {
                    timer.cancel();
                }

                zhuadao.setVisibility(View.GONE);
                zhuadaowawa.setVisibility(View.GONE);
                yuyue.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                presenter.continueGame(did);
                break;
            case R.id.catch_doll_share:
                // Both buttons stay disabled until quitSucceed turns them back on.
                catchDollShare.setClickable(false);
                catchDollAgain.setClickable(false);

                if(timer != null) {
                    timer.cancel();
                    catchDollAgain.setText("");
                }
                presenter.showShareDialog();
                // quit(1) does not switch panels itself; quitSucceed makes the switch when the
                // presenter reports success.
                quit(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String hint) {
        // Creates a new dialog on each call. hideLoading only dismisses the most recent one.
        loadDialog = LoadDialog.showDialog(this);
        loadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }

    @Override
    public void cancelchenggong() {
        // After outRoom, the cancel result closes the screen. Otherwise the screen goes back to
        // reservation with tag 2 and the order icon.
        if(isFinish){
            finish();
        }else {
            zhuadao.setVisibility(View.GONE);
            zhuadaowawa.setVisibility(View.GONE);
            yuyue.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);

            kaishiyuyue.setTag(2);
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.order));
        }
    }

    @Override
    public void hideReservation(GameDollRoom gameDollRoom) {

        tvFragmentReservationPrice.setText("余额  : " + gameDollRoom.money + "币");

        // A player value of 0 sets tag 1 with an enabled start icon. Any other value disables the
        // button with start2 and keeps the existing tag.
        if (gameDollRoom.player == 0) {
            kaishiyuyue.setTag(1);
            tvFragmentReservationQueue.setText("");
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start));
            kaishiyuyue.setEnabled(true);
        } else {
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start2));
            kaishiyuyue.setEnabled(false);
        }

    }

    @Override
    public void showPlaying() {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_activity_game_operation, playFragment);
        transaction.commit();
    }

    @Override
    public void hidePlaying() {
    }

    @Override
    public void showReservationing() {
    }

    @Override
    public void go2Login() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    @Override
    public void startPlay(String url) {
        // For example, url "abc/room1" gives base + "abc/room1" for mUrl and base + "/room1" for
        // mUrl2. A url shorter than three characters makes substring throw.
        mUrl = ConfigModel.getInstance().getConfig().liveBaseUrl + url;
        mUrl2 = ConfigModel.getInstance().getConfig().liveBaseUrl + url.substring(3);
        startPlay();
    }

    @Override
    public void initRoom(GameDollRoom gameDollRoom) {
        this.gameDollRoom = gameDollRoom;
        // Replaces any group id taken from the intent, and startInto on the next line uses the new
        // value.
        group_id = gameDollRoom.doll.group_id;
        presenter.startInto(did,group_id);
        presenter.getShare();
        liveInfoFragment.setData(gameDollRoom);
        doll_id = gameDollRoom.doll.id;
        info = gameDollRoom.doll.info;

        // Attaching here means the tabs and their fragments are created only once room data
        // exists. setupWithViewPager takes its labels from getPageTitle.
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A status of "2" disables the start button with the start2 icon.
        if("2".equals(gameDollRoom.item_info.status)){
            kaishiyuyue.setEnabled(false);
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start2));
        }
        // The price shown depends on an exact comparison with 1.0. For example, a percent of 1.0
        // shows infinite_amount and 0.6 shows spend.
        if(gameDollRoom.percent == 1.0){
            tvFragmentReservationYue.setText("本次  : " + gameDollRoom.doll.infinite_amount + "币");
        }else{
            tvFragmentReservationYue.setText("本次  : " + gameDollRoom.doll.spend + "币");
        }


        //进度首次
        if(gameDollRoom.doll.infinite_mode == 1){
            liveInfoFragment.setProgress(gameDollRoom.percent);
        }
    }

    @Override
    public void initRoomSocket(RoomSocketMan roomSocket) {
        liveInfoFragment.setSocketData(roomSocket);

        // Keeps the avatar of the last join record matching the logged-in uid. With no match,
        // avatar keeps its earlier value. The avatar is later given to DoubleDialog in startGame.
        for(int i = 0;i<roomSocket.room.join_record.size();i++){

            if(roomSocket.room.join_record.get(i).uid.equals(UserModel.getInstance().getLoginInfo().uid)){
                avatar = roomSocket.room.join_record.get(i).avatar;
            }
        }
    }

    @Override
    public void showGameView(){
        play.setVisibility(View.VISIBLE);
        yuyue.setVisibility(View.GONE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);

    }

    @Override
    public void startGame(String data) {
        // data is read as "balance,gameId". For example, "120,abc" shows a balance of 120 and stores
        // game id "abc". An empty string splits to one empty element, so the balance text is left
        // blank and gameId keeps its old value.
        String[] split = data.split(",");
        // The double dialog opens only when the doll has double_mode 1 and the room is not
        // currently infinite, as last copied by upInfinite.
        if(gameDollRoom.doll.double_mode == 1 && gameDollRoom.is_infinite == 0){
            DoubleDialog doubleDialog = new DoubleDialog(this,did,gameDollRoom.item_info.id);
            doubleDialog.setAmount(gameDollRoom.doll.double_amount);
            doubleDialog.setAvatar(avatar);
            doubleDialog.show();
        }

        // Hides the pay-time badge for the duration of the game.
        if(payShijian.getVisibility() == View.VISIBLE){
            payXianshi.setVisibility(View.GONE);
            payShijian.setVisibility(View.GONE);
        }
        // Recording runs on player 2, the camera 2 stream.
        mTXPlayer2.startRecord(1);

        if(split.length > 0){
            tvFragmentReservationPrice.setText("余额  : " + split[0] + "币");
        }
        if(split.length > 1) {
            gameId = split[1];
        }


        // Starts the fragment's countdown. Pressing catch in onTouch cancels that timer.
        liveInfoFragment.setCountDown();
        yuyue.setVisibility(View.GONE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);


        play.setVisibility(View.VISIBLE);

    }

    @Override
    public void startGameView() {
        // Returns to the reservation panel in the startable state (tag 1) and resets the live-info
        // fragment with setNoCat.
        play.setVisibility(View.GONE);
        yuyue.setVisibility(View.VISIBLE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);

        kaishiyuyue.setTag(1);
        kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start));
        kaishiyuyue.setEnabled(true);
        tvFragmentReservationQueue.setText("");

        liveInfoFragment.setNoCat();

    }

    @Override
    public void resultsCatch(String result) {
        // The result codes handled here are "2" for a failed catch and "3" for a won doll; any
        // other value changes nothing.
        if ("2".equals(result)) {
            if (shibai != null) {
                shibai.start();
            }
            if (defeatedDialog == null) {
                defeatedDialog = new DefeatedDialog(this);
            }
            if (!defeatedDialog.isShowing())
                defeatedDialog.show();
            // The listener is set again on each failure, replacing the previous one. It consumes
            // the first back-key event (repeat count 0), so back does not close the dialog.
            defeatedDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else if ("3".equals(result)) {
            if (chenggong != null) {
                chenggong.start();
            }
            // Shows both won-doll views and hides the reservation and play panels.
            zhuadao.setVisibility(View.VISIBLE);
            zhuadaowawa.setVisibility(View.VISIBLE);
            yuyue.setVisibility(View.GONE);
            play.setVisibility(View.GONE);

            // Counts down 10 s in 1 s ticks. millisUntilFinished / 1000 truncates, so 9998 ms shows "(9)". When it
            // ends, quit() returns to the reservation panel.
            timer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    catchDollAgain.setText("(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    catchDollAgain.setText("");
                    quit();
                }
            }.start();

            wawa_name.setText(gameDollRoom.doll.title);
            // The image URL is the configured base, then "/", then the doll's thumb path.
            Glide.with(this).load(ConfigModel.getInstance().getBaseImageUrl() + "/" + gameDollRoom.doll.thumb).into(wawa_pic);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every touch action, including down, move and up, is forwarded with its view and action
        // code, so the presenter sees both the press and the release.
        presenter.gameAction(v, event.getAction(),did);

        // The sounds and the countdown cancel also run on each event, not only on press.
        if (v.getId() == R.id.btn_fragment_play_catch) {
            // 抓
            if(liveInfoFragment.timer != null) {
                liveInfoFragment.timer.cancel();
                liveInfoFragment.countDown.setText("");
            }
            if (xiazhua != null) {
                xiazhua.start();
            }
        } else {
            if (anjian != null) {
                anjian.start();
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }

    @Override
    public void followResult(int status) {

    }

    @Override
    public void showPlayerInfo(User user) {

    }

    @Override
    public void hidePlayInfo() {
        // Hides the current player's panel, as quit() does.
        liveInfoFragment.hidePlayPanel();
    }

    @Override
    public void showDialogBuy(RoomSocketMan roomSocketMan) {
        this.roomSocketMan = roomSocketMan;
        // Like the double dialog, this opens only when follow_mode is 1 and the room is not
        // infinite. It also passes the socket data instead of the avatar.
        if(gameDollRoom.doll.follow_mode == 1 && gameDollRoom.is_infinite == 0){
            DoubleDialog doubleDialog = new DoubleDialog(this, did, gameDollRoom.item_info.id);
            // follow_amount is narrowed to int for setAmount.
            doubleDialog.setAmount((int) gameDollRoom.doll.follow_amount);
            doubleDialog.setData(roomSocketMan);
            doubleDialog.show();
        }

    }

    public void countDown(){
        // Sends the action named "grab" for this room through the presenter.
        presenter.sendGameAction("grab",did);
    }

    @Override
    public void upInfinite(RoomSocketMan roomSocket) {
        if(roomSocket != null){
            // Copies is_infinite so that later double and follow dialogs check the current value.
            // The price line uses the same 1.0 rule as initRoom.
            gameDollRoom.is_infinite = roomSocket.is_infinite;
            liveInfoFragment.setProgress(roomSocket.percent);

            if(roomSocket.percent == 1.0){
                tvFragmentReservationYue.setText("本次  : " + gameDollRoom.doll.infinite_amount + "币");
            }else{
                tvFragmentReservationYue.setText("本次  : " + gameDollRoom.doll.spend + "币");
            }
        }


    }

    /**
     * Full reset to the startable reservation state, then tells the presenter to quit. The
     * won-doll timer's onFinish calls this.
     */
    public void quit(){

        liveInfoFragment.hidePlayPanel();
        play.setVisibility(View.GONE);
        yuyue.setVisibility(View.VISIBLE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);

        kaishiyuyue.setTag(1);
        kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start));
        kaishiyuyue.setEnabled(true);
        tvFragmentReservationQueue.setText("");

        presenter.quitGame(did);
    }

    /**
     * Only hides the player panel and passes off to the presenter. Panel changes wait for
     * quitSucceed.
     */
    public void quit(int off) {

        liveInfoFragment.hidePlayPanel();
        presenter.quitGame(did,off);

    }

    @Override
    public void quitSucceed() {
        // If a pay countdown was running, the badge that startGame hid is shown again.
        if (isPay) {
            isPay = false;
            payShijian.setVisibility(View.VISIBLE);
            payXianshi.setVisibility(View.VISIBLE);
        }
        // Re-enables the buttons that the share tap disabled.
        catchDollShare.setClickable(true);
        catchDollAgain.setClickable(true);
        play.setVisibility(View.GONE);
        yuyue.setVisibility(View.VISIBLE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);
    }

    @Override
    public void pay(boolean isCash, RoomSocketMan roomSocketMan) {

    }

    @Override
    public void onRecordEvent(int event, Bundle param) {

    }

    @Override
    public void onRecordProgress(long milliSecond) {

    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {

    }

    @Override
    public void setMessage(RoomSocketMan s) {
        liveInfoFragment.setMessage(s);
    }

    @Override
    public void go2Pay() {
        // Shows an insufficient-balance toast, then opens recharge, or the login screen if no user
        // is logged in.
        ToastUtils.showToast(this, "余额不足");
        if(UserModel.getInstance().isUserLogin()) {
            Intent intentPay = new Intent(GameRoomActivity.this, PayActivity.class);
            startActivity(intentPay);
        }else{
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    public void continueGame() {
        // Plays the start sound the same way as the start button.
        presenter.continueGame(did);
        if (kaishi != null) {
            kaishi.start();
        }
    }

    private void execCommand(String str, String w, String h) {
    }

    @Override
    public void setPlayView(RoomSocketMan data) {
        liveInfoFragment.setPlayView(data);
    }

    @Override
    public void setPlay(boolean isPlay) {
        // Stores the flag for the pay-time listener and toggles the start button. The tag is not
        // changed.
        isPlayer = isPlay;
        if(!isPlayer){
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start2));
            kaishiyuyue.setEnabled(false);
        }else{
            kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.start));
            kaishiyuyue.setEnabled(true);
        }
    }

    private void initPayTime(){
        DollApplication.getInstance().setTimeListener((time,popupData) -> {
            // 只处理包含当前房间的倒计时
            Boolean inThisRoom = false;
            // itemId is a comma-separated list of room ids. Countdowns for lists not containing
            // did are ignored.
            String[] rids = popupData.itemId.split(",");
            for(int i = 0;i < rids.length;i++){
                if(rids[i].equals(did)){
                    inThisRoom = true;
                }
            }
            if(!inThisRoom){
                return;
            }

            // For non-players the badge is shown on every tick, including 0. The else branch below
            // then hides it again in the same call.
            if(!isPlayer){
                payShijian.setText(time + "");
                if(payShijian.getVisibility() == View.GONE){
                    payShijian.setVisibility(View.VISIBLE);
                    payXianshi.setVisibility(View.VISIBLE);
                }
            }


            // For example, ticks 3, 2, 1, 0 show 3, 2 and 1 with isPay true. At 0 the badge and
            // any open dialog are hidden and isPay is cleared.
            this.popupData = popupData;
            if (time != 0) {
                isPay = true;
                payShijian.setText(time + "");
                if (payTimeDialog != null && payTimeDialog.isShowing()) {
                    payTimeDialog.setText(time + "");
                }
            } else {
                payShijian.setVisibility(View.GONE);
                payXianshi.setVisibility(View.GONE);
                if (payTimeDialog != null && payTimeDialog.isShowing()) {
                    payTimeDialog.dismiss();
                }
                isPay = false;
            }
        });

    }

    @Override
    public void setDanmu(String data) {
        liveInfoFragment.setDanmu(data);
    }

    @Override
    public void startYuyue(int queueNum) {
        // Enters the queued state (tag 2) with the order icon and the queue length.
        play.setVisibility(View.GONE);
        yuyue.setVisibility(View.VISIBLE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);

        kaishiyuyue.setTag(2);
        tvFragmentReservationQueue.setText("当前排队:"+queueNum);
        kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.order));
    }

    @Override
    public void startYuyueNum(String num) {
        // Updates the queue count only when a tag is set and it is not the startable state 1.
        if(kaishiyuyue.getTag() != null){
            if ((Integer)kaishiyuyue.getTag() != 1) {
                tvFragmentReservationQueue.setText("当前排队:"+num);
            }
        }

    }

    @Override
    public void showYuyue(int queueNum) {
        // Enters tag 3 with the order2 icon and the queue length.
        play.setVisibility(View.GONE);
        yuyue.setVisibility(View.VISIBLE);
        zhuadao.setVisibility(View.GONE);
        zhuadaowawa.setVisibility(View.GONE);

        kaishiyuyue.setTag(3);
        tvFragmentReservationQueue.setText("当前排队:"+queueNum);
        kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.order2));

    }

    @Override
    public void yuyuechenggong() {
        kaishiyuyue.setTag(3);
        kaishiyuyue.setImageDrawable(getResources().getDrawable(R.mipmap.order2));
    }

    @Override
    public void confirmReservation() {
        // Closes any open pay-time dialog so it does not cover the cancel dialog. The cancel
        // dialog is created once and shown only if it is not already showing.
        if(payTimeDialog != null && payTimeDialog.isShowing()){
            payTimeDialog.dismiss();
        }

        if(cancelDialog == null){
            cancelDialog = new CancelDialog(this);
        }
        if(!cancelDialog.isShowing())
        cancelDialog.show();
    }
    public void quxiaoyuyue(){
        // Passes code "2" to the presenter's cancel request; quxiaoquxiaoyuyue passes "1" and
        // outRoom passes "3".
        presenter.getCancelSubscribe("2");
    }
    public void quxiaoquxiaoyuyue(){
        presenter.getCancelSubscribe("1");
    }

    public void outRoom(){
        presenter.getCancelSubscribe("3");
        // Set after the request is sent. cancelchenggong checks it when the result comes back and
        // finishes the screen.
        isFinish = true;
    }

    public String getDollId() {
        return doll_id;
    }
    public void setPaySucceed(){
        // Hides the badge and leaves isPay unchanged.
        payShijian.setVisibility(View.GONE);
        payXianshi.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is held with false, skipping the default handling, while the reservation panel
        // shows tag 2 or 3, or while the play panel is visible. Every other case uses the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(yuyue.getVisibility() == View.VISIBLE){
                if(kaishiyuyue.getTag() != null){
                    if((Integer)kaishiyuyue.getTag()== 1){
                        return super.onKeyDown(keyCode, event);
                    }else if((Integer)kaishiyuyue.getTag()== 2){
                        return false;
                    }else if((Integer)kaishiyuyue.getTag()== 3){
                        return false;
                    }

                    return super.onKeyDown(keyCode, event);
                }

            }else {
                if(play.getVisibility() == View.VISIBLE){
                    return false;
                }
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Creates the record tab pages on demand. FragmentPagerAdapter calls getItem only for
     * positions that do not yet have a fragment.
     */
    class GameRoomRecordAdapter extends FragmentPagerAdapter{
        private String[] titles;

        public GameRoomRecordAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // With the three titles passed in, positions run from 0 to 2, so getItem's null return
            // is never reached.
            return titles != null ? titles.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0){
                return new GameRoomDownDollDetailsFragment();
            }else if(position== 1){
                return new GameRoomDownCatchFragment();
            }else if(position== 2){
                return new GameRoomDownShareFragment();
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these labels for the tabs.
            return titles[position];
        }
    }
}
