/*
 * Carries a list of recommended keys and a position, and decides whether the block is shown.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class KeyRecommend implements Serializable {
    
    private static final long serialVersionUID = 8336437208792956350L;
    private int position;
    private List<String> keyList;
    public List<String> getKeyList() {
        return keyList;
    }
    public int getPosition() {
        return position;
    }
    /**
     * Shows only with at least eight keys: a null list or a list of seven keys gives false, while
     * eight or more gives true.
     */
    public boolean needShow() {
        return keyList != null && keyList.size() >= 8;
    }
    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    
}
