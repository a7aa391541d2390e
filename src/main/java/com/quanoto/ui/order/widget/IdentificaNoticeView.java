/*
 * Builds a two-line notice from an inflated layout: the first line wraps a company name between
 * two fixed string resources, and the second wraps a service hotline the same way. All three
 * constructors store the context and call initView. initView fills both lines with defaults: the
 * part_bsq string and the hotline stored under service_hot_line. updateNotice later overwrites
 * them and falls back to those same defaults when an argument fails StringUtils.isValidText.
 */
package com.quanoto.ui.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;

/**
 * 身份证提示视图
 */
public class IdentificaNoticeView extends LinearLayout {

    private Context context;
    private TextView firstNoticeText;
    private TextView hotlineText;

    public IdentificaNoticeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IdentificaNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IdentificaNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        // Passing this as the root attaches the inflated children to this view and returns this
        // view itself, so the lookups below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bsq_identifica_notice, this);
        firstNoticeText = (TextView) view.findViewById(R.id.tv_identific_notice_1);
        hotlineText = (TextView) view.findViewById(R.id.tv_identific_notice_3);
        firstNoticeText.setText(getContext().getString(R.string.warn_identifica_split_start)
                + getContext().getString(R.string.part_bsq) + getContext().getString(R.string.warn_identifica_split_end));
        // Reads the hotline from SpUtils under the key service_hot_line, passing the literal
        // second argument as the default.
        String hotline = SpUtils.getString("service_hot_line", "000-00000000");
        hotlineText.setText(getContext().getString(R.string.warn_identifica_split_3_start) +
                hotline + getContext().getString(R.string.warn_identifica_split_3_end));
    }

    /**
     * 更新身份证提示
     */
    public void updateNotice(String companyName, String hotline) {
        // Each line is rebuilt from scratch as start resource + value + end resource, so repeated
        // calls replace the text rather than append to it. An invalid companyName restores the
        // same default text that initView shows.
        if (StringUtils.isValidText(companyName)) {
            firstNoticeText.setText(getContext().getString(R.string.warn_identifica_split_start)
                    + companyName + getContext().getString(R.string.warn_identifica_split_end));
        } else {
            firstNoticeText.setText(getContext().getString(R.string.warn_identifica_split_start)
                    + getContext().getString(R.string.part_bsq) +
                    getContext().getString(R.string.warn_identifica_split_end));
        }
        if (StringUtils.isValidText(hotline)) {
            hotlineText.setText(getContext().getString(R.string.warn_identifica_split_3_start) +
                    hotline + getContext().getString(R.string.warn_identifica_split_3_end));
        } else {
            // With no valid hotline argument, the stored value is read again rather than keeping
            // the current text, so a hotline set by an earlier call is replaced by the stored one.
            String hotlineM = SpUtils.getString("service_hot_line", "000-00000000");
            hotlineText.setText(getContext().getString(R.string.warn_identifica_split_3_start) +
                    hotlineM + getContext().getString(R.string.warn_identifica_split_3_end));
        }
    }
}
