/*
 * Lets a web page's JavaScript open native screens and read the logged-in user's credentials.
 * CATCHDOLL parses the page's JSON on the UI thread and picks a target activity from its isNative
 * field. startNeedLoginActivity then builds and starts the Intent from the held Activity.
 */
package com.evsavia.doll.web;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.pay.ReplacePayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5交互
 */
public class JavascriptClass {

    /**
     * Activity used both to build Intents and to post work to the UI thread; it is set by the
     * public constructor.
     */
    private Activity context;

    public JavascriptClass(@NonNull Activity context) {
        this.context = context;
    }

    private JavascriptClass() {
    }


    private void startNeedLoginActivity(Class activityClass, String id) {
        Intent intent = new Intent(context, activityClass);
        // The literal "ggggg" means "no id", so the Intent carries no "id" extra.
        if (!"ggggg".equals(id)) {
            intent.putExtra("id", id);
        }
        context.startActivity(intent);
    }

    /**
     * webview开启游戏房间或者支付
     */
    @JavascriptInterface
    public void CATCHDOLL(final String json) {

        // JavascriptInterface methods are called on a WebView background thread, so starting
        // activities is moved to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A value of "1" opens PayActivity and "2" opens GameRoomActivity, each with
                    // "content" as the id. A value of "3" opens ReplacePayActivity with no id, and
                    // any other value does nothing. A missing key throws JSONException, which is
                    // logged and dropped.
                    if ("1".equals(jsonObject.getString("isNative"))) {
                        startNeedLoginActivity(PayActivity.class, jsonObject.getString("content"));
                    } else if ("2".equals(jsonObject.getString("isNative"))) {
                        startNeedLoginActivity(GameRoomActivity.class, jsonObject.getString("content"));
                    } else if ("3".equals(jsonObject.getString("isNative"))) {
                        startNeedLoginActivity(ReplacePayActivity.class, "ggggg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * H5 获取用户信息
     */
    @JavascriptInterface
    public String show() {
        // Joins uid and sign with a comma, e.g. uid 123 and sign abc give "123,abc".
        return UserModel.getInstance().getLoginInfo().uid + "," + UserModel.getInstance().getLoginInfo().sign;
    }

}
