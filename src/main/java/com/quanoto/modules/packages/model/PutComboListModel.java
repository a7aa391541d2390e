/*
 * Groups the PutComboModel entries with a single goods id, fromGoodsId, and only stores and
 * returns both fields without checking them.
 */
package com.quanoto.modules.packages.model;

import java.io.Serializable;
import java.util.List;

public class PutComboListModel implements Serializable
{
    private static final long serialVersionUID = -2618643287470711419L;
    private List<PutComboModel> comboList;
    private long fromGoodsId;
    
    public List<PutComboModel> getComboList() {
        return this.comboList;
    }
    
    public long getFromGoodsId() {
        return this.fromGoodsId;
    }
    
    public void setComboList(final List<PutComboModel> comboList) {
        this.comboList = comboList;
    }
    
    public void setFromGoodsId(final long fromGoodsId) {
        this.fromGoodsId = fromGoodsId;
    }
}
