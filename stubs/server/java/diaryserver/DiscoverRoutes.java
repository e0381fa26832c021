/*
 * Backend stand-in (see DiaryServer): the discover tab: its recommended card, the topics and the
 * interest groups of catalog.json, with counts taken from what users stored, the groups offered
 * and searched by title, and the tastes.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DiscoverRoutes {
    private DiscoverRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("community/recom/list", c -> bus("0", "ok", "dataList", page(s.catList("discover"), c)));
        s.route("tribe/list", c -> {
            List<JsonObject> list = new ArrayList<>();
            synchronized (st) {
                for (JsonObject t : s.catList("topics")) {
                    t.addProperty("actNum", TopicRoutes.actNum(st, t.get("tribeCode").getAsString()));
                    list.add(t);
                }
            }
            return bus("0", "ok", "tribeList", page(list, c));
        });
        s.route("sigs/find/groups", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : groups(s)) {
                    // recommended ("rec"): those the user has not joined yet
                    if (!"rec".equals(c.get("type")) || me == null || !me.joinedGroups.contains(g.get("groupId").getAsString())) {
                        list.add(g);
                    }
                }
                return bus("0", "ok", "groupList", page(list, c));
            }
        });
        // the groups a note's tag row offers (by title): those most taken part in first
        s.route("sigs/rec/groups", c -> {
            List<JsonObject> all = groups(s);
            all.sort((a, b) -> b.get("partNum").getAsInt() - a.get("partNum").getAsInt());
            return bus("0", "ok", "groupList", titles(all, ""));
        });
        // and those whose title holds what is typed
        s.route("sigs/related/groups", c -> bus("0", "ok", "groupList", titles(groups(s), c.get("content"))));
        s.route("sigs/search", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : groups(s)) {
                if (holds(g, c.get("content"))) {
                    found.add(g);
                }
            }
            return bus("0", "ok", "groupList", page(found, c));
        });
        // the tastes a diary may be filed under
        s.route("taste/label/list", c -> bus("0", "ok", "tasteList", s.catList("tastes")));
        registerGroup(s);
        s.route("sigs/part/groups", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<JsonObject> list = new ArrayList<>();
                if (me != null) {
                    List<JsonObject> all = groups(s);
                    for (int i = me.visitedGroups.size() - 1; i >= 0; i--) {
                        for (JsonObject g : all) {
                            if (g.get("groupId").getAsString().equals(me.visitedGroups.get(i))) {
                                list.add(g);
                            }
                        }
                    }
                }
                return bus("0", "ok", "groupList", page(list, c));
            }
        });
    }

    /** One interest group: its page (a look counts as a visit), its works, and filing a diary in it. */
    static void registerGroup(DiaryServer s) {
        Store st = s.store;
        s.route("sigs/group/detail", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me != null && group(s, c.get("groupId")) != null) {
                    me.visitedGroups.remove(c.get("groupId"));
                    me.visitedGroups.add(c.get("groupId"));
                }
                JsonObject g = group(s, c.get("groupId"));
                return g == null ? bus("1", "no such group") : bus("0", "ok", "group", g);
            }
        });
        // "hot": most liked first; "day"/"week": of the last day/week, most liked first; else newest
        s.route("sigs/rank/works", c -> {
            synchronized (st) {
                long since = "day".equals(c.get("type")) ? 86400000L : "week".equals(c.get("type")) ? 7 * 86400000L : 0;
                List<Store.Diary> works = new ArrayList<>();
                for (Store.Diary d : st.openDiaries(null)) {
                    if (d.groups.contains(c.get("groupId")) && (since == 0 || d.time >= System.currentTimeMillis() - since)) {
                        works.add(d);
                    }
                }
                if (!"new".equals(c.get("type"))) {
                    works.sort((a, b) -> b.likes.size() - a.likes.size());
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(works, c)) {
                    Store.User a = st.user(d.userId);
                    java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
                    m.put("worksId", d.id);
                    m.put("type", d.showCate);
                    m.put("category", d.kind);
                    m.put("userId", d.userId);
                    m.put("nickname", a == null ? "" : a.userName);
                    m.put("avatar", a == null ? "" : a.userImg);
                    m.put("title", d.title);
                    m.put("brief", d.brief);
                    m.put("image", d.img);
                    m.put("pageWidth", d.width);
                    m.put("pageHeight", d.height);
                    m.put("zanNum", d.likes.size());
                    m.put("iszan", d.likes.contains(c.user()));
                    list.add(m);
                }
                return bus("0", "ok", "worksList", list);
            }
        });
        // a diary or note of one's own goes into the group, and its author takes part in it
        s.route("sigs/join", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Store.Diary d = st.diaries.get(c.get("worksId"));
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (group(s, c.get("groupId")) == null || d == null || !d.userId.equals(me.userId)) {
                    return bus("1", "no such group or work of yours");
                }
                if (!d.groups.add(c.get("groupId"))) {
                    return bus("2", "already in this group");
                }
                me.joinedGroups.add(c.get("groupId"));
                return bus("0", "ok");
            }
        });
    }

    /** The titles of the groups that hold the words typed (any case; all for none). */
    private static List<String> titles(List<JsonObject> groups, String typed) {
        List<String> list = new ArrayList<>();
        for (JsonObject g : groups) {
            if (holds(g, typed)) {
                list.add(g.get("title").getAsString());
            }
        }
        return list;
    }

    private static boolean holds(JsonObject group, String typed) {
        return group.get("title").getAsString().toLowerCase().contains(typed.trim().toLowerCase());
    }

    static JsonObject group(DiaryServer s, String id) {
        for (JsonObject g : groups(s)) {
            if (g.get("groupId").getAsString().equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The catalog's interest groups with their members, visitors and works counted. */
    static List<JsonObject> groups(DiaryServer s) {
        Store st = s.store;
        List<JsonObject> list = new ArrayList<>();
        synchronized (st) {
            for (JsonObject g : s.catList("groups")) {
                String id = g.get("groupId").getAsString();
                int part = 0;
                int visit = 0;
                for (Store.User u : st.users.values()) {
                    part += u.joinedGroups.contains(id) ? 1 : 0;
                    visit += u.visitedGroups.contains(id) ? 1 : 0;
                }
                int works = 0;
                for (Store.Diary d : st.openDiaries(null)) {
                    works += d.groups.contains(id) ? 1 : 0;
                }
                g.addProperty("partNum", part);
                g.addProperty("visitNum", visit);
                g.addProperty("worksNum", works);
                list.add(g);
            }
        }
        return list;
    }
}
