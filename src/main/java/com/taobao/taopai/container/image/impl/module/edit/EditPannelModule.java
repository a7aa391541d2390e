/*
 * Creates the edit panel fragment and passes this module's bundle as its arguments; the fragment
 * reads its background color from those arguments.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

public class EditPannelModule extends CustomModule {

    @Override
    public CustomFragment createFragment() {
        EditPannelFragment fragment = new EditPannelFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

}
