package com.evrovex.diary.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.network.entity.MessNumEntity;
import com.evrovex.diary.network.newentity.ThemeIconEntity;
import com.evrovex.diary.utils.JSONUtils;

import diaryserver.DiaryServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The two helpers, pointed by their one setting at the backend stand-in, reach it with every kind
 * of endpoint: the newer ones under diary/, and the ones written with a full URL of the real
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperStandInTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void fullUrlEndpointReachesTheStandIn() throws Exception {
        DiaryServer server = AppRun.backend();
        MessNumEntity entity = RetrofitHelper.getUserApi().getMsgNum("u1", "diary").toBlocking().first();
        assertEquals("0", entity.getReCode());
        assertEquals(0, entity.getData().getMessNum());
        assertTrue(server.calls().contains("memcenterlk/message/mess_num.do"));
    }

    @Test
    public void newerServiceSendsItsJsonBodyUnderDiary() throws Exception {
        DiaryServer server = AppRun.backend();
        ThemeIconEntity entity = RetrofitHelperNew.getHomeApi()
                .getThemeIcon(JSONUtils.getEncryptRequestBody(new HashMap<>())).toBlocking().first();
        assertEquals("0", entity.getBusCode());
        assertNotNull(entity.getTabbar());
        assertTrue(server.calls().contains("diary/theme/icon"));
    }
}
