/*
 * Dagger factory that builds a MusicPlayerManager from a Project provider. get asks the provider
 * again and creates a new manager on every call. create wraps a provider in the factory, and
 * newInstance builds a manager from a Project it is handed directly.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MusicPlayerManager_Factory implements Factory<MusicPlayerManager> {
  private final Provider<Project> projectProvider;

  public MusicPlayerManager_Factory(Provider<Project> projectProvider) {
    this.projectProvider = projectProvider;
  }

  @Override
  public MusicPlayerManager get() {
    return new MusicPlayerManager(projectProvider.get());
  }

  public static MusicPlayerManager_Factory create(Provider<Project> projectProvider) {
    return new MusicPlayerManager_Factory(projectProvider);
  }

  public static MusicPlayerManager newInstance(Project project) {
    return new MusicPlayerManager(project);
  }
}
