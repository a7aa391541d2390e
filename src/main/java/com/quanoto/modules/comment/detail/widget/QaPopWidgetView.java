/*
 * A badge that can run, at most once per 24 hours per user, a timed expand-and-collapse sequence.
 * After show(), a Handler waits 15 seconds and then sends message 1, which widens the view from
 * its collapsed width toward 226dp. The animation's end listener calls expandStart, which shows
 * the hint text and queues message 2 for five seconds later. Message 2 animates the width back
 * down, and expandEnd then hides the text. mDefaultWidth comes from the first global layout, so it
 * stays 0 until the view has been laid out. hide() and detaching the view remove pending messages
 * but do not stop an animator that is already running.
 */
package com.quanoto.modules.comment.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import android.view.View;
import android.view.Gravity;

public class QaPopWidgetView extends RelativeLayout {
    public int mDefaultWidth;
    private ImageView mImageView;
    public int mExpandWidth;
    public TextView mTextView;
    private String mShowText;
    /**
     * All three timings are in milliseconds: 600 for each width animation, 15000 before the
     * expansion starts, and 5000 spent expanded before the collapse.
     */
    private int mExpandAnimationDuration = 600;
    private int mStartTime = 15000;
    private int mExpandStayTime = 5000;
    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the view. Message 1
     * expands the view, message 2 collapses it, and any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what == 1) {
                QaPopWidgetView qaPopWidgetView = QaPopWidgetView.this;
                qaPopWidgetView.startAnim(qaPopWidgetView.mDefaultWidth, QaPopWidgetView.this.mExpandWidth, true);
            } else if (what != 2) {
            } else {
                QaPopWidgetView qaPopWidgetView2 = QaPopWidgetView.this;
                qaPopWidgetView2.startAnim(qaPopWidgetView2.mExpandWidth, QaPopWidgetView.this.mDefaultWidth, false);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-145724266);
    }

    public QaPopWidgetView(Context context) {
        super(context);
        // This is the target width for the expansion, in pixels. expandStart later switches the
        // width to WRAP_CONTENT, so the width the view settles at after expanding follows its
        // content rather than this value.
        this.mExpandWidth = DensityUtils.dipToPx(226);
        this.mDefaultWidth = 0;
        init();
    }

    public QaPopWidgetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mExpandWidth = DensityUtils.dipToPx(226);
        this.mDefaultWidth = 0;
        init();
    }

    public QaPopWidgetView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mExpandWidth = DensityUtils.dipToPx(226);
        this.mDefaultWidth = 0;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.qa_pop_widget, this);
        this.mImageView = (ImageView) findViewById(R.id.la);
        this.mShowText = getContext().getString(R.string.qa_pop_text);
        TextView textView = (TextView) findViewById(R.id.text);
        this.mTextView = textView;
        // The text starts hidden, so the collapsed width measured at the first layout covers only
        // the image and the padding.
        textView.setVisibility(View.GONE);
        // The listener removes itself after recording the first laid-out width. Without that,
        // layouts caused by the animation would overwrite mDefaultWidth with widths from partway
        // through the animation.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                QaPopWidgetView qaPopWidgetView = QaPopWidgetView.this;
                qaPopWidgetView.mDefaultWidth = qaPopWidgetView.getWidth();
                QaPopWidgetView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        setPadding(DensityUtils.dipToPx(10), DensityUtils.dipToPx(8), DensityUtils.dipToPx(10), DensityUtils.dipToPx(8));
        setGravity(Gravity.CENTER);
        setBackground(getResources().getDrawable(R.drawable.qa_pop_bg));
    }

    private void removeMessage() {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeMessages(1);
            this.mHandler.removeMessages(2);
        }
    }

    // Animates at most once a day per user; records the time when it does.
    private boolean shouldAnim() {
        long lastShowTime = PreferenceUtils.getLong("show_qa_anim_prefix" + ServiceRegistry.getService(AccountService.class).getUserId(), 0L);
        // 86400000 ms is 24 hours. With no stored time the default of 0 makes the check pass. The
        // time is saved as soon as the check passes, so a later hide() that cancels the sequence
        // still uses up that day's run.
        if (System.currentTimeMillis() - lastShowTime > 86400000) {
            PreferenceUtils.putLong("show_qa_anim_prefix" + ServiceRegistry.getService(AccountService.class).getUserId(), System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public void expandEnd() {
        this.mTextView.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) this.mImageView.getLayoutParams()).leftMargin = 0;
    }

    /**
     * This runs when the expand animation ends. It queues the collapse, shows the text, and sets
     * the width to -2 (WRAP_CONTENT) in place of the animated fixed width. It also puts a 10dp gap
     * between the image and the text.
     */
    public void expandStart() {
        this.mHandler.sendEmptyMessageDelayed(2, this.mExpandStayTime);
        this.mTextView.setVisibility(View.VISIBLE);
        this.mTextView.setText(this.mShowText);
        getLayoutParams().width = -2;
        ((ViewGroup.MarginLayoutParams) this.mImageView.getLayoutParams()).leftMargin = DensityUtils.dipToPx(10);
    }

    public void hide() {
        setVisibility(View.GONE);
        removeMessage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeMessage();
    }

    /**
     * When shouldAnim refuses, the method returns before the view is made visible. Old messages
     * are cleared before message 1 is queued, so repeated calls do not stack up several
     * expansions.
     */
    public void show() {
        if (this.mHandler == null || !shouldAnim()) {
            return;
        }
        setVisibility(View.VISIBLE);
        this.mHandler.removeMessages(1);
        this.mHandler.removeMessages(2);
        this.mHandler.sendEmptyMessageDelayed(1, this.mStartTime);
    }

    /**
     * Each animation frame writes the animated value into the layout width and asks for a new
     * layout. For example, a collapsed width of 60px and 226dp at density 3 runs from 60 to 678
     * over 600 ms. Clearing the text and dropping the gravity at the start keeps the content from
     * re-centering on every frame. The end listener puts back CENTER gravity and then calls
     * expandStart or expandEnd, depending on expand.
     */
    public void startAnim(int fromWidth, int toWidth, final boolean expand) {
        ValueAnimator ofInt = ValueAnimator.ofInt(fromWidth, toWidth);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                QaPopWidgetView.this.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                QaPopWidgetView.this.requestLayout();
            }
        });
        ofInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                QaPopWidgetView.this.setGravity(Gravity.CENTER);
                if (expand) {
                    QaPopWidgetView.this.expandStart();
                } else {
                    QaPopWidgetView.this.expandEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                QaPopWidgetView.this.mTextView.setText("");
                QaPopWidgetView.this.setGravity(Gravity.NO_GRAVITY);
            }
        });
        ofInt.setDuration(this.mExpandAnimationDuration);
        ofInt.start();
    }
}
