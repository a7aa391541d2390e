package com.quanoto.modules.seeding.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads phone contacts through a CursorLoader, keeps rows with a valid phone number and a name,
 * and drops any contact id that has 50 or more counted rows.
 */
public class ContactsLoaderCallback implements LoaderManager.LoaderCallbacks {

    private Context mContext;
    private ContactLoadListener listener;
    SparseIntArray contactCounts;

    static {
        ReportUtil.addClassCallTime(701739058);
    }

    public ContactsLoaderCallback(Context context, ContactLoadListener loadListener) {
        mContext = context;
        listener = loadListener;
        mContactsList = new ArrayList<>();
        contactCounts = new SparseIntArray();
    }

    private List<Contacts> mContactsList;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 1 is supported
        if (id == 1) {
            Uri contentUri;

            // There are two types of searches, one which displays all contacts and
            // one which filters contacts by a search query. If letters have been
            // entered in the search box, the filtered loader should be used.
            final String searchString = ContactSearchHelper.getSearchQuery(args);
            if (TextUtils.isEmpty(searchString)) {
                contentUri = ContactsQuery.CONTENT_URI;
            } else {
                // Encodes the user-entered text for use in a URI
                contentUri = Uri.withAppendedPath(ContactsQuery.CONTENT_FILTER_URI,
                        Uri.encode(searchString));
            }

            // Returns a new CursorLoader for querying the contacts, sorted by sort key.
            // No selection or selection args are needed, because the Uris completely
            // determine the contacts being retrieved.
            return new CursorLoader(mContext, contentUri, ContactsQuery.PROJECTION, null, null, "sort_key");
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // The list is cleared even when the cursor is null or empty, so the listener then receives
        // an empty list.
        mContactsList.clear();
        contactCounts.clear();
        // 解析获得到的联系人数据
        if (null != cursor && cursor.getCount() > 0) {
            // A cursor not on its first row is moved to just before row 0, so the loop below
            // starts reading from the first row.
            if (!cursor.isFirst()) {
                cursor.moveToFirst();
                cursor.moveToPrevious();
            }
            while (cursor.moveToNext()) {// 循环读取每条联系人，放入list
                String phone = cursor.getString(cursor.getColumnIndex("data1"));
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // The +86 prefix is cut before non-digits are removed. For example, "+86
                // 138-0000-0000" becomes " 138-0000-0000" and then "13800000000".
                if (phone.startsWith("+86")) {
                    phone = phone.substring(3);
                }
                // 有的号码可能带空格或者其他字符
                phone = phone.replaceAll("[^0-9]", "");
                // 不满足规则的手机号
                if (!StringUtils.isPhoneNumber(phone)) {
                    continue;
                }
                String contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                if (TextUtils.isEmpty(contactName)) {
                    continue;
                }
                Contacts contacts = new Contacts();
                contacts.setPhone(phone);
                contacts.setName(contactName);
                String photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                contacts.setPhotoUri(photoUri);
                int contactId = cursor.getInt(cursor.getColumnIndex("contact_id"));
                contacts.setContactId(contactId);

                // Every accepted row counts toward its contact id, including rows skipped below as
                // duplicates. contactCounts is cleared at the start of each load.
                int count = contactCounts.get(contactId, 0);
                contactCounts.put(contactId, count + 1);
                // Duplicates are decided by Contacts.equals.
                if (!mContactsList.contains(contacts)) {
                    mContactsList.add(contacts);
                }
            }
            // A contact id counted 50 or more times is removed entirely, not trimmed.
            CollectionUtils.removeIf(mContactsList, new CollectionUtils.Predicate() {
                @Override
                public boolean test(Object item) {
                    int contactId = ((Contacts) item).getContactId();
                    int contactCount = contactCounts.get(contactId, 0); // 当前联系人出现的记录数
                    return contactCount >= 50;// 同一联系人有 50 条及以上记录时移除
                }
            });
        }
        // The same list instance is passed on every load and is cleared at the start of the next
        // load.
        if (listener != null) {
            listener.onContactLoadFinished(mContactsList);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (listener != null) {
            listener.onLoaderReset();
        }
    }

}
