// Stand-in for the card of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): a group of
// cells laid out together on a Tangram page. Only the member the project's code calls.
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class Card {

    private final List<BaseCell> cells = new ArrayList<>();

    /** The card's cells in page order. */
    public List<BaseCell> getCells() {
        return cells;
    }
}
