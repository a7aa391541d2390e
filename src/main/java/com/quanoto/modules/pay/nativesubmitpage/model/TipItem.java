/*
 * Serializable bean holding one tip entry: a goods image link and title, a numeric type, title and
 * content text, an instructions size and link, and a goods id. Each of the eight fields has a
 * plain getter and setter with no checks, and toString prints a subset of them for logging.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class TipItem implements Serializable {

    /**
     * Fixed stream version id; keep it unchanged across compatible field edits so that instances
     * serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1927759563727377384L;

    private String goodsImgUrl; // 商品图片链接
    private String goodsTitle; // 商品标题
    /**
     * Plain int, so it reads 0 until setType is called; no value range is enforced here.
     */
    private int type;
    private String title;
    private String content; // 提示内容
    private BigDecimal instructionsSize;
    private String instructionsUrl;
    /**
     * Primitive long, so getGoodsId returns 0 rather than null when the id was never set.
     */
    private long goodsId;

    public String getContent() {
        return content;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public BigDecimal getInstructionsSize() {
        return instructionsSize;
    }

    public String getInstructionsUrl() {
        return instructionsUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setInstructionsSize(BigDecimal instructionsSize) {
        this.instructionsSize = instructionsSize;
    }

    public void setInstructionsUrl(String instructionsUrl) {
        this.instructionsUrl = instructionsUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints goodsImgUrl, goodsTitle, type, title and content only; instructionsSize,
        // instructionsUrl and goodsId do not appear, and null fields print as the word null.
        return "TipItem{"
                + "goodsImgUrl='" + goodsImgUrl + '\''
                + ", goodsTitle='" + goodsTitle + '\''
                + ", type=" + type
                + ", title='" + title + '\''
                + ", content='" + content + '\''
                + '}';
    }
}
