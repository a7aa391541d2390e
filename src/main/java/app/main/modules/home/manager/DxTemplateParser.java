/*
 * Walks a Tangram page's cards and, within each card, its items, and turns every item's "template"
 * object that has a non-empty name into a DXTemplateItem. A null array gives an empty list.
 */
package app.main.modules.home.manager;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The DinamicX templates a Tangram page's cells name: each cell's "template" (name, version, url),
 * once each, in page order.
 */
public class DxTemplateParser {

    public static ArrayList<DXTemplateItem> parse(JSONArray cards) {
        ArrayList<DXTemplateItem> templates = new ArrayList<>();
        if (cards == null) {
            return templates;
        }
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            // A card that is not an object, or has no "items" array, is skipped.
            JSONArray items = card != null ? card.optJSONArray("items") : null;
            if (items == null) {
                continue;
            }
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.optJSONObject(j);
                JSONObject template = item != null ? item.optJSONObject("template") : null;
                // optString gives "" for a missing name, so a template without one is skipped.
                if (template == null || template.optString("name").isEmpty()) {
                    continue;
                }
                DXTemplateItem templateItem = new DXTemplateItem();
                templateItem.name = template.optString("name");
                // optLong gives 0 when the version is missing or not a number.
                templateItem.version = template.optLong("version");
                templateItem.templateUrl = template.optString("url");
                // Duplicates are found with List.contains, so DXTemplateItem's equals decides; the
                // first occurrence keeps its place.
                if (!templates.contains(templateItem)) {
                    templates.add(templateItem);
                }
            }
        }
        return templates;
    }
}
