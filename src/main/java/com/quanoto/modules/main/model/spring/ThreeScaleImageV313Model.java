/*
 * Adds a third image slot to the two-image model and reports type 68, inheriting the tracking,
 * next-link and resource-id getters unchanged. buildImageList collects the first three slots in
 * order and skips nulls.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThreeScaleImageV313Model extends DoubleScaleImageV380Model implements Serializable {

    private static final long serialVersionUID = 1614420393276566502L;

    private ImageSubModule thirdImgItem;

    static {
        ReportUtil.addClassCallTime(1488637304);
    }

    /**
     * Built fresh on each call, with up to three items. For example, with only the third slot set,
     * the result is a one-item list holding it.
     */
    @Override
    public List<ImageSubModule> buildImageList() {
        List<ImageSubModule> imageList = new ArrayList<>();
        if (getFirstImgItem() != null) {
            imageList.add(getFirstImgItem());
        }
        if (getSecondImgItem() != null) {
            imageList.add(getSecondImgItem());
        }
        if (getThirdImgItem() != null) {
            imageList.add(getThirdImgItem());
        }
        return imageList;
    }

    public ImageSubModule getThirdImgItem() {
        return this.thirdImgItem;
    }

    public void setThirdImgItem(ImageSubModule thirdImgItem) {
        this.thirdImgItem = thirdImgItem;
    }

    @Override
    public int getQuanotoType() {
        return 68;
    }
}
