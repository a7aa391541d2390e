/*
 * Draws one help-center row: a square category cell on the left with icon and title, and up to
 * four question text views on the right. setData sizes the row from the screen width, fills the
 * questions through createQuestionView and binds the category visuals. A question click records a
 * page-jump dot with the question id and routes to its answer URL. A click on the left cell
 * records a dot with the category id and opens the question list for that category. Both handlers
 * use the BaseDotBuilder passed to the latest setData.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.customer.activity.QuestionListActivity;
import com.quanoto.modules.customer.model.CategoryWithQuestions;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.customer.model.QuestionCategory;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionCategoryItemView extends LinearLayout implements View.OnClickListener {
    /**
     * The inflated layout root; inflating with this as parent attaches the layout and returns this
     * view itself.
     */
    private View ContentView;
    private CategoryWithQuestions mCategoryWithQuestions;
    private String mCustomerOnlineUrl;
    private BaseDotBuilder mBaseDotBuilder;
    private int mIndex;
    /**
     * The four question text views in layout order, rebuilt on every setData call with non-null
     * data.
     */
    private ArrayList<TextView> mTextViews;

    static {
        ReportUtil.addClassCallTime(-611815539);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public QuestionCategoryItemView(Context context) {
        this(context, null);
    }

    public QuestionCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        ContentView = LayoutInflater.from(getContext()).inflate(R.layout.question_category_item_view, this);
    }

    public void setData(CategoryWithQuestions categoryWithQuestions, String customerOnlineUrl, int index, BaseDotBuilder baseDotBuilder) {
        // Stored even when the category is null, so the builder is replaced while the earlier data
        // stays.
        mBaseDotBuilder = baseDotBuilder;
        if (categoryWithQuestions != null) {
            mCategoryWithQuestions = categoryWithQuestions;
            mCustomerOnlineUrl = customerOnlineUrl;
            mIndex = index;

            mTextViews = new ArrayList<>();
            mTextViews.add((TextView) ContentView.findViewById(R.id.question_category_tv1));
            mTextViews.add((TextView) ContentView.findViewById(R.id.question_category_tv2));
            mTextViews.add((TextView) ContentView.findViewById(R.id.question_category_tv3));
            mTextViews.add((TextView) ContentView.findViewById(R.id.question_category_tv4));

            int screenWidth = DensityUtils.getScreenWidth();
            int dividerWidth = DensityUtils.dpToPx(3);
            // Four equal cells share the width left after the divider, e.g. 1080 px minus 3 dp at
            // density 3 (9 px) gives 1071 / 4 = 267 px.
            int itemWidth = (screenWidth - dividerWidth) / 4;
            LinearLayout container = (LinearLayout) ContentView.findViewById(R.id.question_category_container);
            LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
            // The row height equals one cell width, which makes the left cell square.
            containerParams.height = itemWidth;
            container.setLayoutParams(containerParams);

            View leftView = ContentView.findViewById(R.id.question_category_left);
            LayoutParams leftParams = (LayoutParams) leftView.getLayoutParams();
            leftParams.width = itemWidth;
            leftView.setLayoutParams(leftParams);

            QuanotoImageView iconView = (QuanotoImageView)ContentView.findViewById(R.id.question_category_icon);
            TextView titleView = (TextView) ContentView.findViewById(R.id.question_category_title);
            // The category must be non-null here, because its icon URL, name and color are read
            // below.
            QuestionCategory questionCategory = mCategoryWithQuestions.getQuestionCategory();

            List<Question> questions = mCategoryWithQuestions.getQuestions();
            createQuestionView(questions);
            ImageLoader2.load(new ImageRequest().setSize(35, 35).setImageUrl(questionCategory.getIconIn35Url()).setImageView(iconView));
            titleView.setText(questionCategory.getCategoryName() + ">");
            // The font color string must be one Color.parseColor accepts, such as #RRGGBB, or the
            // call throws.
            titleView.setTextColor(Color.parseColor(questionCategory.getFontColor()));
            leftView.setOnClickListener(this);
        }
    }

    /**
     * Question i fills text view i, and questions past the fourth are not shown.
     */
    private void createQuestionView(List<Question> questions) {
        if (CollectionUtils.isEmpty(questions)) {
            return;
        }
        // Bounded by both sizes, so with fewer than four questions the remaining text views are
        // left as they were.
        for (int i = 0; i < Math.min(questions.size(), mTextViews.size()); i++) {
            final Question question = questions.get(i);
            final String url = question.getAnswerUrl();
            TextView textView = mTextViews.get(i);
            // A question with an empty title is skipped, and its text view gets no text or
            // listener from this call.
            if (StringUtils.isEmpty(question.getTitle())) {
                continue;
            }
            textView.setText(question.getTitle());
            // The id and URL are held in finals so each listener keeps its own question.
            final String questionId = question.getId();
            textView.setOnClickListener(new OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    mBaseDotBuilder.pageJumpDot(new DotParamsCallback() {

                        @Override
                        public void fillParams(Map<String, String> properties) {
                            super.fillParams(properties);
                            properties.put("actionType", "page");
                            properties.put("zone", "帮助中心");
                            properties.put("location", "帮助中心右侧具体问题");
                            properties.put("Structure", questionId);
                        }
                    });
                    ActivityRouter.with(getContext()).url(url).start();
                }
            });
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only the left category cell registers this handler, which the id check confirms.
        if (v.getId() == R.id.question_category_left) {
            mBaseDotBuilder.pageJumpDot(new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> properties) {
                    super.fillParams(properties);
                    properties.put("actionType", "page");
                    properties.put("zone", "帮助中心");
                    properties.put("location", "帮助中心左侧分类图标");
                    // The category id is read at click time from the current data.
                    properties.put("Structure", mCategoryWithQuestions.getQuestionCategory().getCategoryId());
                }
            });
            QuestionListActivity.launchActivity(getContext(), mCategoryWithQuestions.getQuestionCategory(), mCustomerOnlineUrl);
        }
    }
}
