/*
 * Backend stand-in (see DiaryServer): the home tab: its banners and notice, the recommended feed
 * and likes, the feed of followed users, recommended users, the stars page, message count, tastes
 * and the reward of the ad-video task.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary/banner/list", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bannerList", banners(s, "home"));
            // the notice and the update offer of catalog.json, when it has them
            data.put("popup", s.cat("popup").isJsonObject() ? s.cat("popup") : null);
            data.put("updateInfo", s.cat("update").isJsonObject() ? s.cat("update") : null);
            return ok("data", data);
        });
        s.route("ad/opt", c -> {
            if (c.get("type").isEmpty() || c.get("cate").isEmpty()) {
                return bus("1", "type and cate are required");
            }
            synchronized (st) {
                st.adEvents.merge(c.get("type") + ":" + c.get("cate"), 1, Integer::sum);
            }
            return bus("0", "ok");
        });
        s.route("diary-web/diary/recom_diary.do", c -> {
            Store.User me = st.user(c.user());
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Store.Diary d : page(st.openDiaries(null), c)) {
                    list.add(recomItem(s, d, me));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("busCode", "0");
            data.put("busMsg", "ok");
            data.put("recomList", list);
            return ok("data", data);
        });
        s.route("diary-web/diary/praise_diary.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null) {
                    return fail("1", "no such diary");
                }
                // status "0" likes; any other status (the app sends "4") takes the like back
                if ("0".equals(c.get("status"))) {
                    d.likes.add(me.userId);
                } else {
                    d.likes.remove(me.userId);
                }
                return ok("total", d.likes.size(), "data", new ArrayList<>());
            }
        });
        s.route("memcenterlk/message/mess_num.do", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messNum", st.unread(c.user()));
            return ok("data", data);
        });
        s.route("care/state/num", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                long since = time(c.get("queryTime"));
                boolean flag = false;
                for (Store.Diary d : st.diaries.values()) {
                    flag |= d.open && me.cares.contains(d.userId) && d.time > since;
                }
                return bus("0", "ok", "flag", flag);
            }
        });
        s.route("care/state/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Store.Diary> followed = new ArrayList<>();
                for (Store.Diary d : st.openDiaries(null)) {
                    if (me.cares.contains(d.userId) || me.userId.equals(d.userId)) {
                        followed.add(d);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(followed, c)) {
                    list.add(stateItem(st, d, me));
                }
                return bus("0", "ok", "stateList", list);
            }
        });
        // recommended users (the care tab's row, and "more" of it): those who write, the latest
        // to write first; neither the caller nor those the caller follows or said "not
        // interested" to
        DiaryServer.Handler recommended = c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Store.User> others = new ArrayList<>();
                for (Store.Diary d : st.openDiaries(null)) {
                    Store.User u = st.user(d.userId);
                    if (u != null && !others.contains(u) && (me == null || !u.userId.equals(me.userId)
                            && !me.cares.contains(u.userId) && !me.notInterested.contains(u.userId))) {
                        others.add(u);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : page(others, c)) {
                    list.add(userRow(st, u, false));
                }
                return ok("data", list);
            }
        };
        s.route("memcenterlk/recmem/guest.do", recommended);
        s.route("memcenterlk/recmem/more.do", recommended);
        // status 1: the caller is not interested in queryuser, who is no longer recommended
        s.route("memcenterlk/recmem/resp.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (st.user(c.get("queryuser")) == null) {
                    return fail("1", "no such user");
                }
                if ("1".equals(c.get("status"))) {
                    me.notInterested.add(c.get("queryuser"));
                } else {
                    me.notInterested.remove(c.get("queryuser"));
                }
                return ok();
            }
        });
        s.route("memcenterlk/diary/get_doyen_tag_list.do", c -> ok("data", s.cat("starTags")));
        // the stars page: "hot" those who write, most liked first; "new" those who began writing
        // last first; "art" the artists with templates for sale, most sold first
        s.route("memcenterlk/diary/get_doyen_user_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                String type = c.get("type");
                // those who write, the one whose first open diary came last first
                List<Store.User> stars = new ArrayList<>();
                for (Store.Diary d : st.diaries.values()) {
                    Store.User u = st.user(d.userId);
                    if (d.open && u != null && !stars.contains(u)) {
                        stars.add(0, u);
                    }
                }
                if ("hot".equals(type)) {
                    stars.sort((a, b) -> st.likesOf(b.userId) - st.likesOf(a.userId));
                } else if (!"new".equals(type)) {
                    stars.clear();
                    for (Store.User u : st.users.values()) {
                        if (u.artist && !forSale(u).isEmpty()) {
                            stars.add(u);
                        }
                    }
                    stars.sort((a, b) -> b.sales.size() - a.sales.size());
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : page(stars, c)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userid", u.userId);
                    m.put("username", u.userName);
                    m.put("userimg", u.userImg);
                    m.put("vip", u.vip);
                    m.put("iscare", me != null && me.cares.contains(u.userId));
                    m.put("likenum", "art".equals(type) ? u.sales.size() : st.likesOf(u.userId));
                    List<Object> medal = new ArrayList<>();
                    for (JsonObject g : s.catList("grades")) {
                        if (g.get("gradeCode").getAsString().equals(u.grade)) {
                            Map<String, Object> h = new LinkedHashMap<>();
                            h.put("horid", u.grade);
                            h.put("img", g.get("img").getAsString());
                            medal.add(h);
                        }
                    }
                    m.put("userhor", medal);
                    List<Object> works = new ArrayList<>();
                    if ("art".equals(type)) {
                        for (Map.Entry<String, Map<String, String>> e : page(forSale(u), 1, 3)) {
                            works.add(starWork(e.getKey(), e.getValue().get("title"), "template", u.userId,
                                    e.getValue().get("renderimg"), 750, 1000));
                        }
                    } else {
                        for (Store.Diary d : page(st.openDiaries(u.userId), 1, 3)) {
                            works.add(starWork(d.id, d.title, d.kind, u.userId, d.img, d.width, d.height));
                        }
                    }
                    m.put("diarylist", works);
                    list.add(m);
                }
                return ok("total", stars.size(), "data", list);
            }
        });
        s.route("mem/score/obtain/byad", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String award = TaskRules.award(s, me, "coin".equals(c.get("type")) ? "ad_coin" : "ad_score");
                if (award == null) {
                    return bus("2", "no more rewards today", "show", false);
                }
                return bus("0", "ok", "msg", award, "show", true);
            }
        });
        s.route("taste/find/list", c -> {
            Store.User me = st.user(c.user());
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (JsonObject t : page(s.catList("tastes"), c)) {
                    String id = t.get("tasteId").getAsString();
                    List<Store.Diary> tagged = new ArrayList<>();
                    for (Store.Diary d : st.openDiaries(null)) {
                        if (d.tastes.contains(id)) {
                            tagged.add(d);
                        }
                    }
                    List<Object> diaries = new ArrayList<>();
                    for (Store.Diary d : page(tagged, 1, 6)) {
                        diaries.add(UserCenterRoutes.workItem(st, d, me));
                    }
                    t.addProperty("showCate", "diary");
                    t.addProperty("showType", "");
                    t.addProperty("totalNum", tagged.size());
                    t.add("diaryList", s.gson.toJsonTree(diaries));
                    list.add(t);
                }
            }
            return bus("0", "ok", "tasteList", list);
        });
    }

    /** An artist's templates for sale (status "1"), newest first. */
    private static List<Map.Entry<String, Map<String, String>>> forSale(Store.User u) {
        List<Map.Entry<String, Map<String, String>>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : u.matters.entrySet()) {
            if ("1".equals(e.getValue().get("status"))) {
                list.add(0, e);
            }
        }
        return list;
    }

    /** One of the works a star's row shows. */
    private static Map<String, Object> starWork(String id, String title, String cate, String userId, String img,
                                                int width, int height) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("diaryid", id);
        m.put("title", title);
        m.put("cate", cate);
        m.put("userid", userId);
        m.put("pagewidth", width);
        m.put("pageheight", height);
        m.put("renderimg", img);
        m.put("totalheight", String.valueOf(height));
        return m;
    }

    /** Catalog banners of one place (home, market, discover). */
    static List<JsonObject> banners(DiaryServer s, String place) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : s.catList("banners")) {
            if (place.equals(b.get("place").getAsString())) {
                list.add(b);
            }
        }
        return list;
    }

    /** A diary or note as the feeds show it, seen by the given user (or nobody). */
    static Map<String, Object> recomItem(DiaryServer s, Store.Diary d, Store.User viewer) {
        Store.User author = s.store.user(d.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("jumpId", d.id);
        m.put("diaryid", d.id);
        m.put("showCate", d.showCate);
        m.put("showType", "");
        m.put("cate", d.kind);
        m.put("title", d.title);
        m.put("brief", d.brief);
        m.put("pic", d.img);
        m.put("picWidth", d.width);
        m.put("picHeight", d.height);
        m.put("random", d.width == 0 ? 1f : (float) d.height / d.width);
        m.put("userId", d.userId);
        m.put("userName", author == null ? "" : author.userName);
        m.put("userImg", author == null ? "" : author.userImg);
        m.put("icon", author == null ? "" : author.userImg);
        m.put("vip", author != null && author.vip);
        m.put("shareUrl", "");
        m.put("effectCode", "");
        m.put("praiseNum", d.likes.size());
        m.put("isPraise", viewer != null && d.likes.contains(viewer.userId));
        m.put("honorList", new ArrayList<>());
        return m;
    }

    /** A diary or note in the feed of followed users. */
    static Map<String, Object> stateItem(Store st, Store.Diary d, Store.User viewer) {
        Store.User author = st.user(d.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("showCate", d.showCate);
        m.put("cate", d.kind);
        m.put("relaCode", d.id);
        m.put("title", d.title);
        m.put("img", d.img);
        m.put("pageHeight", String.valueOf(d.height));
        m.put("pageWidth", String.valueOf(d.width));
        m.put("zan", d.likes.size());
        m.put("praise", d.likes.contains(viewer.userId));
        m.put("commentNum", String.valueOf(d.comments));
        m.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d.time));
        List<Object> praises = new ArrayList<>();
        for (String uid : d.likes) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("self", uid.equals(viewer.userId));
            p.put("user", userBean(st.user(uid)));
            praises.add(p);
        }
        m.put("praiseList", praises);
        m.put("commentList", new ArrayList<>());
        m.put("honorList", new ArrayList<>());
        m.put("user", userBean(author));
        return m;
    }

    /** The short user record (bean/UserBean). */
    static Map<String, Object> userBean(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u == null ? "" : u.userId);
        m.put("nick", u == null ? "" : u.userName);
        m.put("header", u == null ? "" : u.userImg);
        return m;
    }

    /** "yyyy-MM-dd HH:mm:ss" as milliseconds; an empty or unreadable time is the beginning. */
    static long time(String text) {
        try {
            return text.isEmpty() ? 0L : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * A user as the user lists give them: name, likes, whether the caller follows them, and up to
     * three of their open diaries.
     */
    static Map<String, Object> userRow(Store st, Store.User u, boolean followed) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.userId);
        m.put("username", u.userName);
        m.put("userimg", u.userImg);
        m.put("likenum", st.likesOf(u.userId));
        m.put("iscare", followed);
        m.put("vip", u.vip);
        m.put("honorList", new ArrayList<>());
        List<Object> diaries = new ArrayList<>();
        for (Store.Diary d : page(st.openDiaries(u.userId), 1, 3)) {
            Map<String, Object> dm = new LinkedHashMap<>();
            dm.put("diaryid", d.id);
            dm.put("renderimg", d.img);
            dm.put("pagewidth", d.width);
            dm.put("pageheight", d.height);
            diaries.add(dm);
        }
        m.put("diarylist", diaries);
        return m;
    }
}
