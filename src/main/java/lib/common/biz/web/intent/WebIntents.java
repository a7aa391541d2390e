package lib.common.biz.web.intent;

import android.content.Context;
import android.content.Intent;

import com.quanoto.modules.webview.MainStartWebService;

/**
 * Intents of the web module's components.
 */
public final class WebIntents {

    private WebIntents() {
    }

    /** Starts the web start-up service (its declared form, MainStartWebService). */
    public static Intent webServiceIntent(Context context) {
        return new Intent(context, MainStartWebService.class);
    }
}
