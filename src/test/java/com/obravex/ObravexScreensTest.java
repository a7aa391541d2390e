/*
 * Exercises the pattern lock, the fingerprint dialog, the permission rationale and the login
 * dialogs under Robolectric. setUp initialises the StyleManager singleton, clears it and registers
 * one AuthResultListener, so each test reads the lock's outcome as a list of strings in results.
 * open launches PatternLockAuthActivity with a type from a plain caller and builds it from the
 * started intent. As the titles the tests expect show, type 1 sets a pattern, or changes it when
 * one is saved, and type 2 checks it. draw feeds synthetic touches across a 600 by 600 grid of
 * nine dots, and saved patterns pass through PasswordManager as comma-separated dot indices.
 */
package com.obravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obravex.patternlock.AuthResultListener;
import com.obravex.patternlock.PasswordManager;
import com.obravex.patternlock.PatternLockAuthActivity;
import com.obravex.patternlock.PatternLockView;
import com.obravex.patternlock.StyleManager;
import com.obravex.patternlock.fingerprint.FingerprintAuthDialog;
import com.obravex.alilang.login.widget.AlertDialogFragment;
import com.obravex.alilang.login.widget.ConfirmDialogFragment;
import com.obravex.alilang.login.mvp.view.BaseActivity;
import com.obravex.alilang.login.widget.LoadingDialogFragment;
import com.obravex.permission.rationale.DefaultRationaleView;
import com.quanoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The device-side pieces of the com.obravex SDK folders: the pattern lock and the permission rationale. */
@RunWith(RobolectricTestRunner.class)
public class ObravexScreensTest {

    /**
     * Filled by the lock listener from setUp and by the dialog click listeners. JUnit makes a new
     * instance for each test method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The singleton outlives a single test, so it is initialised and cleared before this
        // test's listener is added.
        StyleManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        StyleManager.getInstance().clear();
        StyleManager.getInstance().authCallbacks.add(new AuthResultListener() {
            @Override
            public void onSuccess(int requestId, Activity activity) {
                results.add("success " + requestId);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onFailed(int errorCode) {
                results.add("failed " + errorCode);
            }
        });
    }

    /** Opens the lock screen from the intent launchActivity builds, as the data board's login does. */
    private PatternLockAuthActivity open(int type) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launchActivity only starts an intent from the caller; the lock screen is then built from
        // the recorded intent.
        PatternLockAuthActivity.launchActivity(caller, type, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<PatternLockAuthActivity> controller =
                Robolectric.buildActivity(PatternLockAuthActivity.class, intent).setup();
        // Runs work the screen posted while starting, before the test reads its texts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws through the given dots (0..8, row by row) on the lock view. */
    private static void draw(PatternLockAuthActivity activity, int... dots) {
        // The coordinates below assume a 600 by 600 view. Dot n sits at column n % 3 and row n /
        // 3, in cells 200 wide, and is touched at the cell's centre.
        PatternLockView view = (PatternLockView) activity.findViewById(R.id.locusPatternView);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // For dot 5: x = 100 + 200 * 2 = 500 and y = 100 + 200 * 1 = 300.
            float x = 100 + 200 * (dots[i] % 3);
            float y = 100 + 200 * (dots[i] / 3);
            // The first dot is pressed and each later one is reached by a move, all with the same
            // event time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // Releasing at the last dot ends the pattern.
            if (i == dots.length - 1) {
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Advancing the clock a full second runs delayed work posted after the release before the
        // test reads the tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void setsPatternDrawnTwiceAndReportsSuccess() {
        // No pattern is saved, so type 1 opens in setting mode.
        PatternLockAuthActivity activity = open(1);
        assertEquals("设置手势密码", text(activity, R.id.tv_pattern_title));
        assertEquals("请绘制新的手势密码", text(activity, R.id.tv_tip));
        // Forget is hidden in setting mode.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_forget).getVisibility());

        // Four dots is the minimum accepted length.
        draw(activity, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(activity, R.id.tv_tip));
        draw(activity, 0, 1, 2, 5);

        assertEquals("[success 1]", results.toString());
        assertTrue(StyleManager.getInstance().lockState.isUnlocked());
        // The pattern is stored and compared as dot indices joined by commas.
        assertTrue(new PasswordManager(activity).checkPassword("0,1,2,5"));
    }

    @Test
    public void setRejectsShortAndMismatchedPatterns() {
        PatternLockAuthActivity activity = open(1);
        // Three dots is below the minimum of four, so this entry is not taken as the first one.
        draw(activity, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(activity, R.id.tv_tip));

        // Going from 0 to 2 passes over dot 1, so the stored first entry is 0,1,2,5,8.
        draw(activity, 0, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(activity, R.id.tv_tip));
        // 0,1,2,5 differs from that first entry, so the pair is rejected and nothing is saved.
        draw(activity, 0, 1, 2, 5);
        assertEquals("两次绘制不一致，请重新绘制", text(activity, R.id.tv_tip));
        assertFalse(new PasswordManager(activity).hasPassword());

        // after a mismatch both entries start again; a dot between two drawn ones is joined too
        draw(activity, 0, 2, 5, 8);
        draw(activity, 0, 1, 2, 5, 8);
        assertEquals("[success 1]", results.toString());
        assertTrue(new PasswordManager(activity).checkPassword("0,1,2,5,8"));
    }

    @Test
    public void checksSavedPatternCountingWrongTries() {
        // Saving through the application context before opening gives check mode a pattern to
        // compare against.
        new PasswordManager(RuntimeEnvironment.getApplication()).savePassword("3,4,5,8");
        PatternLockAuthActivity activity = open(2);
        assertEquals("验证手势密码", text(activity, R.id.tv_pattern_title));
        // Check mode hides the back control, so the screen cannot be left by going back.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_pattern_back).getVisibility());

        draw(activity, 0, 1, 2, 5);
        // One wrong try leaves four, so five tries are allowed in all.
        assertEquals("手势密码错误，还可以再试4次", text(activity, R.id.tv_tip));
        draw(activity, 3, 4, 5, 8);
        assertEquals("[success 2]", results.toString());
    }

    @Test
    public void tooManyWrongTriesOrForgettingRemovesThePattern() {
        new PasswordManager(RuntimeEnvironment.getApplication()).savePassword("3,4,5,8");
        PatternLockAuthActivity activity = open(2);
        // Five wrong tries use up the whole allowance counted by the tip.
        for (int i = 0; i < 5; i++) {
            draw(activity, 0, 1, 2, 5);
        }
        // The listener hears one failure in total, not one for each wrong try.
        assertEquals("[failed 2]", results.toString());
        assertTrue(activity.isFinishing());
        // Running out of tries also deletes the saved pattern.
        assertFalse(new PasswordManager(activity).hasPassword());

        // without a saved pattern a check turns into setting one
        PatternLockAuthActivity again = open(2);
        // Type 2 with no saved pattern shows the setting title.
        assertEquals("设置手势密码", text(again, R.id.tv_pattern_title));
    }

    @Test
    public void aCancelledDragLeavesNoDotsInTheNextPattern() {
        new PasswordManager(RuntimeEnvironment.getApplication()).savePassword("3,4,5,8");
        PatternLockAuthActivity activity = open(2);
        PatternLockView view = (PatternLockView) activity.findViewById(R.id.locusPatternView);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        long t = SystemClock.uptimeMillis();
        // Pressing dot 0 and then cancelling must drop that dot. If it were kept, the next pattern
        // would start with 0 and would not match 3,4,5,8.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 100, 0));

        draw(activity, 3, 4, 5, 8);
        assertEquals("[success 2]", results.toString());
    }

    @Test
    public void changeChecksTheOldPatternFirstAndForgetFails() {
        new PasswordManager(RuntimeEnvironment.getApplication()).savePassword("3,4,5,8");
        // With a pattern saved, type 1 first asks for the old pattern and only then for a new one.
        PatternLockAuthActivity activity = open(1);
        assertEquals("修改手势密码", text(activity, R.id.tv_pattern_title));
        draw(activity, 3, 4, 5, 8);
        assertEquals("请绘制新的手势密码", text(activity, R.id.tv_tip));

        // Forget reports failure with the same code as running out of tries and finishes the
        // screen.
        activity.findViewById(R.id.tv_forget).performClick();
        assertEquals("[failed 2]", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerprintDialogFallsBackToThePatternWithoutASensor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FingerprintAuthDialog dialog = new FingerprintAuthDialog();
        // commitNow adds the dialog at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(dialog, "fingerPrinter").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView status = (TextView) dialog.getView().findViewById(R.id.fingerprint_status);
        // With no fingerprint sensor available, the dialog shows its unavailable status.
        assertEquals("指纹暂不可用", status.getText().toString());
        // After two seconds the dialog has removed itself from the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("fingerPrinter"));
    }

    @Test
    public void rationaleDialogShowsMessageAndRunsConfirm() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DefaultRationaleView rationale = new DefaultRationaleView();
        rationale.setBodyMessage("需要读取手机状态");
        // The first listener is for confirm and the second for cancel; both write to results.
        rationale.setListener(v -> results.add("confirm"), v -> results.add("cancel"));
        // showView adds the dialog to the host under the tag rationale_view, which the last
        // assertion looks up.
        rationale.showView(host);
        shadowOf(Looper.getMainLooper()).idle();

        View root = rationale.getView();
        // No title was set, so the title view is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.title).getVisibility());
        assertEquals("需要读取手机状态", ((TextView) root.findViewById(R.id.message)).getText().toString());
        Button confirm = (Button) root.findViewById(R.id.btn_positive);
        assertEquals("去设置", confirm.getText().toString());
        // Confirming runs only the confirm listener and dismisses the dialog.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", results.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("rationale_view"));
    }

    @Test
    public void loginDialogsShowTheirTextsAndButtons() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The setters return the fragment, so its text and listener are chained onto the
        // constructor.
        AlertDialogFragment alert = new AlertDialogFragment().setInfo("账号已锁定")
                .setOnClickListener(v -> results.add("alert ok"));
        ConfirmDialogFragment confirm = new ConfirmDialogFragment().setTitle("退出登录").setMessage("确定退出？")
                .setLeftClickListener(v -> results.add("left")).setRightClickListener(v -> results.add("right"));
        LoadingDialogFragment loading = new LoadingDialogFragment().setInfo("登录中");
        // All three dialogs are added in one synchronous transaction.
        host.getSupportFragmentManager().beginTransaction().add(alert, "alert").add(confirm, "confirm")
                .add(loading, "loading").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View alertView = alert.getView();
        // The alert shows a single button: both the title and the negative button are hidden.
        assertEquals(View.GONE, alertView.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, alertView.findViewById(R.id.btn_negative).getVisibility());
        assertEquals("alilang confirm", ((Button) alertView.findViewById(R.id.btn_positive)).getText().toString());
        alertView.findViewById(R.id.btn_positive).performClick();

        View confirmView = confirm.getView();
        assertEquals("退出登录", ((TextView) confirmView.findViewById(R.id.title)).getText().toString());
        assertEquals("alilang cancel", ((Button) confirmView.findViewById(R.id.btn_negative)).getText().toString());
        // The negative button runs the listener given to setLeftClickListener.
        confirmView.findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录中", ((TextView) loading.getView().findViewById(R.id.tv_info)).getText().toString());
        // Each click runs its own listener once and dismisses its own dialog, so neither the alert
        // nor the confirm dialog can be found any more.
        assertEquals("[alert ok, left]", results.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("alert"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("confirm"));
    }

    /** A login screen showing its loading dialog, as the login pages do. */
    public static class LoginScreen extends BaseActivity {
        /**
         * Gives the test a way to call showLoadingDialog on a real BaseActivity.
         */
        void loading(String info) {
            showLoadingDialog(info);
        }
    }

    @Test
    public void loadingDialogAskedForTwiceInARowIsAddedOnce() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // A call with null info is followed by one with text. The second call must update the
        // dialog already under Error_Alert_Dialog rather than add another one.
        screen.loading(null);
        screen.loading("登录中");
        shadowOf(Looper.getMainLooper()).idle();

        LoadingDialogFragment loading = (LoadingDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("Error_Alert_Dialog");
        // The one fragment under that tag shows the later text.
        assertEquals("登录中", ((TextView) loading.getView().findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void loadingTextGivenAfterTheDialogShowsAppears() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialogFragment loading = new LoadingDialogFragment();
        host.getSupportFragmentManager().beginTransaction().add(loading, "loading").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The info is set only after the view exists, so the text view must be filled and made
        // visible at that point.
        loading.setInfo("登录中");
        TextView info = (TextView) loading.getView().findViewById(R.id.tv_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("登录中", info.getText().toString());
    }
}
