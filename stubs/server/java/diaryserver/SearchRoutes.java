/*
 * Backend stand-in (see DiaryServer): search of open diaries and notes by their words, and of
 * users by name.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // works whose title or text holds the words (any case), newest first
        s.route("search/result/list", c -> {
            String words = c.get("content").trim().toLowerCase(Locale.ROOT);
            if (words.isEmpty()) {
                return bus("1", "say what to look for");
            }
            synchronized (st) {
                List<Store.Diary> found = new ArrayList<>();
                for (Store.Diary d : st.openDiaries(null)) {
                    if ((d.title + " " + d.brief).toLowerCase(Locale.ROOT).contains(words)) {
                        found.add(d);
                    }
                }
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(found, c)) {
                    list.add(UserCenterRoutes.workItem(st, d, me));
                }
                return bus("0", "ok", "diaryList", list);
            }
        });
        // the hot searches: the most liked open diaries, each opening its page ("DS")
        s.route("diary-web/search/get_hot_list.do", c -> {
            synchronized (st) {
                List<Store.Diary> hot = new ArrayList<>(st.openDiaries(null));
                hot.removeIf(d -> !"diary".equals(d.showCate) || d.title.isEmpty());
                hot.sort((a, b) -> b.likes.size() - a.likes.size());
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(hot, 1, 10)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cate", d.showCate);
                    m.put("showType", "DS");
                    m.put("relaid", d.id);
                    m.put("relaname", d.title);
                    m.put("h5Type", "");
                    list.add(m);
                }
                return ok("total", list.size(), "data", list);
            }
        });
        // users whose name holds the words, with their latest open diaries
        s.route("memcenterlk/search/user.do", c -> {
            String words = c.get("searchname").trim().toLowerCase(Locale.ROOT);
            if (words.isEmpty()) {
                return fail("1", "say who to look for");
            }
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Store.User> found = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (u.userName != null && u.userName.toLowerCase(Locale.ROOT).contains(words)) {
                        found.add(u);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : page(found, c)) {
                    list.add(HomeRoutes.userRow(st, u, me != null && me.cares.contains(u.userId)));
                }
                return ok("total", found.size(), "data", list);
            }
        });
    }
}
