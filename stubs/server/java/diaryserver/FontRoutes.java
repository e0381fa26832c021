/*
 * Backend stand-in (see DiaryServer): the fonts of the market (the "font" resources of
 * catalog.json): getting a free one (a paid one is refused; money is never paid here), the user's
 * fonts, and each got font's download address and file; the font lists of the editor, the font
 * library and the points exchange.
 */
package diaryserver;

import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FontRoutes {
    /** Every font is served as the file of the app's own default font. */
    private static final File FONT_FILE = new File(System.getProperty("user.dir"),
            "src/main/assets/font/Alibaba-PuHuiTi-Regular.otf");

    private FontRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/font/free_pay.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject f = font(s, c.get("fid"));
                if (me == null) {
                    return ok("data", DiaryBookRoutes.busData("9", "please log in"));
                }
                if (f == null || f.get("price").getAsInt() > 0 || f.get("vipOnly").getAsBoolean()) {
                    return ok("data", DiaryBookRoutes.busData("2", "this font is not free"));
                }
                me.owned.add(f.get("resId").getAsString());
                return ok("data", DiaryBookRoutes.busData("0", "ok"));
            }
        });
        s.route("diary-web/font/my.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return DiaryServer.fail("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (String id : me.owned) {
                    JsonObject f = font(s, id);
                    if (f != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("fid", id);
                        m.put("name", f.get("name").getAsString());
                        m.put("desc", f.get("des").getAsString());
                        m.put("img", f.get("image").getAsString());
                        m.put("fmd5", md5());
                        list.add(m);
                    }
                }
                return ok("total", list.size(), "data", page(list, c));
            }
        });
        s.route("diary-web/font/load.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null || !me.owned.contains(c.get("fid")) || font(s, c.get("fid")) == null) {
                    return ok("data", DiaryBookRoutes.busData("3", "get this font first"));
                }
                Map<String, Object> data = DiaryBookRoutes.busData("0", "ok");
                data.put("load", s.baseUrl() + "font/file/" + font(s, c.get("fid")).get("name").getAsString() + ".zip");
                return ok("data", data);
            }
        });
        // a font's download: a zip holding the file the app keeps it as, its name + ".ttf"
        s.route("font/file/", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".zip", "");
            return MaterialRoutes.zip(java.util.Collections.singletonMap(name + ".ttf", Files.readAllBytes(FONT_FILE.toPath())));
        });
        lists(s);
    }

    /**
     * The font lists: the categories (the catalog's font tags) and the fonts under one, those sold
     * for points, the editor's own list, and the fonts a reopened diary's texts use (by name).
     */
    private static void lists(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/font/cate.do", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject k : s.catList("keywords")) {
                if ("font".equals(k.get("cate").getAsString())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cid", k.get("id").getAsString());
                    m.put("name", k.get("keyword").getAsString());
                    list.add(m);
                }
            }
            return ok("data", list);
        });
        s.route("diary-web/font/font_list.do", c -> {
            synchronized (st) {
                List<Object> list = rows(s, st.user(c.user()), c.get("cid"), false);
                return ok("total", list.size(), "data", page(list, c));
            }
        });
        s.route("diary-web/market/font_list.do", c -> {
            synchronized (st) {
                return ok("data", DiaryBookRoutes.busData("0", "ok", "fontList", page(rows(s, st.user(c.user()), "", true), c)));
            }
        });
        s.route("diary-web/font/font_diary.do", c -> {
            synchronized (st) {
                List<String> names = java.util.Arrays.asList(c.get("name").split(","));
                List<Object> list = new ArrayList<>();
                for (Object row : rows(s, st.user(c.user()), "", false)) {
                    Map<?, ?> m = (Map<?, ?>) row;
                    if (names.contains(m.get("name")) || names.contains(m.get("fid"))) {
                        list.add(m);
                    }
                }
                return ok("data", list);
            }
        });
        s.route("diary-web/diary/get_fontlist.do", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject f : ShopRoutes.resources(s, null, "font", "")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", f.get("resId").getAsString());
                m.put("name", f.get("name").getAsString());
                m.put("imageSign", f.get("image").getAsString());
                m.put("unlockType", f.get("vipOnly").getAsBoolean() ? "vip" : "");
                m.put("download", s.baseUrl() + "font/file/" + f.get("name").getAsString() + ".zip");
                m.put("size", f.get("filesize").getAsString());
                list.add(m);
            }
            return MaterialRoutes.encoded(s, list);
        });
    }

    /** The catalog fonts under a tag ("" for all; only those sold for points if asked), as rows. */
    private static List<Object> rows(DiaryServer s, Store.User me, String tag, boolean forPoints) {
        List<Object> list = new ArrayList<>();
        for (JsonObject f : ShopRoutes.resources(s, me, "font", tag)) {
            if (forPoints && f.get("score").getAsInt() <= 0) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fid", f.get("resId").getAsString());
            m.put("name", f.get("name").getAsString());
            m.put("desc", f.get("des").getAsString());
            m.put("img", f.get("image").getAsString());
            m.put("rimg", f.get("previewImg").getAsString());
            m.put("isbuy", "1".equals(f.get("status").getAsString()));
            m.put("fmd5", md5());
            m.put("tips", "");
            m.put("comp", "");
            for (String k : new String[] {"price", "payPrice", "vipPrice", "coin", "score"}) {
                m.put(k, f.get(k).getAsInt());
            }
            list.add(m);
        }
        return list;
    }

    /** The market resource of type "font" with this id, or null. */
    static JsonObject font(DiaryServer s, String fid) {
        JsonObject r = MarketRoutes.resource(s, fid);
        return r != null && "font".equals(r.get("type").getAsString()) ? r : null;
    }

    /** The MD5 (hex) of the served font file, as the app checks a download against it. */
    static String md5() {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(FONT_FILE.toPath()));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
