/*
 * Singleton model behind the user features: it keeps the login, the settings and the user profile
 * in memory, and persists the login and settings through SharedPreferencesUtil. Every request
 * method follows the same path. It puts the form fields in a map, has FormUtils encode them into
 * one string, sends that through a UserService made from the shared Retrofit instance, and turns
 * the BaseObserver callbacks into calls on the caller's callback. Most requests read uid and sign
 * from their parameters. Others take them from the cached login, so they expect isUserLogin,
 * getLoginInfo or saveLoginInfo to have supplied a login first. Apart from getPayRecharge, results
 * arrive on the Android main thread.
 */
package com.evsavia.doll.model.imp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.evsavia.common.utils.SharedPreferencesUtil;
import com.evsavia.doll.BaseObserver;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.data.ConsigneeInfo;
import com.evsavia.doll.data.DefaultAddress;
import com.evsavia.doll.data.Doll;
import com.evsavia.doll.data.ExchangeIntegral;
import com.evsavia.doll.data.GameRecorded;
import com.evsavia.doll.data.InviteBean;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.data.MessageInfo;
import com.evsavia.doll.data.OrderShare;
import com.evsavia.doll.data.PayRecord;
import com.evsavia.doll.data.RechargeData;
import com.evsavia.doll.data.ReplaceInfo;
import com.evsavia.doll.data.SettingInfo;
import com.evsavia.doll.data.User;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.response.GameRecordResponse;
import com.evsavia.doll.response.MyDollResponse;
import com.evsavia.doll.response.PayRecordResponse;
import com.evsavia.doll.response.ShareResponse;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.doll.service.UserService;
import com.evsavia.doll.utils.ToastUtils;
import com.evsavia.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserModel implements IUserModel {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same cached login, settings and user.
     */
    private static final UserModel ourInstance = new UserModel();
    /**
     * Sent as the "limit" field by the paged pay, game, show and doll list requests, so each page
     * asks the server for ten items; it sits in the form map next to the boxed page number.
     */
    private static final String PAGE_SIZE = "10";
    /**
     * In-memory copy of the login; null means it has not been loaded yet or the user has quit, and
     * getLoginInfo refills it from SharedPreferences on demand.
     */
    private LoginInfo loginInfo;
    /**
     * Profile handed in through setUser; it lives only in memory, so it is empty again after a
     * process restart, and quit leaves it untouched.
     */
    private User user;
    /**
     * Cached settings, filled lazily by getSettingInfo and replaced by saveSettingInfo.
     */
    private SettingInfo settingInfo;

    public static UserModel getInstance() {
        return ourInstance;
    }

    /**
     * Private so that ourInstance stays the only instance and the cached fields are never split
     * across objects.
     */
    private UserModel() {
    }

    /**
     * Replaces only the in-memory cache and writes nothing to SharedPreferences; quit relies on
     * this to empty the field after it has cleared the stored copy.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Asks the server to send a verification code to phone. "type" goes in as an Integer and
     * "mobile" as given; on success the callback gets no payload, and on failure it gets the text
     * BaseObserver passes on.
     */
    @Override
    public void sendCode(String phone, int type, OnCodeCallback callback) {
        // A new UserService proxy is created from the shared Retrofit instance on each call; every
        // request method below repeats this.
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("mobile", phone);
        // subscribeOn(io) keeps the network work off the main thread, and observeOn(mainThread)
        // delivers the observer's callbacks on the Android main thread, so the callback may update
        // views directly.
        userService.getCode(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {

                    // Holds the Disposable that cancelNet receives for this request.
                    private Disposable mDisposable;

                    @Override
                    public void onSucceed(String response) {
                        callback.onSucceed();
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                        mDisposable = d;
                    }
                });
    }

    /**
     * Registers an account from the phone number, password and code, and turns a successful reply
     * into a LoginInfo. It neither caches nor persists that login; the caller must pass it to
     * saveLoginInfo to stay logged in.
     */
    @Override
    public void register(String phone, String password, String confirmPassword, String code, OnRegistterCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("account", phone);
        map.put("password", password);
        map.put("confirm_password", password);
        map.put("code", code);
        map.put("market", "Huawei");
        userService.register(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // Gson returns null for an empty body, and that null reaches the callback
                        // unchecked.
                        LoginInfo info = new Gson().fromJson(response, LoginInfo.class);
                        callback.onSucceed(info);
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Goes through getLoginInfo, so the call also loads the stored login into the cache. It
     * returns true only when a LoginInfo exists in memory or in SharedPreferences.
     */
    @Override
    public boolean isUserLogin() {
        return (loginInfo = getLoginInfo()) != null;

    }

    /**
     * Updates the cache and the stored copy together, under the key getLoginInfo and quit use. A
     * null argument is ignored, so this cannot log a user out; that is quit's job.
     */
    @Override
    public void saveLoginInfo(LoginInfo loginInfo) {

        if (loginInfo != null) {
            this.loginInfo = loginInfo;
            SharedPreferencesUtil.put("share_key_login", loginInfo);
        }
    }

    /**
     * Lazy read: SharedPreferences is consulted only while the field is null. After the first hit,
     * later calls return the cached object until setLoginInfo or quit clears it.
     */
    @Override
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = (LoginInfo) SharedPreferencesUtil.getObj("share_key_login", LoginInfo.class);
        }
        return loginInfo;
    }

    /**
     * Settings are kept only when the loginInfo field already holds a login. It checks the field
     * directly, not getLoginInfo, so after a restart it stores nothing until isUserLogin or
     * getLoginInfo has loaded the login.
     */
    @Override
    public void saveSettingInfo(SettingInfo settingInfo) {
        if (loginInfo != null) {
            this.settingInfo = settingInfo;
            SharedPreferencesUtil.put("setting", settingInfo);
        }
    }

    /**
     * Never returns null. With nothing stored under "setting", it caches a new default
     * SettingInfo, and that default stays unsaved until saveSettingInfo is called. Once the field
     * is set, storage is not read again.
     */
    @Override
    public SettingInfo getSettingInfo() {
        if (settingInfo == null) {
            settingInfo = (SettingInfo) SharedPreferencesUtil.getObj("setting", SettingInfo.class);
            if (SharedPreferencesUtil.getObj("setting", SettingInfo.class) == null) {
                settingInfo = new SettingInfo();
            } else {
                settingInfo = (SettingInfo) SharedPreferencesUtil.getObj("setting", SettingInfo.class);
            }
        }
        return settingInfo;
    }

    /**
     * Logs in with account and password, and sends registrationId as "registration_id". The parsed
     * LoginInfo goes only to the callback, not to the cache or storage, so the caller must save
     * it.
     */
    @Override
    public void phoneLogin(String phone, String password, String registrationId, OnLoginCallback
            callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("account", phone);
        map.put("password", password);
        map.put("registration_id", registrationId);
        userService.login(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // Gson returns null for an empty success body, and the callback receives
                        // that null.
                        LoginInfo info = new Gson().fromJson(response, LoginInfo.class);
                        callback.onSucceed(info);
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Logs out by clearing the stored login and then the cached one; user and settingInfo are left
     * as they were.
     */
    @Override
    public void quit() {
        SharedPreferencesUtil.put("share_key_login", null);
        // getInstance returns this same object, so this clears the loginInfo field. Without it,
        // getLoginInfo would keep returning the old login, because it only reads storage while the
        // field is null.
        getInstance().setLoginInfo(null);
    }

    /**
     * Fetches the member profile for uid and parses it into a User. The result goes only to the
     * callback; the caller must pass it to setUser if getUser should return it.
     */
    @Override
    public void getUserInfo(String uid, String sign, OnUserInfoCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sign", sign);

        userService.getMemberInfo(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // Gson returns null for an empty success body, and that null is passed on
                        // unchecked.
                        User user = new Gson().fromJson(response, User.class);
                        callback.onSucceed(user);
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Renames the user. The server's success body is ignored and the callback receives newName, so
     * the caller can show the new name without fetching the profile again.
     */
    @Override
    public void changeNickname(String uid, String newName, String sign, OnNoCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("nickname", newName);
        map.put("sign", sign);

        userService.editNickname(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        callback.onSucceed(newName);
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Uploads a new avatar as a two-part multipart request: the encoded uid and sign as one text
     * part, and the image file as the other.
     */
    @Override
    public void changeHeader(String uid, String filePath, String sign, OnNoCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sign", sign);
        // Both fields are encoded into a single string and sent as one multipart part, not as
        // separate form fields.
        String bodyString = FormUtils.encodeForm(params);
        File file = new File(filePath);
        // OkHttp reads the file only when the request body is written, so filePath must still
        // point to a readable file when the request runs on the io thread.
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file part is named "avatar" and keeps the file's own name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), photo);
        userService.uploadHeader(RequestBody.create(MediaType.parse("multipart/form-data"), bodyString), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new
                BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // Success reports a fixed message string, not the server's reply.
                        callback.onSucceed("上传头像成功");
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Only stores the reference in memory; nothing is persisted.
     */
    @Override
    public void setUser(User user) {
        this.user = user;

    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Fetches one page of payment records and fills in each record's dollCoin before handing the
     * list over.
     */
    @Override
    public void getPayRecord(int page, String uid, String sign, OnPayRecordCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_SIZE);
        map.put("uid",uid);
        map.put("sign",sign);

        userService.getPayRecord(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // Logs the whole response body at error level on every successful call.
                        Log.e("onSucceed: ", json );
                        PayRecordResponse response = new Gson().fromJson(json, PayRecordResponse.class);
                        if (response!=null){
                            ArrayList<PayRecord> records = response.payRecords;
                            if (records!=null)
                            for (PayRecord record : records) {
                                // The coin count is money times the server's ratio, truncated
                                // toward zero by the int cast. With money 6 and ratio 10 it is 60;
                                // a product of 59.9 gives 59.
                                record.dollCoin = (int) (record.money*response.ratio);
                            }
                            // Runs only when Gson produced a response, so a null parse calls
                            // neither onSucceed nor onFail. A missing payRecords list reaches
                            // onSucceed as null.
                            callback.onSucceed(response.payRecords);
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }
                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Fetches one page of game records and converts each GameRecordResponse into the GameRecorded
     * the UI uses.
     */
    @Override
    public void getGameRecord(int page, String uid, String sign, OnGameRecordCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_SIZE);
        map.put("uid",uid);
        map.put("sign",sign);

        userService.getGameRecord(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // An empty body fires neither onSucceed nor onFail; a list with no
                        // entries reaches onSucceed empty, which ends paging.
                        if (!TextUtils.isEmpty(json)){
                            // A TypeToken is needed because the element type of ArrayList is
                            // erased at runtime; without it Gson could not build
                            // GameRecordResponse elements.
                            Type type = new TypeToken<ArrayList<GameRecordResponse>>(){}.getType();
                            ArrayList<GameRecordResponse> responses = new Gson().fromJson(json, type);
                            // A body that parses to null is dropped silently, the same as an empty
                            // body.
                            if (responses != null){
                                ArrayList<GameRecorded> recordedList = new ArrayList<>();
                                for (GameRecordResponse response : responses) {
                                    GameRecorded recorded = new GameRecorded();
                                    recorded.game_id = response.gameId;
                                    recorded.video = response.video;
                                    recorded.gameName = response.title;

                                    // Result code 3 becomes true and 2 becomes false. Any other
                                    // code leaves result as GameRecorded initialises it.
                                    switch (response.result){
                                        case 3:
                                            recorded.result = true;
                                            break;
                                        case 2:
                                            recorded.result=false;
                                            break;
                                        default:
                                            break;
                                    }
                                    // A new formatter is made for each record, using the device's
                                    // default time zone and locale.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    // createTime is in seconds and format expects milliseconds, so
                                    // it is scaled by 1000. The long literal keeps the
                                    // multiplication 64-bit: 1,700,000,000 seconds times 1000 is
                                    // about 1.7e12, which would overflow an int.
                                    recorded.time = simpleDateFormat.format(response.createTime * 1000L);
                                    recorded.avatar = response.avatar;
                                    recordedList.add(recorded);
                                }
                                // The converted list keeps the server's order and has one entry
                                // per response element.
                                callback.onSucceed(recordedList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        Logger.i(json);

                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Deletes the address with the given id. uid and sign come from the cached login, so a login
     * must already be loaded. The callback receives the raw reply.
     */
    @Override
    public void deleteAddress(String id, OnDeleteCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserModel.getInstance().getLoginInfo().uid);
        map.put("sign", UserModel.getInstance().getLoginInfo().sign);
        map.put("id", id);
        userService.getDeleteAddress(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                               @Override
                               public void onSucceed(String json) {
                                   callback.onSucceed(json);
                               }

                               @Override
                               public void onFailure(String json) {
                                   callback.onFail(json);
                               }

                               @Override
                               public void cancelNet(Disposable d) {

                               }
                           }
                );
    }

    /**
     * Fetches one page of the user's show posts and converts each one into an OrderShare for
     * display.
     */
    @Override
    public void getShowRecord(int page, String uid, String sign, OnShowCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);

        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_SIZE);
        map.put("uid",uid);
        map.put("sign",sign);

        userService.getShowRecord(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        if (!TextUtils.isEmpty(json)){
                            // Only a non-empty body reaches this parse; the else branch handles
                            // the empty case.
                            ShareResponse response = new Gson().fromJson(json, ShareResponse.class);
                            // A missing shares array counts as an empty list, so the callback
                            // still gets onSucceed with no items.
                            ArrayList<ShareResponse.Share> shares = response.shares != null ? response.shares : new ArrayList<>();
                            ArrayList<OrderShare> orderShares = new ArrayList<>();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            for (ShareResponse.Share share : shares) {
                                OrderShare orderShare = new OrderShare();
                                orderShare.describe = share.desc;
                                orderShare.dollName = share.doll_name;
                                orderShare.icons = share.photos;

                                // Seconds are scaled to milliseconds, as for game records; for
                                // example, time 60 becomes 60000 ms.
                                orderShare.time = simpleDateFormat.format(share.time * 1000L);
                                // The numeric status becomes text, so 1 is stored as "1".
                                orderShare.state = share.status+"";
                                orderShares.add(orderShare);
                            }
                            callback.onSucceed(orderShares);
                        }else{
                            // An empty success body is treated as a failure, and the callback
                            // receives that empty string.
                            callback.onFail(json);
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        Logger.i(json);
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Fetches one page of the user's dolls, derives each doll's display state, and then reports
     * the list and the total count.
     */
    @Override
    public void getDollList(int page, String uid, String sign,OnMyDollListCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_SIZE);
        map.put("uid",uid);
        map.put("sign",sign);

        userService.getMyDollList(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        MyDollResponse response = new Gson().fromJson(json, MyDollResponse.class);
                        if (response != null){
                            ArrayList<Doll> dolls = response.dolls;
                            if (dolls != null)
                            for (Doll doll : dolls) {
                                // 根据领取类型、领取状态和发货状态计算显示状态
                                int receiveType = doll.receiveType;
                                int receiveStatus = doll.receiveStatus;
                                int shipStatus = doll.shipStatus;
                                // A doll with receiveType 1 and shipStatus 1 becomes STATE_SENDED,
                                // and type 0 with receiveStatus 0 becomes STATE_DEPOSIT.
                                // Combinations not listed, such as type 0 with receiveStatus 1,
                                // leave doll.state as Gson set it.
                                if (receiveType == 0){
                                    if (receiveStatus == 0){
                                        doll.state = Doll.STATE_DEPOSIT;
                                    }
                                }else if (receiveType ==1){
                                    if (shipStatus == 0){
                                        doll.state = Doll.STATE_WAIT_SEND;
                                    }else if (shipStatus ==1){
                                        doll.state = Doll.STATE_SENDED;
                                    }
                                }else if (receiveType == 2){
                                    if (receiveStatus == 1){
                                        doll.state = Doll.STATE_CONVERSION;
                                    }

                                }

                            }
                            // The list is reported before the count, so a caller that reacts to
                            // the count already has the items. dolls may be null when the reply
                            // carries no list.
                            callback.onSucceed(response.dolls);
                            callback.onCountSucceed(response.count);
                        }else{
                            // A body that Gson parses to null is reported with the fixed no-data
                            // message.
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Lists another user's dolls for uid. It sends no sign and derives no display states, so each
     * Doll's state is exactly what Gson produced.
     */
    @Override
    public void getOtherDollList(int page, String uid, OnMyDollListCallback callback) {

        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",PAGE_SIZE);
        map.put("uid",uid);

        userService.getOtherDollList(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        MyDollResponse response = new Gson().fromJson(json, MyDollResponse.class);
                        if (response != null){
                            callback.onSucceed(response.dolls);
                            callback.onCountSucceed(response.count);
                        }else{
                            callback.onFail("没有数据");
                        }

                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Fetches the user's saved delivery addresses as a list of ConsigneeInfo.
     */
    @Override
    public void getAddress(String uid, String sign, OnAddressCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);


        userService.getAddress(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // The raw body is logged at error level before parsing.
                        Logger.e(json);

                        // The TypeToken keeps the ConsigneeInfo element type that erasure would
                        // otherwise lose, so Gson builds typed list elements.
                        Type type = new TypeToken<ArrayList<ConsigneeInfo>>(){}.getType();
                        ArrayList<ConsigneeInfo> infoResponses = new Gson().fromJson(json, type);
                        // Only a null parse, such as an empty body, becomes a failure; an empty
                        // JSON array still succeeds with an empty list.
                        if (infoResponses != null){
                            callback.onSucceed(infoResponses);
                        }else{
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Looks up the default delivery address for the record given by recordId and parses it into a
     * DefaultAddress.
     */
    @Override
    public void getDefaultAddress(String uid, String sign, String recordId,
                                  OnDefaultAddressCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("record_id",recordId);

        userService.getDefaultAddress(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        DefaultAddress address = new Gson().fromJson(json, DefaultAddress.class);
                        if (address != null){
                            callback.onSucceed(address);
                        }else{
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Creates a new delivery address. On success the callback receives the raw reply. Both an
     * empty reply and any server failure become the fixed no-data message.
     */
    @Override
    public void getNewAddress(String uid, String sign, String consignee, String mobile,
                              String address, String areaId, int isDefault, OnNewAddressCallback
                                      callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("consignee",consignee);
        map.put("mobile",mobile);
        map.put("address",address);
        map.put("area_id",areaId);
        // The flag is sent as text, so 1 goes out as "1".
        map.put("is_default",isDefault+"");

        userService.upNewAddress(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        if (!TextUtils.isEmpty(json)){
                            callback.onSucceed(json);
                        }else{
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        // The server's failure text is discarded and replaced with the fixed
                        // message, so callers cannot tell why the request failed.
                        callback.onFail("没有数据");
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Edits the existing address identified by addressId. It sends the same fields as
     * getNewAddress plus "id", and maps results the same way.
     */
    @Override
    public void getAlterAddress(String uid, String sign, String consignee, String mobile,
                                String address, String areaId, int isDefault, String addressId,
                                OnAlterAddressCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("consignee",consignee);
        map.put("mobile",mobile);
        map.put("address",address);
        map.put("area_id",areaId);
        map.put("is_default",isDefault+"");
        // Names the address to update; the other fields carry its new values.
        map.put("id",addressId+"");

        userService.upAlterAddress(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        if (!TextUtils.isEmpty(json)){
                            callback.onSucceed(json);
                        }else{
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail("没有数据");
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Asks the server to ship the given records to the address addressId. The sign comes from the
     * cached login, so a login must be loaded.
     */
    @Override
    public void getApplyShip(String recordIds, String uid,String addressId, OnApplyShipCallback
            callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",getInstance().getLoginInfo().sign);
        map.put("address_id",addressId);
        // recordIds is sent unchanged as a single "id" value; any joining of several ids is the
        // caller's job.
        map.put("id",recordIds);

        userService.getApplyShip(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // An empty body still counts as success and arrives as "", so callers
                        // should not expect a payload.
                        if (!TextUtils.isEmpty(json)){
                            callback.onSucceed(json);
                        }else{
                            callback.onSucceed("");
                        }

                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }


    public void getApplyShip(String recordIds, String uid,String addressId,int payType, OnApplyShipCallback
            callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",getInstance().getLoginInfo().sign);
        // payType is sent as text, so 2 goes out as "2".
        map.put("pay_type",payType+"");
        map.put("address_id",addressId);
        map.put("id",recordIds);

        userService.getApplyShip(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        if (!TextUtils.isEmpty(json)){
                            callback.onSucceed(json);
                        }else{
                            callback.onSucceed("");
                        }

                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Fetches one page of messages with sign, uid and page, and parses the reply into a
     * MessageInfo.
     */
    @Override
    public void getMessageList(String sign, String uid, String page, String pageSize,
                               OnMessageCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("sign",sign);
        map.put("uid",uid);
        map.put("page",page);

        userService.getMessageShip(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        MessageInfo info = new Gson().fromJson(json, MessageInfo.class);
                        // A null parse, such as an empty body, becomes the fixed no-data message.
                        if (info != null){
                            callback.onSucceed(info);
                        }else{
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Exchanges the record given by recordId for points. The sign comes from the cached login, and
     * the raw reply goes to the callback.
     */
    @Override
    public void getIntegral(String uid, String recordId, OnIntegralCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",getInstance().getLoginInfo().sign);
        map.put("record_id",recordId);

        userService.getExchange(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }


    /**
     * Converts amount into points for the user; amount is sent as the text the caller supplies.
     * Success and failure both pass the raw text through.
     */
    @Override
    public void getExchangeIntegral(String sign, String uid, String amount, OnExchangeIntegralCallback callback) {

        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("amount",amount);

        userService.getExchangeIntegral(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }


    /**
     * Fetches recharge data without any user fields and parses the reply into an ExchangeIntegral.
     */
    @Override
    public void getRecharge(OnRechargeCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        // The map stays empty, so FormUtils encodes a form with no user fields.
        Map<String,String> map = new HashMap<>();

        userService.getRecharge(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        ExchangeIntegral integral = new Gson().fromJson(json, ExchangeIntegral
                                .class);
                        callback.onSucceed(integral);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Fetches replacement info for uid alone, without a sign, and parses it into a ReplaceInfo.
     */
    @Override
    public void getReplace(String uid, OnReplaceCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);

        userService.getReplaceInfo(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        ReplaceInfo info = new Gson().fromJson(json, ReplaceInfo.class);
                        callback.onSucceed(info);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Fetches the user's invite or share details for uid and parses them into an InviteBean.
     */
    @Override
    public void getInvite(String uid, OnInviteCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);

        userService.getShareInfo(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        InviteBean info = new Gson().fromJson(json, InviteBean.class);
                        callback.onSucceed(info);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Binds the current user to the inviter identified by invitationCode. The sign comes from the
     * cached login, and the raw reply goes to the callback.
     */
    @Override
    public void putInvitationCode(String uid, String invitationCode, OnInvitationCodeCallback
            callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("invite_code",invitationCode);
        map.put("sign",getInstance().getLoginInfo().sign);

        userService.getBindMaster(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Sends feedback text, contact details and attached pictures as one multipart request. picList
     * must not be null; an empty list sends the text alone.
     */
    @Override
    public void feedback(String uid, String content, String contact, List<String> picList,
                         OnFeedbackCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid",uid);
        params.put("sign",getInstance().getLoginInfo().sign);
        params.put("content",content);
        params.put("contact",contact);

        String bodyString = FormUtils.encodeForm(params);
        // The encoded uid, sign, content and contact travel together as a single multipart part.
        RequestBody signature = RequestBody.create(MediaType.parse("multipart/form-data"), bodyString);
        Map<String, RequestBody> imgs = new HashMap<>();

        for (int i = 0; i < picList.size(); i++) {
            File file = new File(picList.get(i));
            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Parts are keyed by file name, so two paths with the same file name keep only the
            // later file.
            imgs.put(file.getName(), photo);
        }
        userService.getFeedback(imgs,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Creates a recharge order and passes the raw reply through; the caller supplies sign, amount,
     * payment type and source.
     */
    @Override
    public void getPayRecharge(String cid, String uid, String sign, String amount,
                               String payType, String from, OnPayRechargeCallback callback) {

        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("cid",cid);
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("amount",amount);
        map.put("pay_type",payType);
        map.put("from",from);

        // This chain has no observeOn, so callback methods are not posted to the Android main
        // thread; a caller that touches views must switch threads itself.
        userService.getRechargeCreate(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * synchronized covers only building and subscribing the request. The reply arrives later on
     * the main thread, after the lock has been released, so it does not order the callbacks of
     * overlapping calls.
     */
    @Override
    public synchronized void getDollDetails(String uid, String sign, String did, final OnDollDetailsCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("id",did);
        map.put("sign",sign);


        userService.getDollDetails(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });
    }

    /**
     * Starts a game for item itemId and doll did. Besides success and failure, it forwards
     * BaseObserver's separate onPay signal to the caller.
     */
    @Override
    public void getStartGame(String uid, String sign, String itemId, String did,
                             OnStartGameCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("item_id",itemId);
        map.put("sign",sign);
        map.put("did",did);


        userService.getStartGame(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    // onPay is a third outcome, distinct from onSucceed and onFailure, and is
                    // passed straight to the caller.
                    @Override
                    public void onPay() {
                        callback.onPay();
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Asks to continue a game with the same fields as getStartGame, and forwards success, failure
     * and onPay in the same way.
     */
    @Override
    public void getContinueGame(String itemId, String uid, String sign, String did,
                                OnContinueGameCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("item_id",itemId);
        map.put("did",did);


        userService.getContinueGame(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void onPay() {
                        callback.onPay();
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Leaves a game identified by itemId and did, and passes the raw reply through.
     */
    @Override
    public void getQuitGame(String itemId, String uid, String sign, String did,
                            OnQuitGameCallback callback) {

        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("sign",sign);
        map.put("item_id",itemId);
        map.put("did",did);


        userService.getQuitGame(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Polls for new messages using uid and sign from the cached login, so a login must be loaded
     * first. It reports through an OnQuitGameCallback with the raw reply.
     */
    @Override
    public void getNewMessage(OnQuitGameCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        map.put("uid",getInstance().getLoginInfo().uid);
        map.put("sign",getInstance().getLoginInfo().sign);


        userService.getNewMessage(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {

                    }
                });

    }

    /**
     * Posts a show entry for a won record as one multipart request: the encoded fields as a single
     * part, plus one part for each picture. picList must not be null.
     */
    @Override
    public void addShow(String uid, String itemId, String did, String recordId, String desc,
                        List<String> picList, OnFeedbackCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sign", getInstance().getLoginInfo().sign);
        params.put("item_id", itemId);
        params.put("did", did);
        params.put("record_id", recordId);
        params.put("desc", desc);

        String bodyString = FormUtils.encodeForm(params);
        RequestBody signature = RequestBody.create(MediaType.parse("multipart/form-data"), bodyString);
        List<MultipartBody.Part> imgs = new ArrayList<>();

        for (int i = 0; i < picList.size(); i++) {

            File file = new File(picList.get(i));
            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Parts are numbered by position, so a list of two pictures sends "avatar0" and
            // "avatar1". This keeps each part distinct even when two files share a name.
            MultipartBody.Part imgsPart = MultipartBody.Part.createFormData("avatar" + i,
                    file.getName(), photo);
            imgs.add(imgsPart);
        }

        userService.getShow(signature, imgs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });
    }

    /**
     * Marks the user's messages as read, using uid and sign from the cached login; no callback is
     * taken and the reply is ignored.
     */
    @Override
    public void readMsg() {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> params = new HashMap<>();
        params.put("uid", getInstance().getLoginInfo().uid);
        params.put("sign",getInstance().getLoginInfo().sign);
        String bodyString = FormUtils.encodeForm(params);

        // Unlike the other requests, this one hands the encoded string itself to getReadMessage.
        userService.getReadMessage(bodyString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
            @Override
            public void onSucceed(String response) {
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void cancelNet(Disposable d) {
            }
        });
    }

    /**
     * Fetches the recharge options for the cached login and parses them into RechargeData.
     */
    @Override
    public void rechargeNew(RechargeNewCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,String> map = new HashMap<>();
        // Without a login or uid the method returns before sending, and the callback is never
        // called, so callers must not wait for a reply in that case.
        if (getInstance().getLoginInfo()== null ||
                TextUtils.isEmpty(getInstance().getLoginInfo().uid)) return;
        map.put("uid",getInstance().getLoginInfo().uid);
        map.put("sign",getInstance().getLoginInfo().sign);

        userService.getNewRecharge(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // A null body becomes onFail(null). Any other body, including an empty
                        // one, goes to Gson and then to onSucceed.
                        if (json != null){
                            Log.e("onSucceed: ",json);
                            Gson gson = new Gson();
                            callback.onSucceed(gson.fromJson(json, RechargeData.class));
                        }else{
                            callback.onFail(json);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        callback.onFail(response);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });


    }

    /**
     * Performs the daily sign-in check with the cached uid and sign; a login must already be
     * loaded.
     */
    @Override
    public void signIn(OnSignInCallback callback) {
        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String,Object> map = new HashMap<>();
        map.put("uid",getInstance().getLoginInfo().uid);
        map.put("sign",getInstance().getLoginInfo().sign);
        // type is sent as the number 1 in this request.
        map.put("type",1);
        userService.getSignInCheck(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        callback.onSucceed(json);
                    }

                    @Override
                    public void onFailure(String json) {
                        callback.onFail(json);
                        // A failure is both passed to the callback and shown as a toast on the
                        // application context, so callers should not show their own toast for the
                        // same error.
                        ToastUtils.showToast(DollApplication.context,json);
                    }

                    @Override
                    public void cancelNet(Disposable d) {
                    }
                });

    }

    /**
     * Uploads a game video for gameId as a multipart request and passes the raw reply through. The
     * form part carries only game_id.
     */
    @Override
    public void upVideo(String uid, String sign, String videoPath, String gameId, OnUpCallback
            callback) {

        UserService userService = RetrofitHelper.getRetrofit().create(UserService.class);
        HashMap<String,String> params = new HashMap<>();
        params.put("game_id",gameId);
        // The encoded game_id becomes one text part sent next to the video part.
        String formString = FormUtils.encodeForm(params);
        File file = new File(videoPath);
        // The video part is labelled video/mp4 and named "video"; as with the avatar, OkHttp reads
        // the file only when the request is written.
        RequestBody body = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("video", file
                .getName(), body);
        userService.uploadIndex(RequestBody.create(MediaType.parse("multipart/form-data"),
                formString), multipartBody
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                               @Override
                               public void onSucceed(String json) {
                                   callback.onSucceed(json);
                               }

                               @Override
                               public void onFailure(String json) {
                                   callback.onFail(json);
                               }

                               @Override
                               public void cancelNet(Disposable d) {

                               }
                           });
    }
}
