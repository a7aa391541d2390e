/*
 * Pairs a single level-one keyword string with a list of level-two keyword strings in a
 * serializable bean with no logic.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class IntelligenceKey implements Serializable {
    private static final long serialVersionUID = -306573714625219430L;
    private String levelOneKeyWords;
    /**
     * The level-two list is kept by reference and may be null; nothing links its entries to the
     * level-one string.
     */
    private List<String> levelTwoKeyWords;
    
    public String getLevelOneKeyWords() {
        return levelOneKeyWords;
    }
    public List<String> getLevelTwoKeyWords() {
        return levelTwoKeyWords;
    }
    public void setLevelOneKeyWords(String levelOneKeyWords) {
        this.levelOneKeyWords = levelOneKeyWords;
    }
    public void setLevelTwoKeyWords(List<String> levelTwoKeyWords) {
        this.levelTwoKeyWords = levelTwoKeyWords;
    }
    
}
