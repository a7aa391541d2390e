/*
 * Records and restores a list of components, skipping nulls. Unlike DefaultRollbackHandler,
 * construction records nothing and rollback refreshes no view, so recordData must run before
 * changes are made. The list is held by reference, so later edits to it change which components
 * are restored.
 */
package com.alibaba.android.ultron.event.rollback;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class MultiComponentRollbackHandler implements RollbackHandler{

    List<IDMComponent> mComponents;

    public MultiComponentRollbackHandler(List<IDMComponent> components){
        mComponents = components;
    }

    private void rollbackData(List<IDMComponent> components){
        if(components == null){
            return;
        }

        for(IDMComponent component : components){
            if(component == null){
                continue;
            }
            component.rollBack();
        }
    }

    public void recordData(){
        if(mComponents == null){
            return;
        }

        for(IDMComponent component : mComponents){
            if(component == null){
                continue;
            }
            component.record();
        }
    }

    @Override
    public void rollback() {
        rollbackData(mComponents);
    }
}
