/*
 * Presents music categories as a two-column grid and opens a category's sub-page when one is
 * tapped. The constructor builds the RecyclerView, its adapter and the model at once, so getView
 * already returns the grid; performCreate then requests the categories and fills the adapter. An
 * empty, null or failed result hides the grid instead of showing an empty one. The tap listener
 * reads the params and UI style passed to the constructor when it runs.
 */
package com.taobao.taopai.business.music.type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.model.IMusicCategory;
import com.taobao.taopai.business.music.model.ITPMusicCategoryListListener;
import com.taobao.taopai.business.music.model.MusicModel;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.List;

/**
 *  选择音乐时的音乐分类列表
 */
public class MusicTypeListPresenter extends BasePresenter {

    private DrabelorParams mParams;

    private RecyclerView mCategoryView;

    private MusicModel mModel;
    private MusicTypeAdapter mMusicTypeAdapter;

    /**
     * Created before the constructor body runs, but it only reads mParams and mUiStyle when a tap
     * happens, by which time the constructor has set both.
     */
    private final OnCategorySelectListener mCategorySelectedListener = new OnCategorySelectListener() {
        @Override
        public void categorySelected(int position, IMusicCategory category) {
            Bundle bundle = new Bundle();
            bundle.putString("name", category.getName());
            bundle.putInt("categoryId", category.getId());
            bundle.putSerializable("drabelor_enter_param", mParams);
            // mContext must be an Activity for this cast. Request code 5 is passed along; the
            // trailing tag is musicCategory when uiStyle is 1 and musicDetail for any other value,
            // for example 0.
            TPControllerInstance.getInstance((Activity) mContext).nextTo(PageUrlConstants.SUB_MUSIC_PAGE_URL,
                    bundle, 5, mUiStyle == 1 ? "musicCategory" : "musicDetail");

            TPUTUtil.SelectMusic.musicTypeClick(category.getName(), mParams);
        }
    };

    private int mUiStyle;

    public MusicTypeListPresenter(Context context, int uiStyle, DrabelorParams params) {
        super(context);
        mParams = params;
        mUiStyle = uiStyle;
        initView();
    }

    private void initView() {
        mCategoryView = new RecyclerView(mContext);

        mCategoryView.setHasFixedSize(true);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mCategoryView.setLayoutManager(manager);
        mMusicTypeAdapter = new MusicTypeAdapter(mCategorySelectedListener);
        mCategoryView.setAdapter(mMusicTypeAdapter);
        mModel = new MusicModel();
    }

    @Override
    public void performCreate() {
        super.performCreate();
        loadData();
    }

    private void loadData() {
        mModel.requestCategoryData(2, new ITPMusicCategoryListListener() {
            @Override
            public void onSuccess(List<IMusicCategory> list) {
                // Only a non-empty list replaces the adapter data; otherwise the grid is hidden
                // and any rows set earlier stay in the adapter.
                if (list != null && list.size() > 0) {
                    mMusicTypeAdapter.setDataList(list);
                } else {
                    mCategoryView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail() {
                mCategoryView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View getView() {
        return mCategoryView;
    }
}
