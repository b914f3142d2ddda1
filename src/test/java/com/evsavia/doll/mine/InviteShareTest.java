/*
 * Drives the invitation and share screens reached from the profile, checking screen text, toasts
 * and the test server's stored state. Each test starts from openMine, then builds every next
 * screen from the intent the previous one started, and waitFor polls until asynchronous server
 * replies have landed. The own-code test checks the shown code, the WeChat share path without
 * WeChat installed, and the link to code entry. The friend-code test binds a code and then submits
 * it again. The shares test seeds eleven posts so that a second page exists.
 */
package com.evsavia.doll.mine;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evsavia.doll.R;
import com.evsavia.doll.invitation.InputInvitationActivity;
import com.evsavia.doll.invitation.MyInvitationCodeActivity;
import com.evsavia.doll.share.MyShareActivity;
import com.evsavia.doll.wxapi.WXEntryActivity;
import com.evsavia.standin.State;
import com.evsavia.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations (own code, share, entering a friend's code) and my unboxing shares. */
public class InviteShareTest extends ProfileTestCase {

    @Test
    public void ownCodeShowsAndShareNeedsWeChat() {
        MineActivity mine = openMine().get();
        mine.findViewById(R.id.cl_mine_5).performClick();
        MyInvitationCodeActivity invite = follow(mine, MyInvitationCodeActivity.class);
        assertEquals("810001", text(invite, R.id.tv_activity_my_invitation_code));
        // Taken right after the screen is built, so the wait below watches this very dialog close
        // before the share icon is clicked.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        invite.findViewById(R.id.iv_activity_my_invitation_wechat_haoyou).performClick();
        // Under Robolectric no WeChat app is installed, so the share click ends at this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // WeChat's answer to a share closes the screen it comes back to
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWechat(new SendMessageToWX.Resp())).setup().get().isFinishing());
        // Only the started intent is checked here; the code entry screen itself is built in the
        // next test.
        invite.findViewById(R.id.layout_tv_right).performClick();
        assertEquals(InputInvitationActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendsCodeBindsAndShowsTheServersAnswer() {
        openMine();
        InputInvitationActivity input = Robolectric.buildActivity(InputInvitationActivity.class).setup().get();
        // An empty code is refused on the client: a toast appears and the screen stays open.
        input.findViewById(R.id.et_activity_input_invitation_tijiao).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        ((EditText) input.findViewById(R.id.et_activity_input_invitation_code)).setText("810002");
        input.findViewById(R.id.et_activity_input_invitation_tijiao).performClick();
        waitFor(input::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server records the code's owner, 10002, as the binder's master.
        assertEquals("10002", server.state.user("10001").master);

        // A fresh screen submits the same code again; it still finishes, but the server's answer
        // is a different message because this user is already bound.
        InputInvitationActivity again = Robolectric.buildActivity(InputInvitationActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_activity_input_invitation_code)).setText("810002");
        again.findViewById(R.id.et_activity_input_invitation_tijiao).performClick();
        waitFor(again::isFinishing);
        assertEquals("已经绑定过邀请码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mySharesListPostsWithTheirPhotosTenAPage() {
        // Eleven posts is one more than a page of ten, so page two holds a single post.
        for (int i = 0; i < 11; i++) {
            State.Show show = new State.Show();
            show.id = "" + i; show.uid = "10001"; show.did = "1"; show.desc = "终于抓到了"; show.create_time = 1525330503;
            show.photos.addAll(Arrays.asList("upload/1_a.jpg", "upload/2_b.jpg"));
            server.state.shows.add(show);
        }
        MineActivity mine = openMine().get();
        mine.findViewById(R.id.cl_mine_10).performClick();
        MyShareActivity shares = follow(mine, MyShareActivity.class);
        XRecyclerView list = shares.findViewById(R.id.xrv_activity_myshare);
        // Twelve items means a header, ten rows and a footer.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A failed load-more must not stop the following one from fetching page two, which brings
        // the count to thirteen.
        failedLoadMore(list);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Without a layout pass the list creates no rows, and text() would find no row views.
        layout(shares);
        assertEquals("测试玩家", text(shares, R.id.tv_item_myshare_name));
        // The label is the name the server holds for the doll with did "1".
        assertEquals("小熊抱枕", text(shares, R.id.tv_item_myshare_lable));
        assertEquals("终于抓到了", text(shares, R.id.tv_item_myshare_describe));
        RecyclerView photos = shares.findViewById(R.id.rv_item_myshare_photos);
        // Each seeded post carries two photos, and the nested list shows both of them.
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
