package com.quanoto.base.ui.flex;

/**
 * 自定义的tab条目的基类接口
 */
public interface TabItem<B> {

    /**
     * Called when the tab becomes selected; normalStatus is called when it stops being selected.
     */
    void selectedStatus();

    void normalStatus();
    
    B getData();

    /**
     * Binds the tab's data (title etc.); adapters call it right after creating the item view.
     */
    void setTabData(B data);
}
