/*
 * Callback for a category load, giving the categories or a bare failure.
 */
package com.taobao.taopai.business.music.model;

import java.util.List;

public interface ITPMusicCategoryListListener {
    void onSuccess(List<IMusicCategory> list);
    void onFail();
}
