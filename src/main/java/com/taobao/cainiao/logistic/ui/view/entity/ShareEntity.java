/*
 * Gathers the title, description, image URL, link URL, share service types to offer and a business
 * id for one share.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import com.taobao.cainiao.service.ShareService;

import java.util.List;

public class ShareEntity {
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public List<ShareService.ShareServiceType> shareServiceTypeList;
    public String businessId;
}
