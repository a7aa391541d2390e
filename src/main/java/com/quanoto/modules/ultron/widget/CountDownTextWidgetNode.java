/*
 * Text widget node that shows a countdown view. Attribute setters store the end time, format,
 * finish text and line spacing in fields, onCreateView builds the countdown view, and onRenderView
 * hands those fields to it through applyCountDown. Setting the finish text also renders a static
 * preview into the node's own text. A finish signal from the view is turned back into a posted
 * event with the same id, and clones copy all five fields so that a copy renders the same
 * countdown.
 */
package com.quanoto.modules.ultron.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.timeformat.TimeFormatUtil;

import app.util.DensityUtils;

import com.quanoto.base.ui.HtmlTagHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.Locale;

/**
 * PelriTo text node that drives a KLCountDownTextView. A value of -1 in startTime, endTime or
 * lineSpacing means unset.
 */
public class CountDownTextWidgetNode extends DXTextViewWidgetNode {

    /**
     * 开始时间
     */
    public long startTime = -1;

    /**
     * 行间距
     */
    public int lineSpacing = -1;

    /**
     * 结束时间
     */
    public long endTime = -1;

    /**
     * 时间格式化样式
     */
    public String timeFormat = "HH时mm分ss秒";

    /**
     * 结束后显示文案
     */
    public String finishText = "";

    /**
     * Returns the same format the field starts with, so an attribute left at its default matches a
     * node that never received one.
     */
    @Override
    public String getDefaultValueForStringAttr(long attrId) {
        if (attrId == 7324662506636857378L) {
            return "HH时mm分ss秒";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    @Override
    public void onBeforeMeasure(TextView textView) {
        // A negative spacing falls back to 5dp, so the measured height uses the same spacing that
        // applyCountDown later sets on the view.
        if (lineSpacing >= 0) {
            textView.setLineSpacing(lineSpacing, 1f);
        } else {
            textView.setLineSpacing(DensityUtils.dpToPx(5f), 1f);
        }
        super.onBeforeMeasure(textView);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
        // Only the event id checked here gets a finish callback; every other id is left to the
        // superclass binding.
        if (eventId == 6789334125801325243L && view instanceof KLCountDownTextView) {
            ((KLCountDownTextView) view).setFinishCallBack(new KLCountDownTextView.FinishCallBack() {
                @Override
                public void finish() {
                    // Re-posts the finish as an event carrying the same id, so handlers bound to
                    // that id run when the countdown ends.
                    DXEvent event = new DXEvent(6789334125801325243L);
                    postEvent(event);
                }
            });
        }
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A source of any other type is ignored entirely, and the superclass copy is skipped as
        // well.
        if (dxWidgetNode != null && dxWidgetNode instanceof CountDownTextWidgetNode) {
            super.onClone(dxWidgetNode, b);
            CountDownTextWidgetNode countDownTextWidgetNode = (CountDownTextWidgetNode) dxWidgetNode;
            this.startTime = countDownTextWidgetNode.startTime;
            this.lineSpacing = countDownTextWidgetNode.lineSpacing;
            this.endTime = countDownTextWidgetNode.endTime;
            this.timeFormat = countDownTextWidgetNode.timeFormat;
            this.finishText = countDownTextWidgetNode.finishText;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new KLCountDownTextView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Views of any other type get only the plain text rendering from the superclass.
        if (view instanceof KLCountDownTextView) {
            applyCountDown((KLCountDownTextView) view);
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (attrId == -2369181291898902408L) {
            lineSpacing = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetLongAttribute(long attrId, long value) {
        //开始时间与结束时间
        if (attrId == 4804791587207965005L) {
            startTime = value;
        } else if (attrId == 7635389953633429269L) {
            endTime = value;
        } else {
            super.onSetLongAttribute(attrId, value);
        }
    }

    @Override
    public void onSetStringAttribute(long attrId, String value) {
        //显示时间格式
        if (attrId == 7324662506636857378L) {
            // The format is only stored here; it is used later by applyCountDown and by the
            // finish-text preview below.
            timeFormat = value;
            return;
        }
        //结束展示文案
        if (38178040921L == attrId) {
            finishText = value;

            // The preview uses whatever timeFormat is set at this moment, so a format attribute
            // that arrives after the finish text does not change it.
            String realFormat = TimeFormatUtil.compressFormat(timeFormat);
            // Every "{$time}" in the finish text is replaced by the compressed format filled with
            // the values 0, 0, 1 and 0, in that order.
            String displayFinishText = finishText.replace("{$time}", String.format(Locale.CHINA, realFormat, 0, 0, 1, 0));

            HtmlTagHandler richTextHandler = new HtmlTagHandler();
            // The text goes through the tag handler's preprocessing and is then parsed as HTML, so
            // tags in the finish text become spans.
            Spanned spanned = Html.fromHtml(richTextHandler.preprocessHtml(displayFinishText), null, richTextHandler);
            setText(spanned);
            return;
        }
        super.onSetStringAttribute(attrId, value);
    }

    public final void applyCountDown(KLCountDownTextView countDownTextView) {
        // Same spacing rule as onBeforeMeasure, applied to the view itself on every render.
        if (lineSpacing >= 0) {
            countDownTextView.setLineSpacing(lineSpacing, 1f);
        } else {
            countDownTextView.setLineSpacing(DensityUtils.dpToPx(5f), 1f);
        }
        // A negative end time, including the -1 default, stops any running countdown instead of
        // starting one.
        if (endTime < 0) {
            countDownTextView.stopCountDown();
            return;
        }
        // Order: the format first, then the timer with the end time and finish text, then one
        // immediate update, then the start.
        countDownTextView.setFormat(timeFormat);
        countDownTextView.initTimer(endTime, finishText);
        countDownTextView.updateCountDown();
        countDownTextView.startCountDown();

    }

    @Override
    public long getDefaultValueForLongAttr(long attrId) {
        // Both time attributes default to -1, matching the field defaults.
        if (attrId == 4804791587207965005L) {
            return -1;
        } else if (attrId == 7635389953633429269L) {
            return -1;
        }
        return super.getDefaultValueForLongAttr(attrId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new CountDownTextWidgetNode();
    }


    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            return new CountDownTextWidgetNode();
        }
    }
}
