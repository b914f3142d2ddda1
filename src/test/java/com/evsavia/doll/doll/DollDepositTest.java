/*
 * Drives the deposited doll's detail screen through its two ways out: exchanging the doll for
 * points, and shipping it. Each test seeds caught dolls with caught, opens the newest one's detail
 * through deposit, clicks through, and checks both the screens and the server's records. The
 * assertions read receive_type as 0 while undecided, 1 once shipped and 2 once exchanged.
 */
package com.evsavia.doll.doll;

import android.content.Intent;

import com.evsavia.doll.R;
import com.evsavia.doll.dispatch.AddressManagementActivity;
import com.evsavia.doll.dispatch.RequestDispatchActivity;
import com.evsavia.doll.pay.ConfirmPayActivity;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposited doll's detail: exchange it for points, or ship it. */
public class DollDepositTest extends DollTestCase {

    @Test
    public void exchangeGivesTheDollsPoints() {
        caught(1);
        DollDetailsDepositActivity d = deposit(1);
        // The 50 points shown here are the amount the user's integral is expected to reach once
        // the exchange goes through.
        assertEquals("50", text(d, R.id.tv_activity_doll_details_jifen));
        assertEquals(user.awards.get(0).id, text(d, R.id.tv_activity_doll_details_deposit_bianhao));
        d.findViewById(R.id.btn_activity_doll_details_deposit_duihuan).performClick();
        // Accepts the confirmation dialog that the exchange button opens; confirm fails the test
        // if none is showing.
        confirm();
        // The screen closes once the exchange is answered, so reading the user's state before then
        // would race the reply.
        waitFor(d::isFinishing);
        assertEquals(50, user.integral);
        assertEquals(2, user.awards.get(0).receive_type);
    }

    @Test
    public void shippingWithNoAddressOpensTheAddressList() {
        caught(1);
        DollDetailsDepositActivity d = deposit(1);
        d.findViewById(R.id.btn_activity_doll_details_deposit_fahuo).performClick();
        // With no saved address, the ship button opens the address list instead of the dispatch
        // page.
        assertEquals(AddressManagementActivity.class.getName(), startedBy(d).getComponent().getClassName());
    }

    @Test
    public void severalDollsShipFreeToTheDefaultAddress() {
        caught(2);
        address("7", "张三", 1);
        DollDetailsDepositActivity d = deposit(2);
        // Holds the intent that started the dispatch page, so its result can be handed back to the
        // detail screen further down.
        Intent[] started = new Intent[1];
        RequestDispatchActivity r = dispatch(d, started);
        // Both dolls are counted on the dispatch page, and confirming ships them straight away,
        // with no postage step.
        assertEquals("2", text(r, R.id.tv_activity_request_dispatch_num));
        r.findViewById(R.id.btn_activity_request_dispatch_sure).performClick();
        confirm();
        waitFor(r::isFinishing);
        for (State.Award a : user.awards) {
            assertEquals(1, a.receive_type);
            assertEquals("7", a.address_id);
        }
        // Robolectric does not pass an activity's result back to its caller by itself, so the
        // dispatch page's result code and intent are delivered by hand; this is what moves the
        // detail on.
        shadowOf(d).receiveResult(started[0], shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals(DollDetailsShippedActivity.class.getName(), startedBy(d).getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void oneDollPaysPostageAndStaysUnshippedWhenUnpaid() {
        caught(1);
        address("7", "张三", 1);
        // A single doll goes down the postage path instead of shipping at once.
        RequestDispatchActivity r = dispatch(deposit(1), new Intent[1]);
        assertEquals("1", text(r, R.id.tv_activity_request_dispatch_num));
        r.findViewById(R.id.btn_activity_request_dispatch_sure).performClick();
        Intent pay = startedBy(r);
        // The postage reaches the pay screen as the string extra "10.0".
        assertEquals("10.0", pay.getStringExtra("amount"));
        ConfirmPayActivity p = start(ConfirmPayActivity.class, pay);
        assertEquals("支付邮费", text(p, R.id.layout_tv_title));
        p.findViewById(R.id.pay_ali).performClick();
        p.findViewById(R.id.pay).performClick();
        // After the pay_ali option is chosen, the payment fails with a toast and the pay screen
        // stays open.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        // An unpaid ship order for the doll's id is still stored, while the doll itself stays
        // undecided at receive_type 0.
        State.Order o = server.state.orders.get(0);
        assertEquals("ship", o.kind);
        assertEquals(user.awards.get(0).id, o.ids);
        assertFalse(o.paid);
        assertEquals(0, user.awards.get(0).receive_type);
    }
}
