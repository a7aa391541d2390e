package com.quanoto.modules.netlive.model.introduce;

import java.io.Serializable;

/**
 * A row of the live room's related list on its intro page; its type says which (3: a list of
 * recommended rooms), and its title heads it.
 */
public class IntroListBaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
