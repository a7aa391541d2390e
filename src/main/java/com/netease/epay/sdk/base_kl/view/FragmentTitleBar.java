/*
 * A title bar view that inflates its own layout, reads title text, left and right labels and back
 * and close flags from XML attributes, then applies them to three TextViews. The constructor's
 * order matters: inflating first makes the child views findable, the attributes are parsed into
 * fields, and initViews copies those fields onto the views. After construction, callers change the
 * title directly or ask getIcon for a chainable IconConfig around the left or right label.
 */
package com.netease.epay.sdk.base_kl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base_kl.R;

public class FragmentTitleBar extends RelativeLayout {

    /**
     * Positions accepted by getIcon; the Icon annotation below restricts callers to these two
     * values.
     */
    public static final int ICON_LEFT = 0;
    public static final int ICON_RIGHT = 1;

    /**
     * These five fields are read from XML and used only once in initViews, so changing them later
     * does not change what is displayed.
     */
    private String title;
    private String leftDesc;
    private String rightDesc;
    private boolean showBack;
    private boolean showClose;

    private TextView tvTitle,tvLeft,tvRight;

    public FragmentTitleBar(Context context) {
        // Chains down to the three-argument constructor with defStyle 0.
        this(context, null);
    }

    public FragmentTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.klpbase_frag_title, this);

        // The TypedArray is recycled right after parseAttrs, so every attribute value has to be
        // copied into fields before that call.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.klpbase_FragmentTitleBar);
        parseAttrs(a);
        a.recycle();

        initViews();
    }

    private void parseAttrs(TypedArray a){
        // Only attributes actually set in XML are visited, so unset ones keep their defaults: null
        // strings and false flags.
        final int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if(attr == R.styleable.klpbase_FragmentTitleBar_klpbase_title){
                title = a.getString(attr);
            }else if(attr == R.styleable.klpbase_FragmentTitleBar_klpbase_leftdesc){
                leftDesc = a.getString(attr);
            }else if(attr == R.styleable.klpbase_FragmentTitleBar_klpbase_rightdesc){
                rightDesc = a.getString(attr);
            }else if(attr == R.styleable.klpbase_FragmentTitleBar_klpbase_showback){
                showBack = a.getBoolean(attr, false);
            }else if(attr == R.styleable.klpbase_FragmentTitleBar_klpbase_showclose){
                showClose = a.getBoolean(attr, false);
            }
        }
    }

    private void initViews(){
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvLeft = (TextView)findViewById(R.id.tvLeft1);
        tvRight = (TextView)findViewById(R.id.tvRight1);

        // A null string from an absent attribute leaves the TextView showing no text.
        tvTitle.setText(title);
        tvLeft.setText(leftDesc);
        tvRight.setText(rightDesc);


        if(showClose){
            // The close icon goes to the right of tvRight's text and the back icon to the left of
            // tvLeft's; each call replaces all four compound drawables of that view.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaysdk_icon_close, 0);

        }
        if(showBack){
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.epaysdk_icon_back, 0, 0, 0);
        }

    }

    public void setTitleTextSize(int unit,float size){
        tvTitle.setTextSize(unit, size);
    }

    public void setTitle(CharSequence text){
        tvTitle.setText(text);
    }

    public void setTitle(@StringRes int resId){
        tvTitle.setText(resId);
    }

    /**
     * Callers must pass ICON_LEFT or ICON_RIGHT; any other value leaves iconView null and the
     * returned config wraps null.
     */
    public IconConfig getIcon(@Icon int position){
        TextView iconView = null;
        switch(position){
            case ICON_LEFT:
                iconView = tvLeft;
                break;

            case ICON_RIGHT:
                iconView = tvRight;
                break;
        }

        // A new wrapper is made on each call, but it holds only the view, so two configs for the
        // same position act on the same TextView.
        return new IconConfig(iconView);
    }

    /**
     * Fluent wrapper around one label of the bar; every setter returns this so calls can be
     * chained.
     */
    public static class IconConfig{
        public TextView textView;

        private IconConfig(TextView textView) {
            this.textView = textView;
        }

        public IconConfig setLeftDrawable(@DrawableRes int resid){
            // This and setRightDrawable each clear the other three sides, so
            // setLeftDrawable(a).setRightDrawable(b) leaves only b showing.
            textView.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
            return this;
        }

        public IconConfig setRightDrawable(@DrawableRes int resid){
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
            return this;
        }

        public IconConfig setTextSize(int unit, float size){
            textView.setTextSize(unit, size);
            return this;
        }

        public IconConfig setColor(@ColorInt int textColor){
            textView.setTextColor(textColor);
            return this;
        }

        public IconConfig setContent(CharSequence text){
            textView.setText(text);
            return this;
        }

        public IconConfig setOnClickListener(OnClickListener onclick){
            textView.setOnClickListener(onclick);
            return this;
        }
    }

    /**
     * Lets lint flag ints other than ICON_LEFT and ICON_RIGHT passed to getIcon.
     */
    @IntDef({ICON_LEFT,ICON_RIGHT})
    public @interface Icon{

    }
}
