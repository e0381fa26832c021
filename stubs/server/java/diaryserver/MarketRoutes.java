/*
 * Backend stand-in (see DiaryServer): getting market resources of catalog.json - free ones, for
 * points or for coins, each refused when the balance is short - the coin and points balances and
 * their history, the daily sign-in, its calendar and the task list, the points page, the VIP plans
 * and VIP-only resources, VIP bought with coins, what a user has got, the backgrounds a user keeps,
 * and an artist's Alipay account for withdrawals. Money is never paid here: orders for the payment app stay unpaid.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketRoutes {
    /** Points one coin costs when points are turned into coins. */
    static final int COIN_RATE = 10;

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
                if (r == null || r.get("price").getAsInt() > 0 || r.get("score").getAsInt() > 0 || r.get("vipOnly").getAsBoolean()) {
                    return bus("2", "this one is not free");
                }
                me.owned.add(r.get("resId").getAsString());
                me.removedPacks.remove(r.get("packId").getAsString());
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
        s.route("res/mem-brand/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Object> mine = new ArrayList<>();
                for (JsonObject r : ShopRoutes.resources(s, me, "paster", "")) {
                    if (me.owned.contains(r.get("resId").getAsString())) {
                        mine.add(brand(r, me));
                    }
                }
                return bus("0", "ok", "resList", mine);
            }
        });
        // What the user has got of one kind (templates when none is named), latest last.
        s.route("purchase/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String kind = c.get("goodsType").isEmpty() ? "template" : c.get("goodsType");
                List<Object> list = new ArrayList<>();
                for (String id : me.owned) {
                    JsonObject r = resource(s, id);
                    if (r != null && kind.equals(r.get("type").getAsString())) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("cate", kind);
                        m.put("relaCode", id);
                        m.put("title", r.get("name").getAsString());
                        m.put("img", r.get("image").getAsString());
                        list.add(m);
                    }
                }
                return bus("0", "ok", "purchaseList", page(list, c));
            }
        });
        s.route("res/brand/remove", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String codes = c.get("resCodes").trim();
                if (!codes.startsWith("[")) {
                    return bus("2", "nothing to remove");
                }
                for (JsonElement code : new JsonParser().parse(codes).getAsJsonArray()) {
                    me.owned.remove(code.getAsString());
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
                return bus("0", "ok", "exchangeRate", COIN_RATE, "member", member);
            }
        });
        s.route("coin/consume", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject r = resource(s, c.get("goodsCode"));
                if (me == null) {
                    return bus("9", "please log in");
                }
                if ("vip".equals(c.get("goodsType"))) {
                    JsonObject plan = plan(s, c.get("goodsCode"));
                    if (plan == null) {
                        return bus("2", "no such plan");
                    }
                    if (me.coins < plan.get("coin").getAsInt()) {
                        return bus("4001", "Not enough coins");
                    }
                    me.coins -= plan.get("coin").getAsInt();
                    me.vip = true;
                    me.ledger.add(new Store.Entry("coin", -plan.get("coin").getAsInt(), plan.get("title").getAsString()));
                    return bus("0", "ok");
                }
                int price = r == null ? 0 : r.get("coin").getAsInt();
                if (price <= 0 || r.get("vipOnly").getAsBoolean()) {
                    return bus("2", "not sold for coins");
                }
                return spend(me, r, "coin", price, "Not enough coins");
            }
        });
        s.route("coin/task", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                JsonObject sign = TaskRules.task(s, "sign");
                JsonObject video = TaskRules.task(s, "ad_coin");
                String today = TaskRules.today();
                List<Object> tasks = new ArrayList<>();
                tasks.add(coinTask("sign", sign.get("name").getAsString(), "+" + sign.get("reward").getAsInt() + " points",
                        me.signDays.contains(today) ? "2" : "0"));
                tasks.add(coinTask("video", video.get("name").getAsString(), "+" + video.get("reward").getAsInt() + " coins",
                        me.tasksDone.getOrDefault(today + ":ad_coin", 0) >= video.get("daily").getAsInt() ? "2" : "0"));
                tasks.add(coinTask("score", "Points to coins", COIN_RATE + " points a coin", "0"));
                return bus("0", "ok", "coin", me.coins, "taskList", tasks);
            }
        });
        s.route("mem/score/exchange", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                int coins = c.getInt("coin", 0);
                if (me == null) {
                    return bus("9", "please log in");
                }
                if (!"coin".equals(c.get("type")) || coins <= 0) {
                    return bus("2", "nothing to exchange");
                }
                if (me.score < coins * COIN_RATE) {
                    return bus("4001", "Not enough points");
                }
                me.score -= coins * COIN_RATE;
                me.coins += coins;
                me.ledger.add(new Store.Entry("score", -coins * COIN_RATE, "Points to coins"));
                me.ledger.add(new Store.Entry("coin", coins, "Points to coins"));
                return bus("0", "ok");
            }
        });
        // Who the user is, before an account is bound (by the real name) or a forgotten withdrawal
        // password is reset (by the ID number, which must be that of the artist application).
        s.route("diary-web/artist/verify.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (c.get("name").trim().isEmpty() && c.get("idcode").trim().isEmpty()) {
                    return ok("data", bus("1", "Enter your real name"));
                }
                if (c.get("name").trim().isEmpty() && !idOf(me, c.get("idcode"))) {
                    return ok("data", bus("2", "The ID number does not match"));
                }
                return ok("data", bus("0", "ok"));
            }
        });
        // Binds the Alipay account for withdrawals. An edit of a bound account keeps its name when
        // none is sent and its password; a reset sends a new password with the verified ID number.
        s.route("diary-web/artist/binding.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                String name = c.get("name").trim().isEmpty() ? me.alipayName : c.get("name").trim();
                if (name.isEmpty() || c.get("account").trim().isEmpty() || c.get("password").isEmpty() && me.cashPwd.isEmpty()) {
                    return ok("data", bus("1", "Name, account and password are needed"));
                }
                if (!c.get("idcode").isEmpty() && !idOf(me, c.get("idcode"))) {
                    return ok("data", bus("2", "The ID number does not match"));
                }
                me.alipayName = name;
                me.alipayAccount = c.get("account").trim();
                me.cashPwd = c.get("password").isEmpty() ? me.cashPwd : c.get("password");
                return ok("data", bus("0", "ok"));
            }
        });
        s.route("diary-web/artist/account.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Map<String, Object> account = new LinkedHashMap<>();
                account.put("account", me.alipayAccount);
                account.put("balance", balance(me));
                account.put("income", me.income);
                account.put("limit", true);
                Map<String, Object> data = bus("0", "ok");
                data.put("account", account);
                return ok("data", data);
            }
        });
        s.route("diary-web/artist/cash_apply.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                int amount = c.getInt("cashamount", 0);
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (me.alipayAccount.isEmpty()) {
                    return ok("data", bus("1", "Bind an Alipay account first"));
                }
                if (!me.cashPwd.equals(c.get("password"))) {
                    return ok("data", bus("2", "Wrong withdrawal password"));
                }
                if (amount < 10000 || amount > balance(me)) {
                    return ok("data", bus("3", "Not a sum that can be withdrawn"));
                }
                me.withdrawals.add(amount);
                me.withdrawTimes.add(System.currentTimeMillis());
                return ok("data", bus("0", "ok"));
            }
        });
        // The withdrawals asked for, newest first; nobody pays them out here, so all are pending.
        s.route("diary-web/artist/cash_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                for (int i = 0; i < me.withdrawals.size(); i++) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("amount", String.valueOf(me.withdrawals.get(i)));
                    m.put("date", fmt.format(new Date(i < me.withdrawTimes.size() ? me.withdrawTimes.get(i) : 0L)));
                    m.put("desc", "To Alipay " + me.alipayAccount);
                    m.put("status", "Under review");
                    list.add(0, m);
                }
                Map<String, Object> data = bus("0", "ok");
                data.put("cashList", list);
                return ok("data", data);
            }
        });
        // An artist's income: the total and the sales it came from, by day (type 0) or by template.
        s.route("diary-web/artist/income_details.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                Map<String, int[]> groups = new LinkedHashMap<>();
                for (int i = me.sales.size() - 1; i >= 0; i--) {
                    Store.Entry e = me.sales.get(i);
                    String key = c.getInt("type", 0) == 0 ? fmt.format(new Date(e.time)) : e.desc;
                    int[] g = groups.computeIfAbsent(key, k -> new int[2]);
                    g[0] += e.amount;
                    g[1]++;
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, int[]> g : groups.entrySet()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("info", g.getKey());
                    m.put("income", String.valueOf(g.getValue()[0]));
                    m.put("count", String.valueOf(g.getValue()[1]));
                    list.add(m);
                }
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("income", String.valueOf(me.income));
                detail.put("count", String.valueOf(me.sales.size()));
                Map<String, Object> data = bus("0", "ok");
                data.put("incomeDetail", detail);
                data.put("incomeList", page(list, c));
                return ok("data", data);
            }
        });
        // Orders for the payment apps, from every screen and way of paying: a sticker set, template,
        // background or font (by resId), a VIP plan (vipCode) or a coin pack (coinId). No payment
        // ever comes back to this stand-in, so nothing is bought through them.
        s.route("ali/pay/brand", pay(s, "gid", false));
        s.route("ali/pay/vip", pay(s, "vipCode", false));
        s.route("ali/pay/virt", pay(s, "gid", false));
        s.route("wx/pay/brand", pay(s, "gid", true));
        s.route("wx/pay/vip", pay(s, "vipCode", true));
        s.route("wx/pay/virt", pay(s, "gid", true));
        s.route("diary-web/eshop/virt/ali_pay.do", pay(s, "goodsid", false));
        s.route("diary-web/eshop/virt/wx_pay.do", pay(s, "goodsid", true));
        s.route("diary-web/font/ali_pay.do", pay(s, "fid", false));
        s.route("diary-web/font/wx_pay.do", pay(s, "fid", true));
        // Keeping backgrounds: status "0" keeps the codes given, "4" lets them go.
        s.route("res/bg/keep", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                String codes = c.get("code").trim();
                if (!codes.startsWith("[") || !("0".equals(c.get("status")) || "4".equals(c.get("status")))) {
                    return bus("2", "nothing to keep");
                }
                for (JsonElement code : new JsonParser().parse(codes).getAsJsonArray()) {
                    JsonObject r = resource(s, code.getAsString());
                    if (r == null || !"bg".equals(r.get("type").getAsString())) {
                        return bus("3", "no such background");
                    }
                    if ("0".equals(c.get("status"))) {
                        me.keptBgs.add(code.getAsString());
                    } else {
                        me.keptBgs.remove(code.getAsString());
                    }
                }
                return bus("0", "ok");
            }
        });
        s.route("res/bg/keep/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (String id : me.keptBgs) {
                    JsonObject r = resource(s, id);
                    Map<String, Object> m = ShopRoutes.bgRow(r);
                    m.put("keep", true);
                    list.add(m);
                }
                return bus("0", "ok", "bgList", page(list, c));
            }
        });
        s.route("coin/goods", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                return bus("0", "ok", "coin", me.coins, "coinList", s.cat("coinPacks"));
            }
        });
        // A user's coin history: mode 1 what came in, 2 what went out, newest first.
        s.route("coin/detail", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                for (Store.Entry e : me.ledger) {
                    if ("coin".equals(e.kind) && (e.amount > 0) == "1".equals(c.get("mode"))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("name", e.desc);
                        m.put("date", fmt.format(new Date(e.time)));
                        m.put("amount", Math.abs(e.amount));
                        list.add(0, m);
                    }
                }
                return bus("0", "ok", "detailList", page(list, c));
            }
        });
        s.route("vip/mem", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                Map<String, Object> mem = new LinkedHashMap<>();
                mem.put("nick", me.userName);
                mem.put("header", me.userImg);
                return bus("0", "ok", "status", me.vip ? "1" : "0",
                        "msg", me.vip ? "VIP member" : "Not a VIP member yet", "mem", mem);
            }
        });
        s.route("vip/list", c -> bus("0", "ok", "retCode", "0", "vipList", s.cat("vipPlans")));
        // What only VIP members get: the catalog's VIP-only resources, grouped by kind.
        s.route("vip/res/list", c -> {
            Map<String, List<Object>> kinds = new LinkedHashMap<>();
            for (JsonObject r : s.catList("resources")) {
                if (!r.get("vipOnly").getAsBoolean()) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resCode", r.get("resId").getAsString());
                m.put("title", r.get("name").getAsString());
                m.put("brief", r.get("des").getAsString());
                m.put("img", r.get("image").getAsString());
                m.put("previewImg", r.get("previewImg").getAsString());
                m.put("bodyImg", r.get("previewImg").getAsString());
                m.put("headImg", "");
                m.put("footImg", "");
                m.put("download", r.get("downloadUrl").getAsString());
                m.put("color", r.get("color").getAsString());
                kinds.computeIfAbsent(r.get("type").getAsString(), k -> new ArrayList<>()).add(m);
            }
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : kinds.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("cate", e.getKey());
                g.put("brief", "VIP " + e.getKey());
                g.put("resList", e.getValue());
                groups.add(g);
            }
            return bus("0", "ok", "retCode", "0", "resList", groups);
        });
        s.route("res/brush/list", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject r : ShopRoutes.resources(s, st.user(c.user()), "brush", "")) {
                if (!r.has("brushType") || !r.get("brushType").getAsString().equals(c.get("type"))) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", r.get("resId").getAsString());
                m.put("name", r.get("name").getAsString());
                m.put("imageSign", r.get("image").getAsString());
                m.put("imageSign2", r.get("previewImg").getAsString());
                m.put("squareImg", r.get("image").getAsString());
                m.put("unlockType", r.get("vipOnly").getAsBoolean() ? "vip" : "");
                m.put("download", r.get("downloadUrl").getAsString());
                m.put("size", r.get("filesize").getAsString());
                m.put("isNew", "1".equals(r.get("isnew").getAsString()));
                // the sign pictures the pack (download) unzips, which the lace is drawn with
                m.put("iconSign", r.has("signs") ? r.get("signs") : new com.google.gson.JsonArray());
                m.put("tipType", "");
                m.put("vipFlag", r.get("vipOnly").getAsBoolean() ? "1" : "0");
                m.put("cate", c.get("type"));
                list.add(m);
            }
            return bus("0", "ok", "brushList", page(list, c));
        });
        s.route("diary-web/market/get_temp_list.do", c -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (JsonObject r : page(ShopRoutes.resources(s, st.user(c.user()), "template", c.get("restype")), c)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", r.get("resId").getAsString());
                    m.put("name", r.get("name").getAsString());
                    m.put("imageSign", r.get("image").getAsString());
                    m.put("isNew", r.get("isnew").getAsString());
                    m.put("status", r.get("status").getAsString());
                    m.put("price", r.get("price").getAsInt());
                    m.put("payPrice", r.get("payPrice").getAsInt());
                    m.put("score", r.get("score").getAsInt());
                    m.put("coin", r.get("coin").getAsInt());
                    list.add(m);
                }
                Map<String, Object> data = bus("0", "ok");
                List<Object> tags = new ArrayList<>();
                for (JsonObject k : s.catList("keywords")) {
                    if ("template".equals(k.get("cate").getAsString())) {
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("key", k.get("id").getAsString());
                        t.put("value", k.get("keyword").getAsString());
                        tags.add(t);
                    }
                }
                data.put("tagList", tags);
                data.put("tempList", list);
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
        // The sign-in calendar: this month's sign-in days, the run of days up to today, the points.
        s.route("memcenterlk/member/sign_month.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                String today = TaskRules.today();
                List<String> month = new ArrayList<>();
                for (String day : me.signDays) {
                    if (day.startsWith(today.substring(0, 8))) {
                        month.add(day.replace("-", ""));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("day", today.replace("-", ""));
                data.put("totalsign", me.signDays.size());
                data.put("score", me.score);
                data.put("signnum", MedalRoutes.runUpTo(me.signDays, java.time.LocalDate.now()));
                data.put("signlist", month);
                return ok("data", data);
            }
        });
        // The points page: what points buy (the market kinds sold for points, from their cheapest,
        // the coupons sold for points, coins) and the day's tasks that earn points.
        s.route("memcenterlk/score/convert_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                List<Object> convert = new ArrayList<>();
                for (JsonObject cate : s.catList("shopCates")) {
                    int cheapest = Integer.MAX_VALUE;
                    for (JsonObject r : ShopRoutes.resources(s, me, cate.get("cate").getAsString(), "")) {
                        cheapest = r.get("score").getAsInt() > 0 ? Math.min(cheapest, r.get("score").getAsInt()) : cheapest;
                    }
                    if (cheapest < Integer.MAX_VALUE && Arrays.asList("paster", "bg", "font").contains(cate.get("cate").getAsString())) {
                        convert.add(exchange(cate.get("cate").getAsString(), cate.get("cateName").getAsString(), cheapest, ""));
                    }
                }
                for (JsonObject k : EshopRoutes.coupons(s)) {
                    if (k.has("score")) {
                        convert.add(exchange("coupon", k.get("couponDesc").getAsString(), k.get("score").getAsInt(),
                                k.get("couponCode").getAsString()));
                    }
                }
                convert.add(exchange("coin", "Points to coins", COIN_RATE, ""));
                List<Object> tasks = new ArrayList<>();
                for (JsonObject t : s.catList("tasks")) {
                    String code = t.get("code").getAsString();
                    if (!"score".equals(t.get("kind").getAsString()) || "sign".equals(code)) {
                        continue;
                    }
                    int done = me.tasksDone.getOrDefault(TaskRules.today() + ":" + code, 0);
                    Map<String, Object> m = exchange("ad_score".equals(code) ? "incentive" : code,
                            t.get("name").getAsString(), t.get("reward").getAsInt(), "");
                    m.put("id", code);
                    m.put("complete", done >= t.get("daily").getAsInt() ? "2" : "0");
                    m.put("comNum", done);
                    m.put("fullNum", t.get("daily").getAsString());
                    m.put("cdTime", 0);
                    tasks.add(m);
                }
                return ok("data", bus("0", "ok", "convertList", convert, "taskList", tasks));
            }
        });
        // A task's points are paid as it is done (TaskRules.award), so none wait to be received.
        s.route("memcenterlk/score/task_score.do", c -> TaskRules.task(s, c.get("tid")) == null
                ? ok("data", bus("2", "no such task")) : ok("data", bus("3", "The points were added when the task was done")));
    }

    /**
     * An order of what is sold for money under this id, as the payment app takes it: Alipay an
     * order string, WeChat the fields of a prepay order (as JSON); a refusal for nothing sold.
     */
    private static DiaryServer.Handler pay(DiaryServer s, String idParam, boolean wx) {
        return c -> {
            synchronized (s.store) {
                return order(s, s.store.user(c.user()), c.get(idParam), wx);
            }
        };
    }

    private static Map<String, Object> order(DiaryServer s, Store.User me, String id, boolean wx) {
        String subject = null;
        int cents = 0;
        JsonObject r = resource(s, id);
        JsonObject plan = plan(s, id);
        if (r != null && r.get("price").getAsInt() > 0 && !r.get("vipOnly").getAsBoolean()) {
            subject = r.get("name").getAsString();
            cents = r.get("price").getAsInt();
        } else if (plan != null) {
            subject = plan.get("title").getAsString();
            cents = plan.get("price").getAsInt();
        }
        for (JsonObject p : s.catList("coinPacks")) {
            if (p.get("coinId").getAsString().equals(id)) {
                subject = p.get("coinAmount").getAsInt() + " coins";
                cents = p.get("coinPrice").getAsInt();
            }
        }
        if (me == null || subject == null) {
            return fail("2", "nothing to pay for");
        }
        String trade = s.store.nextId();
        Map<String, Object> data = bus("0", "ok");
        if (wx) {
            Map<String, Object> prepay = new LinkedHashMap<>();
            prepay.put("app", "diary");
            prepay.put("partner", "diary-market");
            prepay.put("prepay", "prepay-" + trade);
            prepay.put("pkg", "Sign=WXPay");
            prepay.put("nonce", trade);
            prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is left empty here, whereas a WeChat Pay app payment request needs a
            // signature that the merchant server makes over the request's fields.
            prepay.put("sign", "");
            data.put("param", s.gson.toJson(prepay));
        } else {
            // This order string carries no signature, whereas an Alipay app order string must be
            // signed by the merchant server before the Alipay app takes it.
            data.put("param", "out_trade_no=" + trade + "&subject=" + subject + "&total_amount=" + cents / 100.0
                    + "&buyer=" + me.userId);
        }
        return ok("data", data);
    }

    /** A row of the points page: what points buy, or a task that earns them. */
    private static Map<String, Object> exchange(String type, String desc, int score, String relaCode) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", type);
        m.put("type", type);
        m.put("desc", desc);
        m.put("score", String.valueOf(score));
        m.put("relaCode", relaCode);
        return m;
    }

    private static Map<String, Object> coinTask(String type, String title, String desc, String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskType", type);
        m.put("taskTitle", title);
        m.put("taskDesc", desc);
        m.put("taskImg", "");
        m.put("taskStatus", status);
        m.put("cdTime", 0);
        return m;
    }

    /** Whether this is the ID number of the user's artist application. */
    private static boolean idOf(Store.User me, String idcode) {
        return me.artistApply != null && !idcode.trim().isEmpty() && idcode.trim().equalsIgnoreCase(me.artistApply.get("idcode").trim());
    }

    /** What an artist can still withdraw, in cents. */
    private static int balance(Store.User me) {
        int left = me.income;
        for (int w : me.withdrawals) {
            left -= w;
        }
        return left;
    }

    /** A VIP plan of the catalog by its code, or null. */
    private static JsonObject plan(DiaryServer s, String vipCode) {
        for (JsonObject p : s.catList("vipPlans")) {
            if (p.get("vipCode").getAsString().equals(vipCode)) {
                return p;
            }
        }
        return null;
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
    static Map<String, Object> brand(JsonObject r, Store.User me) {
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
        me.removedPacks.remove(r.get("packId").getAsString());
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
