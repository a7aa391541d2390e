/*
 * Builds one tab from plain views: a FrameLayout with a bold, centered title on top and a
 * sell-point badge below it. bindTab fills the texts from a tab model, and setSelected restyles
 * the title and badge. All sizes are static values converted with ap2px when the class loads, so
 * every instance shares them, and getTotalWidth and getTotalHeight expose them to callers.
 */
package tabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.AppContextHolder;

public class TabItemView {
    public Context context;
    public FrameLayout container;
    public static int horizontalPadding = DXScreenTool.ap2px(AppContextHolder.context, 11);
    public TextView titleView;
    public TextView sellPointView;
    public static int badgeWidth = DXScreenTool.ap2px(AppContextHolder.context, 58.5f);
    public String sellPoint;

    public TabItemView(Context context) {
        this.context = context;

        container = new FrameLayout(context);
        // The static sizes declared further down are already set here, because class
        // initialization finishes before any constructor runs. The height holds the title strip
        // plus the badge strip.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(getTotalWidth(), tabHeight + bottomSpace);
        container.setLayoutParams(containerParams);

        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        container.addView(titleView, itemParams);

        FrameLayout.LayoutParams sellPointParam = new FrameLayout.LayoutParams(badgeWidth, DXScreenTool.ap2px(AppContextHolder.context, 20));
        // A top margin of tabHeight places the badge directly under the title, inside the
        // bottomSpace strip.
        sellPointParam.setMargins(0, tabHeight, 0, 0);
        sellPointParam.gravity = Gravity.CENTER_HORIZONTAL;
        sellPointView = new TextView(context);
        sellPointView.setGravity(Gravity.CENTER);
        sellPointView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(AppContextHolder.context, 11));
        sellPointView.setTextColor(Color.WHITE);
        container.addView(sellPointView, sellPointParam);
    }

    public void bindTab(RecFeedTabModel.TabModel tabModel) {
        if (tabModel == null) {
            return;
        }
        titleView.setText(tabModel.title);
        sellPoint = tabModel.sellPoint;
        // A null or empty sell point hides the badge with GONE, while the container keeps its
        // fixed size.
        if (TextUtils.isEmpty(sellPoint)) {
            sellPointView.setVisibility(View.GONE);
        } else {
            sellPointView.setText(tabModel.sellPoint);
            sellPointView.setVisibility(View.VISIBLE);
        }
    }

    public int[] selectedColors = new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#EDB8BE")};
    /**
     * Both stops are the same gray, so the normal state draws a flat color.
     */
    public int[] normalColors = new int[]{Color.parseColor("#666666"), Color.parseColor("#666666")};

    /**
     * Spans the gradient across the measured text width, so it must run after bindTab sets the
     * text; CLAMP extends the end colors past that width.
     */
    public final void applyGradient(boolean isSelected) {
        int[] targetColors;
        if (isSelected) {
            targetColors = selectedColors;
            sellPointView.setBackgroundColor(Color.parseColor("#FF000000"));
        } else {
            targetColors = normalColors;
            sellPointView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        float sw = sellPointView.getPaint().measureText(sellPointView.getText().toString());
        LinearGradient lg = new LinearGradient(0, 0, sw, 0, targetColors, null, Shader.TileMode.CLAMP);
        sellPointView.getPaint().setShader(lg);


    }


    public final void applyStyle(boolean selected) {
        applyGradient(selected);
        applyTitleStyle(selected);
    }

    /**
     * A selected title is black at ap2px(17) pixels; a normal one is #FF333333 at ap2px(14).
     */
    public final void applyTitleStyle(boolean selected) {
        if (selected) {
            titleView.setTextColor(Color.parseColor("#FF000000"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(AppContextHolder.context, 17));
        } else {
            titleView.setTextColor(Color.parseColor("#FF333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(AppContextHolder.context, 14));
        }
    }


    /**
     * Adds gap below the container height: ap2px(24) + ap2px(20) + ap2px(4.5).
     */
    public static int getTotalHeight() {
        return tabHeight + bottomSpace + gap;
    }

    public static int bottomSpace = DXScreenTool.ap2px(AppContextHolder.context, 20);

    public static int tabHeight = DXScreenTool.ap2px(AppContextHolder.context, 24);

    public static int gap = DXScreenTool.ap2px(AppContextHolder.context, 4.5f);

    /**
     * Equals ap2px(58.5) + 2 * ap2px(11), the same width the constructor gives the container.
     */
    public static int getTotalWidth() {
        return badgeWidth + horizontalPadding * 2;
    }

    public void setSelected(boolean selected) {
        applyStyle(selected);
    }
}
