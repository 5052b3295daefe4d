// Stand-in for the app's servers: the routes and what each does to the in-memory state, with the
// JSON shapes that the app's models read (the union of keys where two models read one answer).
package standin;

import static standin.Store.arr;
import static standin.Store.l;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.StandInServer.Fail;
import standin.StandInServer.Raw;
import standin.StandInServer.Req;

final class Routes {
    static final String[] TYPES = {"post", "activity", "vote", "crowdfund", "interaction"};
    private static final long DAY = 86400_000L;
    private final StandInServer srv;
    private final Store S;
    private final Random random = new Random();

    private Routes(StandInServer srv) {
        this.srv = srv;
        this.S = srv.store;
    }

    static void install(StandInServer srv) {
        new Routes(srv).register();
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v == null ? JsonNull.INSTANCE : StandInServer.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray jarr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static List<String> ids(JsonObject body, String key) {
        List<String> out = new ArrayList<>();
        arr(body, key).forEach(e -> out.add(e.getAsString()));
        return out;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Comparator<JsonObject> newest() {
        return Comparator.comparingLong((JsonObject o) -> l(o, "create_time")).reversed();
    }

    /** A page of a list: cursor nt = offset of the next item; count and total = size of the whole list. */
    static JsonObject page(Req r, List<? extends JsonElement> all) {
        int ps = Math.max(1, r.qi("ps", 20));
        int from = Math.min(Math.max(0, r.qi("nt", 0)), all.size());
        List<? extends JsonElement> sub = all.subList(from, Math.min(from + ps, all.size()));
        return obj("list", jarr(sub), "count", all.size(), "total", all.size(), "nt", String.valueOf(from + sub.size()),
                "pt", String.valueOf(from), "page_no", from / ps + 1, "page_size", ps,
                "page_count", (all.size() + ps - 1) / ps);
    }

    /** Every item in one page, for lists whose URL leaves the cursor no place of its own. */
    static JsonObject whole(List<? extends JsonElement> all) {
        return obj("list", jarr(all), "count", all.size(), "total", all.size(), "nt", String.valueOf(all.size()));
    }

    static int typeOf(String type) {
        int i = Arrays.asList(TYPES).indexOf(type.equals("croundfund") ? "crowdfund" : type);
        return Math.max(i, 0);
    }

    static String tail(String ref) {
        return ref.substring(ref.lastIndexOf('_') + 1);
    }

    JsonObject user(String uid) {
        return S.get("users", "uid", uid);
    }

    static String uid(JsonObject u) {
        return u == null ? "" : s(u, "uid");
    }

    /** The caller, who must be the user named in the path. */
    JsonObject self(Req r, String uid) {
        JsonObject me = r.me();
        if (!uid(me).equals(uid)) {
            throw new Fail(403, "not allowed");
        }
        return me;
    }

    boolean follows(String a, String b) {
        return S.count("follows", "from", a, "to", b) > 0;
    }

    int rel(JsonObject viewer, String uid) {
        String v = uid(viewer);
        return follows(v, uid) ? (follows(uid, v) ? 2 : 1) : 0;
    }

    /** The user object with the keys of both of the app's user models. */
    JsonObject uv(String uid, JsonObject viewer) {
        JsonObject u = user(uid);
        if (u == null) {
            return obj("user_id", uid, "uid", uid);
        }
        String birthday = s(u, "birthday");
        int age = birthday.length() >= 4 ? LocalDate.now().getYear() - Integer.parseInt(birthday.substring(0, 4)) : 0;
        boolean vip = S.find("clubbers", "uid", uid).anyMatch(c -> l(c, "expire_time") > now());
        return obj("user_id", uid, "uid", uid, "nick_name", s(u, "nickname"), "nickname", s(u, "nickname"),
                "username", s(u, "username"), "mobile", s(u, "username"), "avatar", s(u, "avatar"),
                "gender", l(u, "gender"), "intro", s(u, "intro"), "birthday", birthday, "age", age,
                "addr", s(u, "addr"), "starSign", "", "realname", s(u, "realname"),
                // role as the main version's UserBean/SpecificItem read it: bit 0 VIP, bit 1 star
                "role", (vip ? 1 : 0) | (l(u, "role") == 100 ? 2 : 0),
                "admin", 0, "type", 0, "relation", rel(viewer, uid), "regTime", l(u, "create_time"),
                "cyvalia", uid, "vip", vip ? 1 : 0);
    }

    JsonObject circle(String cid) {
        JsonObject c = S.get("circles", "circle_id", cid);
        if (c == null) {
            throw new Fail(404, "no such circle");
        }
        return c;
    }

    boolean member(String cid, String uid) {
        return S.count("members", "cid", cid, "uid", uid) > 0;
    }

    boolean isStar(JsonObject c, String uid) {
        return arr(c, "stars").contains(new JsonPrimitive(uid));
    }

    /** 100 big manager (the circle's stars too), 200 small manager, 0 none. */
    int admin(String cid, String uid) {
        JsonObject c = circle(cid);
        JsonObject a = c.getAsJsonObject("admins");
        return isStar(c, uid) ? 100 : a != null && a.has(uid) ? a.get(uid).getAsInt() : 0;
    }

    void manager(Req r, String cid) {
        if (admin(cid, uid(r.me())) == 0) {
            throw new Fail(403, "no permission");
        }
    }

    JsonObject cv(JsonObject c, JsonObject viewer) {
        JsonObject o = c.deepCopy();
        o.remove("admins");
        String cid = s(c, "circle_id");
        JsonArray stars = new JsonArray();
        arr(c, "stars").forEach(st -> stars.add(uv(st.getAsString(), viewer)));
        o.add("stars", stars);
        long topicCt = S.find("topics", "cid", cid).filter(t -> l(t, "del") == 0).count();
        o.addProperty("follow_ct", S.count("members", "cid", cid));
        o.addProperty("topic_ct", topicCt);
        o.addProperty("topic_nct", topicCt);
        o.addProperty("relation", member(cid, uid(viewer)) ? 1 : 0);
        for (String k : new String[]{"topic_unct", "topic_cnct", "star_unct", "readonly"}) {
            o.addProperty(k, l(c, k));
        }
        for (String k : new String[]{"content_enable", "media_enable", "club_enable"}) {
            o.addProperty(k, c.has(k) ? l(c, k) : 1);
        }
        o.addProperty("content_link_id", s(c, "content_link_id"));
        o.addProperty("object", s(c, "object"));
        return o;
    }

    JsonObject topic(String id) {
        JsonObject t = S.get("topics", "topic_id", id);
        if (t == null) {
            throw new Fail(404, "no such topic");
        }
        return t;
    }

    static String ref(JsonObject t) {
        return TYPES[(int) l(t, "type")] + "_" + s(t, "topic_id");
    }

    List<JsonObject> topics(Predicate<JsonObject> f) {
        return S.all("topics").stream().filter(t -> l(t, "del") == 0).filter(f).sorted(newest())
                .collect(Collectors.toList());
    }

    boolean starPost(JsonObject t) {
        return isStar(circle(s(t, "cid")), s(t, "uid"));
    }

    long ups(String ref) {
        return S.count("ups", "ref", ref);
    }

    int upped(String ref, JsonObject viewer) {
        return S.count("ups", "ref", ref, "uid", uid(viewer)) > 0 ? 1 : 0;
    }

    JsonObject video(String id) {
        String cover = S.all("topics").stream().flatMap(t -> arr(t, "videos").asList().stream())
                .map(JsonElement::getAsJsonObject).filter(v -> s(v, "video_id").equals(id))
                .map(v -> s(v, "cover_image")).findFirst().orElse("");
        return obj("channel_webid", id, "video_id", id, "cover_image", cover,
                "m3u8", srv.base + "/nmms/hls/" + id + ".m3u8");
    }

    /** The topic's type-dependent "object", which the app reads as a JSON-encoded string. */
    JsonObject topicObject(JsonObject t, JsonObject viewer) {
        JsonObject ob = t.has("object") ? t.getAsJsonObject("object").deepCopy() : new JsonObject();
        String id = s(t, "topic_id");
        long created = l(t, "create_time");
        switch ((int) l(t, "type")) {
            case 1:
                ob.addProperty("a_st", created + DAY);
                ob.addProperty("a_et", created + 2 * DAY);
                JsonObject ticket = ob.getAsJsonObject("ticket");
                ob.addProperty("total_ticket_ct", l(ticket, "total_count"));
                ticket.addProperty("ticket_st", created);
                ticket.addProperty("ticket_et", created + DAY * 30);
                ticket.addProperty("server_time", now());
                break;
            case 3:
                List<JsonObject> paid = S.list("cforders", "topic_id", id, "status", 100);
                ob.addProperty("topic_id", Long.parseLong(id));
                ob.addProperty("participate_count", paid.size());
                ob.addProperty("fund_money", paid.stream().mapToLong(o -> l(o, "money")).sum());
                ob.addProperty("start_time", created);
                ob.addProperty("end_time", created + 30 * DAY);
                break;
            case 4:
                String ref = ref(t);
                ob.addProperty("ref_id", ref);
                ob.add("user", uv(s(t, "uid"), viewer));
                ob.addProperty("content_link", srv.base + "/h5/v1/interaction.html?ref_id=" + ref);
                ob.addProperty("create_time", created);
                ob.addProperty("start_time", created);
                ob.addProperty("end_time", created + 30 * DAY);
                ob.addProperty("up_ct", ups(ref));
                ob.addProperty("up_flag", upped(ref, viewer));
                ob.addProperty("comment_ct", S.count("comments", "ref_id", ref, "root_id", ""));
                ob.addProperty("total_comment_ct", S.count("comments", "ref_id", ref));
                break;
            default:
                ob.addProperty("title", s(t, "title"));
                ob.addProperty("content", s(t, "content"));
                ob.addProperty("location", "");
                ob.add("images", arr(t, "images"));
                JsonArray videos = new JsonArray();
                arr(t, "videos").forEach(v -> videos.add(video(s(v.getAsJsonObject(), "video_id"))));
                ob.add("videos", videos);
        }
        return ob;
    }

    JsonObject tv(JsonObject t, JsonObject viewer) {
        String ref = ref(t);
        return obj("topic_id", s(t, "topic_id"), "type", l(t, "type"), "object", topicObject(t, viewer).toString(),
                "user", uv(s(t, "uid"), viewer), "circle", cv(circle(s(t, "cid")), viewer),
                "create_time", l(t, "create_time"), "update_time", l(t, "create_time"), "up_ct", ups(ref),
                "up_flag", upped(ref, viewer), "comment_ct", S.count("comments", "ref_id", ref),
                "allow_comment", 1, "digest", l(t, "digest"), "del", l(t, "del"),
                "promote_value", l(t, "promote_value"), "appplt", "aph", "appver", "1.0");
    }

    JsonObject item(JsonObject t, JsonObject viewer) {
        String img = arr(t, "images").size() > 0 ? arr(t, "images").get(0).getAsString() : s(circle(s(t, "cid")), "cover");
        return obj("topic_bean", tv(t, viewer), "rmd_image_url", img);
    }

    /** A type-0 topic as the app's PostBean. */
    JsonObject pv(JsonObject t, JsonObject viewer) {
        String ref = ref(t);
        JsonObject c = cv(circle(s(t, "cid")), viewer);
        JsonArray videos = new JsonArray();
        arr(t, "videos").forEach(v -> videos.add(obj("video_id", s(v.getAsJsonObject(), "video_id"),
                "cover_image", s(v.getAsJsonObject(), "cover_image"))));
        JsonObject q = S.get("questions", "answer_id", s(t, "topic_id"));
        return obj("post_id", s(t, "topic_id"), "user", uv(s(t, "uid"), viewer), "title", s(t, "title"),
                "content", s(t, "content"), "img", arr(t, "images"), "videos", videos,
                "post_type", l(t, "digest") > 0 ? 2 : 0, "view_ct", l(t, "view_ct"), "up_ct", ups(ref),
                "up_flag", upped(ref, viewer), "comment_ct", S.count("comments", "ref_id", ref), "allow_comment", 1,
                "create_time", l(t, "create_time"), "refer_id", "circle_" + s(t, "cid"), "refer", c.toString(),
                "refer_name", s(c, "circle_name"), "question", q == null ? null : qv(q, viewer));
    }

    List<JsonObject> replies(String cmid) {
        return S.find("comments", "root_id", cmid).sorted(newest().reversed()).collect(Collectors.toList());
    }

    JsonObject seg(JsonObject c, int floor, JsonObject viewer) {
        return obj("id", s(c, "id"), "stack_floor_no", floor, "user", uv(s(c, "uid"), viewer), "content", s(c, "content"));
    }

    /** A comment with the keys of both the nested (childs) and the stacked (reply_*_comments) models. */
    JsonObject cmv(JsonObject c, JsonObject viewer, boolean withReplies) {
        String id = s(c, "id");
        List<JsonObject> rs = replies(id);
        JsonObject o = obj("id", id, "ref_id", s(c, "ref_id"), "root_id", s(c, "root_id"),
                "reply_id", s(c, "reply_id"), "floor_no", l(c, "floor_no"), "content", s(c, "content"),
                "images", arr(c, "images"), "videos", new JsonArray(), "user", uv(s(c, "uid"), viewer),
                "create_time", l(c, "create_time"), "up_ct", ups("comment_" + id), "up_flag", upped("comment_" + id, viewer),
                "reply_ct", rs.size(), "comment_ct", rs.size(), "appplt", "aph", "appver", "1.0");
        if (withReplies) {
            JsonArray childs = new JsonArray(), first = new JsonArray(), last = new JsonArray();
            for (int i = 0; i < rs.size(); i++) {
                if (i < 3) {
                    childs.add(cmv(rs.get(i), viewer, false));
                    first.add(seg(rs.get(i), i + 1, viewer));
                } else if (i >= Math.max(3, rs.size() - 2)) {
                    last.add(seg(rs.get(i), i + 1, viewer));
                }
            }
            o.add("childs", childs);
            o.add("reply_first_comments", first);
            o.add("reply_last_comments", last);
        }
        return o;
    }

    JsonObject comment(String id) {
        JsonObject c = S.get("comments", "id", id);
        if (c == null) {
            throw new Fail(404, "no such comment");
        }
        return c;
    }

    JsonObject qv(JsonObject q, JsonObject viewer) {
        String qid = s(q, "question_id");
        return obj("question_id", qid, "content", s(q, "content"), "user", uv(s(q, "uid"), viewer),
                "create_time", l(q, "create_time"), "raise_same_ct", S.count("same", "qid", qid),
                "raise_same_flag", S.count("same", "qid", qid, "uid", uid(viewer)) > 0 ? 1 : 0,
                "answer_id", s(q, "answer_id").isEmpty() ? "0" : s(q, "answer_id"), "follow_ct", S.count("same", "qid", qid),
                "refer", cv(circle(s(q, "cid")), viewer).toString(), "refer_id", "circle_" + s(q, "cid")); // refer: the circle as a JSON string (QuestionInfoBean.getCircle)
    }

    /** Records a message for a user about what another user did (msg_type as the app's MsgAggre). */
    void note(String to, int type, JsonObject from, String ref, String commentId, String content) {
        if (!to.isEmpty() && !to.equals(uid(from))) {
            S.add("msgs", obj("to", to, "msg_type", type, "from", uid(from), "ref", ref, "comment", commentId,
                    "content", content, "read", 0), "msg_id");
        }
    }

    List<JsonObject> msgs(String uid, Integer... types) {
        List<Integer> ts = Arrays.asList(types);
        return S.find("msgs", "to", uid).filter(m -> ts.isEmpty() || ts.contains((int) l(m, "msg_type")))
                .sorted(newest()).collect(Collectors.toList());
    }

    static long unread(List<JsonObject> ms) {
        return ms.stream().filter(m -> l(m, "read") == 0).count();
    }

    static void markRead(List<JsonObject> ms) {
        ms.forEach(m -> m.addProperty("read", 1));
    }

    /** The topic that a ref (typeStr_id or comment_id) is about. */
    JsonObject topicOfRef(String ref) {
        if (ref.startsWith("comment_")) {
            ref = s(comment(tail(ref)), "ref_id");
        }
        return topic(tail(ref));
    }

    JsonObject msgView(JsonObject m, JsonObject viewer) {
        JsonObject c = S.get("comments", "id", s(m, "comment"));
        JsonObject pc = c == null ? null : S.get("comments", "id", s(c, "reply_id"));
        JsonObject topic = s(m, "ref").isEmpty() ? null : tv(topicOfRef(s(m, "ref")), viewer);
        if (topic != null) {
            topic.add("objects", topic.get("object"));
            topic.add("usr", topic.get("user"));
        }
        return obj("msg_type", l(m, "msg_type"), "content", s(m, "content"), "user", uv(s(m, "from"), viewer),
                "comment", c == null ? null : cmv(c, viewer, false), "pcomment", pc == null ? null : cmv(pc, viewer, false),
                "topic", topic, "circle", topic == null ? null : topic.get("circle"), "display_time", l(m, "create_time"));
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A new session: the app's login data. */
    JsonObject session(JsonObject u) {
        JsonObject t = S.add("tokens", obj("tk", token(), "refresh", token(), "uid", uid(u)), null);
        return obj("token", s(t, "tk"), "refreshToken", s(t, "refresh"), "apiKey", "key" + uid(u),
                "userInfo", uv(uid(u), u));
    }

    void checkCode(String mobile, String type, String code) {
        if (code.isEmpty() || S.count("sms", "mobile", mobile, "type", type, "code", code) == 0) {
            throw new Fail(1123, "验证码错误");
        }
        S.remove("sms", "mobile", mobile, "type", type);
    }

    JsonObject profile(String uid, JsonObject viewer) {
        JsonObject u = user(uid);
        if (u == null) {
            throw new Fail(404, "no such user");
        }
        String ownCircle = S.all("circles").stream().filter(c -> isStar(c, uid)).map(c -> s(c, "circle_id"))
                .findFirst().orElse("");
        return obj("user", uv(uid, viewer), "clubber_ct", S.count("clubbers", "uid", uid),
                "follow_ct", S.count("members", "uid", uid), "question_ct", S.count("questions", "uid", uid),
                "score", l(u, "score"), "followby_ct", S.count("follows", "to", uid), "circle_id", ownCircle);
    }

    List<JsonObject> joined(String uid, JsonObject viewer) {
        List<JsonObject> out = S.find("members", "uid", uid).sorted(newest())
                .map(m -> cv(circle(s(m, "cid")), viewer)).collect(Collectors.toList());
        return out;
    }

    List<JsonObject> managed(String uid, int level, JsonObject viewer) {
        return S.all("circles").stream().filter(c -> admin(s(c, "circle_id"), uid) == level)
                .map(c -> cv(c, viewer)).collect(Collectors.toList());
    }

    List<JsonObject> ranked(JsonObject viewer, java.util.function.ToLongFunction<JsonObject> score) {
        return S.all("circles").stream().sorted(Comparator.comparingLong(score).reversed())
                .map(c -> obj("rank_score", score.applyAsLong(c), "rank_unit", 0, "circle_id", s(c, "circle_id"),
                        "info", cv(c, viewer))).collect(Collectors.toList());
    }

    int signSeq(String cid, String uid) {
        LocalDate d = LocalDate.now();
        if (S.count("signs", "cid", cid, "uid", uid, "day", d) == 0) {
            d = d.minusDays(1);
        }
        int n = 0;
        while (S.count("signs", "cid", cid, "uid", uid, "day", d) > 0) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    JsonObject signState(String cid, String uid) {
        return obj("isSigned", S.count("signs", "cid", cid, "uid", uid, "day", LocalDate.now()) > 0 ? 1 : 0,
                "signSeqCount", signSeq(cid, uid));
    }

    JsonObject addr(JsonObject a) {
        return obj("addrId", s(a, "addrId"), "name", s(a, "name"), "mobile", s(a, "mobile"), "addr", s(a, "addr"),
                "defaulted", l(a, "defaulted"));
    }

    JsonObject order(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("orderId", s(o, "order_id"));
        return v;
    }

    JsonObject cfOrder(JsonObject o, JsonObject viewer) {
        JsonObject r = S.get("rewards", "reward_id", s(o, "reward_id"));
        JsonObject v = o.deepCopy();
        v.add("crowdfund", topicObject(topic(s(o, "topic_id")), viewer));
        v.add("reward", r == null ? null : r.deepCopy());
        v.add("codes", new JsonArray());
        return v;
    }

    JsonObject chat(JsonObject m, String me) {
        String peer = s(m, "from").equals(me) ? s(m, "to") : s(m, "from");
        JsonObject v = m.deepCopy();
        v.remove("read");
        v.addProperty("last_id", s(m, "msg_id"));
        v.addProperty("chat_type", 0);
        v.addProperty("notify_type", 0);
        v.add("to_user", uv(peer, user(me)));
        return v;
    }

    boolean blacked(String a, String b) {
        return S.count("blacks", "from", a, "to", b) > 0;
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "<script>function api(u,cb){var x=new XMLHttpRequest();x.open('POST',u);"
                + "x.onload=function(){cb(JSON.parse(x.responseText))};x.send('{}')}</script></body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- routes

    private void register() {
        passport();
        relations();
        aggregates();
        circles();
        topics();
        comments();
        questionsAndNotices();
        media();
        orders();
        im();
        pages();
    }

    private void passport() {
        srv.on("POST", "/passport/v1/user/login", r -> {
            JsonObject u = S.get("users", "username", r.b("username"));
            if (u == null || !s(u, "password").equals(r.b("password"))) {
                throw new Fail(1121, "用户名或密码错误");
            }
            return session(u);
        });
        srv.on("POST", "/passport/v1/user", r -> {
            String name = r.b("username");
            if (S.get("users", "username", name) != null) {
                throw new Fail(1170, "该手机号已注册");
            }
            if (r.b("password").length() < 6) {
                throw new Fail(1124, "密码至少6位");
            }
            checkCode(name, "2", r.b("checkcode"));
            String nick = "fan" + name.substring(Math.max(0, name.length() - 4));
            JsonObject u = S.add("users", obj("username", name, "password", r.b("password"), "nickname", nick,
                    "avatar", srv.base + "/image/f/fan.png", "gender", 2, "role", 0, "score", 0), "uid");
            return session(u);
        });
        srv.on("GET", "/passport/v1/register/mode", r -> 0);
        srv.on("GET", "/passport/v1/username/{}", r -> {
            throw S.get("users", "username", r.p(0)) != null ? new Fail(1170, "该手机号已注册")
                    : new Fail(1120, "该手机号未注册");
        });
        // The code is never sent as a text message here: it is only printed to standard output and
        // kept in the sms table, where tests read it back, while the real passport service
        // delivers it to the phone and does not print it.
        srv.on("POST", "/passport/v1/sms/{}", r -> {
            String code = String.format("%06d", random.nextInt(1000000));
            S.remove("sms", "mobile", r.b("mobile"), "type", r.p(0));
            S.add("sms", obj("mobile", r.b("mobile"), "type", r.p(0), "code", code), null);
            System.out.println("[stand-in] SMS code for " + r.b("mobile") + " (type " + r.p(0) + "): " + code);
            return null;
        });
        srv.on("PUT", "/passport/v1/pw", r -> {
            JsonObject u = S.get("users", "username", r.b("username"));
            if (u == null) {
                throw new Fail(1120, "该手机号未注册");
            }
            checkCode(r.b("username"), "1", r.b("checkcode"));
            u.addProperty("password", r.b("newPw"));
            return null;
        });
        srv.on("GET", "/passport/v1/user/{}/tk", r -> {
            JsonObject t = r.token == null ? null : S.find("tokens").filter(
                    x -> s(x, "tk").equals(r.token) || s(x, "refresh").equals(r.token)).findFirst().orElse(null);
            if (t == null || !s(t, "uid").equals(r.p(0))) {
                throw new Fail(401003, "token invalid or expired");
            }
            // the old token stays valid: the app refreshes from two places at start
            return session(user(r.p(0)));
        });
        srv.on("GET", "/passport/v1/user/{}", r -> {
            if (user(r.p(0)) == null) {
                throw new Fail(404, "no such user");
            }
            return uv(r.p(0), r.viewer());
        });
        srv.on("PUT", "/passport/v1/user/{}", r -> {
            JsonObject me = self(r, r.p(0));
            JsonObject map = r.obj().has("map") ? r.obj().getAsJsonObject("map") : r.obj();
            String nick = s(map, "nickname");
            if (!nick.isEmpty() && S.find("users", "nickname", nick).anyMatch(u -> u != me)) {
                throw new Fail(1170, "昵称已经存在");
            }
            for (String k : new String[]{"nickname", "gender", "birthday", "addr", "intro", "avatar"}) {
                if (map.has(k)) {
                    me.add(k, map.get(k));
                }
            }
            return null;
        });
        srv.on("GET", "/passport/v1/nickname/{}", r -> S.count("users", "nickname", r.p(0)) > 0 ? 1 : 0);
        srv.on("POST", "/passport/v1/user/{}/realname", r -> {
            self(r, r.p(0)).addProperty("realname", r.b("realname"));
            return null;
        });
        // Third-party login always fails here with the not-bound error, whatever the body holds,
        // and the space route reports weibo_bind and wechat_bind as 0, so no account can sign in
        // this way; the real passport service logs in an account already bound to the third-party
        // identity.
        srv.on("POST", "/passport/v1/user/third_login", r -> {
            throw new Fail(1122, "未绑定账号");
        });
        srv.on("GET", "/passport/v1/app/ver/android/latest", r -> S.conf.get("app"));
        srv.on("GET", "/passport/v1/app/config/startup", r -> {
            JsonObject o = S.conf.getAsJsonObject("startup").deepCopy();
            o.addProperty("expire_time", now() + 7 * DAY);
            return o;
        });
        srv.on("GET", "/passport/v1/user/{}/delAddr/list", r -> {
            self(r, r.p(0));
            return whole(S.find("addrs", "uid", r.p(0)).map(this::addr).collect(Collectors.toList()));
        });
        srv.on("GET", "/passport/v1/user/{}/delAddr/default", r -> {
            self(r, r.p(0));
            JsonObject a = S.get("addrs", "uid", r.p(0), "defaulted", 1);
            return a == null ? new JsonObject() : addr(a);
        });
        srv.on("PUT", "/passport/v1/user/{}/delAddr/default", r -> {
            self(r, r.p(0));
            JsonObject a = S.get("addrs", "uid", r.p(0), "addrId", r.b("addrId"));
            if (a == null) {
                throw new Fail(404, "no such address");
            }
            S.find("addrs", "uid", r.p(0)).forEach(x -> x.addProperty("defaulted", x == a ? 1 : 0));
            return null;
        });
        srv.on("POST", "/passport/v1/user/{}/delAddr", r -> {
            self(r, r.p(0));
            JsonObject a = S.add("addrs", obj("uid", r.p(0), "name", r.b("name"), "mobile", r.b("mobile"),
                    "addr", r.b("addr"), "defaulted", S.count("addrs", "uid", r.p(0)) == 0 ? 1 : 0), "addrId");
            return Long.parseLong(s(a, "addrId"));
        });
        srv.on("PUT", "/passport/v1/user/{}/delAddr/{}", r -> {
            self(r, r.p(0));
            JsonObject a = S.get("addrs", "uid", r.p(0), "addrId", r.p(1));
            if (a == null) {
                throw new Fail(404, "no such address");
            }
            for (String k : new String[]{"name", "mobile", "addr"}) {
                a.addProperty(k, r.b(k));
            }
            return null;
        });
        srv.on("DELETE", "/passport/v1/user/{}/delAddr/{}", r -> {
            self(r, r.p(0));
            boolean wasDefault = S.count("addrs", "uid", r.p(0), "addrId", r.p(1), "defaulted", 1) > 0;
            S.remove("addrs", "uid", r.p(0), "addrId", r.p(1));
            S.find("addrs", "uid", r.p(0)).findFirst().filter(a -> wasDefault).ifPresent(a -> a.addProperty("defaulted", 1));
            return null;
        });
    }

    private void relations() {
        srv.on("POST", "/relation/v1/user/{}/follow", r -> {
            JsonObject me = self(r, r.p(0)), out = new JsonObject();
            for (String to : ids(r.obj(), "add")) {
                if (user(to) != null && !follows(r.p(0), to)) {
                    S.add("follows", obj("from", r.p(0), "to", to), null);
                    note(to, 5, me, "", "", "关注了你");
                }
                out.addProperty(to, rel(me, to));
            }
            for (String to : ids(r.obj(), "del")) {
                S.remove("follows", "from", r.p(0), "to", to);
                out.addProperty(to, rel(me, to));
            }
            return out;
        });
        srv.on("GET", "/relation/v1/user/{}/follow/list", r -> page(r, S.find("follows", "from", r.p(0))
                .sorted(newest()).map(f -> obj("user", uv(s(f, "to"), r.viewer()), "relation", rel(r.viewer(), s(f, "to"))))
                .collect(Collectors.toList())));
        srv.on("GET", "/relation/v1/user/{}/followby/list", r -> {
            if (uid(r.viewer()).equals(r.p(0))) {
                markRead(msgs(r.p(0), 5));
            }
            return page(r, S.find("follows", "to", r.p(0)).sorted(newest())
                    .map(f -> obj("user", uv(s(f, "from"), r.viewer()), "relation", rel(r.viewer(), s(f, "from"))))
                    .collect(Collectors.toList()));
        });
        srv.on("GET", "/relation/v1/user/{}/follow/count", r -> S.count("follows", "from", r.p(0)));
        srv.on("GET", "/relation/v1/user/{}/followby/newcount", r -> unread(msgs(uid(self(r, r.p(0))), 5)));
        srv.on("GET", "/relation/v1/search/user", r -> jarr(S.all("users").stream()
                .filter(u -> !r.q("key").isEmpty() && s(u, "nickname").toLowerCase().contains(r.q("key").toLowerCase()))
                .map(u -> obj("user", uv(uid(u), r.viewer()), "relation", rel(r.viewer(), uid(u))))
                .collect(Collectors.toList())));
        srv.on("GET", "/relation/v1/user/{}/black/list", r -> page(r, S.find("blacks", "from", uid(self(r, r.p(0))))
                .map(b -> uv(s(b, "to"), r.viewer())).collect(Collectors.toList())));
        srv.on("POST", "/relation/v1/user/{}/black", r -> {
            self(r, r.p(0));
            for (String to : ids(r.obj(), "add")) {
                if (!blacked(r.p(0), to)) {
                    S.add("blacks", obj("from", r.p(0), "to", to), null);
                }
            }
            ids(r.obj(), "del").forEach(to -> S.remove("blacks", "from", r.p(0), "to", to));
            return null;
        });
        srv.on("GET", "/relation/v1/user/{}/black/{}", r -> blacked(uid(self(r, r.p(0))), r.p(1)) ? 1 : 0);
    }

    private void aggregates() {
        srv.on("GET", "/aggre/v1/fans/(?:user|star)/{}/profile", r -> profile(r.p(0), r.viewer()));
        srv.on("GET", "/aggre/v1/fans/star/{}/space", r -> profile(r.p(0), r.viewer()));
        srv.on("GET", "/aggre/v1/fans/user/{}/space", r -> {
            JsonObject v = r.viewer(), o = profile(r.p(0), v);
            List<JsonObject> clubs = S.find("clubbers", "uid", r.p(0)).map(c -> cv(circle(s(c, "cid")), v))
                    .collect(Collectors.toList());
            List<JsonObject> qs = S.find("questions", "uid", r.p(0)).sorted(newest()).map(q -> qv(q, v))
                    .collect(Collectors.toList());
            List<JsonObject> posts = topics(t -> s(t, "uid").equals(r.p(0)) && l(t, "type") == 0).stream()
                    .map(t -> pv(t, v)).collect(Collectors.toList());
            o.add("clubber_circles", jarr(clubs));
            o.add("follow_circles", jarr(joined(r.p(0), v)));
            o.addProperty("weibo_bind", 0);
            o.addProperty("wechat_bind", 0);
            o.add("questions", jarr(qs.subList(0, Math.min(3, qs.size()))));
            o.addProperty("post_ct", posts.size());
            o.add("posts", jarr(posts.subList(0, Math.min(3, posts.size()))));
            return o;
        });
        srv.on("GET", "/aggre/v1/fans/user/{}/profile/com", r -> {
            JsonObject v = r.me();
            String id = r.p(0);
            JsonObject u = uv(id, v);
            List<JsonObject> high = managed(id, 100, v), low = managed(id, 200, v);
            return obj("user", u, "follow_person_ct", S.count("follows", "from", id),
                    "followby_ct", S.count("follows", "to", id), "relation", rel(v, id),
                    "follow_circle_ct", S.count("members", "uid", id), "topic_ct", S.count("topics", "uid", id),
                    "highlords", jarr(high), "lords", jarr(low));
        });
        srv.on("GET", "/aggre/v1/fans/user/{}/msg/list", r -> {
            String id = uid(self(r, r.p(0)));
            JsonObject me = user(id);
            List<JsonObject> notices = S.all("notices").stream().sorted(newest()).collect(Collectors.toList());
            JsonArray rows = new JsonArray();
            rows.add(obj("type", 1, "nct", notices.stream().filter(n -> l(n, "create_time") > l(me, "notice_seen")).count(),
                    "content", notices.isEmpty() ? null : s(notices.get(0), "summary"),
                    "time", notices.isEmpty() ? 0 : l(notices.get(0), "create_time")));
            int type = 2;
            for (Integer[] types : new Integer[][]{{9}, {1, 2}, {3, 4}}) {
                List<JsonObject> ms = msgs(id, types);
                rows.add(obj("type", type++, "nct", unread(ms), "content", ms.isEmpty() ? null : s(ms.get(0), "content"),
                        "time", ms.isEmpty() ? 0 : l(ms.get(0), "create_time")));
            }
            return obj("msgs", rows);
        });
        srv.on("GET", "/aggre/v1/fans/user/{}/msg/newcount", r -> unread(msgs(uid(self(r, r.p(0))))));
        srv.on("GET", "/aggre/v1/fans/user/{}/msg/{}/list", r -> {
            JsonObject me = self(r, r.p(0));
            List<JsonObject> ms = r.p(1).equals("reply") ? msgs(r.p(0), 1, 2) : r.p(1).equals("up")
                    ? msgs(r.p(0), 3, 4, 5) : msgs(r.p(0));
            markRead(ms);
            return page(r, ms.stream().map(m -> msgView(m, me)).collect(Collectors.toList()));
        });
        srv.on("GET", "/aggre/v1/fans/user/{}/msg/{}/newcount", r -> {
            self(r, r.p(0));
            return unread(r.p(1).equals("reply") ? msgs(r.p(0), 1, 2) : msgs(r.p(0), 3, 4, 5));
        });
        srv.on("POST", "/aggre/v1/fans/user/{}/uprequest", r -> {
            self(r, r.p(0));
            topicOfRef(r.b("feed_id"));
            S.add("uprequests", obj("uid", r.p(0), "ref", r.b("feed_id")), null);
            return null;
        });
        srv.on("GET", "/aggre/v1/fans/home/banner/list", r -> whole(S.list("banners", "slot", "banner")));
        srv.on("GET", "/aggre/v1/fans/home/event/list", r -> whole(S.list("banners", "slot", "event")));
        srv.on("GET", "/aggre/v1/fans/home/info/list", r -> whole(topics(t -> true).stream().limit(5)
                .map(t -> item(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/aggre/v1/fans/home/circle/list", r -> whole(ranked(r.viewer(),
                c -> S.count("members", "cid", s(c, "circle_id")))));
        srv.on("GET", "/aggre/v1/fans/home/topic/list", r -> page(r, topics(t -> true).stream()
                .map(t -> item(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/aggre/v1/fans/user/{}/(circle|debut)/feed/list", r -> {
            JsonObject v = r.viewer();
            String id = r.p(0);
            boolean debut = r.p(1).equals("debut"), all = id.equals("0") || id.isEmpty();
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject t : topics(t -> !debut || l(circle(s(t, "cid")), "circle_type") == 1)) {
                boolean byFollowed = follows(id, s(t, "uid"));
                if (all || byFollowed || member(s(t, "cid"), id)) {
                    feed.add(obj("display_time", l(t, "create_time"), "feed_type", byFollowed ? 1 : 3, "topic", tv(t, v)));
                }
                for (JsonObject c : S.list("comments", "ref_id", ref(t))) {
                    if (!all && follows(id, s(c, "uid"))) {
                        feed.add(obj("display_time", l(c, "create_time"), "feed_type", 2, "topic", tv(t, v),
                                "comment", cmv(c, v, false)));
                    }
                }
            }
            for (JsonObject q : S.all("uprequests")) {
                boolean cmt = s(q, "ref").startsWith("comment_");
                JsonObject t = topicOfRef(s(q, "ref"));
                if (!all && follows(id, s(q, "uid")) && (!debut || l(circle(s(t, "cid")), "circle_type") == 1)) {
                    feed.add(obj("display_time", l(q, "create_time"), "feed_type", cmt ? 4 : 5, "topic", tv(t, v),
                            "comment", cmt ? cmv(comment(tail(s(q, "ref"))), v, false) : null));
                }
            }
            feed.sort(Comparator.comparingLong((JsonObject o) -> l(o, "display_time")).reversed());
            return page(r, feed);
        });
        srv.on("GET", "/role/v1/fans/user/{}/role/circle_manager/list", r -> obj(
                "highlords", jarr(managed(r.p(0), 100, r.viewer())), "lords", jarr(managed(r.p(0), 200, r.viewer()))));
        srv.on("GET", "/role/v1/fans/user/{}/role/circle_clubber/list", r -> page(r, S.find("clubbers", "uid", r.p(0))
                .map(c -> obj("circle", cv(circle(s(c, "cid")), r.viewer()), "start_time", l(c, "create_time"),
                        "expire_time", l(c, "expire_time"))).collect(Collectors.toList())));
        srv.on("GET", "/role/v1/fans/user/role/circle_owner/check", r -> {
            String id = uid(r.me());
            return S.all("circles").stream().anyMatch(c -> isStar(c, id)) ? 1 : 0;
        });
        srv.on("POST", "/role/v1/circle/{}/manager", r -> {
            JsonObject c = circle(r.p(0));
            if (admin(r.p(0), uid(r.me())) != 100) {
                throw new Fail(403, "no permission");
            }
            JsonObject admins = c.getAsJsonObject("admins");
            ids(r.obj(), "add").forEach(u -> admins.addProperty(u, r.qi("role", 200)));
            ids(r.obj(), "del").forEach(admins::remove);
            return null;
        });
    }

    private void circles() {
        srv.on("POST", "/circle/v1/user/{}/follow", r -> {
            self(r, r.p(0));
            JsonArray added = new JsonArray(), removed = new JsonArray();
            for (String cid : ids(r.obj(), "add")) {
                circle(cid);
                if (!member(cid, r.p(0))) {
                    S.add("members", obj("cid", cid, "uid", r.p(0)), null);
                }
                List<JsonObject> ms = S.list("members", "cid", cid);
                int seq = ms.indexOf(S.get("members", "cid", cid, "uid", r.p(0))) + 1;
                added.add(obj("circle_id", cid, "circle_seq", seq));
            }
            for (String cid : ids(r.obj(), "del")) {
                S.remove("members", "cid", cid, "uid", r.p(0));
                removed.add(obj("circle_id", cid, "circle_seq", 0));
            }
            return obj("add_result", added, "del_result", removed);
        });
        srv.on("GET", "/circle/v1/user/{}/follow/list", r -> page(r, joined(r.p(0), r.viewer())));
        srv.on("GET", "/circle/v1/user/{}/follow/check", r -> obj(r.q("circle_id"), member(r.q("circle_id"), r.p(0)) ? 1 : 0));
        srv.on("GET", "/circle/v1/user/{}/follow/newmsg/check", r -> {
            JsonObject me = self(r, r.p(0));
            long seen = l(me, "feed_seen");
            me.addProperty("feed_seen", now());
            return topics(t -> member(s(t, "cid"), r.p(0)) && l(t, "create_time") > seen).isEmpty() ? 0 : 1;
        });
        srv.on("GET", "/circle/v1/rmd/circle/list", r -> page(r, S.all("circles").stream()
                .map(c -> obj("circle", cv(c, r.viewer()), "rmd_image_url", s(c, "cover"))).collect(Collectors.toList())));
        srv.on("GET", "/circle/v1/rank/fans_by_pop/list", r -> page(r, ranked(r.viewer(),
                c -> S.count("members", "cid", s(c, "circle_id")))));
        srv.on("GET", "/circle/v1/rank/fans_by_sign/list", r -> page(r, ranked(r.viewer(),
                c -> S.count("signs", "cid", s(c, "circle_id"), "day", LocalDate.now()))));
        srv.on("GET", "/circle/v1/search/circle", r -> jarr(S.all("circles").stream()
                .filter(c -> !r.q("key").isEmpty() && s(c, "circle_name").toLowerCase().contains(r.q("key").toLowerCase()))
                .map(c -> cv(c, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/circle/v1/circle/info/{}", r -> {
            JsonObject o = cv(circle(r.p(0)), r.viewer());
            whole(topics(t -> s(t, "cid").equals(r.p(0))).stream().map(t -> tv(t, r.viewer()))
                    .collect(Collectors.toList())).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        srv.on("GET", "/circle/v1/circle/authorization/info", r -> {
            String cid = r.q("cid"), id = uid(r.me());
            int level = admin(cid, id);
            boolean star = isStar(circle(cid), id);
            boolean vip = S.find("clubbers", "uid", id, "cid", cid).anyMatch(c -> l(c, "expire_time") > now());
            long asked = S.find("questions", "uid", id, "cid", cid)
                    .filter(q -> l(q, "create_time") > now() - DAY).count();
            return obj("circle_auth", level == 100 ? 0x7f : level == 200 ? 0x01 : 0,
                    "topic_auth", level == 100 ? 0x1f : level == 200 ? 0x0f : 0, "comment_auth", level > 0 ? 1 : 0,
                    "forbidden", S.count("forbidden", "cid", cid, "uid", id) > 0 ? 3 : 0, "content_auth", 1,
                    "interact_auth", (star ? 0x0f : 0) | (vip || star ? 0x500 : 0),
                    "ques_tct", 10, "ques_lct", Math.max(0, 10 - asked), "ques_rs_tct", 10, "ques_rs_lct", 10);
        });
        srv.on("GET", "/circle/v1/circle/{}/base", r -> cv(circle(r.p(0)), r.viewer()));
        srv.on("GET", "/circle/v1/circle/{}/top/list", r -> whole(topics(t -> s(t, "cid").equals(r.p(0))
                && l(t, "top_until") > now()).stream().map(t -> item(t, r.viewer())).collect(Collectors.toList())));
        srv.on("POST", "/circle/v1/circle/{}/top/{}", r -> {
            manager(r, r.p(0));
            if (topics(t -> s(t, "cid").equals(r.p(0)) && l(t, "top_until") > now()).size() >= 3) {
                throw new Fail(421003, "置顶数量已达上限");
            }
            topic(r.p(1)).addProperty("top_until", now() + Math.max(1, r.qi("expiretime", 86400)) * 1000L);
            return null;
        });
        srv.on("DELETE", "/circle/v1/circle/{}/top/{}", r -> {
            manager(r, r.p(0));
            topic(r.p(1)).addProperty("top_until", 0);
            return null;
        });
        srv.on("GET", "/circle/v1/circle/{}/user/{}/sign", r -> signState(r.p(0), r.p(1)));
        srv.on("POST", "/circle/v1/circle/{}/user/{}/sign", r -> {
            self(r, r.p(1));
            circle(r.p(0));
            if (S.count("signs", "cid", r.p(0), "uid", r.p(1), "day", LocalDate.now()) == 0) {
                S.add("signs", obj("cid", r.p(0), "uid", r.p(1), "day", LocalDate.now().toString()), null);
            }
            return signState(r.p(0), r.p(1));
        });
        srv.on("GET", "/circle/v1/circle/{}/sign/rank/list", r -> {
            List<String> uids = S.find("signs", "cid", r.p(0)).map(x -> s(x, "uid")).distinct()
                    .sorted(Comparator.comparingInt((String u) -> signSeq(r.p(0), u)).reversed()).collect(Collectors.toList());
            List<JsonObject> rows = new ArrayList<>();
            for (String u : uids) {
                rows.add(obj("user", uv(u, r.viewer()), "seq_count", signSeq(r.p(0), u), "rank", rows.size() + 1));
            }
            return page(r, rows);
        });
        srv.on("GET", "/circle/v1/circle/{}/followby/list", r -> page(r, S.find("members", "cid", r.p(0))
                .map(m -> uv(s(m, "uid"), r.viewer())).collect(Collectors.toList())));
        srv.on("POST", "/circle/v1/circle/forbidden/del", r -> {
            manager(r, r.b("circle_id"));
            S.remove("forbidden", "cid", r.b("circle_id"), "uid", r.b("user_id"));
            return null;
        });
        srv.on("POST", "/circle/v1/manager/ref/{}/action/report", r -> {
            S.add("reports", obj("ref", r.p(0), "uid", uid(r.me()), "content", r.body), null);
            return null;
        });
        srv.on("POST", "/circle/v1/manager/circle/{}/info", r -> {
            manager(r, r.p(0));
            JsonObject c = circle(r.p(0));
            for (String k : new String[]{"content", "avatar", "cover"}) {
                if (!r.b(k).isEmpty()) {
                    c.addProperty(k, r.b(k));
                }
            }
            return null;
        });
    }

    private void topics() {
        srv.on("POST", "/post/v1/fans/post/info", r -> {
            JsonObject me = r.me(), b = r.obj();
            String cid = tail(s(b, "refer_id"));
            circle(cid);
            if (S.count("forbidden", "cid", cid, "uid", uid(me)) > 0) {
                throw new Fail(403, "你已被禁言");
            }
            JsonArray images = b.has("img") ? arr(b, "img") : arr(b, "images");
            JsonObject t = S.add("topics", obj("type", 0, "uid", uid(me), "cid", cid, "title", "",
                    "content", s(b, "content"), "images", images, "videos", new JsonArray()), "topic_id");
            JsonObject q = S.get("questions", "question_id", s(b, "question_id"));
            if (q != null && isStar(circle(s(q, "cid")), uid(me))) {
                q.addProperty("answer_id", s(t, "topic_id"));
                note(s(q, "uid"), 9, me, ref(t), "", s(t, "content"));
            }
            return Long.parseLong(s(t, "topic_id"));
        });
        srv.on("GET", "/post/v1/fans/post/info/{}", r -> {
            JsonObject t = topic(r.p(0));
            t.addProperty("view_ct", l(t, "view_ct") + 1);
            return pv(t, r.viewer());
        });
        StandInServer.Handler del = r -> {
            JsonObject t = topic(r.p(r.p.size() - 1)), me = r.me();
            if (!s(t, "uid").equals(uid(me)) && admin(s(t, "cid"), uid(me)) == 0) {
                throw new Fail(403, "no permission");
            }
            t.addProperty("del", 1);
            return null;
        };
        srv.on("DELETE", "/post/v1/fans/post/info/{}", del);
        srv.on("DELETE", "/topic/v1/{}/{}", del);
        srv.on("DELETE", "/post/v1/manager/post/{}", del);
        srv.on("POST", "/post/v1/manager/post/{}/recover", r -> {
            JsonObject t = S.get("topics", "topic_id", r.p(0));
            manager(r, s(t, "cid"));
            t.addProperty("del", 0);
            return null;
        });
        srv.on("POST", "/post/v1/manager/digest", r -> {
            for (String k : new String[]{"add", "del"}) {
                for (String id : ids(r.obj(), k)) {
                    manager(r, s(topic(id), "cid"));
                    topic(id).addProperty("digest", k.equals("add") ? 1 : 0);
                }
            }
            return null;
        });
        srv.on("POST", "/post/v1/manager/promote", r -> {
            for (JsonElement e : arr(r.obj(), "topic_promote_beans")) {
                JsonObject p = e.getAsJsonObject(), t = topic(s(p, "topic_id"));
                manager(r, s(t, "cid"));
                if (l(p, "promote_value") > 0 && topics(x -> s(x, "cid").equals(s(t, "cid"))
                        && l(x, "promote_value") > 0).size() >= 3) {
                    throw new Fail(421003, "推荐数量已达上限");
                }
                t.addProperty("promote_value", l(p, "promote_value"));
            }
            return null;
        });
        srv.on("GET", "/post/v1/fans/circle/{}/post/list", r -> page(r, topics(t -> s(t, "cid").equals(r.p(0))
                && l(t, "type") == 0 && !starPost(t)).stream().map(t -> pv(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/post/v1/fans/circle/{}/starpost/list", r -> page(r, topics(t -> s(t, "cid").equals(r.p(0))
                && l(t, "type") == 0 && starPost(t)).stream().map(t -> pv(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/post/v1/fans/user/{}/post/list", r -> page(r, topics(t -> s(t, "uid").equals(r.p(0))
                && l(t, "type") == 0).stream().map(t -> pv(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/post/v1/fans/videofeed/list", r -> {
            String id = r.q("user_id");
            return page(r, topics(t -> arr(t, "videos").size() > 0 && (id.isEmpty()
                    || member(s(t, "cid"), id) || follows(id, s(t, "uid")))).stream()
                    .map(t -> pv(t, r.viewer())).collect(Collectors.toList()));
        });
        srv.on("GET", "/post/v1/fans/rmd/videofeed/list", r -> page(r, topics(t -> arr(t, "videos").size() > 0)
                .stream().map(t -> pv(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/topic/v1/user/{}/topic/list", r -> page(r, topics(t -> s(t, "uid").equals(r.p(0)))
                .stream().map(t -> tv(t, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/topic/v1/activity/{}/seckill/user/list", r -> whole(S.find("tickets", "topic_id", r.p(0))
                .map(o -> uv(s(o, "user_id"), r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/topic/v1/{}/{}/info", r -> {
            JsonObject t = topic(r.p(1));
            if (l(t, "del") != 0 || l(t, "type") != typeOf(r.p(0))) {
                throw new Fail(404, "no such topic");
            }
            return tv(t, r.viewer());
        });
    }

    private void comments() {
        srv.on("POST", "/comment/v1/comment/info", r -> {
            JsonObject me = r.me(), b = r.obj();
            String ref = s(b, "ref_id"), root = s(b, "root_id").replaceAll("^0$", ""),
                    reply = s(b, "reply_id").replaceAll("^0$", "");
            JsonObject t = topicOfRef(ref);
            if (S.count("forbidden", "cid", s(t, "cid"), "uid", uid(me)) > 0) {
                throw new Fail(403, "你已被禁言");
            }
            if (!root.isEmpty() && reply.isEmpty()) {
                reply = root;
            }
            JsonObject target = reply.isEmpty() ? null : comment(reply);
            if (target != null && root.isEmpty()) {
                root = s(target, "root_id").isEmpty() ? reply : s(target, "root_id");
            }
            long floor = root.isEmpty() ? S.find("comments", "ref_id", ref, "root_id", "")
                    .mapToLong(c -> l(c, "floor_no")).max().orElse(0) + 1 : 0;
            JsonObject c = S.add("comments", obj("ref_id", ref, "uid", uid(me), "root_id", root, "reply_id", reply,
                    "floor_no", floor, "content", s(b, "content"), "images", arr(b, "images")), "id");
            if (target == null) {
                note(s(t, "uid"), 1, me, ref(t), s(c, "id"), s(c, "content"));
            } else {
                note(s(target, "uid"), 2, me, ref(t), s(c, "id"), s(c, "content"));
            }
            return Long.parseLong(s(c, "id"));
        });
        srv.on("GET", "/comment/v1/comment/info/{}", r -> cmv(comment(r.p(0)), r.viewer(), true));
        srv.on("DELETE", "/comment/v1/comment/info/{}", r -> {
            JsonObject c = comment(r.p(0)), me = r.me();
            if (!s(c, "uid").equals(uid(me)) && admin(s(topicOfRef(s(c, "ref_id")), "cid"), uid(me)) == 0) {
                throw new Fail(403, "no permission");
            }
            S.remove("comments", "root_id", r.p(0));
            S.remove("comments", "id", r.p(0));
            return null;
        });
        srv.on("GET", "/comment/v1/ref/{}/comment/list", r -> {
            String owner = s(topicOfRef(r.p(0)), "uid");
            List<JsonObject> cs = S.find("comments", "ref_id", r.p(0), "root_id", "")
                    .filter(c -> !r.q("owner_only").equals("1") || s(c, "uid").equals(owner))
                    .sorted(r.q("asc").equals("1") ? newest().reversed() : newest()).collect(Collectors.toList());
            return page(r, cs.stream().map(c -> cmv(c, r.viewer(), true)).collect(Collectors.toList()));
        });
        srv.on("GET", "/comment/v1/comment/{}/reply/list", r -> {
            List<JsonObject> rs = replies(r.p(0));
            if (r.q("asc").equals("0")) {
                java.util.Collections.reverse(rs);
            }
            return page(r, rs.stream().map(c -> cmv(c, r.viewer(), false)).collect(Collectors.toList()));
        });
        srv.on("GET", "/comment/v1/user/{}/comment/list", r -> page(r, S.find("comments", "uid", r.p(0)).sorted(newest())
                .map(c -> {
                    JsonObject t = topicOfRef(s(c, "ref_id"));
                    return obj("user", uv(r.p(0), r.viewer()), "content", s(c, "content"),
                            "orig_summary", s(t, "content").isEmpty() ? s(t.getAsJsonObject("object"), "title") : s(t, "content"),
                            "circle_info", cv(circle(s(t, "cid")), r.viewer()), "ref_id", s(c, "ref_id"),
                            "root_id", s(c, "root_id"), "reply_id", s(c, "reply_id"), "id", s(c, "id"),
                            "create_time", l(c, "create_time"));
                }).collect(Collectors.toList())));
        srv.on("GET", "/comment/v1/user/{}/msg/list", r -> {
            List<JsonObject> ms = msgs(uid(self(r, r.p(0))), 1, 2);
            markRead(ms);
            return page(r, ms.stream().map(m -> {
                JsonObject c = comment(s(m, "comment"));
                return obj("id", s(c, "id"), "ref_id", s(c, "ref_id"), "refer", pv(topicOfRef(s(c, "ref_id")), r.viewer()).toString(),
                        "root_id", l(c, "root_id"), "reply_id", l(c, "reply_id"), "user", uv(s(c, "uid"), r.viewer()),
                        "content", s(c, "content"), "create_time", l(c, "create_time"), "token", 0,
                        "appplt", "aph", "appver", "1.0");
            }).collect(Collectors.toList()));
        });
        // Recovering a comment always fails here, because the delete route removes the comment and
        // its replies from the store outright rather than flagging them with del as posts are; the
        // real service keeps this route to restore a deleted comment.
        srv.on("POST", "/comment/v1/manager/comment/recover", r -> {
            throw new Fail(404, "deleted comments are not kept");
        });
        srv.on("POST", "/up/v1/fans/ref/{}/info", r -> {
            JsonObject me = r.me();
            String ref = r.p(0);
            JsonObject t = topicOfRef(ref);
            if (S.count("ups", "ref", ref, "uid", uid(me)) == 0) {
                S.add("ups", obj("ref", ref, "uid", uid(me)), null);
                boolean cmt = ref.startsWith("comment_");
                note(cmt ? s(comment(tail(ref)), "uid") : s(t, "uid"), cmt ? 4 : 3, me, cmt ? ref : ref(t),
                        cmt ? tail(ref) : "", "赞了你");
            }
            return null;
        });
        srv.on("GET", "/up/v1/fans/ref/{}/up/list", r -> {
            List<JsonObject> us = S.find("ups", "ref", r.p(0)).sorted(r.q("asc").equals("1") ? newest().reversed()
                    : newest()).map(u -> uv(s(u, "uid"), r.viewer())).collect(Collectors.toList());
            return page(r, us);
        });
        srv.on("GET", "/up/v1/fans/topic/{}/up/list", r -> whole(S.find("ups", "ref", ref(topic(r.p(0))))
                .sorted(newest()).map(u -> uv(s(u, "uid"), r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/up/v1/fans/user/{}/uped/ref/list", r -> {
            List<JsonObject> ms = msgs(uid(self(r, r.p(0))), 3, 4);
            markRead(ms);
            return page(r, ms.stream().map(m -> {
                JsonObject t = topicOfRef(s(m, "ref"));
                return obj("ref_id", s(m, "ref"), "refer", pv(t, r.viewer()).toString(),
                        "summary", s(m, "ref").startsWith("comment_") ? s(comment(tail(s(m, "ref"))), "content")
                                : s(t, "content"), "time", l(m, "create_time"));
            }).collect(Collectors.toList()));
        });
    }

    private void questionsAndNotices() {
        srv.on("GET", "/question/v1/circle/{}/question/list", r -> {
            Comparator<JsonObject> order = r.q("filter").equals("hot")
                    ? Comparator.comparingLong((JsonObject q) -> S.count("same", "qid", s(q, "question_id"))).reversed()
                    : r.q("asc").equals("1") ? newest().reversed() : newest();
            return page(r, S.find("questions", "cid", r.p(0)).sorted(order).map(q -> qv(q, r.viewer()))
                    .collect(Collectors.toList()));
        });
        srv.on("GET", "/question/v1/user/{}/question/list", r -> page(r, S.find("questions", "uid", r.p(0))
                .sorted(newest()).map(q -> qv(q, r.viewer())).collect(Collectors.toList())));
        srv.on("GET", "/question/v1/user/{}/question/msg/list", r -> {
            List<JsonObject> ms = msgs(uid(self(r, r.p(0))), 9);
            markRead(ms);
            return page(r, ms.stream().map(m -> obj("content", s(m, "content"), "ref_id", s(m, "ref"),
                    "create_time", l(m, "create_time"))).collect(Collectors.toList()));
        });
        srv.on("POST", "/question/v1/question/info", r -> {
            JsonObject me = r.me();
            String cid = tail(r.b("refer_id"));
            circle(cid);
            if (r.b("content").trim().isEmpty()) {
                throw new Fail(400, "问题不能为空");
            }
            JsonObject q = S.add("questions", obj("cid", cid, "uid", uid(me), "content", r.b("content"),
                    "answer_id", ""), "question_id");
            return Long.parseLong(s(q, "question_id"));
        });
        srv.on("POST", "/question/v1/question/{}/raisesame", r -> {
            JsonObject me = r.me();
            if (S.get("questions", "question_id", r.p(0)) == null) {
                throw new Fail(404, "no such question");
            }
            if (S.count("same", "qid", r.p(0), "uid", uid(me)) == 0) {
                S.add("same", obj("qid", r.p(0), "uid", uid(me)), null);
            }
            return S.count("same", "qid", r.p(0));
        });
        srv.on("GET", "/question/v1/question/{}/raisesame/user/list", r -> page(r, S.find("same", "qid", r.p(0))
                .sorted(newest()).map(x -> obj("user", uv(s(x, "uid"), r.viewer()), "time", l(x, "create_time")))
                .collect(Collectors.toList())));
        srv.on("DELETE", "/question/v1/question/{}", r -> {
            if (!S.remove("questions", "question_id", r.p(0), "uid", uid(r.me()))) {
                throw new Fail(403, "not allowed");
            }
            return null;
        });
        srv.on("GET", "/notice/v1/user/{}/notice/list", r -> {
            self(r, r.p(0)).addProperty("notice_seen", now());
            return page(r, S.all("notices").stream().sorted(newest()).map(n -> {
                boolean post = s(n, "ref_identifier").startsWith("post_");
                return obj("id", post ? s(n, "ref_identifier") : s(n, "notice_id"), "type", post ? 903 : 0,
                        "content", s(n, "content"), "notice_time", l(n, "create_time"));
            }).collect(Collectors.toList()));
        });
        srv.on("GET", "/notice/v1/notice/list", r -> {
            JsonObject v = r.viewer();
            if (v != null) {
                v.addProperty("notice_seen", now());
            }
            return page(r, S.all("notices").stream().sorted(newest()).map(n -> {
                JsonObject o = n.deepCopy();
                o.remove("cid");
                o.addProperty("update_time", l(n, "create_time"));
                o.add("data", obj("circle", s(n, "cid").isEmpty() ? null : cv(circle(s(n, "cid")), v)));
                return o;
            }).collect(Collectors.toList()));
        });
        srv.on("GET", "/notice/v1/notice/newcount", r -> {
            long seen = l(r.me(), "notice_seen");
            return S.all("notices").stream().filter(n -> l(n, "create_time") > seen).count();
        });
        srv.on("POST", "/favor/v1/ref/{}_{}/user/{}", r -> {
            self(r, r.p(2));
            String ref = TYPES[typeOf(r.p(0))] + "_" + topic(r.p(1)).get("topic_id").getAsString();
            if (S.count("favors", "uid", r.p(2), "ref", ref) == 0) {
                S.add("favors", obj("uid", r.p(2), "ref", ref), null);
            }
            return null;
        });
        srv.on("DELETE", "/favor/v1/ref/{}_{}/user/{}", r -> {
            S.remove("favors", "uid", uid(self(r, r.p(2))), "ref", TYPES[typeOf(r.p(0))] + "_" + r.p(1));
            return null;
        });
        srv.on("GET", "/favor/v1/ref/{}_{}/user/{}/check", r ->
                S.count("favors", "uid", r.p(2), "ref", TYPES[typeOf(r.p(0))] + "_" + r.p(1)) > 0 ? 1 : 0);
        srv.on("DELETE", "/favor/v1/user/favor", r -> {
            String id = uid(r.me());
            for (String ref : r.q("ref_ids").split(",")) {
                S.remove("favors", "uid", id, "ref", TYPES[typeOf(ref.substring(0, Math.max(0, ref.lastIndexOf('_'))))]
                        + "_" + tail(ref));
            }
            return null;
        });
        srv.on("POST", "/favor/v1/user/{}/favor/batch", r -> {
            self(r, r.p(0));
            for (String ref : r.b("topic_ids").split(",")) {
                if (!ref.isEmpty() && S.count("favors", "uid", r.p(0), "ref", ref) == 0) {
                    S.add("favors", obj("uid", r.p(0), "ref", ref(topicOfRef(ref))), null);
                }
            }
            return null;
        });
        srv.on("GET", "/favor/v1/user/{}/favor/list", r -> page(r, S.find("favors", "uid", r.p(0)).sorted(newest())
                .map(f -> topicOfRef(s(f, "ref"))).filter(t -> l(t, "del") == 0).map(t -> tv(t, r.viewer()))
                .collect(Collectors.toList())));
    }

    private void media() {
        srv.on("GET", "/nmms/v1/circle/{}/album/list", r -> page(r, S.find("albums", "cid", r.p(0))
                .filter(a -> r.q("media_type").isEmpty() || s(a, "media_type").equals(r.q("media_type")))
                .map(a -> {
                    List<JsonObject> ms = mediaOf(s(a, "album_id"), r.viewer());
                    JsonObject o = a.deepCopy();
                    o.add("user", uv(s(a, "uid"), r.viewer()));
                    o.addProperty("media_cnt", ms.size());
                    o.addProperty("content", s(a, "title"));
                    o.addProperty("update_time", l(a, "create_time"));
                    o.add("album_medias", jarr(ms.subList(0, Math.min(3, ms.size()))));
                    return o;
                }).collect(Collectors.toList())));
        srv.on("GET", "/nmms/v1/album/{}/media/list", r -> page(r, mediaOf(r.p(0), r.viewer())));
        srv.on("GET", "/nmms/v1/video/info/{}/play_info", r -> {
            JsonObject v = video(r.p(0));
            return obj("video_id", Long.parseLong(r.p(0)), "status", 1, "cover_image", s(v, "cover_image"),
                    "providers", new String[]{"standin"},
                    "play_info", new JsonObject[]{obj("provider", 0, "m3u8_index_file", s(v, "m3u8"))});
        });
        // Every playlist served here is the same header with ENDLIST and no media segments,
        // whatever the id, so a player sees an empty video; a real HLS server lists the segments
        // of the video asked for.
        srv.on("GET", "/nmms/hls/{}", r -> new Raw("application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8)));
        srv.on("POST", "/image/v1/image/user/{}/singleupload", r -> {
            self(r, r.p(0));
            byte[] bytes = r.raw;
            int at = r.contentType.indexOf("boundary=");
            if (at >= 0) {
                String latin = new String(r.raw, StandardCharsets.ISO_8859_1);
                String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
                int part = latin.indexOf("name=\"myfile\"");
                int start = latin.indexOf("\r\n\r\n", Math.max(part, 0)) + 4;
                int end = latin.indexOf("\r\n" + boundary, start);
                if (part < 0 || start < 4 || end < 0) {
                    throw new Fail(400, "no file part myfile");
                }
                bytes = Arrays.copyOfRange(r.raw, start, end);
            }
            if (bytes.length == 0) {
                throw new Fail(400, "empty image");
            }
            String name = "u" + S.id() + ".jpg";
            S.images.put(name, bytes);
            return srv.base + "/image/f/" + name;
        });
        srv.on("GET", "/image/f/{}", r -> {
            String name = r.p(0).replaceAll("@!.*$", "").replaceFirst("^mark_", "");
            return new Raw(name.endsWith(".png") ? "image/png" : "image/jpeg", S.images.get(name));
        });
    }

    List<JsonObject> mediaOf(String album, JsonObject viewer) {
        return S.find("media", "album_id", album).map(m -> {
            JsonObject o = m.deepCopy();
            o.add("user", uv(s(m, "uid"), viewer));
            o.addProperty("content", s(m, "title"));
            o.addProperty("update_time", l(m, "create_time"));
            if (s(m, "media_type").equals("video")) {
                o.addProperty("play_data", video(s(m, "video_id")).toString());
            }
            return o;
        }).collect(Collectors.toList());
    }

    private void orders() {
        srv.on("POST", "/clubber/v1/clubber/{}/free_order", r -> {
            JsonObject me = r.me();
            JsonObject plan = S.find("plans", "clubber_id", r.p(0), "dis_price", 0).findFirst()
                    .orElseThrow(() -> new Fail(404, "no free plan"));
            if (S.count("orders", "user_id", uid(me), "clubber_buy_id", s(plan, "buy_id")) > 0) {
                throw new Fail(409, "free plan already taken");
            }
            S.add("orders", obj("user_id", uid(me), "clubber_id", r.p(0), "clubber_buy_id", s(plan, "buy_id"),
                    "state", 1, "price", l(plan, "price"), "dis_price", 0, "duration", l(plan, "duration"),
                    "desc", s(plan, "desc"), "remark", s(plan, "desc"), "pay_channel", 0,
                    "cover", s(circle(s(plan, "cid")), "cover")), "order_id");
            JsonObject c = S.get("clubbers", "uid", uid(me), "cid", s(plan, "cid"));
            if (c == null) {
                c = S.add("clubbers", obj("uid", uid(me), "cid", s(plan, "cid"), "expire_time", now()), null);
            }
            c.addProperty("expire_time", Math.max(now(), l(c, "expire_time")) + l(plan, "duration") * DAY);
            return null;
        });
        srv.on("POST", "/clubber/v1/order", r -> {
            JsonObject me = r.me();
            JsonObject plan = S.get("plans", "buy_id", r.b("clubber_buy_id"));
            if (plan == null) {
                throw new Fail(404, "no such plan");
            }
            JsonObject o = S.add("orders", obj("user_id", uid(me), "clubber_id", s(plan, "clubber_id"),
                    "clubber_buy_id", s(plan, "buy_id"), "state", 0, "price", l(plan, "price"),
                    "dis_price", l(plan, "dis_price"), "duration", l(plan, "duration"), "desc", s(plan, "desc"),
                    "remark", r.b("remark"), "pay_channel", 0, "cover", s(circle(s(plan, "cid")), "cover")), "order_id");
            return obj("subject", s(plan, "desc"), "body", s(plan, "desc"), "order_id", s(o, "order_id"),
                    "orderId", s(o, "order_id"), "totalFee", l(plan, "dis_price"), "dis_price", l(plan, "dis_price"),
                    "expire", 1800);
        });
        srv.on("GET", "/clubber/v1/user/{}/order/list", r -> page(r, S.find("orders", "user_id", uid(self(r, r.p(0))))
                .sorted(newest()).map(this::order).collect(Collectors.toList())));
        // the payment providers can't be reached: a transaction is prepared and the order stays unpaid
        srv.on("POST", "/payment/v1/user/{}/(wx|alipay)/trans", r -> {
            self(r, r.p(0));
            String id = r.b("orderId");
            JsonObject o = S.get("orders", "order_id", id);
            JsonObject cf = S.get("cforders", "order_id", id);
            if (o == null && cf == null) {
                throw new Fail(404, "no such order");
            }
            (o != null ? o : cf).addProperty("pay_channel", r.p(1).equals("wx") ? 1 : 2);
            return obj("prepayId", "standin" + id, "msg", "", "timeStamp", String.valueOf(now() / 1000),
                    "rndStr", token(), "xpackage", "Sign=WXPay", "orderId", id, "outTradeNo", "standin" + id, "sign", "");
        });
        srv.on("GET", "/payment/v1/user/{}/account/{}", r -> {
            JsonObject me = self(r, r.p(0));
            return obj("username", s(me, "username"), "amount", r.p(1).equals("1") ? l(me, "score") : 0, "frozen", 0);
        });
        srv.on("GET", "/payment/v1/user/{}/trans/{}/list", r -> page(r, S.find("flows", "uid", uid(self(r, r.p(0))))
                .sorted(newest()).map(f -> obj("subject", s(f, "subject"), "createdTime", l(f, "create_time"),
                        "remark", s(f, "remark"), "money", l(f, "money"), "outTrade", "", "flow", l(f, "flow")))
                .collect(Collectors.toList())));
        srv.on("GET", "/crowdfund/v1/crowdfund/{}/detail", r -> {
            JsonObject t = topic(r.p(0));
            List<JsonObject> paid = S.list("cforders", "topic_id", r.p(0), "status", 100);
            return obj("topic_id", Long.parseLong(r.p(0)), "info", topicObject(t, r.viewer()),
                    "users", jarr(paid.stream().map(o -> uv(s(o, "user_id"), r.viewer())).collect(Collectors.toList())),
                    "order_count", paid.size(), "server_time", now());
        });
        srv.on("GET", "/crowdfund/v1/crowdfund/{}/supporter/list", r -> page(r, S.find("cforders", "topic_id", r.p(0),
                "status", 100).map(o -> {
                    JsonObject v = o.deepCopy();
                    v.add("user", uv(s(o, "user_id"), r.viewer()));
                    return v;
                }).collect(Collectors.toList())));
        srv.on("POST", "/crowdfund/v1/crowdfund/{}/order", r -> {
            JsonObject me = r.me(), t = topic(r.p(0));
            JsonObject reward = S.get("rewards", "reward_id", r.b("reward_id"), "topic_id", r.p(0));
            if (reward == null || l(t, "type") != 3) {
                throw new Fail(404, "no such reward");
            }
            long amount = Math.max(1, l(r.obj(), "count"));
            JsonObject o = S.add("cforders", obj("topic_id", r.p(0), "reward_id", r.b("reward_id"), "user_id", uid(me),
                    "money", l(reward, "single_price") * amount, "amount", amount, "remark", r.b("remark"),
                    "channel", l(r.obj(), "pay_channel"), "status", 0), "order_id");
            String subject = s(t.getAsJsonObject("object"), "title");
            JsonObject extra = obj("prepayId", "standin" + s(o, "order_id"), "xpackage", "Sign=WXPay", "rndStr", token(),
                    "msg", "", "timeStamp", String.valueOf(now() / 1000), "outTradeNo", "standin" + s(o, "order_id"),
                    "orderId", s(o, "order_id"), "sign", "");
            return obj("subject", subject, "body", s(reward, "content"), "orderId", s(o, "order_id"),
                    "totalFee", l(o, "money"), "expire", 1800, "payExtraInfo", extra);
        });
        srv.on("GET", "/crowdfund/v1/user/{}/order/{}", r -> {
            JsonObject o = S.get("cforders", "order_id", r.p(1), "user_id", uid(self(r, r.p(0))));
            if (o == null) {
                throw new Fail(404, "no such order");
            }
            return cfOrder(o, r.viewer());
        });
        srv.on("POST", "/crowdfund/v1/user/{}/order/{}/result", r -> {
            JsonObject o = S.get("cforders", "order_id", r.p(1), "user_id", uid(self(r, r.p(0))));
            int status = r.qi("status", -1);
            if (o == null || !Arrays.asList(10, 300).contains(status)) {
                // paid (100) comes from the payment provider only, which this stand-in doesn't reach
                throw new Fail(400, "status not accepted");
            }
            o.addProperty("status", status);
            return null;
        });
        srv.on("GET", "/order/v1/user/{}/order/list", r -> {
            String id = uid(self(r, r.p(0)));
            List<JsonObject> all = new ArrayList<>();
            S.find("tickets", "user_id", id).forEach(o -> all.add(o));
            S.find("cforders", "user_id", id).forEach(o -> all.add(o));
            all.sort(newest());
            return page(r, all.stream().map(o -> o.has("reward_id")
                    ? obj("order_type", 1, "order_info", cfOrder(o, r.viewer()).toString())
                    : obj("order_type", 0, "order_info", ticket(o).toString())).collect(Collectors.toList()));
        });
        srv.on("POST", "/interaction/v1/lottery/draw", r -> {
            JsonObject me = r.me();
            JsonObject w = S.get("widgets", "widget_id", r.b("widget_id"));
            if (w == null) {
                throw new Fail(605002, "活动已结束");
            }
            if (S.count("winners", "widget_id", s(w, "widget_id"), "uid", uid(me)) >= l(w, "max")) {
                throw new Fail(605004, "抽奖次数已用完");
            }
            if (l(me, "score") < l(w, "cost")) {
                throw new Fail(605003, "积分不足");
            }
            me.addProperty("score", l(me, "score") - l(w, "cost"));
            S.add("flows", obj("uid", uid(me), "subject", "抽奖", "remark", s(w, "widget_id"), "money", l(w, "cost"),
                    "flow", -1), null);
            JsonArray prizes = arr(w, "prizes");
            int i = random.nextInt(prizes.size());
            JsonObject win = S.add("winners", obj("widget_id", s(w, "widget_id"), "uid", uid(me), "prize_id", i + 1,
                    "prize_title", prizes.get(i).getAsString(), "prize_content", prizes.get(i).getAsString()), "order_id");
            return winner(win, me);
        });
        srv.on("GET", "/interaction/v1/widget/{}/winner/list", r -> page(r, S.find("winners", "widget_id", r.p(0))
                .sorted(newest()).map(x -> winner(x, r.viewer())).collect(Collectors.toList())));
        // Registrations are only kept in the devices table, and no route here reads them, so
        // nothing is pushed to the device token; the real push service sends notifications to the
        // registered token.
        srv.on("POST", "/push/v1/device", r -> {
            S.remove("devices", "deviceToken", r.b("deviceToken"));
            S.add("devices", obj("deviceToken", r.b("deviceToken"), "uid", r.b("uid"), "userToken", r.b("userToken")), null);
            return null;
        });
        srv.on("DELETE", "/push/v1/device", r -> {
            S.remove("devices", "deviceToken", r.q("deviceToken"));
            return null;
        });
    }

    JsonObject winner(JsonObject w, JsonObject viewer) {
        return obj("order_id", l(w, "order_id"), "user", uv(s(w, "uid"), viewer), "prize_id", l(w, "prize_id"),
                "prize_title", s(w, "prize_title"), "prize_content", s(w, "prize_content"), "win_time", l(w, "create_time"));
    }

    JsonObject ticket(JsonObject o) {
        JsonObject t = topic(s(o, "topic_id")), ob = topicObject(t, null), v = o.deepCopy();
        for (String k : new String[]{"cover", "title", "content", "location", "venue", "actor"}) {
            v.addProperty(k, s(ob, k));
        }
        v.addProperty("seckill_begin_time", l(ob, "a_st"));
        JsonObject bean = ob.getAsJsonObject("ticket");
        bean.addProperty("saled_count", S.count("tickets", "topic_id", s(o, "topic_id")));
        v.add("ticket_bean", bean);
        return v;
    }

    private void im() {
        srv.on("GET", "/im/v1/user/{}/dialog/list", r -> {
            String me = uid(self(r, r.p(0)));
            List<JsonObject> last = new ArrayList<>();
            S.all("im").stream().filter(m -> s(m, "from").equals(me) || s(m, "to").equals(me))
                    .sorted(newest()).forEach(m -> {
                        if (last.stream().noneMatch(x -> s(x, "did").equals(s(m, "did")))
                                && S.count("hidden", "uid", me, "did", s(m, "did"), "msg_id", s(m, "msg_id")) == 0) {
                            last.add(m);
                        }
                    });
            return page(r, last.stream().map(m -> {
                JsonObject v = chat(m, me);
                v.addProperty("to", s(m, "from").equals(me) ? s(m, "to") : s(m, "from"));
                v.addProperty("new_ct", S.find("im", "did", s(m, "did"), "to", me, "read", 0).count());
                return v;
            }).collect(Collectors.toList()));
        });
        srv.on("GET", "/im/v1/dialog/{}/msg/list", r -> {
            String me = uid(r.me());
            List<JsonObject> ms = S.find("im", "did", r.p(0)).filter(m -> s(m, "from").equals(me) || s(m, "to").equals(me))
                    .sorted(newest()).collect(Collectors.toList());
            ms.stream().filter(m -> s(m, "to").equals(me)).forEach(m -> m.addProperty("read", 1));
            return page(r, ms.stream().map(m -> chat(m, me)).collect(Collectors.toList()));
        });
        srv.on("POST", "/im/v1/msg", r -> {
            JsonObject me = r.me(), b = r.obj();
            String from = uid(me), to = s(b, "to");
            JsonObject peer = user(to);
            if (peer == null) {
                throw new Fail(404, "no such user");
            }
            long allow = l(peer, "allow_stranger_im");
            if (blacked(to, from)) {
                throw new Fail(4223, "对方已将你拉黑");
            }
            if (blacked(from, to)) {
                throw new Fail(4224, "你已将对方拉黑");
            }
            if (allow == 2) {
                throw new Fail(4222, "对方不接收私信");
            }
            if (allow == 1 && !follows(to, from)) {
                throw new Fail(4221, "对方只接收关注的人的私信");
            }
            String did = "0_" + (Long.parseLong(from) < Long.parseLong(to) ? from + "_" + to : to + "_" + from);
            JsonObject m = S.add("im", obj("from", from, "to", to, "did", did, "c_type", l(b, "c_type"),
                    "msg", s(b, "msg"), "img", s(b, "img"), "read", 0), "msg_id");
            m.addProperty("c_time", l(m, "create_time"));
            JsonObject push = chat(m, to);
            push.addProperty("new_ct", 1);
            srv.im.send(to, push);
            return obj("msg_id", s(m, "msg_id"), "c_time", l(m, "c_time"));
        });
        srv.on("DELETE", "/im/v1/user/{}/dialog/{}", r -> {
            self(r, r.p(0));
            S.find("im", "did", r.p(1)).sorted(newest()).findFirst().ifPresent(m ->
                    S.add("hidden", obj("uid", r.p(0), "did", r.p(1), "msg_id", s(m, "msg_id")), null));
            return null;
        });
        srv.on("GET", "/im/v1/user/{}/config", r -> obj("allow_stranger_im", l(self(r, r.p(0)), "allow_stranger_im")));
        srv.on("POST", "/im/v1/user/{}/config", r -> {
            self(r, r.p(0)).addProperty("allow_stranger_im", l(r.obj(), "allow_stranger_im"));
            return null;
        });
    }

    private void pages() {
        srv.on("GET", "/chudao/v1/sign.html", r -> {
            String cid = r.q("cid"), id = r.q("uid");
            StringBuilder days = new StringBuilder();
            S.find("signs", "cid", cid, "uid", id).forEach(x -> days.append("<li>").append(s(x, "day")).append("</li>"));
            return html("签到详情", "<p>" + esc(s(circle(cid), "circle_name")) + "</p><p>连续签到 " + signSeq(cid, id)
                    + " 天</p><ul>" + days + "</ul>");
        });
        srv.on("GET", "/chudao/v1/brief.html", r -> html("初道", "<p>New faces on their way to debut: join a debut "
                + "circle, post and sign in every day.</p>"));
        srv.on("GET", "/chudao/v1/rank.html", r -> {
            StringBuilder b = new StringBuilder("<ol>");
            ranked(null, c -> S.count("members", "cid", s(c, "circle_id"))).stream()
                    .filter(x -> l(x.getAsJsonObject("info"), "circle_type") == 1)
                    .forEach(x -> b.append("<li>").append(esc(s(x.getAsJsonObject("info"), "circle_name")))
                            .append(" (").append(l(x, "rank_score")).append(")</li>"));
            return html("排行", b + "</ol>");
        });
        srv.on("GET", "/vip.html", r -> {
            StringBuilder b = new StringBuilder();
            for (JsonObject p : S.list("plans", "cid", r.q("cid"))) {
                String json = obj("buy_id", s(p, "buy_id"), "state", 1, "desc", s(p, "desc"), "dis_price", l(p, "dis_price"),
                        "price", l(p, "price"), "clubber_id", s(p, "clubber_id")).toString();
                b.append("<p><button onclick='android.onPurchaseVip(").append(StandInServer.GSON.toJson(json))
                        .append(")'>").append(esc(s(p, "desc"))).append(" ￥").append(l(p, "dis_price") / 100.0)
                        .append("</button></p>");
            }
            return html("会员", b.toString());
        });
        srv.on("GET", "/h5/v1/circle/info.html", r -> {
            JsonObject c = cv(circle(r.q("cid")), null);
            return html(esc(s(c, "circle_name")), "<p>" + esc(s(c, "content")) + "</p><p>成员 " + l(c, "follow_ct")
                    + " · 话题 " + l(c, "topic_ct") + "</p>");
        });
        srv.on("GET", "/h5/v1/circle/manage.html", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            S.find("members", "cid", r.q("cid")).forEach(m -> b.append("<li>").append(esc(s(user(s(m, "uid")), "nickname")))
                    .append(" ").append(admin(r.q("cid"), s(m, "uid"))).append("</li>"));
            return html("圈务管理", b + "</ul>");
        });
        srv.on("GET", "/h5/v1/circle/forbid.html", r -> html("禁言用户", "<p>" + esc(s(user(r.q("target_uid")), "nickname"))
                + "</p><button onclick=\"api('/h5/api/forbid?cid=" + esc(r.q("cid")) + "&target_uid=" + esc(r.q("target_uid"))
                + "&tk=" + esc(r.q("tk")) + "',function(j){document.body.append(j.err==0?'OK':j.msg)})\">禁言</button>"));
        srv.on("POST", "/h5/api/forbid", r -> {
            manager(r, r.q("cid"));
            if (S.count("forbidden", "cid", r.q("cid"), "uid", r.q("target_uid")) == 0) {
                S.add("forbidden", obj("cid", r.q("cid"), "uid", r.q("target_uid")), null);
            }
            return null;
        });
        srv.on("GET", "/h5/v1/report.html", r -> html("举报", "<textarea id='t'></textarea><button onclick=\"api("
                + "'/h5/api/report?tk=" + esc(r.q("tk")) + "&ref=" + esc(r.q("topicId") + r.q("commentId"))
                + "&reason='+encodeURIComponent(t.value),function(j){document.body.append(j.err==0?'OK':j.msg)})\">提交</button>"));
        srv.on("POST", "/h5/api/report", r -> {
            S.add("reports", obj("ref", r.q("ref"), "uid", uid(r.me()), "content", r.q("reason")), null);
            return null;
        });
        srv.on("GET", "/h5/v1/activity.html", r -> {
            JsonObject t = topic(r.q("id")), ob = topicObject(t, null);
            return html(esc(s(ob, "title")), "<p>" + esc(s(ob, "content")) + "</p><p>" + esc(s(ob, "venue")) + "</p>"
                    + "<button onclick=\"api('/h5/api/seckill?id=" + esc(r.q("id")) + "&tk=" + esc(r.q("tk")) + "',function(j){"
                    + "j.err==0?android.onKillSuccess('0'):android.onKillFailed(j.msg)})\">抢票</button> "
                    + "<button onclick='android.onViewKillerList(" + S.count("tickets", "topic_id", r.q("id")) + ")'>"
                    + "抢到的人</button> <button onclick='android.onEditAddr()'>收货地址</button>");
        });
        srv.on("POST", "/h5/api/seckill", r -> {
            JsonObject me = r.me(), t = topic(r.q("id"));
            JsonObject ticket = topicObject(t, me).getAsJsonObject("ticket");
            if (S.count("tickets", "topic_id", r.q("id"), "user_id", uid(me)) > 0) {
                throw new Fail(409, "你已经抢到了");
            }
            if (S.count("tickets", "topic_id", r.q("id")) >= l(ticket, "total_count")) {
                throw new Fail(410, "票已抢完");
            }
            JsonObject a = S.get("addrs", "uid", uid(me), "defaulted", 1);
            S.add("tickets", obj("topic_id", r.q("id"), "user_id", uid(me), "buy_count", 1, "status", 100,
                    "ticket_get_option", 0, "ticket_get_phone", s(a, "mobile"), "ticket_get_address", s(a, "addr"),
                    "ticket_get_person", s(a, "name")), "order_id");
            return null;
        });
        srv.on("GET", "/h5/v1/crowdfund.html", r -> {
            JsonObject ob = topicObject(topic(r.q("id")), null);
            StringBuilder b = new StringBuilder("<p>" + esc(s(ob, "content")) + "</p><p>" + l(ob, "fund_money") / 100.0
                    + " / " + l(ob, "target_money") / 100.0 + "</p>");
            for (JsonObject w : S.list("rewards", "topic_id", r.q("id"))) {
                b.append("<p><button onclick=\"android.onConfirmRewardInfo('").append(s(w, "reward_id")).append("')\">")
                        .append(esc(s(w, "content"))).append(" ￥").append(l(w, "single_price") / 100.0).append("</button></p>");
            }
            String id = esc(r.q("id"));
            return html(esc(s(ob, "title")), b + "<button onclick=\"android.onViewSupporterList('" + id + "')\">支持者</button> "
                    + "<button onclick=\"android.onViewProgressList('" + id + "')\">进度</button><script>"
                    + "android.onCrowdFundInfo(" + StandInServer.GSON.toJson(s(ob, "title")) + ","
                    + StandInServer.GSON.toJson(s(ob, "content")) + ")</script>");
        });
        srv.on("GET", "/h5/v1/crowdfund/progress.html", r -> {
            JsonObject ob = topicObject(topic(r.q("id")), null);
            return html("众筹进度", "<p>" + l(ob, "participate_count") + " 人支持, " + l(ob, "fund_money") / 100.0
                    + " / " + l(ob, "target_money") / 100.0 + "</p>");
        });
        srv.on("GET", "/h5/v1/crowdfund/reward.html", r -> {
            JsonObject w = S.get("rewards", "reward_id", r.q("reward_id"));
            if (w == null) {
                throw new Fail(404, "no such reward");
            }
            return html("确认信息", "<p>" + esc(s(w, "content")) + " ￥" + l(w, "single_price") / 100.0 + "</p>"
                    + "数量 <input id='n' value='1'> 备注 <input id='m'><p><button onclick=\"pay('1')\">微信支付</button> "
                    + "<button onclick=\"pay('2')\">支付宝</button></p><script>function pay(c){android.onChoosePaymentWay('"
                    + s(w, "topic_id") + "',n.value,String(n.value*" + l(w, "single_price") + "),encodeURIComponent(m.value),c)}</script>");
        });
        srv.on("GET", "/h5/v1/interaction.html", r -> {
            JsonObject t = topicOfRef(r.q("ref_id"));
            StringBuilder b = new StringBuilder("<p>" + esc(s(t.getAsJsonObject("object"), "summary")) + "</p>");
            for (JsonObject w : S.list("widgets", "topic_id", s(t, "topic_id"))) {
                String wid = s(w, "widget_id");
                b.append("<p><button onclick=\"android.onDoDrawLottery('").append(esc(r.q("ref_id"))).append("','")
                        .append(wid).append("','done')\">抽奖 (").append(l(w, "cost")).append(" 积分)</button> ")
                        .append("<button onclick=\"android.onViewLotteryWinnerList('").append(wid)
                        .append("')\">中奖名单</button></p>");
            }
            return html(esc(s(t.getAsJsonObject("object"), "title")), b
                    + "<script>var nativeCallback={done:function(){location.reload()}}</script>");
        });
        srv.on("GET", "/(seckill|circle|topic|comment|crowdfund|interaction)\\.php", r ->
                html("Cyvalia", "<p>" + esc(r.p(0)) + " " + esc(String.join(" ", r.q.values())) + "</p>"));
    }

}
