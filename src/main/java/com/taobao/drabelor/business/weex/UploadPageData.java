/*
 * Serializable holder that pairs a list of upload task beans with a category string.
 */
package com.taobao.drabelor.business.weex;

import com.taobao.taopai.business.request.upload.UploadTaskModel;

import java.io.Serializable;
import java.util.List;

public class UploadPageData implements Serializable {
    public List<UploadTaskModel.UploadTaskBean> bizData;
    public String category;
}
