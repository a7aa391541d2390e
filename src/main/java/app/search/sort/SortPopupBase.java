/*
 * Abstract popup base that leaves every SortPanelView method to its subclasses.
 */
package app.search.sort;

import android.content.Context;

import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;

public abstract class SortPopupBase extends BaseBlackBgPopupWindow implements SortPanelView {

    public SortPopupBase(Context context) {
        super(context);
    }
}
