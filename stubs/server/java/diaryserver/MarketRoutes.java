/*
 * Backend stand-in (see DiaryServer): getting market resources of catalog.json - free ones, for
 * points or for coins, each refused when the balance is short - the coin and points balances and
 * their history, the daily sign-in and the task list. Money and VIP are never paid here.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketRoutes {
    private MarketRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("res/brand/detail", c -> {
            synchronized (st) {
                JsonObject r = resource(s, c.get("resCode"));
                if (r == null) {
                    return bus("1", "no such resource");
                }
                return bus("0", "ok", "resDetail", brand(r, st.user(c.user())));
            }
        });
        s.route("res/brand/buy-free", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("resCode"));
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (r == null || r.get("price").getAsInt() > 0 || r.get("vipOnly").getAsBoolean()) {
                    return bus("2", "this one is not free");
                }
                me.owned.add(r.get("resId").getAsString());
                return bus("0", "ok");
            }
        });
        s.route("res/brand/use", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("resCode"));
                if (me == null || r == null || !me.owned.contains(r.get("resId").getAsString())) {
                    return bus("3", "get it first");
                }
                return bus("0", "ok");
            }
        });
        s.route("coin/balance", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("coin", me.coins);
                member.put("score", me.score);
                return bus("0", "ok", "exchangeRate", 0, "member", member);
            }
        });
        s.route("coin/consume", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("goodsCode"));
                if (me == null) {
                    return bus("9", "please log in");
                }
                int price = r == null ? 0 : r.get("coin").getAsInt();
                if (price <= 0 || r.get("vipOnly").getAsBoolean()) {
                    return bus("2", "not sold for coins");
                }
                return spend(me, r, "coin", price, "Not enough coins");
            }
        });
        s.route("ali/pay/brand", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("gid"));
                if (me == null || r == null || r.get("price").getAsInt() <= 0) {
                    return fail("2", "nothing to pay for");
                }
                // an order for the payment app; no payment ever comes back to this stand-in
                Map<String, Object> data = bus("0", "ok");
                data.put("param", "out_trade_no=" + st.nextId() + "&subject=" + r.get("name").getAsString()
                        + "&total_amount=" + r.get("price").getAsInt() / 100.0 + "&buyer=" + me.userId);
                return ok("data", data);
            }
        });
        s.route("diary-web/market/get_paster_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                for (JsonObject r : page(ShopRoutes.resources(s, me, "paster", ""), c)) {
                    // source "2" is the points exchange: only what points can buy
                    if ("2".equals(c.get("source")) && r.get("score").getAsInt() <= 0) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("resid", r.get("resId").getAsString());
                    m.put("resname", r.get("name").getAsString());
                    m.put("resimg", r.get("image").getAsString());
                    m.put("resType", r.get("type").getAsString());
                    m.put("isnew", r.get("isnew").getAsString());
                    m.put("tips", r.get("des").getAsString());
                    m.put("coin", r.get("coin").getAsInt());
                    m.put("score", r.get("score").getAsInt());
                    m.put("price", r.get("price").getAsInt());
                    m.put("status", r.get("status").getAsString());
                    list.add(m);
                }
                return ok("data", list, "tag", new ArrayList<>());
            }
        });
        s.route("diary-web/eshop/virt/score_pay.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("goodsid"));
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (r == null || r.get("score").getAsInt() <= 0) {
                    return ok("data", bus("2", "not sold for points"));
                }
                return ok("data", spend(me, r, "score", r.get("score").getAsInt(), "Not enough points"));
            }
        });
        s.route("memcenterlk/member/sign_score.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                String today = TaskRules.today();
                if (me.signDays.contains(today)) {
                    return fail("2", "You have signed in today");
                }
                String earned = TaskRules.award(s, me, "sign");
                me.signDays.add(today);
                Map<String, Object> data = bus("0", earned == null ? "" : earned);
                data.put("score", earned == null ? 0 : Integer.parseInt(earned.substring(1)));
                data.put("day", today.replace("-", ""));
                data.put("context", "");
                data.put("img", s.img("sign_" + today));
                return ok("data", data);
            }
        });
        s.route("memcenterlk/member/score_day.do", c -> {
            JsonObject t = TaskRules.task(s, "sign");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coin", 0);
            data.put("points", t == null ? 0 : t.get("reward").getAsInt());
            data.put("score", t == null ? 0 : t.get("reward").getAsInt());
            return bus("0", "ok", "data", data);
        });
        s.route("memcenterlk/member/review_sign.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                List<Object> list = new ArrayList<>();
                if (me != null) {
                    for (String day : me.signDays) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("img", s.img("sign_" + day));
                        m.put("day", day.replace("-", ""));
                        list.add(0, m);
                    }
                }
                return ok("data", page(list, c), "total", list.size());
            }
        });
        s.route("memcenterlk/member/score_grain.do", c -> ok("data", page(history(st.user(c.user()), "score", true), c)));
        s.route("memcenterlk/member/score_consume.do", c -> ok("data", page(history(st.user(c.user()), "score", false), c)));
    }

    /** A catalog resource by its id, or null. */
    static JsonObject resource(DiaryServer s, String resId) {
        for (JsonObject r : s.catList("resources")) {
            if (r.get("resId").getAsString().equals(resId)) {
                return r;
            }
        }
        return null;
    }

    /** A resource as a sticker set's detail: VIP-only ones are "vip", the rest "brand". */
    private static Map<String, Object> brand(JsonObject r, Store.User me) {
        String id = r.get("resId").getAsString();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resCode", id);
        m.put("resType", r.get("type").getAsString());
        m.put("type", r.get("vipOnly").getAsBoolean() ? "vip" : "brand");
        m.put("title", r.get("name").getAsString());
        m.put("brief", r.get("des").getAsString());
        m.put("icon", r.get("image").getAsString());
        m.put("image", r.get("image").getAsString());
        m.put("previewImg", r.get("previewImg").getAsString());
        m.put("copyright", "");
        m.put("isclassic", "0");
        m.put("sales", "0");
        m.put("status", me != null && me.owned.contains(id) ? "1" : "0");
        m.put("price", r.get("price").getAsInt());
        m.put("coin", r.get("coin").getAsInt());
        m.put("operable", 1);
        return m;
    }

    /** Pays a resource with points or coins, refused when the balance is short or it is owned. */
    private static Map<String, Object> spend(Store.User me, JsonObject r, String kind, int price, String shortMsg) {
        String id = r.get("resId").getAsString();
        if (me.owned.contains(id)) {
            return bus("3", "you have it already");
        }
        int balance = "coin".equals(kind) ? me.coins : me.score;
        if (balance < price) {
            return bus("4001", shortMsg);
        }
        if ("coin".equals(kind)) {
            me.coins -= price;
        } else {
            me.score -= price;
        }
        me.owned.add(id);
        me.ledger.add(new Store.Entry(kind, -price, r.get("name").getAsString()));
        return bus("0", "ok");
    }

    /** A user's earnings (or spendings) of one kind, newest first, as the history lists show them. */
    static List<Object> history(Store.User me, String kind, boolean earned) {
        List<Object> list = new ArrayList<>();
        if (me == null) {
            return list;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        for (Store.Entry e : me.ledger) {
            if (kind.equals(e.kind) && (e.amount > 0) == earned) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("day", fmt.format(new Date(e.time)));
                m.put("type", kind);
                m.put("desc", e.desc);
                m.put("score", Math.abs(e.amount));
                list.add(0, m);
            }
        }
        return list;
    }
}
