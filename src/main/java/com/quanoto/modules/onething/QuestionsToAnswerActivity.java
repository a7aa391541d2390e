/*
 * Activity that lists the questions for one article and lets the user reply to them from an input
 * box that starts hidden. It builds a QuestionsToAnswerPresenter from the article id extra,
 * attaches itself and refreshes in onCreate. The presenter supplies the list adapter, loads
 * further pages when the end of the list is reached, and calls back through the View2 methods. The
 * reply box appears through showSubmit together with the keyboard, and a KeyboardHeightWatcher
 * hides it again and notifies the presenter when the keyboard closes.
 */
package com.quanoto.modules.onething;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.base.ui.EmptyView;
import app.keyboard.KeyboardHeightWatcher;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import app.util.KeyboardUtils;
import com.quanoto.modules.answer.widget.AnswerLoadFootView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.onething.model.OnethingUser;
import com.quanoto.modules.onething.view.QuestionPublishView;
import com.bradelor.title.TitleLayout;

public class QuestionsToAnswerActivity extends BaseActivity implements OnethingContract.View2 {

    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_ARTICLE_TITLE = "extra_article_title";
    private TitleLayout mTitleLayout;
    private PullToRefreshRecyclerView mRecyclerView;
    private QuestionPublishView mSubmitView;
    private AnswerLoadFootView mLoadFootView;
    private LoadingView mLoadingView;
    private String mArticleId;
    private String mArticleTitle;
    private OnethingContract.Presenter mPresenter;
    private KeyboardHeightWatcher mKeyBoardHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d6);
        // getExtras is dereferenced directly, so the intent must carry extras; missing id or title
        // values become empty strings.
        mArticleId = getIntent().getExtras().getString(EXTRA_ARTICLE_ID, "");
        mArticleTitle = getIntent().getExtras().getString(EXTRA_ARTICLE_TITLE, "");
        mPresenter = new QuestionsToAnswerPresenter(this, mArticleId);
        mPresenter.attachView(this);
        mPresenter.refresh();
    }

    @Override
    public String getStatisticPageType() {
        return "oneQuestionDetailPage";
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void initView() {
        // The watcher observes the view a4m; only its onHidden callback acts, hiding the reply box
        // and informing the presenter, so the box closes however the keyboard goes away.
        mKeyBoardHelper = new KeyboardHeightWatcher(findViewById(R.id.a4m), false);
        mKeyBoardHelper.addListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onShown(int heightDifference) {
            }

            @Override
            public void onHeightChanged(int heightDifference) {
            }

            @Override
            public void onHidden() {
                mSubmitView.setVisibility(View.GONE);
                mPresenter.onKeyboardHidden();
            }
        });
        mTitleLayout = (TitleLayout) findViewById(R.id.a4n);
        mTitleLayout.setTitleText(mArticleTitle);
        mTitleLayout.setOnTitleActionListener(i -> {
            // back action closes the page
            if (i == 16) {
                finish();
            }
        });

        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.a4o);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off; paging comes only from the end-of-list listener, which calls
        // loadMore on the presenter.
        mRecyclerView.setPullToRefreshEnabled(false);

        mLoadFootView = new AnswerLoadFootView(this);
        mRecyclerView.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecyclerView.setOnEndOfListListener(() -> mPresenter.loadMore());
        // The presenter holds the adapter and its data; this activity only redraws the list when
        // notifyDataChanged is called.
        mRecyclerView.setAdapter(mPresenter.getAdapter());
        mLoadingView = (LoadingView) findViewById(R.id.bp);
        mSubmitView = (QuestionPublishView) findViewById(R.id.a4p);
        mSubmitView.setSubmitText("发送");
        mSubmitView.setSubmitListener(new QuestionPublishView.SubmitListener() {
            @Override
            public void onSubmit(String content) {
                // After a submit the keyboard is hidden, which normally closes the reply box
                // through onHidden.
                mPresenter.submit(content);
                KeyboardUtils.hideKeyboard(QuestionsToAnswerActivity.this);
            }

            @Override
            public void onEditFocus() {
            }
        });
    }

    @Override
    public void hideFoot() {
        mLoadFootView.hide();
    }

    @Override
    public void setFootLoading() {
        mLoadFootView.loadMore();
    }

    @Override
    public void setFootAllLoaded() {
        mLoadFootView.loadAll();
    }

    @Override
    public void showError() {
        mLoadingView.noNetworkShow();
    }

    @Override
    public void showEmpty() {
        // A new EmptyView with image and text is created on each call and set as the list's
        // full-size empty view.
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.bcz);
        emptyView.setEmptyText("暂时还没有回答");
        mRecyclerView.setEmptyView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshFinished() {
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void setPresenter(OnethingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * This page has no user header or title area, so these presenter callbacks are left empty.
     */
    @Override
    public void hideUserHeader() {
    }

    @Override
    public void showUserHeader(OnethingUser onethingUser) {
    }

    @Override
    public void clearQuestionEdit() {
        // The null check lets the presenter clear the text before initView has created the box.
        if (mSubmitView != null) {
            mSubmitView.clearEditText();
        }
    }

    @Override
    public void notifyDataChanged() {
        mRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void showSubmit(String name) {
        // Shows the box, sets the hint to the reply-to name when one is given (a name "abc" gives
        // the hint 回复@abc), focuses the edit field when it exists and opens the keyboard; a null
        // name keeps the previous hint.
        mSubmitView.setVisibility(View.VISIBLE);
        if (name != null) {
            mSubmitView.setQuestionHint("回复@" + name);
        }
        if(mSubmitView.getEditView()!=null){
            mSubmitView.getEditView().requestFocusFromTouch();
        }
        KeyboardUtils.showKeyboard(mSubmitView.getEditView(),this);
    }

    @Override
    public void updateTitle(String title) {

    }

}
