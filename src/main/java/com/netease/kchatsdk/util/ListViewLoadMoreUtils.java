/*
 * Manages one load-more footer on a ListView and switches it between a spinning loading state and
 * a no-more state. The constructor attaches the footer. After that, showLoadingFooter and
 * showNoMoreFooter change its views and record the state that hasMore reports. The loading flag is
 * kept separately: callers set and read it through setIsLoading and getIsLoading, and the show
 * methods do not change it.
 */
package com.netease.kchatsdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 加载更多工具类.
 */
public class ListViewLoadMoreUtils{

    public static final int FOOTER_TYPE_OTHER = 0;
    public static final int FOOTER_TYPE_LOADING = 1;
    public static final int FOOTER_TYPE_NOMORE = 2;

    private Context mContext;
    private boolean mFooterAdded;
    private View     mFootView;
    /**
     * Starts as FOOTER_TYPE_OTHER, so hasMore is true until showNoMoreFooter runs; the loading
     * state also counts as having more.
     */
    private int      mAddFooterType;
    private ListView mListView;
    private boolean  mIsLoading;


    public ListViewLoadMoreUtils(Context context, ListView listView){
        mContext = context;
        mListView = listView;

        addFooterView(mListView);
    }

    private void addFooterView(ListView listView){
        // The flag keeps the footer from being added twice. Passing false as isSelectable stops
        // the footer from acting as a selectable list row.
        if (!mFooterAdded){
            mFootView = LayoutInflater.from(mContext).inflate(R.layout.listview_load_footer, listView,false);
            listView.addFooterView(mFootView,null,false);
            mFooterAdded = true;
        }
    }

    public boolean getIsLoading(){
        return mIsLoading;
    }

    public boolean hasMore(){
        return mAddFooterType != FOOTER_TYPE_NOMORE ;
    }

    public void setIsLoading(boolean isLoading){
        this.mIsLoading = isLoading;
    }

    public void showLoadingFooter(){
        mAddFooterType = FOOTER_TYPE_LOADING;

        // The animation is loaded fresh on each call and started on the spinner, which is shown
        // while the static icon is hidden.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        mFootView.findViewById(R.id.iv_loading).startAnimation(animation);
        mFootView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
        mFootView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
        ((TextView)mFootView.findViewById(R.id.foot_text)).setText(mContext.getResources().getText(R.string.sdk_loading));

    }

    public void showNoMoreFooter(){
        mAddFooterType = FOOTER_TYPE_NOMORE;

        // Clearing the animation stops the spinner before it is hidden and the static icon is
        // shown.
        mFootView.findViewById(R.id.iv_loading).clearAnimation();
        mFootView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
        mFootView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
        ((TextView)mFootView.findViewById(R.id.foot_text)).setText(mContext.getResources().getString(R.string.sdk_loading_no_more));
    }

}
