/*
 * A DinamicX text node that shows images before and after its text. Image URL lists, image height
 * and padding arrive through the attribute callbacks. onBeforeMeasure builds a spannable with one
 * placeholder space per image. Each space carries an OffsetImageSpan whose placeholder drawable is
 * sized from its URL, so measuring reserves room for the image. onRenderView then passes the same
 * URLs, height and padding to KLRichTextView through applyImageSettings, and onClone copies all
 * four fields.
 */
package pelrito.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

/**
 * 文字前后插入图片
 */
public class RichTextImageNode extends DXTextViewWidgetNode {
    // 文字结尾加图片
    public Object endImageUrls;
    // 文字开头加图片
    public Object startImageUrls;
    // 图的高
    public int imgHeight;
    //间距
    public int imgPadding;

    /**
     * Both builders return an empty node that the attribute callbacks fill later.
     */
    public static class RichTextImageBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new RichTextImageNode();
        }
    }

    @Override
    public DXWidgetNode build(Object object) {
        return new RichTextImageNode();
    }

    /**
     * Rendering applies the images only when the view is a KLRichTextView.
     */
    @Override
    public View onCreateView(Context context) {
        return new KLRichTextView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(view instanceof KLRichTextView){
            applyImageSettings((KLRichTextView)view);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads the image's width and height from its URL and scales both to the target height,
     * keeping the aspect ratio. For example, a 200x100 path with imgHeight converting to 40 px
     * gives scale 0.4 and bounds of 80x40. sizes starts at 0,0, so any size the parser leaves
     * unset stays 0. A zero height keeps the parsed size unscaled.
     */
    public final Drawable createImageDrawable(String imgUrl){
        Drawable drawable = new ShapeDrawable();
        float[] sizes = new float[2];
        StringHelper.parseSizeFromPath(imgUrl, sizes);
        float imgWidth = sizes[0];
        float imgHeight = sizes[1];
        // This reads the field; the float local declared just above shadows it from here on.
        int newImgHeight = DXScreenTool.ap2px(AppContextHolder.application, this.imgHeight);
        if (newImgHeight > 0 && imgHeight > 0) {
            // This is float division, because the divisor is the float local.
            float scale = newImgHeight / imgHeight;
            imgWidth = (imgWidth * scale);
            imgHeight = newImgHeight;
        }
        // Casting truncates toward zero, so a width of 80.6 becomes 80.
        drawable.setBounds(0, 0, (int) imgWidth, (int) imgHeight);
        return drawable;
    }

    /**
     * Height and padding are converted from ap units to pixels and pushed only when they are
     * positive, so 0 leaves the view's own values. URLs are pushed when either list is set, and
     * the other list may then be null.
     */
    public final void applyImageSettings(KLRichTextView textView) {
        if (this.imgHeight > 0) {
            textView.setImgHeight(DXScreenTool.ap2px(textView.getContext(), this.imgHeight));
        }
        if(this.imgPadding > 0) {
            textView.setImgPadding(DXScreenTool.ap2px(textView.getContext(), this.imgPadding));
        }
        if (this.startImageUrls != null || this.endImageUrls != null) {
            textView.setImgUrls(toStringArray(this.startImageUrls), toStringArray(this.endImageUrls));
        }
    }

    /**
     * Accepts a fastjson JSONArray, an org.json JSONArray or a String array, which is returned as
     * the same array. Anything else, including null, yields null, and callers count that as zero
     * images.
     */
    public String[] toStringArray(Object object) {
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            String[] urls = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                urls[i] = array.getString(i);
            }
            return urls;
        } else if (object instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) object;
            String[] urls = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                urls[i] = array.optString(i);
            }
            return urls;
        } else if (object instanceof String[]) {
            return (String[]) object;
        } else {
            return null;
        }
    }

    /**
     * Runs before measurement so that the image placeholders count toward the measured text size.
     */
    @Override
    public void onBeforeMeasure(TextView textView) {
        super.onBeforeMeasure(textView);
        String[] startUrls = toStringArray(this.startImageUrls);
        String[] endUrls = toStringArray(this.endImageUrls);
        int startCount = startUrls == null ? 0 : startUrls.length;
        int endCount = endUrls == null ? 0 : endUrls.length;
        // Null text becomes empty, so the images still render on their own.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText() == null ? "" : getText());
        int newImgPadding = DXScreenTool.ap2px(AppContextHolder.application, this.imgPadding);
        for(int i=0; i<startCount; i++){
            Drawable drawable = createImageDrawable(startUrls[i]);
            // 插入特殊字符
            spannableStringBuilder.insert(i, " ");
            // Start and end spans take the padding in opposite argument positions.
            OffsetImageSpan imageSpan = new OffsetImageSpan(drawable, 0, newImgPadding);
            // EXCLUSIVE_EXCLUSIVE stops text inserted next to the span from joining it.
            spannableStringBuilder.setSpan(imageSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for(int i=0; i< endCount; i++){
            Drawable drawable = createImageDrawable(endUrls[i]);
            // Each end image appends one space and spans only that last character, so end images
            // follow the text in list order.
            spannableStringBuilder.append(" ");
            OffsetImageSpan imageSpan = new OffsetImageSpan(drawable, newImgPadding, 0);
            spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onSetIntAttribute(long attrId, int attrValue) {
        // Unmatched ids fall through to the superclass.
        if (attrId == 8855735055490067615L) {
            this.imgHeight = attrValue;
        } else if (attrId == -8611926509379515650L) {
            this.imgPadding = attrValue;
        } else {
            super.onSetIntAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onSetObjAttribute(long attrId, Object attrValue) {
        if (attrId == -6666616233855290620L) {
            this.endImageUrls = attrValue;
        } else if (attrId == -2569311235297038344L) {
            this.startImageUrls = attrValue;
        } else {
            super.onSetObjAttribute(attrId, attrValue);
        }
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isUseCloneCache) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof RichTextImageNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isUseCloneCache);
        RichTextImageNode oldNode = (RichTextImageNode) oldWidgetNode;
        // The URL lists are shared by reference with the old node.
        this.endImageUrls = oldNode.endImageUrls;
        this.startImageUrls = oldNode.startImageUrls;
        this.imgHeight = oldNode.imgHeight;
        this.imgPadding = oldNode.imgPadding;
    }
}
