/*
 * Binds the search page's LinearLayout root to seventeen typed child views: three
 * SearchFlowLayouts, two RecyclerViews, a NestedScrollView, a ProgressBar, a banner image, a
 * delete icon, a FrameLayout and seven LinearLayouts. There is no inflate method here, so callers
 * inflate or set the layout themselves and pass its root to bind. bind looks up each child by ID
 * in a fixed order and throws on the first missing one; getRoot returns the root stored by the
 * constructor.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.widget.common.SearchFlowLayout;

import views.ViewFinder;

/**
 * View binding of the search key page (layout search_key_activity), looking up the child views of
 * its layout by ID. The three clickable views carry the ids that the page's click handler checks
 * (history_delete, content_layout_background, cover_image).
 */
public final class SearchResultBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot returns it.
   */
  @NonNull public final LinearLayout rootLayout;

  @NonNull public final LinearLayout categoryTitleLayout;

  @NonNull public final LinearLayout contentLayout;

  /**
   * The three SearchFlowLayout fields come from id_17, id_24 and id_28 in that lookup order:
   * discovery, bottom container, history.
   */
  @NonNull public final SearchFlowLayout discoveryFlowLayout;

  @NonNull public final SearchFlowLayout flBottomContainerSearchKey;

  @NonNull public final SearchFlowLayout historyFlowLayout;

  /**
   * Bound by R.id.history_delete rather than by a numbered ID.
   */
  @NonNull public final ImageView ivDeleteSearchKey;

  @NonNull public final FrameLayout frameContainer;

  @NonNull public final LinearLayout discoveryTitleLayout;

  @NonNull public final LinearLayout emptyLayout;

  /**
   * Looked up by R.id.cover_image in bind; renaming that ID in the layout requires changing the
   * lookup too.
   */
  @NonNull public final LinearLayout llDiscoveryChange;

  /**
   * Looked up by R.id.content_layout_background in bind.
   */
  @NonNull public final LinearLayout llRecommendSearchKey;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final LinearLayout rankLayout;

  /**
   * Two RecyclerView fields: recyclerView comes from id_96 and rankRecyclerView from id_97.
   */
  @NonNull public final RecyclerView rankRecyclerView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final QuanotoImageView bannerImage;

  @NonNull public final NestedScrollView scrollView;

  /**
   * Stores the views as given, with no checks.
   */
  public SearchResultBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout categoryTitleLayout,
      @NonNull LinearLayout contentLayout,
      @NonNull SearchFlowLayout discoveryFlowLayout,
      @NonNull SearchFlowLayout flBottomContainerSearchKey,
      @NonNull SearchFlowLayout historyFlowLayout,
      @NonNull ImageView ivDeleteSearchKey,
      @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout discoveryTitleLayout,
      @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout llDiscoveryChange,
      @NonNull LinearLayout llRecommendSearchKey,
      @NonNull ProgressBar progressBar,
      @NonNull LinearLayout rankLayout,
      @NonNull RecyclerView rankRecyclerView,
      @NonNull RecyclerView recyclerView,
      @NonNull QuanotoImageView bannerImage,
      @NonNull NestedScrollView scrollView) {
    // Parameter order differs from bind's lookup order, so bind's return statement must list the
    // views in this order; adjacent parameters of one type, like the three SearchFlowLayouts, can
    // be swapped without a compile error.
    this.rootLayout = rootLayout;
    this.categoryTitleLayout = categoryTitleLayout;
    this.contentLayout = contentLayout;
    this.discoveryFlowLayout = discoveryFlowLayout;
    this.flBottomContainerSearchKey = flBottomContainerSearchKey;
    this.historyFlowLayout = historyFlowLayout;
    this.ivDeleteSearchKey = ivDeleteSearchKey;
    this.frameContainer = frameContainer;
    this.discoveryTitleLayout = discoveryTitleLayout;
    this.emptyLayout = emptyLayout;
    this.llDiscoveryChange = llDiscoveryChange;
    this.llRecommendSearchKey = llRecommendSearchKey;
    this.progressBar = progressBar;
    this.rankLayout = rankLayout;
    this.rankRecyclerView = rankRecyclerView;
    this.recyclerView = recyclerView;
    this.bannerImage = bannerImage;
    this.scrollView = scrollView;
  }

  /**
   * Returns the root that bind was called with, typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Holds each ID just before its lookup, so after a break it still names the view that was
    // missing.
    int id;
    missingId:
    {
      id = R.id.id_5;
      LinearLayout categoryTitleLayout = ViewFinder.find(rootView, id);
      if (categoryTitleLayout == null) {
        break missingId;
      }

      id = R.id.id_13;
      FrameLayout frameContainer = ViewFinder.find(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.id_17;
      SearchFlowLayout discoveryFlowLayout = ViewFinder.find(rootView, id);
      if (discoveryFlowLayout == null) {
        break missingId;
      }

      id = R.id.id_24;
      SearchFlowLayout flBottomContainerSearchKey = ViewFinder.find(rootView, id);
      if (flBottomContainerSearchKey == null) {
        break missingId;
      }

      id = R.id.id_28;
      SearchFlowLayout historyFlowLayout = ViewFinder.find(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.id_75;
      LinearLayout rankLayout = ViewFinder.find(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.id_77;
      LinearLayout contentLayout = ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.id_81;
      LinearLayout discoveryTitleLayout = ViewFinder.find(rootView, id);
      if (discoveryTitleLayout == null) {
        break missingId;
      }

      id = R.id.id_84;
      ProgressBar progressBar = ViewFinder.find(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.id_91;
      LinearLayout emptyLayout = ViewFinder.find(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.id_96;
      RecyclerView recyclerView = ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.id_97;
      RecyclerView rankRecyclerView = ViewFinder.find(rootView, id);
      if (rankRecyclerView == null) {
        break missingId;
      }

      id = R.id.id_115;
      QuanotoImageView bannerImage = ViewFinder.find(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.id_116;
      NestedScrollView scrollView = ViewFinder.find(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The last three lookups use named IDs; a missing view there is reported by name, for
      // example ending in id/history_delete.
      id = R.id.history_delete;
      ImageView ivDeleteSearchKey = ViewFinder.find(rootView, id);
      if (ivDeleteSearchKey == null) {
        break missingId;
      }

      id = R.id.cover_image;
      LinearLayout llDiscoveryChange = ViewFinder.find(rootView, id);
      if (llDiscoveryChange == null) {
        break missingId;
      }

      id = R.id.content_layout_background;
      LinearLayout llRecommendSearchKey = ViewFinder.find(rootView, id);
      if (llRecommendSearchKey == null) {
        break missingId;
      }

      // The root is cast only here, after all seventeen lookups succeed; a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      return new SearchResultBinding((LinearLayout) rootView, categoryTitleLayout, contentLayout,
          discoveryFlowLayout, flBottomContainerSearchKey, historyFlowLayout, ivDeleteSearchKey,
          frameContainer, discoveryTitleLayout, emptyLayout, llDiscoveryChange, llRecommendSearchKey,
          progressBar, rankLayout, rankRecyclerView, recyclerView, bannerImage, scrollView);
    }
    // Reached only on a break; for example, if id_5 through id_91 are found but id_96 is not, the
    // message names id_96 and the remaining six IDs are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
