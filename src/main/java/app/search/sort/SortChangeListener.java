/*
 * Callback for changes to sort or filter conditions and for returning to top.
 */
package app.search.sort;

import com.quanoto.modules.search.model.Field;

import java.util.List;

public interface SortChangeListener {
    void onConditionsChange(int sort, List<Field> fields);

    void backTop();
}
