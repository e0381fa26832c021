/*
 * Backend stand-in (see DiaryServer): campaigns (the "act" web pages of catalog.json's
 * "webPages"): posting one of one's diaries to a campaign, and a campaign's entries, which are
 * the open diaries posted to it, newest first.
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

    /** The campaign page of catalog.json with this id, or null. */
    private static JsonObject campaign(DiaryServer s, String id) {
        JsonObject p = WebRoutes.page(s, id);
        return p != null && "act".equals(p.get("cate").getAsString()) ? p : null;
    }
}
