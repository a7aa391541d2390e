/*
 * Maps the group name "Edit-panel" to one EditPannelModule, created on first request and then
 * reused on later requests. Any other name returns null.
 */
package com.taobao.taopai.container.image.impl.module.edit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

public class EditModuleGroup extends CustomModuleGroup {

    private EditPannelModule mEditPannelModule;

    @Override
    public CustomModule onCreateModule(String groupName) {
        if ("Edit-panel".equals(groupName)) {
            if (mEditPannelModule == null) {
                mEditPannelModule = new EditPannelModule();
            }
            return mEditPannelModule;
        }
        return null;
    }

}
