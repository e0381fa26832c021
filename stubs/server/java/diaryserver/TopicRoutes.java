/*
 * Backend stand-in (see DiaryServer): topics. A topic ("tribe") of catalog.json and the posts users
 * write in it (text and pictures uploaded to the picture store), their likes and shares, and one
 * post as its page shows it; comments on a post go through the comment routes (DiaryDetailRoutes).
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TopicRoutes {
    private TopicRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("tribe/detail", c -> {
            JsonObject t = tribe(s, c.get("tribeCode"));
            if (t == null) {
                return bus("1", "no such topic");
            }
            synchronized (st) {
                String key = "tribe:" + c.get("tribeCode");
                st.stats.merge(key, 1, Integer::sum);
                t.addProperty("clickNum", st.stats.get(key));
                t.addProperty("actNum", actNum(st, c.get("tribeCode")));
            }
            return bus("0", "ok", "detail", t);
        });
        // "time": newest first; "hot": most liked first
        s.route("topic/list", c -> {
            synchronized (st) {
                List<Store.Topic> list = new ArrayList<>();
                for (Store.Topic t : st.topics.values()) {
                    if (t.tribeCode.equals(c.get("tribeCode"))) {
                        list.add(0, t);
                    }
                }
                if ("hot".equals(c.get("orderBy"))) {
                    list.sort((a, b) -> b.likes.size() - a.likes.size());
                }
                List<Object> out = new ArrayList<>();
                for (Store.Topic t : page(list, c)) {
                    out.add(item(st, t, c.user()));
                }
                return bus("0", "ok", "topicList", out);
            }
        });
        // pictures are keys the app uploaded to the picture store, joined by ";"
        s.route("topic/add", c -> {
            synchronized (st) {
                if (st.user(c.user()) == null) {
                    return bus("9", "please log in");
                }
                if (tribe(s, c.get("tribeCode")) == null) {
                    return bus("1", "no such topic");
                }
                if (c.get("content").trim().isEmpty()) {
                    return bus("2", "say something");
                }
                for (String key : c.get("imgUrl").split(";")) {
                    if (!key.isEmpty() && !st.files.containsKey(key)) {
                        return bus("3", "picture not uploaded: " + key);
                    }
                }
                Store.Topic t = new Store.Topic();
                t.id = st.nextId();
                t.tribeCode = c.get("tribeCode");
                t.userId = c.user();
                t.content = c.get("content");
                t.img = c.get("imgUrl");
                st.topics.put(t.id, t);
                return bus("0", "ok", "addTime", String.valueOf(t.time), "topicCode", t.id);
            }
        });
        // status 0 likes, 1 takes the like back
        s.route("topic/praise", c -> {
            synchronized (st) {
                Store.Topic t = st.topics.get(c.get("topicCode"));
                if (st.user(c.user()) == null || t == null) {
                    return bus("1", "no such topic post");
                }
                if (c.getInt("status", 0) == 0) {
                    t.likes.add(c.user());
                } else {
                    t.likes.remove(c.user());
                }
                return bus("0", "ok");
            }
        });
        s.route("topic/share/updnum", c -> {
            synchronized (st) {
                Store.Topic t = st.topics.get(c.get("topicCode"));
                if (t == null) {
                    return bus("1", "no such topic post");
                }
                t.shares++;
                return bus("0", "ok");
            }
        });
        s.route("topic/remove", c -> {
            synchronized (st) {
                Store.Topic t = st.topics.get(c.get("topicCode"));
                if (t == null || !t.userId.equals(c.user())) {
                    return bus("1", "no such topic post of yours");
                }
                st.topics.remove(t.id);
                st.comments.removeIf(cm -> cm.relaCode.equals(t.id) || t.id.equals(relaOf(st, cm.parentId)));
                return bus("0", "ok");
            }
        });
        s.route("communitylk/topic/get_topic_detail.do", c -> {
            synchronized (st) {
                Store.Topic t = st.topics.get(c.get("topicid"));
                if (t == null) {
                    return fail("1", "this topic post is gone");
                }
                Store.User a = st.user(t.userId);
                Store.User me = st.user(c.user());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("topicid", t.id);
                m.put("tribeid", t.tribeCode);
                m.put("content", t.content);
                m.put("img", t.img);
                m.put("addtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(t.time));
                m.put("userid", t.userId);
                m.put("username", a == null ? "" : a.userName);
                m.put("userimg", a == null ? "" : a.userImg);
                m.put("iscare", me != null && me.cares.contains(t.userId));
                m.put("fansnum", st.fansOf(t.userId));
                m.put("commentnum", comments(st, t.id));
                m.put("praisenum", t.likes.size());
                m.put("ispraise", t.likes.contains(c.user()));
                m.put("sharenum", t.shares);
                m.put("userhor", new ArrayList<>());
                return ok("data", m);
            }
        });
    }

    /** A topic of the catalog by its code, or null. */
    static JsonObject tribe(DiaryServer s, String code) {
        for (JsonObject t : s.catList("topics")) {
            if (t.get("tribeCode").getAsString().equals(code)) {
                return t;
            }
        }
        return null;
    }

    /** Those who took part in a topic: its posts and the open diaries filed under it. */
    static int actNum(Store st, String code) {
        int n = 0;
        for (Store.Topic t : st.topics.values()) {
            n += t.tribeCode.equals(code) ? 1 : 0;
        }
        for (Store.Diary d : st.openDiaries(null)) {
            n += d.topics.contains(code) ? 1 : 0;
        }
        return n;
    }

    private static String relaOf(Store st, String commentId) {
        Store.Comment cm = commentId.isEmpty() ? null : DiaryDetailRoutes.find(st, commentId);
        return cm == null ? "" : cm.relaCode;
    }

    private static int comments(Store st, String id) {
        int n = 0;
        for (Store.Comment cm : st.comments) {
            n += cm.parentId.isEmpty() && cm.relaCode.equals(id) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> item(Store st, Store.Topic t, String viewer) {
        Store.User a = st.user(t.userId);
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("userId", t.userId);
        base.put("nick", a == null ? "" : a.userName);
        base.put("header", a == null ? "" : a.userImg);
        base.put("sign", a == null ? "" : a.userSign);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topicCode", t.id);
        m.put("tribeCode", t.tribeCode);
        m.put("userId", t.userId);
        m.put("content", t.content);
        m.put("img", t.img);
        m.put("createTime", t.time);
        m.put("praiseNum", t.likes.size());
        m.put("commentNum", comments(st, t.id));
        m.put("shareNum", t.shares);
        m.put("ispraise", t.likes.contains(viewer));
        m.put("memBase", base);
        return m;
    }
}
