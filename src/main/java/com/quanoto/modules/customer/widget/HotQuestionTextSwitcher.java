/*
 * Rotates through a list of hot questions in a TextSwitcher, showing one question at a time and
 * opening its answer page on click. setData stops any rotation, shows the first question and
 * stores its answer URL as the view tag. startSwitchHotQuestion then posts a main-thread runnable
 * that moves to the next question every three seconds and posts itself again.
 * stopSwitchHotQuestion bumps a generation counter, so a runnable still queued from an earlier
 * start exits instead of running alongside a new one.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.ActivityRouter;
import task.TaskExecutor;
import com.quanoto.modules.customer.model.Question;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HotQuestionTextSwitcher extends TextSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory {

    static {
        ReportUtil.addClassCallTime(1794368496);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(699990386);
    }

    private int mCurrentIndex;
    /**
     * True between startSwitchHotQuestion and stopSwitchHotQuestion; it stops a second start from
     * queuing a parallel loop.
     */
    private boolean mSwitching;
    /**
     * Each runnable captures this value when first posted and stops once it no longer matches.
     */
    private int mSwitchGeneration;
    private List<Question> mHotQuestionLists;

    public HotQuestionTextSwitcher(Context context) {
        this(context, null);
    }

    public HotQuestionTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFactory(this);
    }

    public void setData(List<Question> list) {
        // Stopping first resets mCurrentIndex to 0, so the get below reads the first question.
        stopSwitchHotQuestion();

        mHotQuestionLists = list;
        if (!CollectionUtils.isEmpty(list)) {
            Question hotQuestion = list.get(mCurrentIndex);
            setTag(hotQuestion.getAnswerUrl());
            setText(hotQuestion.getQuestion());

            setOnClickListener(this);
        }

        // On the first call the animations are not set yet, so the first question appears without
        // sliding in.
        Animation in = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_in_from_bottom);
        Animation out = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_out_to_top);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startSwitchHotQuestion() {
        // There is nothing to rotate with an empty list, and a loop that is already running is
        // left alone.
        if (CollectionUtils.isEmpty(mHotQuestionLists) || mSwitching) {
            return;
        }
        mSwitching = true;
        realSwitch();
    }

    private void realSwitch() {
        final int generation = mSwitchGeneration;
        TaskExecutor.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mSwitching || generation != mSwitchGeneration) {
                    // The runnable removes itself from the handler queue and does not post itself
                    // again, which ends this loop.
                    TaskExecutor.getInstance().getMainHandler().removeCallbacks(this);
                    return;
                }
                // Pre-increment and then modulo wraps around the list, e.g. with 3 questions the
                // index runs 1, 2, 3 and shows items 1, 2, 0.
                Question currentQuestion = mHotQuestionLists.get(++mCurrentIndex % mHotQuestionLists.size());
                setTag(currentQuestion.getAnswerUrl());
                setText(currentQuestion.getQuestion());
                setOnClickListener(HotQuestionTextSwitcher.this);
                TaskExecutor.getInstance().getMainHandler().postDelayed(this, 3 * 1000);
            }
        }, 3 * 1000);
    }

    public void stopSwitchHotQuestion() {
        mSwitching = false;
        mSwitchGeneration++;
        mCurrentIndex = 0;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (!CollectionUtils.isEmpty(mHotQuestionLists)) {
            // The tag holds the answer URL of the question now shown, set together with its text.
            String url = (String) getTag();
            // The shared static jump attribute map is tagged with this zone before routing.
            BaseDotBuilder.jumpAttributeMap.put("zone", "热门问题");
            ActivityRouter.with(getContext()).url(url).start();
        }
    }

    @Override
    public View makeView() {
        // The switcher calls this for each of its two child views, so both get the same
        // single-line styling.
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setTextColor(getResources().getColor(R.color.text_color_yellow));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
