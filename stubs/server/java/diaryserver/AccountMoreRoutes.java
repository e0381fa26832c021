/*
 * Backend stand-in (see DiaryServer): more of the account screens: checking the old mobile and
 * changing it, binding an email, the block list and the message switches; and the tutorial
 * subjects (catalog "seminars") that the guides screen lists.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers that, except for the subject list, lock the shared Store around each
 * check-and-change and answer code 9 when the caller's user id finds no user. check_verifycode
 * only matches and consumes a code for the caller's current mobile. user_update_mobile does not
 * depend on that call: it needs a code sent to the new mobile and refuses a mobile held by another
 * user. A switch missing from a user's map reads as 1, and writes accept only 0 or 1 for the
 * listed kinds or "note". The subject list reads the catalog without the lock and hands the result
 * to page with the call.
 */
final class AccountMoreRoutes {
    /** The kinds of message a user can switch off, with the names the settings list shows. */
    private static final String[][] SWITCHES = {
        {"comment", "Comments"}, {"reply", "Replies"}, {"like", "Likes"}, {"care", "New followers"}, {"system", "System notices"},
    };

    private AccountMoreRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // The code sent to the user's own mobile, before it may be changed.
        s.route("diary-web/user/check_verifycode.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                if (!c.get("mobile").equals(u.mobile)) {
                    return fail("1", "this is not your mobile");
                }
                if (!c.get("verifycode").equals(st.codes.get(u.mobile))) {
                    return fail("2", "wrong verification code");
                }
                st.codes.remove(u.mobile);
                return ok();
            }
        });
        s.route("diary-web/user/user_update_mobile.do", c -> {
            String mobile = c.get("mobile");
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                if (!c.get("verifycode").equals(st.codes.get(mobile))) {
                    return fail("2", "wrong verification code");
                }
                Store.User other = st.byMobile(mobile);
                if (other != null && other != u) {
                    return fail("3", "this mobile is already registered");
                }
                u.mobile = mobile;
                st.codes.remove(mobile);
                return ok();
            }
        });
        s.route("diary-web/user/bind_e_mail.do", c -> {
            String mail = c.get("mailaddress").trim();
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return fail("1", "invalid email address");
                }
                u.email = mail;
                return ok();
            }
        });
        s.route("memcenterlk/chat/query_black.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (String id : page(new ArrayList<>(u.blacks), c)) {
                    Store.User b = st.user(id);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userid", id);
                    m.put("userimg", b == null ? "" : b.userImg);
                    m.put("username", b == null ? "" : b.userName);
                    list.add(m);
                }
                return ok("total", u.blacks.size(), "data", list);
            }
        });
        s.route("memcenterlk/chat/add_black.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                String black = c.get("black");
                if (st.user(black) == null || black.equals(u.userId)) {
                    return fail("1", "no such user");
                }
                u.blacks.add(black);
                return ok();
            }
        });
        s.route("memcenterlk/chat/remove_black.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                if (!u.blacks.remove(c.get("black"))) {
                    return fail("1", "not on your block list");
                }
                return ok();
            }
        });
        s.route("memcenterlk/message/switch_list.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (String[] kind : SWITCHES) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("sw", u.switches.getOrDefault(kind[0], 1));
                    m.put("name", kind[1]);
                    m.put("type", kind[0]);
                    list.add(m);
                }
                return ok("data", list);
            }
        });
        s.route("memcenterlk/message/switch.do", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return fail("9", "please log in");
                }
                // "note" is the settings' recommend switch, which login_start.do reports as swNote
                boolean known = "note".equals(c.get("type"));
                for (String[] kind : SWITCHES) {
                    known |= kind[0].equals(c.get("type"));
                }
                if (!known || !c.get("sw").matches("[01]")) {
                    return fail("1", "no such switch");
                }
                u.switches.put(c.get("type"), Integer.parseInt(c.get("sw")));
                return ok();
            }
        });
        // "featured" 1 narrows the list to the chosen subjects.
        s.route("diary-web/diary/get_seminar_list.do", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : s.catList("seminars")) {
                if (!"1".equals(c.get("featured")) || o.get("featured").getAsInt() == 1) {
                    list.add(o);
                }
            }
            return ok("data", page(list, c));
        });
    }
}
