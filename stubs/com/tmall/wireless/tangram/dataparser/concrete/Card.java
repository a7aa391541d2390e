// Stand-in for the card of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): a group of
// cells laid out together on a Tangram page, with the card's own data. Only the members the project's
// code calls.
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Card {

    private final List<BaseCell> cells = new ArrayList<>();

    /** The card's data as the page JSON gives it. */
    public JSONObject extras = new JSONObject();

    /** The card's style, from its "style" object; null when it has none. */
    public Style style;

    /** The card's cells in page order. */
    public List<BaseCell> getCells() {
        return cells;
    }
}
