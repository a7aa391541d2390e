/*
 * Wraps a subclass layout in a shared frame with a title bar, set up by a Config built from
 * getConfigBuilder(). The Builder is saved in instance state and read back, so a recreated
 * fragment keeps the same settings without calling getConfigBuilder again. Lifecycle and
 * visibility events are passed to ClickTracker. onBackPressed and getContainerViewId work with
 * BaseActivity for back handling and container lookup.
 */
package com.netease.epay.sdk.klvc.base.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base_kl.view.FragmentTitleBar;
import com.netease.epay.sdk.klvc.R;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {

    private Config config;
    protected ViewGroup contentRoot;
    protected FragmentTitleBar titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // getConfigBuilder runs only on first creation. Any values it works out from current
            // data are frozen into the saved Builder after that.
            this.config = getConfigBuilder().build();
        } else {
            // Relies on the Builder that onSaveInstanceState stored under "config".
            this.config = ((Config.Builder)savedInstanceState.getSerializable("config")).build();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs config, which onCreate always sets before the view is created.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.klpbase_frag_base, container, false);
        this.contentRoot = root.findViewById(R.id.flContent);
        this.contentRoot.setBackgroundColor(config.builder.contentBackground);
        // The subclass layout goes inside flContent. layoutId defaults to 0, so the builder must
        // set a real layout.
        inflater.inflate(config.builder.layoutId, contentRoot, true);

        // Full screen makes the content match its parent and uses an 18dp title. Otherwise the
        // content wraps and the title is 15dp.
        setFullScreen(config.builder.fullScreen);
        titleBar = root.findViewById(R.id.titlebar);
        if (config.builder.fullScreen) {
            titleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }else{
            titleBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Builder is saved rather than the Config, because only the Builder is Serializable.
        outState.putSerializable("config", config.builder);
    }

    protected Config.Builder getConfigBuilder() {
        return new Config.Builder();
    }

    private void setFullScreen(boolean fullScreen) {
        // The cast requires flContent's parent in klpbase_frag_base to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentRoot.getLayoutParams();
        if (fullScreen) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.contentRoot.setLayoutParams(lp);
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
        new StringBuilder("onHiddenChanged:").append(this.toString());
    }

    /**
     * 如果fragment处理了返回事件，则返回true，否则返回false。
     * 如果fragment无需处理返回事件，则无需override该方法。
     */
    public boolean onBackPressed() {
        return false;
    }

    protected int getContainerViewId() {
        // The parent fragment is asked first, then the host activity. The result is 0 when neither
        // is a Base type.
        if (getParentFragment() instanceof BaseFragment) {
            return ((BaseFragment) getParentFragment()).getFragmentContainerViewId(this);
        } else if (getHost() instanceof BaseActivity) {
            return ((BaseActivity) getHost()).getFragmentContainerViewId(this);
        }
        return 0;
    }

    /** 支持指定要去的容器中，用法：
     * BaseFragment fragment = ...;
     * getParentFragment().getChildFragmentManager().beginTransaction().add(
     *      ((BaseFragment) getParentFragment()).getFragmentContainerViewId(fragment),
     *      fragment
     * ).commit();
     */
    public int getFragmentContainerViewId(Fragment fragment) {
        return 0;
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.onFragmentResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.onFragmentViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.onFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public static class Config {
        private Builder builder;
        public Config(Builder builder) {
            this.builder = builder;
        }

        /**
         * Returns a field-by-field copy, so changes to it do not touch this Config. Every field is
         * a primitive, so nothing is shared.
         */
        public Builder newBuilder() {
            Builder builder = null;
            try {
                builder = this.builder.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }

        public static class Builder implements Serializable, Cloneable {
            public int layoutId;
            public boolean fullScreen;
            public int contentBackground ;

            public Builder() {
                // Defaults are a white background, layoutId 0 and fullScreen false.
                contentBackground = Color.WHITE;
            }

            public Builder setLayoutId(int layoutId) {
                this.layoutId = layoutId;
                return this;
            }

            public Builder setFullScreen(boolean fullScreen) {
                this.fullScreen = fullScreen;
                return this;
            }

            public Builder setContentBackground(int contentBackground) {
                this.contentBackground = contentBackground;
                return this;
            }

            public Config build() {
                return new Config(this);
            }

            @Override
            protected Builder clone() throws CloneNotSupportedException {
                return (Builder)super.clone();
            }
        }
    }
}
