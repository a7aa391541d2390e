/*
 * View contract that opens a SkipAction, requests a SearchHotKey delivered to a Consumer callback
 * and reports a hot-key count.
 */
package app.search;

import android.content.Context;

import account.BaseView;

import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.track.SkipAction;

public interface SearchHotKeyView extends BaseView {

    void openSkipAction(Context context, SkipAction skipAction);

    void requestHotKey(androidx.core.util.Consumer<SearchHotKey> callback);

    int getHotKeyCount();

}
