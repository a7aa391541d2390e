/*
 * Binds the form_binding layout to typed fields. inflate creates the view tree without attaching
 * it, adds it to the parent when asked, and then hands it to bind. bind looks up seven required
 * children (three labels, two inputs, a radio button and a title layout) in order, and wraps them
 * with the root cast to LinearLayout. The first child it cannot find stops the lookup with a
 * NullPointerException that names that child's resource id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;

import views.ViewFinder;

public final class FormBinding {
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final EditText input1;
    @NonNull
    public final RadioButton radioButton;
    @NonNull
    public final EditText input2;
    @NonNull
    public final TitleLayout titleLayout;
    @NonNull
    public final LinearLayout rootView;
    public FormBinding(@NonNull LinearLayout rootView, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3, @NonNull EditText input1,
            @NonNull RadioButton radioButton, @NonNull EditText input2,
            @NonNull TitleLayout titleLayout) {
        this.rootView = rootView;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.input1 = input1;
        this.radioButton = radioButton;
        this.input2 = input2;
        this.titleLayout = titleLayout;
    }
    /**
     * No parent is given, so the inflated root's layout attributes have no container to resolve
     * against and are not applied.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * The parent only supplies layout params to the inflater; attaching is done afterwards with
     * addView, which needs a non-null parent whenever attachToParent is true.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.form_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it identifies the view that
        // failed.
        int id;
        missingId: {
            id = R.id.id_6;
            TextView label1 = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }
            id = R.id.id_7;
            TextView label2 = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }
            id = R.id.id_8;
            TextView label3 = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }
            id = R.id.id_9;
            EditText input1 = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (input1 == null) {
                break missingId;
            }
            id = R.id.id_10;
            RadioButton radioButton = (RadioButton) ViewFinder.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }
            id = R.id.id_11;
            EditText input2 = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (input2 == null) {
                break missingId;
            }
            id = R.id.id_12;
            TitleLayout titleLayout = (TitleLayout) ViewFinder.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Reached only when all seven views were found; a root that is not a LinearLayout
            // throws ClassCastException here.
            return new FormBinding((LinearLayout) rootView, label1, label2, label3, input1,
                    radioButton, input2, titleLayout);
        }
        // The numeric id is turned into its resource name, so the exception message says which
        // view the layout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
