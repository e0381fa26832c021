/*
 * Backend stand-in (see DiaryServer): who a user follows, who follows the user, and the user's
 * visitors, as the lists of the user centre page them.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FollowRoutes {
    private FollowRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("memcenterlk/care/querycare.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                return ok("data", people(st, new ArrayList<>(u.cares), c));
            }
        });
        s.route("memcenterlk/care/queryfans.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                List<String> fans = new ArrayList<>();
                for (Store.User o : st.users.values()) {
                    if (o.cares.contains(u.userId)) {
                        fans.add(o.userId);
                    }
                }
                return ok("data", people(st, fans, c));
            }
        });
        // the caller looked at the page of vtor
        s.route("memcenterlk/member/visit.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Store.User u = st.user(c.get("vtor"));
                if (me == null || u == null) {
                    return fail("1", "no such user");
                }
                if (!me.userId.equals(u.userId)) {
                    u.visitors.remove(me.userId);
                    u.visitors.add(me.userId);
                    u.visitTimes.put(me.userId, System.currentTimeMillis());
                }
                return ok("total", u.visitors.size(), "data", new ArrayList<>());
            }
        });
        // latest visitor first
        s.route("memcenterlk/member/visit_list.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                List<String> ids = new ArrayList<>(u.visitors);
                java.util.Collections.reverse(ids);
                List<Object> list = new ArrayList<>();
                for (String id : page(ids, c)) {
                    Store.User v = st.user(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", id);
                    m.put("userName", v == null ? "" : v.userName);
                    m.put("userImg", v == null ? "" : v.userImg);
                    m.put("vip", v != null && v.vip);
                    m.put("addTime", String.valueOf(u.visitTimes.getOrDefault(id, 0L)));
                    m.put("honorList", new ArrayList<>());
                    list.add(m);
                }
                return ok("total", ids.size(), "data", list);
            }
        });
    }

    /** One page of users as the follow lists show them, seen by the caller. */
    private static List<Object> people(Store st, List<String> ids, DiaryServer.Call c) {
        Store.User me = st.user(c.user());
        List<Object> list = new ArrayList<>();
        for (String id : page(ids, c)) {
            Store.User u = st.user(id);
            if (u == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", u.userId);
            m.put("nick", u.userName);
            m.put("userimg", u.userImg);
            m.put("membersign", u.userSign);
            m.put("vip", u.vip);
            m.put("iscare", me != null && me.cares.contains(u.userId));
            m.put("honorList", new ArrayList<>());
            list.add(m);
        }
        return list;
    }
}
