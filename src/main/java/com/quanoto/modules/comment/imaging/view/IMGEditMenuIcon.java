/*
 * Compound menu button: a vertical layout that inflates its own icon and label children and fills
 * them from two styled attributes. The attributes are read in the constructor but applied only in
 * onFinishInflate, after the children exist.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ==============================================================================
 * <p/>
 * IMGEditMenuIcon 图片编辑菜单页面
 * <p/>
 * ==============================================================================
 */
public class IMGEditMenuIcon extends LinearLayout {
    private int menuIconResId = -1;
    private String menuTxt;

    static {
        ReportUtil.addClassCallTime(-1744225607);
    }

    public IMGEditMenuIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the icon resource, 0 when unset; index 1 is the label, null when unset.
        // Recycling returns the TypedArray to the framework.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ww, R.attr.wx}, defStyleAttr, 0);
        menuIconResId = a.getResourceId(0, 0);
        menuTxt = a.getString(1);
        a.recycle();
    }

    public IMGEditMenuIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGEditMenuIcon(Context context) {
        // Reads no attributes, so the icon id stays -1 and the label stays null; onFinishInflate
        // treats both as leaving the child unchanged.
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the inflated children directly to this layout, so the ids below are found under
        // it.
        LayoutInflater.from(this.getContext()).inflate(R.layout.zx, this, true);
        setOrientation(VERTICAL);

        // Replaces any layout params set in XML with wrap-content in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = findViewById(R.id.ceg);
        TextView textView = findViewById(R.id.ceh);
        textView.setTextColor(Color.parseColor("#ffffff"));
        if (menuIconResId != -1 && menuIconResId != 0) {
            icon.setImageResource(menuIconResId);
        }
        if (!TextUtils.isEmpty(menuTxt)) {
            textView.setText(menuTxt);
        }
    }

}
