/*
 * Backend stand-in (see DiaryServer): achievements (the catalog's "grades") and the medals they
 * give. A sign-in grade is reached by signing in signNum days in a row; a works grade by having
 * workNum diaries or notes with at least zanNum likes each. Each grade says how far the caller is
 * from it, how many users have reached it, and whether the caller may wear it (1), wears it (2)
 * or has not reached it (0). The medals are the reached grades, the worn one first.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MedalRoutes {
    private MedalRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // every grade of one kind ("sign", else works), with the caller's progress
        s.route("mem/grade/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String cate = "sign".equals(c.get("cate")) ? "sign" : "works";
                List<Object> list = new ArrayList<>();
                for (JsonObject g : s.catList("grades")) {
                    if (cate.equals(g.get("cate").getAsString())) {
                        list.add(grade(st, me, g));
                    }
                }
                return bus("0", "ok", "gradeList", list);
            }
        });
        // the caller's achievements: of each kind the highest reached, else the first to reach
        s.route("mem/grade/user", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                Map<String, Map<String, Object>> byCate = new LinkedHashMap<>();
                for (JsonObject g : s.catList("grades")) {
                    Map<String, Object> m = grade(st, me, g);
                    if (!byCate.containsKey(m.get("cate")) || (Boolean) m.get("reach")) {
                        byCate.put((String) m.get("cate"), m);
                    }
                }
                return bus("0", "ok", "gradeList", new ArrayList<>(byCate.values()));
            }
        });
        s.route("mem/grade/change", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                for (JsonObject g : s.catList("grades")) {
                    if (g.get("gradeCode").getAsString().equals(c.get("gradeCode"))) {
                        if (!(Boolean) grade(st, me, g).get("reach")) {
                            return bus("1", "this achievement is not reached yet");
                        }
                        me.grade = c.get("gradeCode");
                        return bus("0", "ok");
                    }
                }
                return bus("1", "no such achievement");
            }
        });
        s.route("diary-web/user/get_honor.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                List<Object> honor = new ArrayList<>();
                for (JsonObject g : s.catList("grades")) {
                    Map<String, Object> m = grade(st, me, g);
                    if ((Boolean) m.get("reach")) {
                        Map<String, Object> h = new LinkedHashMap<>();
                        h.put("horid", m.get("gradeCode"));
                        h.put("name", m.get("gradeName"));
                        h.put("img", m.get("img"));
                        honor.add(me.grade.equals(m.get("gradeCode")) ? 0 : honor.size(), h);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("busCode", "0");
                data.put("busMsg", "ok");
                data.put("honor", honor);
                return ok("data", data);
            }
        });
    }

    /** One grade as the caller stands to it. */
    private static Map<String, Object> grade(Store st, Store.User me, JsonObject g) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"gradeCode", "cate", "gradeName", "img"}) {
            m.put(key, g.get(key).getAsString());
        }
        int users = 0;
        for (Store.User u : st.users.values()) {
            users += progress(st, u, g)[0] >= goal(g) ? 1 : 0;
        }
        int[] p = progress(st, me, g);
        boolean reach = p[0] >= goal(g);
        m.put("reach", reach);
        m.put("remainNum", Math.max(0, goal(g) - p[1]));
        m.put("signNum", g.has("signNum") ? g.get("signNum").getAsInt() : 0);
        m.put("workNum", g.has("workNum") ? g.get("workNum").getAsInt() : 0);
        m.put("zanNum", g.has("zanNum") ? g.get("zanNum").getAsInt() : 0);
        m.put("userNum", users);
        m.put("wearable", !reach ? 0 : me.grade.equals(g.get("gradeCode").getAsString()) ? 2 : 1);
        return m;
    }

    private static int goal(JsonObject g) {
        return g.has("signNum") ? g.get("signNum").getAsInt() : g.get("workNum").getAsInt();
    }

    /**
     * How far a user got: the best ever and the count now. For sign-in grades the longest run of
     * days in a row and the run that still goes on (up to today or yesterday); for works grades
     * the diaries and notes with enough likes (both).
     */
    private static int[] progress(Store st, Store.User u, JsonObject g) {
        if (g.has("signNum")) {
            return new int[]{longestRun(u.signDays), runUpTo(u.signDays, LocalDate.now())};
        }
        int works = 0;
        for (Store.Diary d : st.diariesOf(u.userId)) {
            works += d.likes.size() >= g.get("zanNum").getAsInt() ? 1 : 0;
        }
        return new int[]{works, works};
    }

    private static int longestRun(Set<String> days) {
        int best = 0;
        for (String day : days) {
            best = Math.max(best, runUpTo(days, LocalDate.parse(day)));
        }
        return best;
    }

    /** Days in a row ending on the given day, or the day before when it has none. */
    static int runUpTo(Set<String> days, LocalDate day) {
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int n = 0;
        while (days.contains(day.minusDays(n).toString())) {
            n++;
        }
        return n;
    }
}
