package com.taobao.taopai.business.edit;

import android.content.Context;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.taopai.business.common.ObjectLocator;

/**
 * A tab of the video edit page: a module of the page's {@link EditorModel} while attached, told of
 * the player, the timeline and the music track (the model's property 1).
 */
public abstract class TPEditFeatureBaseFragment extends Fragment implements EditorModule {

    private EditorModel model;

    private final Observable.OnPropertyChangedCallback onModelChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 1) {
                onAudioTrackChanged();
            }
        }
    };

    /** The page's model, located through the page once this tab is attached. */
    public EditorModel getModel() {
        return model;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        model = ((ObjectLocator<?>) getActivity()).locate(null, EditorModel.class);
        model.addModule(this);
        model.addOnPropertyChangedCallback(onModelChanged);
    }

    @Override
    public void onDetach() {
        model.removeOnPropertyChangedCallback(onModelChanged);
        model.removeModule(this);
        super.onDetach();
    }

    @Override
    public void save() {
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 player) {
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long milliseconds) {
    }

    @Override
    public void onTimelineChanged() {
    }

    @Override
    public void videoCut() {
    }

    @Override
    public void onPrimaryCompletion() {
    }

    public void onAudioTrackChanged() {
    }

    /** The page shows this tab. */
    public void utTabVisible() {
    }
}
