/*
 * Backend stand-in (see DiaryServer): one note (a Store.Diary of showCate "note") as its page
 * shows it: its words, pictures, counts and writer, seen by the caller; a user's notes; whether
 * the caller may publish one, and publishing (or editing) one.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoteRoutes {
    private NoteRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("note/detail", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("nid"));
                if (d == null || !"note".equals(d.showCate) || !d.open && !d.userId.equals(c.user())) {
                    return DiaryServer.fail("1", "this note is gone");
                }
                Store.User author = st.user(d.userId);
                Store.User me = st.user(c.user());
                Map<String, Object> user = user(author);
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("nid", d.id);
                note.put("title", d.title);
                note.put("content", d.brief);
                note.put("images", d.img);
                note.put("width", d.widths.isEmpty() ? String.valueOf(d.width) : d.widths);
                note.put("height", d.heights.isEmpty() ? String.valueOf(d.height) : d.heights);
                note.put("firstImg", d.img.split(",")[0]);
                note.put("videoId", "video".equals(d.kind) ? d.content : "");
                note.put("addTime", String.valueOf(d.time));
                note.put("zan", d.likes.size());
                note.put("praise", me != null && d.likes.contains(me.userId));
                note.put("fav", DiaryDetailRoutes.favourites(st, d.id));
                note.put("isFav", me != null && me.favs.contains(d.id));
                note.put("share", d.shares);
                note.put("honorList", new ArrayList<>());
                List<Object> tags = new ArrayList<>();
                for (JsonObject g : s.catList("groups")) {
                    if (d.groups.contains(g.get("groupId").getAsString())) {
                        tags.add(tag(g.get("groupId").getAsString(), g.get("title").getAsString(), "group"));
                    }
                }
                for (JsonObject g : s.catList("tastes")) {
                    if (d.tastes.contains(g.get("tasteId").getAsString())) {
                        tags.add(tag(g.get("tasteId").getAsString(), g.get("title").getAsString(), "taste"));
                    }
                }
                note.put("tasteList", tags);
                note.put("user", user);
                return bus("0", "ok", "note", note, "promotionList", new ArrayList<>());
            }
        });
        // the notes a user (quser) wrote, newest first; others see the open ones
        s.route("note/list/byuser", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("quser"));
                if (u == null) {
                    return bus("1", "no such user");
                }
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                List<Store.Diary> notes = new ArrayList<>();
                for (Store.Diary d : u == me ? st.diariesOf(u.userId) : st.openDiaries(u.userId)) {
                    if ("note".equals(d.showCate)) {
                        notes.add(d);
                    }
                }
                for (Store.Diary d : DiaryServer.page(notes, c)) {
                    Map<String, Object> note = new LinkedHashMap<>();
                    note.put("nid", d.id);
                    note.put("cate", d.kind);
                    note.put("title", d.title);
                    note.put("firstImg", d.img.split(",")[0]);
                    note.put("fimgWidth", d.widths.isEmpty() ? String.valueOf(d.width) : d.widths.split(",")[0]);
                    note.put("fimgHeight", d.heights.isEmpty() ? String.valueOf(d.height) : d.heights.split(",")[0]);
                    note.put("zan", d.likes.size());
                    note.put("praise", me != null && d.likes.contains(me.userId));
                    note.put("user", user(u));
                    list.add(note);
                }
                return bus("0", "ok", "noteList", list);
            }
        });
        // Before publishing the app asks whether the caller may: a signed-in user may.
        s.route("note/upper", c -> {
            Map<String, Object> m = st.user(c.user()) == null ? bus("9", "please log in") : bus("0", "ok");
            m.put("retCode", "0");
            m.put("retMsg", "ok");
            return m;
        });
        // A new note (no nid) or an edit of one's own: its words and its pictures (keys as
        // uploaded, with their sizes as comma lists), or a video (purl) with its cover.
        s.route("note/add", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (c.get("images").isEmpty()) {
                    return bus("1", "a note needs a picture");
                }
                Store.Diary d = st.diaries.get(c.get("nid"));
                if (!c.get("nid").isEmpty() && (d == null || !"note".equals(d.showCate) || !d.userId.equals(me.userId))) {
                    return bus("1", "no such note of yours");
                }
                if (d == null) {
                    d = new Store.Diary();
                    d.id = st.nextId();
                    d.userId = me.userId;
                    d.showCate = "note";
                    st.diaries.put(d.id, d);
                }
                d.kind = "video".equals(c.get("cate")) ? "video" : "image";
                d.content = c.get("purl");
                d.title = c.get("title");
                d.brief = c.get("content");
                d.img = c.get("images");
                d.widths = c.get("width");
                d.heights = c.get("height");
                // the tags come by title: interest groups and tastes of the catalog
                d.groups.clear();
                d.tastes.clear();
                for (String t : c.get("tasteId").split(",")) {
                    for (JsonObject g : s.catList("groups")) {
                        if (t.equals(g.get("title").getAsString())) {
                            d.groups.add(g.get("groupId").getAsString());
                        }
                    }
                    for (JsonObject g : s.catList("tastes")) {
                        if (t.equals(g.get("title").getAsString())) {
                            d.tastes.add(g.get("tasteId").getAsString());
                        }
                    }
                }
                int notes = 0;
                for (Store.Diary n : st.diariesOf(me.userId)) {
                    notes += "note".equals(n.showCate) ? 1 : 0;
                }
                return bus("0", "ok", "nid", d.id, "noteNum", String.valueOf(notes));
            }
        });
    }

    /** A note's writer (UserBean). */
    private static Map<String, Object> user(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u == null ? "" : u.userId);
        m.put("nick", u == null ? "" : u.userName);
        m.put("header", u == null ? "" : u.userImg);
        m.put("vip", u != null && u.vip);
        return m;
    }

    /** A tag of a note as its page lists it; a tap opens its page ("IG": the taste detail screen). */
    private static Map<String, Object> tag(String id, String title, String cate) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tasteId", id);
        m.put("title", title);
        m.put("showCate", cate);
        m.put("showType", "IG");
        return m;
    }
}
