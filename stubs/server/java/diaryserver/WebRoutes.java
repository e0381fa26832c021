/*
 * Backend stand-in (see DiaryServer): the web pages the app opens by id (activities, themes and
 * notices of catalog.json's "webPages") and the classroom page's address; their comments go
 * through the comment routes.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(DiaryServer s) {
        s.route("diary-web/diary/get_theme_detail.do", c -> {
            JsonObject p = page(s, c.get("id"));
            if (p == null || !p.get("cate").getAsString().equals(c.get("cate"))) {
                return fail("1", "no such page");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", p.get("id").getAsString());
            data.put("title", p.get("title").getAsString());
            data.put("html", p.get("html").getAsString());
            data.put("comtype", p.get("comtype").getAsString());
            data.put("shareUrl", p.get("shareUrl").getAsString());
            data.put("h5Type", p.get("h5Type").getAsString());
            return ok("data", data);
        });
        s.route("course/url/info", c -> {
            JsonObject p = page(s, "classroom");
            return p == null ? bus("1", "no classroom")
                    : bus("0", "ok", "url", p.get("html").getAsString(), "shareUrl", p.get("shareUrl").getAsString());
        });
    }

    /** The web page of catalog.json with this id, or null. */
    static JsonObject page(DiaryServer s, String id) {
        for (JsonObject p : s.catList("webPages")) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
