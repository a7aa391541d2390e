/*
 * Hosts the audio message page. onCreateView inflates one layout and wraps it in two bindings.
 * onActivityCreated builds the model from host-supplied params, builds a view model over it and
 * binds both bindings. onResume realizes the model's recorder and shows a permission dialog if
 * recording permission is missing. onPause unrealizes the model and onDestroy releases it along
 * with the publish manager. A finished upload returns a session bundle to the caller and closes
 * the activity.
 */
package com.taobao.taopai.lite.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.api.BusinessModule;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.permission.TPPermissionFragment;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;

/**
 * Hosts the audio message page. The host activity must implement ObjectLocator and supply
 * DrabelorParams.
 */
public class AudioMessageFragment extends Fragment {
    private FragmentAudioMessageBinding binding;
    private AudioMessageViewBinding binding1;
    private AudioMessageModel model;
    private PublishManager publishManager;
    private AudioMessageViewModel viewModel;

    private void onUploadCompletion() {
        Bundle bundle = this.model.createSessionResult();
        Activity activity = getActivity();
        // -1 is Activity.RESULT_OK. The model calls this only after a successful upload, so
        // createSessionResult has an uploaded file id to report.
        activity.setResult(-1, new Intent().putExtras(bundle));
        activity.finish();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        this.publishManager = BusinessModule.getPublishManager(context);
        File processCacheDirByType = DirectoryLayout.getProcessCacheDirByType(context, "audio-message");
        // The host activity is cast directly, so a host that is not an ObjectLocator fails here
        // with ClassCastException. The key passed is null.
        DrabelorParams drabelorParams = (DrabelorParams) ((ObjectLocator) getActivity()).locate(null, DrabelorParams.class);
        AudioMessagePageTracker audioMessagePageTracker = AudioMessagePageTracker.TRACKER;
        this.model = new AudioMessageModel(context, processCacheDirByType, this.publishManager, drabelorParams, audioMessagePageTracker);
        // The model runs this from its upload-finished handler, and only when the final
        // publication state counts as uploaded.
        this.model.setOnUploadCompletionCallback(() -> AudioMessageFragment.this.onUploadCompletion());
        this.viewModel = new AudioMessageViewModel(context, this.model, audioMessagePageTracker);
        // Both bindings were created in onCreateView, which runs before onActivityCreated.
        this.binding.setViewModel(this.viewModel);
        this.binding1.setViewModel(this.viewModel);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_audio_message, container, false);
        this.binding = new FragmentAudioMessageBinding(inflate);
        this.binding1 = new AudioMessageViewBinding(inflate);
        return inflate;
    }

    public void onDestroy() {
        this.model.finish();
        this.publishManager.close();
        super.onDestroy();
    }

    public void onDestroyView() {
        this.binding.unbind();
        this.binding1.unbind();
        super.onDestroyView();
    }

    public void onPause() {
        AudioMessageViewModel audioMessageViewModel = this.viewModel;
        if (audioMessageViewModel != null) {
            audioMessageViewModel.onPagePause();
        }
        // Each pause releases the recorder and disposes any upload still in flight. onResume
        // re-creates the recorder.
        this.model.unrealize();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // realize fails either because permission is missing or because recorder setup threw.
        // getMissingPermissions is non-null only in the first case, so a setup error shows no
        // dialog.
        if (!this.model.realize()) {
            String[] missingPermissions = this.model.getMissingPermissions();
            // Request code 1 routes the dialog's result back through onActivityResult to
            // onPermissionDialogResult.
            if (missingPermissions != null) {
                ((DialogFragment) new TPPermissionFragment.Builder().setPermissions(missingPermissions).setStyle(2, R.style.PermissionDialogFragment).get(this, 1)).show(getFragmentManager(), (String) null);
            }
        }
    }

    private void onPermissionDialogResult(int resultCode) {
        // Any result other than RESULT_OK closes the page. On RESULT_OK nothing happens here, and
        // the next onResume tries realize again.
        if (-1 != resultCode) {
            getActivity().finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            onPermissionDialogResult(resultCode);
        }
    }
}
