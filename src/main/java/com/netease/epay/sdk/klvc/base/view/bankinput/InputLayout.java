/*
 * Vertical form that builds a stack of InputItemLayout rows keyed by item type, each optionally
 * preceded by a grey explanation line. The add methods only record rows: items maps each type to
 * its row, types keeps insertion order, and explains holds each row's text. inflate then adds the
 * views in that order and places dividers between adjacent rows. After that, getContent, getItem
 * and getExplainView look rows up by type. clear empties the views and all four collections before
 * a rebuild.
 */
package com.netease.epay.sdk.klvc.base.view.bankinput;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.RiskUtils;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.klvc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputLayout extends LinearLayout {
    private HashMap<Integer, InputItemLayout> items = new HashMap<>();
    private ArrayList<Integer> types = new ArrayList<>();
    private SparseArray<CharSequence> explains = new SparseArray<>();
    private SparseArray<TextView> explainViews = new SparseArray<>();

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void clear() {
        removeAllViews();
        items.clear();
        types.clear();
        explains.clear();
        explainViews.clear();
    }

    public void add(int type) {
        add(type, null);
    }

    public void add(int type, CharSequence explain) {
        InputItem item = createItem(type);
        add(item, explain);
    }

    public void add(InputItem item) {
        add(item, null);
    }


    /**
     * Each type should be added once per build. A repeated type replaces the map entry but appears
     * twice in types, so inflate would add the same row twice, which addView rejects.
     */
    public void add(InputItem item, CharSequence explain) {
        InputItemLayout itemLayout = new InputItemLayout(getContext());
        itemLayout.init(item);
        items.put(item.itemType, itemLayout);
        types.add(item.itemType);
        explains.put(item.itemType, explain);
    }

    private static final int layout_id_divider = R.layout.klpbase_view_divider;

    /**
     * Call this once after the adds, or again only after clear. Views added earlier are not
     * removed here.
     */
    public void inflate() {
        for (int i = 0; types != null && i < types.size(); i++) {
            Integer type = types.get(i);
            CharSequence explainText = explains.get(type);
            if (!TextUtils.isEmpty(explainText)) {
                TextView explain = genExplainView();
                explain.setText(explainText);
                explainViews.put(type, explain);
                addView(explain);
            }

            addView(items.get(types.get(i)));
        }


        // 相邻两个输入项之间插入分割线，indexOffset记录已插入的分割线数量
        int indexOffset = 0;
        // childCount is taken before any divider is added, and indexOffset shifts indices past
        // dividers already inserted. Example: [A, explainB, B, C] gets no divider at A/explainB or
        // explainB/B, then one at index 3 between B and C.
        int childCount = getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i + indexOffset);
            View next = getChildAt(i + 1 + indexOffset);
            boolean childIsTextView = child instanceof TextView;
            boolean nextIsTextView = next instanceof TextView;

            if (!childIsTextView && !nextIsTextView) {

                addView(LayoutInflater.from(getContext()).inflate(layout_id_divider, this, false),
                        i + 1 + indexOffset);
                indexOffset++;
            }
        }
    }


    private TextView genExplainView() {
        TextView explain = new TextView(getContext());
        explain.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int padding = UiUtil.dp2px(getContext(), 15);
        // Padding is 15 dp on the left and top, none on the right, and a third of that at the
        // bottom using integer division.
        explain.setPadding(padding, padding, 0, padding / 3);
        explain.setSingleLine(true);
        explain.setEllipsize(TextUtils.TruncateAt.END);
        explain.setTextColor(Color.parseColor("#9f9f9f"));
        explain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        return explain;
    }

    /**
     * Returns null before inflate, or for a type with no non-empty explanation.
     */
    public TextView getExplainView(int type) {
        return explainViews.get(type);
    }

    public String getContent(int type) {
        if (items == null) {
            return null;
        }
        InputItemLayout itemLayout = items.get(type);
        if (itemLayout == null) {
            // An unknown type yields an empty string rather than null.
            return "";
        }
        return itemLayout.getContent();
    }

    public void bindButton(EditBindButtonUtil buttonUtil) {
        // Rows are bound in HashMap order, which need not match the order they were added.
        for (Map.Entry<Integer, InputItemLayout> entry : items.entrySet()) {
            entry.getValue().bindButton(buttonUtil);
        }
    }

    public InputItemLayout getItem(int type) {
        if (items == null) {
            return null;
        }
        return items.get(type);
    }

    public InputItem createItem(int type) {
        return new InputItem(type, getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RiskUtils.collectFingerTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
