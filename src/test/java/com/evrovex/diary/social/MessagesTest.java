package com.evrovex.diary.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrovex.diary.AppRun;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.MessageListActivity;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comment messages a writer gets when others comment on the writer's diaries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagesTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void aCommentOnMyDiaryShowsInMyCommentMessages() throws Exception {
        // a reader comments through the diary page of a writer
        String me = AppRun.signIn("13800000041", "secret41");
        Store.Diary d = DiaryPageTest.diaryOf("13800000041", "Garden diary");
        AppRun.signIn("13900000042", "secret42");
        DiaryPageTest.comment(DiaryPageTest.openFromFeed(d.id), "Such roses");

        // the writer opens the comment messages as the notification list does
        AppRun.signIn("13800000041", "secret41");
        DiaryServer s = AppRun.backend();
        assertEquals(1, s.store.unread(me));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class);
        intent.putExtra("type", "reply");
        intent.putExtra("title", "Comments");
        intent.putExtra("num", "1");
        MessageListActivity list = AppRun.launch(MessageListActivity.class, intent);
        List<String> shown = AppRun.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Such roses")));
        assertTrue(shown.contains("user0042"));
        // leaving the list marks its messages read
        AppRun.tap(list.getWindow().getDecorView(), R.id.back);
        assertEquals(0, s.store.unread(me));
    }
}
