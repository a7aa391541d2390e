/*
 * Fragment showing a question-and-answer panel for one article: a list of questions with a user
 * header and a load-more footer, plus an input box for asking a new question. It creates an
 * OnethingQaPresenter from the article id in its arguments, attaches itself as the view and starts
 * a refresh as soon as its layout is inflated. The presenter supplies the list adapter and calls
 * back through the View2 methods to drive the loading view, footer state, empty view, header,
 * title and input box. Tapping the header finishes the host activity and returns the current
 * question count.
 */
package com.quanoto.modules.onething;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import com.quanoto.modules.answer.widget.AnswerLoadFootView;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.onething.model.OnethingUser;
import com.quanoto.modules.onething.view.QuestionPublishView;
import com.quanoto.modules.onething.view.UserHeaderView;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class OnethingQaFragment extends BaseFragment implements View.OnClickListener, OnethingContract.View2 {

    /**
     * Request code passed to startLogin when a user who is not logged in submits a question.
     */
    public static final int REQUEST_LOGIN_CODE = 111;
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    private static final String STAT_PAGE_NAME = "oneQandAPage";
    private View mContentView;
    private View mLayerHeader;
    private TextView mLayerTitle;
    private PullToRefreshRecyclerView mQuestionList;
    private LoadingView mLoadingView;
    private UserHeaderView mUserheaderView;
    private AnswerLoadFootView mLoadFootView;
    private QuestionPublishView mQuestionPublishView; // 问题提问输入框
    private OnethingContract.Presenter mPresenter;
    private String mArticleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle; a missing id becomes an empty string.
        mArticleId = b.getString(EXTRA_ARTICLE_ID, "");
        mPresenter = new OnethingQaPresenter(getContext(), mArticleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.rv, container, false);
        // The presenter is attached and refreshed here, each time the view is created, rather than
        // in onCreate.
        mPresenter.attachView(this);
        mPresenter.refresh();
        return mContentView;
    }

    @Override
    public void initView() {
        // Top padding is a quarter of the screen height, pushing the content down; for a
        // 2000-pixel-high screen the padding is (int)(2000 * 0.25) = 500 pixels.
        int height = (int) (DensityUtils.getScreenHeight(getActivity()) * 0.25);
        mContentView.setPadding(0, height, 0, 0);
        // The root and the header both use this fragment as click listener; onClick decides by
        // view id which clicks close the page.
        mContentView.setOnClickListener(this);
        mLayerHeader = mContentView.findViewById(R.id.b18);
        mLayerHeader.setOnClickListener(this);
        mLayerTitle = (TextView) mContentView.findViewById(R.id.b19);
        mLoadingView = (LoadingView) mContentView.findViewById(R.id.bp);
        // Retry on the no-network view starts a fresh refresh; the null check skips the retry when
        // no presenter is set.
        mLoadingView.setOnNetWrongRefreshListener(() -> {
            if (mPresenter != null) {
                mPresenter.refresh();
            }
        });
        mQuestionList = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.bl2);
        mQuestionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off; new pages come only from the end-of-list listener below, which
        // asks the presenter to loadMore.
        mQuestionList.setPullToRefreshEnabled(false);

        mUserheaderView = new UserHeaderView(getContext());
        mUserheaderView.setBackgroundColor(getContext().getResources().getColor(R.color.tw));
        mQuestionList.addHeaderView(mUserheaderView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLoadFootView = new AnswerLoadFootView(getContext());
        mQuestionList.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mQuestionList.setOnEndOfListListener(() -> mPresenter.loadMore());
        // The adapter belongs to the presenter, so the presenter holds the list data and this
        // fragment only redraws when notifyDataChanged is called.
        mQuestionList.setAdapter(mPresenter.getAdapter());
        mQuestionPublishView = (QuestionPublishView) mContentView.findViewById(R.id.bl3);
        mQuestionPublishView.setQuestionHint(getContext().getString(R.string.gy));
        // The input limit is set to 300.
        mQuestionPublishView.setWordCountLimit(300);
        mQuestionPublishView.setSubmitListener(new QuestionPublishView.SubmitListener() {
            @Override
            public void onSubmit(String content) {
                // Every submit tap is tracked before the login check, so taps by logged-out users
                // are counted too.
                TrackHelper.trackAction(OnethingQaFragment.this.getContext(), new ClickAction().startBuild()
                        .buildID(mArticleId)
                        .buildCategory("click")
                        .buildActionType("提问按钮点击")
                        .buildZone("提问按钮")
                        .commit());
                // A logged-out user is sent to login with REQUEST_LOGIN_CODE and the typed text is
                // not submitted; a logged-in user's text goes to the presenter and the keyboard is
                // hidden.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).startLogin(OnethingQaFragment.this.getContext(), REQUEST_LOGIN_CODE);
                } else {
                    mPresenter.submit(content);
                    KeyboardUtils.hideKeyboard(getActivity());
                }
            }

            @Override
            public void onEditFocus() {
                TrackHelper.trackAction(OnethingQaFragment.this.getContext(), new ClickAction().startBuild()
                        .buildID(mArticleId)
                        .buildCategory("click")
                        .buildActionType("输入框点击")
                        .buildZone("输入框")
                        .commit());
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return STAT_PAGE_NAME;
    }

    @Override
    public String getStatisticPageID() {
        return mArticleId;
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void setPresenter(OnethingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only views with id b18 or bl1 close the page; the activity finishes with RESULT_OK and
        // the presenter's current question count under the question_count key.
        if (v.getId() == R.id.b18 || v.getId() == R.id.bl1) {
            Intent intent = new Intent();
            intent.putExtra("question_count", mPresenter.getQuestionCount());
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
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

    /**
     * Builds a new centered 15dp text view on each call and hands it to the list as a full-size
     * empty view.
     */
    @Override
    public void showEmpty() {
        TextView emptyView = new TextView(getContext());
        emptyView.setText(getActivity().getString(R.string.a5s));
        emptyView.setTextColor(ColorUtils.getColor(R.color.rg));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        emptyView.setBackgroundResource(R.color.tw);
        emptyView.setGravity(Gravity.CENTER);
        mQuestionList.setEmptyView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshFinished() {
        mQuestionList.onRefreshComplete();
    }

    @Override
    public void notifyDataChanged() {
        mQuestionList.notifyDataSetChanged();
    }

    @Override
    public void hideUserHeader() {
        mUserheaderView.setVisibility(View.GONE);
    }

    @Override
    public void showUserHeader(OnethingUser onethingUser) {
        // Header, input and title updates are skipped while initView has not yet created their
        // views, so presenter callbacks that arrive earlier do nothing.
        if (mUserheaderView != null) {
            mUserheaderView.setVisibility(View.VISIBLE);
            mUserheaderView.bindData(onethingUser);
        }
    }

    @Override
    public void clearQuestionEdit() {
        if (mQuestionPublishView != null) {
            mQuestionPublishView.clearEditText();
        }
    }

    @Override
    public void updateTitle(String title) {
        if (mLayerTitle != null) {
            mLayerTitle.setText(title);
        }
    }

    /**
     * Left empty, so presenter requests to show a reply box have no effect in this fragment.
     */
    @Override
    public void showSubmit(String name) {

    }

}
