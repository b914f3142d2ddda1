/*
 * Stand-in for the game server's room socket: JSON text frames signed with an MD5 of their sorted
 * keys; login, into/leave, talk, and the claw's action/grab moved on a small grid in State.
 */
package com.evsavia.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import com.evsavia.standin.State.*;

import static com.evsavia.standin.Api.m;

final class RoomSocket extends WebSocketServer {
    final State s;
    /** Logged-in uid per connection, and the connections inside each room (by room id). */
    final Map<WebSocket, String> uids = new ConcurrentHashMap<>();
    final Map<String, Set<WebSocket>> members = new ConcurrentHashMap<>();
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception failure;
    volatile boolean stopping;

    RoomSocket(State s, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.s = s;
        setReuseAddr(true);
    }

    /** Lowercase hex MD5 of the keys other than signature, sorted, joined as k=v with &. */
    static String sign(JsonObject f) {
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : f.entrySet()) if (!e.getKey().equals("signature")) sorted.put(e.getKey(), e.getValue());
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            JsonElement v = e.getValue();
            b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        uids.remove(conn);
        for (Map.Entry<String, Set<WebSocket>> e : members.entrySet())
            if (e.getValue().remove(conn) && !stopping) synchronized (s) {
                if (s.room(e.getKey()) != null) roomFrame("leave_broadcast", s.room(e.getKey()), "");
            }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject f;
        try {
            f = new JsonParser().parse(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (!f.has("signature") || !f.has("cmd") || !sign(f).equals(f.get("signature").getAsString())) return;
        String cmd = f.get("cmd").getAsString(), did = get(f, "did");
        s.frames.add(cmd);
        synchronized (s) {
            User u = s.user(get(f, "uid"));
            if (u != null && !u.sign.equals(get(f, "sign"))) u = null;
            Room r = s.room(did);
            if ("login".equals(cmd) && u != null) {
                uids.put(conn, u.uid);
                if (s.popupsOn && !s.popups.isEmpty() && s.popupSent.add(u.uid)) {
                    // The app reads a pay-per-time offer (type 6) only as the first popup of a frame.
                    List<JsonObject> shown = new ArrayList<>();
                    for (JsonObject p : s.popups) {
                        if (p.get("type").getAsInt() == 6) send(conn, m("cmd", "common_popup", "popup", Collections.singletonList(p)));
                        else shown.add(p);
                    }
                    if (!shown.isEmpty()) send(conn, m("cmd", "common_popup", "popup", shown));
                }
            } else if ("into".equals(cmd) && u != null && r != null) {
                uids.put(conn, u.uid);
                members.computeIfAbsent(r.id, k -> ConcurrentHashMap.newKeySet()).add(conn);
                roomFrame("into_broadcast", r, u.nickname + " 进入了房间");
            } else if ("leave".equals(cmd) && r != null && members.containsKey(r.id) && members.get(r.id).remove(conn)) {
                roomFrame("leave_broadcast", r, u == null ? "" : u.nickname + " 离开了房间");
            } else if ("talk".equals(cmd) && u != null && r != null) {
                r.talk.add(m("uid", u.uid, "nickname", u.nickname, "content", get(f, "content")));
                if (r.talk.size() > 20) r.talk.remove(0);
                toRoom(r, m("cmd", "talk_message", "did", r.id, "nickname", u.nickname, "content", get(f, "content")));
                toRoom(r, m("cmd", "barrage", "item_id", r.item_id, "did", r.id, "message", u.nickname + ": " + get(f, "content")));
            } else if ("action".equals(cmd) && u != null && r != null && u.uid.equals(r.player) && r.game != null && r.game.result == 0) {
                if (!"grab".equals(get(f, "action"))) {
                    s.move(r, get(f, "action"));
                    return;
                }
                String result = s.grab(r);
                toUser(u.uid, m("cmd", "grab", "result", result, "did", r.id, "item_id", r.item_id));
                followResult(r.game);
            }
        }
    }

    private static String get(JsonObject f, String key) {
        JsonElement v = f.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private void roomFrame(String cmd, Room r, String message) {
        List<Object> join = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (WebSocket c : members.getOrDefault(r.id, new LinkedHashSet<>())) {
            User x = s.user(uids.get(c));
            if (x != null && seen.add(x.uid)) join.add(m("uid", x.uid, "nickname", x.nickname, "avatar", x.avatar));
        }
        toRoom(r, m("cmd", cmd, "did", r.id, "item_id", r.item_id, "message", message, "room", m("length", join.size(), "join_record", join)));
    }

    void send(WebSocket c, Object frame) {
        if (c.isOpen()) c.send(Api.GSON.toJson(frame));
    }

    void toRoom(Room r, Object frame) {
        for (WebSocket c : members.getOrDefault(r.id, new LinkedHashSet<>())) send(c, frame);
    }

    void toUser(String uid, Object frame) {
        for (Map.Entry<WebSocket, String> e : uids.entrySet()) if (e.getValue().equals(uid)) send(e.getKey(), frame);
    }

    /** To the room and the player: the machine is taken; to everyone: the room's new status. */
    void lock(Room r, User u) {
        Object frame = m("cmd", "lock", "did", r.id, "item_id", r.item_id, "player", u.uid, "player_nickname", u.nickname, "player_avatar", u.avatar);
        Set<WebSocket> to = new LinkedHashSet<>(members.getOrDefault(r.id, new LinkedHashSet<>()));
        for (Map.Entry<WebSocket, String> e : uids.entrySet()) if (e.getValue().equals(u.uid)) to.add(e.getKey());
        for (WebSocket c : to) send(c, frame);
        all(r);
    }

    void unlock(Room r) {
        toRoom(r, m("cmd", "unlock", "did", r.id, "item_id", r.item_id));
        all(r);
    }

    private void all(Room r) {
        String frame = Api.GSON.toJson(m("cmd", "all", "did", r.id, "status", String.valueOf(r.status), "infinite_did", "0"));
        for (WebSocket c : getConnections()) if (c.isOpen()) c.send(frame);
    }

    /** Offers the other players in the room a buy-in on this game (doll follow_mode 1). */
    void follow(Room r, User player, Game g) {
        Object frame = m("cmd", "follow", "did", r.id, "item_id", r.item_id, "player", player.uid, "player_nickname", player.nickname,
                "player_avatar", player.avatar, "game_catch_id", g.game_id);
        for (WebSocket c : members.getOrDefault(r.id, new LinkedHashSet<>())) if (!player.uid.equals(uids.get(c))) send(c, frame);
    }

    /** Tells each follower of the ended game its result. */
    void followResult(Game g) {
        for (String f : g.followers)
            toUser(f, m("cmd", "follow_result", "result", String.valueOf(g.result), "did", g.room_id, "item_id", g.item_id, "game_catch_id", g.game_id));
    }
}
