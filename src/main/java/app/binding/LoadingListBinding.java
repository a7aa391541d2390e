// View binding of res/layout/loading_list.xml, as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.quanoto.R;
import com.quanoto.modules.net.LoadingView;

/**
 * Typed fields for the list layout's header, list and loading views; the private constructor means
 * instances come only from inflate or bind, after every view was found.
 */
public final class LoadingListBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View headerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LoadingView loadingView;

    private LoadingListBinding(@NonNull View rootView, @NonNull View headerView, @NonNull RecyclerView recyclerView, @NonNull LoadingView loadingView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so that a given parent still supplies the root's layout
        // params; attaching is done by hand below, and with attachToParent true a null parent
        // fails in addView.
        View root = inflater.inflate(R.layout.loading_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingListBinding bind(@NonNull View rootView) {
        // A missing id throws at once with the resource's name, so a layout that loses or renames
        // a view fails here rather than at the first use of the field.
        View headerView = rootView.findViewById(R.id.header_view);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.header_view));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
        }
        LoadingView loadingView = rootView.findViewById(R.id.loading_view);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loading_view));
        }
        // Reached only once all three lookups succeed, which is what the non-null fields rely on.
        return new LoadingListBinding(rootView, headerView, recyclerView, loadingView);
    }
}
