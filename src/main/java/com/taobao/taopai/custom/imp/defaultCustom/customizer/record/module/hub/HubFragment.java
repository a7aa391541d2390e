/*
 * Hosts the hub's capture screen by inflating the general capture layout and handing the view and
 * the module's state to a RecordLayer. That RecordLayer then receives activity results, back
 * presses, pause and destroy. A window-insets listener writes cutOutHeight and sends curtain
 * offsets to the editor session. A Runnable posted once then reads cutOutHeight to push the top
 * function bar down. The root view gets focus 200 ms after resume, so its key listener can see the
 * back key, and loses focus on pause.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.quanoto.R;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.TPSupportDisplayCutout;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer.RecordLayer;
import com.taobao.drabelor.media.task.SequenceBuilder;

public class HubFragment extends MediaCaptureToolFragment<HubModule> {
    /**
     * Cutout height in pixels from the latest insets pass. It stays 0 on screens without a cutout
     * and on HUAWEI devices.
     */
    private int cutOutHeight;
    private RecordLayer mRecordBinding;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_capture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // The key listener is installed before mRecordBinding is assigned at the end of this
        // method, so a back press reaches processBack only once the layer exists.
        initKeyEvent(view);
        LinearLayout lay01 = view.findViewById(R.id.topFunctionLayout);
        // Measure the display cutout and offset the curtain heights by it
        KitKatCompat.setOnApplyWindowInsetsListener(getActivity().getWindow().getDecorView(), (view1, insets) -> {
            // Screens without a cutout are switched to fullscreen. The same check runs again below
            // with the application context to decide the height.
            if (!TPSupportDisplayCutout.isCutoutScreen(getActivity(), insets.getWrapper())) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            cutOutHeight = 0;
            // On a HUAWEI device cutOutHeight stays 0, so neither the curtain offsets nor the top
            // bar margin are shifted.
            if (TPSupportDisplayCutout.isCutoutScreen(getActivity().getApplicationContext(), insets.getWrapper()) && !Build.getMANUFACTURER().equals("HUAWEI")) {
                cutOutHeight = TPSupportDisplayCutout.getCutoutHeight(getActivity().getApplicationContext(), insets.getWrapper());
            }
            // The same cutout height is added to each of the three dimension offsets. For example,
            // a 30 px dimension with an 80 px cutout gives 110.
            int[] curtainRatio = new int[]{getResources().getDimensionPixelOffset(R.dimen.ot) + cutOutHeight, getResources().getDimensionPixelOffset(R.dimen.os) + cutOutHeight, getResources().getDimensionPixelOffset(R.dimen.or) + cutOutHeight};
            new PluginCompat(mModule.editorSession).setCurtainRatio(curtainRatio);
            return insets;
        });

        // Runs once from the view's message queue. If the insets listener has already set
        // cutOutHeight, the bar moves down by half of it; for example, an 80 px cutout adds 40 px
        // to topMargin. A later insets pass does not rerun this.
        lay01.post(new Runnable() {
            @Override
            public void run() {
                if (cutOutHeight != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lay01.getLayoutParams();
                    layoutParams.topMargin = layoutParams.topMargin + cutOutHeight / 2;
                    lay01.setLayoutParams(layoutParams);
                }
            }
        });

        // Built last, after the listeners above. The back-key handler, onActivityResult, onPause
        // and onDestroy all reach the layer through this field.
        mRecordBinding = new RecordLayer(view, this, mModule.drabelorParams, mModule.recorderModel,
            mModule.editorSession);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mView is null until onViewCreated has run.
        if (null != mView) {

            // The new Handler posts to the calling thread's looper. The view must be focusable in
            // touch mode to take focus while the user is touching the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.setFocusableInTouchMode(true);
                    mView.requestFocus();
                }
            }, 200);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRecordBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStateUpdated(String name, Object extra) {

    }

    @Override
    public void onComplete(SequenceBuilder sequenceBuilder) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that comes before onViewCreated has built the layer.
        if (mRecordBinding != null) {
            mRecordBinding.onDestroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (null != mView) {
            // Dropping focus keeps the root view's key listener from receiving back presses while
            // paused.
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
        if (mRecordBinding != null) {
            mRecordBinding.onPause();
        }
    }

    private void initKeyEvent(View view) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. Key-down and other keys return
                // false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    mRecordBinding.processBack();
                    return true;
                }
                return false;
            }
        });
    }
}
