package com.quanoto.spring.ui.goodsdetail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.meta.comment.CommentPage;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.goodsdetail.StatisticsHelper;
import com.quanoto.spring.ui.goodsdetail.adapter.EvaluateAdapter;
import com.quanoto.ui.LifecycleLogFragment;

import org.json.JSONObject;

/**
 * The spring goods page's fragment. Opened with a goods id (the comment list page), it shows the
 * goods' comments, a featured comment or trial report first, with a sold-out or offline notice
 * from the statuses it was given; its close button asks the host (an OnCloseListener) to close.
 */
public class GoodsDetailFragment extends LifecycleLogFragment implements View.OnClickListener {

    public interface OnCloseListener {
        void closeActivity2();
    }

    public TextView priceView;
    public String refer;
    public GoodsDetailDotBuilder dotBuilder = new GoodsDetailDotBuilder();

    String goodsId;
    String commentId;
    String trialReportId;
    int actualStorageStatus = 1;
    int onlineStatus = 1;
    int comeFrom;
    CommentPage commentPage;
    ListView commentListView;
    TextView emptyView;
    TextView noStoreView;
    private OnCloseListener closeListener;

    /** The comment list of a goods; comeFrom 1 is the home page's entry, 2 the goods page's. */
    public static GoodsDetailFragment newInstance(String goodsId, String commentId, String trialReportId,
                                                  int actualStorageStatus, int onlineStatus, int comeFrom) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString("goods_id", goodsId);
        args.putString("comment_id", commentId);
        args.putString("trial_report_id", trialReportId);
        args.putInt("actual_storage_status", actualStorageStatus);
        args.putInt("online_status", onlineStatus);
        args.putInt("come_from", comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCloseListener) {
            closeListener = (OnCloseListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        closeListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        goodsId = args.getString("goods_id");
        commentId = args.getString("comment_id");
        trialReportId = args.getString("trial_report_id");
        actualStorageStatus = args.getInt("actual_storage_status", 1);
        onlineStatus = args.getInt("online_status", 1);
        comeFrom = args.getInt("come_from", 2);
        View view = inflater.inflate(R.layout.spring_comment_list_fragment, container, false);
        view.findViewById(R.id.comment_close_btn).setOnClickListener(this);
        priceView = (TextView) view.findViewById(R.id.comment_goods_price);
        noStoreView = (TextView) view.findViewById(R.id.comment_no_store_tv);
        commentListView = (ListView) view.findViewById(R.id.comment_list_lv);
        emptyView = (TextView) view.findViewById(R.id.comment_list_empty);
        // Offline is checked second, so its notice wins when both apply.
        if (actualStorageStatus == 0) {
            noStoreView.setText(R.string.comment_sold_out);
            noStoreView.setVisibility(View.VISIBLE);
        }
        if (1 != onlineStatus) {
            noStoreView.setText(R.string.comment_offline);
            noStoreView.setVisibility(View.VISIBLE);
        }
        loadComments();
        return view;
    }

    void loadComments() {
        commentPage = new CommentPage();
        GoodsApi.getComments(goodsId, commentId, trialReportId, 1, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (!isAdded() || !ActivityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                CommentPage.parse((JSONObject) data, commentPage);
                showComments();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isAdded()) {
                    showComments();
                }
            }
        });
    }

    void showComments() {
        boolean empty = commentPage.getCommentList() == null || commentPage.getCommentList().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        commentListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            commentListView.setAdapter(new EvaluateAdapter(getActivity(), commentPage.getCommentList()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_close_btn) {
            dotBuilder.attributeMap.putAll(StatisticsHelper.commAttributeMap);
            dotBuilder.attributeMap.put("actionType", "关闭");
            dotBuilder.attributeMap.put("zone", "评价页");
            dotBuilder.clickDot("productCommentPage");
            if (closeListener != null) {
                closeListener.closeActivity2();
            }
        }
    }
}
