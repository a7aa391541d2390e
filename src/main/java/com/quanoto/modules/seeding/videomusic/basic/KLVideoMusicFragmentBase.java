/*
 * Base fragment that runs a fixed setup sequence for its subclasses. onCreate hands the arguments,
 * or an empty bundle, to initArgs. onCreateView inflates a layout taken from the arguments or from
 * getLayoutID. onViewCreated then calls the title bar, content and data hooks in that order.
 * Subclasses override the empty hooks instead of the lifecycle methods.
 */
package com.quanoto.modules.seeding.videomusic.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 视频剪辑基础fragment
 * 注意
 * 1、系统通过反射创建当前对象需要要求是public和默认无参
 *    getArguments不一定可用，如果需要在onCreateView依赖，需要重写onCreate调用
 * 2、必现先调用到initArgs，初始化界面信息
 */
public class KLVideoMusicFragmentBase extends BaseFragment {
    static {
        ReportUtil.addClassCallTime(-703535395);
    }

    public KLVideoMusicFragmentBase() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are null when none were set, so initArgs always gets a bundle and never has to
        // check for null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        initArgs(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        final int layoutId;
        final int backgroundColor;
        final Bundle arguments = getArguments();
        if (arguments != null) {
            layoutId = arguments.getInt("id_layout", 0);
            backgroundColor = arguments.getInt("int_color", 0);
        } else {
            layoutId = 0;
            backgroundColor = 0;
        }
        // An "id_layout" argument takes priority over getLayoutID. If the argument is missing or
        // 0, the subclass layout is used, and 0 from both falls back to the parent fragment's
        // view.
        final int resourceID = layoutId != 0 ? layoutId : getLayoutID();
        if (resourceID != 0) {
            View view = layoutInflater.inflate(resourceID, viewGroup, false);
            // Because 0 means "not set", a color value of 0 cannot be applied through the
            // arguments.
            if (backgroundColor != 0) {
                view.setBackgroundColor(backgroundColor);
            }
            return view;
        } else {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is optional, so initTitleBar runs only when the layout contains
        // rl_track_title.
        mTitleLayout = (TitleLayout) view.findViewById(R.id.rl_track_title);
        if (mTitleLayout != null) {
            initTitleBar(mTitleLayout);
        }
        // initContent runs before initData, so data loading can fill the views that initContent
        // set up.
        initContent(view);
        initData();
    }

    public void initArgs(Bundle args) {
    }

    public void initTitleBar(TitleLayout titleLayout) {
    }

    public void initContent(View view) {
    }

    public void initData() {
    }

    public int getLayoutID() {
        return 0;
    }
}
