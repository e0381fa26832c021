/*
 * Backend stand-in (see DiaryServer): the user centre: a user's counts and visitors, profile
 * (and where one lives), diary books and works. The owner sees everything of their own; others
 * see what is public.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserCenterRoutes {
    private UserCenterRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("memcenterlk/member/firstpage.do", c -> {
            synchronized (st) {
                Store.User u = queried(st, c);
                if (u == null) {
                    return fail("1", "no such user");
                }
                Map<String, Object> data = counts(st, u);
                data.put("livelocate", u.livelocate);
                data.put("grade", null);
                data.put("popUp", false);
                data.put("popUpDto", null);
                data.put("art", u.artist);
                data.put("review", !u.artist && u.artistApply != null);
                return ok("data", data);
            }
        });
        s.route("memcenterlk/member/query.do", c -> {
            synchronized (st) {
                Store.User u = queried(st, c);
                if (u == null) {
                    return fail("1", "no such user");
                }
                Store.User me = st.user(c.user());
                if (me != null && !me.userId.equals(u.userId)) {
                    u.visitors.remove(me.userId);
                    u.visitors.add(me.userId);
                    u.visitTimes.put(me.userId, System.currentTimeMillis());
                }
                Map<String, Object> data = counts(st, u);
                data.put("iscare", me != null && me.cares.contains(u.userId));
                data.put("black", false);
                data.put("nick", u.userName);
                data.put("sex", u.sex);
                data.put("birthday", u.birth);
                data.put("userimg", u.userImg);
                data.put("membersign", u.userSign);
                data.put("livelocate", u.livelocate);
                data.put("grade", null);
                data.put("art", false);
                return ok("data", data);
            }
        });
        // where the caller lives, as the profile's city picker gives it ("province.city")
        s.route("diary-web/user/user_update_livelocate.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                u.livelocate = c.get("livelocate").trim();
                return ok("data", DiaryBookRoutes.busData("0", "ok", "userId", u.userId));
            }
        });
        s.route("diary-web/diary/get_diary_usercenter.do", c -> {
            synchronized (st) {
                Store.User u = queried(st, c);
                if (u == null) {
                    return fail("1", "no such user");
                }
                boolean own = u.userId.equals(c.user());
                List<Object> books = books(st, u, own);
                int diaries = 0;
                int notes = 0;
                for (Store.Diary d : own ? st.diariesOf(u.userId) : st.openDiaries(u.userId)) {
                    diaries += "note".equals(d.showCate) ? 0 : 1;
                    notes += "note".equals(d.showCate) ? 1 : 0;
                }
                Map<String, Object> m = ok("total", books.size(), "data", books);
                m.put("zanNum", st.likesOf(u.userId));
                int shared = 0;
                for (Store.Book b : st.books.values()) {
                    shared += b.shared && (b.userId.equals(u.userId) || b.members.contains(u.userId)) ? 1 : 0;
                }
                m.put("comAlbumNum", shared);
                m.put("diarysNum", diaries);
                m.put("albumNum", books.size());
                m.put("notesNum", notes);
                return m;
            }
        });
        s.route("diary-web/diary/get_diary_albumlist.do", c -> {
            synchronized (st) {
                Store.User u = queried(st, c);
                if (u == null) {
                    return fail("1", "no such user");
                }
                List<Object> books = books(st, u, u.userId.equals(c.user()));
                return ok("total", String.valueOf(books.size()), "data", books);
            }
        });
        s.route("diary-web/diary/get_albums_by_user.do", c -> {
            synchronized (st) {
                Store.User u = queried(st, c);
                if (u == null) {
                    return fail("1", "no such user");
                }
                List<Object> list = new ArrayList<>();
                for (Store.Book b : st.books.values()) {
                    if (!b.shared || !b.userId.equals(u.userId) && !b.members.contains(u.userId)) {
                        continue;
                    }
                    int n = 0;
                    for (Store.Diary d : st.diaries.values()) {
                        n += b.id.equals(d.albumId) ? 1 : 0;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("albumId", b.id);
                    m.put("albumName", b.name);
                    m.put("coverId", b.coverCode);
                    m.put("albumImgUrl", b.cover);
                    m.put("albumImgName", b.cover);
                    m.put("themeId", "");
                    m.put("themeName", "");
                    m.put("diaryNum", n);
                    m.put("userNum", b.members.size() + 1);
                    m.put("visibleDomain", "0".equals(b.isPublic) ? 0 : 1);
                    m.put("ivtAuthority", b.ivtAuthority);
                    m.put("adminId", b.userId);
                    list.add(m);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("busCode", "0");
                data.put("busMsg", "ok");
                data.put("comAlbumList", list);
                return ok("data", data);
            }
        });
        s.route("diary/work/list", c -> {
            synchronized (st) {
                String who = c.get("queryUser").isEmpty() ? c.user() : c.get("queryUser");
                Store.User u = st.user(who);
                if (u == null) {
                    return bus("1", "no such user");
                }
                // "all" pages below the time of the first page, so that new works do not shift it
                String type = c.get("reqType");
                long before = Long.MAX_VALUE;
                if (c.get("createTime").matches("\\d+")) {
                    before = Long.parseLong(c.get("createTime"));
                }
                List<Store.Diary> works = new ArrayList<>();
                for (Store.Diary d : u.userId.equals(c.user()) ? st.diariesOf(u.userId) : st.openDiaries(u.userId)) {
                    if ((type.isEmpty() || "all".equals(type) || type.equals(d.showCate)) && d.time <= before) {
                        works.add(d);
                    }
                }
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(works, c)) {
                    list.add(workItem(st, d, me));
                }
                String cursor = before == Long.MAX_VALUE ? String.valueOf(System.currentTimeMillis()) : String.valueOf(before);
                return bus("0", "ok", "createTime", cursor, "diaryList", list);
            }
        });
    }

    /** A diary or note as the lists of works show it, seen by the given user (or nobody). */
    static Map<String, Object> workItem(Store st, Store.Diary d, Store.User viewer) {
        Store.User u = st.user(d.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("relaCode", d.id);
        m.put("showCate", d.showCate);
        m.put("showType", "");
        m.put("cate", d.kind);
        m.put("uid", d.userId);
        m.put("nick", u == null ? "" : u.userName);
        m.put("header", u == null ? "" : u.userImg);
        m.put("title", d.title);
        m.put("brief", d.brief);
        m.put("img", d.img);
        m.put("pageWidth", d.width);
        m.put("pageHeight", d.height);
        m.put("zan", d.likes.size());
        m.put("iszan", viewer != null && d.likes.contains(viewer.userId));
        return m;
    }

    /** The user a call asks about (queryuser), else the caller. */
    private static Store.User queried(Store st, DiaryServer.Call c) {
        String who = c.get("queryuser").isEmpty() ? c.user() : c.get("queryuser");
        return st.user(who);
    }

    /** Follows, fans, likes and visitors of a user. */
    private static Map<String, Object> counts(Store st, Store.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", u.userId);
        data.put("carenum", u.cares.size());
        data.put("fansnum", st.fansOf(u.userId));
        data.put("favnum", st.likesOf(u.userId));
        data.put("vip", u.vip);
        data.put("score", u.score);
        List<Object> visit = new ArrayList<>();
        for (int i = u.visitors.size() - 1; i >= 0; i--) {
            Store.User v = st.user(u.visitors.get(i));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", v.userId);
            m.put("userimg", v.userImg);
            visit.add(m);
        }
        data.put("visit", visit);
        data.put("visitnum", u.visitors.size());
        data.put("userhor", new ArrayList<>());
        return data;
    }

    /** A user's diary books, the private ones only for the owner. */
    private static List<Object> books(Store st, Store.User u, boolean own) {
        List<Object> list = new ArrayList<>();
        for (Store.Book b : st.booksOf(u.userId)) {
            if (!own && "0".equals(b.isPublic)) {
                continue;
            }
            int n = 0;
            for (Store.Diary d : st.diaries.values()) {
                n += b.id.equals(d.albumId) && (own || d.open) ? 1 : 0;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("albumId", b.id);
            m.put("albumName", b.name);
            m.put("albumImgUrl", b.cover);
            m.put("albumImgName", b.coverName);
            m.put("coverCode", b.coverCode);
            m.put("textAlign", "");
            m.put("diaryNum", n);
            m.put("isPublic", b.isPublic);
            m.put("pwd", own && "0".equals(b.isPublic) ? u.bookPwd : "");
            list.add(m);
        }
        return list;
    }
}
