/*
 * Backend stand-in (see DiaryServer): a shared diary book as its members see it: the invitations
 * a user gets (the "comalbum" messages) and the answer to one, the admin's answer to a member's
 * invitation that waits for it, the book's name and cover, its
 * news, how many diaries the caller wrote in it, removing a diary from it, and leaving it.
 */
package diaryserver;

import static diaryserver.DiaryBookRoutes.busData;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShareBookRoutes {
    private ShareBookRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // decision 1 joins the book, 0 (or 2, blocking it) turns the invitation down; either way
        // it is answered and leaves the guest's messages
        s.route("diary-web/invite/user_decision.do", c -> {
            synchronized (st) {
                Store.Message m = null;
                for (Store.Message x : st.messages) {
                    m = "comalbum".equals(x.type) && x.id.equals(c.get("ivtid")) && x.to.equals(c.user())
                            && x.relaCode.isEmpty() ? x : m;
                }
                if (m == null) {
                    return ok("data", busData("1", "no such invitation"));
                }
                Store.Book b = st.books.get(m.text);
                if (b == null || !b.shared) {
                    return ok("data", busData("2", "the book is no longer there"));
                }
                st.messages.remove(m);
                if ("1".equals(c.get("decision")) && !b.userId.equals(m.to)) {
                    b.members.add(m.to);
                }
                return ok("data", busData("0", "ok"));
            }
        });
        // the admin's answer to a member's invitation of a guest (relaCode): decision 1 sends the
        // invitation on to the guest, 0 (or 2) drops it; busCode 1001 when the guest has joined
        s.route("diary-web/invite/admin_decision.do", c -> {
            synchronized (st) {
                Store.Message m = null;
                for (Store.Message x : st.messages) {
                    m = "comalbum".equals(x.type) && x.id.equals(c.get("ivtid")) && x.to.equals(c.user())
                            && !x.relaCode.isEmpty() ? x : m;
                }
                if (m == null) {
                    return ok("data", busData("1", "no such request"));
                }
                Store.Book b = st.books.get(m.text);
                if (b == null || !b.shared || !b.userId.equals(c.user())) {
                    return ok("data", busData("2", "the book is no longer yours to answer for"));
                }
                st.messages.remove(m);
                if (b.members.contains(m.relaCode) || b.userId.equals(m.relaCode)) {
                    return ok("data", busData("1001", "already a member of the book"));
                }
                if ("1".equals(c.get("decision")) && DiaryBookRoutes.invitation(st, b, m.relaCode) == null) {
                    Store.Message ivt = new Store.Message();
                    ivt.id = st.nextId();
                    ivt.to = m.relaCode;
                    ivt.from = m.from;
                    ivt.type = "comalbum";
                    ivt.text = b.id;
                    st.messages.add(ivt);
                }
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/diary/update_com_albumname.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.shared || !b.userId.equals(c.user())) {
                    return ok("data", busData("1", "only the admin renames the book"));
                }
                if (c.get("albumname").trim().isEmpty()) {
                    return ok("data", busData("2", "a book needs a name"));
                }
                b.name = c.get("albumname").trim();
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/diary/update_com_albumbg.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.shared || !b.userId.equals(c.user())) {
                    return ok("data", busData("1", "only the admin changes the cover"));
                }
                b.coverCode = c.get("coverid");
                b.cover = c.get("albumimgurl");
                b.coverName = c.get("albumimgname");
                return ok("data", busData("0", "ok"));
            }
        });
        // the book's news, newest first: each diary its members wrote in it
        s.route("diary-web/diary/get_comalbum_news.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.shared) {
                    return ok("data", busData("1", "no such shared book"));
                }
                List<Object> news = new ArrayList<>();
                for (Store.Diary d : st.diaries.values()) {
                    if (b.id.equals(d.albumId)) {
                        Store.User u = st.user(d.userId);
                        Map<String, Object> n = new LinkedHashMap<>();
                        n.put("albumId", b.id);
                        n.put("newsId", d.id);
                        n.put("userId", d.userId);
                        n.put("userName", u == null ? "" : u.userName);
                        n.put("userImg", u == null ? "" : u.userImg);
                        n.put("context", d.title);
                        n.put("createTime", DiaryDetailRoutes.time(d.time));
                        news.add(0, n);
                    }
                }
                return ok("data", busData("0", "ok", "comAlbumMsgList", page(news, c)));
            }
        });
        // the author or the admin takes a diary out of the book; it goes to its author's recycle bin
        s.route("diary-web/diary/remove_com_diary.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (b == null || !b.shared || d == null || !b.id.equals(d.albumId)) {
                    return ok("data", busData("1", "no such diary in this book"));
                }
                if (!d.userId.equals(c.user()) && !b.userId.equals(c.user())) {
                    return ok("data", busData("2", "only its author or the admin removes it"));
                }
                st.recycled.put(d.id, st.diaries.remove(d.id));
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/diary/get_diary_num.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.shared) {
                    return ok("data", busData("1", "no such shared book"));
                }
                return ok("data", busData("0", "ok", "diaryNum", mine(st, b, c.user()).size()));
            }
        });
        // leaving: the caller's diaries in the book go to the caller's own book toalbumid; an admin
        // leaves only a book without other members, which then goes
        s.route("diary-web/diary/transfer_quit.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                String me = c.user();
                if (b == null || !b.shared || !b.userId.equals(me) && !b.members.contains(me)) {
                    return ok("data", busData("1", "not a member of this book"));
                }
                if (b.userId.equals(me) && !b.members.isEmpty()) {
                    return ok("data", busData("2", "hand the book over first"));
                }
                List<Store.Diary> mine = mine(st, b, me);
                Store.Book to = st.books.get(c.get("toalbumid"));
                if (!mine.isEmpty() && (to == null || to.shared || !to.userId.equals(me))) {
                    return ok("data", busData("3", "choose one of your books for your diaries"));
                }
                for (Store.Diary d : mine) {
                    d.albumId = to.id;
                }
                if (b.userId.equals(me)) {
                    st.books.remove(b.id);
                } else {
                    b.members.remove(me);
                }
                return ok("data", busData("0", "ok"));
            }
        });
    }

    /**
     * The "comalbum" messages of the caller (MessageRoutes hands them here): the invitations to
     * shared books and, to an admin, members' invitations still waiting for an answer, newest first.
     */
    static Map<String, Object> invitations(Store st, DiaryServer.Call c) {
        Store.User me = st.user(c.user());
        if (me == null) {
            return fail("9", "please log in");
        }
        List<Store.Message> open = st.messagesTo(me.userId, "comalbum");
        Collections.reverse(open);
        List<Object> list = new ArrayList<>();
        for (Store.Message m : page(open, c)) {
            Store.User from = st.user(m.from);
            Store.Book b = st.books.get(m.text);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", Integer.parseInt(m.id));
            r.put("msgid", m.id);
            r.put("parentid", m.id);
            r.put("jumpid", m.text);
            r.put("userid", m.from);
            r.put("nick", from == null ? "" : from.userName);
            r.put("userimg", from == null ? "" : from.userImg);
            Store.User guest = st.user(m.relaCode);
            // a member's invitation waiting for the admin names the guest as the third member
            r.put("thirdmemid", m.relaCode);
            r.put("thirdmemnick", guest == null ? "" : guest.userName);
            r.put("msg", (guest == null ? "invites you" : "") + " to the shared diary book " + (b == null ? "" : b.name));
            r.put("messtype", guest == null ? "user" : "admin");
            r.put("msgtype", "invite");
            // the invitation list reads its times as "yyyy/MM/dd HH:mm:ss"
            r.put("addtime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(m.time));
            r.put("messnum", m.read ? 0 : 1);
            list.add(r);
        }
        return ok("total", open.size(), "data", list);
    }

    /** The diaries a user wrote in a book. */
    private static List<Store.Diary> mine(Store st, Store.Book b, String userId) {
        List<Store.Diary> list = new ArrayList<>();
        for (Store.Diary d : st.diaries.values()) {
            if (b.id.equals(d.albumId) && d.userId.equals(userId)) {
                list.add(d);
            }
        }
        return list;
    }
}
