/*
 * Backend stand-in (see DiaryServer): one note (a Store.Diary of showCate "note") as its page
 * shows it: its words, pictures, counts and writer, seen by the caller.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class NoteRoutes {
    private NoteRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("note/detail", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("nid"));
                if (d == null || !"note".equals(d.showCate) || !d.open && !d.userId.equals(c.user())) {
                    return DiaryServer.fail("1", "this note is gone");
                }
                Store.User author = st.user(d.userId);
                Store.User me = st.user(c.user());
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", d.userId);
                user.put("nick", author == null ? "" : author.userName);
                user.put("header", author == null ? "" : author.userImg);
                user.put("vip", author != null && author.vip);
                Map<String, Object> note = new LinkedHashMap<>();
                note.put("nid", d.id);
                note.put("title", d.title);
                note.put("content", d.brief);
                note.put("images", d.img);
                note.put("width", String.valueOf(d.width));
                note.put("height", String.valueOf(d.height));
                note.put("firstImg", d.img.split(",")[0]);
                note.put("videoId", "");
                note.put("addTime", String.valueOf(d.time));
                note.put("zan", d.likes.size());
                note.put("praise", me != null && d.likes.contains(me.userId));
                note.put("fav", DiaryDetailRoutes.favourites(st, d.id));
                note.put("isFav", me != null && me.favs.contains(d.id));
                note.put("share", d.shares);
                note.put("honorList", new ArrayList<>());
                note.put("tasteList", new ArrayList<>());
                note.put("user", user);
                return bus("0", "ok", "note", note, "promotionList", new ArrayList<>());
            }
        });
    }
}
