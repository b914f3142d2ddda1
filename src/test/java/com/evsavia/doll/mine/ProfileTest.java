/*
 * Checks the profile screen opened from Home for user 10001: the member fields sent by the server,
 * the unread marker, the two config switches that hide the invite and replace-pay rows, and the
 * screen each row starts. The rows are clicked in order and each started intent is taken and
 * compared with the matching screen class, so the rows and screens arrays must stay aligned index
 * by index. The customer chat row is tested twice, once with an intent that can start and once
 * with nothing able to handle it.
 */
package com.evsavia.doll.mine;

import android.content.Intent;
import android.view.View;

import com.evsavia.doll.R;
import com.evsavia.doll.about.AboutUsActivity;
import com.evsavia.doll.doll.MyDollActivity;
import com.evsavia.doll.invitation.MyInvitationCodeActivity;
import com.evsavia.doll.message.MessageActivity;
import com.evsavia.doll.pay.MyDollcoinActivity;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.pay.ReplacePayActivity;
import com.evsavia.doll.score.MyScoreActivity;
import com.evsavia.doll.setting.SettingActivity;
import com.evsavia.doll.share.MyShareActivity;
import com.evsavia.doll.userinfo.EditUserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: member info, unread marker, config switches and its rows. */
public class ProfileTest extends ProfileTestCase {

    @Test
    public void memberInfoAndUnreadMarkerShow() {
        // Gives the user 30 points, so the points field reads 30 while the coin field shows the
        // stored 100.
        server.state.points(server.state.user("10001"), 30, "积分", null);
        MineActivity mine = openMine().get();
        assertEquals("测试玩家", text(mine, R.id.tv_mine_nickname));
        assertEquals("ID:810001", text(mine, R.id.tv_mine_id));
        assertEquals("100", text(mine, R.id.tv_activity_mine_dollcoin_money));
        assertEquals("30", text(mine, R.id.tv_activity_mine_dollcoin_points));
        // The marker depends on a later reply, so the test waits for it rather than asserting
        // right away.
        waitFor(() -> mine.findViewById(R.id.tv_unread_message).getVisibility() == View.VISIBLE);
        // With the default config both rows stay visible; the next test turns them off.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cl_mine_5).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cl_mine_1).getVisibility());
    }

    @Test
    public void configSwitchesHideInviteAndReplacePayRows() {
        // Set before openMine, because openMine fetches the config that decides which rows are
        // shown; the value 2 turns each switch off.
        server.state.version.addProperty("is_member_invite", 2);
        server.state.version.addProperty("is_replace_recharge", 2);
        MineActivity mine = openMine().get();
        assertEquals(View.GONE, mine.findViewById(R.id.cl_mine_5).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.cl_mine_1).getVisibility());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MineActivity mine = openMine().get();
        int[] rows = {R.id.cl_mine_1, R.id.btn_activity_mine_pay, R.id.cl_mine_2, R.id.cl_mine_3, R.id.cl_mine_4, R.id.cl_mine_5,
                R.id.cl_mine_6, R.id.cl_mine_7, R.id.cl_mine_9, R.id.cl_mine_10, R.id.cl_mine_userinfo};
        Class<?>[] screens = {ReplacePayActivity.class, PayActivity.class, MyDollcoinActivity.class, MyScoreActivity.class, MyDollActivity.class,
                MyInvitationCodeActivity.class, MessageActivity.class, SettingActivity.class, AboutUsActivity.class, MyShareActivity.class,
                EditUserInfoActivity.class};
        // Declared outside the loop, so after it ends this holds the intent of the last row, the
        // user-info row, whose extras are checked next.
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            next = shadowOf(mine).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals("测试玩家", next.getStringExtra("BUNDLE_NICKNAME"));
        // The extra is built from the stored path img/avatar.png plus a prefix, so only the end is
        // compared.
        assertTrue(next.getStringExtra("BUNDLE_AVATER").endsWith("/img/avatar.png"));
        // This row starts a view intent for a QQ chat address.
        mine.findViewById(R.id.cl_mine_8).performClick();
        next = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1", next.getDataString());
        // without an app for that chat, the row says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mine.findViewById(R.id.cl_mine_8).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
