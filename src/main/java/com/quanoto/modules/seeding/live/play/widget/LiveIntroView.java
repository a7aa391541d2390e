/*
 * Hosts the live intro panel. When it gets intro data, it sizes the panel to half the screen
 * height and passes the data to the content view. With no data, it tells the registered listener
 * instead. It also takes over any touch-down that lands in its upper half. The screen height is
 * read once when the view is built, and both the panel size and the touch test use that value.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.seeding.live.play.intro.LiveIntroContentView;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.bradelor.shape.ShapeFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class LiveIntroView extends FrameLayout {
    private ShapeFrameLayout introView;
    private LiveIntroContentView liveIntroContentView;
    private ShowIntroListener mShowIntroListener;
    private int screenHeight;

    static {
        ReportUtil.addClassCallTime(-2018286585);
    }

    public interface ShowIntroListener {
        void onIntroEmpty();
    }

    public LiveIntroView(Context context) {
        super(context);
        init(context);
    }

    public LiveIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The screen height is cached here and never read again, so a later change in screen size does
     * not resize the panel or move the touch boundary.
     */
    private void init(Context context) {
        screenHeight = DensityUtils.getScreenHeight(context);
        inflate(getContext(), R.layout.live_intro_panel_layout, this);
        introView = findViewById(R.id.action_4);
        liveIntroContentView = findViewById(R.id.live_intro_panel_content);
    }

    public void addShowIntroListener(ShowIntroListener showIntroListener) {
        mShowIntroListener = showIntroListener;
    }

    /**
     * Claiming the ACTION_DOWN keeps the rest of that gesture away from the children. The y value
     * is relative to this view. With a 2000 px screen, a down at y=800 is intercepted and one at
     * y=1200 goes on to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) ev.getY();
            if (y < screenHeight / 2) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Empty data means a null object or a null intro content. In that case the listener is told
     * and the layout is left as it was, so a listener must be set before empty data arrives.
     */
    public void setData(IntroData introData) {
        if (introData == null || introData.getIntroContent() == null) {
            mShowIntroListener.onIntroEmpty();
            return;
        }
        // The panel height is set to half the cached screen height before the content is added.
        // For example, a 2000 px screen gives a 1000 px panel.
        ViewGroup.LayoutParams layoutParams = introView.getLayoutParams();
        layoutParams.height = screenHeight / 2;
        introView.setLayoutParams(layoutParams);
        liveIntroContentView.addIntro(introData);
    }
}
