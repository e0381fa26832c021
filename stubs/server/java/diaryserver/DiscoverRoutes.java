/*
 * Backend stand-in (see DiaryServer): the discover tab: its recommended card, the topics and the
 * interest groups of catalog.json, with counts taken from what users stored.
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
                    int n = 0;
                    for (Store.Diary d : st.openDiaries(null)) {
                        n += d.topics.contains(t.get("tribeCode").getAsString()) ? 1 : 0;
                    }
                    t.addProperty("actNum", n);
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
