/*
 * Supplies the recording directory. Each get() takes a Context and a Project from their providers
 * and calls RecorderModule.getProjectDir, which creates the default file directory when it is
 * missing. The static getProjectDir rejects a null File with a NullPointerException.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
  private final Provider<Context> contextProvider;

  private final Provider<Project> projectProvider;

  public RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider,
      Provider<Project> projectProvider) {
    this.contextProvider = contextProvider;
    this.projectProvider = projectProvider;
  }

  @Override
  public File get() {
    // Both providers are called each time, even though RecorderModule.getProjectDir ignores the
    // project and creates the directory if needed.
    return getProjectDir(contextProvider.get(), projectProvider.get());
  }

  public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider,
      Provider<Project> projectProvider) {
    return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
  }

  public static File getProjectDir(Context context, Project project) {
    return Preconditions.checkNotNull(RecorderModule.getProjectDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
  }
}
