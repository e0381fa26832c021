/*
 * Backend stand-in (see DiaryServer): the fonts of the market (the "font" resources of
 * catalog.json): getting a free one (a paid one is refused; money is never paid here), the user's
 * fonts, and each got font's download address and file.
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
                    return ok("data", busy("9", "please log in"));
                }
                if (f == null || f.get("price").getAsInt() > 0 || f.get("vipOnly").getAsBoolean()) {
                    return ok("data", busy("2", "this font is not free"));
                }
                me.owned.add(f.get("resId").getAsString());
                return ok("data", busy("0", "ok"));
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
                    return ok("data", busy("3", "get this font first"));
                }
                Map<String, Object> data = busy("0", "ok");
                data.put("load", s.baseUrl() + "font/file/" + c.get("fid") + ".ttf");
                return ok("data", data);
            }
        });
        s.route("font/file/", c -> Files.readAllBytes(FONT_FILE.toPath()));
    }

    /** The market resource of type "font" with this id, or null. */
    static JsonObject font(DiaryServer s, String fid) {
        JsonObject r = MarketRoutes.resource(s, fid);
        return r != null && "font".equals(r.get("type").getAsString()) ? r : null;
    }

    private static Map<String, Object> busy(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busCode", code);
        m.put("busMsg", msg);
        return m;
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
