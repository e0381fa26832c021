/*
 * Backend stand-in (see DiaryServer): the stickers of catalog.json's pasters beyond the editor's
 * sticker page: the stickers a user keeps, the order and removal of the packs on that page, the
 * brand sticker sets and their stickers, and the VIP-only stickers and laces.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StickerRoutes {
    private StickerRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // Keeping stickers: status "0" keeps the codes given, "4" lets them go.
        s.route("res/paster/keep", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<String> codes = codes(c.get("code"));
                if (codes.isEmpty() || !("0".equals(c.get("status")) || "4".equals(c.get("status")))) {
                    return bus("2", "nothing to keep");
                }
                for (String code : codes) {
                    JsonObject r = MarketRoutes.resource(s, code);
                    if (r == null || !"paster".equals(r.get("type").getAsString())) {
                        return bus("3", "no such sticker");
                    }
                }
                if ("0".equals(c.get("status"))) {
                    me.keptPasters.addAll(codes);
                } else {
                    me.keptPasters.removeAll(codes);
                }
                return bus("0", "ok");
            }
        });
        s.route("res/paster/keep/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                    if (me.keptPasters.contains(r.get("resId").getAsString())) {
                        list.add(stickerRow(r, me));
                    }
                }
                return bus("0", "ok", "resList", page(list, c));
            }
        });
        // The sticker page's packs in the order the user put them (as pack beans), and packs
        // removed from it (as codes).
        s.route("res/paster/pack/sort", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<String> codes = codes(c.get("codeList"));
                if (codes.isEmpty()) {
                    return bus("2", "nothing to sort");
                }
                me.packOrder = codes;
                return bus("0", "ok");
            }
        });
        s.route("res/paster/pack/remove", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<String> codes = codes(c.get("codeList"));
                if (codes.isEmpty()) {
                    return bus("2", "nothing to remove");
                }
                me.removedPacks.addAll(codes);
                me.packOrder.removeAll(codes);
                return bus("0", "ok");
            }
        });
        // The brand sticker sets (VIP-only ones are the VIP packs) and the stickers of one.
        s.route("res/brand/list", c -> bus("0", "ok", "resList", page(sets(s, st.user(c.user()), false), c)));
        s.route("vip/paster-pack", c -> bus("0", "ok", "resList", page(sets(s, st.user(c.user()), true), c)));
        s.route("res/brand/paster", c -> {
            Store.User me = st.user(c.user());
            String brief = "";
            List<Object> list = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                if (c.get("resCode").equals(r.get("packId").getAsString()) || c.get("resCode").equals(r.get("resId").getAsString())) {
                    brief = r.get("des").getAsString();
                    list.add(stickerRow(r, me));
                }
            }
            return bus("0", "ok", "brief", brief, "resList", list);
        });
        // The VIP-only stickers as one group, and the VIP-only laces.
        s.route("vip/paster/list", c -> {
            Store.User me = st.user(c.user());
            List<Object> stickers = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                if (r.get("vipOnly").getAsBoolean()) {
                    stickers.add(stickerRow(r, me));
                }
            }
            List<Object> groups = new ArrayList<>();
            if (!stickers.isEmpty()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("brief", "VIP stickers");
                g.put("resList", stickers);
                groups.add(g);
            }
            return bus("0", "ok", "resList", page(groups, c));
        });
        s.route("vip/brush/list", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, st.user(c.user()), "brush", "")) {
                if (r.get("vipOnly").getAsBoolean()) {
                    list.add(stickerRow(r, null));
                }
            }
            return bus("0", "ok", "resList", page(list, c));
        });
    }

    /** A sticker as the sticker lists give it; each says whether the user keeps it. */
    static Map<String, Object> stickerRow(JsonObject r, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resid", r.get("resId").getAsString());
        m.put("resimg", r.get("image").getAsString());
        m.put("resname", r.get("name").getAsString());
        m.put("resType", r.get("type").getAsString());
        m.put("isnew", r.get("isnew").getAsString());
        m.put("tips", r.get("des").getAsString());
        m.put("discolor", "0");
        m.put("status", r.get("status").getAsString());
        m.put("price", r.get("price").getAsInt());
        m.put("coin", r.get("coin").getAsInt());
        m.put("score", r.get("score").getAsInt());
        m.put("keep", me != null && me.keptPasters.contains(r.get("resId").getAsString()));
        return m;
    }

    /** The sticker sets, VIP-only ones or the others, as brand details. */
    private static List<Object> sets(DiaryServer s, Store.User me, boolean vip) {
        List<Object> list = new ArrayList<>();
        for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
            if (r.get("vipOnly").getAsBoolean() == vip) {
                list.add(MarketRoutes.brand(r, me));
            }
        }
        return list;
    }

    /** The codes of a JSON list of codes, or of pack beans carrying their resCode. */
    private static List<String> codes(String json) {
        List<String> list = new ArrayList<>();
        if (json.trim().startsWith("[")) {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(e.isJsonObject() ? e.getAsJsonObject().get("resCode").getAsString() : e.getAsString());
            }
        }
        return list;
    }
}
