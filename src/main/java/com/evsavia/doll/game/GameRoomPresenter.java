/*
 * Runs a remote game room, whose machine is steered with forward, backward, left, right, stop and
 * grab commands, and feeds the home screen, all over one WebSocket plus HTTP calls through the
 * user and doll models. One shared instance holds the session: sign and uid from the login info,
 * the room's did, group_id and item_id, and the socket received in onOpen. startLogin opens the
 * socket, whose onOpen sends a login command and starts a 60-second keep-alive loop. Incoming JSON
 * is parsed into RoomSocketMan and routed by cmd to the attached room view or home view. stop
 * disposes the subscription and ends the keep-alive.
 */
package com.evsavia.doll.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketInfo;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evsavia.common.exception.ViewMismatchException;
import com.evsavia.core.KeyUtils;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.GameDollRoom;
import com.evsavia.doll.data.InviteBean;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.RoomSocketMan;
import com.evsavia.doll.dialog.FlightDialog;
import com.evsavia.doll.dialog.SignInDialog;
import com.evsavia.doll.dialog.WeeksCardDialog;
import com.evsavia.doll.home.HomeContract;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.model.imp.DollModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.utils.ShareUtils;
import com.evsavia.doll.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter shared by the game room screen and the home screen; both attach through setters and
 * are reached from the same socket callbacks.
 */
public class GameRoomPresenter implements GameRoomContract.Presenter {

    /**
     * Room screen; cleared by releaseView and startLeave, so most callbacks check it for null
     * because a reply can arrive after the screen has detached.
     */
    private GameRoomContract.View view;
    private IUserModel model;
    /**
     * Home screen; while attached it receives "all" room updates and popup chains, and it serves
     * as the Activity for those dialogs.
     */
    private HomeContract.View homeView;

    /**
     * Set in onOpen; every send method does nothing while it is null.
     */
    private WebSocket mWebSocket;
    /**
     * sign and uid are refreshed from the login info; did and group_id come from initDoll; item_id
     * and the final group_id come from the doll details reply.
     */
    private String sign, uid, did, item_id, group_id;

    private GameDollRoom gameDollRoom;
    private Observable<WebSocketInfo> webSocketInfo;
    /**
     * Subscription handle saved in onSubscribe; stop and initServerWebsocket dispose it to end the
     * current connection.
     */
    private Disposable disposable;
    /**
     * Last barrage text that was accepted, compared against the next barrage for de-duplication;
     * set to "" after a repeat is dropped.
     */
    private String message;
    /**
     * Time the last popup chain was shown; 0 means none has been shown yet.
     */
    private long timeMillis;
    /**
     * Time of the last barrage for this item, updated for every one received, shown or dropped.
     */
    private long timeBarrage;
    /**
     * Invite data from getShare; the share buttons do nothing until it is set.
     */
    private InviteBean inviteBean;
    /**
     * Built on first showShareDialog and reused; startLeave clears it so the next room view gets a
     * dialog built on its own context.
     */
    private Dialog shareDialog;
    /**
     * Last "follow" message from another player, handed to FlightDialog when a follow_result
     * arrives; null if none has been seen.
     */
    private RoomSocketMan mRoomSocketMan;
    /**
     * uid of the player holding the machine lock; set on "lock" and reset to "" on "unlock".
     */
    private String player;

    /**
     * Created lazily by getInstance; the static field keeps it for the life of the process.
     */
    private static GameRoomPresenter gameRoomPresenter;
    /**
     * Toggled by pause and resume.
     */
    private Boolean isShow;

    /**
     * Private so instances come only from getInstance; binds model to the UserModel singleton.
     */
    private GameRoomPresenter() {
        model = UserModel.getInstance();
    }

    /**
     * A null argument fails the instanceof check and throws ViewMismatchException; any non-null
     * view is stored.
     */
    public void setView(GameRoomContract.View view) {
        if (view instanceof GameRoomContract.View) {
            this.view = view;
        } else {
            throw new ViewMismatchException("view isnot GameRoomContract.View");
        }
    }

    /**
     * Same check as setView: null throws ViewMismatchException, anything else is stored.
     */
    public void setHomeView(HomeContract.View homeView) {
        if (homeView instanceof HomeContract.View) {
            this.homeView = homeView;
        } else {
            throw new ViewMismatchException("view isnot GameRoomContract.View");
        }
    }

    /**
     * Once detached, "all" updates and popups are no longer delivered to the home screen.
     */
    public void stopHomeView() {
        this.homeView = null;
    }

    public static GameRoomPresenter getInstance() {
        if (gameRoomPresenter == null) {
            gameRoomPresenter = new GameRoomPresenter();
            return gameRoomPresenter;
        }
        return gameRoomPresenter;
    }

    @Override
    public void releaseView() {
        this.view = null;
    }

    @Override
    public void startLogin() {
        initServerWebsocket();
    }

    @Override
    public void startInto(String did, String groupId) {
        socketInto();
    }

    @Override
    public void startLeave(String itemId) {
        view = null;
        shareDialog = null;
        socketLeave(itemId);
    }

    private Activity context;

    @Override
    public void stop() {
        if (disposable != null) {
            disposable.dispose();
        }
        handler.removeCallbacks(runnable);
    }

    private void socketKeep() {
        // First keep-alive goes out 60 s after login; the runnable then reposts itself.
        handler.postDelayed(runnable, 60 * 1000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the presenter, so
     * keep-alives run there.
     */
    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends one keep-alive and reschedules itself every 60 s until stop removes it; it
            // keeps running while the socket is null, and keep simply sends nothing then.
            keep();
            handler.postDelayed(this, 60 * 1000);
        }
    };

    private void keep() {
        // Every outgoing command is signed by KeyUtils.socketSign and sent as a JSON object of
        // string pairs.
        if (mWebSocket != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cmd", "keep");
            params.put("platform", "android");
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
        }
    }

    @Override
    public void socketLogin() {
        // Reloads sign and uid before logging in; if there is no login info, the previous values
        // are sent unchanged. After sending, the keep-alive loop starts.
        if (mWebSocket != null) {
            LoginInfo userInfo = model.getLoginInfo();
            if (userInfo != null) {
                sign = userInfo.sign;
                uid = userInfo.uid;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("channel", "quanminzhuawawa1");
            params.put("uid", uid);
            params.put("cmd", "login");
            params.put("app_name", "全民抓娃娃");
            params.put("sign", sign);
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
            socketKeep();
        }
    }

    /**
     * cmd：字符串： action 操作 backward 后 forward 前 left 左 right 右 stop 停 grab 抓取
     */
    public void sendGameAction(String action, String roomId) {
        // The message carries the item_id and did fields; the roomId argument is not put into it.
        if (mWebSocket != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("channel", "quanminzhuawawa1");
            params.put("cmd", "action");
            params.put("app_name", "全民抓娃娃");
            params.put("item_id", item_id);
            params.put("did", did);
            params.put("action", action);
            params.put("sign", sign);
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
        }
    }

    public void upVideo(String videoUrl, String filePath) {
    }

    /**
     * 在线用户
     */
    @Override
    public void getOnlineUser() {

    }


    /**
     * 个人信息
     */
    @Override
    public void getPlayerInfo() {

    }

    /**
     * 发布消息
     */
    public void sendMessage(String content, String roomId) {
        // A talk message is scoped only by did; the server echoes chat as talk_message, which the
        // receiver filters by the same did.
        if (mWebSocket != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("sign", sign);
            params.put("cmd", "talk");
            params.put("app_name", "全民抓娃娃");
            params.put("did", did);
            params.put("content", content);
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
        }
    }

    private void socketInto() {
        if (mWebSocket != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("channel", "quanminzhuawawa1");
            params.put("uid", uid);
            params.put("cmd", "into");
            params.put("app_name", "全民抓娃娃");
            params.put("sign", sign);
            params.put("did", did);
            params.put("group_id", group_id);
            params.put("item_id", item_id);
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
        }
    }

    /**
     * The parameter shadows the item_id field, so leave reports the caller's item, while did and
     * group_id still come from the fields.
     */
    private void socketLeave(String item_id) {
        if (mWebSocket != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            params.put("sign", sign);
            params.put("channel", "quanminzhuawawa1");
            params.put("cmd", "leave");
            params.put("app_name", "全民抓娃娃");
            params.put("item_id", item_id);
            params.put("did", did);
            params.put("group_id", group_id);
            Map<String, String> signedParams = KeyUtils.socketSign(params);
            String jsonText = new Gson().toJson(signedParams);
            mWebSocket.send(jsonText);
        }
    }

    @Override
    public void getDollId(String dollId) {
        // The parsed details are only held in a local variable; a failure hides the loading
        // indicator.
        UserModel.getInstance().getDollDetails(uid, sign, dollId, new IUserModel.OnDollDetailsCallback() {
            @Override
            public void onSucceed(String result) {
                GameDollRoom gameDollRoom = new Gson().fromJson(result, GameDollRoom.class);

            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void initDoll(String did, String group_id) {
        this.did = did;
        this.group_id = group_id;
        LoginInfo userInfo = model.getLoginInfo();
        if (userInfo != null) {
            sign = userInfo.sign;
            uid = userInfo.uid;
        }
        view.showLoading("加载中");
        UserModel.getInstance().getDollDetails(uid, sign, this.did,
                new IUserModel.OnDollDetailsCallback() {
                    @Override
                    public void onSucceed(String result) {
                        if (view != null) {
                            view.hideLoading();
                            gameDollRoom = new Gson().fromJson(result, GameDollRoom.class);
                            // The initDoll parameter group_id shadows the field, so the outer
                            // instance is named to update the field.
                            GameRoomPresenter.this.group_id = gameDollRoom.doll.group_id;
                            item_id = gameDollRoom.item_info.id;
                            view.startPlay(gameDollRoom.item_info.device_id);
                            view.initRoom(gameDollRoom);
                            view.hideReservation(gameDollRoom);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (view != null) {
                            view.hideLoading();
                            // The message text means the login signature was rejected; only this
                            // exact text leads to login instead of closing the room.
                            if ("登录签名不正确".equals(message)) {
                                view.go2Login();
                                stop();
                            } else {
                                view.go2destroy();
                            }
                        }
                    }
                });
    }

    private void initServerWebsocket() {
        // Disposes a still-live earlier subscription so only one connection feeds the callbacks.
        if (webSocketInfo != null && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The address is built from the configured socket host and port with an http scheme. Work
        // runs on the io scheduler and callbacks on the main thread, so the view calls below
        // happen on the UI thread.
        webSocketInfo = RxWebSocketUtil.getInstance().getWebSocketInfo("http://" + ConfigModel.getInstance().getConfig().socketInfo.host + ":" + ConfigModel.getInstance().getConfig().socketInfo.port);
        webSocketInfo
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribe(new WebSocketSubscriber() {
                    @Override
                    public void onOpen(@NonNull WebSocket webSocket) {
                        // The socket must be stored before socketLogin, which sends nothing while
                        // it is null.
                        mWebSocket = webSocket;
                        socketLogin();
                    }

                    //onNext收到消息
                    @Override
                    public void onMessage(@NonNull String text) {
                        Logger.d(text);

                        // Only text starting with "{" is parsed; anything else is just logged.
                        if (!TextUtils.isEmpty(text) && text.startsWith("{")) {
                            RoomSocketMan roomSocketMan = new Gson().fromJson(text, RoomSocketMan.class);
                            if (roomSocketMan == null) {
                                return;
                            }
                            // Shown over the room screen if attached, otherwise over the home
                            // screen; a result that is not an integer makes parseInt throw
                            // NumberFormatException.
                            if ("follow_result".equals(roomSocketMan.cmd) && (view != null || homeView != null)) {
                                if (view != null) {
                                    context = (Activity) view;
                                } else {
                                    context = (Activity) homeView;
                                }

                                FlightDialog flightDialog = new FlightDialog(context);
                                flightDialog.setResult(Integer.parseInt(roomSocketMan.result));
                                // Passes the earlier follow message saved in mRoomSocketMan, not
                                // this one.
                                flightDialog.setData(mRoomSocketMan);
                                flightDialog.show();
                            }
                            // The home and room blocks are independent, so one message can reach
                            // both screens.
                            if (!TextUtils.isEmpty(roomSocketMan.cmd)) {
                                if (homeView != null) {
                                    if ("all".equals(roomSocketMan.cmd)) {
                                        //更新首页接口
                                        homeView.updateRoom(roomSocketMan);
                                    } else if ("common_popup".equals(roomSocketMan.cmd)) {
                                        // Only the first popup's type chooses the path, so an
                                        // empty list throws IndexOutOfBoundsException. Type 6 goes
                                        // to the application timer, types 1 to 5 and 9 start a
                                        // dialog chain, and other types are ignored.
                                        if (roomSocketMan.popup.get(0).type == 6) {
                                            DollApplication.getInstance().startTime(roomSocketMan.popup.get(0));
                                        } else if (roomSocketMan.popup.get(0).type == 1
                                                || roomSocketMan.popup.get(0).type == 2
                                                || roomSocketMan.popup.get(0).type == 3
                                                || roomSocketMan.popup.get(0).type == 4
                                                || roomSocketMan.popup.get(0).type == 5
                                                || roomSocketMan.popup.get(0).type == 9) {
                                            // 5 秒内重复的弹窗不再显示
                                            if (timeMillis == 0) {
                                                timeMillis = System.currentTimeMillis();
                                            } else {
                                                // A dropped popup does not move the timer. Example:
                                                // shown at 1000 ms, one at 4000 ms is dropped (3000
                                                // < 5000), and one at 7000 ms is shown and resets
                                                // the timer.
                                                if (System.currentTimeMillis() - timeMillis < 5 * 1000) {
                                                    return;
                                                }
                                                timeMillis = System.currentTimeMillis();
                                            }
                                            // Passing -1 makes showDialog start at index 0.
                                            showDialog(roomSocketMan, -1);
                                        }
                                    }
                                }
                                if (view != null) {
                                    switch (roomSocketMan.cmd) {
                                        case "lock":
                                            // Applies only to this room's item; another player's
                                            // lock disables the controls, and the play state view
                                            // is refreshed either way.
                                            if (!TextUtils.isEmpty(item_id) && item_id.equals(roomSocketMan.item_id)) {
                                                player = roomSocketMan.player;
                                                if (!player.equals(uid)) {
                                                    view.setPlay(false);
                                                }
                                                view.setPlayView(roomSocketMan);

                                            }
                                            break;
                                        case "talk_message":
                                            // did must already be set, since calling equals on a
                                            // null field throws.
                                            if (roomSocketMan.did.equals(did)) {
                                                view.setMessage(roomSocketMan);
                                            }
                                            break;
                                        case "barrage":
                                            if (roomSocketMan.item_id.equals(item_id)) {
                                                // 800 毫秒内重复的弹幕不再显示
                                                if (timeBarrage == 0) {
                                                    message = roomSocketMan.message;
                                                } else {
                                                    // Example: "hi" at 0 ms is shown; "hi" at 500 ms
                                                    // matches and is dropped, clearing message; "hi" at
                                                    // 900 ms (400 ms later) is compared with "" and is
                                                    // shown.
                                                    if (System.currentTimeMillis() - timeBarrage < 800) {
                                                        if (roomSocketMan.message.equals(message)) {
                                                            message = "";
                                                        } else {
                                                            message = roomSocketMan.message;
                                                        }
                                                    } else {
                                                        message = roomSocketMan.message;
                                                    }
                                                }
                                                // Updated even when the barrage is dropped, so the
                                                // 800 ms window is measured from the latest arrival.
                                                timeBarrage = System.currentTimeMillis();

                                                if (!TextUtils.isEmpty(message)) {
                                                    view.setDanmu(message);
                                                }
                                            }
                                            break;
                                        case "into_broadcast":
                                        case "leave_broadcast":
                                            // Entry and exit broadcasts refresh the room only when
                                            // they are for this did.
                                            if (did.equals(roomSocketMan.did)) {
                                                view.initRoomSocket(roomSocketMan);
                                            }
                                            break;
                                        case "grab":
                                            // The grab result is passed on without an item or did
                                            // filter.
                                            view.resultsCatch(roomSocketMan.result);
                                            break;
                                        case "unlock":
                                            // Releases the lock for this item: clears player,
                                            // restores the start view and enables the controls.
                                            if (item_id != null && item_id.equals(roomSocketMan.item_id)) {
                                                player = "";
                                                view.startGameView();
                                                view.setPlay(true);
                                            }
                                            break;
                                        // Queue messages are received and ignored.
                                        case "lineup_num":
                                            break;
                                        case "lineup":
                                            break;
                                        case "infinite":
                                            if (did.equals(roomSocketMan.did)) {
                                                view.upInfinite(roomSocketMan);
                                            }
                                            break;
                                        case "follow":
                                            //追加，有人追加了
                                            if (!UserModel.getInstance().getLoginInfo().uid.equals(roomSocketMan.player)
                                                    && roomSocketMan.item_id.equals(item_id) && roomSocketMan.did.equals(did)) {
                                                mRoomSocketMan = roomSocketMan;
                                                view.showDialogBuy(roomSocketMan);
                                            }

                                            break;
                                    }
                                }
                            }

                        }

                    }

                    @Override
                    public void onMessage(@NonNull ByteString bytes) {
                        Logger.d(bytes.toString());
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Saves the handle before any messages arrive so stop can dispose it.
                        disposable = d;
                    }
                });
    }

    private void showDialog(RoomSocketMan roomSocketMan, int index) {
        // index is the last popup shown; the method returns when no popup exists at index + 1.
        // Example with 3 popups: -1 shows 0, dismissing 0 shows 1, dismissing 1 shows 2, and
        // dismissing 2 ends the chain. homeView is cast to Activity, so it must be attached.
        final int num = index + 1;
        if (roomSocketMan.popup.size() < num + 1) {
            return;
        }
        switch (roomSocketMan.popup.get(num).type) {
            case 9:
                // Type 9 uses the sign-in dialog; every other type uses the card dialog with a
                // background image.
                SignInDialog signInDialog = new SignInDialog((Activity) homeView);
                signInDialog.show();
                signInDialog.setData(roomSocketMan.popup.get(num));
                signInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (num < roomSocketMan.popup.size() - 1) {
                            showDialog(roomSocketMan, num);
                        }
                    }
                });
                break;
            default:
                WeeksCardDialog weeksCardDialog = new WeeksCardDialog((Activity) homeView);
                weeksCardDialog.show();
                // The image address is the configured base image URL, then "/", then the popup's
                // pic.
                weeksCardDialog.setBackground(ConfigModel.getInstance().getBaseImageUrl() + "/" + roomSocketMan.popup.get(num).pic);
                // Text is set only when the popup carries a non-empty message.
                if (!TextUtils.isEmpty(roomSocketMan.popup.get(num).message))
                    weeksCardDialog.setText(roomSocketMan.popup.get(num).message);
                weeksCardDialog.setData(roomSocketMan.popup.get(num));
                weeksCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (num < roomSocketMan.popup.size() - 1) {
                            showDialog(roomSocketMan, num);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void startGame(String did) {
        view.showLoading("开始中");

        UserModel.getInstance().getStartGame(uid, sign, item_id, did, new IUserModel.OnStartGameCallback() {
            @Override
            public void onSucceed(String result) {

                if (view == null) {
                    return;
                }
                view.hideLoading();
                try {
                    JSONObject data = new JSONObject(result);
                    String money = data.optString("money");
                    String game_id = data.optString("game_id");
                    view.startGame(money + "," + game_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String message) {

                if (view != null) {
                    // The view is cast to Context for the toast, so it must be an Android context.
                    ToastUtils.showToast((Context) view, message);
                    view.hideLoading();
                }
            }

            @Override
            public void onPay() {
                if (view != null) {
                    view.hideLoading();
                    view.go2Pay();
                }
            }
        });
    }

    /**
     * 游戏操作
     *
     * @param v
     * @param action
     * @param did
     */
    @Override
    public void gameAction(View v, int action, String did) {
        // Press and release are the only events that send commands; other motion actions send
        // nothing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                gameActionGo(v, 1, did);
                break;
            case MotionEvent.ACTION_UP:
                gameActionGo(v, 2, did);
                break;
        }

    }

    /**
     * 游戏操作发送
     *
     * @param v
     * @param type
     * @param did
     */
    private void gameActionGo(View v, int type, String did) {
        // On press, a direction button sends its move and the catch button sends grab; an unknown
        // id sends nothing. On release, every button except catch sends stop, so grab is a single
        // command.
        if (type == 1) {
            switch (v.getId()) {
                case R.id.btn_fragment_play_up:
                    sendGameAction("forward", did);
                    break;
                case R.id.btn_fragment_play_down:
                    sendGameAction("backward", did);
                    break;
                case R.id.btn_fragment_play_left:
                    sendGameAction("left", did);
                    break;
                case R.id.btn_fragment_play_right:
                    sendGameAction("right", did);
                    break;
                case R.id.btn_fragment_play_catch:
                    sendGameAction("grab", did);
                    break;
                default:
                    break;
            }
        } else if (v.getId() != R.id.btn_fragment_play_catch) {
            sendGameAction("stop", did);
        }

    }

    @Override
    public void quitGame(String did) {
        view.showLoading("退出中");
        UserModel.getInstance().getQuitGame(item_id, uid, sign, did, new IUserModel.OnQuitGameCallback() {
            @Override
            public void onSucceed(String result) {
                if (view != null) {
                    view.hideLoading();
                    view.quitSucceed();
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Same quit request without a loading indicator; a failure is ignored, and flag only selects
     * this overload.
     */
    public void quitGame(String did, int flag) {

        UserModel.getInstance().getQuitGame(item_id, uid, sign, did, new IUserModel.OnQuitGameCallback() {
            @Override
            public void onSucceed(String s) {
                if (view != null) {
                    view.quitSucceed();
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    @Override
    public void continueGame(String did) {
        view.showLoading("开始中");
        UserModel.getInstance().getContinueGame(item_id, uid, sign, did, new IUserModel.OnContinueGameCallback() {
            @Override
            public void onSucceed(String result) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                JSONObject data;
                String money = "";
                try {
                    data = new JSONObject(result);
                    money = data.optString("money");

                    view.startGame(money);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.startGame(money);
                }
            }

            @Override
            public void onFail(String message) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onPay() {
                if (view != null) {
                    view.hideLoading();
                    view.go2Pay();
                }
            }
        });
    }


    @Override
    public void getShare() {
        UserModel.getInstance().getInvite(uid, new IUserModel.OnInviteCallback() {
            @Override
            public void onSucceed(InviteBean inviteBean) {
                GameRoomPresenter.this.inviteBean = inviteBean;
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    public void getSubscribe() {
        view.showLoading("预约中");
        DollModel.getInstance().getReservation(sign, uid, did,
                new IDollModel.OnReservationCallback() {
                    @Override
                    public void onSucceed(String s) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if ("1".equals(s))//预约成功
                        {
                            view.yuyuechenggong();
                        } else if ("2".equals(s))//开始游戏
                        {
                            view.startGameView();
                        } else if ("3".equals(s))//提前预约
                        {
                        } else {
                            ToastUtils.showToast((Context) view, s);
                        }
                    }

                    @Override
                    public void onPay() {
                        if (view != null) {
                            view.hideLoading();
                            view.go2Pay();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void getCancelSubscribe(final String type) {
        view.showLoading("请等待");
        DollModel.getInstance().getConfirmReservation(sign, uid, did, type, new IDollModel.OnConfirmReservationCallback() {
            @Override
            public void onSucceed(String s) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                switch (type) {
                    case "1"://开始游戏
                        view.startGame(s);
                        break;
                    case "2"://取消预约
                        view.cancelchenggong();
                        break;
                    case "3"://继续等待
                        view.cancelchenggong();
                        break;
                }
            }

            @Override
            public void onPay() {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.go2Pay();
            }

            @Override
            public void onFail(String message) {
                if (view == null) {
                    return;
                }
                // Some outcomes arrive as failure messages: a successful cancel shows the
                // cancelled state, a confirmed reservation starts the game, and any other failure
                // also shows the cancelled state.
                if ("成功取消预约".equals(message)) {
                    view.cancelchenggong();
                } else if ("确认预约成功".equals(message)) {
                    view.startGame(message);
                } else {
                    view.cancelchenggong();
                }
                view.hideLoading();
            }
        });
    }

    public void pause() {
        isShow = false;
    }

    public void resume() {
        isShow = true;
    }

    public void showShareDialog() {
        // Built once as a full-width sheet at the bottom of the screen; later calls only show it
        // again.
        if (shareDialog == null) {
            shareDialog = new Dialog((Context) view, R.style.ActionSheetDialogStyle);
            shareDialog.setCanceledOnTouchOutside(true);

            Window window = shareDialog.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);//放在底部

            shareDialog.setContentView(R.layout.dialog_layout);
            TextView btnCancel = shareDialog.findViewById(R.id.dialog_photo_cancel);
            TextView btnMoments = shareDialog.findViewById(R.id.dialog_photo_choose);
            TextView btnFriend = shareDialog.findViewById(R.id.dialog_photo_camera);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                }
            });
            btnMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareDialog();
                    // The click parameter named view shadows the field, so the room view is
                    // reached through the outer instance; sharing is skipped until getShare has
                    // stored the invite.
                    if (inviteBean != null)
                        ShareUtils.shareWeb((Activity) GameRoomPresenter.this.view, inviteBean.url, inviteBean.title, inviteBean.subtitle, inviteBean.icon, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            });
            btnFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareDialog();
                    // Same as the moments button but with the WEIXIN share target.
                    if (inviteBean != null)
                        ShareUtils.shareWeb((Activity) GameRoomPresenter.this.view, inviteBean.url, inviteBean.title, inviteBean.subtitle, inviteBean.icon, SHARE_MEDIA.WEIXIN);
                }
            });
        }
        shareDialog.show();
    }

    private void dismissShareDialog() {
        // Dismisses only a showing dialog, so a repeated call or a call before the dialog is built
        // does nothing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void showSignDialog(final RoomSocketMan roomSocketMan) {

    }

}
