// View binding of res/layout/recycler_layout.xml, as the view-binding generator writes it from the layout's ids.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;
import com.quanoto.R;

/**
 * Typed access to the recycler layout's two title bars, its refresh layout and its list; instances
 * come only through inflate or bind, which check every view first.
 */
public final class RecyclerLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TitleLayout leftTitleBar;

    @NonNull
    public final TitleLayout rightTitleBar;

    @NonNull
    public final SmartRefreshLayout srlSeedingSearchGoods;

    @NonNull
    public final RecyclerView recyclerView;

    private RecyclerLayoutBinding(@NonNull View rootView, @NonNull TitleLayout leftTitleBar, @NonNull TitleLayout rightTitleBar,
                                  @NonNull SmartRefreshLayout srlSeedingSearchGoods, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.leftTitleBar = leftTitleBar;
        this.rightTitleBar = rightTitleBar;
        this.srlSeedingSearchGoods = srlSeedingSearchGoods;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root stays detached and gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that a given parent still shapes the root's layout params; a null
        // parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.recycler_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerLayoutBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole tree under the root, so the views needn't be its direct
        // children. Ids are checked in the order left title, right title, refresh layout, list,
        // and the first one missing is named in the exception.
        TitleLayout leftTitleBar = rootView.findViewById(R.id.left_title_bar);
        if (leftTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.left_title_bar));
        }
        TitleLayout rightTitleBar = rootView.findViewById(R.id.right_title_bar);
        if (rightTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.right_title_bar));
        }
        // The field's name comes from the layout id, so renaming the id in the layout renames this
        // field for every caller.
        SmartRefreshLayout srlSeedingSearchGoods = rootView.findViewById(R.id.srl_seeding_search_goods);
        if (srlSeedingSearchGoods == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.srl_seeding_search_goods));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
        }
        // Reached only after all four views were found, so none of the public fields is null.
        return new RecyclerLayoutBinding(rootView, leftTitleBar, rightTitleBar, srlSeedingSearchGoods, recyclerView);
    }
}
