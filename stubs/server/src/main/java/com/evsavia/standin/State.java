/*
 * Stand-in for the game server's database: the in-memory state of the stand-in backend, seeded from
 * the class path resource /standin-seed.json. Fields are public so tests can read or prepare state.
 */
package com.evsavia.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    public static class User {
        public String uid, mobile, password, nickname, avatar = "img/avatar.png", sign, number, master, openid;
        public int money, integral;
        public String registe_popup = "0";
        public List<Award> awards = new ArrayList<>();
        public List<Move> coinMoves = new ArrayList<>(), pointMoves = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
    }

    public static class Doll {
        public String id, title, thumb, info = "", category_id = "", group_id = "1";
        public int spend, integral, double_mode, double_amount, follow_mode, follow_amount, infinite_mode;
        public String infinite_amount = "0.00";
    }

    public static class Room {
        public String id, did, item_id, device_id, stream_left = "", stream_right = "";
        public int status = 1, catch_x = 1, catch_y = 1;
        /** Runtime: the playing uid (null when free), the claw's position and the running game. */
        public transient String player;
        public transient int x, y;
        public transient Game game;
        public transient List<Map<String, Object>> talk = new ArrayList<>();
    }

    public static class Game {
        public String id, game_id, uid, room_id, did, item_id, title, thumb, video = "";
        /** 0 running, 2 missed, 3 caught. */
        public int result, is_double;
        public long create_time;
        public transient List<String> followers = new ArrayList<>();
    }

    /** A caught doll; receive_type 0 deposited, 1 ship requested, 2 exchanged for points. */
    public static class Award {
        public String id, uid, did, room_id, item_id, game_id, title, thumb, address_id, express = "", express_no = "";
        public int integral, is_double, is_follow, is_show, receive_type, receive_status, ship_status, exchange_status;
        public long create_time;
    }

    /** A coin or points move; amount is signed. */
    public static class Move {
        public String info, thumb;
        public int amount;
        public long create_time;
    }

    public static class Address {
        public String id, consignee, mobile, address, area_id, province = "", city = "", area = "";
        public int is_default;
    }

    public static class Message {
        public String title, message, create_time, status = "0";
    }

    /** Payment orders: kind "recharge" or "ship"; they stay unpaid unless a test calls markPaid. */
    public static class Order {
        public String id, uid, kind, cid, pay_type, address_id, ids;
        public double amount;
        public int money;
        public boolean paid;
        public long create_time, pay_time;
    }

    public static class Show {
        public String id, uid, record_id, did, desc;
        public List<String> photos = new ArrayList<>();
        public int status = 1;
        public long create_time;
    }

    public static class Feedback {
        public String uid, content, contact;
        public List<String> files = new ArrayList<>();
    }

    // Seeded data (names match the keys of standin-seed.json).
    public List<User> users = new ArrayList<>();
    public List<Doll> dolls = new ArrayList<>();
    public List<Room> rooms = new ArrayList<>();
    public List<JsonObject> banners = new ArrayList<>(), categories = new ArrayList<>(), popups = new ArrayList<>();
    public List<JsonObject> recharge = new ArrayList<>(), replace = new ArrayList<>();
    public List<Message> welcome = new ArrayList<>();
    /** AppConfig fields sent as config/base "version"; tests may change version, notice, notice_status etc. */
    public JsonObject version = new JsonObject(), icon = new JsonObject();
    public int newUserCoins = 100, pointsPerCoin = 10, coinsPerYuan = 10, inviteReward = 20, grid = 3;
    /** When false no common_popup is sent after a socket login. */
    public boolean popupsOn = true;

    // Runtime state.
    public transient Map<String, String> codes = new HashMap<>();
    public transient List<Game> games = new ArrayList<>();
    public transient List<Order> orders = new ArrayList<>();
    public transient List<Show> shows = new ArrayList<>();
    public transient List<Feedback> feedback = new ArrayList<>();
    /** Uploaded files by relative path, e.g. "upload/12_avatar.jpg". */
    public transient Map<String, byte[]> files = new HashMap<>();
    public transient Set<String> popupSent = new HashSet<>();
    /** The cmd of each room socket frame accepted (its signature valid), in order. */
    public transient List<String> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
    private transient int seq = 1000;

    public static State load() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/standin-seed.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class); // Gson runs the no-argument constructors, so runtime fields start empty
            for (User u : s.users) s.fill(u);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin-seed.json", e);
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public synchronized User user(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized Room room(String id) {
        for (Room r : rooms) if (r.id.equals(id)) return r;
        return null;
    }

    public synchronized Doll doll(String id) {
        for (Doll d : dolls) if (d.id.equals(id)) return d;
        return null;
    }

    /** The code user/code issued for this mobile, or null. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** Adds a new account with the starting coins and the welcome messages. */
    public synchronized User addUser(String mobile, String password, String nickname) {
        User u = new User();
        u.uid = String.valueOf(10001 + users.size()); u.mobile = mobile; u.password = password; u.nickname = nickname; u.registe_popup = "1";
        users.add(u);
        fill(u);
        if (newUserCoins > 0) coins(u, newUserCoins, "注册赠送");
        return u;
    }

    private void fill(User u) {
        if (u.sign == null) u.sign = Integer.toHexString(u.uid.hashCode() * 31 + (int) System.nanoTime()) + "s" + u.uid;
        if (u.number == null) u.number = "8" + u.uid;
        if (u.messages.isEmpty()) for (Message m : welcome) {
            Message c = new Message();
            c.title = m.title; c.message = m.message; c.create_time = String.valueOf(now());
            u.messages.add(c);
        }
    }

    /** Adds (or with a negative amount takes) coins and records the move. */
    public synchronized void coins(User u, int amount, String info) {
        u.money += amount;
        u.coinMoves.add(0, move(amount, info, null));
    }

    public synchronized void points(User u, int amount, String info, String thumb) {
        u.integral += amount;
        u.pointMoves.add(0, move(amount, info, thumb));
    }

    private static Move move(int amount, String info, String thumb) {
        Move m = new Move();
        m.amount = amount; m.info = info; m.thumb = thumb; m.create_time = now();
        return m;
    }

    /** Marks an order paid as a payment notice would: a recharge adds its coins, a postage order ships its records. */
    public synchronized void markPaid(String orderId) {
        for (Order o : orders) {
            if (!o.id.equals(orderId) || o.paid) continue;
            o.paid = true;
            o.pay_time = now();
            User u = user(o.uid);
            if ("recharge".equals(o.kind)) coins(u, o.money, "充值");
            else for (Award a : u.awards) if (("," + o.ids + ",").contains("," + a.id + ",")) ship(a, o.address_id);
        }
    }

    synchronized void ship(Award a, String addressId) {
        a.receive_type = 1; a.receive_status = 1; a.ship_status = 0; a.address_id = addressId;
    }

    /** Gives u a caught doll of room r (as a catch there would), newest first. */
    public synchronized Award giveAward(User u, Room r, String gameId, int isDouble, int isFollow) {
        Doll d = doll(r.did);
        Award a = new Award();
        a.id = nextId(); a.uid = u.uid; a.did = d.id; a.room_id = r.id; a.item_id = r.item_id; a.game_id = gameId;
        a.title = d.title; a.thumb = d.thumb; a.integral = d.integral; a.is_double = isDouble; a.is_follow = isFollow; a.create_time = now();
        u.awards.add(0, a);
        return a;
    }

    /** Moves the claw one step on the grid x 0..grid-1 (left/right), y 0..grid-1 (backward/forward). */
    public synchronized void move(Room r, String action) {
        if ("left".equals(action)) r.x = Math.max(0, r.x - 1);
        else if ("right".equals(action)) r.x = Math.min(grid - 1, r.x + 1);
        else if ("backward".equals(action)) r.y = Math.max(0, r.y - 1);
        else if ("forward".equals(action)) r.y = Math.min(grid - 1, r.y + 1);
    }

    /** Ends the running game with a grab: "3" and a doll for the player (and followers) when the claw is at the doll, else "2". */
    public synchronized String grab(Room r) {
        Game g = r.game;
        g.result = r.x == r.catch_x && r.y == r.catch_y ? 3 : 2;
        if (g.result == 3) {
            giveAward(user(g.uid), r, g.game_id, g.is_double, 0);
            for (String f : g.followers) giveAward(user(f), r, g.game_id, 0, 1);
        }
        return String.valueOf(g.result);
    }
}
