/*
 * The calls MsgPresenter makes on its page: the rows through showDataList with a list, the login,
 * loading and network error views, toasts, and the ends of marking read and deleting.
 */
package shared.app.modules.message.presenter;

import java.util.List;

import app.ui.corner.ListItem;

/** What the message centre's presenter shows on its page. */
public interface MsgView {
    void showDataList(List<? extends ListItem> dataList);

    void showDataList();

    void showEmptyView();

    void showNetErrorView(int errCode, String errMsg);

    void showLoginView();

    void showLoadingView();

    void showTranparentLoadingView();

    void showToast(String text);

    void markMsgAsReadSuccess();

    void deleteMsgSuccess();

    void showNoMoreDataView();

    void finishLoadMore();
}
