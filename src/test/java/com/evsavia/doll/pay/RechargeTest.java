/*
 * Walks recharge from the home icon to the confirm screen and its three payment routes, checking
 * the orders the server records. Each route creates an order that stays unpaid on the server. The
 * WeChat test completes payment only on the app side: it feeds a success response to the WeChat
 * pay entry activity, which sets the static DollApplication.isPaySucceed, and the confirm screen
 * reads that flag when it resumes, closes with result 1000 and resets it. The other tests check
 * the Alipay failure answer and the switches that hide channels before an H5 payment opens a
 * browser.
 */
package com.evsavia.doll.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.home.HomeActivity;
import com.evsavia.doll.wxapi.WXPayEntryActivity;
import com.evsavia.standin.State;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge: packages or a typed amount, then WeChat, Alipay or H5 on the confirm screen; orders stay unpaid. */
public class RechargeTest extends AppTestCase {

    @Before
    public void logInWithConfig() {
        logIn("10001");
        fetchConfig();
    }

    /** The recharge screen as the home screen's recharge icon opens it, with its packages loaded. */
    private PayActivity openRecharge() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_recharge).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted()).setup().get();
        // Packages arrive asynchronously; the list counts as loaded once its adapter has any item.
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.rv_activity_pay)).getAdapter().getItemCount() > 0);
        return pay;
    }

    private static ActivityController<ConfirmPayActivity> confirm(Intent intent) {
        return Robolectric.buildActivity(ConfirmPayActivity.class, intent).setup();
    }

    private State.Order payAndWaitForOrder(Activity confirm) {
        confirm.findViewById(R.id.pay).performClick();
        // Waits until the server has an order and the latest dialog has closed, so the payment
        // call is finished before the order is read.
        waitFor(() -> !server.state.orders.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return server.state.orders.get(0);
    }

    @Test
    public void packageAndWechatPayResultCloseTheConfirmScreen() {
        PayActivity pay = openRecharge();
        assertEquals("100", ((TextView) pay.findViewById(R.id.tv_activity_pay_show_balance)).getText().toString());
        // type 2 comes first, then type 1, type 4 padded to two, then the replace-pay cell
        assertEquals(6, ((RecyclerView) pay.findViewById(R.id.rv_activity_pay)).getAdapter().getItemCount());
        ((RecyclerView) pay.findViewById(R.id.rv_activity_pay)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_item_pay_bg).performClick();
        // The first cell is the package with id "3", whose price the confirm screen shows as ￥28.
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("id"));

        ActivityController<ConfirmPayActivity> controller = confirm(next);
        assertEquals("￥28", ((TextView) controller.get().findViewById(R.id.pay_money)).getText().toString());
        State.Order order = payAndWaitForOrder(controller.get());
        // Without choosing a channel the order uses pay_type "2", the WeChat route this test
        // follows.
        assertEquals("2", order.pay_type);
        assertEquals("3", order.cid);
        assertFalse(order.paid);
        // Creating the order does not close the screen; only the payment result does.
        assertFalse(controller.get().isFinishing());
        // the real SDK takes the PayReq; with no WeChat app here it sends nothing
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));

        // WeChat reports a paid order to its entry activity; back on the confirm screen it closes with 1000
        PayResp resp = new PayResp();
        // An errCode of 0 marks the response as a success.
        resp.errCode = 0;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat(resp)).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(DollApplication.isPaySucceed);
        // Resuming is what makes the confirm screen read the flag, close with result code 1000 and
        // reset the flag.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(1000, shadowOf(controller.get()).getResultCode());
        assertFalse(DollApplication.isPaySucceed);
    }

    @Test
    public void typedAmountThroughAlipayAnswersUnpaidAndCoinsStay() {
        PayActivity pay = openRecharge();
        EditText money = pay.findViewById(R.id.et_activity_money);
        // Any amount below 6 is refused with a toast.
        money.setText("5");
        pay.findViewById(R.id.pay_immediately).performClick();
        assertEquals("不能充值小于6元", ShadowToast.getTextOfLatestToast());
        money.setText("10");
        // Coins are the amount times ten: 10 typed gives 100 coins, the same 100 stored as the
        // order's money below.
        assertEquals("100币", ((TextView) pay.findViewById(R.id.tv_activity_pay_showcoin)).getText().toString());
        pay.findViewById(R.id.pay_immediately).performClick();

        ConfirmPayActivity confirm = confirm(shadowOf(pay).getNextStartedActivity()).get();
        confirm.findViewById(R.id.pay_ali).performClick();
        State.Order order = payAndWaitForOrder(confirm);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", order.pay_type);
        // A typed amount has no package, so the order's cid is empty.
        assertEquals("", order.cid);
        assertEquals(100, order.money);
        assertFalse(order.paid);
        // The order stays unpaid, so the balance is still the starting 100.
        assertEquals(100, server.state.user("10001").money);
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void switchesHideChannelsAndH5OpensTheReturnedUrl() {
        server.state.version.addProperty("is_wechat", 2);
        server.state.version.addProperty("is_alipay", 2);
        // Fetched again because @Before already loaded the config before these switches were set.
        fetchConfig();
        // Built directly with the amount and id extras that the recharge screen would pass.
        Intent intent = new Intent().putExtra("amount", "6").putExtra("id", "1");
        ConfirmPayActivity confirm = confirm(intent).get();
        assertEquals(View.GONE, confirm.findViewById(R.id.wechat).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.ali).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.yy).getVisibility());

        // With the WeChat and Alipay rows hidden, this button starts the H5 route.
        confirm.findViewById(R.id.pay_ali3).performClick();
        State.Order order = payAndWaitForOrder(confirm);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser is pointed at the server's h5pay path for this order's id.
        assertEquals("http://127.0.0.1:" + server.httpPort + "/h5pay/" + order.id, browser.getDataString());
        assertFalse(order.paid);
    }
}
