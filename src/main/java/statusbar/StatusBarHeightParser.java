/*
 * Expression data parser that returns the system status bar height, converted by
 * DXScreenTool.px2ap. It returns 0 when the runtime context has no Android Context.
 */
package statusbar;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class StatusBarHeightParser extends DXAbsDinamicDataParser {

    public final int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        return DXScreenTool.px2ap(context, result);
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        Context mContext = context.getContext();
        if (mContext == null) return 0;
        return getStatusBarHeight(mContext);
    }
}
