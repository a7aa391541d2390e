/*
 * Shows a full-width popup only as tall as its content, lists image folders and reports the folder
 * the user taps. The constructor sets no background drawable itself; setRootBackgroundColor clears
 * the window background and colors the inflated root instead. initViews builds the list and the
 * outer-frame dismiss handler before the window is sized, so adapter and listView are ready before
 * setFolders or selectItem run. setFolders shares one list with the adapter. A tap flags only the
 * tapped folder as selected, scrolls to it and passes it to the listener.
 */
package popup2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import app.util.StatusBarUtils;
import app.util.ViewAnimUtils;
import image.picker.ImageFolderAdapter;

import java.util.List;

public class SimpleImageFolderPopup extends PopupWindow {

    public interface OnFolderSelectListener {
        void onFolderSelected(ImageFolder folder, int position);
    }

    public View rootView;
    public ImageFolderAdapter adapter;
    public ListView listView;
    public OnFolderSelectListener listener;
    public Context context;

    public List<ImageFolder> folders;

    public SimpleImageFolderPopup(Context context) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the window's width and height set below decide its size.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_image_folders, null, false);
        initViews(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // With WRAP_CONTENT height, the popup is only as tall as the inflated layout, unlike a
        // full-screen window.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        // On cutout devices, the content may draw under the status bar, and dark status bar icons
        // are requested.
        if (StatusBarUtils.hasCutout()) {
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public final void initViews(View container) {
        adapter = new ImageFolderAdapter(context, null);
        listView = container.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (folders != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        // Example: with four folders and position 2, only folder 2 ends up
                        // selected. When no list has been set, flags are left untouched.
                        folders.get(i).setSelectedStatus(i ==position?true:false);
                    }
                }
                listView.setSelection(position);
                if (listener != null) {
                    // The item passed to the listener comes from the adapter's getItem, not from
                    // the folders field.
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

    /**
     * The window background is cleared first so only the root view's color shows, covering only
     * the content area.
     */
    public void setRootBackgroundColor(int color){

        setBackgroundDrawable(null);
        rootView.setBackgroundColor(color);

    }

    public void setFolders(List<ImageFolder> folders){
        this.folders = folders;
        adapter.folders =folders;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The animation starts after the window is shown, so the list is attached when it begins.
        ViewAnimUtils.playResourceAnimation(listView,context);
    }

    public void selectItem(int item){

        // Scrolls only; selection flags on the folders stay as they are.
        listView.setSelection(item);
    }
}
