/*
 * Stacks one QuestionCategoryItemView per category vertically, with a thin colored separator
 * between neighbours. setData builds each item with its 1-based position, the shared online URL
 * and the dot builder, and then appends it as a child.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.customer.model.CategoryWithQuestions;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class QuestionCategoryView extends LinearLayout {

    private List<CategoryWithQuestions> mCategoryWithQuestions;
    private String mCustomerOnlineUrl;

    static {
        ReportUtil.addClassCallTime(1052058714);
    }

    public QuestionCategoryView(Context context) {
        this(context, null);
    }

    public QuestionCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Fills the parent width and wraps the content height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    public void setData(List<CategoryWithQuestions> categoryWithQuestions, String customerOnlineUrl, BaseDotBuilder baseDotBuilder) {
        // A null or empty list adds nothing and keeps any earlier fields.
        if (!CollectionUtils.isEmpty(categoryWithQuestions)) {
            mCategoryWithQuestions = categoryWithQuestions;
            mCustomerOnlineUrl = customerOnlineUrl;
            // Children are appended and nothing here removes earlier ones, so each call adds to
            // what is already shown.
            for (int i = 0; i < categoryWithQuestions.size(); i++) {
                QuestionCategoryItemView questionCategoryItemView = new QuestionCategoryItemView(getContext());
                questionCategoryItemView.setData(mCategoryWithQuestions.get(i), mCustomerOnlineUrl, i + 1, baseDotBuilder);
                addView(questionCategoryItemView);
                // A separator follows every item except the last, e.g. 3 categories give item,
                // line, item, line, item: 5 children.
                if (i != categoryWithQuestions.size() - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(getResources().getColor(R.color.customer_filter_bg));
                    // Each separator is 5 dp tall and spans the full width.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5));
                    view.setLayoutParams(layoutParams);
                    addView(view);
                }
            }
        }
    }
}
