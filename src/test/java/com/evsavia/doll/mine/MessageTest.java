/*
 * Checks the message list opened from the profile: ten messages a page, refresh back to the first
 * page, the read status the server stores, and the profile's unread marker hiding once the profile
 * resumes. The second test opens the list while the server is down, so its first page fails and
 * shows the empty view; a refresh after the server is back loads the page.
 */
package com.evsavia.doll.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsavia.doll.R;
import com.evsavia.doll.message.MessageActivity;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Messages: paging, refresh, reading clears the profile's unread marker, and a failed first page. */
public class MessageTest extends ProfileTestCase {

    /**
     * Subtracts the two items that are not messages, the header and the footer, and returns 0
     * before an adapter is set, so waitFor can poll before the first reply arrives.
     */
    private static int rows(MessageActivity a) {
        RecyclerView list = a.findViewById(R.id.xrv_activity_message);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void pagesRefreshesAndReadingClearsTheUnreadMarker() {
        // These eleven join one message the user already has, titled "欢迎" and shown first, so the
        // first page holds ten and load-more brings the total to twelve.
        for (int i = 0; i < 11; i++) {
            State.Message m = new State.Message();
            m.title = "发货通知" + i; m.message = "您的娃娃已发货"; m.create_time = "1525330503";
            server.state.user("10001").messages.add(m);
        }
        ActivityController<MineActivity> mine = openMine();
        // The marker appears only after an asynchronous reply, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> mine.get().findViewById(R.id.tv_unread_message).getVisibility() == View.VISIBLE);
        mine.get().findViewById(R.id.cl_mine_6).performClick();
        MessageActivity messages = follow(mine.get(), MessageActivity.class);
        waitFor(() -> rows(messages) == 10);
        layout(messages);
        assertEquals("欢迎", text(messages, R.id.tv_item_message_title));
        messages.onLoadMore();
        waitFor(() -> rows(messages) == 12);
        messages.onRefresh();
        waitFor(() -> rows(messages) == 10);
        assertEquals(View.GONE, messages.findViewById(R.id.empty).getVisibility());
        // Opening the list leaves every stored message with status "1".
        for (State.Message m : server.state.user("10001").messages) assertEquals("1", m.status);

        // Pausing and resuming makes the profile load again, and with no unread messages left the
        // marker hides.
        mine.pause().resume();
        waitFor(() -> mine.get().findViewById(R.id.tv_unread_message).getVisibility() == View.GONE);
    }

    @Test
    public void failedFirstPageShowsTheEmptyViewAndRefreshLoadsIt() {
        fetchConfig();
        logIn("10001");
        // A one-element array, so that the lambda can assign the activity and the code after
        // whileServerDown can still reach it.
        MessageActivity[] messages = new MessageActivity[1];
        whileServerDown(() -> {
            messages[0] = Robolectric.buildActivity(MessageActivity.class).setup().get();
            waitFor(() -> messages[0].findViewById(R.id.empty).getVisibility() == View.VISIBLE);
            // A refresh while the server is still down must not break the screen; settle gives its
            // failure time to arrive before the server comes back.
            messages[0].onRefresh();
            settle(500);
        });
        messages[0].onRefresh();
        // Only the user's existing message exists now, so a single row is expected.
        waitFor(() -> rows(messages[0]) == 1);
        assertEquals(View.GONE, messages[0].findViewById(R.id.empty).getVisibility());
    }
}
