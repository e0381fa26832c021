/*
 * Backend stand-in (see DiaryServer): verification codes, register, log in, log out, devices and
 * the profile edits of the account screens.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers account handlers whose user, code, device and third-party-id state lives in the shared
 * Store, locked around each read-and-change. A verification code is six random digits kept per
 * phone number; register, reset, bind and mobile change remove it once they succeed with it, so it
 * works only once. A user is created either by mobile registration or by the first third-party
 * sign-in, whose "logintype:loginid" key is then mapped to the new user id. bind_cancel refuses
 * when the mobile and third-party bindings together number fewer than two. Profile edits all go
 * through edit(). loginBean builds the record that sign-in answers return, with the mobile binding
 * listed before each third-party binding.
 */
final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("sms/get/verifyCode", c -> {
            String phone = c.get("phoneNum");
            if (!phone.matches("1\\d{10}")) {
                return bus("1", "invalid phone number");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (st) {
                st.codes.put(phone, code);
            }
            return bus("0", "sent");
        });
        s.route("diary-web/login/registe_mobile.do", c -> {
            String mobile = c.get("mobile");
            synchronized (st) {
                if (mobile.isEmpty() || c.get("pwd").isEmpty()) {
                    return fail("1", "mobile and password are required");
                }
                if (!c.get("verifycode").equals(st.codes.get(mobile))) {
                    return fail("2", "wrong verification code");
                }
                if (st.byMobile(mobile) != null) {
                    return fail("3", "this mobile is already registered");
                }
                Store.User u = new Store.User();
                u.userId = st.nextId();
                u.mobile = mobile;
                u.pwd = c.get("pwd");
                u.userName = "user" + mobile.substring(mobile.length() - 4);
                st.users.put(u.userId, u);
                st.codes.remove(mobile);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("age", 0);
                data.put("userId", u.userId);
                data.put("userImg", u.userImg);
                return ok("data", data);
            }
        });
        s.route("diary-web/login/login_mobile.do", c -> {
            synchronized (st) {
                Store.User u = st.byMobile(c.get("mobile"));
                if (u == null || !u.pwd.equals(c.get("pwd"))) {
                    return fail("1", "wrong mobile or password");
                }
                if (!c.get("imei").isEmpty()) {
                    u.devices.put(c.get("imei"), c.get("phoneinfo"));
                }
                return ok("data", loginBean(u));
            }
        });
        s.route("diary-web/login/reset_pwd.do", c -> {
            synchronized (st) {
                Store.User u = st.byMobile(c.get("mobile"));
                if (u == null) {
                    return fail("1", "no such user");
                }
                if (!c.get("verifycode").equals(st.codes.get(u.mobile))) {
                    return fail("2", "wrong verification code");
                }
                u.pwd = c.get("pwd");
                st.codes.remove(u.mobile);
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
        s.route("diary-web/login/bind_mobile.do", c -> {
            String mobile = c.get("mobile");
            synchronized (st) {
                Store.User u = st.user(c.get("userid"));
                if (u == null) {
                    return fail("9", "please log in");
                }
                if (mobile.isEmpty() || c.get("pwd").isEmpty()) {
                    return fail("1", "mobile and password are required");
                }
                if (!c.get("verifycode").equals(st.codes.get(mobile))) {
                    return fail("2", "wrong verification code");
                }
                Store.User other = st.byMobile(mobile);
                if (other != null && other != u) {
                    return fail("3", "this mobile is already registered");
                }
                u.mobile = mobile;
                u.pwd = c.get("pwd");
                st.codes.remove(mobile);
                return ok("data", bindBean(mobile, "mobile"));
            }
        });
        // Third-party sign-in (QQ 1, WeChat 2, Weibo 3): the first sign-in of an account makes its user.
        s.route("diary-web/login/login_third.do", c -> {
            String key = c.get("logintype") + ":" + c.get("loginid");
            synchronized (st) {
                if (c.get("loginid").isEmpty() || c.get("logintype").isEmpty()) {
                    return fail("1", "loginid and logintype are required");
                }
                Store.User u = st.user(st.thirdIds.get(key));
                boolean isNew = u == null;
                if (isNew) {
                    u = new Store.User();
                    u.userId = st.nextId();
                    u.userName = c.get("username").isEmpty() ? "user" + u.userId : c.get("username");
                    u.userImg = c.get("userimg");
                    u.sex = c.get("sex");
                    u.binds.put(c.get("logintype"), u.userName);
                    st.users.put(u.userId, u);
                    st.thirdIds.put(key, u.userId);
                }
                Map<String, Object> bean = loginBean(u);
                bean.put("isNew", isNew);
                return ok("data", bean);
            }
        });
        // Binds a third-party account to the signed-in user (userid; "uid" here is the account's).
        s.route("diary-web/login/bind_third.do", c -> {
            String key = c.get("logintype") + ":" + c.get("loginid");
            synchronized (st) {
                Store.User u = st.user(c.get("userid"));
                if (u == null) {
                    return fail("9", "please log in");
                }
                String owner = st.thirdIds.get(key);
                if (owner != null && !owner.equals(u.userId)) {
                    return fail("3", "this account is bound to another user");
                }
                st.thirdIds.put(key, u.userId);
                u.binds.put(c.get("logintype"), c.get("username"));
                return ok("data", bindBean(c.get("username"), c.get("logintype")));
            }
        });
        // Unbinds a sign-in way ("mobile", "qq", "weixin", "weibo"); the last one stays.
        s.route("diary-web/login/bind_cancel.do", c -> {
            String type = c.get("bindtype");
            synchronized (st) {
                Store.User u = st.user(c.get("userid"));
                if (u == null) {
                    return fail("9", "please log in");
                }
                boolean has = "mobile".equals(type) ? u.mobile != null : u.binds.containsKey(type);
                if (!has) {
                    return fail("1", "not bound");
                }
                if (u.binds.size() + (u.mobile != null ? 1 : 0) < 2) {
                    return fail("2", "the last sign-in way can't be unbound");
                }
                if ("mobile".equals(type)) {
                    u.mobile = null;
                } else {
                    u.binds.remove(type);
                    st.thirdIds.entrySet().removeIf(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(u.userId));
                }
                return ok();
            }
        });
        // One-key sign-in needs the carrier's service, which the sign-in stand-in never reaches.
        s.route("flash/login", c -> bus("1", "one-key sign-in is not available"));
        s.route("memcenterlk/diary/recom_doyen.do", c -> {
            synchronized (st) {
                List<Store.User> others = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (!u.userId.equals(c.user())) {
                        others.add(u);
                    }
                }
                others.sort((a, b) -> st.likesOf(b.userId) - st.likesOf(a.userId));
                List<Object> list = new ArrayList<>();
                for (Store.User u : DiaryServer.page(others, 1, 9)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("likenum", st.likesOf(u.userId));
                    m.put("userid", u.userId);
                    m.put("username", u.userName);
                    m.put("userimg", u.userImg);
                    list.add(m);
                }
                return ok("data", list);
            }
        });
        s.route("diary-web/user/user_update_username.do", c -> edit(st, c, u -> u.userName = c.get("username")));
        s.route("diary-web/user/edit_sign.do", c -> edit(st, c, u -> u.userSign = c.get("usersign")));
        s.route("diary-web/user/edit_birth.do", c -> edit(st, c, u -> u.birth = c.get("birth")));
        s.route("diary-web/user/user_update_usersex.do", c -> edit(st, c, u -> u.sex = c.get("sex")));
        s.route("diary-web/user/user_update_userage.do", c -> edit(st, c, u -> u.age = c.get("age")));
        s.route("diary-web/user/user_update_userimg.do", c -> edit(st, c, u -> u.userImg = c.get("userimg")));
        s.route("mem/imei/list", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return bus("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> d : u.devices.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("imei", d.getKey());
                    item.put("device", d.getValue());
                    item.put("deviceName", d.getValue());
                    // 0: signed in; a device signed out leaves the list.
                    item.put("status", 0);
                    list.add(item);
                }
                return bus("0", "ok", "imeiList", list);
            }
        });
        s.route("mem/imei/signout/encrypt", c -> {
            synchronized (st) {
                Store.User u = st.user(c.user());
                if (u == null) {
                    return bus("9", "please log in");
                }
                u.devices.remove(c.get("offlineDevice"));
                return bus("0", "ok");
            }
        });
    }

    interface Edit {
        void apply(Store.User u);
    }

    private static Object edit(Store st, DiaryServer.Call c, Edit edit) {
        synchronized (st) {
            Store.User u = st.user(c.user());
            if (u == null) {
                return fail("9", "please log in");
            }
            edit.apply(u);
            return ok("total", 0, "data", new ArrayList<>());
        }
    }

    static Map<String, Object> loginBean(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userName", u.userName);
        m.put("userDesc", "");
        m.put("age", u.age.isEmpty() ? 0 : Integer.parseInt(u.age));
        m.put("liveLocate", "");
        m.put("sex", u.sex);
        m.put("birth", u.birth);
        m.put("userSign", u.userSign);
        m.put("userImg", u.userImg);
        m.put("isNew", false);
        m.put("bindMobile", u.mobile != null);
        List<Object> binds = new ArrayList<>();
        if (u.mobile != null) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bindType", "mobile");
            item.put("userName", u.mobile);
            binds.add(item);
        }
        for (Map.Entry<String, String> b : u.binds.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bindType", b.getKey());
            item.put("userName", b.getValue());
            binds.add(item);
        }
        m.put("bindList", binds);
        m.put("userhor", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> bindBean(String name, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userName", name);
        m.put("bindType", type);
        return m;
    }
}
