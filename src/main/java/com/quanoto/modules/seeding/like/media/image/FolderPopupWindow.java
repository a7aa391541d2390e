/*
 * Popup list of image folders for the picker. The constructor inflates the layout and wires it
 * through initView. setFolders hands one list to both this window and its ImageFolderAdapter, then
 * refreshes the rows. Tapping a row clears the selected flag on every folder except the tapped one
 * and reports that folder and its position to the listener. Tapping the bottom area dismisses the
 * popup, and showAtLocation plays an entry animation on the list.
 */
package com.quanoto.modules.seeding.like.media.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;

import app.util.StatusBarUtils;
import app.util.ViewAnimUtils;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    public ImageFolderAdapter adapter;
    public Context context;
    public View contentView;
    public List<ImageFolder> folders;
    public ListView listView;
    public OnFolderSelectListener listener;

    public interface OnFolderSelectListener {
        void onFolderSelected(ImageFolder imageFolder, int i);
    }

    public FolderPopupWindow(Context context) {
        super(context);
        this.context = context;
        // The view must exist before initView runs, because initView looks up the list and the
        // bottom area inside it.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.akw, null, false);
        initView(this.contentView);
        // Being focusable and outside-touchable lets a touch outside the window or a back press
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // -1 and -2 are the platform's match-parent and wrap-content sizes: the popup spans the
        // full width and is as tall as its content.
        setWidth(-1);
        setHeight(-2);
        setContentView(this.contentView);
        if (StatusBarUtils.hasCutout()) {
            getContentView().setSystemUiVisibility(9216);
        }
    }

    public final void initView(View contentView) {
        // Starts with no folders, so the list shows zero rows until setFolders supplies some.
        this.adapter = new ImageFolderAdapter(this.context, null);
        this.listView = (ListView) contentView.findViewById(R.id.b_i);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored in the folder objects themselves; the adapter reads
                // these flags whenever it binds a row.
                if (FolderPopupWindow.this.folders != null) {
                    for (int i = 0; i < FolderPopupWindow.this.folders.size(); i++) {
                        FolderPopupWindow.this.folders.get(i).setSelectedStatus(position == i);
                    }
                }
                FolderPopupWindow.this.listView.setSelection(position);
                if (FolderPopupWindow.this.listener != null) {
                    // The folder comes from the adapter, which holds the same list as folders once
                    // setFolders has run.
                    FolderPopupWindow.this.listener.onFolderSelected((ImageFolder) parent.getAdapter().getItem(position), position);
                }
            }
        });
        FrameLayout bottomLayout = (FrameLayout) contentView.findViewById(R.id.cc9);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderPopupWindow.this.dismiss();
            }
        });
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        this.adapter.folders = folders;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ViewAnimUtils.playResourceAnimation(this.listView, this.context);
    }
}
