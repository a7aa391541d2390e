/*
 * Lists the callbacks a banner controller uses to reach its hosting view: the context, the current
 * adapter, installing a banner configuration, and positioning, showing and fading a video side
 * tag.
 */
package banner;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.banner.KLBanner;

public interface BannerHost {
      Context getBannerContext();
      RecyclerView.Adapter getBannerAdapter();

      void setBanner(KLBanner.BannerConfigBuilder bannerConfig);

      void setVideoLeftTag(String videoLeftTag);

      void setVideoLeftTagVisibility(boolean show);

      int getVideoLeftTagWidth();

      void setVideoLeftTagTranslationX(float translationX);

      void setVideoLeftTagPosition(int position);

      void setVideoLeftTagAlpha(float alpha);
}
