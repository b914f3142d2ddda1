/*
 * Rx observer that maps each Response to one callback by its code. Success data is Base64-decoded
 * first, and the Disposable is passed to subclasses through cancelNet when the subscription
 * starts.
 */
package com.evsavia.doll;

import com.evsavia.core.KeyUtils;
import com.evsavia.doll.response.Response;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一处理服务器返回：error 0 成功，1001 余额不足，其它为失败
 */
public abstract class BaseObserver implements Observer<Response> {

    public static final int CODE_SUCCEED = 0;
    public static final int CODE_PAY = 1001;

    @Override
    public void onSubscribe(Disposable d) {
        cancelNet(d);
    }

    @Override
    public void onNext(Response response) {
        if (response.code == CODE_SUCCEED) {
            // Null data becomes "", so onSucceed never receives null; malformed Base64 makes
            // decode throw here.
            onSucceed(response.data == null ? "" : KeyUtils.decode(response.data));
        } else if (response.code == CODE_PAY) {
            onPay();
        } else {
            // String.valueOf turns a null msg into the text "null".
            onFailure(String.valueOf(response.msg));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Every transport or parsing error maps to the same fixed text, and the Throwable itself
        // is dropped.
        onFailure("网络连接失败");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSucceed(String data);

    public abstract void onFailure(String msg);

    public abstract void cancelNet(Disposable d);

    /**
     * 余额不足，需要时覆盖
     */
    public void onPay() {
    }
}
