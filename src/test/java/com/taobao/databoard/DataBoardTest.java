/*
 * Drives the data board through its singleton manager under Robolectric. setUp gives the manager a
 * sign-in session and an auth callback, and tearDown hides the spot and closes the board, since
 * the same instance carries over between tests. Screens are built with Robolectric activity
 * controllers. The manager's lifecycle callbacks lay the board over a resumed screen, and closing
 * or broadcasts take effect only after the main looper is idled. Work the board starts off the
 * main thread is awaited with waitFor, and the tests then check urls, intents, extras and error
 * toasts.
 */
package com.taobao.databoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.databoard.activity.PageInfoActivityNew;
import com.taobao.databoard.activity.TempActivity;
import com.taobao.databoard.auth.NoPermissionActivity;
import com.taobao.databoard.data.DefaultDataProvideUData;
import com.taobao.databoard.utils.SpmTextUtils;
import com.taobao.databoard.views.SmartSpotButton;
import com.taobao.databoard.session.BroadCastUtil;
import com.taobao.databoard.session.SessionCallback;
import com.taobao.databoard.session.SessionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The data board: the overlay DataBoardManager lays over each resumed screen, and its screens
 * (the blank TempActivity, the permission request page, the page data screen), and the spot button's
 * open/close broadcast. No server answers here,
 * so the board's provider (DefaultDataProvideUData) gets no figures.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBoardTest {

    private Application app;
    /**
     * getInstance hands back the same object in every test, so anything a test leaves set on it
     * stays unless tearDown clears it.
     */
    private DataBoardManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's sign-in session, as the app hands it in (only the first init counts).
        SessionUtil.init(new SessionCallback() {
            public String getUid() { return "employee-7"; }
            public String getAccessToken() { return "access-7"; }
            public void startLoginActivity(Context context) { }
            public void logout() { }
            public void refreshToken(boolean flag) { }
        });
        manager = DataBoardManager.getInstance();
        // init and setAuth run again before each test on the shared manager, replacing the
        // previous test's auth callback.
        manager.init(app);
        manager.setAuth(new IDataBoardAuthCallback() {
            public String getToken() { return "token-9"; }
            public String getWaterMarkInfo() { return "employee-7"; }
            // checkAuth never calls back, so the board is never granted through this callback. The
            // spot button test swaps in one that succeeds.
            public void checkAuth(Context context, IDataboardAuthResultCallback resultCallback) { }
        });
    }

    @After
    public void tearDown() {
        // Hides the spot and closes the board so the next test does not start with an open board
        // on the shared manager.
        manager.hideSport();
        manager.close();
    }

    @Test
    public void tempActivityStartedFromTheBoardOpensAndClosesItself() {
        // Started from the application context rather than an activity, the launch needs
        // FLAG_ACTIVITY_NEW_TASK, which the assertions check.
        TempActivity.startTempActivity(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TempActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Only create runs. The activity is expected to finish itself during onCreate, which
        // isFinishing shows.
        TempActivity activity = Robolectric.buildActivity(TempActivity.class, started).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boardLaysItsFilterOverTheResumedScreenAndLeavesOnClose() {
        Activity screen = screenUnderTheBoard();

        DataBoard board = manager.getDataBoard();
        assertNotNull(board);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // Identity check: the board is added directly to the screen's decor view, above its
        // content.
        assertTrue(board.getParent() == decor);
        assertEquals(app.getString(R.string.db_all_platform),
                ((TextView) board.findViewById(R.id.db_platform)).getText().toString());
        assertEquals(app.getString(R.string.db_show_type_point),
                ((TextView) board.findViewById(R.id.db_type_show_index)).getText().toString());
        // The screen's page spm ("a1.b2") is what the board asks figures for.
        manager.restartDataBoard();
        // The tag "a1.b2.c3" gives spmA "a1" and spmB "b2". The third part plays no role in the
        // page spm checked here.
        assertEquals("a1", board.getFilter().getCurrentPageSpm().spmA);
        assertEquals("b2", board.getFilter().getCurrentPageSpm().spmB);

        manager.closeDataBoard();
        // Removing the board is posted to the main looper, so the looper is idled before the state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isDataBoardActing());
        assertTrue(board.getParent() == null);
        assertNull(manager.getDataBoard());
    }

    @Test
    public void noPermissionPageAsksForThePageAndClosesWithTheBoard() {
        // Set directly so the page sees an acting board, as it would when opened while the board
        // is open; closing the board later is what finishes it.
        manager.mIsDataBoardActing = true;
        // As DefaultDataProvideUData.showNoPermission starts it.
        Intent intent = new Intent(app, NoPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PER_PARAM names the page the permission is asked for. It is passed on as the name
        // parameter of the loaded url.
        intent.putExtra("PER_PARAM", "appview_pageview_a1.b2");
        NoPermissionActivity activity = Robolectric.buildActivity(NoPermissionActivity.class, intent).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.webview);

        // The SSO ticket is fetched off the main thread; with no server it stays null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        // The url carries the PER_PARAM value as name and the auth callback's token-9 as token.
        // The ticket appears as the text null, because no ticket was fetched.
        assertEquals("https://acl.company.example/mobile/apply/applyPermission.htm"
                        + "?name=appview_pageview_a1.b2&token=token-9&SSO_TICKET=null",
                shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        manager.closeDataBoard();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the board finishes this page as well, once the main looper has run.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewClientIsTheAllPlatformsEntryElseTheOneWithoutAPlatformMark() {
        HashMap<String, String> withAll = new HashMap<String, String>();
        withAll.put("全部平台", "taobao");
        withAll.put("Android", "taobao^APP_KEY_ANDROID%40android");
        manager.setLocalPlatformMap(withAll);
        // With the all-platforms key present, its value is taken as it is, even though other
        // entries exist.
        assertEquals("taobao", manager.getViewClient());

        HashMap<String, String> withoutAll = new HashMap<String, String>();
        withoutAll.put("Android", "shop^APP_KEY_ANDROID%40android");
        withoutAll.put("H5", "shop-h5");
        withoutAll.put("IOS", "shop^APP_KEY_IOS%40iphoneos");
        manager.setLocalPlatformMap(withoutAll);
        // Without that key, the one value without a '^' mark is taken: shop-h5. Both other values
        // carry a mark.
        assertEquals("shop-h5", manager.getViewClient());

        // Every entry marked: the format is wrong and the view client stays as it was.
        HashMap<String, String> allMarked = new HashMap<String, String>();
        allMarked.put("Android", "x^a");
        manager.setLocalPlatformMap(allMarked);
        // Still shop-h5 from the previous map, because the manager keeps its last view client when
        // no entry fits.
        assertEquals("shop-h5", manager.getViewClient());
    }

    @Test
    public void rateFigureShowsItsFractionAsAPercentWithOneDecimal() {
        // 0.1234 × 100 = 12.34, shown with one decimal as 12.3 and followed by a percent sign.
        assertEquals("12.3%", SpmTextUtils.getText(app, "0.1234", "98"));
    }

    @Test
    public void spotButtonOpensAndClosesTheBoardThroughTheBoardsBroadcast() {
        // A host whose sign-in grants the board at once; no udata script is fetched.
        manager.setAuth(new IDataBoardAuthCallback() {
            public String getToken() { return "token-9"; }
            public String getWaterMarkInfo() { return "employee-7"; }
            public void checkAuth(Context context, IDataboardAuthResultCallback resultCallback) {
                // Calls onSuccess at once, so opening continues without waiting for a real
                // sign-in.
                resultCallback.onSuccess();
            }
        });
        manager.disableH5Refresh();
        // The broadcast util must be initialised for the spot button's open and close broadcasts
        // to reach the manager. The finally block removes it so it does not stay registered for
        // later tests.
        BroadCastUtil.getInstance().init(app);
        try {
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            // A spot button on a plain screen; the board is not opened beforehand, so the first
            // tap is what opens it.
            SmartSpotButton spot = new SmartSpotButton(screen);

            tapPopupCentre(spot);
            assertTrue(manager.isDataBoardActing());
            // Opening the board from the spot also starts TempActivity from the application.
            assertEquals(TempActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // The popup now offers "close" in the same place.
            tapPopupCentre(spot);
            assertFalse(manager.isDataBoardActing());
        } finally {
            BroadCastUtil.getInstance().remove();
        }
    }

    /**
     * Clicks the spot, takes the popup it has just shown and clicks its centre image. The main
     * looper is then idled, so the resulting broadcast is handled before the caller asserts.
     */
    private static void tapPopupCentre(SmartSpotButton spot) {
        spot.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.img_spot_dialog_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageButtonOpensThePageDataScreenWhichToastsWithNoServer() {
        Activity screen = screenUnderTheBoard();
        manager.restartDataBoard();

        // Clicking the board's page entry starts the page data screen from the screen under the
        // board, so the started intent is read from that screen's shadow.
        manager.getDataBoard().findViewById(R.id.db_pageIndexLL).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PageInfoActivityNew.class.getName(), started.getComponent().getClassName());
        // The pagespm extra is "w-" followed by the screen's spmA.spmB, here a1.b2.
        assertEquals("w-a1.b2", started.getStringExtra("pagespm"));

        PageInfoActivityNew info = Robolectric.buildActivity(PageInfoActivityNew.class, started).setup().get();
        // setup runs the page through resume, after which its title has been set to the page data
        // string.
        assertEquals(app.getString(R.string.db_page_data), info.getTitle().toString());
        // The page list is asked off the main thread; with no server the page says so and stays.
        final String error = app.getString(R.string.db_network_requset_data_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(error);
            }
        });
        assertTrue(ShadowToast.showedToast(error));
        // The page stays open after the error instead of finishing.
        assertFalse(info.isFinishing());
    }

    /** The board, open with the default provider, over a resumed screen whose view is tagged "a1.b2.c3". */
    private Activity screenUnderTheBoard() {
        // The provider, lifecycle callbacks and open all come before the screen is created, so the
        // manager's callbacks see this screen resume with the board already open.
        manager.setDataProvide(new DefaultDataProvideUData(app, "12345"));
        manager.registerActivityLifeCycleCallback(app);
        manager.open();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity screen = controller.get();
        TextView page = new TextView(screen);
        page.setText("page");
        // The page spm is read from the tag stored under db_ut_spm on the content view.
        page.setTag(R.id.db_ut_spm, "a1.b2.c3");
        screen.setContentView(page);
        // Resuming is what leads the manager to lay the board over this screen. The looper is then
        // idled for any work that step posted.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main looper until the condition holds (background work posts back to it), 40 s at most. */
    private static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 2000 checks, 20 ms apart. The condition is tested before each sleep, so one
            // that already holds returns at once. If it never holds, the method simply returns and
            // the caller's own assertion fails.
            for (int i = 0; i < 2000 && !condition.call(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // Any exception from the condition, or an interrupted sleep, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
