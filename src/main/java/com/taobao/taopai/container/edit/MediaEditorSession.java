/*
 * Runs one editing session over a Project and relays editor, recorder, image and player changes to
 * registered IObserver instances as string keys. The constructor reads the compositor's condition
 * to decide which editors to build and which sources to listen to, so the VIDEO, RECORD and IMAGE
 * modes each end up with a different set of editors. Plugins found by name run either inline
 * (runCommand) or on a background thread (postCommand), and their results come back through
 * onCommandResponse. commit pushes every editor's changes and then hands the working project to
 * the data callback, and rollback hands over the copy taken at construction. destroy detaches
 * every listener that the constructor attached.
 */
package com.taobao.taopai.container.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.IMediaEditor;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.util.CloneUtils;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MediaEditorSession extends BaseObservable {

    /**
     * Caller's list, stored without copying; checkPlugin searches it by plugin name on every
     * command.
     */
    private List<IPlugin> pluginList;

    /**
     * Set to null by destroy, which is why each deliver method checks for null before iterating.
     */
    private List<IObserver> observerList;

    /**
     * 保留一份原始副本，用于回滚
     */
    private Project cloneProject;

    /**
     * 当前处理的Project
     */
    private Project project;

    /**
     * Only created in VIDEO mode; the getter returns null in the other modes.
     */
    private PlayerController playerController;

    /**
     * Filled in construction order, which is also the order commit runs: VIDEO gives effect,
     * decoration, video, audio; RECORD gives effect, decoration, video, audio, camera, record;
     * IMAGE gives effect, decoration, image.
     */
    private List<IMediaEditor> mediaEditorList;

    private VideoEditor videoEditor;

    private AudioEditor audioEditor;

    private ImageEditor imageEditor;

    private EffectEditor effectEditor;

    private DecorationEditor decorationEditor;

    private CameraEditor cameraEditor;

    private RecordEditor recordEditor;

    /**
     * Non-null only in VIDEO mode; destroy uses that to decide whether player callbacks need
     * removing.
     */
    private CompositingPlayerWrap mPlayer;

    /**
     * Kept in fields so destroy can remove the same callback instances it registered; a fresh
     * lambda would not match.
     */
    private MediaPlayer2.OnStateChangedCallback mStateChangedCallback;

    private MediaPlayer2.OnCompletionCallback mCompletionCallback;

    private SessionProgressListener mProgressListener;

    private SessionClient mSessionClient;

    private CompositorContext mCompositor;

    /**
     * Package-private and possibly null, in which case commit and rollback notify no one.
     */
    IDataOperationCallback dataOperationCallback;

    /**
     * Receives the working project on commit and the construction-time copy on rollback.
     */
    public interface IDataOperationCallback {
        void onDataOperationChange(Project project);
    }

    /**
     * The compositor's condition is read here and again in destroy; getComposotor must return the
     * type cast for that mode (CompositingPlayerWrap, RecorderModelCompat or ImageEditCompat),
     * otherwise a ClassCastException is thrown.
     */
    public MediaEditorSession(SessionClient sessionClient, Project project, CompositorContext compositor, List<IPlugin> pluginList) {
        mCompositor = compositor;
        mSessionClient = sessionClient;
        this.pluginList = pluginList;
        this.observerList = new ArrayList<>();
        this.mediaEditorList = new ArrayList<>();
        this.project = project;
        // The snapshot is taken before any editor is built, so rollback always hands back the
        // state as it was when the session was created.
        this.cloneProject = CloneUtils.clone(this.project);
        initEffectEditor();
        initDecorationEditor();
        // The three checks compare the same condition, so at most one branch runs; any other
        // condition leaves only the effect and decoration editors.
        if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
            initVideoEditor();
            initAudioEditor();
            initPlayerController();
        }
        if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
            initVideoEditor();
            initAudioEditor();
            initCameraEditor();
            initRecordEditor();
            ((RecorderModelCompat)mCompositor.getComposotor()).getmRecorderModel().addOnPropertyChangedCallback(onModelPropertyChanged);
        }
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            initImageEditor();
            ((ImageEditCompat)mCompositor.getComposotor()).addOnPropertyChangedCallback(onImagePropertyChanged);
        }
    }

    /**
     * Scans the whole list without stopping early, so when two plugins share a name the last one
     * wins; returns null when nothing matches, and callers then do nothing.
     */
    private IPlugin checkPlugin(String pluginName) {
        IPlugin iPlugin = null;
        for (IPlugin plugin : pluginList) {
            if (plugin.getName().equals(pluginName)) {
                iPlugin = plugin;
            }
        }
        return iPlugin;
    }

    /**
     * Fans a plugin result out to every observer, in the order they were added.
     */
    private void deliverCommandResponse(String command, Object data) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver ob : observerList) {
                ob.onCommandResponse(command, data);
            }
        }
    }

    /**
     * Called from the three property-change callbacks with a fixed key string for each recognised
     * property id.
     */
    private void deliverEditorDataChange(String datakey) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver ob : observerList) {
                ob.onEditorDataChanged(datakey);
            }
        }
    }

    /**
     * Used for player events; data is null for play, pause and prepare events.
     */
    private void deliverPlayerStateChange(String stateKey, Object data) {
        if (observerList != null && observerList.size() > 0) {
            for (IObserver ob : observerList) {
                ob.onPlayStateChanged(stateKey, data);
            }
        }
    }

    /**
     * The audio, decoration, effect and video editors share the single onPropertyChanged callback,
     * while camera, image and record editors register none.
     */
    private void initAudioEditor() {
        audioEditor = new AudioEditor(project, mCompositor);
        mediaEditorList.add(audioEditor);
        audioEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initCameraEditor() {
        cameraEditor = new CameraEditor(mCompositor);
        mediaEditorList.add(cameraEditor);
    }

    private void initDecorationEditor() {
        decorationEditor = new DecorationEditor(project, mCompositor);
        mediaEditorList.add(decorationEditor);
        decorationEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initEffectEditor() {
        effectEditor = new EffectEditor(project, mCompositor);
        mediaEditorList.add(effectEditor);
        effectEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initImageEditor() {
        imageEditor = new ImageEditor(mCompositor);
        mediaEditorList.add(imageEditor);
    }

    /**
     * Casts the compositor's object to CompositingPlayerWrap, gives PlayerController the wrapped
     * player, and registers state, completion and progress hooks on the wrapper.
     */
    private void initPlayerController() {
        mPlayer = (CompositingPlayerWrap)mCompositor.getComposotor();
        CompositingPlayer player = mPlayer.getPlayer();
        playerController = new PlayerController(player, project);
        mStateChangedCallback = (player1, state, extra)->{ this.onPlayerStateChanged(player1, state, extra);};
        mCompletionCallback = player1-> { onPrimaryCompletion(player1);};
        // Progress goes through SessionProgressListener, which calls back into onPlayerProgress
        // via dispatchPlayerProgress.
        mProgressListener = new SessionProgressListener(this);
        mPlayer.addOnStateChangedCallback(mStateChangedCallback);
        mPlayer.addOnCompletionCallback(mCompletionCallback);
        mPlayer.addOnProgressCallback(mProgressListener);
    }

    private void initRecordEditor() {
        recordEditor = new RecordEditor(mCompositor);
        mediaEditorList.add(recordEditor);
    }

    private void initVideoEditor() {
        videoEditor = new VideoEditor(mSessionClient, project, mCompositor);
        mediaEditorList.add(videoEditor);
        videoEditor.addOnPropertyChangedCallback(onPropertyChanged);

    }

    /**
     * Although it appears after the constructor, this field initializer runs before the
     * constructor body, so it is already non-null when the init methods register it.
     */
    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Ids not listed here are ignored, so a new property needs its own case before
            // observers will hear of it.
            switch (propertyId) {
                case 1:
                    deliverEditorDataChange("state_data_externalsource");
                    break;
                case 6:
                    deliverEditorDataChange("state_data_internalvolume");
                    break;
                case 7:
                    deliverEditorDataChange("state_data_externalvolume");
                    break;
                case 8:
                    deliverEditorDataChange("state_data_videocut");
                    break;
                case 9:
                    deliverEditorDataChange("state_data_filterchange");
                    break;
                case 10:
                    deliverEditorDataChange("state_data_speffectchange");
                    break;
                case 11:
                    deliverEditorDataChange("state_data_fontchange");
                    break;
                case 12:
                    deliverEditorDataChange("state_data_imagechange");
                    break;
                case 14:
                    deliverEditorDataChange("state_data_stickerchange");
                    break;
                case 35:
                    deliverEditorDataChange("state_data_beautychange");
                    break;
                case 36:
                    deliverEditorDataChange("state_data_beautyshapechange");
                    break;
            }
        }
    };

    /**
     * Attached to the recorder model only in RECORD mode; it translates model property ids into
     * camera and record keys.
     */
    private Observable.OnPropertyChangedCallback onModelPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 33:
                    deliverEditorDataChange("state_data_cameraStateChange");
                    break;
                case 30:
                    deliverEditorDataChange("state_data_recordStateChange");
                    break;
                case 25:
                    deliverEditorDataChange("state_data_cameraFacingChange");
                    break;
                case 26:
                    deliverEditorDataChange("state_data_hasFontCameraFacing");
                    break;
                case 22:
                    deliverEditorDataChange("state_data_flashlightStateChange");
                    break;
                case 23:
                    deliverEditorDataChange("state_data_flashlightEnableChange");
                    break;
                case 27:
                    deliverEditorDataChange("state_data_timerModeChange");
                    break;
                case 32:
                    deliverEditorDataChange("state_data_recordListChange");
                    break;
                case 31:
                    deliverEditorDataChange("state_data_recordMaxTimeChange");
                    break;
                case 29:
                    deliverEditorDataChange("state_data_recordModeChange");
                    break;
                case 18:
                    deliverEditorDataChange("state_data_videoAspectratiochange");
                    break;
                case 16:
                    deliverEditorDataChange("state_data_videoSpeedChange");
                    break;
            }
        }
    };

    /**
     * Attached to the ImageEditCompat only in IMAGE mode; only ids 42 and 43 produce a key.
     */
    private Observable.OnPropertyChangedCallback onImagePropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case 42:
                    deliverEditorDataChange("state_data_image_page_change");
                    break;
                case 43:
                    deliverEditorDataChange("state_data_image_state_change");
                    break;
            }
        }
    };

    /**
     * The progress argument is not used; instead, two events are sent, with
     * getCurrentTimeMillis(0) under the video key and getCurrentTimeMillis(1) under the audio key.
     */
    private void onPlayerProgress(MediaPlayer2 player, long progress) {
        CompositingPlayer mediaPlayer2 = (CompositingPlayer)player;
        deliverPlayerStateChange("state_player_video_progress", mediaPlayer2.getCurrentTimeMillis(0));
        deliverPlayerStateChange("state_player_audio_progress", mediaPlayer2.getCurrentTimeMillis(1));

    }

    /**
     * State and code are ignored; the key depends only on whether the player is playing at the
     * moment of the callback.
     */
    private void onPlayerStateChanged(MediaPlayer2 player, int state, int code) {
        deliverPlayerStateChange(player.isPlaying() ? "state_player_play" : "state_player_pause", null);
    }

    /**
     * Completion is reported under the prepare key rather than as a separate finished state.
     */
    private void onPrimaryCompletion(MediaPlayer2 player) {
        deliverPlayerStateChange("state_player_prepare", null);
    }

    /**
     * Each editor commits first, so the project passed to the callback already holds their
     * changes.
     */
    public void commit() {
        for (IMediaEditor mediaEditor : mediaEditorList) {
            mediaEditor.commit();
        }
        if(dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(project);
        }
    }

    /**
     * Removes the same callback instances that construction attached, checking the condition again
     * so it only touches the source that mode registered with.
     */
    public void destroy() {
        if (observerList != null) {
            observerList.clear();
            // After this, addObserver and removeObserver have no list to work on.
            observerList = null;
        }
        if (onPropertyChanged != null && videoEditor != null) {
            videoEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && audioEditor != null) {
            audioEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && decorationEditor != null) {
            decorationEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (onPropertyChanged != null && effectEditor != null) {
            effectEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
            ((RecorderModelCompat)mCompositor.getComposotor()).getmRecorderModel().removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            ((ImageEditCompat)mCompositor.getComposotor()).removeOnPropertyChangedCallback(onImagePropertyChanged);
        }
        // 只有视频编辑模式才会创建播放器
        if (mPlayer != null) {
            mPlayer.removeOnStateChangedCallback(mStateChangedCallback);
            mPlayer.removeOnCompletionCallback(mCompletionCallback);
            mPlayer.removeOnProgressCallback(mProgressListener);
        }
    }

    /**
     * Asynchronous counterpart of runCommand: the plugin runs on the RxJava io scheduler and each
     * result is delivered to observers on the Android main thread.
     */
    public void postCommand(final String actionName, final Object data) {
        IPlugin plugin = checkPlugin(actionName);
        if (plugin != null) {
            // Each time the plugin calls back, one item is emitted, so a plugin may produce
            // several responses for a single command.
            io.reactivex.Observable.create(emitter -> plugin.excute(data, new IPlugin.PluginCallback() {
                @Override
                public void callback(final Object data1) {
                    emitter.onNext(data1);
                }
            })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    deliverCommandResponse(actionName, o);
                }
            });
        }
    }

    /**
     * Does not change the project field or the editors; it only hands the snapshot to the callback
     * and does nothing if none is set.
     */
    public void rollback() {
        if(dataOperationCallback != null) {
            dataOperationCallback.onDataOperationChange(cloneProject);
        }
    }

    /**
     * Runs the plugin on the calling thread, and responses arrive on whichever thread the plugin
     * invokes its callback; null results are dropped.
     */
    public void runCommand(final String actionName, final Object data) {
        IPlugin plugin = checkPlugin(actionName);
        if (plugin != null) {
            plugin.excute(data, new IPlugin.PluginCallback() {
                @Override
                public void callback(final Object data1) {
                    if (data1 != null) {
                        deliverCommandResponse(actionName, data1);

                    }
                }
            });
        }
    }

    /**
     * 播放进度回调的转发入口
     */
    public static void dispatchPlayerProgress(MediaEditorSession session, MediaPlayer2 player, long progress) {
        // Static bridge so SessionProgressListener can reach the private onPlayerProgress; the int
        // progress from the listener arrives widened to long.
        session.onPlayerProgress(player, progress);
    }

    /**
     * Observers added before any change see every later event; the list accepts duplicates, so
     * adding the same observer twice delivers each event twice.
     */
    public void addObserver(IObserver ob) {
        observerList.add(ob);
    }

    public AudioEditor getAudioEditor() {
        return audioEditor;
    }

    public CameraEditor getCameraEditor() {
        return cameraEditor;
    }

    public DecorationEditor getDecorationEditor() {
        return decorationEditor;
    }

    public EffectEditor getEffectEditor() {
        return effectEditor;
    }

    public ImageEditor getImageEditor() {
        return imageEditor;
    }

    public PlayerController getPlayController() {
        return playerController;
    }

    public RecordEditor getRecordEditor() {
        return recordEditor;
    }

    public VideoEditor getVideoEditor() {
        return videoEditor;
    }

    /**
     * Removes a single occurrence of the observer.
     */
    public void removeObserver(IObserver ob) {
        observerList.remove(ob);
    }

    public void setDataOperationCallback(IDataOperationCallback cb) {
        this.dataOperationCallback = cb;
    }
}
