/*
 * Backend stand-in (see DiaryServer): what a reader does to what others wrote, from the feeds:
 * follow, like notes, the diaries a user liked, keep favourites, share, delete one's own, and the
 * statistics and error reports the app sends.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialRoutes {
    private SocialRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // status 0 follows, 1 stops following
        s.route("memcenterlk/care/add.do", c -> care(st, c, false));
        s.route("memcenterlk/care/all_add.do", c -> care(st, c, true));
        // note likes: status "0" likes, "4" takes the like back (as praise_diary.do)
        s.route("note/praise", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                Store.Diary d = st.diaries.get(c.get("nid"));
                if (d == null) {
                    return bus("1", "no such note");
                }
                if ("0".equals(c.get("status"))) {
                    d.likes.add(me.userId);
                } else {
                    d.likes.remove(me.userId);
                }
                return bus("0", "ok");
            }
        });
        // the open diaries a user (queryuser) liked, newest first
        s.route("diary-web/diary/get_myzan_diary_list.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                Store.User me = st.user(c.user());
                List<Store.Diary> liked = new ArrayList<>();
                for (Store.Diary d : st.openDiaries(null)) {
                    if (d.likes.contains(u.userId)) {
                        liked.add(d);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : DiaryServer.page(liked, c)) {
                    Store.User a = st.user(d.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("diaryId", d.id);
                    m.put("title", d.title);
                    m.put("renderimg", d.img);
                    m.put("page_width", d.width);
                    m.put("page_height", d.height);
                    m.put("showDate", DiaryDetailRoutes.time(d.time));
                    m.put("userId", d.userId);
                    m.put("userName", a == null ? "" : a.userName);
                    m.put("userImage", a == null ? "" : a.userImg);
                    m.put("isPublic", "1");
                    m.put("isPublish", "1");
                    m.put("tag", "");
                    m.put("zan", d.likes.size());
                    m.put("iszan", me != null && d.likes.contains(me.userId));
                    m.put("download", 0);
                    list.add(m);
                }
                return ok("total", liked.size(), "data", list);
            }
        });
        // favourites: status "0" keeps, "4" lets go
        s.route("diary/fav", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (!st.diaries.containsKey(c.get("relaCode"))) {
                    return bus("1", "no such diary");
                }
                if ("4".equals(c.get("status"))) {
                    me.favs.remove(c.get("relaCode"));
                } else {
                    me.favs.add(c.get("relaCode"));
                }
                return bus("0", "ok");
            }
        });
        s.route("diary-web/diary/delete_diary.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return fail("1", "no such diary of yours");
                }
                st.recycled.put(d.id, st.diaries.remove(d.id));
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
        s.route("note/remove", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("nid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return bus("1", "no such note of yours");
                }
                st.diaries.remove(d.id);
                return bus("0", "ok");
            }
        });
        s.route("praise/add/share", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("relaCode"));
                if (d == null) {
                    return bus("1", "no such diary");
                }
                d.shares++;
                return bus("0", "ok");
            }
        });
        s.route("memcenterlk/member/share_score.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                String award = TaskRules.award(s, me, "share");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("score", award == null ? 0 : Integer.parseInt(award.substring(1)));
                return ok("data", data);
            }
        });
        s.route("diary-web/diary/statis.do", c -> {
            synchronized (st) {
                st.stats.merge(c.get("type") + ":" + c.get("relacode"), 1, Integer::sum);
            }
            return ok("total", 0, "data", new ArrayList<>());
        });
        s.route("diary-web/diary/error_report.do", c -> {
            synchronized (st) {
                st.errors.add(c.get("err") + "\n" + c.get("content"));
            }
            return ok("total", 0, "data", new ArrayList<>());
        });
        // the user's diary books in the order given ("id;id;...")
        s.route("album/sort", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Store.Book> sorted = new ArrayList<>();
                for (String id : c.get("albumId").split(";")) {
                    Store.Book b = st.books.get(id);
                    if (b != null && b.userId.equals(me.userId)) {
                        sorted.add(st.books.remove(id));
                    }
                }
                for (Store.Book b : sorted) {
                    st.books.put(b.id, b);
                }
                return bus("0", "ok");
            }
        });
    }

    /** Follows (or stops following) the users of queryuser, one id or several split by ",". */
    private static Object care(Store st, DiaryServer.Call c, boolean many) {
        synchronized (st) {
            Store.User me = st.user(c.user());
            if (me == null) {
                return fail("9", "please log in");
            }
            boolean stop = c.getInt("status", 0) == 1;
            List<Object> done = new ArrayList<>();
            for (String id : c.get("queryuser").split(",")) {
                Store.User u = st.user(id.trim());
                if (u == null || u == me) {
                    continue;
                }
                if (stop) {
                    me.cares.remove(u.userId);
                } else {
                    me.cares.add(u.userId);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userid", u.userId);
                done.add(m);
            }
            if (done.isEmpty()) {
                return fail("1", "no such user");
            }
            return ok("total", done.size(), "data", many ? done : new ArrayList<>());
        }
    }
}
