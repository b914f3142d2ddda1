/*
 * One test seeds the server with 42 point records, opens the points page from the third entry of
 * the Mine page and checks the balance, both record tabs and the exchange link in order. The tabs
 * are the first two fragments of the activity, earned then spent, each with its own XRecyclerView;
 * on each, a failed load-more is followed by a successful one.
 */
package com.evsavia.doll.score;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.standin.State;
import com.evsavia.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My points: the balance, the earned and spent tabs, and the way to the exchange. */
public class MyScoreTest extends AppTestCase {

    /**
     * Row 1 is the newest record; row 0 is not a record, as the counts below show.
     */
    private static String rowText(Fragment tab, int id) {
        RecyclerView list = tab.getView().findViewById(R.id.xrv_fragment_score);
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndBothTabsList() {
        logIn("10001");
        fetchConfig();
        State.User u = server.state.user("10001");
        // Twenty +1/−1 pairs add up to 0 and give each tab 20 older rows.
        for (int i = 0; i < 20; i++) {
            server.state.points(u, 1, "签到", null);
            server.state.points(u, -1, "兑换娃娃币", null);
        }
        // The two newest records set the balance: 0 + 50 − 20 = 30.
        server.state.points(u, 50, "兑换娃娃 小熊抱枕", "img/doll1.png");
        server.state.points(u, -20, "兑换娃娃币", null);

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cl_mine_3).performClick();
        MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class, nextStarted()).setup().get();
        TextView balance = score.findViewById(R.id.tv_activity_my_score_score);
        waitFor(() -> "30".equals(balance.getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // the earned tab loads after 800 ms
        Fragment earned = score.getSupportFragmentManager().getFragments().get(0);
        Fragment spent = score.getSupportFragmentManager().getFragments().get(1);
        XRecyclerView earnedList = earned.getView().findViewById(R.id.xrv_fragment_score);
        XRecyclerView spentList = spent.getView().findViewById(R.id.xrv_fragment_score);
        // 21 records per tab plus the one extra item gives 22.
        waitFor(() -> earnedList.getAdapter().getItemCount() == 22 && spentList.getAdapter().getItemCount() == 22);
        assertEquals("兑换娃娃 小熊抱枕", rowText(earned, R.id.tv_item_score_title));
        assertEquals("+ 50", rowText(earned, R.id.tv_item_score_num));
        assertEquals("兑换娃娃币", rowText(spent, R.id.tv_item_score_title));
        assertEquals("- 20", rowText(spent, R.id.tv_item_score_num));
        // each tab asks for a failed page again
        for (XRecyclerView list : new XRecyclerView[]{earnedList, spentList}) {
            failedLoadMore(list);
            loadMore(list);
            // A successful load after the failure adds one item, so 22 becomes 23.
            waitFor(() -> list.getAdapter().getItemCount() == 23);
        }

        score.findViewById(R.id.cl_activity_my_score_exchange).performClick();
        Intent exchange = shadowOf(score).getNextStartedActivity();
        assertEquals(ExchangeDollcoinActivity.class.getName(), exchange.getComponent().getClassName());
        // The balance is passed on as the String extra that the exchange screen shows.
        assertEquals("30", exchange.getStringExtra("amount"));
    }
}
