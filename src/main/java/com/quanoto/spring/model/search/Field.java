/*
 * Describes one selectable option inside a search Filter, with an id, a name, a logo URL, a list
 * of integers and a low/high price pair; a copy constructor duplicates another option's values.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class Field implements Serializable {
    private static final long serialVersionUID = 2764688381991569138L;
    private int id;
    private String name;
    private String logoURL;
    private List<Integer> alphaBelongs;
    /**
     * No check keeps lowPrice at or below highPrice; both default to 0.
     */
    private int lowPrice;
    private int highPrice;

    public Field() {

    }

    /**
     * Copies each value from field; a null argument leaves every field at its default (0 or null)
     * instead of throwing. The alphaBelongs list is shared, not duplicated, so both objects see
     * later changes to that list.
     */
    public Field(Field field) {
        if (field != null) {
            this.id = field.getId();
            this.name = field.getName();
            this.logoURL = field.getLogoURL();
            this.alphaBelongs = field.getAlphaBelongs();
            this.lowPrice = field.getLowPrice();
            this.highPrice = field.getHighPrice();
        }
    }

    public List<Integer> getAlphaBelongs() {
        return alphaBelongs;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public int getId() {
        return id;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public String getName() {
        return name;
    }

    public void setAlphaBelongs(List<Integer> alphaBelongs) {
        this.alphaBelongs = alphaBelongs;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

}
