/*
 * Backend stand-in (see DiaryServer): one shared diary as its page shows it: the diary, its
 * author's follow state, favourites, related diaries and likers, its comments and replies (with
 * likes and removal), and reports on diaries and comments.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DiaryDetailRoutes {
    private DiaryDetailRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_diary_detail_user.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.open && !d.userId.equals(c.user())) {
                    return fail("1", "this diary is gone");
                }
                Store.User author = st.user(d.userId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("diaryid", d.id);
                m.put("tempId", "");
                m.put("title", d.title);
                m.put("brief", d.brief);
                m.put("renderimg", d.img);
                m.put("pagewidth", d.width);
                m.put("pageheight", d.height);
                m.put("totalheight", d.height);
                m.put("download", 0);
                m.put("favorite", favourites(st, d.id));
                m.put("isfavorite", st.user(c.user()) != null && st.user(c.user()).favs.contains(d.id));
                m.put("status", d.open);
                m.put("userid", d.userId);
                m.put("username", author == null ? "" : author.userName);
                m.put("userimg", author == null ? "" : author.userImg);
                m.put("vip", author != null && author.vip);
                m.put("zan", d.likes.size());
                m.put("iszan", d.likes.contains(c.user()));
                m.put("share", d.shares);
                m.put("addtime", time(d.time));
                m.put("butShow", false);
                m.put("userhor", new ArrayList<>());
                m.put("promotionList", new ArrayList<>());
                m.put("tasteList", new ArrayList<>());
                return ok("data", m);
            }
        });
        s.route("memcenterlk/care/detail.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                Store.User me = st.user(c.user());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("iscare", me != null && me.cares.contains(u.userId));
                m.put("carenum", st.fansOf(u.userId));
                return ok("data", m);
            }
        });
        // status "0" keeps the diary, "4" lets it go (as diary/fav of the newer services)
        s.route("diary-web/diary/diary_favorite.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (!st.diaries.containsKey(c.get("diaryid"))) {
                    return fail("1", "no such diary");
                }
                if ("4".equals(c.get("status"))) {
                    me.favs.remove(c.get("diaryid"));
                } else {
                    me.favs.add(c.get("diaryid"));
                }
                return ok("total", favourites(st, c.get("diaryid")), "data", new ArrayList<>());
            }
        });
        // the caller's favourites, latest kept first; ones gone or made private drop out
        s.route("diary/fav/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Store.Diary> kept = new ArrayList<>();
                for (String id : me.favs) {
                    Store.Diary d = st.diaries.get(id);
                    if (d != null && (d.open || d.userId.equals(me.userId))) {
                        kept.add(0, d);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(kept, c)) {
                    list.add(UserCenterRoutes.workItem(st, d, me));
                }
                return bus("0", "ok", "diaryList", list);
            }
        });
        // other open diaries of the same author first, then the rest
        s.route("diary-web/diary/get_rela_diary.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                List<Store.Diary> related = new ArrayList<>();
                for (Store.Diary o : st.openDiaries(null)) {
                    if (d != null && o != d && "diary".equals(o.showCate)) {
                        related.add(o.userId.equals(d.userId) ? 0 : related.size(), o);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary o : page(related, c)) {
                    Store.User a = st.user(o.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("diaryid", o.id);
                    m.put("title", o.title);
                    m.put("cate", o.kind);
                    m.put("renderimg", o.img);
                    m.put("pagewidth", o.width);
                    m.put("pageheight", o.height);
                    m.put("userid", o.userId);
                    m.put("username", a == null ? "" : a.userName);
                    m.put("userimg", a == null ? "" : a.userImg);
                    m.put("praisenum", o.likes.size());
                    m.put("ispraise", o.likes.contains(c.user()));
                    m.put("addtime", time(o.time));
                    m.put("honorList", new ArrayList<>());
                    list.add(m);
                }
                return ok("total", related.size(), "data", list);
            }
        });
        s.route("diary-web/diary/praise_list.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null) {
                    return fail("1", "no such diary");
                }
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                for (String uid : page(new ArrayList<>(d.likes), c)) {
                    Store.User u = st.user(uid);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userid", uid);
                    m.put("username", u == null ? "" : u.userName);
                    m.put("userimg", u == null ? "" : u.userImg);
                    m.put("membersign", u == null ? "" : u.userSign);
                    m.put("iscare", me != null && me.cares.contains(uid));
                    list.add(m);
                }
                return ok("total", d.likes.size(), "data", list);
            }
        });
        // the app sends a comment's text in Base64, a reply's as it is
        s.route("communitylk/comment/addcomment.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Store.Diary d = st.diaries.get(c.get("relacode"));
                // a web page (WebRoutes) and a topic post (TopicRoutes) take comments too
                if (d == null && WebRoutes.page(s, c.get("relacode")) == null && !st.topics.containsKey(c.get("relacode"))) {
                    return fail("1", "no such diary");
                }
                String text;
                try {
                    text = new String(Base64.getMimeDecoder().decode(c.get("content")), StandardCharsets.UTF_8).trim();
                } catch (IllegalArgumentException e) {
                    text = "";
                }
                if (text.isEmpty()) {
                    return fail("2", "the comment is empty");
                }
                Store.Comment cm = comment(st, me, c);
                cm.relaCode = c.get("relacode");
                cm.text = text;
                if (d != null) {
                    d.comments++;
                    notify(st, d.userId, me, d.id, "", text);
                }
                return ok("data", added(cm));
            }
        });
        s.route("communitylk/comment/addreply.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Store.Comment parent = find(st, c.get("commentid"));
                if (parent == null || !parent.parentId.isEmpty()) {
                    return fail("1", "no such comment");
                }
                if (c.get("content").trim().isEmpty()) {
                    return fail("2", "the reply is empty");
                }
                Store.Comment cm = comment(st, me, c);
                cm.relaCode = parent.relaCode;
                cm.parentId = parent.id;
                cm.text = c.get("content").trim();
                cm.repUserId = c.get("repuserid");
                cm.repUserName = c.get("repusername");
                notify(st, cm.repUserId.isEmpty() ? parent.userId : cm.repUserId, me, parent.relaCode, parent.id, cm.text);
                return ok("data", added(cm));
            }
        });
        s.route("communitylk/comment/querycomment.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Store.Comment> all = new ArrayList<>();
                List<Store.Comment> hot = new ArrayList<>();
                for (Store.Comment cm : st.comments) {
                    if (cm.parentId.isEmpty() && cm.relaCode.equals(c.get("relacode"))) {
                        all.add(0, cm);
                        if (!cm.likes.isEmpty()) {
                            hot.add(cm);
                        }
                    }
                }
                // "needhot": the most liked comments head the first page
                hot.sort((a, b) -> b.likes.size() - a.likes.size());
                List<Object> list = new ArrayList<>();
                if (c.getInt("page", 1) <= 1 && "needhot".equals(c.get("ordertype"))) {
                    for (Store.Comment cm : page(hot, 1, c.getInt("hotcount", 0))) {
                        list.add(commentItem(st, cm, me, "hot", all, c.getInt("childcomcount", 2)));
                    }
                }
                for (Store.Comment cm : page(all, c)) {
                    list.add(commentItem(st, cm, me, "all", all, c.getInt("childcomcount", 2)));
                }
                return ok("total", all.size(), "data", list);
            }
        });
        s.route("communitylk/comment/querycurrent.do", c -> {
            synchronized (st) {
                Store.Comment cm = find(st, c.get("commentid"));
                if (cm == null || !cm.parentId.isEmpty()) {
                    return fail("1", "no such comment");
                }
                List<Store.Comment> all = new ArrayList<>();
                for (Store.Comment o : st.comments) {
                    if (o.parentId.isEmpty() && o.relaCode.equals(cm.relaCode)) {
                        all.add(0, o);
                    }
                }
                return ok("data", commentItem(st, cm, st.user(c.user()), "all", all, c.getInt("childcomcount", 2)));
            }
        });
        s.route("communitylk/comment/queryreply.do", c -> {
            synchronized (st) {
                List<Store.Comment> replies = replies(st, c.get("commentid"));
                List<Object> list = new ArrayList<>();
                for (Store.Comment r : page(replies, c)) {
                    list.add(replyItem(st, r));
                }
                return ok("total", replies.size(), "data", list);
            }
        });
        // status 0 likes a comment, 1 takes the like back
        s.route("communitylk/comment/praisecomment.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Store.Comment cm = find(st, c.get("commentid"));
                if (cm == null) {
                    return fail("1", "no such comment");
                }
                if (c.getInt("status", 0) == 0) {
                    cm.likes.add(me.userId);
                } else {
                    cm.likes.remove(me.userId);
                }
                return ok();
            }
        });
        // a comment goes (with its replies) by its writer or the diary's author; a reply by its writer
        s.route("communitylk/comment/removecomment.do", c -> {
            synchronized (st) {
                Store.Comment cm = find(st, c.get("commentid"));
                Store.Diary d = cm == null ? null : st.diaries.get(cm.relaCode);
                if (cm == null || !cm.userId.equals(c.user()) && (d == null || !d.userId.equals(c.user()))) {
                    return fail("1", "no such comment of yours");
                }
                st.comments.removeIf(o -> o == cm || o.parentId.equals(cm.id));
                if (d != null) {
                    d.comments--;
                }
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
        s.route("communitylk/comment/removereply.do", c -> {
            synchronized (st) {
                Store.Comment r = find(st, c.get("replyid"));
                if (r == null || r.parentId.isEmpty() || !r.userId.equals(c.user())) {
                    return fail("1", "no such reply of yours");
                }
                st.comments.remove(r);
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
        // type 0 a diary, 1 a picture, 2 a sticker, ...; id what is reported; contents the reasons
        s.route("diary-web/diary/report.do", c -> {
            synchronized (st) {
                if (st.user(c.user()) == null) {
                    return fail("9", "please log in");
                }
                if (c.get("id").isEmpty() || c.get("contents").isEmpty()) {
                    return fail("1", "say what is wrong");
                }
                st.reports.add(c.get("type") + ":" + c.get("id") + ":" + c.get("contents") + ":" + c.get("description"));
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
    }

    static int favourites(Store st, String id) {
        int n = 0;
        for (Store.User u : st.users.values()) {
            if (u.favs.contains(id)) {
                n++;
            }
        }
        return n;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
    }

    /** The time of a comment or a message as the comment and message lists read it. */
    static String commentTime(long t) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(t);
    }

    private static Store.Comment comment(Store st, Store.User me, DiaryServer.Call c) {
        Store.Comment cm = new Store.Comment();
        cm.id = st.nextId();
        cm.userId = me.userId;
        cm.atUser = c.get("atuser").equals("null") ? "" : c.get("atuser");
        st.comments.add(cm);
        return cm;
    }

    static Store.Comment find(Store st, String id) {
        for (Store.Comment cm : st.comments) {
            if (cm.id.equals(id)) {
                return cm;
            }
        }
        return null;
    }

    private static List<Store.Comment> replies(Store st, String commentId) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment r : st.comments) {
            if (r.parentId.equals(commentId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Tells a user (not oneself) of a comment on a diary or a reply to a comment: a "reply" message. */
    private static void notify(Store st, String to, Store.User from, String relaCode, String commentId, String text) {
        if (to == null || to.isEmpty() || to.equals(from.userId)) {
            return;
        }
        Store.Message m = new Store.Message();
        m.id = st.nextId();
        m.to = to;
        m.from = from.userId;
        m.type = "reply";
        m.relaCode = relaCode;
        m.commentId = commentId;
        m.text = text;
        st.messages.add(m);
    }

    private static Map<String, Object> added(Store.Comment cm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentid", cm.id);
        m.put("addtime", commentTime(cm.time));
        return m;
    }

    private static Map<String, Object> commentItem(Store st, Store.Comment cm, Store.User viewer, String listType,
                                                   List<Store.Comment> all, int children) {
        Store.User u = st.user(cm.userId);
        List<Store.Comment> replies = replies(st, cm.id);
        List<Object> child = new ArrayList<>();
        for (Store.Comment r : page(replies, 1, Math.max(children, 1))) {
            child.add(replyItem(st, r));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentid", cm.id);
        m.put("content", cm.text);
        m.put("atuser", cm.atUser);
        m.put("addtime", commentTime(cm.time));
        m.put("listtype", listType);
        m.put("floor", all.size() - all.indexOf(cm));
        m.put("userid", cm.userId);
        m.put("username", u == null ? "" : u.userName);
        m.put("userimg", u == null ? "" : u.userImg);
        m.put("vip", u != null && u.vip);
        m.put("praisenum", cm.likes.size());
        m.put("ispraise", viewer != null && cm.likes.contains(viewer.userId));
        m.put("replynum", replies.size());
        m.put("childcomment", child);
        m.put("userhor", new ArrayList<>());
        m.put("img", "");
        m.put("smallimg", "");
        m.put("areainfo", "");
        m.put("phoneinfo", "");
        m.put("level", "");
        return m;
    }

    private static Map<String, Object> replyItem(Store st, Store.Comment r) {
        Store.User u = st.user(r.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentid", r.id);
        m.put("repcommentid", r.parentId);
        m.put("content", r.text);
        m.put("atuser", r.atUser);
        m.put("addtime", commentTime(r.time));
        m.put("userid", r.userId);
        m.put("username", u == null ? "" : u.userName);
        m.put("repuserid", r.repUserId);
        m.put("repusername", r.repUserName);
        return m;
    }
}
