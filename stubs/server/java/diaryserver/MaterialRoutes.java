/*
 * Backend stand-in (see DiaryServer): the editor's materials from catalog.json: the dynamic
 * effects (resources of type "effect", free or for points) and the effect a diary plays, the photo
 * frames, the diary templates (the lists, a template's detail, getting one and its page), the
 * picture-diary layouts for a number of photos, and the zip packs that laces, tapes and
 * backgrounds download (their sign pictures, or a background's picture).
 */
package diaryserver;

import static diaryserver.DiaryBookRoutes.busData;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MaterialRoutes {
    private MaterialRoutes() {
    }

    static void register(DiaryServer s) {
        effects(s);
        templates(s);
        s.route("diary-web/res/get_frame.do", c -> ok("total", s.catList("frames").size(), "data", s.catList("frames")));
        // a picture diary's layouts for as many photos as were picked, and one layout's page
        s.route("diary-web/diary/auto_diary_view.do", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject t : s.catList("picTemplates")) {
                if (t.getAsJsonArray("pos").size() == c.getInt("img", 0)) {
                    t.addProperty("pos", t.get("pos").toString());
                    list.add(t);
                }
            }
            return ok("total", list.size(), "data", list);
        });
        s.route("diary-web/diary/auto_diary.do", c -> {
            for (JsonObject t : s.catList("picTemplates")) {
                if (t.get("tempid").getAsString().equals(c.get("tempid"))) {
                    return ok("data", java.util.Collections.singletonMap("content", picPage(t)));
                }
            }
            return fail("1", "no such layout");
        });
        // a lace or tape pack: its sign pictures in one zip, as the app unpacks it; a
        // background's pack holds its picture
        s.route("res/pack/", c -> {
            String id = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".zip", "");
            JsonObject r = MarketRoutes.resource(s, id);
            if (r != null && "bg".equals(r.get("type").getAsString())) {
                String image = r.get("image").getAsString();
                image = image.substring(image.lastIndexOf('/') + 1);
                return zip(java.util.Collections.singletonMap(image, ImageRoutes.png(image)));
            }
            if (r == null || !r.has("signs")) {
                throw new IllegalArgumentException("no such pack: " + id);
            }
            Map<String, byte[]> signs = new LinkedHashMap<>();
            for (JsonElement sign : r.getAsJsonArray("signs")) {
                signs.put(sign.getAsString(), ImageRoutes.png(sign.getAsString()));
            }
            return zip(signs);
        });
    }

    /** A zip of these files (name to content), as the app's downloads unpack them. */
    static byte[] zip(Map<String, byte[]> files) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The effects list (all, or those sold for points) and the effect of a diary. */
    private static void effects(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/res/dynamiceffect_list.do", c -> {
            synchronized (st) {
                List<Object> list = effectRows(s, st.user(c.user()), false);
                return ok("total", list.size(), "data", busData("0", "ok", "dyEffectList", page(list, c)));
            }
        });
        s.route("diary-web/market/effect_list.do", c -> {
            synchronized (st) {
                List<Object> list = effectRows(s, st.user(c.user()), true);
                return ok("data", busData("0", "ok", "total", String.valueOf(list.size()), "dyEffectList", page(list, c)));
            }
        });
        s.route("diary-web/res/dynamiceffect_by_diaryid.do", c -> {
            synchronized (st) {
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (d == null || !d.open && !d.userId.equals(c.user())) {
                    return ok("data", busData("1", "no such diary"));
                }
                JsonObject r = MarketRoutes.resource(s, d.effect);
                return ok("data", busData("0", "ok", "dynamicEffect", r == null ? null : effect(r)));
            }
        });
    }

    private static List<Object> effectRows(DiaryServer s, Store.User me, boolean forPoints) {
        List<Object> list = new ArrayList<>();
        for (JsonObject r : ShopRoutes.resources(s, me, "effect", "")) {
            if (!forPoints || r.get("score").getAsInt() > 0) {
                Map<String, Object> m = effect(r);
                m.put("score", r.get("score").getAsInt());
                m.put("status", r.get("status").getAsString());
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> effect(JsonObject r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("effectCode", r.get("resId").getAsString());
        m.put("effectName", r.get("name").getAsString());
        m.put("tips", r.get("des").getAsString());
        m.put("bgImg", r.get("image").getAsString());
        m.put("element", r.get("element").getAsString());
        m.put("floatType", r.get("floatType").getAsString());
        m.put("speed", r.get("speed").getAsString());
        m.put("isSpin", r.get("isSpin").getAsInt());
        return m;
    }

    /**
     * Diary templates: the market's list and the user's own (both as the string services read
     * them), a template's detail, getting one (free, or paid for before) and its page.
     */
    private static void templates(DiaryServer s) {
        Store st = s.store;
        // when each user got each template (ms), for the "what is new since" requests
        Map<String, Long> gotAt = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("diary-web/res/edit_temp_list.do", c -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (JsonObject r : page(ShopRoutes.resources(s, st.user(c.user()), "template", ""), c)) {
                    Map<String, Object> m = templateRow(r);
                    m.put("category", "template");
                    m.put("page_width", r.has("pageWidth") ? r.get("pageWidth").getAsInt() : 0);
                    m.put("page_height", r.has("pageHeight") ? r.get("pageHeight").getAsInt() : 0);
                    list.add(m);
                }
                return encoded(s, busData("0", "ok", "tempList", list));
            }
        });
        // reqtype "full" lists them all; otherwise only those got after qtime
        s.route("diary-web/res/my_temp_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                long since = "full".equals(c.get("reqtype")) ? -1 : Long.parseLong("0" + c.get("qtime").replaceAll("\\D", ""));
                List<Object> list = new ArrayList<>();
                for (JsonObject r : ShopRoutes.resources(s, me, "template", "")) {
                    String id = r.get("resId").getAsString();
                    if (me != null && me.owned.contains(id) && gotAt.getOrDefault(me.userId + ":" + id, 0L) > since) {
                        Map<String, Object> m = templateRow(r);
                        m.put("tempId", id);
                        list.add(m);
                    }
                }
                return encoded(s, busData("0", "ok", "tempList", page(list, c)));
            }
        });
        s.route("diary-web/res/get_template_detail.do", c -> {
            synchronized (st) {
                JsonObject r = template(s, st.user(c.user()), c.get("id"));
                if (r == null) {
                    return fail("1", "no such template");
                }
                Map<String, Object> m = templateRow(r);
                m.put("tempId", m.remove("id"));
                m.put("intro", r.get("des").getAsString());
                m.put("status", r.get("status").getAsString());
                m.put("unlockType", r.get("vipOnly").getAsBoolean() ? "vip" : "");
                for (String f : new String[] {"price", "payPrice", "score", "coin"}) {
                    m.put(f, r.get(f).getAsInt());
                }
                m.put("isNew", r.get("isnew").getAsString());
                m.put("size", r.get("filesize").getAsString());
                m.put("download", r.get("downloadUrl").getAsString());
                m.put("sales", 0);
                m.put("art", false);
                m.put("nick", "");
                m.put("header", "");
                m.put("sign", "");
                m.put("honorList", new ArrayList<>());
                m.put("fontList", new ArrayList<>());
                return ok("data", m);
            }
        });
        // getting a resource to the device: a free one becomes the user's, a paid one must be got first
        s.route("diary-web/res/download_myres.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = MarketRoutes.resource(s, c.get("resid"));
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (r == null) {
                    return fail("1", "no such resource");
                }
                String id = r.get("resId").getAsString();
                if (!me.owned.contains(id) && (r.get("price").getAsInt() > 0 || r.get("score").getAsInt() > 0
                        || r.get("vipOnly").getAsBoolean() && !me.vip)) {
                    return fail("2", "get this one first");
                }
                if (me.owned.add(id)) {
                    gotAt.put(me.userId + ":" + id, System.currentTimeMillis());
                }
                return ok("data", busData("0", "ok"));
            }
        });
        s.route("diary-web/res/downlocad_temp.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = template(s, me, c.get("id"));
                if (r == null || me == null || !me.owned.contains(c.get("id"))) {
                    return ok("data", busData("2", "get this template first"));
                }
                Map<String, Object> temp = new LinkedHashMap<>();
                temp.put("id", c.get("id"));
                temp.put("data", r.get("content").getAsString());
                temp.put("compressFlag", "0");
                return ok("data", busData("0", "ok", "tempData", temp));
            }
        });
    }

    /** The catalog template with this id, with its status for the user, or null. */
    private static JsonObject template(DiaryServer s, Store.User me, String id) {
        for (JsonObject r : ShopRoutes.resources(s, me, "template", "")) {
            if (r.get("resId").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> templateRow(JsonObject r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.get("resId").getAsString());
        m.put("name", r.get("name").getAsString());
        m.put("imageSign", r.get("image").getAsString());
        return m;
    }

    /** The string services' answer: {"encode":"false","data": base64 of {"data": data}}. */
    static Map<String, Object> encoded(DiaryServer s, Object data) {
        Map<String, Object> m = ok();
        m.putAll(EditorRoutes.answer(s.gson.toJson(java.util.Collections.singletonMap("data", data))));
        return m;
    }

    /** A picture-diary layout as an editor page: one empty photo in each of its places. */
    private static String picPage(JsonObject t) {
        StringBuilder data = new StringBuilder();
        int i = 0;
        for (JsonElement e : t.getAsJsonArray("pos")) {
            JsonObject p = e.getAsJsonObject();
            data.append(i == 0 ? "" : ",").append("{\"type\":\"photo\",\"image\":\"\",\"imagePath\":\"\",\"alpha\":\"1.0\"")
                    .append(",\"z_index\":").append(i).append(",\"id\":").append(++i);
            for (String f : new String[] {"xRate", "yRate", "width", "height", "scale", "rotate"}) {
                data.append(",\"").append(f).append("\":").append(p.get(f));
            }
            data.append('}');
        }
        return "{\"diaryBg\":{\"bgColor\":0},\"data\":[" + data + "],\"laces\":[],\"totalHeight\":" + t.get("totalheight") + "}";
    }
}
