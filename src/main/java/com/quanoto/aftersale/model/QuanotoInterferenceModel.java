package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 平台干预
 */

public class QuanotoInterferenceModel implements Serializable {
    /**
     * A fixed serial version keeps instances serialized under this value readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 691274710422227502L;
    private String contact;
    private String desc;
    /**
     * Null until set. getImageList returns this same list, so changes made by a caller show up
     * here.
     */
    private List<String> imageList;
    private String phone;
    /**
     * Held as a String, unlike RefundCompany, which stores its logisticsId as a long.
     */
    private String arbitrationId;
    /**
     * 获取平台干预id
     * @return 平台干预id
     */
    public String getArbitrationId() {
        return arbitrationId;
    }

    /**
     * 获取联系人
     * @return 联系人
     */
    public String getContact() {
        return contact;
    }

    /**
     * 获取内容
     * @return 内容
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 获取平台干预图片列表
     * @return 图片列表
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * 申请平台干预联系电话
     * @return 联系电话
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 设置id
     * @param arbitrationId id
     *
     */
    public void setArbitrationId(String arbitrationId) {
        this.arbitrationId = arbitrationId;
    }

    /**
     * 设置联系人
     * @param contact 联系人
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * 设置内容
     *
     * @param desc 内容
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 设置图片列表
     *
     * @param imageList 图片列表
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * 设置联系电话
     *
     * @param phone 联系电话
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

}
