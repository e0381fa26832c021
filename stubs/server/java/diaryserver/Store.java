/*
 * State of the backend stand-in (see DiaryServer): what earlier calls stored, kept in memory for
 * the life of one server.
 */
package diaryserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A registered user. */
    public static class User {
        public String userId;
        public String mobile;
        public String pwd;
        public String userName;
        public String userSign = "";
        public String userImg = "";
        public String sex = "";
        public String birth = "";
        public String age = "";
        public String email = "";
        public boolean vip;
        /** Signed-in devices: hashed IMEI to the phone model the app reports. */
        public Map<String, String> devices = new LinkedHashMap<>();
    }

    private final AtomicInteger ids = new AtomicInteger(10000);
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The last verification code "sent" to each phone number, as a person would read it. */
    public final Map<String, String> codes = new LinkedHashMap<>();

    public synchronized String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(String userId) {
        return users.get(userId);
    }
}
