/*
 * Implements IDollModel as an eagerly created singleton. Each request becomes a form map posted
 * through a Retrofit service, and the parsed or raw result goes to the caller's callback. Each
 * network method builds a fresh service from RetrofitHelper and encodes its map with
 * FormUtils.encodeForm. It subscribes on the io scheduler and observes on the Android main thread,
 * so results and failures reach callbacks there. BaseObserver is subclassed inline per request,
 * with onSucceed and onFailure each delivering a String. Room, coin, points and recent-record
 * calls use DollService, while reservation, double and buy calls use UserService.
 */
package com.evsavia.doll.model.imp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.evsavia.doll.BaseObserver;
import com.evsavia.doll.data.GameRoom;
import com.evsavia.doll.model.IDollModel;
import com.evsavia.doll.response.MoneyResponse;
import com.evsavia.doll.response.ScoreResponse;
import com.evsavia.doll.service.DollService;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.doll.service.UserService;
import com.evsavia.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DollModel implements IDollModel {

    /**
     * Sent as the "limit" field by getDollListWithType, getDollcoinList and getDollPointsList. The
     * two recent-record calls take their limit from the caller instead.
     */
    private static final String PAGE_SIZE = "20";
    /**
     * Created when the class loads. The private constructor keeps this the only instance, and the
     * class holds no per-request fields.
     */
    private static final DollModel ourInstance = new DollModel();

    public static DollModel getInstance() {
        return ourInstance;
    }

    private DollModel() {
    }

    @Override
    public void getDollTypeList(OnDollTypeCallback callback) {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("熊本熊");
        list.add("蜡笔小新");
        list.add("火影忍者");
        list.add("银魂");
        list.add("aaa");
        list.add("bbb");
        list.add("ccc");
        callback.onSucceed(list);
    }

    @Override
    public void getDollListWithType(int page, String type,
                                    OnDollLoadCallback callback) {
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        // The raw Map lets page go in as an int beside String values before encodeForm builds the
        // form; "order" is always sent empty.
        Map map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_SIZE);
        map.put("category_id", type);
        map.put("order", "");
        service.getDollList(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // Generic type arguments are erased at runtime, so the anonymous TypeToken
                        // subclass captures ArrayList<GameRoom> for Gson to build GameRoom
                        // elements.
                        Type listType = new TypeToken<ArrayList<GameRoom>>() {
                        }.getType();
                        ArrayList<GameRoom> list = new Gson().fromJson(json, listType);
                        // A null parse and an empty array both go to onFail with the "no data"
                        // message; Gson yields null for an empty body. So onSucceed only receives
                        // at least one room, and running past the last page shows up as a failure.
                        if (list != null && list.size() > 0) {
                            callback.onSucceed(list);
                        }else {
                            callback.onFail("没有数据");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {
                        // Hands the subscription to the caller, which can dispose it to drop the
                        // pending result.
                        callback.dispose(disposable);
                    }
                });
    }

    @Override
    public void getDollcoinList(int page, String uid, String sign, OnDollcoinCallback callback) {
        // Builds the same paged form as the room list, but with the caller's uid and sign in place
        // of a category.
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        Map map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_SIZE);
        map.put("uid", uid);
        map.put("sign", sign);
        service.getDollCoinList(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // The balance is delivered before the bill list. When parsing yields null,
                        // neither callback method runs, so the caller gets no outcome at all.
                        MoneyResponse response = new Gson().fromJson(json, MoneyResponse.class);
                        if (response != null) {
                            callback.onAmountSucceed(response.amount);
                            callback.onSucceed(response.dollcoinBills);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Logs the failure text before forwarding it.
                        Logger.i(msg);
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {
                        callback.disposable(disposable);
                    }
                });
    }

    @Override
    public void getDollPointsList(String type, int page, String uid, String sign, OnScoreCallback callback) {
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        Map map = new HashMap<>();
        map.put("page", page);
        map.put("limit", PAGE_SIZE);
        map.put("uid", uid);
        map.put("sign", sign);
        map.put("type", type);
        Logger.i(uid);
        service.getDollPointsList(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String json) {
                        // Here the list goes out before the amount, the reverse of
                        // getDollcoinList. Appending "" turns the amount into a String, so 150
                        // arrives as "150". A null parse again produces no callback.
                        ScoreResponse response = new Gson().fromJson(json, ScoreResponse.class);
                        if (response != null) {
                            callback.onSucceed(response.scores);
                            callback.onAmountSucceed(response.amount+"");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    /**
     * The first argument is not sent.
     */
    @Override
    public void getRecentlyDoll(String categoryId, String did, String page, String limit, OnRecentlyDollCallback callback) {
        // uid and sign come from UserModel's saved login info rather than arguments, so a login
        // must have been saved first. The response String is forwarded without parsing.
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("page", page);
        map.put("limit", limit);
        map.put("sign", UserModel.getInstance().getLoginInfo().sign);
        map.put("uid", UserModel.getInstance().getLoginInfo().uid);
        service.getDollRecord(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String s) {
                        callback.onSucceed(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    @Override
    public void getRecently(String did, String categoryId, String page, String limit, OnRecentlyCallback callback) {
        // Builds the same form as getRecentlyDoll but posts it to getRecentAward, again passing
        // the response String through untouched.
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        Map<String, String> map = new HashMap<>();
        map.put("did", did);
        map.put("page", page);
        map.put("limit", limit);
        map.put("sign", UserModel.getInstance().getLoginInfo().sign);
        map.put("uid", UserModel.getInstance().getLoginInfo().uid);
        service.getRecentAward(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String s) {
                        callback.onSucceed(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    @Override
    public void getReservation(String sign, String uid, String itemId, OnReservationCallback callback) {
        // The callback receives a short status code instead of the server text whenever that text
        // is one of the recognised messages.
        UserService service = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sign", sign);
        map.put("item_id", itemId);
        service.getReservation(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    // server messages are mapped to status codes: "1" reserved, "2" machine idle, "3" balance too low
                    @Override
                    public void onSucceed(String s) {
                        if("预约成功".equals(s)){
                            callback.onSucceed("1");
                        }else if("娃娃机未开启,请直接开始游戏".equals(s)){
                            callback.onSucceed("2");
                        }else if("余额不足".equals(s)){
                            callback.onSucceed("3");
                        }else {
                            // Any other success text is treated as a successful reservation, code
                            // "1".
                            callback.onSucceed("1");
                        }
                    }

                    // Forwards BaseObserver's onPay signal as its own outcome, apart from the
                    // status codes.
                    @Override
                    public void onPay() {
                        callback.onPay();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure path checks the same three texts, so a recognised message
                        // yields the same code whichever path it arrives on.
                        if("预约成功".equals(msg)){
                            callback.onSucceed("1");
                        }else if("娃娃机未开启,请直接开始游戏".equals(msg)){
                            callback.onSucceed("2");
                        }else if("余额不足".equals(msg)){
                            callback.onSucceed("3");
                        }else {
                            // Any other failure text also goes to onSucceed, unchanged. Callers
                            // must therefore treat values other than "1", "2" and "3" as a message
                            // rather than a code.
                            callback.onSucceed(msg);
                        }
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    /**
     * Unlike getReservation, success text is forwarded as is and failures go to onFail.
     */
    @Override
    public void getConfirmReservation(String sign, String uid, String itemId, String type, OnConfirmReservationCallback callback) {
        UserService service = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sign", sign);
        map.put("item_id", itemId);
        // The type value is sent exactly as given, and success, failure and pay each map onto the
        // matching callback method.
        map.put("type", type);
        service.getConfirmReservation(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String s) {
                        callback.onSucceed(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void onPay() {
                        callback.onPay();
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    @Override
    public void getDouble(String did, String itemId, OnDoubleCallback callback) {
        // As with the recent-record calls, uid and sign are read from UserModel's saved login
        // info. item_id and did are sent as passed, and both outcomes forward the server text
        // unchanged.
        UserService service = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserModel.getInstance().getLoginInfo().uid);
        map.put("sign", UserModel.getInstance().getLoginInfo().sign);
        map.put("item_id", itemId);
        map.put("did", did);
        service.getDouble(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String s) {
                        callback.onSucceed(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }

    @Override
    public void getBuy(String gameCatchId, String did, String itemId, OnDoubleCallback callback) {
        // Builds the getDouble form plus game_catch_id and posts it to UserService's getFollow. It
        // reports through the same OnDoubleCallback, passing success and failure text straight
        // through.
        UserService service = RetrofitHelper.getRetrofit().create(UserService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserModel.getInstance().getLoginInfo().uid);
        map.put("sign", UserModel.getInstance().getLoginInfo().sign);
        map.put("item_id", itemId);
        map.put("did", did);
        map.put("game_catch_id", gameCatchId);
        service.getFollow(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String s) {
                        callback.onSucceed(s);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFail(msg);
                    }

                    @Override
                    public void cancelNet(Disposable disposable) {

                    }
                });
    }
}
