/*
 * Fills a ChoiceDialog's container with item rows and reacts to a tapped row before the listener
 * runs.
 */
package app.ui.choice;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 选择渲染器
 */

public interface ChoiceRenderer {
    void render(ChoiceDialog dialog, ViewGroup wrap, List<ChoiceItem> itemList);
    void onItemClick(ChoiceDialog dialog, View v, ChoiceItem item);
}
