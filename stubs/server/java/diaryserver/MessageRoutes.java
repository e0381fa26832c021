/*
 * Backend stand-in (see DiaryServer): a user's messages by kind (fans, lovediary, reply, praise,
 * system; comalbum, the shared-book invitations, from ShareBookRoutes), newest first, and
 * marking a kind read.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("memcenterlk/message/messagelist.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                if ("comalbum".equals(c.get("type"))) {
                    return ShareBookRoutes.invitations(st, c);
                }
                List<Store.Message> mine = st.messagesTo(me.userId, c.get("type"));
                Collections.reverse(mine);
                List<Object> list = new ArrayList<>();
                for (Store.Message m : page(mine, c)) {
                    Store.User from = st.user(m.from);
                    Store.Diary d = st.diaries.get(m.relaCode);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("id", Integer.parseInt(m.id));
                    r.put("msgid", m.id);
                    r.put("userid", m.from);
                    r.put("nick", from == null ? "" : from.userName);
                    r.put("userimg", from == null ? "" : from.userImg);
                    // what they wrote, and what it answers: my diary or my comment
                    Store.Comment on = DiaryDetailRoutes.find(st, m.commentId);
                    r.put("msg", m.text);
                    r.put("parentmsg", on != null ? on.text : d == null ? "" : d.title);
                    r.put("parentid", m.relaCode);
                    r.put("jumpid", m.relaCode);
                    r.put("messtype", d == null ? "" : d.showCate);
                    r.put("msgtype", m.commentId.isEmpty() ? "diary" : "comment");
                    r.put("showtype", "DS");
                    r.put("msgimg", d == null ? "" : d.img);
                    r.put("addtime", DiaryDetailRoutes.commentTime(m.time));
                    r.put("messnum", m.read ? 0 : 1);
                    r.put("atuser", "");
                    r.put("honorList", new ArrayList<>());
                    list.add(r);
                }
                return ok("total", mine.size(), "data", list);
            }
        });
        s.route("memcenterlk/message/read.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                for (Store.Message m : st.messagesTo(me.userId, c.get("type"))) {
                    m.read = true;
                }
                return ok("total", 0, "data", new ArrayList<>());
            }
        });
    }
}
