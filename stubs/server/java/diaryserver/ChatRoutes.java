/*
 * Backend stand-in (see DiaryServer): chats between two users and the message centre's kinds.
 * One room per pair of users; a message sent into it waits for the receiver, who gets it once
 * (by polling the room) and sees the room in the room list while messages wait. The message
 * centre lists each kind of message with its unread count and the last one.
 */
package diaryserver;

import static diaryserver.DiaryServer.bus;
import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    /**
     * The kinds the message centre shows, with their names: four in its grid ("comalbum": the
     * shared-book invitations) and the last in a row of its own; the older first page lists all.
     */
    private static final String[][] KINDS = {
        {"reply", "Comments"}, {"praise", "Likes"}, {"fans", "Fans"}, {"comalbum", "Shared books"},
        {"system", "System"}};

    private ChatRoutes() {
    }

    private static String room(String a, String b) {
        return a.compareTo(b) < 0 ? "room" + a + "_" + b : "room" + b + "_" + a;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(ms));
    }

    private static int lastIndex(Store st, String room) {
        int n = 0;
        for (Store.Message m : st.chats) {
            n += room.equals(m.relaCode) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        // retcode 0: chat; 1: the caller has blocked the other; 2: the caller has no phone bound;
        // 3: the other user is gone.
        s.route("memcenterlk/chat/create_room.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Store.User other = st.user(c.get("chatuser"));
                String room = other == null ? "" : room(me.userId, other.userId);
                String code = other == null ? "3" : me.blacks.contains(other.userId) ? "1" : me.mobile == null ? "2" : "0";
                String msg = other == null ? "this user is gone" : "2".equals(code) ? "bind a phone number to chat" : "ok";
                return ok("data", data("roomid", room, "lastindex", lastIndex(st, room), "retcode", code, "retmsg", msg));
            }
        });
        // retcode 0: sent; 1: the receiver has blocked the sender.
        s.route("memcenterlk/chat/send_mess.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Store.User to = st.user(c.get("touser"));
                if (me == null || !me.userId.equals(c.get("fromuser"))) {
                    return fail("9", "please log in");
                }
                if (to == null || !room(me.userId, to.userId).equals(c.get("roomid"))) {
                    return fail("1", "no such room");
                }
                String room = c.get("roomid");
                if (to.blacks.contains(me.userId)) {
                    return ok("data", data("index", c.getInt("index", 0), "addtime", time(System.currentTimeMillis()),
                            "retcode", "1", "retmsg", "this user does not take your messages", "lastindex", lastIndex(st, room)));
                }
                Store.Message m = new Store.Message();
                m.id = String.valueOf(lastIndex(st, room) + 1);
                m.from = me.userId;
                m.to = to.userId;
                m.type = "chat";
                m.text = c.get("mess");
                m.relaCode = room;
                st.chats.add(m);
                return ok("data", data("index", Integer.parseInt(m.id), "addtime", time(m.time), "messid", m.id,
                        "retcode", "0", "retmsg", "ok", "lastindex", Integer.parseInt(m.id)));
            }
        });
        // What waits for the caller in the room, each message handed over once.
        s.route("memcenterlk/chat/get_mess_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                List<Object> list = new ArrayList<>();
                for (Store.Message m : st.chats) {
                    if (m.relaCode.equals(c.get("roomid")) && me.userId.equals(m.to) && !m.read) {
                        m.read = true;
                        list.add(data("roomid", m.relaCode, "index", Integer.parseInt(m.id), "content", m.text,
                                "addtime", time(m.time), "messid", m.id));
                    }
                }
                return ok("total", list.size(), "data", list);
            }
        });
        // The rooms where messages wait for the caller, latest first, with the last of them.
        s.route("memcenterlk/chat/get_room_list.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return fail("9", "please log in");
                }
                Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
                for (int i = st.chats.size() - 1; i >= 0; i--) {
                    Store.Message m = st.chats.get(i);
                    if (!me.userId.equals(m.to) || m.read) {
                        continue;
                    }
                    Map<String, Object> r = rooms.get(m.relaCode);
                    if (r == null) {
                        Store.User from = st.user(m.from);
                        r = data("roomid", m.relaCode, "messnum", 0, "content", m.text, "userid", m.from,
                                "username", from == null ? "" : from.userName, "userimg", from == null ? "" : from.userImg,
                                "lasttime", time(m.time));
                        rooms.put(m.relaCode, r);
                    }
                    r.put("messnum", (Integer) r.get("messnum") + 1);
                }
                return ok("total", rooms.size(), "data", new ArrayList<>(rooms.values()));
            }
        });
        // The caller deletes the chat: what waits in it is dropped.
        s.route("memcenterlk/chat/remove_room.do", c -> {
            synchronized (st) {
                for (Store.Message m : st.chats) {
                    if (m.relaCode.equals(c.get("roomid")) && c.user().equals(m.to)) {
                        m.read = true;
                    }
                }
                return ok();
            }
        });
        // Leaving the chat screen: nothing waits on it here.
        s.route("memcenterlk/chat/close_room.do", c -> st.user(c.user()) == null ? fail("9", "please log in") : ok());
        s.route("v1/mess/tag/list", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                if (me == null) {
                    return bus("9", "please log in");
                }
                // no banners here: the app takes a banner list as holding at least one
                return ok("data", DiaryBookRoutes.busData("0", "ok", "tagList", kinds(st, me)));
            }
        });
        s.route("memcenterlk/message/firstpage.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                return me == null ? fail("9", "please log in") : ok("tag", kinds(st, me));
            }
        });
    }

    /** Each kind of message with the user's unread count and the last one. */
    private static List<Object> kinds(Store st, Store.User me) {
        List<Object> tags = new ArrayList<>();
        for (String[] kind : KINDS) {
            int unread = 0;
            Store.Message last = null;
            for (Store.Message m : st.messagesTo(me.userId, kind[0])) {
                unread += m.read ? 0 : 1;
                last = m;
            }
            tags.add(data("key", kind[0], "value", kind[1], "num", unread,
                    "lastMess", last == null ? "" : last.text, "lastTime", last == null ? 0 : last.time));
        }
        return tags;
    }
}
