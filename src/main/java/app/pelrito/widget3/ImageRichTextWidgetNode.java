/*
 * DinamicX text node that draws image placeholders before and after its text. Template attributes
 * supply prefix and suffix URL lists as fastjson arrays, org.json arrays or String arrays, plus an
 * image height and padding in template units. Before measuring, onBeforeMeasure rebuilds the text
 * with one "." placeholder per URL, each covered by an OffsetImageSpan whose ShapeDrawable takes
 * its size from the URL, scaled to imgHeight. On render, bindImages passes the converted height,
 * padding and both URL arrays to the KLRichTextView.
 */
package app.pelrito.widget3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanoto.modules.main.pelrito.widget.KLRichTextView;
import com.quanoto.modules.main.pelrito.widget.OffsetImageSpan;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.AppContextHolder;
import app.util.StringHelper;

public class ImageRichTextWidgetNode extends DXTextViewWidgetNode {

    /**
     * Kept as Object because it may be any of the three array forms toStringArray accepts; any
     * other type is treated as no images.
     */
    public Object suffixImageUrls;
    public Object prefixImageUrls;
    /**
     * Both values are in template units and are converted with DXScreenTool.ap2px before use; 0
     * means unset.
     */
    public int imgHeight;
    public int imgPadding;

    @Override
    public void onSetIntAttribute(long attrName, int attrValue) {
        if (attrName == 8855735055490067615L)
            imgHeight = attrValue;
        else if (attrName == -8611926509379515650L)
            imgPadding = attrValue;
        else
            super.onSetIntAttribute(attrName, attrValue);
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isNewInstance) {
        // Null or non-matching sources return before super.onClone, leaving this node unchanged.
        if (widgetNode == null || !(widgetNode instanceof ImageRichTextWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isNewInstance);
        ImageRichTextWidgetNode imgRichText = (ImageRichTextWidgetNode) widgetNode;
        suffixImageUrls = imgRichText.suffixImageUrls;
        prefixImageUrls = imgRichText.prefixImageUrls;
        imgHeight = imgRichText.imgHeight;
        imgPadding = imgRichText.imgPadding;
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ImageRichTextWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return new KLRichTextView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // super runs first so the base text attributes are applied before the image settings.
        super.onRenderView(context, view);
        if (view instanceof KLRichTextView) {
            KLRichTextView richTextView = (KLRichTextView) view;
            bindImages(richTextView);
        }
    }

    public final void bindImages(KLRichTextView richTextView) {
        // Only positive values are forwarded, so the view keeps its own height and padding when
        // the template leaves them unset.
        if (imgHeight > 0) {
            richTextView.setImgHeight(DXScreenTool.ap2px(richTextView.getContext(), imgHeight));
        }
        if (imgPadding > 0) {
            richTextView.setImgPadding(DXScreenTool.ap2px(richTextView.getContext(), imgPadding));
        }
        // Sent when either list is set; the unset side reaches setImgUrls as null through
        // toStringArray.
        if (prefixImageUrls != null || suffixImageUrls != null) {
            richTextView.setImgUrls(toStringArray(prefixImageUrls), toStringArray(suffixImageUrls));
        }
    }

    @Override
    public void onSetObjAttribute(long attrName, Object attrValue) {
        if (attrName == -6666616233855290620L) {
            suffixImageUrls = attrValue;
        } else if (attrName == -2569311235297038344L) {
            prefixImageUrls = attrValue;
        } else {
            super.onSetObjAttribute(attrName, attrValue);
        }
    }

    @Override
    public void onBeforeMeasure(TextView tv) {
        super.onBeforeMeasure(tv);
        String[] prefixImgUrls = toStringArray(prefixImageUrls);
        String[] suffixImgUrls = toStringArray(suffixImageUrls);
        int prefixImgSize = prefixImgUrls == null ? 0 : prefixImgUrls.length;
        int suffixImgSize = suffixImgUrls == null ? 0 : suffixImgUrls.length;
        final CharSequence oldText = getText();
        // Null text becomes an empty builder, so the images can still appear with no text.
        SpannableStringBuilder spanText = new SpannableStringBuilder(oldText != null ? oldText : "");
        final int padding = DXScreenTool.ap2px(AppContextHolder.context, imgPadding);
        // Inserting at index i keeps URL order; two prefixes on "abc" give "..abc" with spans at
        // [0,1) and [1,2).
        for (int i = 0; i < prefixImgSize; i++) {
            final Drawable imgDrawable = buildIconDrawable(prefixImgUrls[i]);
            // A URL without a usable size returns before tv.setText, so none of this pass's
            // placeholders, including ones already inserted, reach the TextView.
            if (imgDrawable == null) {
                return;
            }
            spanText.insert(i, ".");
            // Prefix spans get the padding as the third constructor argument, and suffix spans get
            // it as the second.
            final OffsetImageSpan imgSpan = new OffsetImageSpan(imgDrawable, 0, padding);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when the next placeholder is
            // inserted right at its end.
            spanText.setSpan(imgSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (int j = 0; j < suffixImgSize; j++) {
            final Drawable imgDrawable = buildIconDrawable(suffixImgUrls[j]);
            if (imgDrawable == null) {
                return;
            }
            // The index is read before the append, so the span covers only the new character; on
            // "..abc" the first suffix spans [5,6).
            int index = spanText.length();
            spanText.append(".");
            final OffsetImageSpan imgSpan = new OffsetImageSpan(imgDrawable, padding, 0);
            spanText.setSpan(imgSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spanText);
    }

    public final Drawable buildIconDrawable(String imgUrl) {
        // Only the drawable's bounds are set, which give the span its width and height.
        ShapeDrawable iconDrawable = new ShapeDrawable();
        float[] size = StringHelper.parseImageSize(imgUrl);
        // Any result other than a two-element array of width and height yields null, which stops
        // onBeforeMeasure.
        if (size == null || size.length != 2) {
            return null;
        }
        float w = size[0];
        float h = size[1];
        int height = DXScreenTool.ap2px(AppContextHolder.context, imgHeight);
        // Scales width to keep the aspect ratio: a 300x100 size with a 40px height gives w = 300 *
        // (40 / 100f) = 120 and h = 40; the int-by-float division keeps the fraction.
        if (height > 0 && h > 0) {
            w *= height / h;
            h = height;
        }
        // The int casts truncate fractional sizes toward zero.
        iconDrawable.setBounds(0, 0, (int) w, (int) h);
        return iconDrawable;
    }

    public String[] toStringArray(Object urls) {
        // Converts each element with getString for fastjson or optString for org.json; a String[]
        // is returned as the same array, and any other type, including null, gives null.
        if (urls instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) urls;
            String[] strings = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                strings[i] = jsonArray.getString(i);
            }
            return strings;
        } else if (urls instanceof org.json.JSONArray) {
            org.json.JSONArray jsonArray = (org.json.JSONArray) urls;
            String[] strings = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                strings[i] = jsonArray.optString(i);
            }
            return strings;
        } else if (urls instanceof String[]) {
            return (String[]) urls;
        }
        return null;
    }

    /**
     * Builder that returns a fresh node on each call, like build above.
     */
    public static class ImageRichTextWidgetNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object param) {
            return new ImageRichTextWidgetNode();
        }
    }
}
