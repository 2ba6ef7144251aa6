// The local server's in-memory state (accounts, sessions, profiles, follows, blocks, messages, gold and its ledger,
// gifts, calls, videos, orders, uploads) and the rules that change it; HttpApi and ImServer call it under its lock.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;

/**
 * Holds the local server's accounts, conversations, calls, gold ledger, catalogue and uploads in
 * memory. Its mutating methods are synchronized on the State instance, and ImServer also locks the
 * same object when it touches users. The constructor seeds languages, gifts, gold and premium
 * packs, wheel prizes with generated PNG icons, the customer-service user and settings.seedHosts
 * hosts. changeGold books a ledger row and pushes the new balance over IM. callCommand moves a
 * call from RINGING through ACCEPTED and STARTED to ENDED. tick bills started calls each minute
 * and ends stale ones, and endCall writes a call record for each side only once.
 */
public class State {

    public static final int PAGE_SIZE = 20;

    /** ledger act types */
    public static final int ACT_RECHARGE = 1, ACT_CALL = 2, ACT_GIFT = 3, ACT_REWARD = 4, ACT_PREMIUM = 5, ACT_VIDEO = 6;
    /** ledger actions */
    public static final int IN = 1, OUT = 2;

    public final Settings settings;
    public ImServer im;
    public final Random random = new SecureRandom();

    public int nextUserNo = 1;
    public int nextRecordId = 1;
    public int nextVideoId = 1;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, User> usersByRid = new HashMap<>();
    /** "google:<email or token>", "facebook:<mail or token>", "phone:<number>" -> user */
    public final Map<String, User> accounts = new HashMap<>();
    /** SMS codes that would have been sent: "login:<phone>" / "bind:<phone>" -> code */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** owner uid -> peer uid -> conversation */
    public final Map<String, Map<String, Conv>> convs = new HashMap<>();
    public final Map<String, Call> calls = new LinkedHashMap<>();
    public final List<CallRecord> callRecords = new ArrayList<>();
    public final List<Ledger> ledger = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Premium> premiums = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Google Play order ids already credited */
    public final Set<String> googleOrders = new HashSet<>();
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final List<Official> officials = new ArrayList<>();
    public final Map<String, Upload> uploads = new HashMap<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> evaluations = new ArrayList<>();
    public final List<JsonObject> clientLogs = new ArrayList<>();
    /** hosts waiting in the random call (their quick match), to be matched with men who take random calls */
    public final Set<String> randomCallWaiting = new LinkedHashSet<>();
    /** lang_id -> lang_name */
    public final Map<String, String> languages = new LinkedHashMap<>();
    public final List<Prize> prizes = new ArrayList<>();
    public User service;

    public static class User {
        public String uid;
        public int rid;
        public String name = "";
        public String head = "";
        public String desc = "";
        public String country = "";
        public String city = "";
        public String birthday = "";
        public String phone = "";
        public String email = "";
        public String password;
        /** 1 male, 2 female (host) */
        public int gender = 1;
        public int gold;
        /** gold earned as a host */
        public int income;
        public long premiumStart, premiumEnd;
        public int vipLevel;
        public long vipStart, vipEnd;
        public int acceptTalk = 1, acceptVoice = 1, randomCall = 1;
        public String translateId = "en";
        public List<String> banner = new ArrayList<>();
        public String session;
        public boolean profileDone;
        public int rechargedTotal;
        public int todayCharge;
        public String todayChargeDay = "";
        public String pushToken = "";
        public String device = "";
        public String referrer = "";
        public String channel = "";
        /** status reported by heartbeats (1 idle, 3 waiting for a call, 4 in a call) */
        public int userStatus = 1;
        public int scene = -1;
        public long created;
        public long lastSeen;
        public JsonObject reply;
        public String lastSignDay = "";
        public int totalDay;
        public int wheelCount;
        public String dailyVideoDay = "";
        public int hostLevel;
        public int callPrice;
        public int exposures;
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        public final Map<Integer, Integer> backpack = new LinkedHashMap<>();
        public final Map<Integer, Integer> giftsReceived = new LinkedHashMap<>();
        public final Set<String> paidVideos = new HashSet<>();
        /** call records from this id on are not yet seen (GET /chat/record) */
        public int callsSeen;
        /** official notices from this index of officials on are not yet seen (GET /official/list) */
        public int officialsSeen;

        public int giftsCount() {
            int n = 0;
            for (int c : giftsReceived.values()) {
                n += c;
            }
            return n;
        }

        public boolean isPremium() {
            return premiumEnd > System.currentTimeMillis();
        }

        public boolean isVip() {
            return vipLevel > 0 && vipEnd > System.currentTimeMillis();
        }
    }

    public static class Msg {
        public String mid;
        public String from, to;
        public int type;
        public String body;
        public JsonObject info;
        public long time;
        /** as the app's msgstatus: 0 delivered (a stored message was) */
        public int status;
    }

    public static class Conv {
        public String peer;
        public final List<Msg> msgs = new ArrayList<>();
        public int unread;
        public int top;
    }

    public static class Call {
        public String cid;
        public String caller, callee;
        /** 0 video, 1 voice */
        public int type;
        /** 0 Zego, 1 Agora */
        public int channel = 1;
        public int price;
        public int fromType;
        public String indexId;
        /** RINGING, ACCEPTED, STARTED, ENDED */
        public String state = "RINGING";
        public long created, accepted, started, ended;
        public int chargedMinutes;
        public int endReason;
        public String endedBy;

        public String peerOf(String uid) {
            return uid.equals(caller) ? callee : caller;
        }

        public boolean live() {
            return !"ENDED".equals(state);
        }
    }

    public static class CallRecord {
        public int recordId;
        public String owner, peer;
        public long ctime;
        /** 1 = owner called, 2 = owner was called */
        public int whoCall;
        /** 1 talked, 2 not answered, 3 refused, 4 cancelled */
        public int status;
        public int seconds;
    }

    public static class Ledger {
        public int recordId;
        public String uid;
        public int actType;
        public String title;
        public int action;
        public int change;
        public long ctime;
        public String aid = "";
        public String desc = "";
        public int rid;
    }

    public static class Gift {
        public int rid;
        public String name, gname;
        public int price;
        public int type;
        public int position;
    }

    public static class Goods {
        public String pid, sku, currency, price;
        public int gold, rewardGold;
    }

    public static class Premium {
        public String pid;
        public int days, gold, reward;
    }

    public static class Order {
        public String orderId, uid, pid, channel, currency, amount;
        public int gold;
        public boolean paid, credited;
        public long created;
    }

    public static class Video {
        public String vid;
        public int id;
        public String aid, url, image = "";
        public int status = 1;
        public int price;
        public boolean daily;
        public long created;
        public final Set<String> likes = new HashSet<>();
    }

    public static class Official {
        /** null = for everybody */
        public String uid;
        public String title, body, url = "", picture = "";
        public long time;
    }

    public static class Upload {
        public byte[] data;
        public String contentType;
        public long time;
    }

    public static class Prize {
        public int id, gold;
        public String prize, icon;
    }

    public State(Settings settings) {
        this.settings = settings;
        String[][] langs = {{"en", "English"}, {"es", "Español"}, {"pt", "Português"}, {"ar", "العربية"}, {"hi", "हिन्दी"},
                {"id", "Bahasa Indonesia"}, {"tr", "Türkçe"}, {"fr", "Français"}, {"ru", "Русский"}, {"vi", "Tiếng Việt"}};
        for (String[] l : langs) {
            languages.put(l[0], l[1]);
        }
        String[] giftNames = {"rose", "heart", "kiss", "ring", "car", "castle"};
        int[] giftPrices = {10, 30, 60, 199, 520, 1314};
        for (int i = 0; i < giftNames.length; i++) {
            Gift g = new Gift();
            g.rid = i + 1;
            g.gname = giftNames[i];
            g.name = Character.toUpperCase(giftNames[i].charAt(0)) + giftNames[i].substring(1);
            g.price = giftPrices[i];
            g.position = i;
            gifts.add(g);
        }
        int[][] goldPacks = {{60, 0, 99}, {300, 30, 499}, {980, 120, 1499}, {2000, 300, 2999}, {5000, 1000, 6999}};
        for (int[] p : goldPacks) {
            Goods g = new Goods();
            g.gold = p[0];
            g.rewardGold = p[1];
            g.pid = "gold_" + p[0];
            g.sku = "com.velsavan.yalo.gold" + p[0];
            g.currency = "USD";
            g.price = String.format(Locale.ENGLISH, "%.2f", p[2] / 100.0);
            goods.add(g);
        }
        int[][] premiumPacks = {{7, 300, 30}, {30, 1000, 150}, {90, 2500, 500}};
        for (int[] p : premiumPacks) {
            Premium pr = new Premium();
            pr.days = p[0];
            pr.gold = p[1];
            pr.reward = p[2];
            pr.pid = "premium_" + p[0];
            premiums.add(pr);
        }
        int[] prizeGold = {5, 10, 20, 50, 100, 0};
        for (int i = 0; i < prizeGold.length; i++) {
            Prize p = new Prize();
            p.id = i + 1;
            p.gold = prizeGold[i];
            // the app reads a gold prize as a plain number (a gift prize comes with its box)
            p.prize = prizeGold[i] > 0 ? String.valueOf(prizeGold[i]) : "gift";
            prizes.add(p);
            // the wheel's prize pictures, served from /upload/prize/<id>.png
            Upload icon = new Upload();
            icon.data = iconPng(0xFF000000 | (0x30 * (i + 1)) << 16 | 0xC000);
            icon.contentType = "image/png";
            uploads.put("prize/" + p.id + ".png", icon);
        }
        service = newUser("Customer Service", 2);
        service.profileDone = true;
        service.acceptTalk = 0;
        service.acceptVoice = 0;
        service.randomCall = 0;
        for (int i = 1; i <= settings.seedHosts; i++) {
            User h = newUser("Host " + i, 2);
            h.profileDone = true;
            h.birthday = "2000-01-01";
            // unless the setting names another, the first host is the Santa, with the video that her page plays
            if (i == 1 && settings.santaHost.isEmpty()) {
                settings.santaHost = h.uid;
                addVideo(h, "video/santa.mp4", false);
            }
        }
    }

    // ------------------------------------------------------------------ users and sessions

    public synchronized User newUser(String name, int gender) {
        int no = nextUserNo++;
        User u = new User();
        u.uid = String.valueOf(10000000 + no);
        u.rid = 100000 + no;
        u.name = name == null || name.isEmpty() ? "User" + u.rid : name;
        u.gender = gender;
        u.gold = settings.newUserGold;
        u.password = randomDigits(6);
        u.created = System.currentTimeMillis();
        u.callPrice = settings.callPrice;
        users.put(u.uid, u);
        usersByRid.put(u.rid, u);
        if (settings.newUserGold > 0) {
            addLedger(u, ACT_REWARD, "new user reward", IN, settings.newUserGold, "", "", 0);
        }
        Official o = new Official();
        o.uid = u.uid;
        o.title = "Welcome";
        o.body = "Welcome, " + u.name + ". Your ID is " + u.rid + ".";
        o.time = u.created;
        officials.add(o);
        return u;
    }

    /** a new session replaces the old one; an IM connection of the old session is kicked out */
    public synchronized String newSession(User u) {
        String old = u.session;
        u.session = randomHex(16);
        if (old != null && im != null) {
            im.kickOut(u.uid, 1, "logged in on another device");
        }
        return u.session;
    }

    public synchronized User userBySession(String uid, String session) {
        User u = uid == null ? null : users.get(uid);
        if (u == null || session == null || u.session == null || !u.session.equals(session)) {
            return null;
        }
        return u;
    }

    public synchronized User user(String uidOrRid) {
        if (uidOrRid == null) {
            return null;
        }
        User u = users.get(uidOrRid);
        if (u == null) {
            try {
                u = usersByRid.get(Integer.parseInt(uidOrRid.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return u;
    }

    public boolean online(User u) {
        return im != null && im.isOnline(u.uid);
    }

    /** 0 offline, 1 online, 2 busy (in a call) */
    public synchronized int status(User u) {
        if (!online(u)) {
            return 0;
        }
        return liveCall(u.uid) != null || u.userStatus >= 3 ? 2 : 1;
    }

    /** a new video of u, at url (a path on this server or a full URL) */
    public Video addVideo(User u, String url, boolean daily) {
        Video v = new Video();
        v.id = nextVideoId++;
        v.vid = "v" + v.id;
        v.aid = u.uid;
        v.url = headUrl(url);
        v.daily = daily;
        v.created = System.currentTimeMillis();
        videos.put(v.vid, v);
        return v;
    }

    public String headUrl(String head) {
        if (head == null || head.isEmpty() || head.startsWith("http://") || head.startsWith("https://")) {
            return head == null ? "" : head;
        }
        return "http://" + settings.host + ":" + settings.httpPort + "/upload/" + (head.startsWith("/") ? head.substring(1) : head);
    }

    public static int age(String birthday) {
        try {
            Date b = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthday);
            long years = (System.currentTimeMillis() - b.getTime()) / (365L * 24 * 3600 * 1000 + 6 * 3600 * 1000);
            return (int) years;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean blocks(User a, User b) {
        return a.blocked.contains(b.uid);
    }

    // ------------------------------------------------------------------ gold

    public synchronized Ledger addLedger(User u, int actType, String title, int action, int change, String aid, String desc, int rid) {
        Ledger l = new Ledger();
        l.recordId = nextRecordId++;
        l.uid = u.uid;
        l.actType = actType;
        l.title = title;
        l.action = action;
        l.change = change;
        l.ctime = System.currentTimeMillis() / 1000;
        l.aid = aid == null ? "" : aid;
        l.desc = desc == null ? "" : desc;
        l.rid = rid;
        ledger.add(l);
        return l;
    }

    /** changes a balance, books it and tells the user's app (IM 1026); reason 1 = applies to a call in progress */
    public synchronized void changeGold(User u, int change, int actType, String title, String aid, String desc, int rid, int reason) {
        u.gold += change;
        if (change != 0) {
            addLedger(u, actType, title, change > 0 ? IN : OUT, Math.abs(change), aid, desc, rid);
        }
        if (im != null) {
            im.push(u.uid, MessageType.REC_UPDATE_MONEY.getMsgType(), ChatMessageProto.GoldUpdate.newBuilder()
                    .setChangeGold(change).setGold(u.gold).setReason(reason).build().toByteArray());
        }
    }

    public synchronized void recharge(User u, int gold, String title, String desc) {
        String today = today();
        if (!today.equals(u.todayChargeDay)) {
            u.todayChargeDay = today;
            u.todayCharge = 0;
        }
        u.todayCharge += gold;
        u.rechargedTotal += gold;
        changeGold(u, gold, ACT_RECHARGE, title, "", desc, 0, 2);
    }

    // ------------------------------------------------------------------ messages

    public synchronized Conv conv(String owner, String peer) {
        Map<String, Conv> m = convs.get(owner);
        if (m == null) {
            m = new LinkedHashMap<>();
            convs.put(owner, m);
        }
        Conv c = m.get(peer);
        if (c == null) {
            c = new Conv();
            c.peer = peer;
            m.put(peer, c);
        }
        return c;
    }

    /**
     * Stores a message in both conversations and pushes it (IM 1008) to the receiver's app, unless the receiver
     * blocks the sender. Returns false when blocked.
     */
    public synchronized boolean deliver(User from, User to, Msg m) {
        if (blocks(to, from)) {
            return false;
        }
        conv(from.uid, to.uid).msgs.add(m);
        Conv tc = conv(to.uid, from.uid);
        tc.msgs.add(m);
        tc.unread++;
        pushChat(from, to, m.type, m.body, 0, m.mid, m.time, m.info);
        return true;
    }

    public synchronized void pushChat(User from, User to, int contentType, String body, int type, String mid, long timeMs, JsonObject info) {
        if (im == null) {
            return;
        }
        // a voice's length is msg_info.time (seconds, a string like the IM field)
        String duration = info != null && info.has("time") && !info.get("time").isJsonNull() ? info.get("time").getAsString()
                : info != null && info.has("duration") && !info.get("duration").isJsonNull() ? info.get("duration").getAsString() : "";
        im.push(to.uid, MessageType.RECV_SINGLE_CHAT.getMsgType(), ChatMessageProto.ChatMessage.newBuilder()
                .setMsgContentType(contentType)
                .setMsg(body == null ? "" : body)
                .setType(type)
                .setAid(from.uid)
                .setHead(headUrl(from.head))
                .setName(from.name)
                .setDuration(duration)
                .setFollowed(to.following.contains(from.uid))
                .setMid(mid == null ? "" : mid)
                .setTimestamp((int) (timeMs / 1000))
                .setDevice(1)
                .setVipLevel(from.isVip() ? from.vipLevel : 0)
                .build().toByteArray());
    }

    public synchronized Msg newMsg(User from, User to, int type, String body, JsonObject info, String mid) {
        Msg m = new Msg();
        m.mid = mid == null || mid.isEmpty() ? randomHex(12) : mid;
        m.from = from.uid;
        m.to = to.uid;
        m.type = type;
        m.body = body == null ? "" : body;
        m.info = info;
        m.time = System.currentTimeMillis();
        return m;
    }

    /** the receiver's auto reply, sent once a day to each sender while the receiver is offline */
    public synchronized void autoReply(User from, User to) {
        if (to.reply == null || online(to)) {
            return;
        }
        String text = to.reply.has("content_a") ? to.reply.get("content_a").getAsString() : "";
        if (text.isEmpty()) {
            return;
        }
        String key = "autoreply:" + from.uid + ":" + today();
        Conv c = conv(to.uid, from.uid);
        for (Msg m : c.msgs) {
            if (key.equals(m.mid)) {
                return;
            }
        }
        Msg m = newMsg(to, from, MessageType.MsgContentType.TEXT.getMsgContentType(), text, null, key);
        deliver(to, from, m);
    }

    // ------------------------------------------------------------------ calls

    public synchronized Call liveCall(String uid) {
        for (Call c : calls.values()) {
            if (c.live() && (uid.equals(c.caller) || uid.equals(c.callee))) {
                return c;
            }
        }
        return null;
    }

    /** the caller's /chat/start: pushes the call request (IM 1014) to the callee */
    public synchronized Call startCall(User caller, User callee, int type, String indexId, int fromType) {
        Call c = new Call();
        c.cid = "c" + System.currentTimeMillis() + randomDigits(4);
        c.caller = caller.uid;
        c.callee = callee.uid;
        c.type = type;
        c.channel = settings.callChannel;
        // a host's quick-match call (from type 2) is paid by the man she calls, at her price
        User host = fromType == 2 ? caller : callee;
        c.price = host.gender == 2 ? host.callPrice : 0;
        c.fromType = fromType;
        c.indexId = indexId;
        c.created = System.currentTimeMillis();
        calls.put(c.cid, c);
        randomCallWaiting.remove(caller.uid);
        if (im != null) {
            im.push(callee.uid, MessageType.RECV_VIDEO_CHAT_REQUEST.getMsgType(), ChatMessageProto.CallInfo.newBuilder()
                    .setAid(caller.uid)
                    .setChannel(c.channel)
                    .setName(caller.name)
                    .setCid(c.cid)
                    .setHead(headUrl(caller.head))
                    .setCallType(type)
                    .setTimestamp((int) (c.created / 1000))
                    .setFromType(fromType)
                    .setPrice(c.price)
                    .setFakeCall(false)
                    .setSvipFreeTime(0)
                    .build().toByteArray());
        }
        return c;
    }

    /**
     * A call command from one side (IM 1009): updates the call and forwards it to the other side (IM 1010).
     * 1 call started, 2 end (reason), 3 accept, 4/5 video on/off, 6 speaker, 7 hang up.
     */
    public synchronized void callCommand(User from, ChatMessageProto.ActionNotice notice) {
        Call c = calls.get(notice.getCid());
        String peer = notice.getAid();
        if (c != null && (from.uid.equals(c.caller) || from.uid.equals(c.callee))) {
            peer = c.peerOf(from.uid);
            int action = notice.getAction();
            if (action == 3 && "RINGING".equals(c.state)) {
                c.state = "ACCEPTED";
                c.accepted = System.currentTimeMillis();
            } else if (action == 1 && !"STARTED".equals(c.state) && c.live()) {
                c.state = "STARTED";
                c.started = System.currentTimeMillis();
                chargeMinute(c);
            } else if (action == 2 || action == 7) {
                endCall(c, from.uid, notice.getReason(), false);
            }
        }
        if (peer != null && !peer.isEmpty() && im != null) {
            forwardCommand(from.uid, peer, notice.getAction(), notice.getCid(), notice.getReason());
        }
    }

    public long lastCommandStamp;

    /** IM 1010 to uid; the timestamp is unique per command, the client drops repeats by it */
    public synchronized void forwardCommand(String fromUid, String toUid, int action, String cid, int reason) {
        long stamp = Math.max(System.currentTimeMillis(), lastCommandStamp + 1);
        lastCommandStamp = stamp;
        im.push(toUid, MessageType.RECV_VIDEO_CHAT_COMMAND.getMsgType(), ChatMessageProto.ActionNotice.newBuilder()
                .setAction(action).setCid(cid == null ? "" : cid).setAid(fromUid).setReason(reason).setTimestamp(stamp)
                .build().toByteArray());
    }

    /**
     * charges the paying side (the caller, or the callee of a from-type-2 call) one minute of a started call and pays
     * the host her share; ends the call when the gold runs out
     */
    public synchronized void chargeMinute(Call c) {
        boolean hostCalled = c.fromType == 2;
        User caller = users.get(hostCalled ? c.callee : c.caller), callee = users.get(hostCalled ? c.caller : c.callee);
        if (c.price <= 0 || caller == null || callee == null) {
            c.chargedMinutes++;
            return;
        }
        if (caller.gold < c.price) {
            endCall(c, null, 3, true);
            return;
        }
        c.chargedMinutes++;
        changeGold(caller, -c.price, ACT_CALL, "video chat", callee.uid, c.cid, 0, 1);
        int share = c.price * settings.hostSharePercent / 100;
        if (share > 0) {
            callee.income += share;
            changeGold(callee, share, ACT_CALL, "video chat income", caller.uid, c.cid, 0, 1);
        }
    }

    /**
     * Ends a call once: call records for both sides; when the server ends it (no gold, a side gone), both sides get
     * the end command.
     */
    public synchronized void endCall(Call c, String by, int reason, boolean tellBoth) {
        if (!c.live()) {
            return;
        }
        String prev = c.state;
        c.state = "ENDED";
        c.ended = System.currentTimeMillis();
        c.endReason = reason;
        c.endedBy = by;
        int seconds = c.started > 0 ? (int) ((c.ended - c.started) / 1000) : 0;
        int status = "STARTED".equals(prev) ? 1 : (by != null && by.equals(c.callee)) ? 3 : (by != null && by.equals(c.caller)) ? 4 : 2;
        addCallRecord(c.caller, c.callee, c.created, 1, status, seconds);
        addCallRecord(c.callee, c.caller, c.created, 2, status, seconds);
        if (tellBoth && im != null) {
            forwardCommand(c.callee, c.caller, 2, c.cid, reason);
            forwardCommand(c.caller, c.callee, 2, c.cid, reason);
        }
    }

    public synchronized void addCallRecord(String owner, String peer, long time, int whoCall, int status, int seconds) {
        CallRecord r = new CallRecord();
        r.recordId = nextRecordId++;
        r.owner = owner;
        r.peer = peer;
        r.ctime = time / 1000;
        r.whoCall = whoCall;
        r.status = status;
        r.seconds = seconds;
        callRecords.add(r);
    }

    /**
     * Once a second: bills started calls per minute, ends calls that rang unanswered for 60 s or whose side has been
     * offline for 60 s.
     */
    public synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Call c : new ArrayList<>(calls.values())) {
            if (!c.live()) {
                continue;
            }
            if ("STARTED".equals(c.state) && (now - c.started) / 60000 >= c.chargedMinutes) {
                chargeMinute(c);
            }
            if (!c.live()) {
                continue;
            }
            if (!"STARTED".equals(c.state) && now - c.created > 60000) {
                endCall(c, null, 3, true);
                continue;
            }
            for (String uid : new String[]{c.caller, c.callee}) {
                User u = users.get(uid);
                if (u != null && !online(u) && now - u.lastSeen > 60000 && now - c.created > 60000) {
                    endCall(c, uid, 3, true);
                    break;
                }
            }
        }
    }

    // ------------------------------------------------------------------ random call (a host's quick match)

    /**
     * an online, free host that is not blocked either way (with randomOnly: one that takes random calls); for a host, a
     * man
     */
    public synchronized User freeHost(User forUser, String after, boolean randomOnly) {
        List<User> hosts = new ArrayList<>();
        int gender = forUser != null && forUser.gender == 2 ? 1 : 2;
        for (User h : users.values()) {
            if (h.gender == gender && h != service && !h.uid.equals(forUser == null ? "" : forUser.uid) && status(h) == 1
                    && (!randomOnly || h.randomCall == 1)
                    && (forUser == null || (!blocks(h, forUser) && !blocks(forUser, h)))) {
                hosts.add(h);
            }
        }
        if (hosts.isEmpty()) {
            return null;
        }
        if (after != null && !after.isEmpty()) {
            for (int i = 0; i < hosts.size(); i++) {
                if (hosts.get(i).uid.equals(after)) {
                    return hosts.get((i + 1) % hosts.size());
                }
            }
        }
        return hosts.get(random.nextInt(hosts.size()));
    }

    /** pairs waiting hosts with free men who take random calls: IM 1022 to the host */
    public synchronized void matchRandomCalls() {
        if (im == null) {
            return;
        }
        for (String uid : new ArrayList<>(randomCallWaiting)) {
            User u = users.get(uid);
            if (u == null || !online(u)) {
                randomCallWaiting.remove(uid);
                continue;
            }
            User h = freeHost(u, null, true);
            if (h == null) {
                continue;
            }
            randomCallWaiting.remove(uid);
            im.push(uid, MessageType.RECV_MATCH_VIDEO_CHAT_REQUEST.getMsgType(), ChatMessageProto.Record.newBuilder()
                    .setAid(h.uid).setHead(headUrl(h.head)).setRid(h.rid).setName(h.name)
                    .setTimestamp(System.currentTimeMillis() / 1000).build().toByteArray());
        }
    }

    // ------------------------------------------------------------------ helpers

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    public String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** a 64x64 PNG of one colour */
    public static byte[] iconPng(int argb) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    image.setRGB(x, y, argb);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder s = new StringBuilder();
            for (byte x : d) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> page(List<T> all, int page) {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    public static boolean hasNext(List<?> all, int page) {
        return Math.max(page, 1) * PAGE_SIZE < all.size();
    }

    public static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    public static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }
}
