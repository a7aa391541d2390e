/*
 * Shows a full-screen popup over a dimmed backdrop, lists image folders and reports the folder the
 * user taps. The constructor calls initViews before it configures the window, so adapter and
 * listView exist before setFolders or selectItem are called. setFolders gives one list to both
 * this popup and the adapter. A tap marks only the tapped folder as selected in that shared list,
 * scrolls to it and passes it to the listener. Tapping the outer frame dismisses the window, and
 * showAtLocation plays an entrance animation on the list.
 */
package popup2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import app.util.StatusBarUtils;
import app.util.ViewAnimUtils;
import image.picker.ImageFolderAdapter;

import java.util.List;

public class ImageFolderPopup extends BaseWhiteBgPopupWindow {

    /**
     * Receives the folder the adapter returns for the tapped row, together with that row's
     * position.
     */
    public interface OnFolderSelectListener {
        void onFolderSelected(ImageFolder folder, int position);
    }

    public View rootView;
    public ImageFolderAdapter adapter;
    public ListView listView;
    public OnFolderSelectListener listener;
    public Context context;

    /**
     * The same list instance is given to the adapter, so click handling changes the selection
     * flags of the items the adapter shows.
     */
    public List<ImageFolder> folders;

    public ImageFolderPopup(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the width and height set on the window below decide its
        // size.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_image_folder, null, false);
        initViews(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // This ARGB color is black with alpha 0x90, which dims whatever lies behind the list.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // On devices with a display cutout, content may extend under the status bar, and dark
        // status bar icons are requested.
        if (StatusBarUtils.hasCutout()) {
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public final void initViews(View container) {
        // The adapter starts with no data; setFolders supplies the list later.
        adapter = new ImageFolderAdapter(context, null);
        listView = container.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (folders != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        // Example: with three folders and position 1, folders 0 and 2 are set
                        // unselected and folder 1 selected. This is skipped when setFolders has
                        // not been called.
                        folders.get(i).setSelectedStatus(i ==position?true:false);
                    }
                }
                listView.setSelection(position);

                if (listener != null) {
                    // The tapped item is read through the adapter's getItem rather than from the
                    // folders field.
                    ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                    listener.onFolderSelected(imageFolder, position);
                }
            }
        });

        FrameLayout outFrame = container.findViewById(R.id.layout_out);
        outFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setFolders(List<ImageFolder> folders){
        this.folders = folders;
        adapter.folders =folders;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after super.showAtLocation, so the list is already attached when the animation
        // starts.
        ViewAnimUtils.playResourceAnimation(listView,context);
    }

    public void selectItem(int item){

        // Only scrolls the list to the position; no folder's selected flag changes.
        listView.setSelection(item);
    }
}
