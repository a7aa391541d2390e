package com.quanoto.base.service.weex;

import com.quanoto.modules.brick.component.BaseFragment;

import account.BaseView;

/**
 * The Weex engine as the goods page's Weex row asks for it: a fragment that renders a Weex bundle
 * (its arguments name the bundle).
 */
public interface WeexService extends BaseView {
    BaseFragment createWeexFragment();
}
