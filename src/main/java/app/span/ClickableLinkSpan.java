/*
 * Makes a stretch of text clickable so that a tap records a click event and then opens the span's
 * URL through the router. The position and scm given at construction feed both the click tracking
 * and the skip action attached to the navigation. The color field controls how the link text is
 * drawn.
 */
package app.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import res.ResourceUtils;
import router.RouterInitializer;

public class ClickableLinkSpan extends ClickableSpan {
    public Context context;
    public String url;
    public int color;
    public int position;
    public String scm;

    public ClickableLinkSpan(Context context, String url, int color, int position, String scm) {
        super();
        this.context = context;
        this.url = url;
        this.color = color;
        this.position = position;
        this.scm = scm;
    }

    @Override
    public void onClick(View widget) {
        // Tracking is committed before navigation, with block "servicelayeritem" and the position
        // turned into a string, e.g. 3 becomes "3".
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("servicelayeritem")
                .builderUTPosition(String.valueOf(position))
                .buildUTScm(scm)
                .commit());

        // The same block, position and scm travel with the navigation as a SkipAction extra under
        // the track skip-action key.
        RouterInitializer.createRouter(context).withUrl(url)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildUTBlock("servicelayeritem")
                                .builderUTPosition(String.valueOf(position))
                                .buildUTScm(scm)
                                .commit())
                .start();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null) {
            // A color of 0 falls back to the resource color r7, so fully transparent black cannot
            // be chosen explicitly. The underline is always turned off.
            ds.setColor(color == 0 ? ResourceUtils.getColor(context, R.color.r7) : color);
            ds.setUnderlineText(false);
        }
    }
}
