/*
 * Carries a card of recommended words in the search result list together with its tracking values;
 * the words themselves are RecommendKeyWord rows. Private fields sit behind getter/setter pairs,
 * while scmInfo, srId, showWaterFallStyle and recommendSilkBagWords are public. The list also has
 * accessors, so both paths read and write the same field. The only logic is type(), which picks
 * the holder.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;

import search.pelrito.SearchDxConfig;

/**
 * Search list card of recommended words ("silk bag" words). SearchApi builds it from an item
 * that carries recommendSilkBagWords; the holder is picked by type(): 1006 in the one-column
 * list, 2006 in the two-column (waterfall) list, following SearchDxConfig's max size.
 */
public class KeyRecommend implements Serializable, TypedItem {

    /**
     * A fixed UID stops Java serialization from deriving one from the class shape, so adding a
     * field does not by itself make stored instances unreadable.
     */
    private static final long serialVersionUID = 5183642074425930173L;

    private int position;
    private String strategy;
    private String utScm;
    private String utLogMap;

    public String scmInfo;
    public String srId;
    /**
     * type() does not read this flag; the choice between the one- and two-column holder follows
     * the config's max size alone.
     */
    public boolean showWaterFallStyle;
    public List<RecommendKeyWord> recommendSilkBagWords;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtLogMap() {
        return utLogMap;
    }

    public void setUtLogMap(String utLogMap) {
        this.utLogMap = utLogMap;
    }

    /**
     * Returns the list itself, not a copy, so a caller's change to it shows in this card.
     */
    public List<RecommendKeyWord> getRecommendSilkBagWords() {
        return recommendSilkBagWords;
    }

    public void setRecommendSilkBagWords(List<RecommendKeyWord> recommendSilkBagWords) {
        this.recommendSilkBagWords = recommendSilkBagWords;
    }

    @Override
    public int type() {
        // getMaxSize() is read on every call and not cached, so the type tracks the current
        // config: a max size of 1000 gives 1006, and a max size of 2000 gives 2006.
        return SearchDxConfig.Companion.getMaxSize() + 6;
    }

    /**
     * One recommended word. recallStrategy 3 means the word is appended to the search key;
     * otherwise it travels with the new search as the selected keyword.
     */
    public static class RecommendKeyWord implements Serializable, ListItem {

        private static final long serialVersionUID = -2697046154302791285L;

        /**
         * An unset int is 0, which falls in the not-3 case.
         */
        public int recallStrategy;
        public String name;
        public String value;
        public int srType;
        public String silkBagPicture;
        public String scmInfo;
        private String utScm;
        private String utLogMap;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getRecallStrategy() {
            return recallStrategy;
        }

        public void setRecallStrategy(int recallStrategy) {
            this.recallStrategy = recallStrategy;
        }

        public int getSrType() {
            return srType;
        }

        public void setSrType(int srType) {
            this.srType = srType;
        }

        public String getSilkBagPicture() {
            return silkBagPicture;
        }

        public void setSilkBagPicture(String silkBagPicture) {
            this.silkBagPicture = silkBagPicture;
        }

        public String getUtScm() {
            return utScm;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public String getUtLogMap() {
            return utLogMap;
        }

        public void setUtLogMap(String utLogMap) {
            this.utLogMap = utLogMap;
        }
    }
}
