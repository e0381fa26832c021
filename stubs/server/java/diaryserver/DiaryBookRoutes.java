/*
 * Backend stand-in (see DiaryServer): diary books: their covers, adding, editing and removing a
 * book, the four-digit code that locks a user's secret books, the diaries of a book, the
 * recycle bin that deleted diaries go to until they are restored or removed for good, and the
 * shared books that members write together under an admin.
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
        registerShared(s);
        registerInvites(s);
        registerMore(s);
        s.route("diary-web/diary/get_diary_album_img.do", c -> {
            List<JsonObject> covers = s.catList("bookCovers");
            return ok("total", covers.size(), "data", page(covers, c));
        });
        // the covers with the custom-cover slot, locked until the user unlocks it with points
        s.route("diary-web/diary/get_diary_album_cover.do", c -> {
            Store.User me = st.user(c.user());
            List<JsonObject> covers = s.catList("bookCovers");
            for (JsonObject cover : covers) {
                cover.addProperty("type", "0");
            }
            return ok("data", busData("0", "ok", "unlock", me != null && me.unlocked.contains("cover"),
                    "score", me == null ? "0" : String.valueOf(me.score),
                    "coverList", page(covers, c)));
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
                    // ismine "1" keeps the caller's own diaries of a shared book
                    if (b.id.equals(d.albumId) && (own || d.open) && d.title.contains(c.get("title"))
                            && (!"1".equals(c.get("ismine")) || d.userId.equals(c.user()))) {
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
        // a diary's title, date ("yyyyMMddHHmm") and brief, as its author edits them
        s.route("diary-web/diary/mofidy_diary_basic.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return fail("1", "no such diary of yours");
                }
                if (c.get("title").trim().isEmpty()) {
                    return fail("1", "a diary needs a title");
                }
                d.title = c.get("title").trim();
                d.brief = c.get("brief");
                try {
                    d.time = new SimpleDateFormat("yyyyMMddHHmm").parse(c.get("showdate")).getTime();
                } catch (java.text.ParseException e) {
                    return fail("1", "unreadable date");
                }
                return ok("data", busData("0", "ok"));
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

    /**
     * A book's table of contents, moving a diary to another book, the book code sent to the bound
     * email, the custom cover unlocked with points, the printed book's covers, and recommending
     * one's own diary to the square.
     */
    private static void registerMore(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_book_catalog.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null) {
                    return fail("1", "no such book");
                }
                boolean own = b.userId.equals(c.user()) || b.members.contains(c.user());
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : st.diaries.values()) {
                    if (b.id.equals(d.albumId) && (own || d.open)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("diaryid", d.id);
                        m.put("title", d.title);
                        m.put("pagewidth", d.width);
                        m.put("pageheight", d.height);
                        m.put("renderimg", d.img);
                        list.add(m);
                    }
                }
                return ok("total", list.size(), "data", list);
            }
        });
        // into one of the caller's own books, or a shared book the caller writes in
        s.route("diary-web/diary/transfer_diary.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                Store.Book to = st.books.get(c.get("albumid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return fail("1", "no such diary of yours");
                }
                if (to == null || !to.userId.equals(c.user()) && !to.members.contains(c.user())) {
                    return fail("2", "you can only move it to your own books");
                }
                d.albumId = to.id;
                return ok();
            }
        });
        s.route("diary-web/diary/forget_album_pwd.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null || me.bookPwd.isEmpty()) {
                    return ok("data", busData("1", "no book code is set"));
                }
                if (me.email.isEmpty()) {
                    return ok("data", busData("2", "bind an email first"));
                }
                return ok("data", busData("0", "sent to " + me.email, "pwd", me.bookPwd));
            }
        });
        s.route("diary-web/member/unlock_cover.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                String[] done = MediaRoutes.unlock(s, me, "cover", "Custom book cover");
                return ok("data", busData(done[0], done[1]));
            }
        });
        // the printed book's covers, as the cover editor lays them out
        s.route("diary-web/diary/get_book_cover.do", c -> {
            List<Object> list = new ArrayList<>();
            for (com.google.gson.JsonElement e : s.cat("eshop").getAsJsonObject().getAsJsonArray("covers")) {
                JsonObject k = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("coverid", k.get("coverid").getAsString());
                m.put("name", k.get("covername").getAsString());
                m.put("coverurl", k.get("coverimg").getAsString());
                m.put("bg", k.get("coverimg").getAsString());
                m.put("imgurl", k.get("defaultimg").getAsString());
                m.put("imgx", k.get("customleft").getAsString());
                m.put("imgy", k.get("customtop").getAsString());
                m.put("imgwidth", k.get("customwidth").getAsString());
                m.put("imghight", k.get("customheight").getAsString());
                m.put("texthori", k.get("textleft").getAsString());
                m.put("texttop", k.get("texttop").getAsString());
                m.put("textalign", k.get("textalign").getAsString());
                m.put("text", "");
                list.add(m);
            }
            return ok("total", list.size(), "data", page(list, c));
        });
        java.util.Set<String> recommended = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
        s.route("diary-web/diary/self_diary_recom.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.userId.equals(c.user()) || !d.open) {
                    return fail("1", "only your own open diaries can be recommended");
                }
                if (!recommended.add(d.id)) {
                    return fail("2", "already recommended");
                }
                Map<String, Object> done = ok();
                done.put("reMsg", "Recommended");
                return done;
            }
        });
    }

    /** Shared books: their themes, making one, its members, its admin and who may see it. */
    private static void registerShared(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_comalbum_theme_list.do", c ->
                ok("data", busData("0", "ok", "albumThemeList", s.catList("bookThemes"))));
        s.route("diary-web/diary/add_com_album.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (c.get("albumname").trim().isEmpty()) {
                    return ok("data", busData("1", "a book needs a name"));
                }
                Store.Book b = new Store.Book();
                b.id = st.nextId();
                b.userId = me.userId;
                b.shared = true;
                fill(b, c);
                b.isPublic = "1".equals(c.get("visibledomain")) ? "1" : "0";
                st.books.put(b.id, b);
                return ok("data", busData("0", "ok", "albumId", b.id));
            }
        });
        s.route("diary-web/diary/get_member_list.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.shared) {
                    return ok("data", busData("1", "no such shared book"));
                }
                // the admin first, then the members in the order they joined
                List<Object> all = new ArrayList<>();
                all.add(member(st.user(b.userId)));
                for (String id : b.members) {
                    all.add(member(st.user(id)));
                }
                return ok("data", busData("0", "ok", "memberList", page(all, c)));
            }
        });
        s.route("diary-web/diary/remove_mem.do", c -> {
            synchronized (st) {
                Store.Book b = admined(st, c);
                if (b == null) {
                    return ok("data", busData("1", "only the admin removes members"));
                }
                for (String id : c.get("delids").split(",")) {
                    b.members.remove(id);
                }
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/diary/transfer_admin.do", c -> {
            synchronized (st) {
                Store.Book b = admined(st, c);
                if (b == null) {
                    return ok("data", busData("1", "only the admin hands over"));
                }
                String to = c.get("adminid");
                if (!b.members.remove(to)) {
                    return ok("data", busData("2", "the new admin must be a member"));
                }
                b.members.add(b.userId);
                b.userId = to;
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/diary/update_com_albumvision.do", c -> {
            synchronized (st) {
                Store.Book b = admined(st, c);
                if (b == null) {
                    return ok("data", busData("1", "only the admin sets who may see it"));
                }
                b.isPublic = "1".equals(c.get("visibledomain")) ? "1" : "0";
                return ok("data", busData("0", "ok"));
            }
        });
        // ivtauthority 1 lets members invite straight away, 0 has the admin agree first
        s.route("diary-web/diary/update_com_albumivt.do", c -> {
            synchronized (st) {
                Store.Book b = admined(st, c);
                if (b == null) {
                    return ok("data", busData("1", "only the admin sets who may invite"));
                }
                if (!c.get("ivtauthority").matches("[01]")) {
                    return ok("data", busData("2", "unknown setting"));
                }
                b.ivtAuthority = Integer.parseInt(c.get("ivtauthority"));
                return ok("data", busData("0", "ok"));
            }
        });
    }

    /**
     * Inviting to a shared book: the people the caller follows or who follow the caller, each
     * with where the invitation stands, and the invitation itself, a message to the guest.
     */
    private static void registerInvites(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/invite/get_ivt_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Store.Book b = st.books.get(c.get("albumid"));
                if (me == null || b == null || !b.shared) {
                    return ok("data", busData("1", "no such shared book"));
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (u == me || !me.cares.contains(u.userId) && !u.cares.contains(me.userId)) {
                        continue;
                    }
                    list.add(ivtRow(st, b, u));
                }
                return ok("data", busData("0", "ok", "ivtUserList", list));
            }
        });
        // anyone but the caller, found by id or by a part of the name
        s.route("diary-web/invite/search_member.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                String name = c.get("searchname").trim().toLowerCase(java.util.Locale.ROOT);
                if (st.user(c.user()) == null || b == null || !b.shared) {
                    return ok("data", busData("1", "no such shared book"));
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (!u.userId.equals(c.user()) && (u.userId.equals(c.get("searchid"))
                            || !name.isEmpty() && u.userName.toLowerCase(java.util.Locale.ROOT).contains(name))) {
                        list.add(ivtRow(st, b, u));
                    }
                }
                return ok("data", busData("0", "ok", "ivtUserList", page(list, c)));
            }
        });
        s.route("diary-web/invite/send_ivt.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                Store.User guest = st.user(c.get("guestid"));
                if (b == null || !b.shared || !b.userId.equals(c.user()) && !b.members.contains(c.user())) {
                    return ok("data", busData("1", "only members invite"));
                }
                if (guest == null || b.userId.equals(guest.userId) || b.members.contains(guest.userId)) {
                    return ok("data", busData("2", "no one to invite"));
                }
                if (invitation(st, b, guest.userId) == null && request(st, b, guest.userId) == null) {
                    // "comalbum" is the kind of message the app lists shared-book messages under;
                    // where members' invitations wait for the admin, it goes to the admin as a
                    // request naming the guest (relaCode)
                    boolean ask = b.ivtAuthority == 0 && !b.userId.equals(c.user());
                    Store.Message m = new Store.Message();
                    m.id = st.nextId();
                    m.to = ask ? b.userId : guest.userId;
                    m.from = c.user();
                    m.type = "comalbum";
                    m.text = b.id;
                    m.relaCode = ask ? guest.userId : "";
                    st.messages.add(m);
                }
                return ok("data", busData("0", "ok"));
            }
        });
    }

    /** A user as the invitation lists show one: 2 a member, 1 invited (or waiting), 0 not yet. */
    private static Map<String, Object> ivtRow(Store st, Store.Book b, Store.User u) {
        Map<String, Object> m = member(u);
        m.put("birthDay", u.birth);
        m.put("sex", u.sex);
        m.put("liveLocate", "");
        m.put("ivtStatus", b.userId.equals(u.userId) || b.members.contains(u.userId) ? 2
                : invitation(st, b, u.userId) != null || request(st, b, u.userId) != null ? 1 : 0);
        return m;
    }

    /** The invitation to a shared book still open for a user, or null. */
    static Store.Message invitation(Store st, Store.Book b, String userId) {
        for (Store.Message m : st.messages) {
            if ("comalbum".equals(m.type) && b.id.equals(m.text) && userId.equals(m.to) && m.relaCode.isEmpty()) {
                return m;
            }
        }
        return null;
    }

    /** A member's invitation of a user to a shared book still waiting for the admin, or null. */
    private static Store.Message request(Store st, Store.Book b, String userId) {
        for (Store.Message m : st.messages) {
            if ("comalbum".equals(m.type) && b.id.equals(m.text) && userId.equals(m.relaCode)) {
                return m;
            }
        }
        return null;
    }

    /** The shared book named by albumid when the caller is its admin, or null. */
    private static Store.Book admined(Store st, DiaryServer.Call c) {
        Store.Book b = st.books.get(c.get("albumid"));
        return b == null || !b.shared || !b.userId.equals(c.user()) ? null : b;
    }

    /** The newer answers' data object: busCode, busMsg and the fields given. */
    static Map<String, Object> busData(String code, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busCode", code);
        m.put("busMsg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> member(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userName", u.userName);
        m.put("userImg", u.userImg);
        return m;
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
        m.put("showDate", new SimpleDateFormat("yyyyMMddHHmm").format(d.time));
        return m;
    }
}
