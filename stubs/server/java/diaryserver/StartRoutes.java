/*
 * Backend stand-in (see DiaryServer): what the app asks for at its start: the key-value switch,
 * the login-start data and the theme icons.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_keyvalue_switch.do", c -> {
            JsonObject sw = s.cat("switch").getAsJsonObject();
            Store.User u = st.user(c.user());
            sw.addProperty("reCode", "0");
            sw.addProperty("reMsg", "ok");
            sw.addProperty("vip", u != null && u.vip);
            sw.addProperty("addtime", System.currentTimeMillis() / 1000L);
            return sw;
        });
        s.route("diary-web/login/login_start.do", c -> {
            Store.User u = st.user(c.user());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vip", u != null && u.vip);
            data.put("bindMobile", u != null && u.mobile != null);
            data.put("albumPw", "");
            data.put("showRewardVideo", false);
            data.put("sign", u != null && u.signDays.contains(TaskRules.today()));
            data.put("isBlack", false);
            data.put("usertype", u == null ? "" : "normal");
            data.put("swNote", u != null && u.switches.getOrDefault("note", 0) == 1);
            // the coin ad of the home screen: shown while the ad-video task still pays today
            Map<String, Object> coin = new LinkedHashMap<>();
            synchronized (st) {
                JsonObject task = TaskRules.task(s, "ad_coin");
                int done = u == null ? 0 : u.tasksDone.getOrDefault(TaskRules.today() + ":ad_coin", 0);
                coin.put("show", u != null && task != null && done < task.get("daily").getAsInt());
            }
            coin.put("cdTime", 30);
            coin.put("brightImg", s.img("coin_ad_bright"));
            coin.put("darkImg", s.img("coin_ad_dark"));
            data.put("coinVideo", coin);
            // the campaign bubble: the first campaign the user has posted nothing to
            List<Object> act = new ArrayList<>();
            for (Map<String, Object> camp : CampaignRoutes.camps(s)) {
                if (act.isEmpty() && !CampaignRoutes.joined(st, u, (String) camp.get("id"))) {
                    act.add(camp);
                }
            }
            data.put("act", act);
            return ok("data", data);
        });
        // The icons' names come in the caller's language (catalog "labels" by lang), else as written.
        s.route("theme/icon", c -> {
            Map<String, Object> m = bus("0", "ok");
            JsonElement labels = s.cat("labels");
            JsonObject names = labels.isJsonObject() && labels.getAsJsonObject().has(c.get("lang"))
                    ? labels.getAsJsonObject().getAsJsonObject(c.get("lang")) : new JsonObject();
            for (String key : new String[]{"tabbar", "market", "homecate"}) {
                JsonElement list = s.cat(key);
                for (JsonElement icon : list.getAsJsonArray()) {
                    JsonElement name = names.get(icon.getAsJsonObject().get("iconName").getAsString());
                    if (name != null) {
                        icon.getAsJsonObject().add("iconName", name);
                    }
                }
                m.put(key, list);
            }
            return m;
        });
    }
}
