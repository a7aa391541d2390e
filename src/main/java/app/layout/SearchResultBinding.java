package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.search.widget.common.SearchFlowLayout;
import com.bradelor.title.TitleLayout;

import views.ViewFinder;

/** View binding that looks up the child views of its layout by ID. */
public final class SearchResultBinding {
  /**
   * Every field is non-null when built through bind, which throws rather than leave one unset.
   */
  @NonNull public final FrameLayout frameContainer;

  @NonNull public final ImageView coverImage;

  @NonNull public final QuanotoImageView bannerImage;

  @NonNull public final LinearLayout rootLayout;

  @NonNull public final LinearLayout headerLayout;

  @NonNull public final LinearLayout contentLayout;

  @NonNull public final LinearLayout footerLayout;

  @NonNull public final LinearLayout emptyLayout;

  @NonNull public final LinearLayout wrapperLayout;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final RecyclerView listRecyclerView;

  @NonNull public final NestedScrollView scrollView;

  @NonNull public final FlowLayout tagFlowLayout;

  @NonNull public final SearchFlowLayout searchFlowLayout;

  @NonNull public final FlowLayout historyFlowLayout;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView priceText;

  @NonNull public final TextView countText;

  @NonNull public final TitleLayout titleLayout;

  /**
   * Stores the views as given, with no checks. Parameter order differs from field order, so
   * callers must pass arguments by position, not by field layout.
   */
  public SearchResultBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout headerLayout,
      @NonNull FrameLayout frameContainer,
      @NonNull FlowLayout tagFlowLayout,
      @NonNull SearchFlowLayout searchFlowLayout,
      @NonNull FlowLayout historyFlowLayout,
      @NonNull ImageView coverImage,
      @NonNull TitleLayout titleLayout,
      @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout footerLayout,
      @NonNull ProgressBar progressBar,
      @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout wrapperLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView listRecyclerView,
      @NonNull QuanotoImageView bannerImage,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView priceText,
      @NonNull TextView countText) {
    this.rootLayout = rootLayout;
    this.headerLayout = headerLayout;
    this.frameContainer = frameContainer;
    this.tagFlowLayout = tagFlowLayout;
    this.searchFlowLayout = searchFlowLayout;
    this.historyFlowLayout = historyFlowLayout;
    this.coverImage = coverImage;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.emptyLayout = emptyLayout;
    this.wrapperLayout = wrapperLayout;
    this.recyclerView = recyclerView;
    this.listRecyclerView = listRecyclerView;
    this.bannerImage = bannerImage;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.countText = countText;
  }

  /**
   * Binds an already inflated layout; every listed view is required. Each cast assumes the found
   * view has the declared type, or a ClassCastException is thrown.
   */
  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that the failure path can name the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skips the return and reaches the throw
    // below. Views after the first missing one are never looked up, so only that one is reported.
    missingId:
    {
      id = 2131297522;
      LinearLayout headerLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297943;
      FrameLayout frameContainer = (FrameLayout) ViewFinder.find(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131298183;
      FlowLayout tagFlowLayout = (FlowLayout) ViewFinder.find(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = 2131298204;
      SearchFlowLayout searchFlowLayout = (SearchFlowLayout) ViewFinder.find(rootView, id);
      if (searchFlowLayout == null) {
        break missingId;
      }

      id = 2131298218;
      FlowLayout historyFlowLayout = (FlowLayout) ViewFinder.find(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = 2131298865;
      ImageView coverImage = (ImageView) ViewFinder.find(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131299048;
      TitleLayout titleLayout = (TitleLayout) ViewFinder.find(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = 2131299169;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299195;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131299880;
      ProgressBar progressBar = (ProgressBar) ViewFinder.find(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131300156;
      LinearLayout emptyLayout = (LinearLayout) ViewFinder.find(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // The root view is used both as the root layout and as the wrapper layout.
      LinearLayout wrapperLayout = (LinearLayout) rootView;

      id = 2131300430;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.find(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131300440;
      RecyclerView listRecyclerView = (RecyclerView) ViewFinder.find(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = 2131300591;
      QuanotoImageView bannerImage = (QuanotoImageView) ViewFinder.find(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131300595;
      NestedScrollView scrollView = (NestedScrollView) ViewFinder.find(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131301502;
      TextView titleText = (TextView) ViewFinder.find(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131301604;
      TextView subtitleText = (TextView) ViewFinder.find(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131301649;
      TextView priceText = (TextView) ViewFinder.find(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131301714;
      TextView countText = (TextView) ViewFinder.find(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // rootLayout and wrapperLayout get the same object, the root view. The root is cast to
      // LinearLayout only after the first eleven lookups succeed. A root of another type therefore
      // fails with ClassCastException, not with a missing-view message.
      return new SearchResultBinding(wrapperLayout, headerLayout, frameContainer, tagFlowLayout,
          searchFlowLayout, historyFlowLayout, coverImage, titleLayout, contentLayout, footerLayout,
          progressBar, emptyLayout, wrapperLayout, recyclerView, listRecyclerView, bannerImage,
          scrollView, titleText, subtitleText, priceText, countText);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. The
    // failure surfaces as NullPointerException, so callers catching other exception types will not
    // see it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
