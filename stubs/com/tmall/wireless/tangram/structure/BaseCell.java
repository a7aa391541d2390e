// Stand-in for the cell of Alibaba's Tangram layout engine (com.tmall.wireless.tangram): one card of
// a Tangram page, holding the card's JSON data. The engine itself is not in the tree; only the members
// that the project's cell views read are here.
package com.tmall.wireless.tangram.structure;

import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;

import org.json.JSONObject;

public class BaseCell {

    /** The card's data as the page JSON gives it. */
    public JSONObject extras = new JSONObject();

    /** The card the cell belongs to. */
    public Card parent;

    /** The services of the cell's page. */
    public ServiceManager serviceManager;

    /** The cell's template type as the page JSON names it. */
    public String stringType;

    /** The cell's style, from its "style" object; null when it has none. */
    public Style style;

    /** The cell's position on the page. */
    public int position = -1;

    /** A string of the cell's data; "" when missing. */
    public String optStringParam(String key) {
        return extras == null ? "" : extras.optString(key);
    }

    /** An object of the cell's data; null when missing. */
    public JSONObject optJsonObjectParam(String key) {
        return extras == null ? null : extras.optJSONObject(key);
    }
}
