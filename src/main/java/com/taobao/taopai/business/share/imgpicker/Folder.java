/*
 * Describes one image folder by path, name, cover and images; equality compares paths ignoring
 * case.
 */
package com.taobao.taopai.business.share.imgpicker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 某文件夹信息
 */
public class Folder {
    /**
     * 文件夹路径
     */
    public String path;
    /**
     * 文件夹名字
     */
    public String name;
    /**
     * 文件夹封面
     */
    public Image cover;
    /**
     * 该文件夹下的图片
     */
    public List<Image> images;

    static {
        ReportUtil.addClassCallTime(286016837);
    }

    /**
     * 重写该帮助判断相册相等
     */
    @Override
    public boolean equals(Object obj) {
        try {
            Folder other = (Folder) obj;
            return path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // A non-Folder argument lands here after its stack trace is printed, falling back to
        // identity equality.
        return super.equals(obj);
    }
}
