/*
 * Backend stand-in (see DiaryServer): campaigns (the "act" web pages of catalog.json's
 * "webPages"): their lists (and the "video" lessons), posting one of one's diaries to a campaign,
 * and a campaign's entries, which are the open diaries posted to it, newest first.
 */
package diaryserver;

import static diaryserver.DiaryServer.fail;
import static diaryserver.DiaryServer.ok;
import static diaryserver.DiaryServer.page;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CampaignRoutes {
    private CampaignRoutes() {
    }

    static void register(DiaryServer s) {
        Store st = s.store;
        s.route("diary-web/diary/get_camp_list.do", c -> ok("data", page(camps(s), c)));
        // the video lessons (catalog web pages of cate "video")
        s.route("diary-web/diary/get_video_list.do", c -> ok("data", page(pages(s, "video"), c)));
        // the campaigns as the newer service lists them
        s.route("diary/act/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> camp : page(camps(s), c)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("campId", camp.get("id"));
                m.put("cate", camp.get("cate"));
                m.put("showType", camp.get("showtype"));
                m.put("title", camp.get("title"));
                m.put("html", camp.get("html"));
                m.put("comType", camp.get("comtype"));
                m.put("webType", camp.get("webtype"));
                m.put("relaCode", camp.get("id"));
                m.put("img", camp.get("pic"));
                m.put("clickNum", camp.get("clicknum"));
                m.put("prizeNum", 0);
                m.put("finished", false);
                list.add(m);
            }
            return ok("data", DiaryBookRoutes.busData("0", "ok", "activityList", list));
        });
        s.route("diary-web/diary/edit_diary_campaignid.do", c -> {
            synchronized (st) {
                Store.User me = st.user(c.user());
                Store.Diary d = st.diaries.get(c.get("diaryid"));
                if (me == null) {
                    return fail("9", "please log in");
                }
                if (campaign(s, c.get("campaignid")) == null) {
                    return fail("1", "no such campaign");
                }
                if (d == null || !d.userId.equals(me.userId)) {
                    return fail("2", "not your diary");
                }
                if (d.campaign.equals(c.get("campaignid"))) {
                    return fail("3", "already in this campaign");
                }
                d.campaign = c.get("campaignid");
                return ok("total", 1);
            }
        });
        s.route("diary-web/diary/get_campaign_diary_list.do", c -> {
            synchronized (st) {
                if (campaign(s, c.get("campaignid")) == null) {
                    return fail("1", "no such campaign");
                }
                Store.User me = st.user(c.user());
                List<Store.Diary> entries = new ArrayList<>();
                for (Store.Diary d : st.diaries.values()) {
                    if (d.open && d.campaign.equals(c.get("campaignid"))) {
                        entries.add(0, d);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Store.Diary d : page(entries, c)) {
                    Store.User author = st.user(d.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("diaryId", d.id);
                    m.put("isPublic", "1");
                    m.put("isPublish", "1");
                    m.put("renderimg", d.img);
                    m.put("showDate", new SimpleDateFormat("yyyy-MM-dd").format(d.time));
                    m.put("title", d.title);
                    m.put("brief", d.brief);
                    m.put("showcate", d.showCate);
                    m.put("userId", d.userId);
                    m.put("userName", author == null ? "" : author.userName);
                    m.put("userImage", author == null ? "" : author.userImg);
                    m.put("vip", author != null && author.vip);
                    m.put("zan", d.likes.size());
                    m.put("iszan", me != null && d.likes.contains(me.userId));
                    m.put("page_width", d.width);
                    m.put("page_height", d.height);
                    m.put("totalHeight", d.width == 0 ? 1.0 : (double) d.height / d.width);
                    list.add(m);
                }
                return ok("data", list);
            }
        });
    }

    /** The campaigns as the home bubble and the guides' campaign list give them, in catalog order. */
    static List<Map<String, Object>> camps(DiaryServer s) {
        return pages(s, "act");
    }

    /** The web pages of one cate as list entries that open them (H5, with comments as comtype says). */
    private static List<Map<String, Object>> pages(DiaryServer s, String cate) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : s.catList("webPages")) {
            if (!cate.equals(p.get("cate").getAsString())) {
                continue;
            }
            String id = p.get("id").getAsString();
            // the lists show this as the number taking part: the open diaries posted to it
            int entries = 0;
            synchronized (s.store) {
                for (Store.Diary d : s.store.openDiaries(null)) {
                    entries += id.equals(d.campaign) ? 1 : 0;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("cate", cate);
            m.put("showtype", "H5");
            m.put("webtype", "0");
            m.put("comtype", p.get("comtype").getAsString());
            m.put("title", p.get("title").getAsString());
            m.put("tips", p.get("title").getAsString());
            m.put("html", p.get("html").getAsString());
            m.put("pic", s.img(id));
            m.put("h5Type", p.get("h5Type").getAsString());
            m.put("usertype", "");
            m.put("path", "");
            m.put("diaryid", "");
            m.put("fullScreen", 0);
            m.put("clicknum", entries);
            m.put("isfinish", 0);
            list.add(m);
        }
        return list;
    }

    /** Whether the user has posted a diary to this campaign. */
    static boolean joined(Store st, Store.User u, String campaign) {
        synchronized (st) {
            for (Store.Diary d : u == null ? new ArrayList<Store.Diary>() : st.diariesOf(u.userId)) {
                if (campaign.equals(d.campaign)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The campaign page of catalog.json with this id, or null. */
    private static JsonObject campaign(DiaryServer s, String id) {
        JsonObject p = WebRoutes.page(s, id);
        return p != null && "act".equals(p.get("cate").getAsString()) ? p : null;
    }
}
