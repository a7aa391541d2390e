/*
 * View callbacks for recommendations: header buttons from a string, a rank id with two flags and
 * its list items, or a failure tag.
 */
package app.order.view;

import java.util.ArrayList;

import app.ui.corner.ListItem;
import app.view.presenter.PresenterView;

public interface RecommendView extends PresenterView {

    void setHeadButtons(String string);

    void loadRecommendData(String recommendRankId, boolean y, boolean z, ArrayList<ListItem> listItems);

    void getRecommendFailed(String tag);
}
