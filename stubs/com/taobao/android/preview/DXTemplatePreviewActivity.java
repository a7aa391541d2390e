// Stand-in for the DinamicX template preview SDK's page (com.taobao.android.preview). It keeps the
// engine router in its private engineRouter field, where subclasses read it, and shows an empty
// page: the preview's templates are not fetched from the mock server or rendered.
package com.taobao.android.preview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;

public class DXTemplatePreviewActivity extends Activity {

    private DinamicXEngineRouter engineRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineRouter = new DinamicXEngineRouter(new DXEngineConfig("preview"));
        setContentView(new FrameLayout(this));
    }
}
