/*
 * Holds a sticker group's name and its sticker list; the list is stored and returned as set, and
 * it stays null until set.
 */
package com.taobao.taopai.business.image.edit.entities;

import java.util.List;

/**
 * A named group (material category) of stickers.
 */
public class PasterGroup {

    private String name;
    private List<Paster> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Paster> getList() {
        return list;
    }

    public void setList(List<Paster> list) {
        this.list = list;
    }
}
