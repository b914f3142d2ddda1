/*
 * Both tests sign in user 10001, credit 1000 points on the server state and open the exchange
 * screen with a balance as the amount extra. Results are read straight from the server's user
 * record: integral holds the points and money the coins, and a finished screen marks a successful
 * exchange.
 */
package com.evsavia.doll.score;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Exchange points for coins: a preset or a typed amount; too few points; no amount. */
public class ExchangeTest extends AppTestCase {

    private State.User u;

    @Before
    public void userWithPoints() {
        logIn("10001");
        u = server.state.user("10001");
        // Money starts at 100, as the refusal test shows.
        server.state.points(u, 1000, "兑换娃娃 小熊抱枕", "img/doll1.png");
    }

    private static ExchangeDollcoinActivity open(String points) {
        return Robolectric.buildActivity(ExchangeDollcoinActivity.class, new Intent().putExtra("amount", points)).setup().get();
    }

    @Test
    public void presetThenTypedAmountMovePointsToCoins() {
        ExchangeDollcoinActivity exchange = open("1000");
        assertEquals("1000", ((TextView) exchange.findViewById(R.id.tv_activity_exchange_dollcoin_coin)).getText().toString());
        RecyclerView presets = exchange.findViewById(R.id.rv_activity_exchange_dollcoin);
        presets.findViewHolderForAdapterPosition(0).itemView.performClick(); // 10 coins for 100 points
        exchange.findViewById(R.id.btn_exchange_dollcoin_sure).performClick();
        waitFor(exchange::isFinishing);
        // Preset: 1000 − 100 = 900 points, and 100 + 10 = 110 coins.
        assertEquals(900, u.integral);
        assertEquals(110, u.money);

        // A fresh screen with the new balance; 5 typed coins cost 50 points, the same 10 per coin,
        // giving 850 and 115.
        ExchangeDollcoinActivity typed = open("900");
        ((EditText) typed.findViewById(R.id.et_activity_exchange_dollcoin_num)).setText("5");
        typed.findViewById(R.id.btn_exchange_dollcoin_sure).performClick();
        waitFor(typed::isFinishing);
        assertEquals(850, u.integral);
        assertEquals(115, u.money);
    }

    @Test
    public void noAmountGivesTheCodesToastAndTooFewPointsTheServersMessage() {
        ExchangeDollcoinActivity exchange = open("1000");
        // A missing amount is caught before any request, so the toast is there at once, without
        // waitFor.
        exchange.findViewById(R.id.btn_exchange_dollcoin_sure).performClick();
        assertEquals("请输入要兑换的娃娃币", ShadowToast.getTextOfLatestToast());

        ((EditText) exchange.findViewById(R.id.et_activity_exchange_dollcoin_num)).setText("200");
        exchange.findViewById(R.id.btn_exchange_dollcoin_sure).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exchange.isFinishing());
        assertEquals(1000, u.integral);
        assertEquals(100, u.money);
    }
}
