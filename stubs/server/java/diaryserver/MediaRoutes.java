/*
 * Backend stand-in (see DiaryServer): the music library (catalog "music") that the music pickers
 * page through, and the music a diary book plays, which its owner picks from that library; the
 * video upload tokens and a stored video's play address; longer videos unlocked with points; and
 * the photo cut-out: the object-storage credentials and bucket it uploads to, the free uses
 * left, and the cut-out itself. Finding a person in a photo is a model's work that this stand-in
 * does not do: it keeps the picture's central oval and clears the rest.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaRoutes {
    /** The object-storage bucket the cut-out's pictures go to. */
    private static final String BUCKET = "diary-cutout";

    private MediaRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        videos(s);
        cutouts(s);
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

    /** Video uploads, a stored video's address, and longer videos for points. */
    private static void videos(DiaryServer s) {
        Store st = s.store;
        s.route("video/upload/token", c -> st.user(c.user()) == null ? bus("9", "please log in") : bus("0", "ok"));
        s.route("video/upload/token/qiniu", c -> {
            if (st.user(c.user()) == null) {
                return bus("9", "please log in");
            }
            return bus("0", "ok", "videoToken", EditorRoutes.token(st, c.user()), "imgToken", EditorRoutes.token(st, c.user()),
                    "key", "video/" + c.user() + "/" + st.nextId() + ".mp4");
        });
        s.route("video/detail", c -> {
            synchronized (st) {
                if (!st.files.containsKey(c.get("vid"))) {
                    return bus("1", "no such video");
                }
            }
            return bus("0", "ok", "playUrl", s.baseUrl() + "files/" + c.get("vid"));
        });
        s.route("mem/score/unlock", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String[] done = unlock(s, me, "video", "Longer videos");
                return bus(done[0], done[1]);
            }
        });
        s.route("note/music/list", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject t : s.catList("music")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("musicCode", t.get("id").getAsString());
                m.put("musicName", t.get("name").getAsString());
                m.put("musicRes", t.get("musicres").getAsString());
                m.put("playUrl", t.get("playurl").getAsString());
                m.put("md5", "");
                m.put("style", "");
                list.add(m);
            }
            return bus("0", "ok", "musicList", page(list, c));
        });
    }

    /** The photo cut-out: credentials for the bucket, the uploads to it, the uses left, the cut. */
    private static void cutouts(DiaryServer s) {
        Store st = s.store;
        s.route("sys/token/ali/file", c -> st.user(c.user()) == null ? bus("9", "please log in")
                : bus("0", "ok", "accessKeyId", "diary-" + c.user(), "accessKeySecret", st.nextId(),
                        "securityToken", EditorRoutes.token(st, c.user()), "bucketName", BUCKET));
        // the object storage's upload: a PUT of the picture under its name
        s.route(BUCKET + "/", c -> {
            synchronized (st) {
                st.files.put(c.path.substring(c.path.lastIndexOf('/') + 1), c.body);
            }
            return "";
        });
        s.route("sys/segment/num", c -> {
            Store.User me = st.user(c.user());
            return me == null ? bus("9", "please log in") : bus("0", "ok", "freeNum", freeCutouts(s), "num", me.cutouts);
        });
        s.route("sys/segment/common/image", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                String name = c.get("imageUrl").substring(c.get("imageUrl").lastIndexOf('/') + 1);
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (!me.vip && me.cutouts >= freeCutouts(s)) {
                    return bus("2", "No free cut-outs left");
                }
                byte[] picture = st.files.get(name);
                java.awt.image.BufferedImage img = picture == null ? null
                        : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
                if (img == null) {
                    return bus("1", "the picture was not uploaded");
                }
                java.awt.image.BufferedImage cut = new java.awt.image.BufferedImage(img.getWidth(), img.getHeight(),
                        java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D g = cut.createGraphics();
                g.setClip(new java.awt.geom.Ellipse2D.Float(img.getWidth() / 6f, img.getHeight() / 10f,
                        img.getWidth() * 2 / 3f, img.getHeight() * 4 / 5f));
                g.drawImage(img, 0, 0, null);
                g.dispose();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(cut, "png", out);
                String key = "cutout_" + st.nextId() + ".png";
                st.files.put(key, out.toByteArray());
                me.cutouts++;
                return bus("0", "ok", "imageUrl", s.baseUrl() + "files/" + key);
            }
        });
    }

    /**
     * Spends the catalog's price in points on unlocking what ("cover", "video") for good: the
     * answer's busCode and busMsg.
     */
    static String[] unlock(DiaryServer s, Store.User me, String what, String desc) {
        int price = s.cat("unlockPrices").getAsJsonObject().get(what).getAsInt();
        if (me.unlocked.contains(what)) {
            return new String[] {"3", "already unlocked"};
        }
        if (me.score < price) {
            return new String[] {"4001", "Not enough points"};
        }
        me.score -= price;
        me.ledger.add(new Store.Entry("score", -price, desc));
        me.unlocked.add(what);
        return new String[] {"0", "Unlocked"};
    }

    private static int freeCutouts(DiaryServer s) {
        return s.cat("unlockPrices").getAsJsonObject().get("freeCutouts").getAsInt();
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
