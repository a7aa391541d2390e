/*
 * Builds a text widget node that places small images before and after its text. Image height,
 * padding and line spacing arrive as int attributes, and the two image lists arrive as JSON
 * arrays; onClone copies all of them between nodes. Before measuring, the node's text is rebuilt
 * with one placeholder character per image. Each placeholder carries an OffsetImageSpan whose
 * drawable is sized from the image path. At render time the same settings and parsed lists are
 * handed to the KLRichTextWithImgJumpView that onCreateView creates.
 */
package app.solvilio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.widget.KLRichTextWithImgJumpView;
import com.quanoto.modules.main.pelrito.widget.OffsetImageSpan;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.util.StringHelper;

import app.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持图片插件入的富文本控件
 */
public class ImageRichTextWidget extends DXTextViewWidgetNode{
    /**
     * Image height, padding and line spacing are held in the units DXScreenTool.ap2px converts,
     * and each is turned into pixels where it is used.
     */
    public int imgHeight;
    public int imgPadding;
    public int imgSpacing;

    /**
     * Raw JSON arrays of image entries; parseImageList turns them into ImgItem lists each time
     * they are needed.
     */
    public JSONArray leadingImages;
    public JSONArray trailingImages;

    /**
     * Builder handed to the framework; each build call returns a fresh node with every field at
     * its default.
     */
    public static class ImageRichTextWidgetBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object userContext) {
            return new ImageRichTextWidget();
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new KLRichTextWithImgJumpView(context);
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new ImageRichTextWidget();
    }

    /**
     * Returns an empty ShapeDrawable whose bounds reserve the image's space. The width and height
     * read back from the path are scaled so the height matches imgHeight in pixels, and the height
     * is then raised to at least the text size. Example: a path size of 100x50 with imgHeight at
     * 20 pixels gives width 100*20/50 = 40 and height max(20, text size). When imgHeight or the
     * parsed height is zero, the parsed size is used unchanged.
     */
    public final Drawable createImageDrawable(String url) {
        ShapeDrawable drawable = new ShapeDrawable();
        float [] size = new float[2];
        StringHelper.parseSizeFromPath(url, size);
        float x = size[0];
        float y = size[1];
        int height = DXScreenTool.ap2px(AppContextHolder.context, imgHeight);
        if(height > 0){
            if(y > 0){
                x *= (float) height / y;
                y = Math.max(height, getTextSize());
            }
        }
        drawable.setBounds(0, 0, (int)x, (int)y);
        return drawable;
    }

    public final void applyImageStyle(KLRichTextWithImgJumpView pTextView){
        // Line spacing is set on every render, while height and padding are pushed only when
        // positive, so zero leaves the view's own values.
        int spacing = DXScreenTool.ap2px(AppContextHolder.context, imgSpacing);
        pTextView.setLineSpacing(spacing, 1.0f);
        if(imgHeight > 0) {
            pTextView.setImgHeight(DXScreenTool.ap2px(pTextView.getContext(), imgHeight));
        }
        if(imgPadding > 0){
            pTextView.setImgPadding(DXScreenTool.ap2px(pTextView.getContext(), imgPadding));
        }
        // The view receives both lists together; a side whose array is null is passed as null.
        if(leadingImages != null || trailingImages != null) {
            pTextView.setImgUrls(parseImageList(leadingImages), parseImageList(trailingImages));
        }
    }

    /**
     * Maps each entry's iconUrl, jumpUrl and type to imageUrl, link and utPosition, keeping list
     * order. Any argument that is not a JSONArray, null included, yields null rather than an empty
     * list.
     */
    public List<KLRichTextWithImgJumpView.ImgItem> parseImageList(Object images) {
            if(images instanceof JSONArray){
                JSONArray array = (JSONArray)images;
                List<KLRichTextWithImgJumpView.ImgItem> list = new ArrayList<>();
                for(int i=0; i< array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    KLRichTextWithImgJumpView.ImgItem item = new KLRichTextWithImgJumpView.ImgItem();
                    item.imageUrl = object.getString("iconUrl");
                    item.link = object.getString("jumpUrl");
                    item.utPosition = object.getString("type");
                    list.add(item);
                }
                return list;
            }
            return null;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(view instanceof KLRichTextWithImgJumpView) {
            applyImageStyle((KLRichTextWithImgJumpView) view);
        }
    }

    /**
     * 渲染前做一些预处理，在这里把图片插入到字符串里
     */
    @Override
    public void onBeforeMeasure(TextView tv){
        super.onBeforeMeasure(tv);
        int spacing = DXScreenTool.ap2px(AppContextHolder.context, imgSpacing);
        tv.setLineSpacing(spacing, 1.0f);
        List<KLRichTextWithImgJumpView.ImgItem> frontImages = parseImageList(leadingImages);
        List<KLRichTextWithImgJumpView.ImgItem> endImages = parseImageList(trailingImages);
        int frontCount = frontImages == null ? 0 : frontImages.size();
        int endCount = endImages == null ? 0 : endImages.size();
        CharSequence cs = getText();
        // Starts from the node's text, not the view's, so repeated calls do not pile up
        // placeholders; null text becomes an empty string.
        SpannableStringBuilder ss = new SpannableStringBuilder(cs == null ? "" : cs);
        int padding = DXScreenTool.ap2px(AppContextHolder.context, imgPadding);
        // Inserting at index i keeps leading images in list order: after two images the text
        // begins with two placeholders at 0 and 1. Each span covers exactly its one character,
        // with padding given as the span's third argument.
        for (int i = 0; i < frontCount; i++){
            Drawable drawable = createImageDrawable(frontImages.get(i).imageUrl);
            ss.insert(i, ".");
            OffsetImageSpan span = new OffsetImageSpan(drawable, 0, padding);
            ss.setSpan(span, i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Trailing placeholders are appended, so each span covers the current last character; here
        // padding is the second argument instead.
        for(int i = 0; i < endCount; i++){
            Drawable d = createImageDrawable(endImages.get(i).imageUrl);
            ss.append(".");
            OffsetImageSpan span = new OffsetImageSpan(d, padding, 0);
            ss.setSpan(span, ss.length()-1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spanned text goes to the TextView only; the node's own text is left as it was.
        tv.setText(ss);
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        // Each int and list attribute key matches one field; any other key goes to the superclass.
        if(key == 8855735055490067615L){
            imgHeight = value;
        } else if(key == -8611926509379515650L){
            imgPadding = value;
        } else if(key == 6086495633913771275L){
            imgSpacing = value;
        } else{
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray value) {
        if(key == 9159247176327536844L){
            trailingImages = value;
        }else if(key == 2782488658375616448L){
            leadingImages = value;
        } else{
            super.onSetListAttribute(key, value);
        }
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
        // Anything but an ImageRichTextWidget, including null, is ignored before super runs. Only
        // the three int fields and the two image lists are copied here.
        if(!(node instanceof ImageRichTextWidget)) return;
        super.onClone(node, recursive);
        ImageRichTextWidget richWidget = (ImageRichTextWidget)node;
        // The image arrays are shared by reference with the source node, not duplicated.
        imgHeight = richWidget.imgHeight;
        imgPadding = richWidget.imgPadding;
        imgSpacing = richWidget.imgSpacing;
        leadingImages = richWidget.leadingImages;
        trailingImages = richWidget.trailingImages;
    }
}
