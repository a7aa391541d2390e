/*
 * Presenter for a category music screen. It owns a MusicSubTypeListPresenter for the songs and a
 * MusicSubTypeView that places that list's view under a title bar. Create and destroy are
 * forwarded to the list presenter after the base handling. Entering and leaving scope start and
 * stop page tracking, and the title bar's close button finishes the hosting screen, so the context
 * must be an Activity.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.ut.MusicPageTracker;

class MusicSubTypePresenter extends BasePresenter implements MusicTitleView.IViewCallback {
    public static final int TYPE_SELECT_OTHER_MUSIC = 0x00;
    public static final int TYPE_SUB_TAB = 0x01;
    private MusicSubTypeView mSubTypeView;
    private MusicSubTypeListPresenter mTabPresenter;
    private DrabelorParams mParams;
    private MusicPageTracker mTracker;

    public MusicSubTypePresenter(Context context,int type,String subTypeName,int subTypeId,DrabelorParams drabelorParams) {
        super(context);
        // init must run before initView, because the view embeds the view of mTabPresenter, which
        // init creates.
        init(subTypeId,subTypeName,drabelorParams);
        initView(type,subTypeName);
    }

    private void init(int subTypeId,String subTypeName,DrabelorParams drabelorParams) {
        mParams=drabelorParams;
        mTabPresenter = new MusicSubTypeListPresenter(mContext,subTypeId,subTypeName,drabelorParams);
        // The tracker uses the same page name that the list presenter reports from getUtPageName.
        mTracker=new MusicPageTracker("Page_VideoClassMusic","new","a211fk.12543974");
    }

    private void initView(int type, String subTypeName) {
        mSubTypeView = new MusicSubTypeView(mContext, mTabPresenter.getView(),type,this);
        mSubTypeView.setTitle(subTypeName);
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mTabPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        mTabPresenter.performDestroy();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Resume tracking takes the params parsed from the launching Intent. The cast requires
        // mContext to be an Activity.
        mTracker.onActivityResume((Activity) mContext,mParams);
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mTracker.onActivityPause((Activity) mContext);
    }

    @Override
    public View getView() {
        return mSubTypeView;
    }


    @Override
    public void onCloseBtnClick() {
        ((Activity) mContext).finish();
    }
}
