/*
 * Backend stand-in (see DiaryServer): diary books: their covers, adding, editing and removing a
 * book, the four-digit code that locks a user's secret books, the diaries of a book, and the
 * recycle bin that deleted diaries go to until they are restored or removed for good.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DiaryBookRoutes {
    /** Days a deleted diary stays in the recycle bin. */
    private static final long BIN_DAYS = 30;

    private DiaryBookRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_diary_album_img.do", c -> {
            List<JsonObject> covers = s.catList("bookCovers");
            return ok("total", covers.size(), "data", page(covers, c));
        });
        s.route("diary-web/diary/add_album.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (c.get("albumname").trim().isEmpty()) {
                    return fail("1", "a book needs a name");
                }
                Store.Book b = new Store.Book();
                b.id = st.nextId();
                b.userId = me.userId;
                fill(b, c);
                st.books.put(b.id, b);
                Map<String, Object> made = new LinkedHashMap<>();
                made.put("albumId", b.id);
                List<Object> data = new ArrayList<>();
                data.add(made);
                return ok("total", 1, "data", data);
            }
        });
        s.route("diary-web/diary/edit_album.do", c -> {
            synchronized (st) {
                Store.Book b = own(st, c);
                if (b == null) {
                    return fail("1", "no such book of yours");
                }
                if (c.get("albumname").trim().isEmpty()) {
                    return fail("1", "a book needs a name");
                }
                fill(b, c);
                return ok("albumId", b.id);
            }
        });
        s.route("diary-web/diary/remove_album.do", c -> {
            synchronized (st) {
                Store.Book b = own(st, c);
                if (b == null) {
                    return fail("1", "no such book of yours");
                }
                if (st.booksOf(b.userId).size() <= 1) {
                    return fail("2", "the last book stays");
                }
                for (Store.Diary d : st.diaries.values()) {
                    if (b.id.equals(d.albumId)) {
                        return fail("3", "the book still holds diaries");
                    }
                }
                st.books.remove(b.id);
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
        // status "1" takes the code off; otherwise pwd, four digits, becomes the code
        s.route("diary-web/diary/album_pwd.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if ("1".equals(c.get("status"))) {
                    me.bookPwd = "";
                } else if (c.get("pwd").matches("[0-9]{4}")) {
                    me.bookPwd = c.get("pwd");
                } else {
                    return fail("1", "the code is four digits");
                }
                return ok("albumId", "");
            }
        });
        s.route("diary-web/diary/get_diary_byalbumid.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null) {
                    return fail("1", "no such book");
                }
                boolean own = b.userId.equals(c.user()) || b.members.contains(c.user());
                List<Store.Diary> all = new ArrayList<>();
                for (Store.Diary d : st.diaries.values()) {
                    if (b.id.equals(d.albumId) && (own || d.open) && d.title.contains(c.get("title"))) {
                        all.add(d);
                    }
                }
                // order "1" is oldest first; the store keeps them in that order
                if (!"1".equals(c.get("order"))) {
                    java.util.Collections.reverse(all);
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(all, c)) {
                    Map<String, Object> m = diaryItem(st, d);
                    m.put("isPublic", d.open ? "1" : "0");
                    m.put("zan", d.likes.size());
                    m.put("tasteList", new ArrayList<>());
                    list.add(m);
                }
                return ok("total", all.size(), "data", list);
            }
        });
        s.route("diary-web/diary/recycle_diary_list.do", c -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : st.recycled.values()) {
                    if (d.userId.equals(c.user())) {
                        Map<String, Object> m = diaryItem(st, d);
                        m.put("remainNum", BIN_DAYS);
                        m.put("iszan", false);
                        list.add(0, m);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("busCode", "0");
                data.put("busMsg", "ok");
                data.put("diaryList", list);
                return ok("data", data);
            }
        });
        // type "recover" puts the diaries (ids split by ",") into the book albumid; "delete"
        // removes them for good
        s.route("diary-web/diary/recycle_recover.do", c -> {
            synchronized (st) {
                boolean recover = "recover".equals(c.get("type"));
                Store.Book b = st.books.get(c.get("albumid"));
                if (recover && (b == null || !b.userId.equals(c.user()))) {
                    return fail("1", "no such book of yours");
                }
                if (!recover && !"delete".equals(c.get("type"))) {
                    return fail("1", "unknown type");
                }
                List<Store.Diary> picked = new ArrayList<>();
                for (String id : c.get("diaryid").split(",")) {
                    Store.Diary d = st.recycled.get(id);
                    if (d == null || !d.userId.equals(c.user())) {
                        return fail("1", "no such diary in your recycle bin");
                    }
                    picked.add(d);
                }
                for (Store.Diary d : picked) {
                    st.recycled.remove(d.id);
                    if (recover) {
                        d.albumId = b.id;
                        st.diaries.put(d.id, d);
                    }
                }
                return ok();
            }
        });
    }

    /** The caller's own book named by albumid, or null. */
    private static Store.Book own(Store st, DiaryServer.Call c) {
        Store.Book b = st.books.get(c.get("albumid"));
        return b == null || !b.userId.equals(c.user()) ? null : b;
    }

    /** A book's name, cover and visibility as the add and edit forms send them. */
    private static void fill(Store.Book b, DiaryServer.Call c) {
        b.name = c.get("albumname").trim();
        b.cover = c.get("albumimgurl");
        b.coverName = c.get("albumimgname");
        b.coverCode = c.get("coverid");
        b.isPublic = "0".equals(c.get("albumattr")) ? "0" : "1";
    }

    /** The fields of a diary that the book list and the recycle bin share. */
    private static Map<String, Object> diaryItem(Store st, Store.Diary d) {
        Store.User author = st.user(d.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("diaryId", d.id);
        m.put("albumId", d.albumId);
        m.put("userId", d.userId);
        m.put("userName", author == null ? "" : author.userName);
        m.put("userImage", author == null ? "" : author.userImg);
        m.put("title", d.title);
        m.put("brief", d.brief);
        m.put("renderimg", d.img);
        m.put("renderimgList", d.img);
        m.put("page_width", d.width);
        m.put("page_height", d.height);
        m.put("totalHeight", String.valueOf(d.height));
        m.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d.time));
        m.put("showDate", new SimpleDateFormat("yyyy-MM-dd").format(d.time));
        return m;
    }
}
