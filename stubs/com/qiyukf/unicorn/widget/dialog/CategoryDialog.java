// Stand-in for the Qiyu (NetEase) customer-service SDK's staff-group dialog (com.qiyukf.unicorn.widget.dialog):
// the tree's item-list dialog (title, one item a group) with its window placed at the given gravity.
package com.qiyukf.unicorn.widget.dialog;

import android.content.Context;
import android.view.Window;

public class CategoryDialog extends DialogItemList {

    public CategoryDialog(Context context, int gravity) {
        super(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
