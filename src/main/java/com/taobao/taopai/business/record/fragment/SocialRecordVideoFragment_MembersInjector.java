/*
 * Dagger members injector for the recording fragment. It holds one provider each for the clip
 * manager, the music player manager and the recorder model. injectMembers asks each provider for
 * an instance and writes it into the fragment's field, in that fixed order. The static inject
 * methods set one field directly, without any provider.
 */
package com.taobao.taopai.business.record.fragment;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SocialRecordVideoFragment_MembersInjector
  implements MembersInjector<SocialRecordVideoFragment>
{
  private final Provider<TPClipManager> mClipManagerProvider;
  private final Provider<MusicPlayerManager> mMusicManagerProvider;
  private final Provider<RecorderModel> modelRecorderProvider;
  
  /**
   * The providers are stored as given and are not asked for anything until injectMembers runs.
   */
  public SocialRecordVideoFragment_MembersInjector(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> mMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider)
  {
    this.mClipManagerProvider = mClipManagerProvider;
    this.mMusicManagerProvider = mMusicManagerProvider;
    this.modelRecorderProvider = modelRecorderProvider;
  }
  
  public static MembersInjector<SocialRecordVideoFragment> create(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> mMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider)
  {
    return new SocialRecordVideoFragment_MembersInjector(mClipManagerProvider, mMusicManagerProvider, modelRecorderProvider);
  }
  
  public static void injectMClipManager(SocialRecordVideoFragment fragment, TPClipManager mClipManager)
  {
    fragment.mClipManager = mClipManager;
  }
  
  public static void injectMMusicManager(SocialRecordVideoFragment fragment, MusicPlayerManager mMusicManager)
  {
    fragment.mMusicManager = mMusicManager;
  }
  
  public static void injectModelRecorder(SocialRecordVideoFragment fragment, RecorderModel modelRecorder)
  {
    fragment.modelRecorder = modelRecorder;
  }
  
  /**
   * Each call takes a value from every provider again, so whether the fragment shares instances
   * depends on how each provider is scoped.
   */
  public void injectMembers(SocialRecordVideoFragment fragment)
  {
    injectMClipManager(fragment, this.mClipManagerProvider.get());
    injectMMusicManager(fragment, this.mMusicManagerProvider.get());
    injectModelRecorder(fragment, this.modelRecorderProvider.get());
  }
}
