/*
 * Covers the settings screen's three switches and log-out, the about screen's links, and feedback
 * with photos. Each test opens the profile first so that a user is logged in; the about and
 * settings screens are then built from the intents the profile starts, and the feedback screen is
 * built directly. The feedback tests check what the server stores and the toast shown when a field
 * is missing.
 */
package com.evsavia.doll.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.evsavia.common.utils.SharedPreferencesUtil;
import com.evsavia.doll.R;
import com.evsavia.doll.about.AboutUsActivity;
import com.evsavia.doll.about.FeedbackActivity;
import com.evsavia.doll.data.SettingInfo;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.setting.SettingActivity;
import com.evsavia.doll.web.WebActivity;
import com.evsavia.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings with log out, and the about screen with feedback. */
public class SettingAboutTest extends ProfileTestCase {

    @Test
    public void switchesStoreSettingsAndLogOutClearsTheLogin() {
        MineActivity mine = openMine().get();
        mine.findViewById(R.id.cl_mine_7).performClick();
        SettingActivity setting = follow(mine, SettingActivity.class);
        int[] ids = {R.id.beijingyinyue, R.id.yinxiao, R.id.luping};
        boolean[] was = new boolean[3];
        // Each switch's state is read before its click, because the stored setting is compared
        // with that earlier state and not with the state after the click.
        for (int i = 0; i < 3; i++) {
            SwitchCompat s = setting.findViewById(ids[i]);
            was[i] = s.isChecked();
            s.performClick();
        }
        // All three switches are stored together as one object under the key "setting".
        SettingInfo stored = (SettingInfo) SharedPreferencesUtil.getObj("setting", SettingInfo.class);
        assertEquals(was[0], stored.isYinyue);
        assertEquals(was[1], stored.isYinxiao);
        assertEquals(was[2], stored.isLuping);

        setting.findViewById(R.id.btn_activity_setting).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly new task plus clear task, so the login screen replaces the
        // whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Log-out clears both the in-memory login and the persisted login entry.
        assertNull(UserModel.getInstance().getLoginInfo());
        assertNull(SharedPreferencesUtil.getString("share_key_login"));
    }

    @Test
    public void aboutShowsVersionAndOpensItsPages() {
        MineActivity mine = openMine().get();
        mine.findViewById(R.id.cl_mine_9).performClick();
        AboutUsActivity about = follow(mine, AboutUsActivity.class);
        assertEquals("V1.0", text(about, R.id.app_version));
        about.findViewById(R.id.cl_activity_about_us_protocol).performClick();
        // Both pages are opened with a url extra; for the protocol only that extra is checked, for
        // the FAQ the target WebActivity is checked as well.
        assertEquals("/wap/app/User_protocol", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        about.findViewById(R.id.cl_activity_about_us_question).performClick();
        Intent faq = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("/wap/app/FAQ", faq.getStringExtra("url"));
        about.findViewById(R.id.cl_activity_about_us_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackSendsTextContactAndEachPhoto() throws Exception {
        // Three pictures in the gallery folder, where the photo picker looks.
        pictures(3);
        openMine();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        layout(feedback);
        RecyclerView photos = feedback.findViewById(R.id.rv_activity_feedback_photo);
        // The first child starts as the add tile; the picker returns all three pictures, so after
        // the next layout they sit at positions 0 to 2 and the add tile moves to position 3.
        photos.getChildAt(0).findViewById(R.id.iv_item_photo_add).performClick();
        // A fresh layout is needed before getChildAt(3), or the new children would not exist yet.
        layout(feedback);
        photos.getChildAt(3).findViewById(R.id.iv_item_photo_add).performClick();
        layout(feedback);
        // Two picks of three pictures each give six photos plus the add tile, seven children in
        // all.
        assertEquals(7, photos.getChildCount());
        ((EditText) feedback.findViewById(R.id.et_activity_feedback)).setText("娃娃抓不起来");
        ((EditText) feedback.findViewById(R.id.et_activity_feedback_lianxi)).setText("13800000001");
        feedback.findViewById(R.id.layout_tv_right).performClick();
        // Submitting is asynchronous, so the test waits until the next screen has been started.
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MineActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        State.Feedback sent = server.state.feedback.get(0);
        assertEquals("娃娃抓不起来", sent.content);
        assertEquals("13800000001", sent.contact);
        // Six files, one per picture; the add tile is not sent.
        assertEquals(6, sent.files.size());
    }

    @Test
    public void feedbackNeedsTextAndContact() {
        openMine();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.layout_tv_right).performClick();
        assertEquals("输入内容或者联系方式", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second check sees a toast from the second click and not the first
        // one.
        ShadowToast.reset();
        ((EditText) feedback.findViewById(R.id.et_activity_feedback)).setText("内容");
        feedback.findViewById(R.id.layout_tv_right).performClick();
        assertEquals("输入内容或者联系方式", ShadowToast.getTextOfLatestToast());
        // Lets queued work run once before checking that nothing reached the server.
        waitFor(() -> true);
        assertTrue(server.state.feedback.isEmpty());
    }
}
