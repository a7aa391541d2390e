/*
 * Sets swipe locking on the image pager from the plugin payload. Only a Boolean TRUE locks it;
 * false, null or any other object unlocks it.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.container.plugin.IPlugin;

/** Locks or unlocks the swiping between the image pages ({@code PluginCompat.setImageViewPagerLocked}). */
public class IEViewPagerLockPlugin implements IPlugin {

    private final CompatViewPager mViewPager;

    public IEViewPagerLockPlugin(CompatViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public String getName() {
        return "plugin_viewpager_lock";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        // Boolean.TRUE.equals accepts a null or non-Boolean payload without failing a cast.
        mViewPager.setLocked(Boolean.TRUE.equals(cacheObject));
    }
}
