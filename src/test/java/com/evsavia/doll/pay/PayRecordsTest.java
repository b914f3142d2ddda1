/*
 * Checks the two paged lists of money movements for user 10001: paid recharge orders and the coin
 * bill. Each test seeds the server state, opens the list screen from the intent the previous
 * screen started, waits for the first page, reads rows through the text helper, then makes one
 * load-more fail before a second one loads the rest. Adapter counts include a refresh header and a
 * load-more footer, so the number of rows is the count minus two.
 */
package com.evsavia.doll.pay;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.standin.State;
import com.evsavia.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pay records and the coin bill, each a paged list. */
public class PayRecordsTest extends AppTestCase {

    /**
     * Kept so the bill test can pass uid and sign to its direct model calls.
     */
    private LoginInfo login;

    @Before
    public void logInWithConfig() {
        login = logIn("10001");
        fetchConfig();
    }

    /** The text of view id in the list's row at adapter position (the refresh header is position 0). */
    private static String text(RecyclerView list, int position, int id) {
        // Rows that are not laid out have no view holder, so the list scrolls to the row and the
        // main looper runs until it is bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void paidRechargesListTenAPage() {
        for (int i = 0; i < 12; i++) {
            State.Order o = new State.Order();
            o.id = "o" + i; o.uid = "10001"; o.kind = "recharge"; o.cid = "1"; o.amount = 6; o.money = 60; o.pay_type = "1";
            server.state.orders.add(o);
            // Eleven paid orders make a first page of ten, which gives twelve items, and one more
            // row after load-more, which gives thirteen.
            if (i < 11) server.state.markPaid(o.id); // the twelfth stays unpaid and is not listed
        }
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.layout_title_transparent_tv_right).performClick();
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class, nextStarted()).setup().get();
        XRecyclerView list = records.findViewById(R.id.rv_activity_pay_record);
        waitFor(() -> list.getAdapter().getItemCount() == 12); // header, ten rows, footer
        assertEquals(View.GONE, records.findViewById(R.id.empty).getVisibility());
        // The order's amount 6 is shown as a price, and its money 60 as coins.
        assertEquals("6.0元", text(list, 1, R.id.tv_item_pay_record_money));
        assertEquals("娃娃币+60", text(list, 1, R.id.tv_item_pay_record_dollcoin));
        failedLoadMore(list);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void coinBillShowsGamesAndExchangesWithTheBalance() {
        State.User u = server.state.user("10001");
        // Twenty daily rows of one coin each, plus 100 points to exchange later.
        for (int i = 0; i < 20; i++) server.state.coins(u, 1, "每日返币");
        server.state.points(u, 100, "兑换娃娃 小熊抱枕", "img/doll1.png");
        List<String> done = new ArrayList<>();
        // Starting a game costs 10 coins and adds a "-10" row to the bill.
        UserModel.getInstance().getStartGame(login.uid, login.sign, "101", "1", new IUserModel.OnStartGameCallback() {
            public void onSucceed(String json) { done.add(json); }
            public void onFail(String msg) { done.add(msg); }
            public void onPay() { }
        });
        // Waiting here keeps the game before the exchange, so with newest first the exchange is
        // row 1 and the game is row 2.
        waitFor(() -> done.size() == 1);
        // Exchanging "10" adds 10 coins: 100 + 20 - 10 + 10 gives the balance of 120 checked
        // below.
        UserModel.getInstance().getExchangeIntegral(login.sign, login.uid, "10", new IUserModel.OnExchangeIntegralCallback() {
            public void onSucceed(String amount) { done.add(amount); }
            public void onFail(String msg) { done.add(msg); }
        });
        waitFor(() -> done.size() == 2);

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cl_mine_2).performClick();
        MyDollcoinActivity bill = Robolectric.buildActivity(MyDollcoinActivity.class, nextStarted()).setup().get();
        XRecyclerView list = bill.findViewById(R.id.xrv_activity_my_dollcoin);
        // Twenty daily rows, the game and the exchange make 22 rows; the first page shows twenty
        // of them, and load-more adds the last two, which gives 24.
        waitFor(() -> list.getAdapter().getItemCount() == 22); // header, twenty rows, footer
        assertEquals("120", ((TextView) bill.findViewById(R.id.tv_activity_my_doll_balance)).getText().toString());
        assertEquals("积分兑换", text(list, 1, R.id.tv_item_dollcoin_source));
        assertEquals("+10", text(list, 1, R.id.tv_item_dollcoin_num));
        assertEquals("游戏消耗 小熊抱枕", text(list, 2, R.id.tv_item_dollcoin_source));
        assertEquals("-10", text(list, 2, R.id.tv_item_dollcoin_num));
        failedLoadMore(list);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 24);
        // The bill's pay button leads back to the recharge screen.
        bill.findViewById(R.id.btn_activity_my_doll_pay).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
    }
}
