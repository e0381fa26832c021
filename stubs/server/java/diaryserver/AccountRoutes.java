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
        m.put("bindList", binds);
        return m;
    }
}
