package com.evsavia.doll.doll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.dialog.ConfirmDialog;
import com.evsavia.doll.dispatch.RequestDispatchActivity;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.standin.State;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the doll jobs: caught dolls and addresses on the server, the screens as the app opens them. */
public abstract class DollTestCase extends AppTestCase {

    protected State.User user;

    /** User 10001 logged in, the config fetched, and the given number of caught dolls of room 1 (newest first). */
    protected void caught(int dolls) {
        user = server.state.user("10001");
        for (int i = 0; i < dolls; i++) server.state.giveAward(user, server.state.room("1"), "g" + i, 0, 0);
        logIn("10001");
        fetchConfig();
    }

    protected void address(String id, String consignee, int isDefault) {
        State.Address a = new State.Address();
        a.id = id; a.consignee = consignee; a.mobile = "1390000" + id; a.address = "人民路" + id + "号"; a.area_id = "320402"; a.is_default = isDefault;
        user.addresses.add(a);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that a started. */
    protected static Intent startedBy(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Profile, then "my dolls", as a logged-in user opens them. */
    protected MyDollActivity myDolls(int rows) {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.cl_mine_4).performClick();
        MyDollActivity a = start(MyDollActivity.class, startedBy(mine));
        waitFor(() -> items(a, R.id.xrl_activity_my_doll) == rows + 2);
        return a;
    }

    /** The detail of the newest caught doll, opened from my dolls (which lists the given number of rows). */
    protected DollDetailsDepositActivity deposit(int rows) {
        MyDollActivity list = myDolls(rows);
        row(list, R.id.xrl_activity_my_doll, 1).performClick();
        DollDetailsDepositActivity d = start(DollDetailsDepositActivity.class, startedBy(list));
        waitFor(() -> text(d, R.id.tv_layout_doll_details_name).equals(user.awards.get(0).title));
        return d;
    }

    /** Opens the dispatch page from the newest doll's detail, with the default address of 张三. */
    protected RequestDispatchActivity dispatch(DollDetailsDepositActivity d, Intent[] started) {
        d.findViewById(R.id.btn_activity_doll_details_deposit_fahuo).performClick();
        started[0] = startedBy(d);
        RequestDispatchActivity r = start(RequestDispatchActivity.class, started[0]);
        assertEquals("张三", text(r, R.id.tv_activity_request_dispatch_name));
        return r;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static int items(Activity a, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The laid-out row at an adapter position. */
    protected static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the ConfirmDialog that is showing. */
    protected static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(true, d instanceof ConfirmDialog && d.isShowing());
        ((ConfirmDialog) d).confirm.performClick();
    }
}
