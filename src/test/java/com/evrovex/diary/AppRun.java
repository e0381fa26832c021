package com.evrovex.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.network.RetrofitHelper;

import com.evrovex.diary.utils.LoginUtils;
import com.evrovex.diary.utils.PrefUtils;
import com.evrovex.diary.utils.SPUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.rx.RxBus;

import diaryserver.DiaryServer;
import diaryserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric the way a person does: starts the backend stand-in once, points
 * the app's backend setting at it, launches activities and follows the ones they start.
 */
public final class AppRun {
    private static DiaryServer server;
    private static Object lastApp;

    private AppRun() {
    }

    /**
     * The backend stand-in for this run, started on first use; the app's setting points at it.
     * Called from @BeforeClass it is in place before Robolectric creates the application.
     */
    public static synchronized DiaryServer backend() throws Exception {
        if (server == null) {
            server = new DiaryServer();
            System.setProperty("diary.api.base", server.start());
        }
        Object app = DiaryApplication.getContext();
        if (app != null) {
            RetrofitHelper.BASE_URL = server.baseUrl();
        }
        if (app != null && app != lastApp) {
            // A new test is a fresh install: Robolectric gives it empty preferences, so the app's
            // cached SharedPreferences from an earlier test go too, and screens of earlier tests
            // must not answer this test's events.
            lastApp = app;
            java.lang.reflect.Field bus = RxBus.class.getDeclaredField("sInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (java.lang.reflect.Field f : PrefUtils.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == SharedPreferences.class) {
                    f.set(null, null);
                }
            }
            // FileProvider keeps the folders it found for an authority in a static map; each test
            // is a new install with folders of its own.
            java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((java.util.Map<?, ?>) folders.get(null)).clear();
            // FileConstants set its picture folders under the storage of the first install in this
            // JVM; a new install has a storage folder of its own, which FileProvider serves.
            String storage = android.os.Environment.getExternalStorageDirectory().getPath();
            FileConstants.DIARY_PIC_SAVEPATH = storage + FileConstants.DIARY_PIC_SAVEPATH.substring(FileConstants.DIARY_PIC_SAVEPATH.indexOf("/Diary/"));
            FileConstants.DIARY_PIC_TEMP_PATH = storage + FileConstants.DIARY_PIC_TEMP_PATH.substring(FileConstants.DIARY_PIC_TEMP_PATH.indexOf("/Diary/"));
            FileConstants.PRINT_DIARY_SAVEPATH = storage + FileConstants.PRINT_DIARY_SAVEPATH.substring(FileConstants.PRINT_DIARY_SAVEPATH.indexOf("/Diary/"));
        }
        return server;
    }

    /**
     * A signed-in user: the account is made in the stand-in (as if registered before) and the app
     * logs in through its own LoginUtils, as the login screen does. Returns the user id.
     */
    public static String signIn(String mobile, String password) throws Exception {
        DiaryServer s = backend();
        synchronized (s.store) {
            if (s.store.byMobile(mobile) == null) {
                Store.User u = new Store.User();
                u.userId = s.store.nextId();
                u.mobile = mobile;
                u.pwd = Utils.md5UserMobilePwd(password);
                u.userName = "user" + mobile.substring(mobile.length() - 4);
                s.store.users.put(u.userId, u);
            }
        }
        new LoginUtils(DiaryApplication.getContext()).login(mobile, password);
        settle();
        return SPUtils.getUserId();
    }

    /**
     * Lets the main looper and the background calls settle: rx io threads post back to it. Then fails
     * the run where a shown list, grid or pager of any window holds items but has no room to show them.
     */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowLooper.idleMainLooper();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View list = unsized(windows.getRootView(name));
            if (list != null) {
                StringBuilder in = new StringBuilder();
                for (Object p = list.getParent(); p instanceof View; p = ((View) p).getParent()) {
                    in.append("\n  in ").append(p);
                }
                throw new AssertionError(name + ": " + list + " holds items but is "
                        + list.getWidth() + "x" + list.getHeight() + " px" + in);
            }
        }
    }

    /** A list that wraps its rows inside a scrolling parent had all the height its rows asked for. */
    private static boolean wrappedInScroll(View v) {
        if (v.getLayoutParams() == null || v.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView) {
                return true;
            }
        }
        return false;
    }

    /** A shown list, grid or pager under v whose adapter holds items and that has no room, or null. */
    private static View unsized(View v) {
        if (v == null || !v.isShown()) {
            return null;
        }
        int items = 0;
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            items = ((RecyclerView) v).getAdapter().getItemCount();
        } else if (v instanceof AbsListView) {
            items = ((AbsListView) v).getCount();
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            items = ((ViewPager) v).getAdapter().getCount();
        }
        if (items > 0 && (v.getWidth() == 0 || v.getHeight() == 0) && !wrappedInScroll(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = unsized(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    /**
     * Starts the activity that from asked for last, as the system would, or returns null. The
     * screens still open below from (oldest first) are the rest of its task: where the intent goes to
     * one of them that is on top, or that FLAG_ACTIVITY_CLEAR_TOP brings to the top, the screens
     * above it finish (a singleTask one always clears its top), and one whose manifest launch mode
     * isn't standard takes the intent in onNewIntent and is returned; a standard one finishes and a
     * new one starts.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from, Activity... below) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        List<Activity> task = new ArrayList<>(Arrays.asList(below));
        task.add(from);
        int mode = from.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
        boolean clearTop = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (int i = task.size() - 1; i >= 0; i--) {
            if (task.get(i).getClass() == cls && (clearTop || i == task.size() - 1)) {
                boolean singleTop = (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
                if (!singleTop && !clearTop) {
                    break;
                }
                for (Activity above : task.subList(i + 1, task.size())) {
                    above.finish();
                }
                if (singleTop) {
                    new Instrumentation().callActivityOnNewIntent(task.get(i), next);
                    settle();
                    return task.get(i);
                }
                task.get(i).finish();
                break;
            }
        }
        return launch(cls, next);
    }

    /** Agrees to the privacy notice over the first-run guide, pages to the guide's end and taps start. */
    public static void finishGuide(Activity guide) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirm);
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle();
        tap(pager, R.id.startBtn);
    }

    /** Taps the first shown view with this id under root (pages of a pager included). */
    public static void tap(View root, int id) {
        View v = find(root, id);
        if (v == null) {
            throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
        }
        v.performClick();
        settle();
    }

    /** A drag up a list, from its lower part; at the end of a list that fits, it asks for more. */
    public static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 100, 400 - step * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
        settle();
    }

    /** A pull down a list from its top, far enough to refresh it. */
    public static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 100, 20 + step * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 420, 0));
        settle();
    }

    /** The stand-in's routes, so that a case can answer one of them its own way for a while. */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, DiaryServer.Handler> routes(DiaryServer server) throws Exception {
        java.lang.reflect.Field routes = DiaryServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return (java.util.Map<String, DiaryServer.Handler>) routes.get(server);
    }

    /** The first shown view with this id under root, or null. */
    public static View find(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows this text; fails the run where no row does. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Every visible text on screen, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity a, File file) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
