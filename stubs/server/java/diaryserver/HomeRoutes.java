/*
 * Backend stand-in (see DiaryServer): the home tab: its banners and notice, the recommended feed
 * and likes, the feed of followed users, recommended users, message count, tastes and the reward
 * of the ad-video task.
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
        s.route("memcenterlk/recmem/guest.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Store.User> others = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (me == null || !u.userId.equals(me.userId) && !me.cares.contains(u.userId)) {
                        others.add(u);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.User u : page(others, c)) {
                    list.add(userRow(st, u, false));
                }
                return ok("data", list);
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
