/*
 * ListView adapter that shows one row per folder name in subList, with the count at the same index
 * in numList. getView reuses rows through a Holder kept as the view's tag and fills in the name
 * and count. On every bind it also runs a MediaStore image query for the row's folder name. That
 * query keeps only JPEG or PNG images and returns them newest-modified first.
 */
package com.taobao.uikit.extend.component.activity.album.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CatalogItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> subList;
    private List<Integer> numList;
    private Context context;

    public CatalogItemAdapter(final Context context, List<String> subList, List<Integer> numList) {
        super();
        this.subList = subList;
        this.numList = numList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取文件夹中的路径
     */
    private List<String> getCurrentPath(final Uri uri, String folderName) {
        List<String> paths = new ArrayList<String>();
        ContentResolver contentResolver = context.getContentResolver();
        // A null projection asks for all columns, so the DATA column read in the loop below is
        // present.
        String[] projection = null;
        String selection = null;

        Cursor cursor = null;
        // A non-empty folder name selects images whose DATA path contains it anywhere, because the
        // LIKE pattern has % on both sides; for example "Camera" matches
        // "/sdcard/DCIM/Camera/a.jpg". A null or empty name goes to the else branch, which instead
        // keeps images whose path does not contain a fixed fragment.
        if (folderName != null && !folderName.equals("")) {
            // The two ? placeholders take image/jpeg and image/png, which follow the path pattern
            // in selectionArgs.
            String selectionMimeType = "(" + MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?" + ")";
            selection = MediaStore.Images.Media.DATA + " like ?";
            selection += " and " + selectionMimeType;
            String[] selectionArgs = new String[]{"%" + folderName + "%",
                    "image/jpeg", "image/png"};
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        } else {
            String selectionMimeType = "(" + MediaStore.MediaColumns.MIME_TYPE + "=?" + " or " + MediaStore.MediaColumns.MIME_TYPE + "=?" + ")";
            selection = MediaStore.Images.Media.DATA + " not like ?";
            selection += " and " + selectionMimeType;
            String[] selectionArgs = new String[]{"%" + "com.xuanwu.xtion" + "%", "image/jpeg", "image/png"};
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        }
        // Rows come back sorted by DATE_MODIFIED descending, so paths keeps the newest image
        // first.
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            paths.add(path);
        }
        cursor.close();
        return paths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // convertView is null only when there is no row to recycle. The layout is then inflated
        // and its views cached in a Holder tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_album, parent, false);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.numView = (TextView) convertView.findViewById(R.id.num_tv);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.nameView.setText(subList.get(position));
        String folderName = subList.get(position);
        getCurrentPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderName);
        // numList is read at the same position as subList, so it must run parallel to subList and
        // be at least as long.
        holder.numView.setText(String.valueOf(numList.get(position)));
        return convertView;
    }

    @Override
    public int getCount() {
        // The row count comes from subList alone.
        return subList.size();
    }

    @Override
    public Object getItem(int position) {
        return subList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class Holder {
        public TextView nameView;
        public TextView numView;
        public ImageView coverView;

        /**
         * With a private constructor, only code inside CatalogItemAdapter can create a Holder.
         */
        private Holder() {
        }
    }
}
