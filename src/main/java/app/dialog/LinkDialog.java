/*
 * Deprecated singleton over LinkTextMovementHelper whose setter adapts the old listener type into
 * the helper's linkClickListener field.
 */
package app.dialog;

import dialog.LinkTextMovementHelper;

@Deprecated
public class LinkDialog extends LinkTextMovementHelper {

    public static LinkDialog instance;

    public static LinkDialog getInstance() {
        if (null == instance) {
            instance = new LinkDialog();
        }
        return instance;
    }

    @Deprecated
    public void setLinkListener(final LinkClickListener callback) {
        // The wrapper checks for null at click time, so a null callback leaves link taps with no
        // effect.
        super.linkClickListener = new LinkTextMovementHelper.LinkClickListener() {
            @Override
            public void onLinkClick(CharSequence url, CharSequence clickText) {
                if (null != callback) {
                    callback.onLinkClick(url, clickText);
                }
            }
        };
    }

    @Deprecated
    public interface LinkClickListener extends LinkTextMovementHelper.LinkClickListener {

    }
}
