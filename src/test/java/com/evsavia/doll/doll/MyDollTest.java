/*
 * Checks the caught-dolls list in two modes. The user's own list pages ten rows at a time, and
 * each row opens the detail screen that matches that doll's state. Another player's list is opened
 * with that player's id, nickname and avatar, and its rows open nothing. Rows are read from
 * position 1 because position 0 is an extra item ahead of the dolls.
 */
package com.evsavia.doll.doll;

import android.content.Intent;
import android.widget.TextView;

import com.evsavia.doll.R;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My dolls: the own list with paging and states, and another player's list. */
public class MyDollTest extends DollTestCase {

    private static final int LIST = R.id.xrl_activity_my_doll;

    @Test
    public void ownDollsPageAndOpenTheDetailOfTheirState() {
        caught(12);
        // Awards are newest first, so row 1 becomes the shipped doll and row 2 stays deposited.
        State.Award shipped = user.awards.get(0), deposited = user.awards.get(1);
        shipped.receive_type = 1;
        shipped.ship_status = 1;
        // Of twelve dolls, only the first page of ten loads: 10 rows plus the two extra items make
        // 12.
        MyDollActivity a = myDolls(10);
        assertEquals("共抓中12次", ((TextView) a.findViewById(R.id.tv_activity_my_doll_catch_num)).getText().toString());
        assertEquals("我的娃娃", ((TextView) a.findViewById(R.id.layout_tv_title)).getText().toString());
        a.onLoadMore();
        // The second page lists the remaining two dolls: 12 rows plus the two extra items make 14.
        waitFor(() -> items(a, LIST) == 14);

        row(a, LIST, 1).performClick();
        Intent detail = startedBy(a);
        assertEquals(DollDetailsShippedActivity.class.getName(), detail.getComponent().getClassName());
        // A shipped doll opens the shipped detail and carries state 3 in its extra.
        assertEquals(3, detail.getIntExtra("BUNDLE_DOLL_STATE", 0));
        assertEquals(shipped.id, detail.getStringExtra("BUNDLE_DOLL_RECORD_ID"));
        row(a, LIST, 2).performClick();
        detail = startedBy(a);
        assertEquals(DollDetailsDepositActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(deposited.id, detail.getStringExtra("BUNDLE_DOLL_RECORD_ID"));
    }

    @Test
    public void anotherPlayersDollsListWithoutDetails() {
        caught(0);
        server.state.giveAward(server.state.user("10002"), server.state.room("2"), "g", 0, 0);
        // As a room's player avatar opens it: uid, nickname, avatar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)
                .putStringArrayListExtra("uid", new ArrayList<>(Arrays.asList("10002", "围观玩家", "")));
        MyDollActivity a = start(MyDollActivity.class, intent);
        // The other player's single doll plus the two extra items gives 3.
        waitFor(() -> items(a, LIST) == 3);
        assertEquals("娃娃", ((TextView) a.findViewById(R.id.layout_tv_title)).getText().toString());
        assertEquals("围观玩家", ((TextView) a.findViewById(R.id.tv_activity_my_doll_nickname)).getText().toString());
        // Rows of someone else's list are not clickable, so clicking one starts no activity.
        assertFalse(row(a, LIST, 1).isClickable());
        row(a, LIST, 1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
