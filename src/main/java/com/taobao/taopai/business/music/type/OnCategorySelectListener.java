/*
 * Callback giving the tapped row's position and its category.
 */
package com.taobao.taopai.business.music.type;

import com.taobao.taopai.business.music.model.IMusicCategory;

interface OnCategorySelectListener {

    void categorySelected(int position, IMusicCategory category);
}
