/*
 * Full-screen popup that lists video folders through VideoFolderAdapter and reports the one
 * tapped. setFolders hands the same list to both the popup and the adapter, so the selection flags
 * set by the click handler are what the adapter draws as the highlighted row. A tap marks only the
 * clicked folder selected, scrolls to it and then calls the listener, which callers assign through
 * the public field. A click on the frame layout in the content view dismisses the window.
 */
package app.video.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.seeding.videopicker.like.VideoFolder;

import app.util.StatusBarUtils;
import app.util.ViewAnimUtils;

import java.util.List;

public class VideoFolderPopup extends BaseWhiteBgPopupWindow {

    public List<VideoFolder> folders;

    public VideoFolderAdapter adapter;
    public ListView listView;
    public OnFolderSelectedListener listener;
    public Context context;

    public VideoFolderPopup(Context context) {
        super(context);
        // Stored before initViews, which passes this context to the adapter.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ds, null, false);
        initViews(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // On displays with a cutout the content lays out under the status bar, which is asked to
        // draw dark icons.
        if (StatusBarUtils.hasCutout()) {
            View decorView = getContentView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public final void initViews(View layoutView) {
        // Starts with no folders; getCount treats null as zero until setFolders supplies a list.
        adapter = new VideoFolderAdapter(context, null);
        listView = (ListView)layoutView.findViewById(R.id.k6);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Exactly one index ends up selected: clicking position 2 of four folders sets
                // false, false, true, false.
                if (folders != null) {
                    for (int i = 0; i < folders.size(); i++) {
                        folders.get(i).setSelectedStatus(position == i);
                    }
                }
                listView.setSelection(position);
                if (listener != null) {
                    // The folder comes back from the adapter, which holds the same list as folders
                    // once setFolders has run.
                    listener.onFolderSelected((VideoFolder)parent.getAdapter().getItem(position), position);
                }
            }
        });

        FrameLayout frameLayout = (FrameLayout)layoutView.findViewById(R.id.a12);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setFolders(List<VideoFolder> folders) {
        this.folders = folders;
        VideoFolderAdapter adapter = this.adapter;
        // Assigning the adapter's field and then notifying redraws the rows from the new list.
        adapter.folders = folders;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The list animation starts only after the window is shown.
        ViewAnimUtils.playResourceAnimation(listView, context);
    }

    public void selectItem(int position) {
        // Only scrolls the list; the folders' selection flags are left unchanged.
        listView.setSelection(position);
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(VideoFolder folder, int position);
    }
}
