// Stand-in for the environment service of the Ariver mini-app kernel (com.alibaba.ariver).
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

public interface RVEnvironmentService {

    Application getApplicationContext();

    Resources getResources(String bundleName);

    WeakReference<Activity> getTopActivity();

    String defaultPlatform();

    String convertPlatform(String origin);
}
