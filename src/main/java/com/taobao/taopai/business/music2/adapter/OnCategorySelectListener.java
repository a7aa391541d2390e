/*
 * Callback that receives the position and category of a tapped category row.
 */
package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music.model.IMusicCategory;

public interface OnCategorySelectListener {
    public void categorySelected(int position, IMusicCategory info);
}
