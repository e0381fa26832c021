/*
 * Backend stand-in (see DiaryServer): the tasks of catalog.json that earn coins or points, each
 * held to its daily limit.
 */
package diaryserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class TaskRules {
    private TaskRules() {
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static JsonObject task(DiaryServer s, String code) {
        for (JsonObject t : s.catList("tasks")) {
            if (code.equals(t.get("code").getAsString())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Counts the task as done by the user today and pays its reward. Returns what was earned as
     * the app shows it ("+5"), or null once the daily limit is reached or for no such task.
     */
    static String award(DiaryServer s, Store.User u, String code) {
        JsonObject t = task(s, code);
        if (t == null) {
            return null;
        }
        String key = today() + ":" + code;
        int done = u.tasksDone.getOrDefault(key, 0);
        if (done >= t.get("daily").getAsInt()) {
            return null;
        }
        u.tasksDone.put(key, done + 1);
        int reward = t.get("reward").getAsInt();
        if ("coin".equals(t.get("kind").getAsString())) {
            u.coins += reward;
        } else {
            u.score += reward;
        }
        u.ledger.add(new Store.Entry(t.get("kind").getAsString(), reward, t.get("name").getAsString()));
        return "+" + reward;
    }
}
