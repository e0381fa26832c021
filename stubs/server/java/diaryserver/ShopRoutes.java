/*
 * Backend stand-in (see DiaryServer): the shop tab: its banners, categories, hot words and tags,
 * the picks, search (the market's and the editor's) and lists of the market resources of
 * catalog.json, and the week's sign-in.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShopRoutes {
    private ShopRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("eshop/banner/list", c -> {
            String place = c.get("type").isEmpty() ? "market" : c.get("type");
            return bus("0", "ok", "bannerList", page(HomeRoutes.banners(s, place), c));
        });
        s.route("market/cate", c -> bus("0", "ok", "cateList", s.cat("shopCates")));
        s.route("market/keyword", c -> {
            String cate = c.get("cate").isEmpty() ? "market" : c.get("cate");
            String type = c.get("type").isEmpty() ? "hotword" : c.get("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : s.catList("keywords")) {
                if (cate.equals(k.get("cate").getAsString()) && type.equals(k.get("type").getAsString())) {
                    list.add(k);
                }
            }
            return bus("0", "ok", "keywordList", list);
        });
        s.route("market/choice", c -> {
            Store.User me = st.user(c.user());
            List<Object> groups = new ArrayList<>();
            for (JsonObject cate : s.catList("shopCates")) {
                String type = cate.get("cate").getAsString();
                List<JsonObject> items = resources(s, me, type, "");
                if (!items.isEmpty()) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("cate", type);
                    g.put("cateName", cate.get("cateName").getAsString());
                    g.put("resList", page(items, 1, 6));
                    groups.add(g);
                }
            }
            return bus("0", "ok", "resCate", groups);
        });
        s.route("market/search", c -> {
            Store.User me = st.user(c.user());
            String content = c.get("content").isEmpty() ? c.get("keyword") : c.get("content");
            String cate = "all".equals(c.get("cate")) ? "" : c.get("cate");
            List<JsonObject> found = resources(s, me, cate, content);
            // the points tab (subcate "score") finds only what points buy
            found.removeIf(r -> "score".equals(c.get("subcate")) && r.get("score").getAsInt() <= 0);
            // what was found, also grouped by category as the picks are
            List<Object> groups = new ArrayList<>();
            for (JsonObject kind : s.catList("shopCates")) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject r : found) {
                    if (kind.get("cate").getAsString().equals(r.get("type").getAsString())) {
                        items.add(r);
                    }
                }
                if (!items.isEmpty()) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("cate", kind.get("cate").getAsString());
                    g.put("cateName", kind.get("cateName").getAsString());
                    g.put("resList", items);
                    groups.add(g);
                }
            }
            return bus("0", "ok", "resList", page(found, c), "resCate", groups);
        });
        // The editor's search of one kind: each found item says how it is got (free, for points,
        // bought, or VIP only).
        s.route("edit/search", c -> {
            List<JsonObject> found = resources(s, st.user(c.user()), c.get("cate"), c.get("content"));
            for (JsonObject r : found) {
                r.addProperty("type", r.get("vipOnly").getAsBoolean() ? "vip" : r.get("score").getAsInt() > 0 ? "score"
                        : r.get("price").getAsInt() > 0 ? "brand" : "free");
            }
            return bus("0", "ok", "resList", page(found, c));
        });
        s.route("vip/color/list", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject r : page(resources(s, st.user(c.user()), "color", ""), c)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resCode", r.get("resId").getAsString());
                m.put("title", r.get("name").getAsString());
                m.put("brief", r.get("des").getAsString());
                m.put("img", r.get("image").getAsString());
                m.put("previewImg", r.get("previewImg").getAsString());
                m.put("download", r.get("downloadUrl").getAsString());
                m.put("color", r.get("color").getAsString());
                list.add(m);
            }
            return bus("0", "ok", "cate", "color", "brief", "", "resList", list);
        });
        // the VIP colours offered for text, stickers and backgrounds, as one ";"-separated string
        s.route("vip/color/list/limit", c -> {
            List<String> colors = new ArrayList<>();
            for (JsonObject r : resources(s, st.user(c.user()), "color", "")) {
                colors.add(r.get("color").getAsString());
            }
            return bus("0", "ok", "color", String.join(";", colors));
        });
        s.route("diary-web/market/get_bg_list.do", c -> {
            Store.User me = st.user(c.user());
            List<JsonObject> found = resources(s, me, "bg", c.get("restype"));
            // source "2" is the points exchange: only what points can buy
            found.removeIf(r -> "2".equals(c.get("source")) && r.get("score").getAsInt() <= 0);
            List<Object> list = new ArrayList<>();
            for (JsonObject r : page(found, c)) {
                Map<String, Object> m = bgRow(r);
                m.put("type", "bg");
                m.put("status", r.get("status").getAsString());
                m.put("price", r.get("price").getAsInt());
                m.put("score", r.get("score").getAsInt());
                m.put("isDownload", me != null && me.owned.contains(r.get("resId").getAsString()));
                m.put("isVip", r.get("vipOnly").getAsBoolean());
                list.add(m);
            }
            List<Object> tags = "yes".equals(c.get("needtag")) ? bgTags(s) : new ArrayList<>();
            return ok("data", list, "tag", tags);
        });
        s.route("memcenterlk/member/sign_week.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                return ok("data", week(s, me));
            }
        });
    }

    /**
     * Market resources of one category ("" for all) matching a search text ("" for all): by name,
     * description, tag id or tag word. Each copy says whether the user has it (status "1").
     */
    static List<JsonObject> resources(DiaryServer s, Store.User me, String cate, String text) {
        String want = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        Map<String, String> tagWords = new LinkedHashMap<>();
        for (JsonObject k : s.catList("keywords")) {
            tagWords.put(k.get("id").getAsString(), k.get("keyword").getAsString().toLowerCase(Locale.ROOT));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : s.catList("resources")) {
            if (!cate.isEmpty() && !cate.equals(r.get("type").getAsString())) {
                continue;
            }
            boolean match = want.isEmpty()
                    || r.get("name").getAsString().toLowerCase(Locale.ROOT).contains(want)
                    || r.get("des").getAsString().toLowerCase(Locale.ROOT).contains(want);
            for (JsonElement tag : r.getAsJsonArray("tags")) {
                String id = tag.getAsString();
                match |= id.equals(want) || want.equals(tagWords.get(id));
            }
            if (match) {
                boolean mine = me != null && me.owned.contains(r.get("resId").getAsString());
                // a font is the user's only once got through the font service, free ones too
                boolean free = r.get("price").getAsInt() == 0 && r.get("score").getAsInt() == 0
                        && !"font".equals(r.get("type").getAsString());
                r.addProperty("status", mine || free ? "1" : "0");
                if ("font".equals(r.get("type").getAsString())) {
                    r.addProperty("fmd5", FontRoutes.md5());
                }
                list.add(r);
            }
        }
        return list;
    }

    /** The sign-in week (Monday first) of a user, with each day's reward from the sign task. */
    static Map<String, Object> week(DiaryServer s, Store.User me) {
        JsonObject task = TaskRules.task(s, "sign");
        int reward = task == null ? 0 : task.get("reward").getAsInt();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        String today = fmt.format(day.getTime());
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        List<Object> days = new ArrayList<>();
        int signed = 0;
        for (int i = 0; i < 7; i++) {
            String d = fmt.format(day.getTime());
            Map<String, Object> m = new LinkedHashMap<>();
            // the app reads days as numbers: yyyyMMdd
            m.put("day", d.replace("-", ""));
            m.put("score", reward);
            m.put("issign", me.signDays.contains(d));
            m.put("isgift", false);
            m.put("isdouble", false);
            m.put("content", "+" + reward);
            days.add(m);
            signed += me.signDays.contains(d) ? 1 : 0;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("day", today.replace("-", ""));
        data.put("score", me.score);
        data.put("signnum", signed);
        data.put("totalsign", me.signDays.size());
        data.put("signlist", days);
        return data;
    }

    /** A background as the background lists give it; each list adds its own fields. */
    static Map<String, Object> bgRow(JsonObject r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resid", r.get("resId").getAsString());
        m.put("resname", r.get("name").getAsString());
        m.put("resimg", r.get("image").getAsString());
        m.put("bodyimg", r.get("previewImg").getAsString());
        m.put("headimg", "");
        m.put("footimg", "");
        m.put("download", r.get("downloadUrl").getAsString());
        m.put("filesize", r.get("filesize").getAsString());
        m.put("isnew", r.get("isnew").getAsString());
        return m;
    }

    /** The background tags of the catalog's keywords. */
    static List<Object> bgTags(DiaryServer s) {
        List<Object> tags = new ArrayList<>();
        for (JsonObject k : s.catList("keywords")) {
            if ("bg".equals(k.get("cate").getAsString())) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("key", k.get("id").getAsString());
                t.put("value", k.get("keyword").getAsString());
                t.put("isclassic", "0");
                tags.add(t);
            }
        }
        return tags;
    }
}
