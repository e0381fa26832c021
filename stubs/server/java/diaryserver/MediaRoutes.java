/*
 * Backend stand-in (see DiaryServer): the music library (catalog "music") that the music picker
 * pages through, and the music a diary book plays, which its owner picks from that library.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.util.List;

final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_music_list.do", c -> {
            List<JsonObject> music = s.catList("music");
            return ok("total", music.size(), "data", page(music, c));
        });
        s.route("diary-web/diary/get_book_music.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null) {
                    return fail("1", "no such book");
                }
                return ok("data", track(s, b.musicId));
            }
        });
        s.route("diary-web/diary/add_book_music.do", c -> {
            synchronized (st) {
                Store.Book b = st.books.get(c.get("albumid"));
                if (b == null || !b.userId.equals(c.user())) {
                    return fail("1", "no such book of yours");
                }
                JsonObject t = track(s, c.get("musicid"));
                // The picker's first row ("no music", id "") takes the music off the book.
                if (t == null && !c.get("musicid").isEmpty()) {
                    return fail("2", "no such music");
                }
                b.musicId = t == null ? "" : c.get("musicid");
                return ok();
            }
        });
    }

    /** The library's track with this id, or null. */
    private static JsonObject track(DiaryServer s, String id) {
        for (JsonObject t : s.catList("music")) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
