/*
 * Plays through the game room screen against a local test server, over both HTTP and a socket. It
 * covers entering, playing and catching, missing and retrying, timeouts, lack of coins, chat and
 * danmaku, doubling, buying into another player's game, the record tabs, sharing a catch, the game
 * record list and leaving. The presenter is one shared instance, so each test first forces it to
 * open a fresh room socket and at the end destroys the room and stops it. Helpers open a room as
 * the room list does, click or touch its controls, and run the main looper ahead to fire timers.
 * Other players are imitated by signed HTTP posts or a second socket.
 */
package com.evsavia.doll.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.evsavia.core.KeyUtils;
import com.evsavia.doll.AppTestCase;
import com.evsavia.doll.R;
import com.evsavia.doll.dialog.DefeatedDialog;
import com.evsavia.doll.dialog.DoubleDialog;
import com.evsavia.doll.dialog.FlightDialog;
import com.evsavia.doll.dialog.LoadDialog;
import com.evsavia.doll.pay.PayActivity;
import com.evsavia.doll.service.FormUtils;
import com.evsavia.standin.State;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game room jobs: enter, play, chat, double and follow, tabs, share, records, leave. */
public class GameRoomTest extends AppTestCase {

    /**
     * A single presenter instance serves every test in the run, which is why openSocket and
     * closeSocket reset it around each one.
     */
    private final GameRoomPresenter presenter = GameRoomPresenter.getInstance();
    /**
     * room and a are set by enter; in tests that never open a room, a stays null and closeSocket
     * skips the teardown.
     */
    private ActivityController<GameRoomActivity> room;
    private GameRoomActivity a;

    /** Logs in and opens the room socket as HomeActivity does. */
    @Before
    public void openSocket() {
        // Every media source is reported as a 1000 ms clip, so players in the room get media info
        // whatever source they are given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        logIn("10001");
        fetchConfig();
        presenter.stopHomeView();
        // Clearing mWebSocket before startLogin makes the wait below see the socket this test
        // opens, not one left over from an earlier test.
        ReflectionHelpers.setField(presenter, "mWebSocket", null);
        presenter.startLogin();
        waitFor(() -> ReflectionHelpers.getField(presenter, "mWebSocket") != null);
    }

    @After
    public void closeSocket() {
        // Rooms the test has already destroyed itself are skipped here.
        if (a != null && !a.isDestroyed()) room.pause().stop().destroy();
        presenter.stop();
    }

    /** Opens a room as the room list does and waits for its details, video and audience. */
    private void enter(String roomId, String audience) {
        State.Room r = server.state.room(roomId);
        room = Robolectric.buildActivity(GameRoomActivity.class,
                new Intent().putExtra("id", r.id + "," + r.did + "," + server.state.doll(r.did).group_id)).setup();
        a = room.get();
        // The room counts as loaded once the audience label matches exactly, for example "1人在房间",
        // and txcvv_activity_game_go is hidden.
        waitFor(() -> text(R.id.tv_fragment_live_info_online_num).equals(audience)
                && a.findViewById(R.id.txcvv_activity_game_go).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void start() {
        a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).performClick();
        waitFor(() -> shown(R.id.play));
    }

    private void press(int id) {
        View v = a.findViewById(id);
        // Delivers a touch down and then a touch up rather than calling performClick, so the
        // control receives raw touch events.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward, running any posted tasks that fall due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A row of a list, bound the way the list binds it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a holder straight from the adapter, so a row can be read even if the
        // list was never measured or laid out.
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private State.Room room(String id) {
        return server.state.room(id);
    }

    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Another player's request, sent the way the app sends one. */
    private static void post(String path, String... kv) throws IOException {
        Map<String, Object> p = map(kv);
        // The whole map travels as a single signature form field made by FormUtils.encodeForm; the
        // call blocks until answered, and its response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8080/" + path)
                .post(new FormBody.Builder().add("signature", FormUtils.encodeForm(p)).build()).build()).execute().close();
    }

    @Test
    public void enterRoomShowsItsDetailsAndEnablesStart() {
        // A chat line stored before entering must appear as the first chat row, with nickname and
        // content joined by four spaces.
        room("1").talk.add(map("nickname", "围观玩家", "content", "加油"));
        enter("1", "1人在房间");
        assertEquals("本次  : 10币", text(R.id.tv_fragment_reservation_yue));
        assertEquals("余额  : 100币", text(R.id.tv_fragment_reservation_price));
        assertTrue(a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).isEnabled());
        assertEquals("围观玩家    加油", text(row(a.findViewById(R.id.rv_fragment_live_info_chat), 0), R.id.item_text_name));
        assertTrue(shown(R.id.civ_b));
    }

    @Test
    public void playMovesTheClawAndCatchesTheDoll() {
        enter("1", "1人在房间");
        start();
        // Starting charges room 1's 10-coin price, taking 100 to 90, and the server marks this
        // user as the room's player.
        assertEquals(90, server.state.user("10001").money);
        assertEquals("10001", room("1").player);
        waitFor(() -> "热抓中".equals(text(R.id.tv_fragment_live_info_state)));
        press(R.id.btn_fragment_play_up);
        // Moving up and right before the catch is what wins here; missThenAgain catches without
        // moving and misses.
        press(R.id.btn_fragment_play_right);
        press(R.id.btn_fragment_play_catch);
        waitFor(() -> shown(R.id.zhuadao));
        assertEquals("小熊抱枕", text(R.id.tv_activity_zhuadaowawa));
        // The catch is stored as an award carrying the room's doll id.
        assertEquals("1", server.state.user("10001").awards.get(0).did);
        // Ten seconds on the clock end the catch screen, after which the server frees the room and
        // the reservation view returns.
        idleFor(10);
        waitFor(() -> room("1").player == null && shown(R.id.yuyue));
    }

    /** Enters the room, which is alone in it, and catches its doll at once. */
    private void catchIn(String roomId) {
        // A catch target of 0,0 lets a catch made without moving succeed.
        room(roomId).catch_x = 0;
        room(roomId).catch_y = 0;
        enter(roomId, "1人在房间");
        start();
        press(R.id.btn_fragment_play_catch);
        waitFor(() -> shown(R.id.zhuadao));
    }

    @Test
    public void leavingDuringTheCatchCountdownEndsIt() {
        catchIn("1");
        a.findViewById(R.id.ib_activity_game_operation_ecit).performClick();
        // Exiting finishes the room while the catch countdown is still running; the looper then
        // runs past that countdown with the room destroyed, and the test passes if nothing fails.
        assertTrue(a.isFinishing());
        room.pause().stop().destroy();
        idleFor(10);
    }

    /** Leaves the room at once, then lets the reply to the request just sent arrive. */
    private void leaveBeforeTheReply(BooleanSupplier served) {
        // Destroying first means the reply to the request just sent arrives with no room open.
        room.pause().stop().destroy();
        waitFor(served);
        // settle gives that late reply time to be handled before the test moves on.
        settle(500);
    }

    @Test
    public void repliesThatComeAfterLeavingAreDropped() {
        // There are no assertions: the test passes if neither late reply, to the share click or to
        // the play-again click, breaks the app.
        catchIn("1");
        a.findViewById(R.id.catch_doll_share).performClick();
        leaveBeforeTheReply(() -> room("1").player == null);
        catchIn("3");
        a.findViewById(R.id.catch_doll_again).performClick();
        // Three games in all: one from each catchIn and one started by the play-again click.
        leaveBeforeTheReply(() -> server.state.games.size() == 3);
    }

    @Test
    public void missThenAgainStartsANewGame() {
        enter("1", "1人在房间");
        start();
        press(R.id.btn_fragment_play_catch);
        // A miss shows DefeatedDialog, and its continue button starts a second game.
        waitFor(() -> dialog() instanceof DefeatedDialog && dialog().isShowing());
        dialog().findViewById(R.id.tv_dialog_continue).performClick();
        waitFor(() -> server.state.games.size() == 2 && shown(R.id.play));
        // Two 10-coin games take the balance from 100 to 80, and the first game is stored with
        // result 2, a miss.
        assertEquals(80, server.state.user("10001").money);
        assertEquals(2, server.state.games.get(0).result);
        assertEquals("10001", room("1").player);
    }

    @Test
    public void countdownGrabsByItselfAndTheDialogTimeoutQuits() {
        enter("1", "1人在房间");
        start();
        // Thirty seconds without a catch let the play countdown grab by itself; the grab misses
        // and shows the defeat dialog.
        idleFor(30);
        waitFor(() -> dialog() instanceof DefeatedDialog && dialog().isShowing());
        assertEquals(2, server.state.games.get(0).result);
        // Ten more seconds let that dialog time out, which quits the game, frees the room and
        // enables start again.
        idleFor(10);
        waitFor(() -> room("1").player == null && a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).isEnabled());
    }

    @Test
    public void notEnoughCoinsOpensPay() {
        // 5 coins are below room 1's 10-coin price.
        server.state.user("10001").money = 5;
        enter("1", "1人在房间");
        a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The loading dialog shown for the start request has been dismissed by the time pay opens.
        assertTrue(dialog() instanceof LoadDialog && !dialog().isShowing());
        // Neither a player nor a game is recorded for a refused start.
        assertTrue(room("1").player == null && server.state.games.isEmpty());
    }

    @Test
    public void chatKeepsTheNewestTenLinesAndShowsTheDanmaku() {
        // Ten stored lines fill the chat before the user sends an eleventh.
        for (int i = 1; i <= 10; i++) room("1").talk.add(map("nickname", "围观玩家", "content", "第" + i + "句"));
        enter("1", "1人在房间");
        a.findViewById(R.id.ib_fragmentfragment_message).performClick();
        EditText input = dialog().findViewById(R.id.et_message);
        input.setText("抓到了");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView chat = a.findViewById(R.id.rv_fragment_live_info_chat);
        waitFor(() -> text(row(chat, 9), R.id.item_text_name).equals("测试玩家    抓到了"));
        assertEquals(10, chat.getAdapter().getItemCount());
        assertEquals("围观玩家    第2句", text(row(chat, 0), R.id.item_text_name));
        // The danmaku view's private list is read by reflection and filled as messages arrive,
        // which is why the wait below re-checks it.
        List<BaseDanmaku> danmaku = ReflectionHelpers.getField(a.findViewById(R.id.danmakuView), "danmakus");
        waitFor(() -> danmaku.stream().anyMatch(d -> "测试玩家: 抓到了".equals(d.text)));
    }

    @Test
    public void doubleAfterStart() {
        enter("2", "1人在房间");
        start();
        Dialog d = dialog();
        // In room 2, a DoubleDialog opens as soon as the game starts, offering a double for 10
        // coins.
        assertTrue(d instanceof DoubleDialog && d.isShowing());
        assertEquals("双击金额:10币", text(d, R.id.amount));
        d.findViewById(R.id.genzhu).performClick();
        waitFor(() -> "双击成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, room("2").game.is_double);
        // After the double, is_double is set on the room's game and the balance reflects both
        // charges.
        assertEquals(70, server.state.user("10001").money);
    }

    @Test
    public void anotherPlayersGameOffersABuyInAndItsResultShowsTheFlight() throws IOException {
        enter("2", "1人在房间");
        String sign2 = server.state.user("10002").sign;
        // A second user starts a game through a signed HTTP post, as another player's app would.
        post("game/start", "uid", "10002", "sign", sign2, "item_id", "102", "did", "2");
        waitFor(() -> dialog() instanceof DoubleDialog && dialog().isShowing());
        assertEquals("围观玩家", text(R.id.tv_fragment_live_info_name));
        // While someone else plays, the start button is disabled and the dialog offers a 5-coin
        // buy-in.
        assertFalse(a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).isEnabled());
        assertEquals("上车消耗:5币", text(dialog(), R.id.amount));
        dialog().findViewById(R.id.genzhu).performClick();
        waitFor(() -> "带飞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10001", room("2").game.followers.get(0));
        // The 5-coin buy-in takes the balance to 95, and this user becomes the game's first
        // follower.
        assertEquals(95, server.state.user("10001").money);
        // The other player's quit ends the game; the room then shows FlightDialog naming that
        // player and enables start again.
        post("game/quit", "uid", "10002", "sign", sign2, "item_id", "102", "did", "2");
        waitFor(() -> dialog() instanceof FlightDialog && dialog().isShowing()
                && a.findViewById(R.id.ib_fragmentfragment_reservation_reservation).isEnabled());
        assertEquals("围观玩家", text(dialog(), R.id.amounta));
    }

    @Test
    public void roomTabsShowRecentCatchesWithVideoAndSharePosts() {
        State.Game g = new State.Game();
        g.game_id = "900";
        g.uid = "10002";
        g.video = "video/900.mp4";
        // A finished game with a video, an award tying user 10002 to it through game id 900, and a
        // share post for doll 1 fill the catch and share tabs.
        server.state.games.add(g);
        server.state.giveAward(server.state.user("10002"), room("1"), "900", 0, 0);
        State.Show show = new State.Show();
        show.uid = "10002";
        show.did = "1";
        show.desc = "很可爱";
        server.state.shows.add(show);
        enter("1", "1人在房间");
        TabLayout tabs = a.findViewById(R.id.tb_activity_game_room_record);
        // Selecting tab 2 brings the record pages into the fragment manager, where list finds
        // them.
        tabs.getTabAt(2).select();
        RecyclerView catches = list(GameRoomDownCatchFragment.class), shares = list(GameRoomDownShareFragment.class);
        waitFor(() -> catches.getAdapter() != null && shares.getAdapter() != null);
        assertEquals("围观玩家", text(row(catches, 0), R.id.name));
        assertEquals("很可爱", text(row(shares, 0), R.id.tv_item_myshare_describe));
        row(catches, 0).findViewById(R.id.play_video).performClick();
        Intent video = nextStarted();
        // Only the end of the path is checked, since the relative video path is joined to a base.
        assertTrue(video.getStringExtra("path").endsWith("/video/900.mp4"));
        TCVideoPreviewActivity preview = Robolectric.buildActivity(TCVideoPreviewActivity.class, video).setup().get();
        // The preview screen hands the same path to its VideoView.
        assertEquals(video.getStringExtra("path"), shadowOf((VideoView) preview.findViewById(R.id.vv_video_preview)).getVideoPath());
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView().findViewById(R.id.rv_fragment_game_room_down);
        // A page that was never added fails the test here, with a clear message.
        throw new AssertionError(page + " not shown");
    }

    @Test
    public void shareACatchReadsTheRoomsShareInfo() {
        catchIn("1");
        a.findViewById(R.id.catch_doll_share).performClick();
        // The camera option in the share dialog ends in the install toast instead of a share; the
        // room is then freed as after any catch.
        dialog().findViewById(R.id.dialog_photo_camera).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        waitFor(() -> room("1").player == null && shown(R.id.yuyue));
    }

    @Test
    public void gameRecordsPageAndOpenTheirVideos() {
        for (int i = 0; i < 12; i++) {
            State.Game g = new State.Game();
            g.game_id = "g" + i;
            g.uid = "10001";
            g.title = "小熊抱枕";
            // Only the last-added game, g11, is a catch with result 3; all the others are misses
            // with result 2.
            g.result = i == 11 ? 3 : 2;
            g.video = "video/g" + i + ".mp4";
            server.state.games.add(g);
        }
        GameRecordedActivity records = Robolectric.buildActivity(GameRecordedActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.xrl_activity_game_recorded);
        waitFor(() -> list.getAdapter().getItemCount() == 12); // 10 records, header and footer
        // Position 1 holds g11, the last one added, so the list runs newest first.
        View newest = row(list, 1);
        assertEquals("抓取成功", text(newest, R.id.tv_item_game_record_result));
        assertEquals("小熊抱枕", text(newest, R.id.tv_item_game_record_name));
        records.onLoadMore();
        // The second page adds the last two games: 12 records plus header and footer make 14, and
        // position 12 is the oldest game, g0, a miss.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("抓取失败", text(row(list, 12), R.id.tv_item_game_record_result));
        records.onLoadMore(); // past the last page
        // Loading past the last page turns the footer at position 13 into the no-more text.
        waitFor(() -> "没有更多了".equals(((TextView) ((ViewGroup) row(list, 13)).getChildAt(0)).getText().toString()));
        // The newest row, bound earlier, still opens g11's video.
        newest.findViewById(R.id.ib_play_video).performClick();
        assertTrue(nextStarted().getStringExtra("path").endsWith("/video/g11.mp4"));
    }

    @Test
    public void leavingIsBroadcastToTheRoom() {
        // The second socket's listener runs on OkHttp's own thread, so frames go into a
        // thread-safe list that the test thread reads.
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocket other = new OkHttpClient().newWebSocket(new Request.Builder().url("http://127.0.0.1:" + server.socketPort).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        frames.add(text);
                    }
                });
        Map<String, String> into = new HashMap<>();
        into.put("cmd", "into");
        into.put("uid", "10002");
        into.put("sign", server.state.user("10002").sign);
        into.put("did", "1");
        // The into command is signed by KeyUtils.socketSign as the app's frames are; the first
        // frame back shows that user 10002 is now in room 1.
        other.send(new Gson().toJson(KeyUtils.socketSign(into)));
        waitFor(() -> frames.size() == 1);
        // With user 10002 already inside, the room shows two people and both the civ_a and civ_b
        // avatars.
        enter("1", "2人在房间");
        assertTrue(shown(R.id.civ_a) && shown(R.id.civ_b));
        a.findViewById(R.id.ib_activity_game_operation_ecit).performClick();
        assertTrue(a.isFinishing());
        room.pause().stop().destroy();
        // Leaving must reach the other socket as a leave_broadcast frame that names this user.
        waitFor(() -> frames.stream().anyMatch(f -> f.contains("leave_broadcast") && f.contains("测试玩家 离开了房间")));
        // 1000 is the WebSocket normal-closure code.
        other.close(1000, null);
    }
}
