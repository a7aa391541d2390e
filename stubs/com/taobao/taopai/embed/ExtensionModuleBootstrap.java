// Stand-in for the media SDK's extension-module bootstrap (com.taobao.taopai.embed): the host app
// that embeds the SDK installs an extension plug-in there. No such plug-in is installed in this
// build, so it hands out no factory and the pages run without an extension module.
package com.taobao.taopai.embed;

import android.net.Uri;

import com.taobao.drabelor.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.tixel.api.function.BiFunction;

public class ExtensionModuleBootstrap {

    public static BiFunction<ObjectLocator, Uri, ExtensionModule> getExtensionModuleFactory() {
        return null;
    }
}
