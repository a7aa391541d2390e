/*
 * Shows a list of real-name records (name, ID number, source, level and default state) as rows,
 * and reports each row's delete, set-default and edit clicks to one OnItemActionListener. setData
 * swaps in the list and picks up the record flagged default. setDefault and syncDefault move that
 * flag by authId and redraw. getView reuses or inflates a row, binds it with bindItem and adds the
 * delete handler. The ViewHolder busy flag keeps a row whose delete is in flight out of view
 * recycling.
 */
package com.quanoto.modules.auth.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.auth.model.NameAuthApi;

import com.quanoto.common.utils.AesCrypto;

import app.util.ObjectUtils;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificatedNameAdapter extends BaseAdapter {
    public static class ViewHolder {
        /**
         * True once a delete was dispatched from this row; getView then inflates a fresh row
         * instead of reusing it, and bindItem clears the flag.
         */
        public boolean busy;
        public TextView realNameView; // 姓名
        public TextView idCardView;//身份证
        public LinearLayout authLevelLayout;//完整认证时显示
        public RelativeLayout editLayout;
        public TextView authTitleView;//“账户默认实名人” tip
        public CheckBox defaultCheckBox;
        public LinearLayout defaultLayout;
        public LinearLayout deleteLayout;
    }

    public enum Type {
        DELETE,
        SET_DEFAULT,
        UPDATE
    }

    public interface OnItemActionListener {
        void onItemAction(View view, NameAuthApi auth, Type action);
    }

    public final LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so flags set here show up in the caller's
     * objects.
     */
    public List<NameAuthApi> authList;
    /**
     * Only setData assigns this; setDefault leaves it unchanged, and syncDefault reads it.
     */
    public NameAuthApi defaultAuth;
    /**
     * Optional; every click handler checks for null and does nothing without it.
     */
    public OnItemActionListener listener;

    public CertificatedNameAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
        this.authList = new ArrayList<>();
    }

    /**
     * Marks as default only the items whose authId equals auth's and clears the rest; a null auth
     * or an empty list changes nothing.
     */
    public void setDefault(NameAuthApi auth) {
        if (ListUtils.isEmptyCollection(authList) || auth == null) {
            return;
        }
        for (NameAuthApi item : authList) {//更改人选中状态
            if (item.getAuthId() == auth.getAuthId()) {
                item.setIsDefault(true);
            } else {
                item.setIsDefault(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * set new item data
     *
     * @param authList 列表
     */
    public void setData(List<NameAuthApi> authList) {
        // Refreshes the view before scanning; defaultAuth becomes the first item flagged default,
        // and keeps its earlier value when none is flagged.
        this.authList = authList;
        notifyDataSetChanged();
        if (ListUtils.isEmptyCollection(this.authList)) {
            return;
        }
        for (NameAuthApi item : this.authList) {
            if (item.isDefault()) {
                defaultAuth = item;
                break;
            }
        }
    }

    /**
     * Re-applies defaultAuth to the current list by authId. Unlike setDefault, this returns early
     * only for a null authList, not for an empty one.
     */
    public void syncDefault() {
        if (defaultAuth == null || authList == null) {
            return;
        }
        for (NameAuthApi item : authList) {
            // Ids are longs compared by value, e.g. defaultAuth id 7 leaves only the row with id 7
            // checked.
            if (item.getAuthId() == defaultAuth.getAuthId()) {
                item.setIsDefault(true);
            } else {
                item.setIsDefault(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so the ListView asks for no views.
        return ListUtils.isEmptyCollection(authList) ? 0 : authList.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isEmptyCollection(authList) ? null : authList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final View itemView;
        // Reuses only a recycled row that is not waiting on a delete; the tag must be a
        // ViewHolder, which findViews sets.
        if (convertView != null && !((ViewHolder) convertView.getTag()).busy) {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            itemView = inflater.inflate(R.layout.item_certificated_name, null);
            holder = new ViewHolder();
            findViews(itemView, holder);
        }

        bindItem(holder, authList.get(position));

        // Set on every bind, so a recycled row never keeps the handler of the position it showed
        // before.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    holder.busy = true;
                    // Reads the list at click time, so the record sent is whatever sits at this
                    // position then.
                    listener.onItemAction(itemView, authList.get(position), Type.DELETE);
                }
            }
        });
        return itemView;
    }

    public final void findViews(View view, ViewHolder holder) {
        holder.editLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_name_autho);
        holder.realNameView = (TextView) view.findViewById(R.id.tv_name);
        holder.idCardView = (TextView) view.findViewById(R.id.tv_id_card);
        holder.authLevelLayout = (LinearLayout) view.findViewById(R.id.ll_level_auth);
        holder.defaultCheckBox = (CheckBox) view.findViewById(R.id.cb_default);
        holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
        holder.defaultLayout = (LinearLayout) view.findViewById(R.id.ll_default);
        holder.authTitleView = (TextView) view.findViewById(R.id.tv_default);
        view.setTag(holder);
    }

    public final void bindItem(final ViewHolder holder, final NameAuthApi auth) {

        // A null record leaves the row showing its previous data.
        if(auth == null) return;
        //init all
        holder.busy = false;
        //binding group
        holder.realNameView.setText(auth.getRealName());
        // With sourceDesc "X" the line reads the masked ID followed by "（X）"; with no description
        // nothing is appended.
        String sourceText = "";
        if (ObjectUtils.notEmpty(auth.getSourceDesc()))
            sourceText = "（" + auth.getSourceDesc() + "）";
        holder.idCardView.setText(String.format("%s%s", AesCrypto.maskString(auth.getIdCardNum()), sourceText));
        holder.authLevelLayout.setVisibility(isFullAuth(auth) ? View.VISIBLE : View.GONE);
        if (auth.isDefault()) {
            //此时做一些默认避免点击
            holder.defaultCheckBox.setChecked(true);
            holder.defaultCheckBox.setEnabled(false);
            // Recycled rows may carry handlers from a non-default record, so they are cleared to
            // stop the default row sending SET_DEFAULT.
            holder.defaultCheckBox.setOnClickListener(null);
            holder.defaultLayout.setOnClickListener(null);
        } else {
            //默认一些点击事件
            holder.defaultCheckBox.setChecked(false);
            holder.defaultCheckBox.setEnabled(true);
            holder.defaultCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(holder.defaultLayout, auth, Type.SET_DEFAULT);
                    }
                }
            });
            holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(holder.defaultLayout, auth, Type.SET_DEFAULT);
                    }
                }
            });
        }
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemAction(holder.editLayout,auth,Type.UPDATE);
                }
            }
        });
        // Both branches set text and visibility because the row may be recycled from the other
        // case.
        if(ObjectUtils.notEmpty(auth.otherAuthTitle)){
            holder.authTitleView.setText(auth.otherAuthTitle);
            holder.defaultCheckBox.setVisibility(View.GONE);
        }else {
            holder.authTitleView.setText("账户默认实名人");
            holder.defaultCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否已完成了完整认证
     *
     * @param auth 认证Model
     * @return true:完整认证
     */
    public final boolean isFullAuth(NameAuthApi auth) {
        // Only level 2 counts as full; 0, 1 or 3 hide the level layout.
        return 2 == auth.getHasAuthLevel();
    }
}
