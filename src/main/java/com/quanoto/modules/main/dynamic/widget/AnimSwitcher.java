/*
 * Shows data through two child views from a ViewFactory that swap roles on every showNext. The
 * incoming view is bound with the new data and animated in. The outgoing view is bound with the
 * old data, animated out, then set GONE. setFactory must run before showNext, because showNext
 * dereferences mFactory and both children.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * AnimView切换器
 */
public class AnimSwitcher<Data> extends FrameLayout
{
    private View mView1;
    private View mView2;
    /**
     * True means mView1 is the view shown by the next showNext. Each call flips it, so the two
     * children alternate.
     */
    private boolean isView1;

    public AnimSwitcher(Context context)
    {
        super(context);

        initView();
    }

    public AnimSwitcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView()
    {
        isView1 = true;
    }

    @Override
    public void clearAnimation()
    {
        // Either child is null until setFactory has run.
        if (mView1 != null)
        {
            mView1.clearAnimation();
        }

        if (mView2 != null)
        {
            mView2.clearAnimation();
        }
    }

    /**
     * mFactory is assigned before obtainView runs, because obtainView calls it. isView1 is not
     * reset, so the alternation carries over to the new pair.
     */
    public void setFactory(ViewFactory<Data> factory)
    {
        mFactory = factory;
        removeAllViews();

        mView1 = obtainView();
        mView2 = obtainView();
    }

    /**
     * The listener argument is not read here. Example: on the first call mView1 gets newData and
     * animates in, while mView2 gets oldData and animates out; the next call reverses the roles.
     */
    public void showNext(Data oldData, Data newData, Animation in, Animation out, SwitchListener listener)
    {
        final View shownView;
        final View hiddenView;

        if (isView1)
        {
            shownView = mView1;
            hiddenView = mView2;
        }
        else
        {
            shownView = mView2;
            hiddenView = mView1;
        }

        // The flip happens before binding, so the following call picks the other child as the
        // shown view.
        isView1 = !isView1;
        mFactory.bindView(shownView, newData, true);
        mFactory.bindView(hiddenView, oldData, false);

        // Clearing cancels any animation left over from a previous switch before the new one
        // starts.
        shownView.clearAnimation();

        if (in != null)
        {
            shownView.startAnimation(in);
        }

        shownView.setVisibility(VISIBLE);

        hiddenView.clearAnimation();
        // The outgoing view must be visible for its out animation to be seen.
        hiddenView.setVisibility(VISIBLE);

        if (out != null)
        {
            hiddenView.startAnimation(out);

            // GONE is deferred to the end of the out animation so it plays fully.
            // setAnimationListener replaces any listener set on this Animation object by an
            // earlier call.
            out.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    hiddenView.setVisibility(GONE);
                }
            });
        }
        else
        {
            hiddenView.setVisibility(GONE);
        }
    }

    /**
     * The first child created (mView1) is added first, so mView2 draws above it.
     */
    private View obtainView()
    {
        View view = mFactory.makeView();
        addView(view);
        return view;
    }

    ViewFactory<Data> mFactory;

    public static interface ViewFactory<Data>
    {
        View makeView();

        /**
         * isCurrent is true for the incoming view and false for the outgoing one.
         */
        void bindView(View view, Data data, boolean isCurrent);
    }

    public static interface SwitchListener
    {

    }
}
