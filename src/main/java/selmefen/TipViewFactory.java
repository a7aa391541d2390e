/*
 * A view contract for building a tip view from a dismiss label, a top-line flag and a position
 * ratio.
 */
package selmefen;

import android.content.Context;
import android.view.View;

import account.BaseView;

public interface TipViewFactory extends BaseView {
    View createView(Context ctx, String dismissText, boolean showTopLine, float positionRatio);
}
