/*
 * Serializable message that carries an int what code, set by the constructor and changeable later,
 * plus a historyNo string that stays null until setHistoryNo is called.
 */
package com.quanoto.modules.seeding.ranking.model;

import java.io.Serializable;

public class RankMessage implements Serializable {
    private static final long serialVersionUID = 4955318874155581693L;

    private int what;
    private String historyNo;

    public RankMessage(int what) {
        this.what = what;
    }

    public String getHistoryNo() {
        return historyNo;
    }

    public int getWhat() {
        return what;
    }

    public void setHistoryNo(String historyNo) {
        this.historyNo = historyNo;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
