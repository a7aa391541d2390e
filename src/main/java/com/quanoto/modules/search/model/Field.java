/*
 * Represents one selectable filter option with id, name, price bounds, age and logo data, and can
 * nest child options in categoryFilterList. There are two copy paths. clone() duplicates every
 * field and gives the copy its own alphaBelongs and categoryFilterList containers. The copy
 * constructor carries over only a subset of fields and copies children recursively. getId and
 * getName fall back to filteredBabyAge and nickname when the primary value is missing, and
 * setNickname, setFilteredBabyAge and setAge return this for chaining.
 */
package com.quanoto.modules.search.model;

import app.util.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Field implements Serializable,Cloneable{
    private static final long serialVersionUID = 2764688381991569138L;

    private int id;
    private String name;
    private String nickname;
    private int filteredBabyAge;
    private List<Integer> alphaBelongs;
    /**
     * Only touched through its accessors. clone shares this object with the copy, and the copy
     * constructor leaves it null.
     */
    private Field mRealField;//获取真正的Field对象
    private int sectionFirstPosition;
    private List<Field> categoryFilterList;
    private String priceDescription;
    private int lowPrice;
    private int highPrice;
    private int priceFilterType;
    private String age;
    public String scmInfo;
    public int position;
    private String babyId;
    /** A brand field's logo. */
    private String logoURL;

    public Field(){}
    @Override
    public Field clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so the two lists are then replaced with new
        // ArrayLists. Their elements, including child Field objects, stay shared between the
        // original and the clone.
        Field field = (Field) super.clone();
        if (alphaBelongs != null) {
            field.setAlphaBelongs(new ArrayList<>(alphaBelongs));
        }
        if (categoryFilterList != null) {
            field.setCategoryFilterList(new ArrayList<>(categoryFilterList));
        }
        return field;
    }

    /**
     * Null input yields an empty Field. Only id, name, alphaBelongs, the price fields, scmInfo,
     * babyId and children are copied; nickname, filteredBabyAge, age, logoURL, position and the
     * rest stay at their defaults.
     */
    public Field(Field field) {
        if (field != null) {
            // getId may substitute filteredBabyAge, so a source with id 0 and age 3 is copied with
            // id 3.
            this.id = field.getId();
            this.name = field.getName();
            // The alphaBelongs list itself is shared rather than copied, so changes to it show in
            // both objects.
            this.alphaBelongs = field.getAlphaBelongs();
            this.lowPrice = field.getLowPrice();
            this.highPrice = field.getHighPrice();
            this.priceFilterType = field.getPriceFilterType();
            this.priceDescription = field.getPriceDescription();
            this.scmInfo = field.scmInfo;
            this.babyId = field.getBabyId();

            // Children are rebuilt one by one through this constructor, so the whole tree is
            // copied to any depth. An empty source list leaves categoryFilterList null.
            if (field.getCategoryFilterList() != null && field.getCategoryFilterList().size() > 0) {
                List<Field> fields = field.getCategoryFilterList();
                this.categoryFilterList = new ArrayList<Field>();
                for (Field item : fields) {
                    this.categoryFilterList.add(new Field(item));
                }
            }
        }
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public void setPriceDescription(String priceDescription) {
        this.priceDescription = priceDescription;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public List<Integer> getAlphaBelongs() {
        return alphaBelongs;
    }

    public void setAlphaBelongs(List<Integer> alphaBelongs) {
        this.alphaBelongs = alphaBelongs;
    }
    public int getId() {
        // Returns filteredBabyAge only when id is 0 and the age is positive. For example, id 0
        // with age 6 gives 6, id 0 with age 0 gives 0, and id 12 gives 12 whatever the age.
        if(id == 0 && filteredBabyAge<=0){
            return id;
        } else if (id == 0 && filteredBabyAge > 0) {
            return filteredBabyAge;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getName() {
        // Falls back to nickname only when StringHelper.isEmptyChars reports name empty and
        // nickname not empty; otherwise name is returned as stored.
        if(StringHelper.isEmptyChars(name) && !StringHelper.isEmptyChars(nickname)){
            return nickname;
        }
        return name;
    }

    /**
     * Returns this so calls can be chained.
     */
    public Field setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getNickname() {
        return nickname;
    }
    public Field setFilteredBabyAge(int filteredBabyAge) {
        this.filteredBabyAge = filteredBabyAge;
        return this;
    }
    public int getFilteredBabyAge() {
        return  filteredBabyAge;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public Field getmRealField() {
        return mRealField;
    }

    public void setmRealField(Field mRealField) {
        this.mRealField = mRealField;
    }

    public List<Field> getCategoryFilterList() {
        return categoryFilterList;
    }

    public void setCategoryFilterList(List<Field> categoryFilterList) {
        this.categoryFilterList = categoryFilterList;
    }

    public Field setAge(String age) {
        this.age = age;
        return this;
    }

    public String getAge() {
        return age;
    }

    public int getPriceFilterType() {
        return priceFilterType;
    }

    public void setPriceFilterType(int priceFilterType) {
        this.priceFilterType = priceFilterType;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }
}
