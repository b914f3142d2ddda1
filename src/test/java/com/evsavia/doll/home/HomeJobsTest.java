/*
 * Tests the home screen against a local server whose data each test edits through server.state
 * before building HomeActivity. The helpers log in, build the activity, read the last started
 * intent, turn the room list into text rows and fake a pull-to-refresh gesture. The tests cover
 * banners, category tabs and paging, the room socket's frames and pushed popups, the pay-time
 * countdown, the registration bonus, the web bridge and the mine and recharge icons. Server
 * replies arrive asynchronously, so most checks poll with waitFor rather than assert at once.
 */
package com.evsavia.doll.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketSubscriber;
import com.evsavia.core.KeyUtils;
import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.DollApplication;
import com.evsavia.doll.R;
import com.evsavia.doll.data.LoginInfo;
import com.evsavia.doll.dialog.PayDialog;
import com.evsavia.doll.dialog.PayTimeDialog;
import com.evsavia.doll.dialog.RegistrationBenefitsDialog;
import com.evsavia.doll.dialog.SignInDialog;
import com.evsavia.doll.dialog.WeeksCardDialog;
import com.evsavia.doll.game.GameRoomActivity;
import com.evsavia.doll.game.GameRoomListFragment;
import com.evsavia.doll.game.GameRoomPresenter;
import com.evsavia.doll.login.LoginActivity;
import com.evsavia.doll.mine.MineActivity;
import com.evsavia.doll.model.IUserModel;
import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.pay.ReplacePayActivity;
import com.evsavia.doll.web.JavascriptClass;
import com.evsavia.doll.web.WebActivity;
import com.evsavia.standin.State;
import com.evsavia.xrecyclerview.XRecyclerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home jobs: banners, rooms by category, live room states and popups over the room socket, web pages, mine/recharge. */
@Config(qualifiers = "h1200dp")
public class HomeJobsTest extends AppTestCase {

    /**
     * GameRoomPresenter is reached through getInstance, so the socket and the views bound in one
     * test would stay live into the next unless they are stopped and released here.
     */
    @After
    public void stopSocket() {
        GameRoomPresenter.getInstance().stop();
        GameRoomPresenter.getInstance().stopHomeView();
        GameRoomPresenter.getInstance().releaseView();
    }

    /**
     * The config is fetched before the activity is built, because the banners are read from it
     * when HomeActivity is created. A null uid skips the login, which gives the guest case. setup
     * runs the activity through create, start and resume.
     */
    private static HomeActivity home(String uid) {
        fetchConfig();
        if (uid != null) logIn(uid);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Pops the next started intent, checks its target class and returns the one extra the tests
     * compare: "url" for WebActivity and "id" for any other screen. For example, a room tap gives
     * "3,3,2". A missing extra gives null.
     */
    private static String started(Class<? extends Activity> expected) {
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra(expected == WebActivity.class ? "url" : "id");
    }

    /** The room list of the category's tab. */
    private static XRecyclerView list(HomeActivity home, String category) {
        // Matches fragments by their BUNDLE_DOLL_TYPE argument, so callers pass category ids such
        // as "1", "3" or "9", not tab positions. Only fragments that already exist are found, so a
        // tab must be selected before its list can be read.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof GameRoomListFragment && category.equals(f.getArguments().getString("BUNDLE_DOLL_TYPE"))) return f.getView().findViewById(R.id.xrl_doll_list);
        // Reached when no created fragment carries that category.
        throw new AssertionError("no tab " + category);
    }

    /** The rooms on screen as "title price state-label". */
    private static List<String> rows(XRecyclerView list) {
        // Reads only the children that are laid out, not the whole adapter. Each row becomes
        // "title price label", where the label is the resource entry name of the state drawable
        // (for example "label2"), taken from the Robolectric shadow.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.item_doll_room_name);
            // Children with no title view are skipped. These are the list's two extra non-room
            // items, which is why the adapter counts below are always the room count + 2.
            if (title == null) continue;
            ImageView state = row.findViewById(R.id.iv_item_doll_room_state);
            rows.add(title.getText() + " " + ((TextView) row.findViewById(R.id.tv_item_doll_room_coin)).getText() + " "
                    + list.getResources().getResourceEntryName(shadowOf(state.getDrawable()).getCreatedFromResId()));
        }
        return rows;
    }

    /**
     * Sends down at y=10, then move and up at y=1000, a 990 px drag downward from the top of the
     * list. XRecyclerView takes this as a pull-to-refresh. Every event uses time 0.
     */
    private static void pull(View list) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 1000, 0));
    }

    /**
     * Builds one common-popup object in the shape the server pushes. type picks the dialog (9
     * gives SignInDialog, 1 to 4 give WeeksCardDialog), action picks the screen its button opens,
     * and item_id or url become that screen's extra.
     */
    private static JsonObject popup(int type, int action, String itemId, String url, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("action", action);
        p.addProperty("item_id", itemId);
        p.addProperty("url", url);
        p.addProperty("message", message);
        p.addProperty("pic", "img/popup.png");
        return p;
    }

    @Test
    public void bannersFromTheConfigShowAndOpenWhatTheirIsAppSays() {
        HomeActivity home = home("10001");
        // The banner view's first child is the ViewPager whose adapter holds one page per
        // configured banner.
        ViewPager pages = (ViewPager) home.mBannerView.getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        Class<?>[] opens = {WebActivity.class, PayActivity.class, GameRoomActivity.class, ReplacePayActivity.class};
        String[] extras = new String[4];
        for (int i = 0; i < 4; i++) {
            ((View) pages.getAdapter().instantiateItem(pages, i)).performClick();
            extras[i] = started((Class<? extends Activity>) opens[i]);
        }
        // The web banner passes its url as a relative path, and the room banner passes room id
        // "1".
        assertEquals("/wap/app/activity_rules", extras[0]);
        assertEquals("1", extras[2]);
    }

    @Test
    public void eachCategoryTabListsItsRoomsAndRefreshesAndALoggedInTapOpensTheRoom() {
        // Adds category "9", which has no rooms. This gives a fourth tab, and its list checks the
        // empty result.
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "9");
        empty.addProperty("title", "空");
        server.state.categories.add(empty);
        HomeActivity home = home("10001");
        TabLayout tabs = home.findViewById(R.id.tb_activity_home);
        assertEquals(4, tabs.getTabCount());
        assertEquals("毛绒公仔", tabs.getTabAt(1).getText().toString());
        XRecyclerView all = list(home, "1");
        // The labels differ by room state: three rooms show label2 and the fourth shows labela3.
        waitFor(() -> rows(all).size() == 4);
        assertEquals(Arrays.asList("小熊抱枕 10 label2", "兔子玩偶 20 label2", "机器猫手办 30 label2", "企鹅挂件 10 labela3"), rows(all));

        // Renaming the first doll on the server proves that the pull re-fetches the rooms, because
        // the new title can only come from a new request.
        server.state.dolls.get(0).title = "大熊抱枕";
        pull(all);
        waitFor(() -> rows(all).size() == 4 && rows(all).get(0).startsWith("大熊抱枕"));

        // Selecting tab 2 creates category "3"'s list, which holds two rooms.
        tabs.getTabAt(2).select();
        XRecyclerView toys = list(home, "3");
        waitFor(() -> rows(toys).size() == 2);
        assertEquals("机器猫手办 30 label2", rows(toys).get(0));

        tabs.getTabAt(3).select();
        XRecyclerView none = list(home, "9");
        // A refresh of the empty category shows the 没有数据 toast and leaves no rows.
        pull(none);
        waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(none).isEmpty());

        // A logged-in tap starts GameRoomActivity with a comma-joined id, "3,3,2" for this room.
        toys.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("3,3,2", started(GameRoomActivity.class));
    }

    @Test
    public void loadMoreAddsTheNextPageAndTheLastPageSaysThereIsNoMore() {
        // Adds rooms 5 to 22 to category "1", 18 more. With the four seeded rooms, the first page
        // shows 20 rooms (22 items), one load-more adds the last 2 (24 items), and the next
        // load-more finds nothing and shows the 没有更多房间了 toast.
        for (int i = 5; i <= 22; i++) {
            State.Room r = new State.Room();
            r.id = String.valueOf(i);
            r.did = "1";
            r.item_id = "1" + i;
            server.state.rooms.add(r);
        }
        HomeActivity home = home("10001");
        XRecyclerView list = list(home, "1");
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 2);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22 + 2);
        loadMore(list);
        waitFor(() -> "没有更多房间了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22 + 2, list.getAdapter().getItemCount());
        // back on the tab, it starts again from the first page
        TabLayout tabs = home.findViewById(R.id.tb_activity_home);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 2);
    }

    @Test
    public void guestTappingARoomGoesToLogin() {
        // A null uid leaves the user logged out, so the room tap must lead to LoginActivity
        // instead of the room.
        HomeActivity home = home(null);
        XRecyclerView list = list(home, "1");
        waitFor(() -> rows(list).size() == 4);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        started(LoginActivity.class);
    }

    @Test
    public void roomSocketLogsInKeepsAliveAndAllFramesChangeTheStateLabel() {
        HomeActivity home = home("10001");
        XRecyclerView list = list(home, "1");
        // Once the rows load, the app's socket has logged in, and the server records a "login"
        // frame.
        waitFor(() -> rows(list).size() == 4 && server.state.frames.contains("login"));
        // idleFor moves the main looper's clock 60 s forward without real waiting, so the app's
        // timed keep-alive fires and the server records "keep".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> server.state.frames.contains("keep"));

        // another player starts a game in room 1: the server tells everyone the room is busy
        UserModel.getInstance().getStartGame("10002", "sign10002", "101", "1", new IUserModel.OnStartGameCallback() {
            public void onSucceed(String json) {
            }

            public void onFail(String msg) {
            }

            public void onPay() {
            }
        });
        // The broadcast changes the first room's label from label2 to label1.
        waitFor(() -> rows(list).get(0).equals("小熊抱枕 10 label1"));
    }

    @Test
    public void frameWithABadSignatureIsIgnored() {
        // got is a CopyOnWriteArrayList because onMessage adds to it from the socket's thread
        // while waitFor reads it on the test thread. The one-slot array lets the anonymous
        // subscriber hand the socket back out.
        List<String> got = new CopyOnWriteArrayList<>();
        WebSocket[] socket = new WebSocket[1];
        RxWebSocketUtil.getInstance().getWebSocketInfo("http://127.0.0.1:" + server.socketPort).subscribe(new WebSocketSubscriber() {
            public void onOpen(WebSocket webSocket) {
                socket[0] = webSocket;
            }

            public void onMessage(String text) {
                got.add(text);
            }

            public void onMessage(ByteString bytes) {
            }
        });
        waitFor(() -> socket[0] != null);
        // With popups on, each frame the server accepts gets a reply that contains common_popup.
        server.state.popupsOn = true;
        Map<String, String> login = new HashMap<>();
        login.put("cmd", "login");
        login.put("uid", "10002");
        login.put("sign", "sign10002");
        // socketSign adds the signature field, which is then overwritten, so the forged frame
        // keeps the login fields but not their signature.
        Map<String, String> forged = KeyUtils.socketSign(login);
        forged.put("signature", "0123456789abcdef0123456789abcdef");
        socket[0].send(new com.google.gson.Gson().toJson(forged));
        socket[0].send(new com.google.gson.Gson().toJson(KeyUtils.socketSign(login)));
        waitFor(() -> got.size() == 2);
        // Both frames get a common_popup reply, yet only one "login" is recorded. This shows the
        // forged frame was not handled as a login.
        assertTrue(got.get(0).contains("common_popup") && got.get(1).contains("common_popup"));
        assertEquals(Arrays.asList("login"), server.state.frames);
        // 1000 is the WebSocket code for a normal closure.
        socket[0].close(1000, null);
    }

    @Test
    public void commonPopupsShowInTurnAndEachActionOpensItsScreen() {
        // Clears the seeded popups and queues five, so that their order and their dialogs are
        // known.
        server.state.popupsOn = true;
        server.state.popups.clear();
        server.state.popups.add(popup(1, 1, "", "", "周卡"));
        server.state.popups.add(popup(2, 2, "2", "", "房间"));
        server.state.popups.add(popup(3, 3, "", "", "代充"));
        server.state.popups.add(popup(4, 4, "", "/wap/app/activity_rules", "活动"));
        server.state.popups.add(popup(9, 0, "", "", "签到成功"));
        home("10001");
        Class<?>[] opens = {PayActivity.class, GameRoomActivity.class, ReplacePayActivity.class, WebActivity.class};
        String[] texts = {"周卡", "房间", "代充", "活动"};
        Dialog before = null;
        for (int i = 0; i < 4; i++) {
            // prev is a per-round copy because the lambda needs an effectively final value.
            // Waiting for a dialog different from the last one shows that the popups appear one at
            // a time.
            Dialog prev = before;
            waitFor(() -> ShadowDialog.getLatestDialog() != prev && ShadowDialog.getLatestDialog() != null);
            Dialog d = before = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof WeeksCardDialog);
            assertEquals(texts[i], ((TextView) d.findViewById(R.id.message)).getText().toString());
            // The pay button runs the popup's action. Action 2 passes item_id "2" as the room id,
            // and action 4 passes its url.
            d.findViewById(R.id.dialog_tv_pay).performClick();
            Intent next = nextStarted();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            if (i == 1) assertEquals("2", next.getStringExtra("id"));
            if (i == 3) assertEquals("/wap/app/activity_rules", next.getStringExtra("url"));
        }
        // The fifth popup, type 9, must show as a SignInDialog with its message, not as a
        // WeeksCardDialog.
        Dialog prev = before;
        waitFor(() -> ShadowDialog.getLatestDialog() != prev);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignInDialog);
        assertEquals("签到成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void payTimePopupCountsDownInItsRoomAndOpensTheOffer() {
        // Gives every MediaPlayer data source an empty MediaInfo, so media calls made during this
        // test can resolve under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        server.state.popupsOn = true;
        // the seed's offer alone: the seed's weeks card would hold back the next test's popups for 5 s
        server.state.popups.removeIf(p -> p.get("type").getAsInt() != 6);
        // After the filter, only the type 6 offer is left. Its popup_second is the countdown's
        // full length, and its message feeds the dialog text.
        JsonObject offer = server.state.popups.get(0);
        int total = offer.get("popup_second").getAsInt();
        String message = offer.get("message").getAsString();
        HomeActivity home = home("10001");
        // The application's payTimer is set once the offer arrives. The room is built after this
        // so that it can show the running countdown.
        waitFor(() -> DollApplication.getInstance().payTimer != null);
        GameRoomActivity room = Robolectric.buildActivity(GameRoomActivity.class,
                new Intent(home, GameRoomActivity.class).putExtra("id", "1,1,1")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView seconds = room.findViewById(R.id.pay_shijian);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        // After 2 s of looper time, the room's counter must be visible and lie strictly between 0
        // and total.
        int left = Integer.parseInt(seconds.getText().toString());
        assertTrue(left > 0 && left < total);
        room.findViewById(R.id.pay_xianshi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayTimeDialog);
        // Each '*' in the message becomes a line break, and the first line carries a
        // TextAppearanceSpan. For example, "AB*C" shows as "AB\nC" with the span ending at 2, the
        // index of '*'.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.huodong)).getText();
        assertEquals(message.replace("*", "\n"), text.toString());
        assertEquals(message.indexOf('*'), text.getSpanEnd(text.getSpans(0, 1, TextAppearanceSpan.class)[0]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second takes the dialog's counter to left - 1, in step with the room's counter.
        assertEquals(String.valueOf(left - 1), ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        // Running the full length ends the countdown: the room's counter hides and the dialog is
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(total));
        assertEquals(View.GONE, seconds.getVisibility());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newAccountSeesTheRegistrationBonusOnceAndThePayOfferAfterItsRoom() {
        fetchConfig();
        // A fresh account, logged in through phone login and saved, is what makes HomeActivity
        // treat the user as new.
        server.state.addUser("13900000009", "123456", "新玩家");
        LoginInfo[] info = new LoginInfo[1];
        UserModel.getInstance().phoneLogin("13900000009", "123456", "", new IUserModel.OnLoginCallback() {
            public void onSucceed(LoginInfo loginInfo) {
                info[0] = loginInfo;
            }

            public void onFail(String msg) {
            }
        });
        waitFor(() -> info[0] != null);
        UserModel.getInstance().saveLoginInfo(info[0]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof RegistrationBenefitsDialog);
        bonus.findViewById(R.id.dialog_tv_pay).performClick();
        // The bonus button starts the room for a result with request code 0 and room id "1", so
        // the pay offer can follow the room's result.
        org.robolectric.shadows.ShadowActivity.IntentForResult room = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GameRoomActivity.class.getName(), room.intent.getComponent().getClassName());
        assertEquals(0, room.requestCode);
        assertEquals("1", room.intent.getStringExtra("id"));

        // Returning from the room, even with RESULT_CANCELED, brings up the PayDialog.
        shadowOf(home).receiveResult(room.intent, Activity.RESULT_CANCELED, null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayDialog);
        pay.findViewById(R.id.dialog_tv_pay).performClick();
        started(PayActivity.class);

        // A second HomeActivity shows no new dialog: the latest is still the pay dialog, so
        // neither the bonus nor the offer shows twice.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == pay);
    }

    @Test
    public void webPageLoadsItsUrlAgainstTheDomainAndItsBridgeOpensScreens() {
        String domain = fetchConfig().baseUrl;
        logIn("10001");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "/wap/app/activity_rules")).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // WebActivity puts the config's baseUrl before a relative url.
        assertEquals(domain + "/wap/app/activity_rules", shadowOf(view).getLastLoadedUrl());
        // The bridge is registered under the JavaScript name "android". In CATCHDOLL, isNative
        // picks the screen (1 pay, 2 room, 3 replace pay) and content becomes the id extra.
        JavascriptClass bridge = (JavascriptClass) shadowOf(view).getJavascriptInterface("android");
        bridge.CATCHDOLL("{\"isNative\":\"1\",\"content\":\"3\"}");
        assertEquals("3", started(PayActivity.class));
        bridge.CATCHDOLL("{\"isNative\":\"2\",\"content\":\"2,2,1\"}");
        assertEquals("2,2,1", started(GameRoomActivity.class));
        bridge.CATCHDOLL("{\"isNative\":\"3\",\"content\":\"\"}");
        started(ReplacePayActivity.class);
        // show() returns the logged-in user's uid and sign, joined by a comma.
        assertEquals("10001,sign10001", bridge.show());
    }

    @Test
    public void mineAndRechargeIconsOpenTheirScreensWhenLoggedInAndLoginWhenNot() {
        HomeActivity home = home("10001");
        home.findViewById(R.id.iv_head).performClick();
        started(MineActivity.class);
        home.findViewById(R.id.iv_recharge).performClick();
        started(PayActivity.class);
        // After quit, the same two icons lead to login instead of their screens.
        UserModel.getInstance().quit();
        home.findViewById(R.id.iv_head).performClick();
        started(LoginActivity.class);
        home.findViewById(R.id.iv_recharge).performClick();
        started(LoginActivity.class);
    }
}
