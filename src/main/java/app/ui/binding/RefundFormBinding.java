/*
 * Holds typed references to the refund form's root RelativeLayout and its fifteen required child
 * views, including a RefundPostFeeView, a LoadingView, a PickUpAddrView, a TitleLayout, several
 * text views and several LinearLayout containers. Instances come from inflating the refund form
 * layout or from binding an already inflated root. bind resolves every child by id in a fixed
 * order inside a labeled block and leaves the block at the first failed lookup. The id recorded
 * just before that lookup becomes a resource name in the NullPointerException message, so a layout
 * that loses any of these views fails as soon as it is bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.widgit.PickUpAddrView;
import com.quanoto.aftersale.widgit.RefundPostFeeView;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;

import views.ViewFinder;

/**
 * All fields are final and set once by the constructor; every child field is non-null when the
 * instance is built through bind.
 */
public final class RefundFormBinding {
    public final RelativeLayout rootView;
    public final LinearLayout topLayout;
    public final RefundPostFeeView refundPostFeeView;
    public final LoadingView loadingView;
    public final TextView titleText;
    public final LinearLayout middleLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final PickUpAddrView pickUpAddrView;
    public final LinearLayout bottomLayout;
    public final TextView actionText;
    public final TextView noteText;
    public final TitleLayout titleLayout;
    public final LinearLayout footerLayout;
    /**
     * Stores the views as given, with no checks. The argument order in bind must match this order,
     * since many parameters share the TextView or LinearLayout type and a swapped pair would still
     * compile.
     */
    public RefundFormBinding(RelativeLayout rootView,
                             LinearLayout topLayout,
                             RefundPostFeeView refundPostFeeView,
                             LoadingView loadingView,
                             TextView titleText,
                             LinearLayout middleLayout,
                             TextView firstText,
                             TextView secondText,
                             TextView thirdText,
                             TextView fourthText,
                             PickUpAddrView pickUpAddrView,
                             LinearLayout bottomLayout,
                             TextView actionText,
                             TextView noteText,
                             TitleLayout titleLayout,
                             LinearLayout footerLayout) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.refundPostFeeView = refundPostFeeView;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.middleLayout = middleLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.pickUpAddrView = pickUpAddrView;
        this.bottomLayout = bottomLayout;
        this.actionText = actionText;
        this.noteText = noteText;
        this.titleLayout = titleLayout;
        this.footerLayout = footerLayout;
    }
    /**
     * Inflates with attachToRoot false, so parent only provides layout params. When attachToParent
     * is true, the root is added to parent here, and parent must then not be null.
     */
    public static RefundFormBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.refund_form_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    /**
     * With no parent, the root's own layout_ attributes produce no LayoutParams until the root is
     * attached somewhere else.
     */
    public static RefundFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * rootView must be a RelativeLayout; it is cast only after all fifteen lookups succeed, so a
     * wrong root type with every child present throws ClassCastException instead.
     */
    public static RefundFormBinding bind(View rootView) {
        int id;
        missingId: {
            // Each step records the id before searching, so the failure message names exactly the
            // lookup that returned null.
            id = R.id.rp;
            LinearLayout topLayout = (LinearLayout) ViewFinder.findChildView(rootView, R.id.rp);
            if (topLayout == null) {
                break missingId;
            }
            id = R.id.rq;
            RefundPostFeeView refundPostFeeView = (RefundPostFeeView) ViewFinder.findChildView(rootView, R.id.rq);
            if (refundPostFeeView == null) {
                break missingId;
            }
            id = R.id.rr;
            LoadingView loadingView = (LoadingView) ViewFinder.findChildView(rootView, R.id.rr);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.rs;
            TextView titleText = (TextView) ViewFinder.findChildView(rootView, R.id.rs);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.rt;
            LinearLayout middleLayout = (LinearLayout) ViewFinder.findChildView(rootView, R.id.rt);
            if (middleLayout == null) {
                break missingId;
            }
            id = R.id.ru;
            TextView firstText = (TextView) ViewFinder.findChildView(rootView, R.id.ru);
            if (firstText == null) {
                break missingId;
            }
            id = R.id.rv;
            TextView secondText = (TextView) ViewFinder.findChildView(rootView, R.id.rv);
            if (secondText == null) {
                break missingId;
            }
            id = R.id.rw;
            TextView thirdText = (TextView) ViewFinder.findChildView(rootView, R.id.rw);
            if (thirdText == null) {
                break missingId;
            }
            id = R.id.rx;
            TextView fourthText = (TextView) ViewFinder.findChildView(rootView, R.id.rx);
            if (fourthText == null) {
                break missingId;
            }
            id = R.id.ry;
            PickUpAddrView pickUpAddrView = (PickUpAddrView) ViewFinder.findChildView(rootView, R.id.ry);
            if (pickUpAddrView == null) {
                break missingId;
            }
            id = R.id.rz;
            LinearLayout bottomLayout = (LinearLayout) ViewFinder.findChildView(rootView, R.id.rz);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.s0;
            TextView actionText = (TextView) ViewFinder.findChildView(rootView, R.id.s0);
            if (actionText == null) {
                break missingId;
            }
            id = R.id.s1;
            TextView noteText = (TextView) ViewFinder.findChildView(rootView, R.id.s1);
            if (noteText == null) {
                break missingId;
            }
            id = R.id.s2;
            TitleLayout titleLayout = (TitleLayout) ViewFinder.findChildView(rootView, R.id.s2);
            if (titleLayout == null) {
                break missingId;
            }
            // Lookups proceed in this order, so when several views are missing only the first one
            // in this sequence is named.
            id = R.id.afj;
            LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildView(rootView, R.id.afj);
            if (footerLayout == null) {
                break missingId;
            }
            return new RefundFormBinding((RelativeLayout) rootView, topLayout, refundPostFeeView, loadingView, titleText, middleLayout, firstText, secondText, thirdText, fourthText, pickUpAddrView, bottomLayout, actionText, noteText, titleLayout, footerLayout);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
