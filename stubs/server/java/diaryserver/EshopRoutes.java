/*
 * Backend stand-in (see DiaryServer): the goods shop: goods and their styles (catalog.json's
 * "eshop"), the cart, shipping addresses, coupons (some sold for points), orders with their price calculation, payment
 * (Alipay and WeChat hand back the order's payment parameters; nothing here is ever paid, so an
 * order stays unpaid), goods reviews, and printed diary books (the diary books and diaries to
 * print, the book covers, a book in the cart, an order's books). Prices are in cents.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Registers the shop's routes on DiaryServer against the shared Store. The goods, covers, coupons
 * and delivery rules come from the catalog's "eshop" object. Carts, addresses, orders, bought and
 * used coupons and reviews live in Store.shop, and the routes that read or change them hold the
 * Store's lock. Adding to the cart, quoting and placing an order all price goods through line(),
 * which checks the quantity against maxBuyNum and needs one page from each style group. quote()
 * then sums the lines and applies the coupon and delivery; order/add stores that quote, marks its
 * coupon used and drops the ordered cart entries. An order's status changes through changeOrder,
 * by cancel (unpaid to closed) or accept (shipped to received).
 */
public final class EshopRoutes {
    private EshopRoutes() {
    }

    /** Order states as the app reads them. */
    static final String UNPAID = "0";
    static final String SHIPPED = "4";
    static final String RECEIVED = "5";
    static final String CLOSED = "7";

    /** The shop's state: carts, addresses, orders, used coupons and reviews of all users. */
    public static class Shop {
        public final Map<String, Cart> carts = new LinkedHashMap<>();
        public final Map<String, Address> addresses = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        public final Map<String, Set<String>> usedCoupons = new LinkedHashMap<>();
        public final List<Review> reviews = new ArrayList<>();
        /** The coupons sold for points that each user bought. */
        public final Map<String, Set<String>> scoreCoupons = new LinkedHashMap<>();
    }

    /** A cart entry: one goods in one set of styles (page codes, comma-separated). */
    public static class Cart {
        public String code;
        public String userId;
        public String goodsCode;
        public String specs;
        public int num;
        /** A printed book's diaries (comma-separated ids), cover and page count. */
        public String diaryIds = "";
        public String coverCode = "";
        public int printNum;
    }

    public static class Address {
        public String id;
        public String userId;
        public String username;
        public String phone;
        public String area;
        public String address;
    }

    /** One line of a priced order. */
    public static class Line {
        public String reviewId;
        public String goodsCode;
        /** A printed book's diaries (comma-separated ids), from its cart entry. */
        public String diaryIds = "";
        public String goodsType;
        public String name;
        public String specs;
        public String pageName;
        public String cover;
        public int unitPrice;
        public int unitPayPrice;
        public int num;
    }

    public static class Order {
        public String id;
        public String userId;
        public String status = UNPAID;
        public List<Line> lines = new ArrayList<>();
        public int totalPrice;
        public int discountPrice;
        public int couponPrice;
        public String couponCode = "";
        public int exprice;
        public boolean expr;
        public boolean fast;
        public int payPrice;
        public Address address;
        public String remark = "";
        public long addTime = System.currentTimeMillis();
        public long payTime;
    }

    public static class Review {
        public String id;
        public String userId;
        public String goodsCode;
        public String orderId;
        public String content;
        public String img;
        public long time = System.currentTimeMillis();
    }

    /** A refusal the routes answer with. */
    private static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        Shop shop = st.shop;

        // ---- goods ----
        s.route("eshop/goods/list", c -> {
            String type = c.get("type");
            String want = c.get("condition").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goods(s)) {
                if (!type.isEmpty() && !type.equals("all") && !type.equals(str(g, "type"))) {
                    continue;
                }
                if (!want.isEmpty() && !str(g, "name").toLowerCase(Locale.ROOT).contains(want)
                        && !str(g, "brief").toLowerCase(Locale.ROOT).contains(want)) {
                    continue;
                }
                list.add(g);
            }
            if ("sales".equals(c.get("order"))) {
                list.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed());
            } else if ("price".equals(c.get("order"))) {
                Comparator<JsonObject> byPrice = Comparator.comparingInt(EshopRoutes::lowestPay);
                list.sort("1".equals(c.get("orderType")) ? byPrice.reversed() : byPrice);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject g : page(list, c)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("goodsCode", str(g, "goodsCode"));
                m.put("name", str(g, "name"));
                m.put("img", str(g, "img"));
                m.put("brief", str(g, "brief"));
                m.put("briefColor", str(g, "briefColor"));
                m.put("price", yuan(lowestPay(g)));
                m.put("originalPrice", lowestPay(g) < lowestPrice(g) ? yuan(lowestPrice(g)) : "");
                m.put("sales", String.valueOf(g.get("sales").getAsInt() + sold(st, str(g, "goodsCode"))));
                m.put("link", str(g, "link"));
                out.add(m);
            }
            return bus("0", "ok", "goodsList", out);
        });
        s.route("eshop/goods/page/list", c -> {
            JsonObject g = goodsByCode(s, c.get("goodsCode"));
            if (g == null) {
                return bus("1", "no such goods");
            }
            List<Object> groups = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("specs")) {
                JsonObject grp = e.getAsJsonObject();
                List<Object> pages = new ArrayList<>();
                for (JsonElement p : grp.getAsJsonArray("pageList")) {
                    JsonObject page = p.getAsJsonObject().deepCopy();
                    page.addProperty("goodsCode", str(g, "goodsCode"));
                    pages.add(page);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cate", str(grp, "cate"));
                m.put("brief", str(grp, "brief"));
                m.put("pageList", pages);
                groups.add(m);
            }
            return bus("0", "ok", "maxPayNum", g.get("maxBuyNum").getAsInt(), "goodsPageList", groups);
        });
        s.route("diary-web/eshop/get_goods_detail.do", c -> {
            JsonObject g = goodsByCode(s, c.get("goods"));
            if (g == null || !g.has("pricelist")) {
                return fail("1", "no such printed goods");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("goodid", str(g, "goodsCode"));
            d.put("printFlag", str(g, "printFlag"));
            d.put("pricetype", str(g, "pricetype"));
            d.put("minnum", g.get("minnum").getAsInt());
            d.put("maxnum", g.get("maxnum").getAsInt());
            d.put("pricelist", g.get("pricelist"));
            return ok("data", d);
        });
        // the printed goods to choose from, with their prices by page count
        s.route("diary-web/eshop/get_goods_style.do", c -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : goods(s)) {
                if (g.has("pricelist")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("goodid", str(g, "goodsCode"));
                    m.put("name", str(g, "name"));
                    m.put("desc", str(g, "brief"));
                    m.put("img", str(g, "img"));
                    m.put("price", lowestPay(g));
                    m.put("pricetype", str(g, "pricetype"));
                    m.put("pricelist", g.get("pricelist"));
                    list.add(m);
                }
            }
            return ok("data", list);
        });
        // a printed book: the user's diary books and the diaries in one, and the covers
        s.route("diary-web/diary/get_print_album_list.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Store.Book b : st.booksOf(c.user())) {
                    int n = 0;
                    for (Store.Diary d : st.diariesOf(c.user())) {
                        n += b.id.equals(d.albumId) ? 1 : 0;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userId", b.userId);
                    m.put("albumId", b.id);
                    m.put("albumName", b.name);
                    m.put("albumImgName", b.coverCode);
                    m.put("albumImgUrl", b.cover);
                    m.put("coverCode", b.coverCode);
                    m.put("diaryNum", n);
                    m.put("isPublic", b.isPublic);
                    m.put("pwd", b.pwd);
                    m.put("isShare", b.shared ? "1" : "0");
                    list.add(m);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("busCode", "0");
            d.put("busMsg", "ok");
            d.put("albumList", list);
            return ok("data", d);
        });
        s.route("diary-web/diary/get_print_diary_byalbum.do", c -> {
            List<Object> list = new ArrayList<>();
            java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            synchronized (st) {
                for (Store.Diary d : st.diariesOf(c.get("queryuser"))) {
                    if (!d.albumId.equals(c.get("albumid")) || !"diary".equals(d.showCate)) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("diaryId", d.id);
                    m.put("albumId", d.albumId);
                    m.put("title", d.title);
                    m.put("brief", d.brief);
                    m.put("isPublic", d.open ? "1" : "0");
                    m.put("page_width", d.width);
                    m.put("page_height", d.height);
                    m.put("renderimg", d.img);
                    m.put("addtime", fmt.format(new java.util.Date(d.time)));
                    m.put("userId", d.userId);
                    list.add(m);
                }
            }
            return ok("total", list.size(), "data", page(list, c));
        });
        s.route("diary-web/eshop/get_cover_list.do", c -> {
            List<JsonObject> covers = objects(eshop(s).getAsJsonArray("covers"));
            return ok("total", covers.size(), "data", page(covers, c));
        });

        // ---- reviews ----
        s.route("diary-web/eshop/get_comment_list.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                List<Review> mine = new ArrayList<>();
                for (Review r : shop.reviews) {
                    if (r.goodsCode.equals(c.get("goodsid"))) {
                        mine.add(0, r);
                    }
                }
                for (Review r : mine) {
                    Store.User u = st.user(r.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("commentid", r.id);
                    m.put("userid", r.userId);
                    m.put("username", u == null ? "" : u.userName);
                    m.put("userimg", u == null ? "" : u.userImg);
                    m.put("content", r.content);
                    m.put("img", r.img);
                    m.put("addtime", String.valueOf(r.time));
                    m.put("replyuser", "");
                    m.put("replycontent", "");
                    list.add(m);
                }
            }
            return ok("total", list.size(), "data", page(list, c));
        });
        s.route("diary-web/eshop/add_comment.do", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderid"));
                if (o == null || !o.userId.equals(c.user())) {
                    return fail("1", "no such order");
                }
                if (!RECEIVED.equals(o.status)) {
                    return fail("1", "only received goods can be reviewed");
                }
                if (c.get("content").trim().isEmpty()) {
                    return fail("1", "write a review first");
                }
                Review r = new Review();
                r.id = st.nextId();
                r.userId = o.userId;
                r.orderId = o.id;
                r.goodsCode = c.get("goodsid");
                r.content = c.get("content").trim();
                r.img = c.get("img");
                shop.reviews.add(r);
                return ok();
            }
        });

        // ---- cart ----
        s.route("eshop/cart/add", c -> {
            synchronized (st) {
                if (st.user(c.user()) == null) {
                    return bus("9", "please log in");
                }
                int num = c.getInt("goodsNum", 1);
                try {
                    String specs = c.get("specs");
                    JsonObject g = goodsByCode(s, c.get("goodsCode"));
                    boolean book = g != null && "print".equals(str(g, "type"));
                    if (book) {
                        if (c.get("diaryIds").isEmpty()) {
                            return bus("1", "choose the diaries to print");
                        }
                        specs = specs.isEmpty() ? printPage(g, c.getInt("printNum", 0)) : specs;
                    }
                    Line line = line(s, c.get("goodsCode"), specs, num);
                    Cart known = shop.carts.get(c.get("carCode"));
                    if (book && known != null && known.userId.equals(c.user())) {
                        printed(known, line, num, c);
                        return bus("0", "ok", "cartCode", known.code);
                    }
                    for (Cart old : shop.carts.values()) {
                        if (!book && old.userId.equals(c.user()) && old.goodsCode.equals(line.goodsCode) && old.specs.equals(line.specs)) {
                            old.num = Math.min(old.num + num, maxBuy(s, old.goodsCode));
                            return bus("0", "ok", "cartCode", old.code);
                        }
                    }
                    Cart cart = new Cart();
                    cart.code = st.nextId();
                    cart.userId = c.user();
                    printed(cart, line, num, c);
                    shop.carts.put(cart.code, cart);
                    return bus("0", "ok", "cartCode", cart.code);
                } catch (Refused r) {
                    return bus("1", r.getMessage());
                }
            }
        });
        s.route("eshop/cart/list", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Cart cart : page(cartsOf(shop, c.user()), c)) {
                    JsonObject g = goodsByCode(s, cart.goodsCode);
                    Line line = line(s, cart.goodsCode, cart.specs, cart.num);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cartCode", cart.code);
                    m.put("goodsCode", cart.goodsCode);
                    m.put("goodsName", line.name);
                    m.put("goodsType", line.goodsType);
                    m.put("specs", line.pageName);
                    m.put("pageCode", cart.specs);
                    m.put("coverCode", "");
                    m.put("coverImg", line.cover);
                    m.put("coverName", "");
                    m.put("subName", line.pageName);
                    m.put("link", str(g, "link"));
                    m.put("goodsNum", cart.num);
                    m.put("price", line.unitPayPrice);
                    list.add(m);
                }
            }
            return bus("0", "ok", "cartList", list);
        });
        s.route("diary-web/eshop/get_diary_list.do", c -> {
            synchronized (st) {
                Cart cart = shop.carts.get(c.get("carid"));
                if (cart == null || !cart.userId.equals(c.user())) {
                    return fail("1", "no such cart entry");
                }
                List<Object> list = new ArrayList<>();
                diaries(st, cart.diaryIds, list);
                JsonObject g = goodsByCode(s, cart.goodsCode);
                return ok("printFlag", g == null ? "" : str(g, "printFlag"), "data", list);
            }
        });
        // the diaries of an order's printed books, for its preview
        s.route("diary-web/eshop/get_order_diary.do", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderid"));
                if (o == null || !o.userId.equals(c.user())) {
                    return fail("1", "no such order");
                }
                List<Object> list = new ArrayList<>();
                String flag = "";
                for (Line l : o.lines) {
                    diaries(st, l.diaryIds, list);
                    JsonObject g = goodsByCode(s, l.goodsCode);
                    flag = g != null && g.has("printFlag") ? str(g, "printFlag") : flag;
                }
                return ok("printFlag", flag, "data", list);
            }
        });
        s.route("eshop/cart/modify", c -> {
            synchronized (st) {
                Cart cart = shop.carts.get(c.get("carCode"));
                if (cart == null || !cart.userId.equals(c.user())) {
                    return bus("1", "no such cart entry");
                }
                try {
                    Line line = line(s, cart.goodsCode, c.get("specs"), c.getInt("goodsNum", cart.num));
                    cart.specs = line.specs;
                    cart.num = line.num;
                    return bus("0", "ok");
                } catch (Refused r) {
                    return bus("1", r.getMessage());
                }
            }
        });
        s.route("eshop/order/up/num", c -> {
            synchronized (st) {
                Cart cart = shop.carts.get(c.get("carCode"));
                if (cart == null || !cart.userId.equals(c.user())) {
                    return bus("1", "no such cart entry");
                }
                int num = c.getInt("num", 0);
                if (num < 1 || num > maxBuy(s, cart.goodsCode)) {
                    return bus("1", "quantity out of range");
                }
                cart.num = num;
                return bus("0", "ok");
            }
        });
        s.route("eshop/cart/remove", c -> removeCarts(st, c.user(), c.get("carCode")) == 0 ? bus("1", "nothing to remove") : bus("0", "ok"));
        s.route("diary-web/eshop/remove_car.do", c -> removeCarts(st, c.user(), c.get("carid")) == 0 ? fail("1", "nothing to remove") : ok());
        // the cart as the older bag screen reads it
        s.route("diary-web/eshop/get_car_list.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Cart cart : page(cartsOf(shop, c.user()), c)) {
                    Line line = line(s, cart.goodsCode, cart.specs, cart.num);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("carid", cart.code);
                    m.put("userid", cart.userId);
                    m.put("goodid", cart.goodsCode);
                    m.put("name", line.name);
                    m.put("subname", line.pageName);
                    m.put("pageid", cart.specs);
                    m.put("pagename", line.pageName);
                    m.put("coverid", cart.coverCode);
                    m.put("coverimg", line.cover);
                    m.put("covername", "");
                    m.put("price", line.unitPayPrice);
                    m.put("minprice", line.unitPayPrice);
                    m.put("goodnum", cart.num);
                    m.put("printnum", cart.printNum);
                    m.put("packflag", "0");
                    m.put("coupon", 0);
                    m.put("expire", 0);
                    m.put("isexpr", false);
                    m.put("unfree", new ArrayList<>());
                    list.add(m);
                }
            }
            return ok("data", list);
        });

        // ---- addresses ----
        s.route("diary-web/eshop/add_address.do", c -> {
            synchronized (st) {
                if (st.user(c.user()) == null) {
                    return fail("9", "please log in");
                }
                String missing = missingAddressField(c);
                if (missing != null) {
                    return fail("1", missing + " is required");
                }
                Address a = new Address();
                a.id = st.nextId();
                a.userId = c.user();
                fillAddress(a, c);
                shop.addresses.put(a.id, a);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("addressid", a.id);
                return ok("data", d);
            }
        });
        s.route("diary-web/eshop/modify_address.do", c -> {
            synchronized (st) {
                Address a = shop.addresses.get(c.get("addressid"));
                if (a == null || !a.userId.equals(c.user())) {
                    return fail("1", "no such address");
                }
                String missing = missingAddressField(c);
                if (missing != null) {
                    return fail("1", missing + " is required");
                }
                fillAddress(a, c);
                return ok();
            }
        });
        s.route("diary-web/eshop/remove_address.do", c -> {
            synchronized (st) {
                Address a = shop.addresses.get(c.get("addressid"));
                if (a == null || !a.userId.equals(c.user())) {
                    return fail("1", "no such address");
                }
                shop.addresses.remove(a.id);
                return ok();
            }
        });
        s.route("diary-web/eshop/get_address_list.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (Address a : shop.addresses.values()) {
                    if (a.userId.equals(c.user())) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("addressid", a.id);
                        m.put("username", a.username);
                        m.put("phone", a.phone);
                        m.put("area", a.area);
                        m.put("address", a.address);
                        list.add(0, m);
                    }
                }
            }
            return ok("total", list.size(), "data", page(list, c));
        });

        // ---- coupons ----
        s.route("eshop/validcoupon", c -> {
            List<JsonObject> list;
            synchronized (st) {
                list = unusedCoupons(s, c.user());
            }
            return bus("0", "ok", "couponList", page(list, c));
        });
        s.route("diary-web/eshop/get_all_coupon.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                Set<String> used = shop.usedCoupons.getOrDefault(c.user(), Collections.emptySet());
                for (JsonObject k : held(s, c.user())) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("couponid", str(k, "couponCode"));
                    m.put("name", str(k, "couponDesc"));
                    m.put("price", k.get("couponPrice").getAsInt() / 100d);
                    m.put("useprice", k.get("minPrice").getAsInt() / 100d);
                    m.put("desc", str(k, "couponDesc"));
                    m.put("validday", str(k, "validDay"));
                    m.put("status", used.contains(str(k, "couponCode")) ? "1" : "0");
                    list.add(m);
                }
            }
            return ok("total", list.size(), "data", page(list, c));
        });

        // coupons sold for points: buying one, and those bought
        s.route("diary-web/eshop/exchange_coupon.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                JsonObject k = null;
                for (JsonObject coupon : coupons(s)) {
                    k = coupon.has("score") && str(coupon, "couponCode").equals(c.get("couponid")) ? coupon : k;
                }
                Set<String> bought = shop.scoreCoupons.computeIfAbsent(c.user(), u -> new LinkedHashSet<>());
                Map<String, Object> d = new LinkedHashMap<>();
                if (me == null || k == null || bought.contains(str(k, "couponCode"))) {
                    d.put("msg", me == null ? "please log in" : k == null ? "not sold for points" : "you have it already");
                } else if (me.score < k.get("score").getAsInt()) {
                    d.put("msg", "Not enough points");
                } else {
                    me.score -= k.get("score").getAsInt();
                    me.ledger.add(new Store.Entry("score", -k.get("score").getAsInt(), str(k, "couponDesc")));
                    bought.add(str(k, "couponCode"));
                    d = scoreCoupon(k, 0);
                    d.put("score", k.get("score").getAsInt());
                }
                return ok("data", d);
            }
        });
        s.route("diary-web/eshop/get_score_coupon.do", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                Set<String> used = shop.usedCoupons.getOrDefault(c.user(), Collections.emptySet());
                for (JsonObject k : held(s, c.user())) {
                    if (k.has("score")) {
                        list.add(0, scoreCoupon(k, used.contains(str(k, "couponCode")) ? 1 : 0));
                    }
                }
            }
            return ok("total", list.size(), "data", page(list, c));
        });

        // ---- orders ----
        s.route("eshop/order/price", c -> {
            synchronized (st) {
                try {
                    Order o = quote(s, c);
                    List<Object> goods = new ArrayList<>();
                    if (!"no".equals(c.get("needGoodsList"))) {
                        for (Line l : o.lines) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("reviewId", l.reviewId);
                            m.put("goodsType", l.goodsType);
                            m.put("name", l.name);
                            m.put("pageName", l.pageName);
                            m.put("coverImg", l.cover);
                            m.put("goodsPrice", l.unitPayPrice);
                            m.put("goodsNum", l.num);
                            m.put("printNum", 0);
                            m.put("showOperator", true);
                            goods.add(m);
                        }
                    }
                    JsonObject rules = rules(s);
                    return bus("0", "ok", "goodsList", goods, "totalPrice", o.totalPrice,
                            "discountPrice", o.discountPrice, "payPrice", o.payPrice, "exprice", o.exprice,
                            "fastCost", rules.get("fastCost").getAsInt(), "couponNum", unusedCoupons(s, c.user()).size(),
                            "expr", o.expr, "fast", o.fast, "fastShow", true, "tips", "", "msg", "");
                } catch (Refused r) {
                    return bus("1", r.getMessage());
                }
            }
        });
        s.route("eshop/order/add", c -> {
            synchronized (st) {
                try {
                    Order o = quote(s, c);
                    Address a = shop.addresses.get(c.get("addressCode"));
                    if (a == null || !a.userId.equals(c.user())) {
                        return bus("1", "choose a shipping address");
                    }
                    o.id = st.nextId();
                    o.address = a;
                    o.remark = c.get("remark");
                    shop.orders.put(o.id, o);
                    if (!o.couponCode.isEmpty()) {
                        shop.usedCoupons.computeIfAbsent(o.userId, k -> new LinkedHashSet<>()).add(o.couponCode);
                    }
                    for (Line l : o.lines) {
                        Cart cart = shop.carts.get(l.reviewId);
                        if (cart != null && cart.userId.equals(o.userId)) {
                            shop.carts.remove(cart.code);
                        }
                    }
                    return bus("0", "ok", "orderCode", o.id);
                } catch (Refused r) {
                    return bus("1", r.getMessage());
                }
            }
        });
        s.route("eshop/order/list", c -> {
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                List<Order> mine = new ArrayList<>();
                for (Order o : shop.orders.values()) {
                    if (o.userId.equals(c.user())) {
                        mine.add(0, o);
                    }
                }
                for (Order o : page(mine, c)) {
                    List<Object> goods = new ArrayList<>();
                    for (Line l : o.lines) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("goodsId", l.goodsCode);
                        m.put("goodsType", l.goodsType);
                        m.put("name", l.name);
                        m.put("pageName", l.pageName);
                        m.put("specs", l.specs);
                        m.put("coverId", "");
                        m.put("coverImg", l.cover);
                        m.put("reviewId", o.id);
                        m.put("goodsNum", l.num);
                        m.put("goodsPrice", l.unitPayPrice);
                        m.put("printNum", 0);
                        goods.add(m);
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderId", o.id);
                    m.put("status", o.status);
                    m.put("payPrice", o.payPrice);
                    m.put("exprice", o.exprice);
                    m.put("isexpr", o.expr);
                    m.put("validFlag", true);
                    m.put("tips", "");
                    m.put("goodsList", goods);
                    list.add(m);
                }
            }
            return bus("0", "ok", "orderList", list);
        });
        s.route("eshop/order/detail", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderCode"));
                if (o == null || !o.userId.equals(c.user())) {
                    return bus("1", "no such order");
                }
                List<Object> goods = new ArrayList<>();
                int count = 0;
                for (Line l : o.lines) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("goodsId", l.goodsCode);
                    m.put("goodsType", l.goodsType);
                    m.put("name", l.name);
                    m.put("pageName", l.pageName);
                    m.put("coverImg", l.cover);
                    m.put("printNum", 0);
                    m.put("goodsPrice", l.unitPayPrice);
                    m.put("goodsNum", l.num);
                    goods.add(m);
                    count += l.num;
                }
                return bus("0", "ok", "orderId", o.id, "status", o.status, "recipient", o.address.username,
                        "phone", o.address.phone, "area", o.address.area, "address", o.address.address,
                        "remark", o.remark, "exprCode", "", "addTime", String.valueOf(o.addTime),
                        "payTime", String.valueOf(o.payTime), "goodsNum", count, "totalPrice", o.totalPrice,
                        "discountPrice", o.discountPrice, "couponPrice", o.couponPrice, "exprice", o.exprice,
                        "payPrice", o.payPrice, "isexpr", o.expr, "refund", false, "goodsList", goods);
            }
        });
        s.route("diary-web/eshop/cancel_order.do", c -> changeOrder(st, c, UNPAID, CLOSED));
        s.route("diary-web/eshop/accept_order.do", c -> changeOrder(st, c, SHIPPED, RECEIVED));
        s.route("diary-web/eshop/remove_order.do", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderid"));
                if (o == null || !o.userId.equals(c.user())) {
                    return fail("1", "no such order");
                }
                if (!RECEIVED.equals(o.status) && !CLOSED.equals(o.status)) {
                    return fail("1", "the order is not finished");
                }
                shop.orders.remove(o.id);
                return ok();
            }
        });

        // ---- payment: the order's parameters for the payment SDKs; payment itself never comes ----
        s.route("diary-web/eshop/ali_pay.do", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderid"));
                if (o == null || !o.userId.equals(c.user()) || !UNPAID.equals(o.status)) {
                    return fail("1", "the order can't be paid");
                }
                Map<String, Object> d = new LinkedHashMap<>();
                // The string holds only the order id, amount and subject, with no app id, method
                // or sign. An order string built for Alipay's app SDK carries those signed fields,
                // so the SDK cannot start a payment from this one.
                d.put("param", "out_trade_no=" + o.id + "&total_amount=" + yuan(o.payPrice) + "&subject=diary+shop");
                return ok("data", d);
            }
        });
        s.route("diary-web/eshop/wx_pay.do", c -> {
            synchronized (st) {
                Order o = shop.orders.get(c.get("orderid"));
                Map<String, Object> d = new LinkedHashMap<>();
                boolean payable = o != null && o.userId.equals(c.user()) && UNPAID.equals(o.status);
                d.put("code", payable ? "0" : "1");
                d.put("msg", payable ? "" : "the order can't be paid");
                d.put("app", "diary");
                d.put("partner", "diary-shop");
                // The prepay id is made here from the order id. WeChat Pay issues a real prepay id
                // through its unified order call, and the SDK needs that id to open a payment.
                d.put("prepay", payable ? "prepay-" + o.id : "");
                d.put("pkg", "Sign=WXPay");
                d.put("nonce", st.nextId());
                d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is left empty. WeChat Pay checks a signature over these fields before a
                // payment goes ahead, so a payment request built from this data does not go
                // through.
                d.put("sign", "");
                return ok("data", d);
            }
        });
    }

    /** A coupon bought with points as the exchange screens show it: status 0 to use, 1 used. */
    private static Map<String, Object> scoreCoupon(JsonObject k, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("couponid", str(k, "couponCode"));
        m.put("name", str(k, "couponDesc"));
        m.put("desc", "1".equals(str(k, "couponType")) ? "All goods" : "Printed books");
        m.put("price", k.get("couponPrice").getAsInt());
        m.put("validday", "0".equals(str(k, "validDay")) ? "" : str(k, "validDay"));
        m.put("status", status);
        return m;
    }

    /** Adds the stored diaries of these ids (comma-separated) as the print previews read them. */
    private static void diaries(Store st, String ids, List<Object> into) {
        for (String id : ids.split(",")) {
            Store.Diary d = st.diaries.get(id.trim());
            if (d != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("diaryid", d.id);
                m.put("diaryimg", d.img);
                m.put("diarywidth", d.width);
                m.put("diaryheight", d.height);
                into.add(m);
            }
        }
    }

    /** A user's cart entries, the latest first. */
    private static List<Cart> cartsOf(Shop shop, String userId) {
        List<Cart> mine = new ArrayList<>();
        for (Cart cart : shop.carts.values()) {
            if (cart.userId.equals(userId)) {
                mine.add(0, cart);
            }
        }
        return mine;
    }

    /** Removes the user's cart entries of these codes (comma-separated); returns how many. */
    private static int removeCarts(Store st, String userId, String codes) {
        int removed = 0;
        synchronized (st) {
            for (String code : codes.split(",")) {
                Cart cart = st.shop.carts.get(code.trim());
                if (cart != null && cart.userId.equals(userId)) {
                    st.shop.carts.remove(cart.code);
                    removed++;
                }
            }
        }
        return removed;
    }

    private static Object changeOrder(Store st, DiaryServer.Call c, String from, String to) {
        synchronized (st) {
            Order o = st.shop.orders.get(c.get("orderid"));
            if (o == null || !o.userId.equals(c.user())) {
                return fail("1", "no such order");
            }
            if (!from.equals(o.status)) {
                return fail("1", "the order can't change now");
            }
            o.status = to;
            return ok();
        }
    }

    /**
     * Prices what the call names (carList of cart codes and quantities, or goodsList of goods, specs
     * and quantities) with its coupon and delivery for the calling user. The order is not stored.
     */
    private static Order quote(DiaryServer s, DiaryServer.Call c) throws Refused {
        Shop shop = s.store.shop;
        if (s.store.user(c.user()) == null) {
            throw new Refused("please log in");
        }
        Order o = new Order();
        o.userId = c.user();
        JsonArray carts = array(c.get("carList"));
        JsonArray goods = array(c.get("goodsList"));
        for (JsonElement e : carts) {
            JsonObject item = e.getAsJsonObject();
            Cart cart = shop.carts.get(str(item, "carCode"));
            if (cart == null || !cart.userId.equals(o.userId)) {
                throw new Refused("the cart has changed, please refresh");
            }
            int num = item.has("goodsNum") ? item.get("goodsNum").getAsInt() : cart.num;
            Line l = line(s, cart.goodsCode, cart.specs, num);
            l.reviewId = cart.code;
            l.diaryIds = cart.diaryIds;
            o.lines.add(l);
        }
        for (JsonElement e : goods) {
            JsonObject item = e.getAsJsonObject();
            Line l = line(s, str(item, "goodsCode"), str(item, "specs"), item.get("goodsNum").getAsInt());
            l.reviewId = l.goodsCode;
            o.lines.add(l);
        }
        if (o.lines.isEmpty()) {
            throw new Refused("choose some goods first");
        }
        boolean print = false;
        for (Line l : o.lines) {
            o.totalPrice += l.unitPrice * l.num;
            o.discountPrice += (l.unitPrice - l.unitPayPrice) * l.num;
            print |= "print".equals(l.goodsType);
        }
        int goodsPay = o.totalPrice - o.discountPrice;
        String coupon = c.get("couponCode");
        if (!coupon.isEmpty()) {
            JsonObject k = null;
            for (JsonObject u : unusedCoupons(s, o.userId)) {
                if (coupon.equals(str(u, "couponCode"))) {
                    k = u;
                }
            }
            if (k == null) {
                throw new Refused("the coupon can't be used");
            }
            if (k.get("minPrice").getAsInt() > goodsPay || ("0".equals(str(k, "couponType")) && !print)) {
                throw new Refused("the coupon doesn't apply to this order");
            }
            o.couponCode = coupon;
            o.couponPrice = Math.min(k.get("couponPrice").getAsInt(), goodsPay);
        }
        JsonObject rules = rules(s);
        o.expr = goodsPay >= rules.get("freeExpressFrom").getAsInt();
        o.fast = "fast".equals(c.get("delivery"));
        o.exprice = o.fast ? rules.get("fastCost").getAsInt() : o.expr ? 0 : rules.get("exprice").getAsInt();
        o.payPrice = goodsPay - o.couponPrice + o.exprice;
        return o;
    }

    /** A line for goods in the given styles: one page of each style group, checked against the catalog. */
    private static Line line(DiaryServer s, String goodsCode, String specs, int num) throws Refused {
        JsonObject g = goodsByCode(s, goodsCode);
        if (g == null) {
            throw new Refused("no such goods");
        }
        if (num < 1 || num > maxBuy(s, goodsCode)) {
            throw new Refused("quantity out of range");
        }
        List<String> codes = new ArrayList<>();
        for (String code : (specs == null ? "" : specs).split(",")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        Line l = new Line();
        l.goodsCode = goodsCode;
        l.goodsType = str(g, "type");
        l.name = str(g, "name");
        l.cover = str(g, "img");
        l.num = num;
        List<String> names = new ArrayList<>();
        List<String> picked = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("specs")) {
            JsonObject hit = null;
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("pageList")) {
                if (codes.contains(str(p.getAsJsonObject(), "pageCode"))) {
                    hit = p.getAsJsonObject();
                }
            }
            if (hit == null) {
                throw new Refused("choose a " + str(e.getAsJsonObject(), "cate"));
            }
            if (hit.get("soldOut").getAsBoolean()) {
                throw new Refused(str(hit, "pageName") + " is sold out");
            }
            l.unitPrice += hit.get("goodsPrice").getAsInt();
            l.unitPayPrice += hit.get("payPrice").getAsInt();
            names.add(str(hit, "pageName"));
            picked.add(str(hit, "pageCode"));
            if (!str(hit, "pageImg").isEmpty()) {
                l.cover = str(hit, "pageImg");
            }
        }
        if (picked.size() != codes.size()) {
            throw new Refused("unknown style");
        }
        l.specs = String.join(",", picked);
        l.pageName = String.join(" ", names);
        return l;
    }

    /** Fills a cart entry from an add call; a printed book also keeps its diaries, cover and pages. */
    private static void printed(Cart cart, Line line, int num, DiaryServer.Call c) {
        cart.goodsCode = line.goodsCode;
        cart.specs = line.specs;
        cart.num = num;
        cart.diaryIds = c.get("diaryIds");
        cart.coverCode = c.get("coverCode");
        cart.printNum = c.getInt("printNum", 0);
    }

    /** The page (binding) of a printed book's price list that holds this many printed pages. */
    private static String printPage(JsonObject g, int pages) throws Refused {
        for (JsonElement e : g.getAsJsonArray("pricelist")) {
            JsonObject p = e.getAsJsonObject();
            if (pages >= p.get("minnum").getAsInt() && pages <= p.get("pagenum").getAsInt()) {
                return str(p, "pagecode");
            }
        }
        throw new Refused("a book holds " + g.get("minnum").getAsInt() + " to " + g.get("maxnum").getAsInt() + " pages");
    }

    private static String missingAddressField(DiaryServer.Call c) {
        for (String f : new String[]{"username", "phone", "area", "address"}) {
            if (c.get(f).trim().isEmpty()) {
                return f;
            }
        }
        return null;
    }

    private static void fillAddress(Address a, DiaryServer.Call c) {
        a.username = c.get("username").trim();
        a.phone = c.get("phone").trim();
        a.area = c.get("area").trim();
        a.address = c.get("address").trim();
    }

    private static List<JsonObject> unusedCoupons(DiaryServer s, String userId) {
        Set<String> used = s.store.shop.usedCoupons.getOrDefault(userId, Collections.emptySet());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject k : held(s, userId)) {
            if (!used.contains(str(k, "couponCode"))) {
                list.add(k);
            }
        }
        return list;
    }

    private static JsonObject eshop(DiaryServer s) {
        JsonElement e = s.cat("eshop");
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> goods(DiaryServer s) {
        return objects(eshop(s).getAsJsonArray("goods"));
    }

    static List<JsonObject> coupons(DiaryServer s) {
        return objects(eshop(s).getAsJsonArray("coupons"));
    }

    /** The coupons a user holds: those given to everybody and those bought with points. */
    private static List<JsonObject> held(DiaryServer s, String userId) {
        Set<String> bought = s.store.shop.scoreCoupons.getOrDefault(userId, Collections.emptySet());
        List<JsonObject> list = coupons(s);
        list.removeIf(k -> k.has("score") && !bought.contains(str(k, "couponCode")));
        return list;
    }

    private static JsonObject rules(DiaryServer s) {
        return eshop(s).getAsJsonObject("rules");
    }

    static JsonObject goodsByCode(DiaryServer s, String code) {
        for (JsonObject g : goods(s)) {
            if (str(g, "goodsCode").equals(code)) {
                return g;
            }
        }
        return null;
    }

    private static int maxBuy(DiaryServer s, String goodsCode) {
        JsonObject g = goodsByCode(s, goodsCode);
        return g == null ? 0 : g.get("maxBuyNum").getAsInt();
    }

    /** Pieces of a goods in orders so far. */
    private static int sold(Store st, String goodsCode) {
        int n = 0;
        synchronized (st) {
            for (Order o : st.shop.orders.values()) {
                for (Line l : o.lines) {
                    n += l.goodsCode.equals(goodsCode) ? l.num : 0;
                }
            }
        }
        return n;
    }

    /** The cheapest price of a goods: the cheapest page of each style group added up. */
    private static int lowest(JsonObject g, String field) {
        int sum = 0;
        for (JsonElement e : g.getAsJsonArray("specs")) {
            int min = Integer.MAX_VALUE;
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("pageList")) {
                min = Math.min(min, p.getAsJsonObject().get(field).getAsInt());
            }
            sum += min == Integer.MAX_VALUE ? 0 : min;
        }
        return sum;
    }

    private static int lowestPay(JsonObject g) {
        return lowest(g, "payPrice");
    }

    private static int lowestPrice(JsonObject g) {
        return lowest(g, "goodsPrice");
    }

    static String yuan(int cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    private static JsonArray array(String json) {
        if (json == null || !json.trim().startsWith("[")) {
            return new JsonArray();
        }
        return new JsonParser().parse(json).getAsJsonArray();
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
