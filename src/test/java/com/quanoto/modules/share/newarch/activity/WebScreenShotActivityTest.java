/*
 * Robolectric tests of the screenshot sheet, which shows a captured page image above a row of
 * share options. intentFor writes the platform options into the shared share bridge and puts the
 * screenshot path into the launch intent. open builds the sheet and lays out its option row so
 * that item views exist for clicking. The row always puts a save option ahead of the platforms,
 * and it shows nothing when no platform is set. The tests cover saving, which toasts, asks the
 * media scanner to index the file and closes the sheet; sharing without the app installed;
 * closing; and how the image is scaled to fit its view.
 */
package com.quanoto.modules.share.newarch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page-screenshot sheet that the "save long image" share opens with the captured file's path. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenShotActivityTest {

    /**
     * Writes a blank PNG of the given size. Every call reuses the same cache file name, so the
     * latest call replaces the previous image.
     */
    private static File screenshot(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent intentFor(File shot, ShareChannelBridge.ShareBaseOption... platforms) {
        // Start-up initialisation runs before the bridge and the screen are used.
        AppInitializer.init();
        // the platform options the app hands the share bridge at start (the bridge outlives a test)
        ShareChannelBridge.Companion.getInstance().setOptions(new ArrayList<>(Arrays.asList(platforms)));
        // SaveLongImageShareChannel routes here with the captured file in "web_screen_shot_path"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebScreenShotActivity.class);
        // Only the path goes into the extra; the sheet decodes the file itself.
        intent.putExtra("web_screen_shot_path", shot.getPath());
        return intent;
    }

    /**
     * setup() runs the whole start lifecycle, but the RecyclerView still has no item views until
     * it is measured and laid out.
     */
    private static WebScreenShotActivity open(File shot, ShareChannelBridge.ShareBaseOption... platforms) {
        WebScreenShotActivity sheet = Robolectric.buildActivity(WebScreenShotActivity.class, intentFor(shot, platforms))
                .setup().get();
        RecyclerView row = sheet.findViewById(R.id.option_container);
        // A fixed 1080×400 exact size lets the adapter bind its items, so getChildAt can return
        // them afterwards.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);
        return sheet;
    }

    private static ShareChannelBridge.ShareBaseOption wechat() {
        // Target 2 and the "weixin_appmessage" key make this the WeChat friend platform. Its icon
        // is 0 and its last argument is null.
        return new ShareChannelBridge.ShareBaseOption(2, "微信好友", 0, "weixin_appmessage", null);
    }

    /**
     * The child index matches the adapter position only because the row has just been laid out and
     * has not been scrolled.
     */
    private static View option(WebScreenShotActivity sheet, int position) {
        return ((RecyclerView) sheet.findViewById(R.id.option_container)).getChildAt(position);
    }

    private static String optionTitle(WebScreenShotActivity sheet, int position) {
        // the option item's title view, by the id the option holder reads it with
        return ((TextView) option(sheet, position).findViewById(2131300908)).getText().toString();
    }

    @Test
    public void showsTheScreenshotWithSaveBeforeThePlatforms() throws Exception {
        WebScreenShotActivity sheet = open(screenshot(40, 20), wechat());

        ImageView image = sheet.findViewById(R.id.share_screen_shot_img);
        // A width of 40 shows that the image view is showing the bitmap decoded from the file
        // written above.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // One platform gives two items, because the save option is added in front of it.
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.option_container)).getAdapter().getItemCount());
        // The first item's title is the sheet's own string resource, the save option, and not a
        // platform title.
        assertEquals(sheet.getString(2131821037), optionTitle(sheet, 0));
        assertEquals("微信好友", optionTitle(sheet, 1));
    }

    @Test
    public void savingShowsAToastScansTheFileAndCloses() throws Exception {
        File shot = screenshot(40, 20);
        WebScreenShotActivity sheet = open(shot, wechat());

        option(sheet, 0).performClick();
        // Saving finishes through posted work, so the looper is drained before the toast and
        // broadcasts are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(sheet.getString(2131821734), ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        // The sheet asks the media scanner to index the saved file by broadcasting the file's URI.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(shot), scan.getData());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sharingToWeChatWithoutTheAppSaysSoAndCloses() throws Exception {
        WebScreenShotActivity sheet = open(screenshot(40, 20), wechat());

        // Position 1 is the WeChat option. With no WeChat app on the test device the sheet shows
        // the not-installed toast and still closes.
        option(sheet, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("抱歉，您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void closeIconCloses() throws Exception {
        WebScreenShotActivity sheet = open(screenshot(40, 20), wechat());
        sheet.findViewById(R.id.close_icon).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void withoutPlatformsThereIsNoSaveOptionEither() throws Exception {
        WebScreenShotActivity sheet = open(screenshot(40, 20));
        // With an empty platform list the save option is not added either, so the row has no items
        // at all.
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.option_container)).getAdapter().getItemCount());
    }

    @Test
    public void aScreenshotLargerThanTheViewIsScaledAlongTheAxisThatOverflowsMore() throws Exception {
        // only created, so the sizing waits for the first draw below
        WebScreenShotActivity sheet = Robolectric.buildActivity(WebScreenShotActivity.class,
                intentFor(screenshot(400, 200), wechat())).create().get();
        // This test only calls create(), so no layout or draw has happened yet and the sizing code
        // has not run.
        ImageView image = sheet.findViewById(R.id.share_screen_shot_img);

        // in a 100x100 view, 400x200 overflows width by 300 and height by 100: width fits, height keeps the ratio
        image.layout(0, 0, 100, 100);
        // Firing the pre-draw listener by hand runs the sizing against the 100×100 bounds just
        // set.
        image.getViewTreeObserver().dispatchOnPreDraw();

        // The width overflows more, by 300 against 100, so the scale is 100/400 = 0.25. The width
        // becomes 100 and the height becomes 200 × 0.25 = 50.
        assertEquals(100, image.getLayoutParams().width);
        assertEquals(50, image.getLayoutParams().height);
    }
}
