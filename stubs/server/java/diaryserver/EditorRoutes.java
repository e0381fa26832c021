/*
 * Backend stand-in (see DiaryServer): what the diary editor's save screen calls. An upload token,
 * the picture store the app uploads the rendered page and its pictures to (the form upload of the
 * cloud storage service, served at the root path) and serves them back under files/, the list of
 * the user's diary books to file the diary in, adding and editing a diary, and the sticker packs
 * of the editor's sticker page (the catalog's pasters by pack) with the stickers of each, and the
 * background page's tags and backgrounds, and the user's own templates for the template page.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class EditorRoutes {
    /** Seconds an upload token stays good. */
    private static final long TOKEN_SECONDS = 3600;

    private EditorRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        stickers(s);
        backgrounds(s);
        // The template page of the write button: the templates the user has got, a page at a time.
        s.route("res/temp/my/list", c -> {
            Store.User me = st.user(c.user());
            List<Object> mine = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, me, "template", "")) {
                if (me != null && me.owned.contains(r.get("resId").getAsString())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", r.get("resId").getAsString());
                    m.put("tempId", r.get("resId").getAsString());
                    m.put("name", r.get("name").getAsString());
                    m.put("imageSign", r.get("image").getAsString());
                    mine.add(m);
                }
            }
            List<Object> shown = page(mine, c);
            int count = c.getInt("pageSize", 20);
            return bus("0", "ok", "tempList", shown, "banList", new ArrayList<>(),
                    "end", Math.max(c.getInt("page", 1), 1) * count >= mine.size());
        });
        // The app reads {"encode":"false","data": base64 of {"code":"1","token":...}}; the token has
        // the storage service's form: key, signature and the base64 of the upload policy.
        s.route("diary-web/diary/gettoken.do", c -> {
            if (st.user(c.user()) == null) {
                return answer("{\"code\":\"0\",\"token\":\"\"}");
            }
            return answer("{\"code\":\"1\",\"token\":\"" + token(st, c.user()) + "\"}");
        });
        // The storage service's form upload: a multipart post of token, key and file to the root.
        s.route("", c -> {
            Map<String, byte[]> parts = multipart(c);
            String token = text(parts.get("token"));
            String key = text(parts.get("key"));
            byte[] file = parts.get("file");
            synchronized (st) {
                // A refused upload must not answer 200, or the app takes it as stored.
                if (!st.uploadTokens.contains(token)) {
                    throw new IllegalArgumentException("bad token");
                }
                if (key.isEmpty() || file == null) {
                    throw new IllegalArgumentException("key and file needed");
                }
                st.files.put(key, file);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", key);
            m.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            return m;
        });
        s.route("files/", c -> {
            String name = c.path.substring("files/".length());
            byte[] file;
            synchronized (st) {
                file = st.files.get(name);
            }
            if (file == null) {
                // the storage holds the catalog's pictures too, which the app asks for by name
                String cat = s.catalog.toString();
                if (cat.contains("img/" + name + "\"") || cat.contains("\"" + name + "\"")) {
                    return ImageRoutes.png(name);
                }
                throw new IllegalArgumentException("no such file: " + c.path);
            }
            return file;
        });
        s.route("diary-web/diary/album_list.do", c -> {
            String who = c.get("queryuser").isEmpty() ? c.user() : c.get("queryuser");
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Store.Book b : st.books.values()) {
                    if (!who.equals(b.userId) && !b.members.contains(who)) {
                        continue;
                    }
                    int n = 0;
                    for (Store.Diary d : st.diaries.values()) {
                        if (b.id.equals(d.albumId)) {
                            n++;
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("albumId", b.id);
                    m.put("albumName", b.name);
                    m.put("diaryNum", n);
                    m.put("isPublic", b.isPublic);
                    m.put("isShare", b.shared ? "1" : "0");
                    m.put("coverCode", b.coverCode);
                    m.put("pwd", b.pwd);
                    m.put("userId", b.userId);
                    m.put("albumImgUrl", b.cover);
                    m.put("albumImgName", b.coverName);
                    list.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("busCode", "0");
            data.put("busMsg", "ok");
            data.put("albumList", list);
            return ok("data", data);
        });
        s.route("diary-web/diary/add_diary.do", c -> {
            synchronized (st) {
                if (st.user(c.user()) == null) {
                    return fail("9", "please log in");
                }
                if (!st.files.containsKey(c.get("renderimg"))) {
                    return fail("2", "the page picture was not uploaded");
                }
                Store.Diary d = new Store.Diary();
                d.id = st.nextId();
                d.userId = c.user();
                fill(d, c);
                st.diaries.put(d.id, d);
                return made(st, d);
            }
        });
        s.route("diary-web/diary/edit_diary.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return fail("1", "no such diary of yours");
                }
                if (!st.files.containsKey(c.get("renderimg"))) {
                    return fail("2", "the page picture was not uploaded");
                }
                fill(d, c);
                return made(st, d);
            }
        });
        diaryData(s);
    }

    /**
     * A stored diary's page as the editor reads it back: for editing (the author's own), for
     * keeping on the device (an open one, or the caller's own), and an artist's template draft.
     */
    private static void diaryData(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/diary_to_ed.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.userId.equals(c.user())) {
                    return fail("1", "no such diary of yours");
                }
                Map<String, Object> data = content(d);
                List<Object> tastes = new ArrayList<>();
                for (JsonObject t : s.catList("tastes")) {
                    if (d.tastes.contains(t.get("tasteId").getAsString())) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("tid", t.get("tasteId").getAsString());
                        m.put("title", t.get("title").getAsString());
                        tastes.add(m);
                    }
                }
                data.put("tasteList", tastes);
                return ok("data", data);
            }
        });
        s.route("diary-web/diary/diary_to_local.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.open && !d.userId.equals(c.user())) {
                    return fail("1", "this diary is not open to you");
                }
                Map<String, Object> data = content(d);
                data.put("market", false);
                data.put("vip", false);
                return ok("data", data);
            }
        });
        s.route("diary-web/artist/matt_data.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Map<String, String> m = me == null ? null : me.matters.get(c.get("mid"));
                if (m == null) {
                    return ok("data", bus("1", "no such template of yours"));
                }
                Map<String, Object> matter = new LinkedHashMap<>();
                for (String f : new String[] {"title", "price", "desc", "type", "style"}) {
                    matter.put(f, m.get(f));
                }
                matter.put("datas", m.get("content"));
                return ok("data", bus("0", "ok", "matter", matter));
            }
        });
    }

    /** A diary's page content as stored (plain JSON, compressFlag "0"). */
    private static Map<String, Object> content(Store.Diary d) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diaryid", d.id);
        data.put("datas", d.content);
        data.put("tempId", "");
        data.put("compressFlag", "0");
        return data;
    }

    /** The sticker packs and their stickers, from the catalog's pasters. */
    private static void stickers(DiaryServer s) {
        Store st = s.store;
        s.route("res/paster/pack/list", c -> {
            Store.User me = st.user(c.user());
            Map<String, Object> packs = new LinkedHashMap<>();
            for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                String pack = r.get("packId").getAsString();
                if (pack.isEmpty() || packs.containsKey(pack) || me != null && me.removedPacks.contains(pack)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resCode", pack);
                m.put("resType", "normal");
                m.put("type", "paster");
                m.put("title", r.get("name").getAsString());
                m.put("brief", r.get("des").getAsString());
                m.put("icon", r.get("image").getAsString());
                m.put("image", r.get("image").getAsString());
                m.put("previewImg", r.get("previewImg").getAsString());
                // "1" here is a pack still to be got (the page then leads to the market).
                m.put("status", "1".equals(r.get("status").getAsString()) ? "0" : "1");
                m.put("price", r.get("price").getAsInt());
                m.put("coin", r.get("coin").getAsInt());
                m.put("operable", 1);
                packs.put(pack, m);
            }
            // in the order the user sorted them; packs not sorted yet come after, as listed
            List<String> order = me == null ? new ArrayList<>() : me.packOrder;
            List<Object> list = new ArrayList<>();
            for (String pack : order) {
                if (packs.containsKey(pack)) {
                    list.add(packs.remove(pack));
                }
            }
            list.addAll(packs.values());
            return bus("0", "ok", "resList", list);
        });
        s.route("res/paster/list/under/pack", c -> {
            Store.User me = st.user(c.user());
            List<Object> list = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                if (!r.get("packId").getAsString().equals(c.get("resCode"))) {
                    continue;
                }
                list.add(StickerRoutes.stickerRow(r, me));
            }
            return bus("0", "ok", "resList", page(list, c));
        });
    }

    /** The background page's tags (with needtag "yes") and the backgrounds under a tag. */
    private static void backgrounds(DiaryServer s) {
        s.route("diary-web/res/get_bg_list.do", c -> {
            Store.User me = s.store.user(c.user());
            List<Object> tags = "yes".equals(c.get("needtag")) ? ShopRoutes.bgTags(s) : new ArrayList<>();
            List<Object> list = new ArrayList<>();
            if (!c.get("restype").isEmpty()) {
                for (JsonObject r : page(ShopRoutes.resources(s, me, "bg", c.get("restype")), c)) {
                    Map<String, Object> m = ShopRoutes.bgRow(r);
                    m.put("keep", me != null && me.keptBgs.contains(r.get("resId").getAsString()));
                    list.add(m);
                }
            }
            return ok("total", list.size(), "data", list, "tag", tags);
        });
    }

    /** A new upload token of the storage service for this user (key, signature, policy). */
    static String token(Store st, String user) {
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        String policy = "{\"scope\":\"diary\",\"deadline\":" + deadline + "}";
        String token = "diary-" + user + ":" + Integer.toHexString((user + deadline + st.nextId()).hashCode()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        synchronized (st) {
            st.uploadTokens.add(token);
        }
        return token;
    }

    static Map<String, Object> answer(String json) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("encode", "false");
        m.put("data", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    private static void fill(Store.Diary d, DiaryServer.Call c) throws Exception {
        d.title = c.get("title");
        d.brief = c.get("brief");
        d.img = c.get("renderimg");
        d.width = c.getInt("page_width", d.width);
        d.height = c.getInt("page_height", d.height);
        d.open = !"0".equals(c.get("ispublic"));
        d.albumId = c.get("albumid");
        d.effect = c.get("effectcode");
        // a diary written for a campaign is posted to it
        if (!c.get("campaignid").isEmpty()) {
            d.campaign = c.get("campaignid");
        }
        // content is gzip bytes carried as ISO-8859-1 characters when compressFlag is "1".
        String content = c.get("content");
        if ("1".equals(c.get("compressFlag")) && !content.isEmpty()) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                content = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        d.content = content;
        d.time = System.currentTimeMillis();
    }

    private static Map<String, Object> made(Store st, Store.Diary d) {
        Map<String, Object> one = new LinkedHashMap<>();
        one.put("diaryId", d.id);
        one.put("diarynum", st.diariesOf(d.userId).size());
        List<Object> data = new ArrayList<>();
        data.add(one);
        return ok("total", 1, "data", data);
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(DiaryServer.Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] body = c.body;
        String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        int eol = head.indexOf("\r\n");
        if (!head.startsWith("--") || eol < 0) {
            return parts;
        }
        byte[] boundary = ("\r\n" + head.substring(0, eol)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = eol + 2;
        while (pos < body.length) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
            int end = indexOf(body, boundary, headersEnd + 4);
            if (end < 0) {
                break;
            }
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[end - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = end + boundary.length + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
