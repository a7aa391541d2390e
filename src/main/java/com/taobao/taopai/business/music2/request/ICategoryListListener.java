/*
 * Receives music categories; the backends call onFail for a failed or empty result.
 */
package com.taobao.taopai.business.music2.request;

import com.taobao.taopai.business.music.model.IMusicCategory;

import java.util.List;

public interface ICategoryListListener {

    void onSuccess(List<IMusicCategory> data);

    void onFail();

}
