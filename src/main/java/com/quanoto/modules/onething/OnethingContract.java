package com.quanoto.modules.onething;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.onething.model.OnethingUser;

/**
 * The Q&A pages' MVP pair: the presenter owns the question list, its paging and the submit; the
 * view (the Q&A panel, the questions-to-answer page) renders what the presenter reports.
 */
public interface OnethingContract {

    interface View2 {
        /** Called by the presenter when the view is attached, before the first refresh. */
        void initView();

        void hideFoot();

        void setFootLoading();

        void setFootAllLoaded();

        void showError();

        void showEmpty();

        void hideLoading();

        void onRefreshFinished();

        void setPresenter(Presenter presenter);

        void hideUserHeader();

        void showUserHeader(OnethingUser onethingUser);

        void clearQuestionEdit();

        void notifyDataChanged();

        void showSubmit(String name);

        void updateTitle(String title);
    }

    interface Presenter {
        void attachView(View2 view);

        void refresh();

        void loadMore();

        RecyclerView.Adapter getAdapter();

        void submit(String content);

        void onKeyboardHidden();

        int getQuestionCount();
    }
}
