// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.unicorn.api.msg.ProductReslectOnclickListener;

import org.json.JSONException;
import org.json.JSONObject;

/** A product card in the chat. */
public class ProductAttachment implements MsgAttachment {
    private String title;
    private String desc;
    private String note;
    private String picture;
    private String url;
    private String ext;
    private String handlerTag;
    private String traceInfo;
    private boolean openReselect;
    private String reselectText;
    private transient ProductReslectOnclickListener productReslectOnclickListener;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getHandlerTag() { return handlerTag; }
    public void setHandlerTag(String handlerTag) { this.handlerTag = handlerTag; }
    public String getTraceInfo() { return traceInfo; }
    public void setTraceInfo(String traceInfo) { this.traceInfo = traceInfo; }
    public boolean isOpenReselect() { return openReselect; }
    public void setOpenReselect(boolean openReselect) { this.openReselect = openReselect; }
    public String getReselectText() { return reselectText; }
    public void setReselectText(String reselectText) { this.reselectText = reselectText; }

    public ProductReslectOnclickListener getProductReslectOnclickListener() {
        return productReslectOnclickListener;
    }

    public void setProductReslectOnclickListener(ProductReslectOnclickListener listener) {
        this.productReslectOnclickListener = listener;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            o.put("title", title);
            o.put("desc", desc);
            o.put("note", note);
            o.put("picture", picture);
            o.put("url", url);
            o.put("ext", ext);
            o.put("handlerTag", handlerTag);
            o.put("traceInfo", traceInfo);
            o.put("openReselect", openReselect);
            o.put("reselectText", reselectText);
        } catch (JSONException ignored) {
            // values are plain strings and booleans
        }
        return o.toString();
    }
}
