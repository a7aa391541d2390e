/*
 * Builds a vertical stack of clickable rows from BarView entries, each row showing an optional
 * title and description and followed by a thin gray divider. Each setData call rebuilds the rows,
 * last entry first. A row's click sends the user to login when the entry asks for it and nobody is
 * logged in, or else opens the entry's URL, then records jump attributes for statistics.
 */
package com.quanoto.spring.ui.quanoto.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.model.response.BarView;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class MyQuanotoActiveItemView extends LinearLayout {
    Context context;
    private List<BarView> data;

    public MyQuanotoActiveItemView(Context context) {
        this(context, null);
    }

    public MyQuanotoActiveItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyQuanotoActiveItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Fills the parent's width and wraps its height, so its height is the sum of the rows and
        // dividers added in setData.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null list returns before removeAllViews and leaves the old rows; an empty list clears the
     * rows and adds none.
     */
    public void setData(List<BarView> data) {
        this.data = data;
        if (this.data == null) {
            return;
        }
        removeAllViews();

        // Rows are shown in reverse order of the data.
        ArrayList<BarView> list = null;
        if (!CollectionUtils.isEmpty(data)) {
            int length = data.size();
            list = new ArrayList<>(length);
            // Example: entries A, B, C produce rows C, B, A.
            for (int size = length - 1; size >= 0; size--) {
                list.add(data.get(size));
            }
        }
        if (list == null) {
            return;
        }

        for (final BarView view : list) {

            ActiveItemRow row = new ActiveItemRow(context);
            MyQuanotoActiveItemView.this.addView(row,
                    new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.quanoto_item_height)));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the login case the URL is not opened, even after a later login.
                    if (view.getCheckLogin() && !LoginUtils.isLoggedIn(context)) {
                        Intent it = new Intent(context, LoginActivity.class);
                        context.startActivity(it);
                    } else {
                        ActivityUtils.openUrl(context, view.getActivityUrl());
                    }

                    // These attributes are set after either branch, including the login redirect.
                    BaseDotBuilder.jumpAttributeMap.put("zone", "其他");
                    BaseDotBuilder.jumpAttributeMap.put("position", "可配区");

                }
            });
            String title = view.getTitle();
            String descption = view.getContent();

            // An empty title or description sets its view to GONE so it takes no space in the row.
            if (!TextUtils.isEmpty(title)) {
                row.titleView.setVisibility(View.VISIBLE);
                row.titleView.setText(title);
            } else {
                row.titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(descption)) {
                row.contentView.setVisibility(View.VISIBLE);
                row.contentView.setText(descption);
            } else {
                row.contentView.setVisibility(View.GONE);
            }

            // A divider of line_height follows every row, including the last.
            View line = new View(context);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.line_height));
            line.setBackgroundResource(R.color.light_gray);
            addView(line, lineParams);

        }
    }

}
