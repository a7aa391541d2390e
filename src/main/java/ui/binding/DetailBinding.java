/*
 * Binds the detail_binding layout to typed fields. inflate creates the view tree without attaching
 * it, adds it to the parent when asked, and then calls bind. bind looks up nineteen required child
 * views by id, in a fixed order, and builds the binding from them with the root cast to
 * RelativeLayout. A missing view stops the lookup and causes a NullPointerException naming that
 * view's resource id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;

import views.ViewFinder;

public final class DetailBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final LinearLayout sectionA;
    @NonNull
    public final LinearLayout sectionB;
    @NonNull
    public final EditText editA;
    @NonNull
    public final TextView textA;
    @NonNull
    public final TextView textB;
    @NonNull
    public final LinearLayout sectionC;
    @NonNull
    public final EditText editB;
    @NonNull
    public final TextView textC;
    @NonNull
    public final LinearLayout sectionD;
    @NonNull
    public final EditText editC;
    @NonNull
    public final TextView textD;
    @NonNull
    public final EditText editD;
    @NonNull
    public final EditText editE;
    @NonNull
    public final LinearLayout sectionE;
    @NonNull
    public final EditText editF;
    @NonNull
    public final TextView textE;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TitleLayout titleLayout;
    /**
     * The view that was passed to bind, cast to RelativeLayout; all other fields are children
     * found beneath it.
     */
    @NonNull
    public final RelativeLayout rootView;
    /**
     * Only stores the references and does no lookup; bind is the path that checks every view
     * exists.
     */
    public DetailBinding(@NonNull RelativeLayout rootView, @NonNull Button submitButton,
            @NonNull LinearLayout sectionA, @NonNull LinearLayout sectionB, @NonNull EditText editA,
            @NonNull TextView textA, @NonNull TextView textB, @NonNull LinearLayout sectionC,
            @NonNull EditText editB, @NonNull TextView textC, @NonNull LinearLayout sectionD,
            @NonNull EditText editC, @NonNull TextView textD, @NonNull EditText editD,
            @NonNull EditText editE, @NonNull LinearLayout sectionE, @NonNull EditText editF,
            @NonNull TextView textE, @NonNull ImageView imageView,
            @NonNull TitleLayout titleLayout) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.sectionA = sectionA;
        this.sectionB = sectionB;
        this.editA = editA;
        this.textA = textA;
        this.textB = textB;
        this.sectionC = sectionC;
        this.editB = editB;
        this.textC = textC;
        this.sectionD = sectionD;
        this.editC = editC;
        this.textD = textD;
        this.editD = editD;
        this.editE = editE;
        this.sectionE = sectionE;
        this.editF = editF;
        this.textE = textE;
        this.imageView = imageView;
        this.titleLayout = titleLayout;
    }
    /**
     * With no parent, the inflater has no container to build layout params from, so the root's own
     * layout attributes are not applied.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * The inflater is always told not to attach; the parent is used only for layout params, and
     * the root is added afterwards by hand. attachToParent set to true with a null parent throws
     * at addView.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    /**
     * id always holds the id being looked up, so when a lookup fails and leaves the labelled
     * block, it still names the failed view for the message.
     */
    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The checks run in field order, so only the first missing view is reported even if
            // several are absent.
            id = R.id.id_4;
            Button submitButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.id_14;
            LinearLayout sectionA = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionA == null) {
                break missingId;
            }
            id = R.id.id_29;
            LinearLayout sectionB = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionB == null) {
                break missingId;
            }
            id = R.id.id_30;
            EditText editA = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editA == null) {
                break missingId;
            }
            id = R.id.id_31;
            TextView textA = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textA == null) {
                break missingId;
            }
            id = R.id.id_32;
            TextView textB = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textB == null) {
                break missingId;
            }
            id = R.id.id_33;
            LinearLayout sectionC = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionC == null) {
                break missingId;
            }
            id = R.id.id_34;
            EditText editB = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editB == null) {
                break missingId;
            }
            id = R.id.id_35;
            TextView textC = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textC == null) {
                break missingId;
            }
            id = R.id.id_36;
            LinearLayout sectionD = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionD == null) {
                break missingId;
            }
            id = R.id.id_37;
            EditText editC = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editC == null) {
                break missingId;
            }
            id = R.id.id_38;
            TextView textD = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textD == null) {
                break missingId;
            }
            id = R.id.id_39;
            EditText editD = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editD == null) {
                break missingId;
            }
            id = R.id.id_40;
            EditText editE = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editE == null) {
                break missingId;
            }
            id = R.id.id_41;
            LinearLayout sectionE = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (sectionE == null) {
                break missingId;
            }
            id = R.id.id_42;
            EditText editF = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (editF == null) {
                break missingId;
            }
            id = R.id.id_43;
            TextView textE = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textE == null) {
                break missingId;
            }
            id = R.id.id_44;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.id_118;
            TitleLayout titleLayout = (TitleLayout) ViewFinder.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Reached only once all nineteen lookups succeed; a root that is not a RelativeLayout
            // fails here with a ClassCastException instead.
            return new DetailBinding((RelativeLayout) rootView, submitButton, sectionA, sectionB,
                    editA, textA, textB, sectionC, editB, textC, sectionD, editC, textD, editD,
                    editE, sectionE, editF, textE, imageView, titleLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
