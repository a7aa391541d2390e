/*
 * Widget node that lays out one line of price texts and images from a list of text units. Units of
 * type 1 are styled price text and units of type 2 are images. buildSpannableText and
 * buildRenderData both walk the units in order and share appendPriceUnit for the text. Before
 * measuring, the TextView gets the spannable version, in which images are sized placeholder spans;
 * at render time the view gets the render data, in which each image is a space plus a holder. A
 * fixed string is set as the node text when the list arrives, and onBeforeMeasure replaces the
 * view's text with the built one.
 */
package app.search.dx4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.search_extention.dx.widget.utils.DxFlexibleGravityTextViewHelper;
import com.quanoto.search_extention.dx.widget.view.DxFlexibleGravityTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class TextUnitWidgetNode extends DXTextViewWidgetNode {

    /**
     * Raw unit list; onBeforeMeasure and onRenderView each parse it again into
     * FlexibleGravityTextDataUnit objects every time they run.
     */
    public JSONArray textUnits;
    /**
     * Holds the last view made by onCreateView.
     */
    public DxFlexibleGravityTextView textView;

    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new TextUnitWidgetNode();
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Rendering hands the view the render data rather than the spannable used before
        // measuring.
        if (view instanceof DxFlexibleGravityTextView) {
            ((DxFlexibleGravityTextView) view).renderText(
                    buildRenderData(JSON.parseArray(textUnits.toString(), DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit.class)));
        }
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof TextUnitWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        // Only the list reference is copied, so both nodes then share one JSONArray.
        this.textUnits = ((TextUnitWidgetNode) dxWidgetNode).textUnits;
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new TextUnitWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        textView = new DxFlexibleGravityTextView(context);
        return textView;
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBeforeMeasure(TextView view) {
        super.onBeforeMeasure(view);
        // Sets the view text to the built spannable, in which images are placeholder spans with
        // pixel bounds.
        view.setText(buildSpannableText(JSON.parseArray(textUnits.toString(), DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit.class)));
    }

    @Override
    public void onSetListAttribute(long propertyKey, JSONArray list) {
        if (propertyKey == -5109475731666340926L) {
            textUnits = list;
            // The node text gets a fixed string alongside the list, and the view's text is
            // replaced later in onBeforeMeasure.
            setText("tempString use for measure");
        } else {
            super.onSetListAttribute(propertyKey, list);
        }
    }

    /**
     * Appends units in order and skips types other than 1 and 2; an image needs a non-empty URL
     * and a non-zero width and height, or it adds nothing. Null or empty input gives an empty
     * builder.
     */
    public SpannableStringBuilder buildSpannableText(List<DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit> units) {
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        if (units == null || units.size() == 0) {
            return spanText;
        }

        // insertPosition equals spanText.length() at the top of each loop pass: it starts at 0 for
        // an empty builder, appendPriceUnit returns it unchanged or the new length, and an image
        // sets it to the length, so each insert acts as an append.
        int insertPosition = 0;

        for (DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit unit : units) {
            //价格单元模块
            if (unit.getUnitDataType() == 1) {
                insertPosition = appendPriceUnit(spanText, unit, insertPosition);
            }
            //图片模块
            else if (unit.getUnitDataType() == 2) {
                if (!TextUtils.isEmpty(unit.getImgUrl()) && unit.getImgWith() != 0 && unit.getImgHeight() != 0) {
                    Drawable drawable = new ShapeDrawable();
                    // The bounds add 3 ap of width and 1 ap of height to the image size, so a 20
                    // by 12 image gets ap2px(20)+ap2px(3) by ap2px(12)+ap2px(1) pixels.
                    drawable.setBounds(0, 0, DXScreenTool.ap2px(AppContextHolder.context, unit.getImgWith()) + DXScreenTool.ap2px(AppContextHolder.context, 3.0f),
                            DXScreenTool.ap2px(AppContextHolder.context, unit.getImgHeight()) + DXScreenTool.ap2px(AppContextHolder.context, 1.0f));
                    // Images are inserted at insertPosition, so each lands after all earlier
                    // content.
                    spanText.insert(insertPosition, " ");
                    // The span covers just the inserted space, and the unit's left margin is
                    // converted to pixels for the image span.
                    spanText.setSpan(
                            new DxFlexibleGravityTextViewHelper.OffsetImageSpan(drawable, DXScreenTool.ap2px(AppContextHolder.context, unit.getLeftMargin())),
                            insertPosition,
                            insertPosition + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    insertPosition = spanText.length();
                }
            }
        }
        return spanText;
    }

    /**
     * Builds the render data, with the same price text and one space per image. Each holder
     * records where its image goes. As in buildSpannableText, images go at insertPosition, but they
     * are not checked for URL or size.
     */
    public DxFlexibleGravityTextViewHelper.FlexibleGravityTextLine buildRenderData(List<DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit> units) {
        // Null or empty input returns the new line without assigning its text or holders.
        DxFlexibleGravityTextViewHelper.FlexibleGravityTextLine textLine = new DxFlexibleGravityTextViewHelper.FlexibleGravityTextLine();

        SpannableStringBuilder spanText = new SpannableStringBuilder();
        if (units == null || units.size() == 0) {
            return textLine;
        }
        //数据归位模块
        List<DxFlexibleGravityTextViewHelper.FlexibleGravityUnitHolder> representPlaceholders = new ArrayList<>(3);
        int insertPosition = 0;
        for (DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit unit : units) {
            //价格单元模块
            if (unit.getUnitDataType() == 1) {
                insertPosition = appendPriceUnit(spanText, unit, insertPosition);
            } else if (unit.getUnitDataType() == 2) {
                DxFlexibleGravityTextViewHelper.FlexibleGravityUnitHolder holder = new DxFlexibleGravityTextViewHelper.FlexibleGravityUnitHolder();
                holder.unit = unit;
                // The holder gets the index the space is about to take; after a 4-char price it is
                // 4, and the space then sits at index 4.
                holder.position = insertPosition;
                representPlaceholders.add(holder);
                spanText.insert(insertPosition, " ");
                insertPosition = spanText.length();
            }
        }
        textLine.text = spanText;
        textLine.holders = representPlaceholders;
        return textLine;
    }

    /**
     * Appends one price unit at the end and styles it, returning the new length, or insertPosition
     * unchanged when the price text is empty; it assumes insertPosition equals the current length.
     * An empty color falls back to black, and a string Color.parseColor cannot read makes it
     * throw. Example: at 0 with text "9.9" and left margin 4, a space at 0 gets a SpacingSpan, the
     * text fills 1 to 4, its styles cover [1, 4), and 4 is returned.
     */
    public final int appendPriceUnit(SpannableStringBuilder spanText, DxFlexibleGravityTextViewHelper.FlexibleGravityTextDataUnit unit, int insertPosition) {
        if (TextUtils.isEmpty(unit.getPriceText())) {
            return insertPosition;
        }

        if (unit.getLeftMargin() > 0) {
            spanText.append(" ");
            DxFlexibleGravityTextViewHelper.SpacingSpan spacingSpan = new DxFlexibleGravityTextViewHelper.SpacingSpan(unit.getPriceTextSize(), unit.getLeftMargin());
            // The spacing span lands on the space just appended only because insertPosition was
            // the length before the append.
            spanText.setSpan(spacingSpan, insertPosition, insertPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            insertPosition = insertPosition + 1;
        }

        spanText.append(unit.getPriceText());
        //拼接的文字长度为 unset 的字体开始下标 到 insertPosition + unit.getPriceText().length()
        int tempSetTextSizePosition = insertPosition + unit.getPriceText().length();

        //是否属性加粗
        if (unit.isBold()) {
            spanText.setSpan(new StyleSpan(Typeface.BOLD), insertPosition, tempSetTextSizePosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //文字颜色
        spanText.setSpan(
                TextUtils.isEmpty(unit.getPriceTextColor()) ? new ForegroundColorSpan(Color.parseColor("#000000")) : new ForegroundColorSpan(Color.parseColor(unit.getPriceTextColor()))
                , insertPosition,
                tempSetTextSizePosition,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体大小
        //字符全部匹配 chineseCharPattern 时使用 ColoredTextSizeSpan，否则使用 AbsoluteSizeSpan，未设置字号时为 11
        int len = 0;
        Matcher m = DxFlexibleGravityTextViewHelper.chineseCharPattern.matcher(unit.getPriceText());
        while (m.find()) {
            len++;
        }
        if (len == unit.getPriceText().length()) {
            spanText.setSpan(new DxFlexibleGravityTextViewHelper.ColoredTextSizeSpan((unit.getPriceTextSize() == 0 ? 11 : unit.getPriceTextSize()), unit.getPriceTextColor()), insertPosition, tempSetTextSizePosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A size of 0 becomes 11 here, and either size is converted with ap2px.
            // The branch above passes the raw size in both cases.
            spanText.setSpan(new AbsoluteSizeSpan(DXScreenTool.ap2px(AppContextHolder.context, unit.getPriceTextSize() == 0 ? 11 : unit.getPriceTextSize())), insertPosition, tempSetTextSizePosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //文字对齐方式
        if (unit.getGravity() == 1) {
            // Gravity 1 and 2 each add an alignment span over the same range, with a size of 0
            // read as 11; any other gravity adds no alignment span.
            spanText.setSpan(
                    new DxFlexibleGravityTextViewHelper.AlignedColorTextSpan((unit.getPriceTextSize() != 0 ? unit.getPriceTextSize() : 11), unit.getPriceTextColor()),
                    insertPosition,
                    tempSetTextSizePosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (unit.getGravity() == 2) {
            spanText.setSpan(
                    new DxFlexibleGravityTextViewHelper.CenteredColorTextSpan((unit.getPriceTextSize() != 0 ? unit.getPriceTextSize() : 11), unit.getPriceTextColor()),
                    insertPosition,
                    tempSetTextSizePosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Equals tempSetTextSizePosition when insertPosition was the length on entry, which keeps
        // the callers' position in step with the text.
        return spanText.length();
    }

}
