/*
 * Backend stand-in (see DiaryServer): the artist side of the market. An application to become an
 * artist (its verification code and uploaded pictures checked against what earlier calls stored),
 * the template tags of catalog.json, templates an artist submits for review or saves as drafts,
 * and an artist's page listing them by state. Nobody reviews here: an application stays pending
 * and a submitted template stays under review.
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

final class ArtistRoutes {
    /** The form fields an application keeps. */
    private static final String[] APPLY_FIELDS = {"name", "idcode", "idphoto", "email", "mobile", "workphoto", "homepage", "style"};
    /** The fields of a template as the submit screen sends them. */
    private static final String[] MATTER_FIELDS = {"title", "desc", "pagewidth", "pageheight", "renderimg", "totalheight",
        "content", "price", "type", "style", "matttype", "status"};

    private ArtistRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/artist/apply.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (me.artist || me.artistApply != null) {
                    return ok("data", bus("3", "Your application is already in"));
                }
                if (c.get("name").trim().isEmpty() || c.get("style").isEmpty()) {
                    return ok("data", bus("1", "Name and style are needed"));
                }
                if (c.get("verifycode").isEmpty() || !c.get("verifycode").equals(st.codes.get(c.get("mobile")))) {
                    return ok("data", bus("2", "Wrong verification code"));
                }
                List<String> pictures = new ArrayList<>();
                pictures.add(c.get("idphoto"));
                for (String w : c.get("workphoto").split(",")) {
                    pictures.add(w);
                }
                for (String key : pictures) {
                    if (!st.files.containsKey(key)) {
                        return ok("data", bus("4", "Upload the ID photo and your works first"));
                    }
                }
                Map<String, String> form = new LinkedHashMap<>();
                for (String f : APPLY_FIELDS) {
                    form.put(f, c.get(f));
                }
                me.artistApply = form;
                st.codes.remove(c.get("mobile"));
                return ok("data", bus("0", "ok", "relaCode", me.userId));
            }
        });
        s.route("diary-web/artist/tag_list.do", c -> {
            Map<String, List<Object>> kinds = new LinkedHashMap<>();
            kinds.put("price", new ArrayList<>());
            kinds.put("cate", new ArrayList<>());
            kinds.put("style", new ArrayList<>());
            for (JsonObject t : s.catList("artistTags")) {
                if (t.get("type").getAsString().equals(c.get("type"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("tagCode", t.get("tagCode").getAsString());
                    m.put("tagName", t.get("tagName").getAsString());
                    kinds.get(t.get("kind").getAsString()).add(m);
                }
            }
            return ok("data", bus("0", "ok", "priceTag", kinds.get("price"), "cateTag", kinds.get("cate"),
                    "styleTag", kinds.get("style")));
        });
        // A new template (mid empty) or an edit of one of the caller's own; status 0 is for review,
        // 2 a draft. Its rendered page must be in the picture store.
        s.route("diary-web/artist/edit_matter.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (!me.artist) {
                    return ok("data", bus("5", "Only artists can submit templates"));
                }
                String mid = c.get("mid");
                if (!mid.isEmpty() && !me.matters.containsKey(mid)) {
                    return ok("data", bus("2", "no such template"));
                }
                if (!"2".equals(c.get("status")) && c.get("title").trim().isEmpty()) {
                    return ok("data", bus("1", "A template needs a title"));
                }
                if (!st.files.containsKey(c.get("renderimg"))) {
                    return ok("data", bus("3", "Upload the template's page first"));
                }
                if (mid.isEmpty()) {
                    mid = st.nextId();
                }
                Map<String, String> m = new LinkedHashMap<>();
                for (String f : MATTER_FIELDS) {
                    m.put(f, c.get(f));
                }
                me.matters.put(mid, m);
                return ok("data", bus("0", "ok", "mid", mid));
            }
        });
        // An artist's page: the user and the templates of one state (type); the owner also gets
        // the counts of each state.
        s.route("diary-web/artist/artist.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.get("queryuser"));
                if (u == null) {
                    return ok("data", bus("1", "no such artist"));
                }
                boolean own = u.userId.equals(c.user());
                int[] counts = new int[3];
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : u.matters.entrySet()) {
                    String status = e.getValue().get("status");
                    // status "1" is for sale; a draft or one under review shows to its owner only
                    counts["1".equals(status) ? 0 : "0".equals(status) ? 1 : 2]++;
                    if (status.equals(c.get("type")) && (own || "1".equals(status))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("mid", e.getKey());
                        m.put("title", e.getValue().get("title"));
                        m.put("price", e.getValue().get("price"));
                        m.put("img", e.getValue().get("renderimg"));
                        list.add(0, m);
                    }
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userid", u.userId);
                user.put("nick", u.userName);
                user.put("sign", u.userSign);
                user.put("header", u.userImg);
                Store.User me = st.user(c.user());
                user.put("care", me != null && me.cares.contains(u.userId));
                user.put("honorList", new ArrayList<>());
                return ok("data", bus("0", "ok", "salseNum", counts[0], "auditsNum", own ? counts[1] : 0,
                        "draftNum", own ? counts[2] : 0, "user", user, "mattList", page(list, c)));
            }
        });
    }
}
