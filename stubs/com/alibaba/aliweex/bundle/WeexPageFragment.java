// Stand-in for the AliWeex SDK's page fragment (com.alibaba.aliweex.bundle.WeexPageFragment), which
// renders a Weex page into a container of its activity. No JavaScript engine is here: the fragment
// hosts a WXSDKInstance stand-in, whose render reports an exception to the render listener.
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    private static final String ARG_URL = "arg_uri";
    private static final String ARG_RENDER_URL = "arg_render_uri";
    private static final String ARG_INIT_DATA = "arg_init_data";
    private static final String ARG_OPTIONS = "arg_options";

    private WXSDKInstance instance;
    private IWXRenderListener renderListener;

    /** Creates the page fragment, adds it into the container view of the activity and returns it. */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String url, String renderUrl, Map<String, Object> options,
                                              String initData, int containerViewId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            fragment = new WeexPageFragment();
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_RENDER_URL, renderUrl);
        args.putString(ARG_INIT_DATA, initData);
        if (options != null) {
            args.putSerializable(ARG_OPTIONS, new HashMap<>(options));
        }
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerViewId, fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
        if (instance != null && listener != null) {
            instance.registerRenderListener(listener);
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return instance;
    }

    public String getOriginalUrl() {
        return getArguments() != null ? getArguments().getString(ARG_URL) : null;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        instance = new WXSDKInstance(getContext());
        if (renderListener != null) {
            instance.registerRenderListener(renderListener);
        }
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Serializable options = args.getSerializable(ARG_OPTIONS);
        instance.renderByUrl(args.getString(ARG_URL), args.getString(ARG_RENDER_URL),
                options instanceof Map ? (Map<String, Object>) options : null,
                args.getString(ARG_INIT_DATA), WXRenderStrategy.APPEND_ASYNC);
        return instance.getContainerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    /** A render listener that does nothing; pages override what they need. */
    public static class WXRenderListenerAdapter implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
        }
    }
}
