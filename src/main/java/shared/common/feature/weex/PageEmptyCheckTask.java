package shared.common.feature.weex;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.weex.WeexActivity;

/**
 * Watches a Weex page from the start of its render: each second that it still shows nothing (no root
 * component) counts as a blank second. After five blank seconds, or when the page goes away while blank, the
 * page is told how long it stayed blank; once it shows something the watch ends.
 */
public class PageEmptyCheckTask {

    static final long INTERVAL_MS = 1000;
    static final int MAX_BLANK_SECONDS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeexActivity page;
    private int blankSeconds;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (page == null) {
                return;
            }
            if (page.getInstance() != null && page.getInstance().getRootComponent() != null) {
                page = null;
                return;
            }
            blankSeconds++;
            if (blankSeconds >= MAX_BLANK_SECONDS) {
                report();
            } else {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void start(WeexActivity page) {
        handler.removeCallbacks(check);
        this.page = page;
        blankSeconds = 0;
        handler.postDelayed(check, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(check);
        if (page != null && blankSeconds > 0) {
            report();
        }
        page = null;
    }

    private void report() {
        WeexActivity blank = page;
        page = null;
        handler.removeCallbacks(check);
        blank.doActionWhenPageIsEmpty(true, blankSeconds);
    }
}
