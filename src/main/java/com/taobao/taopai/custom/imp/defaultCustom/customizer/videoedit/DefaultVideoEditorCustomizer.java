/*
 * Supplies the video editor hub customizer: onCreateModule builds a new HubModule for the
 * "customizer_hub" tag and returns null for any other tag, getName returns null, and
 * initialization does nothing.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubModule;

public class DefaultVideoEditorCustomizer extends EditorVideoHubCustomizer {
  @Override
  public String getName() {
    return null;
  }

  @Override
  public void onInitialize() {
  }

  @Override
  public CustomModule onCreateModule(String tag) {
    switch (tag) {
      case "customizer_hub": {
        return new HubModule();
      }
    }
    return null;
  }
}
