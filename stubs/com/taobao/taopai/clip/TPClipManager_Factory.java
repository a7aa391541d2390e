// Stand-in for the recorder SDK's generated factory of its clip manager (com.taobao.taopai.clip):
// each get() makes a clip manager for the provided project.
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TPClipManager_Factory implements Factory<TPClipManager> {
    private final Provider<Project> projectProvider;

    public TPClipManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    @Override
    public TPClipManager get() {
        return new TPClipManager(projectProvider.get());
    }

    public static TPClipManager_Factory create(Provider<Project> projectProvider) {
        return new TPClipManager_Factory(projectProvider);
    }
}
