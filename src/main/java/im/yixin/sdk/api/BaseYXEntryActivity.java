/*
 * This activity passes its launch intent, and each later intent delivered to it, to the API object
 * a subclass returns from getIYXAPI, with itself as the handler. Because onCreate and onNewIntent
 * are final, subclasses cannot override this routing.
 */
package im.yixin.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Base activity that hands incoming intents to the API returned by {@link #getIYXAPI()}.
 */
public abstract class BaseYXEntryActivity extends Activity implements e {

    static {
        ReportUtil.addClassCallTime(-485871430);
        ReportUtil.addClassCallTime(285236222);
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		com.quanoto.core.util.activity.ActivityHelper.beforeCreate(this);
        im.yixin.sdk.util.e.ab(BaseYXEntryActivity.class);
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        im.yixin.sdk.util.e.ab(BaseYXEntryActivity.class);
        super.onNewIntent(intent);
        // The intent is stored before handling, so getIntent inside handleIntent returns this new
        // intent rather than the launch one.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        im.yixin.sdk.util.e.ab(BaseYXEntryActivity.class);
        d api = getIYXAPI();
        if (api != null) {
            api.a(getIntent(), this);
        } else {
            // With a null API, the intent is not handled and only this message is reported.
            im.yixin.sdk.util.d.akP().a(BaseYXEntryActivity.class,
                    "please don't return null by calling getIYXAPI()", null);
        }
    }

    public abstract d getIYXAPI();
}
