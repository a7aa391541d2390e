/*
 * Builds a text widget node whose content is either an HTML string or a JSON array of styled
 * pieces, turned into spanned text as soon as the content attribute is set. Each array entry
 * contributes its text plus size, color, bold, italic, strikethrough and link spans;
 * createSpanEntry collects these and buildSpannedText applies them. At render time renderText sets
 * line spacing, optional shrink-to-fit down to minTextSize, and the text. It also turns on link
 * movement when clickable spans are present. Line spacing is applied before measuring as well, so
 * both passes agree.
 */
package app.solvilio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.DensityUtils;

import app.log.KLog;

import app.paging.PageState;

import richtext.AutoSizeHelper;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.ui.HtmlTagHandler;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类用于处理富文本
 * content 是HTML字符串，或图文混编时以JSONArray字符串的形式存在
 * 每一项有3个属性：
 * text:文本
 * style:样式
 * event:事件
 */
public class RichTextWidget extends DXTextViewWidgetNode {

    /**
     * Raw value of the content attribute; parseContent reads it whenever it is set.
     */
    public Object content;
    /**
     * 最小字号，大于0时自动缩小字号到指定宽度
     * 1. 在 Android O以上的直接AutoSize了
     * 2. 在Android O以下的，用辅助类实现
     */
    public int minTextSize;
    /**
     * Extra line spacing in pixels; the default -1 selects 5 dp instead.
     */
    public int lineSpacing = -1;
    /**
     * Created on the first render below API 26 and reused on later renders; onClone does not copy
     * it.
     */
    public AutoSizeHelper autoSizeHelper;

    public static class RichTextWidgetBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new RichTextWidget();
        }
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new RichTextWidget();
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            renderText((TextView) view);
        }
    }

    /**
     * With minTextSize positive, API 26 and above use the platform's uniform auto-size from
     * minTextSize up to the current text size in steps of 1, with unit 0 being
     * TypedValue.COMPLEX_UNIT_PX. Older versions attach AutoSizeHelper, which reports size changes
     * to onAutoSizeChanged.
     */
    public final void renderText(TextView tv) {
        if (minTextSize > 0) {
            KLog.debug("KLRichTextViewWidget", "render", "min size:" + minTextSize + " text size:" + getTextSize());
            if (Build.VERSION.SDK_INT >= 26) {
                KLog.debug("KLRichTextViewWidget", "autosizeing", "1");
                tv.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, (int) getTextSize(), 1, 0);
            } else {
                if(autoSizeHelper == null) {
                    autoSizeHelper = AutoSizeHelper.with(tv)
                        .setOnTextSizeChangeListener((newSize, oldSize) -> RichTextWidget.this.onAutoSizeChanged(newSize, oldSize))
                        .setMaxTextSize(0, getTextSize())
                        .setMinTextSize(0, minTextSize);
                }
            }

        }
        // A negative lineSpacing, such as the default -1, falls back to 5 dp of extra spacing,
        // while zero is kept as no extra spacing.
        if (lineSpacing >= 0) {
            tv.setLineSpacing(lineSpacing, 1f);
        } else {
            tv.setLineSpacing(DensityUtils.dpToPx(5f), 1f);
        }
        tv.setText(getText());
        // The check reads back the view's text, so the movement method is installed only when some
        // piece actually produced a UrlClickSpan.
        CharSequence shown = tv.getText();
        if (shown instanceof Spanned && ((Spanned) shown).getSpans(0, shown.length(), UrlClickSpan.class).length > 0) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Stores the shrunk size on the node and requests a new layout so later measuring uses it.
     * Once the size, truncated to int, reaches minTextSize, the helper is switched off; for
     * example 12.6 truncates to 12 and stops shrinking when minTextSize is 12.
     */
    private void onAutoSizeChanged(float newTextSize, float oldTextSize) {
        KLog.debug("KLRichTextViewWidget", "onTextSizeChange" , "test size:" + newTextSize + " old text size:" + oldTextSize);
        if ((int) newTextSize == minTextSize) {
            autoSizeHelper.setAutoSizeEnabled(false);
        }
        setTextSize(newTextSize);
        requestLayout();
    }


    @Override
    public void onBeforeMeasure(TextView tv) {
        KLog.debug("KLRichTextViewWidget", "onBeforeMeasure", "min size:" + minTextSize + " text size:" + getTextSize());
        // Spacing is applied before super.onBeforeMeasure, so the view measured here uses the same
        // spacing renderText sets later.
        if (lineSpacing >= 0) {
            tv.setLineSpacing(lineSpacing, 1f);
        } else {
            tv.setLineSpacing(DensityUtils.dpToPx(5f), 1f);
        }
        super.onBeforeMeasure(tv);
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        // The content is parsed right away, so getText already holds spanned text before measuring
        // and rendering.
        if (key == 6166534142713395027L) {
            content = value;
            parseContent();
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    public final void parseContent() {
        //解析
        if (content instanceof String) {
            HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
            String html = htmlTagHandler.prepareHtml(content.toString());
            Spanned spannableString = Html.fromHtml(html, null, htmlTagHandler);
            setText(spannableString);
        } else {
            // Anything else is turned into a string and parsed as a JSON array. Any failure,
            // including null content or invalid JSON, is swallowed and setText is not called, so
            // the previous text stays.
            try {
                JSONArray tembuArray = JSON.parseArray(content.toString());
                SpannableString sb = buildSpannedText(tembuArray);
                setText(sb);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Clickable span that routes its url through the app router on tap and draws its text in the
     * given color without an underline.
     */
    public static class UrlClickSpan extends ClickableSpan {

        public String url;
        public int color;

        public UrlClickSpan(String url, int color) {
            this.url = url;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // The url is passed as a Uri to the router built from the tapped view's context.
            Uri uri = Uri.parse(url);
            RouterInitializer.createRouter(widget.getContext()).withUri(uri).start();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 处理样式
     */
    public final SpannableString buildSpannedText(JSONArray jsonArray) {
        // Pieces that are null or have empty text are skipped entirely, so they add neither text
        // nor spans.
        StringBuilder sb = new StringBuilder();
        if (jsonArray != null) {
            //额外样式
            List<PageState> spans = new ArrayList<>();
            int length = jsonArray.size();
            for (int i = 0; i < length; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) continue;
                String text = jsonObject.getString("text");
                if (TextUtils.isEmpty(text)) continue;
                sb.append(text);
                // The text so far, ending with this piece, lets createSpanEntry find where the
                // piece starts.
                PageState spanEntry = createSpanEntry(jsonObject, sb.toString(), text);
                if (spanEntry != null) {
                    spans.add(spanEntry);
                }
            }
            // PageState is used as a holder: startIndex is the start, count the end, pageSize the
            // flags, and items the span objects. Every span of one entry covers the same range.
            if (spans.size() > 0) {
                SpannableString spannableString = new SpannableString(sb.toString());
                for (PageState span : spans) {
                    for (Object targetSpan : span.items) {
                        spannableString.setSpan(targetSpan, span.startIndex, span.count, span.pageSize);
                    }
                }
                return spannableString;
            }
        }
        // Without any styled piece, or with a null array, the plain joined text is returned, which
        // is empty for null.
        return new SpannableString(sb);
    }

    /**
     * 颜色
     */
    public final Object createColorSpan(JSONObject style) {
        if (style == null) return null;
        // ColorUtils.parseColor is given white as its default, and any result equal to white
        // yields no span, so a style color of white gives none either.
        int color = ColorUtils.parseColor(style.getString("color"), Color.WHITE);
        if (color == Color.WHITE) return null;
        return new ForegroundColorSpan(color);
    }

    /**
     * 绝对字号
     */
    public final Object createAbsoluteSizeSpan(JSONObject style) {
        if (style == null) return null;
        String absoluteSizeString = style.getString("size");
        int absoluteSize;
        try {
            // A missing or non-integer size throws here and yields no span; for example "14.5"
            // fails. A valid size is converted to pixels with the runtime context through
            // DXScreenTool.ap2px.
            absoluteSize = Integer.parseInt(absoluteSizeString);
        } catch (Throwable t) {
            return null;
        }
        return new AbsoluteSizeSpan(DXScreenTool.ap2px(getDXRuntimeContext().getContext(), absoluteSize));
    }

    /**
     * 相对字号
     * scaleSize:{现在字号的乘法之后再设置进去，如0.5，当前是14那就是设置7}
     */
    public final Object createRelativeSizeSpan(JSONObject style) {
        if (style == null) return null;
        // A missing or non-numeric scaleSize throws inside the try and yields null.
        String relativeString = style.getString("scaleSize");
        try {
            float relativeSize = Float.parseFloat(relativeString);
            return new RelativeSizeSpan(relativeSize);
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * bold format:{"true","false"}
     */
    public final Object createBoldSpan(JSONObject style) {
        if (style == null) return null;
        // Boolean.parseBoolean is true only for "true" in any letter case, and a missing key gives
        // false; the italic and strikethrough checks below work the same way.
        boolean bold = Boolean.parseBoolean(style.getString("bold"));
        if (bold)
            return new StyleSpan(Typeface.BOLD);
        return null;
    }

    /**
     * italic format {"true","false"}
     */
    public final Object createItalicSpan(JSONObject style) {
        if (style == null) return null;
        boolean italic = Boolean.parseBoolean(style.getString("italic"));
        if (italic)
            return new StyleSpan(Typeface.ITALIC);
        return null;
    }

    /**
     * 删除线
     * strikeThrough format {"true","false"}
     */
    public final Object createStrikethroughSpan(JSONObject style) {
        if (style == null) return null;
        boolean strike = Boolean.parseBoolean(style.getString("strikeThrough"));
        if (strike) {
            return new StrikethroughSpan();
        }
        return null;
    }

    /**
     * 处理事件链接
     * event format:
     * {
     * "openUrl":url
     * }
     */
    public final Object createLinkSpan(JSONObject event, int linkColor) {
        if (event == null) return null;
        //open url
        String openUrl = event.getString("openUrl");
        // Only a non-empty openUrl makes a link; other event keys are ignored.
        if (!TextUtils.isEmpty(openUrl)) {
            return new UrlClickSpan(openUrl, linkColor);
        }
        return null;
    }

    /**
     * 生成span
     * format:{"style": {styles},"event": {events},"text":"金鱼"}
     * *style format:
     * color: 颜色
     * size: 绝对字号
     * scaleSize:{现在字号的乘法之后再设置进去，如0.5，当前是14那就是设置7}
     * bold:{"true","false"}
     * italic:{"true","false"}
     * strikeThrough:{"true","false"}
     * <p>
     * *event format:
     * openUrl:{url}
     *
     * @param jsonObject {"style": {styles},"event": {events},"text":"金鱼"}
     * @param data       已拼接的全部文字，以 text 结尾
     * @param text       当前片段的文字
     * @return 没有任何样式和事件时返回 null
     */
    public final PageState createSpanEntry(JSONObject jsonObject, String data, String text) {
        if (jsonObject == null)  return null;
        JSONObject style = jsonObject.getJSONObject("style");
        JSONObject event = jsonObject.getJSONObject("event");
        PageState spanEntry = new PageState();
        // The piece was just appended, so its last occurrence is where it starts. Example: pieces
        // "ab" then "b" give data "abb", startIndex 2 and count 3, rather than the earlier "b" at
        // 1.
        spanEntry.startIndex = data.lastIndexOf(text);
        spanEntry.count = spanEntry.startIndex + text.length();
        // Links default to blue, and a color span from the style replaces that; this is why color
        // is handled before the event.
        int linkColor = Color.BLUE;//没查到, 给个默认
        if (style != null) {
            Object trueKey;
            //绝对字号
            trueKey = createAbsoluteSizeSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
            }
            //相对字号
            trueKey = createRelativeSizeSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
            }
            //颜色
            trueKey = createColorSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
                linkColor = ((ForegroundColorSpan) trueKey).getForegroundColor();
            }
            //bold
            trueKey = createBoldSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
            }
            //italic
            trueKey = createItalicSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
            }
            //删除线
            trueKey = createStrikethroughSpan(style);
            if (trueKey != null) {
                spanEntry.items.add(trueKey);
            }
        }
        if (event != null) {
            //事件
            Object trueKey = createLinkSpan(event, linkColor);
            if (trueKey != null) {
                // Clickable spans react to taps only with LinkMovementMethod set. It is set here
                // when the weakly held view is a TextView, and again in renderText.
                if (getWRView() != null && getWRView().get() instanceof TextView) {
                    ((TextView) getWRView().get()).setMovementMethod(LinkMovementMethod.getInstance());
                }
                spanEntry.items.add(trueKey);
            }
        }
        //都为null则返回null
        if (spanEntry.items.size() > 0) {
            return spanEntry;
        }
        return null;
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
    public void onClone(DXWidgetNode node, boolean recursive) {
        if (node == null || !(node instanceof RichTextWidget))
            return;
        super.onClone(node, recursive);
        RichTextWidget richTextWidget = (RichTextWidget) node;
        // Only spacing, minimum size and the raw content are copied. The content object is shared
        // and is not parsed again here, and autoSizeHelper stays unset on the clone.
        this.lineSpacing = richTextWidget.lineSpacing;
        this.minTextSize = richTextWidget.minTextSize;
        this.content = richTextWidget.content;
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Int keys set lineSpacing and minTextSize; other keys go to the superclass.
        if (key == -2369181291898902408L) {
            lineSpacing = value;
        } else if (key == -3643708080916631665L) {
            minTextSize = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        // This string key is read as a text color, with red as the default passed to
        // ColorUtils.parseColor.
        if (5737767606580872653L == key) {
            setTextColor(ColorUtils.parseColor(value, Color.RED));
        } else {
            super.onSetStringAttribute(key, value);
        }
    }


}
