/*
 * Binds the list_binding layout to typed fields. inflate creates the tree detached, adds it to the
 * parent when asked, and then calls bind. bind looks up four required children in order: a button,
 * a loading view, a recycler view and a title layout. It builds the binding with the root cast to
 * RelativeLayout. The first child it cannot find stops the lookup with a NullPointerException
 * naming its resource id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;

import views.ViewFinder;

public final class ListBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleLayout titleLayout;
    @NonNull
    public final RelativeLayout rootView;
    public ListBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
            @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView,
            @NonNull TitleLayout titleLayout) {
        this.rootView = rootView;
        this.button = button;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
    }
    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout attributes have nothing to resolve against and
        // are dropped.
        return inflate(inflater, null, false);
    }
    @NonNull
    public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_binding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ListBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so a break leaves it set to the id that could not be found.
        int id;
        missingId: {
            id = R.id.id_2;
            Button button = (Button) ViewFinder.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.id_82;
            LoadingView loadingView = (LoadingView) ViewFinder.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.id_98;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The title layout uses the same resource id as in DetailBinding, so both layouts must
            // give their title view this id.
            id = R.id.id_118;
            TitleLayout titleLayout = (TitleLayout) ViewFinder.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // Reached only after all four lookups succeed; a root that is not a RelativeLayout
            // throws ClassCastException here.
            return new ListBinding((RelativeLayout) rootView, button, loadingView, recyclerView,
                    titleLayout);
        }
        // The resource name of the failed id goes into the message, so the exception says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
