/*
 * Holds typed references to seven required child views of a flow-tag layout. inflate inflates that
 * layout directly into parent and then binds parent itself, so the returned rootView is the parent
 * and lookups search everything under it. bind looks the views up in a fixed order and returns
 * only when all seven are present.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import views.ViewFinder;

public final class FlowTagsBinding {
  public final FlowHorizontalLayout flowLayout;

  public final TextView cartTv;

  public final TextView commitSuccess;

  public final TextView couponV;

  public final TextView detailV;

  public final QuanotoImageView imageView;

  public final View rootView;

  public final TextView specErrorTv;

  public FlowTagsBinding(View rootView, FlowHorizontalLayout flowLayout, QuanotoImageView imageView,
      TextView detailV, TextView commitSuccess, TextView cartTv, TextView specErrorTv,
      TextView couponV) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.imageView = imageView;
    this.detailV = detailV;
    this.commitSuccess = commitSuccess;
    this.cartTv = cartTv;
    this.specErrorTv = specErrorTv;
    this.couponV = couponV;
  }

  /**
   * parent must be non-null because the layout is always attached to it and it becomes the root. A
   * null parent is rejected here before any inflation happens.
   */
  public static FlowTagsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.flow_tags_binding, parent);
  return bind(parent);
  }

  public static FlowTagsBinding bind(View rootView) {
    int id;
  // A null lookup breaks out with id holding the failing ID and skips the constructor. So only one
  // missing view is reported: the first one in the order below.
  missingId: {
      id = R.id.id_25;
      FlowHorizontalLayout flowLayout = ViewFinder.findChildView(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.id_62;
      QuanotoImageView imageView = ViewFinder.findChildView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.id_144;
      TextView detailV = ViewFinder.findChildView(rootView, id);
      if (detailV == null) {
        break missingId;
      }

      id = R.id.id_145;
      TextView commitSuccess = ViewFinder.findChildView(rootView, id);
      if (commitSuccess == null) {
        break missingId;
      }

      id = R.id.id_146;
      TextView cartTv = ViewFinder.findChildView(rootView, id);
      if (cartTv == null) {
        break missingId;
      }

      id = R.id.id_147;
      TextView specErrorTv = ViewFinder.findChildView(rootView, id);
      if (specErrorTv == null) {
        break missingId;
      }

      id = R.id.id_148;
      TextView couponV = ViewFinder.findChildView(rootView, id);
      if (couponV == null) {
        break missingId;
      }

      return new FlowTagsBinding(rootView, flowLayout, imageView, detailV, commitSuccess, cartTv,
          specErrorTv, couponV);
    }
  // getResourceName turns the numeric ID into its readable package:type/name form for the message.
  String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
