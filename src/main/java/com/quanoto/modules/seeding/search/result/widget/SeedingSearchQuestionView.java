/*
 * Builds a vertical white card that shows a question's title, description and formatted answer
 * count, and on tap opens the topic page and notifies a listener. Every constructor calls init,
 * which inflates the layout into this view and caches the three text views. setData then fills
 * them from a TopicDisplay and installs the click handler. setViewJumpDotListener stores the
 * callback, which the handler reads only when a click happens.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.seeding3.SeedingNavigator;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.SeedingR.SeedingColors;
import com.quanoto.seeding.SeedingR.SeedingIdRes;
import com.quanoto.seeding.SeedingR.SeedingLayoutRes;
import com.quanoto.seeding.SeedingR.SeedingStringRes;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 搜索结果 问答卡片
 */
public class SeedingSearchQuestionView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(-1087105095);
    }

    private TextView mSeedingSearchQuestionTitle;
    private TextView mSeedingSearchQuestionDesc;
    private TextView mSeedingSearchQuestionNum;

    /**
     * Both this public field and the setter assign it. When it is null, clicks still navigate but
     * notify no one.
     */
    public ViewDotListener mDotListener;

    public SeedingSearchQuestionView(Context context) {
        super(context);
        init();
    }

    public SeedingSearchQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingSearchQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children directly to the
        // card, which the findViewById lookups below rely on.
        inflate(getContext(), SeedingLayoutRes.seeding_search_question_view_holder, this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(SeedingColors.white));
        // Left padding is 15dp and top padding is 10dp, converted to pixels. Right and bottom
        // padding are zero.
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), 0, 0);
        mSeedingSearchQuestionTitle = (TextView) findViewById(SeedingIdRes.seeding_search_question_title);
        mSeedingSearchQuestionDesc = (TextView) findViewById(SeedingIdRes.seeding_search_question_desc);
        mSeedingSearchQuestionNum = (TextView) findViewById(SeedingIdRes.seeding_search_question_num);
    }

    public void setData(final TopicDisplay topicDisplay) {
        // The discussion count goes through StringUtils.formatCount before it fills the string
        // resource's format argument.
        mSeedingSearchQuestionNum.setText(getContext().getString(SeedingStringRes.seeding_search_question_answer, StringUtils.formatCount(topicDisplay.getDiscussionNum())));

        if (!StringUtils.isEmpty(topicDisplay.getTitle())) {
            mSeedingSearchQuestionTitle.setVisibility(View.VISIBLE);
            // Line breaks in the title show as spaces. An empty title is set to GONE, so it takes
            // no space in the layout.
            mSeedingSearchQuestionTitle.setText(topicDisplay.getTitle().replaceAll("\n", " "));
        } else {
            mSeedingSearchQuestionTitle.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(topicDisplay.getDesc())) {
            mSeedingSearchQuestionDesc.setVisibility(View.VISIBLE);
            // The description follows the same rule as the title: newlines become spaces, and
            // empty text hides the view.
            mSeedingSearchQuestionDesc.setText(topicDisplay.getDesc().replaceAll("\n", " "));
        } else {
            mSeedingSearchQuestionDesc.setVisibility(View.GONE);
        }

        // Each call sets a new listener that captures this topicDisplay, so a click always uses
        // the most recently bound data.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                // 点击埋点
                ClickTracker.trackClick(v);
                // The topic page is opened with the id, an empty string, the discussion count,
                // false and null. The dot listener runs after this call.
                SeedingNavigator.openTopicPageWithData(getContext(), topicDisplay.getId(), "",
                        topicDisplay.getDiscussionNum(), false, null);

                if (mDotListener != null) {
                    mDotListener.onDotClick(topicDisplay);
                }
            }
        });
    }


    public void setViewJumpDotListener(ViewDotListener dotListener) {
        this.mDotListener = dotListener;
    }

    public interface ViewDotListener {
        void onDotClick(final TopicDisplay topicDisplay);
    }
}
