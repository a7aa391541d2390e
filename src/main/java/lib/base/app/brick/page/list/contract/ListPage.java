package lib.base.app.brick.page.list.contract;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.base.ui.list.ListItem;

import java.util.List;

/**
 * A page that shows its data in one RecyclerView: the page names the list view, its layout
 * manager, divider, adapter, the holder classes of its rows and its fixed header and footer rows;
 * {@link DefaultImpls#bindListView} puts them together. Data pages are loaded by page number.
 */
public interface ListPage<Data, A extends RecyclerView.Adapter<?>> {

    RecyclerView findRecyclerView();

    A attachAdapter();

    LinearLayoutManager getListLayoutMgt();

    /** The divider between rows; null adds none. */
    RecyclerView.ItemDecoration getItemDecoration();

    /** The holder classes of the data rows; null registers none. */
    List<Class<? extends BaseViewHolder<?>>> getHolders();

    /** The fixed rows above the data; null means none. */
    List<ListItem<?, ?>> attachHeaders();

    /** The fixed rows below the data; null means none. */
    List<ListItem<?, ?>> attachFooters();

    RecyclerView bindListView();

    /** Requests the given page of data (1 is the first); the page shows it through its adapter. */
    default void initDataByPageNo(int pageNo) {
    }

    /** What a page that does not override these members gets. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static List<Class<? extends BaseViewHolder<?>>> getHolders(ListPage<?, ?> page) {
            return null;
        }

        public static List<ListItem<?, ?>> attachHeaders(ListPage<?, ?> page) {
            return null;
        }

        public static List<ListItem<?, ?>> attachFooters(ListPage<?, ?> page) {
            return null;
        }

        /**
         * Sets the page's layout manager, divider (if any) and adapter on its RecyclerView; null
         * while the page has no RecyclerView.
         */
        public static RecyclerView bindListView(ListPage<?, ?> page) {
            RecyclerView recyclerView = page.findRecyclerView();
            if (recyclerView == null) {
                return null;
            }
            recyclerView.setLayoutManager(page.getListLayoutMgt());
            RecyclerView.ItemDecoration decoration = page.getItemDecoration();
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            recyclerView.setAdapter(page.attachAdapter());
            return recyclerView;
        }
    }
}
