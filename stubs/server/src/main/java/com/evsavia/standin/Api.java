/*
 * Stand-in for the game server's HTTP API: answers each endpoint the app calls from the decoded
 * "signature" parameters against the in-memory State. No claw machine is commanded.
 */
package com.evsavia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.evsavia.standin.State.*;

final class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final State s;
    final RoomSocket socket;
    final String base;

    Api(State s, RoomSocket socket, String base) {
        this.s = s;
        this.socket = socket;
        this.base = base;
    }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A success whose message is not the default one. */
    static final class Msg {
        final String text; final Object data;
        Msg(String text, Object data) { this.text = text; this.data = data; }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    /** The reply envelope {error, message, data = Base64 of the data text} as JSON text. */
    String answer(String path, Map<String, String> p, Map<String, byte[]> files) {
        int error = 0;
        String message = "成功";
        Object data;
        try {
            synchronized (s) {
                data = call(path, p, files);
            }
            if (data instanceof Msg) {
                message = ((Msg) data).text;
                data = ((Msg) data).data;
            }
        } catch (Fail f) {
            error = f.code;
            message = f.getMessage();
            data = null;
        }
        String text = data == null ? "" : data instanceof String ? (String) data : GSON.toJson(data);
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        o.addProperty("data", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        return o.toString();
    }

    private Object call(String path, Map<String, String> p, Map<String, byte[]> files) {
        User u;
        Room r;
        switch (path) {
            case "config/base":
                return m("banner", s.banners, "icon", s.icon, "socket", m("host", "127.0.0.1", "port", String.valueOf(socket.getPort())),
                        "imgDomain", base, "domain", base, "live", "rtmp://127.0.0.1/live/", "update_url", base + "/download/app.apk",
                        "category", s.categories, "version", s.version, "startPic", "", "startUrl", "", "startTit", "");
            case "config/recharge":
                return m("replace", s.replace, "recharge", s.recharge);
            case "config/recharge_new":
                u = auth(p);
                return m("money", u.money, "week_expires", 0, "month_expires", 0, "recharge_config", s.recharge);
            case "config/get_replace_info":
                return m("title", "好友代充", "subtitle", "帮我充值娃娃币吧", "url", base + "/wap/replace?uid=" + str(p, "uid"), "icon", "img/icon.png");
            case "config/get_share_info":
                u = s.user(str(p, "uid"));
                String code = u == null ? "" : u.number;
                return m("title", "一起来抓娃娃", "subtitle", "填写邀请码 " + code + " 领娃娃币", "url", base + "/wap/invite?code=" + code, "icon", "img/icon.png");
            case "user/code":
                if (str(p, "mobile").isEmpty()) throw fail("请输入手机号");
                // The six-digit code is only stored in s.codes and sent nowhere; user/register
                // compares against it and removes it on success.
                s.codes.put(p.get("mobile"), String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                return null;
            case "user/register": {
                String mobile = str(p, "account"), pw = str(p, "password");
                if (mobile.isEmpty() || pw.isEmpty()) throw fail("手机号和密码不能为空");
                if (s.userByMobile(mobile) != null) throw fail("该手机号已注册");
                if (!str(p, "code").equals(s.codes.get(mobile))) throw fail("验证码不正确");
                if (p.containsKey("confirm_password") && !pw.equals(p.get("confirm_password"))) throw fail("两次密码不一致");
                s.codes.remove(mobile);
                return login(s.addUser(mobile, pw, "玩家" + mobile.substring(Math.max(0, mobile.length() - 4))));
            }
            case "user/login":
                u = s.userByMobile(str(p, "account"));
                if (u == null || !u.password.equals(p.get("password"))) throw fail("账号或密码错误");
                return login(u);
            case "user/wx_oauth_login":
                u = null;
                for (User x : s.users) if (x.openid != null && x.openid.equals(p.get("openid"))) u = x;
                if (str(p, "openid").isEmpty()) throw fail("微信授权失败");
                if (u == null) {
                    u = s.addUser(null, null, p.containsKey("nickname") ? p.get("nickname") : "微信用户");
                    u.openid = p.get("openid");
                }
                return login(u);
            case "user/bind_master": {
                u = auth(p);
                String c = str(p, "invite_code");
                if (u.master != null) throw fail("已经绑定过邀请码");
                if (c.equals(u.number)) throw fail("不能填写自己的邀请码");
                User master = null;
                for (User x : s.users) if (c.equals(x.number)) master = x;
                if (master == null) throw fail("邀请码不存在");
                u.master = master.uid;
                if (s.inviteReward > 0) {
                    s.coins(u, s.inviteReward, "填写邀请码奖励");
                    s.coins(master, s.inviteReward, "邀请好友奖励");
                }
                return new Msg("绑定成功", "绑定成功");
            }
            case "member/info": {
                u = auth(p);
                int invited = 0;
                for (User x : s.users) if (u.uid.equals(x.master)) invited++;
                return m("avatar", u.avatar, "nickname", u.nickname, "money", u.money, "integral", u.integral,
                        "number", toInt(u.number, 0), "mobile", u.mobile, "invite_num", invited);
            }
            case "member/edit":
                u = auth(p);
                if (!files.isEmpty()) {
                    u.avatar = store(files.keySet().iterator().next(), files.values().iterator().next());
                    return null;
                }
                if (str(p, "nickname").trim().isEmpty()) throw fail("昵称不能为空");
                u.nickname = p.get("nickname").trim();
                return null;
            case "member/money_record": {
                u = auth(p);
                List<Object> l = new ArrayList<>();
                for (Move v : u.coinMoves)
                    l.add(m("from", v.info, "create_time", v.create_time, "amount", Math.abs(v.amount), "mark", v.amount < 0 ? "-" : "+", "info", v.info));
                return m("amount", String.valueOf(u.money), "record", page(l, p, 20));
            }
            case "member/integral_record": {
                u = auth(p);
                boolean gain = !"2".equals(p.get("type"));
                List<Object> l = new ArrayList<>();
                for (Move v : u.pointMoves)
                    if (gain == v.amount > 0)
                        l.add(m("title", v.info, "catch_status", v.thumb == null ? 0 : 1, "type_desc", v.info, "thumb", v.thumb == null ? "" : v.thumb,
                                "create_time", v.create_time, "amount", String.valueOf(Math.abs(v.amount)), "type", gain ? "1" : "2", "is_catch", v.thumb == null ? 0 : 1));
                return m("amount", u.integral, "lists", page(l, p, 20));
            }
            case "member/recharge_record": {
                u = auth(p);
                List<Object> l = new ArrayList<>();
                for (Order o : s.orders)
                    if (o.paid && "recharge".equals(o.kind) && o.uid.equals(u.uid))
                        l.add(0, m("pay_time", o.pay_time, "pay_type", toInt(o.pay_type, 0), "amount", o.amount, "money", o.money));
                return m("lists", page(l, p, 10), "ratio", s.coinsPerYuan);
            }
            case "recharge/create": {
                u = auth(p);
                String cid = str(p, "cid");
                JsonObject c = null;
                for (JsonObject x : s.recharge) if (x.get("id").getAsString().equals(cid)) c = x;
                double amount = c != null ? c.get("amount").getAsDouble() : toDouble(p.get("amount"));
                if (amount <= 0) throw fail("请输入充值金额");
                int money = c != null ? c.get("money").getAsInt() : (int) (amount * s.coinsPerYuan);
                return payForm(order(u, "recharge", cid, amount, money, p.get("pay_type")));
            }
            case "doll/lists": {
                String cat = str(p, "category_id");
                List<Object> l = new ArrayList<>();
                for (Room x : s.rooms) {
                    Doll d = s.doll(x.did);
                    if (cat.isEmpty() || cat.equals(d.category_id))
                        l.add(m("id", x.id, "did", d.id, "status", x.status, "title", d.title, "thumb", d.thumb, "device_id", x.device_id,
                                "spend", d.spend, "stream_left", x.stream_left, "stream_right", x.stream_right, "group_id", d.group_id));
                }
                return page(l, p, 20);
            }
            case "doll/details": {
                u = auth(p);
                r = s.room(str(p, "id"));
                if (r == null) throw fail("房间不存在");
                User player = r.player == null ? null : s.user(r.player);
                // percent and is_infinite are always 0, and status maps -1 to "2" and every other
                // room status to "1".
                return m("doll", s.doll(r.did), "item_info", m("id", r.item_id, "device_id", r.device_id, "status", r.status == -1 ? "2" : "1",
                                "stream_left", r.stream_left, "stream_right", r.stream_right), "money", String.valueOf(u.money),
                        "player", player == null ? 0 : toInt(player.uid, 0), "player_nickname", player == null ? "" : player.nickname,
                        "player_avatar", player == null ? "" : player.avatar, "percent", 0, "is_infinite", 0, "message", r.talk);
            }
            case "game/start": {
                u = auth(p);
                r = room(p);
                if (r.status == -1) throw fail("机器维护中");
                if (r.player != null) throw fail(r.player.equals(u.uid) ? "游戏进行中" : "机器正在使用中");
                Object out = start(u, r);
                r.status = 2;
                socket.lock(r, u);
                return out;
            }
            case "game/continue_game": {
                u = auth(p);
                r = room(p);
                if (!u.uid.equals(r.player)) throw fail("请重新开始游戏");
                Game old = r.game;
                Object out = start(u, r);
                finish(old);
                return out;
            }
            case "game/quit":
                u = auth(p);
                r = room(p);
                if (u.uid.equals(r.player)) {
                    finish(r.game);
                    r.game = null; r.player = null; r.status = 1;
                    socket.unlock(r);
                }
                return null;
            case "game/double": {
                u = auth(p);
                r = room(p);
                Doll d = s.doll(r.did);
                if (r.game == null || !u.uid.equals(r.player) || r.game.result != 0 || d.double_mode != 1) throw fail("当前不能加倍");
                charge(u, d.double_amount, "加倍 " + d.title);
                r.game.is_double = 1;
                return null;
            }
            case "game/follow": {
                u = auth(p);
                r = room(p);
                Doll d = s.doll(r.did);
                Game g = r.game;
                if (g == null || !g.game_id.equals(p.get("game_catch_id")) || g.result != 0 || u.uid.equals(g.uid) || d.follow_mode != 1)
                    throw fail("本局已结束");
                charge(u, d.follow_amount, "带飞 " + d.title);
                g.followers.add(u.uid);
                return null;
            }
            case "doll/record": {
                u = auth(p);
                List<Game> l = new ArrayList<>();
                for (Game g : s.games) if (g.uid.equals(u.uid) && g.result != 0) l.add(0, g);
                return page(l, p, 10);
            }
            case "doll/recent_award": {
                auth(p);
                List<Award> all = new ArrayList<>();
                for (User x : s.users) for (Award a : x.awards) if (str(p, "did").equals(a.room_id) && a.is_follow == 0) all.add(a);
                all.sort((a, b) -> Long.compare(b.create_time, a.create_time));
                List<Object> l = new ArrayList<>();
                for (Award a : all) {
                    User x = s.user(a.uid);
                    String video = "";
                    for (Game g : s.games) if (g.game_id.equals(a.game_id)) video = g.video;
                    l.add(m("id", a.id, "uid", x.uid, "avatar", x.avatar, "nickname", x.nickname, "time", time(a.create_time),
                            "create_time", String.valueOf(a.create_time), "video", video));
                }
                return page(l, p, 10);
            }
            case "doll/award_record":
                u = auth(p);
                return m("count", u.awards.size(), "lists", page(u.awards, p, 10));
            case "doll/other_award_record":
                u = s.user(str(p, "uid"));
                if (u == null) throw fail("用户不存在");
                return m("count", u.awards.size(), "lists", page(u.awards, p, 10));
            case "doll/award_details": {
                u = auth(p);
                Award a = award(u, p.get("record_id"));
                JsonObject o = GSON.toJsonTree(a).getAsJsonObject();
                o.add("doll", GSON.toJsonTree(m("title", a.title, "thumb", a.thumb, "integral", a.integral, "is_double", a.is_double)));
                o.addProperty("total_integral", a.integral * (a.is_double == 1 ? 2 : 1));
                o.addProperty("count", 1);
                return o;
            }
            case "doll/exchange": {
                u = auth(p);
                Award a = award(u, p.get("record_id"));
                if (a.receive_type != 0) throw fail("该娃娃已兑换或已申请发货");
                a.receive_type = 2; a.receive_status = 1; a.exchange_status = 1;
                s.points(u, a.integral * (a.is_double == 1 ? 2 : 1), "兑换娃娃 " + a.title, a.thumb);
                return m("integral", u.integral);
            }
            case "doll/exchange_integral": {
                u = auth(p);
                double v = toDouble(p.get("amount"));
                int coins = (int) v;
                if (coins <= 0 || coins != v) throw fail("请输入正确的娃娃币数量");
                if (u.integral < coins * s.pointsPerCoin) throw fail("积分不足");
                s.points(u, -coins * s.pointsPerCoin, "兑换娃娃币", null);
                s.coins(u, coins, "积分兑换");
                return m("money", u.money, "integral", u.integral);
            }
            case "doll/ship": {
                u = auth(p);
                Address d = null;
                for (Address a : u.addresses) if (a.is_default == 1) d = a;
                List<Object> rec = new ArrayList<>();
                for (Award a : u.awards)
                    if (a.receive_type == 0) rec.add(a.id.equals(p.get("record_id")) ? 0 : rec.size(),
                            m("id", a.id, "title", a.title, "thumb", a.thumb, "is_double", a.is_double));
                return m("default_address", d == null ? 0 : 1, "address", d == null ? null
                        : m("id", d.id, "consignee", d.consignee, "address", d.address, "mobile", d.mobile), "record", rec);
            }
            case "doll/apply_ship": {
                u = auth(p);
                Address ad = address(u, p.get("address_id"));
                List<Award> l = new ArrayList<>();
                for (String id : str(p, "id").split(",")) {
                    if (id.trim().isEmpty()) continue;
                    Award a = award(u, id.trim());
                    if (a.receive_type != 0) throw fail(a.title + " 已处理");
                    l.add(a);
                }
                if (l.isEmpty()) throw fail("请选择娃娃");
                if (!p.containsKey("pay_type")) {
                    for (Award a : l) s.ship(a, ad.id);
                    return m("id", p.get("id"));
                }
                // Without a ship_price in s.version the ship order costs 0.
                Order o = order(u, "ship", "", s.version.has("ship_price") ? s.version.get("ship_price").getAsDouble() : 0, 0, p.get("pay_type"));
                o.address_id = ad.id;
                o.ids = p.get("id");
                return payForm(o);
            }
            case "address/lists":
                return auth(p).addresses;
            case "address/add": {
                u = auth(p);
                String id = str(p, "id");
                if (str(p, "consignee").isEmpty() || str(p, "mobile").isEmpty() || str(p, "address").isEmpty()) throw fail("请填写完整的收货信息");
                boolean edit = !id.isEmpty() && !"null".equals(id);
                Address a = edit ? address(u, id) : new Address();
                if (!edit) {
                    a.id = s.nextId();
                    u.addresses.add(a);
                }
                a.consignee = p.get("consignee"); a.mobile = p.get("mobile"); a.address = p.get("address"); a.area_id = str(p, "area_id");
                a.is_default = "1".equals(p.get("is_default")) ? 1 : 0;
                if (a.is_default == 1) for (Address o : u.addresses) if (o != a) o.is_default = 0;
                return a;
            }
            case "address/delete":
                u = auth(p);
                u.addresses.remove(address(u, p.get("id")));
                return new Msg("地址删除成功", null);
            case "feedback/add": {
                u = auth(p);
                if (str(p, "content").trim().isEmpty()) throw fail("请填写反馈内容");
                Feedback f = new Feedback();
                f.uid = u.uid; f.content = p.get("content"); f.contact = p.get("contact");
                for (Map.Entry<String, byte[]> e : files.entrySet()) f.files.add(store(e.getKey(), e.getValue()));
                s.feedback.add(f);
                return null;
            }
            case "show/add": {
                u = auth(p);
                Award a = award(u, p.get("record_id"));
                Show sh = new Show();
                sh.id = s.nextId(); sh.uid = u.uid; sh.record_id = a.id; sh.did = a.did; sh.desc = str(p, "desc"); sh.create_time = State.now();
                for (Map.Entry<String, byte[]> e : files.entrySet()) sh.photos.add(store(e.getKey(), e.getValue()));
                s.shows.add(0, sh);
                a.is_show = 1;
                return null;
            }
            case "show/user_record": {
                u = auth(p);
                List<Object> l = new ArrayList<>();
                for (Show sh : s.shows) {
                    if (!sh.uid.equals(u.uid)) continue;
                    Doll d = s.doll(sh.did);
                    l.add(m("did", sh.did, "desc", sh.desc, "create_time", sh.create_time, "doll_name", d == null ? "" : d.title,
                            "doll_thumb", d == null ? "" : d.thumb, "photoInfo", sh.photos, "status", sh.status));
                }
                return m("list", page(l, p, 10));
            }
            case "show/doll_record": {
                auth(p);
                List<Object> l = new ArrayList<>();
                for (Show sh : s.shows) {
                    if (!sh.did.equals(p.get("did"))) continue;
                    User x = s.user(sh.uid);
                    l.add(m("id", sh.id, "uid", x.uid, "nickname", x.nickname, "avatar", base + "/" + x.avatar, "record_id", sh.record_id,
                            "create_time", time(sh.create_time), "did", sh.did, "desc", sh.desc, "status", String.valueOf(sh.status), "photoInfo", sh.photos));
                }
                return m("total", String.valueOf(l.size()), "list", page(l, p, 10));
            }
            case "message/message_lists":
                return m("list", page(auth(p).messages, p, 10));
            case "message/new_message": {
                String has = "0";
                for (Message x : auth(p).messages) if ("0".equals(x.status)) has = "1";
                return m("has_new", has);
            }
            case "message/read_msg":
                for (Message x : auth(p).messages) x.status = "1";
                return null;
            default:
                throw fail("接口不存在: " + path);
        }
    }

    private User auth(Map<String, String> p) {
        User u = s.user(str(p, "uid"));
        if (u == null || !u.sign.equals(p.get("sign"))) throw fail("登录签名不正确");
        return u;
    }

    private Object login(User u) {
        long now = State.now();
        Object o = m("uid", u.uid, "nickname", u.nickname, "sign", u.sign, "mobile", u.mobile, "number", u.number, "now_time", now,
                "expire_time", now + 30 * 86400L, "item_id", !"1".equals(u.registe_popup) || s.rooms.isEmpty() ? "" : s.rooms.get(0).id, "registe_popup", u.registe_popup);
        u.registe_popup = "0";
        return o;
    }

    private Room room(Map<String, String> p) {
        Room r = s.room(str(p, "did"));
        if (r == null) throw fail("房间不存在");
        return r;
    }

    private Award award(User u, String id) {
        for (Award a : u.awards) if (a.id.equals(id)) return a;
        throw fail("娃娃记录不存在");
    }

    private Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw fail("收货地址不存在");
    }

    private void charge(User u, int amount, String info) {
        if (u.money < amount) throw new Fail(1001, "余额不足");
        s.coins(u, -amount, info);
    }

    /** Charges the doll's price and begins a game with the claw at (0,0). */
    private Object start(User u, Room r) {
        Doll d = s.doll(r.did);
        charge(u, d.spend, "游戏消耗 " + d.title);
        Game g = new Game();
        g.id = g.game_id = s.nextId(); g.uid = u.uid; g.room_id = r.id; g.did = d.id; g.item_id = r.item_id;
        g.title = d.title; g.thumb = d.thumb; g.create_time = State.now();
        g.video = "video/" + g.game_id + ".mp4"; // the machine's camera records each game
        s.games.add(g);
        r.game = g; r.player = u.uid; r.x = r.y = 0;
        if (d.follow_mode == 1) socket.follow(r, u, g);
        return m("money", String.valueOf(u.money), "game_id", g.game_id);
    }

    /** Ends a game that never grabbed as a miss. */
    private void finish(Game g) {
        if (g == null || g.result != 0) return;
        g.result = 2;
        socket.followResult(g);
    }

    private Order order(User u, String kind, String cid, double amount, int money, String payType) {
        if (!Arrays.asList("1", "2", "6").contains(payType)) throw fail("不支持的支付方式");
        Order o = new Order();
        o.id = s.nextId(); o.uid = u.uid; o.kind = kind; o.cid = cid; o.amount = amount; o.money = money; o.pay_type = payType; o.create_time = State.now();
        s.orders.add(o);
        return o;
    }

    /** What the app hands its pay channel; the order stays unpaid. */
    private Object payForm(Order o) {
        // Fields are built from the order id, with fixed appid and partnerid values and sign
        // "unsigned"; no pay provider is contacted.
        if ("1".equals(o.pay_type)) return m("pay_type", 1, "request_var", "out_trade_no=" + o.id + "&total_amount=" + o.amount);
        if ("2".equals(o.pay_type))
            return m("parameters", m("appid", "standin", "partnerid", "standin", "prepayid", "prepay" + o.id, "noncestr", "n" + o.id,
                    "timestamp", String.valueOf(o.create_time), "sign", "unsigned"));
        return m("url", base + "/h5pay/" + o.id);
    }

    private String store(String name, byte[] bytes) {
        String path = "upload/" + s.nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        s.files.put(path, bytes);
        return path;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p, int limit) {
        int lim = Math.max(1, toInt(p.get("limit"), limit)), from = Math.min(all.size(), (Math.max(1, toInt(p.get("page"), 1)) - 1) * lim);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + lim)));
    }

    static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static int toInt(String v, int def) {
        try {
            return (int) Double.parseDouble(v);
        } catch (Exception e) {
            return def;
        }
    }

    static double toDouble(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
