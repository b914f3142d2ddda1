/*
 * Wraps two order requests behind one shared instance. Each call builds a form map of uid and
 * record id, plus sign for the doll order. It encodes the map with FormUtils and sends it through
 * a Retrofit service created per call. The request runs on the io scheduler and results are
 * delivered on the Android main thread. Callers hear back only through the callback they pass in,
 * and the Disposable handed to cancelNet is not kept.
 */
package com.evsavia.doll.model.imp;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evsavia.doll.BaseObserver;
import com.evsavia.doll.model.IOrderModel;
import com.evsavia.doll.response.DollOrderDetailResponse;
import com.evsavia.doll.service.DollService;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.doll.service.OrderService;
import com.evsavia.network.RetrofitHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderModel implements IOrderModel {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one object.
     */
    private static final OrderModel ourInstance = new OrderModel();

    public static OrderModel getInstance() {
        return ourInstance;
    }

    private OrderModel() {
    }

    @Override
    public void getDollOrderDetail(String sign, String recordId, String uid, final OnDollOrderCallback callback) {
        DollService service = RetrofitHelper.getRetrofit().create(DollService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sign", sign);
        map.put("record_id", recordId);
        service.getDollOrderDetail(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // The raw body is parsed into DollOrderDetailResponse; a null parse result
                        // reaches neither callback, so the caller gets no reply in that case.
                        DollOrderDetailResponse resultResponse = new Gson().fromJson(response, DollOrderDetailResponse.class);
                        if (resultResponse != null) {
                            callback.onSucceed(resultResponse);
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

    @Override
    public void getShipDetail(String recordId, String uid, final OnShipCallback callback) {
        OrderService service = RetrofitHelper.getRetrofit().create(OrderService.class);
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("record_id", recordId);
        service.getShipDetail(FormUtils.encodeForm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSucceed(String response) {
                        // The body is written to the log and is not parsed or passed to the
                        // callback.
                        Logger.i(response);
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
