/*
 * Provides a RecyclerView adapter for user search results, where every row is a
 * SeedingSearchUserViewHolder around a new SeedingSearchUserView, whatever the item type. Each
 * holder gets a listener that sends its follow, unfollow-confirm and unfollow-abandon clicks as
 * click events for communitySearchPage through mBaseDotBuilder. When the unfollow options appear,
 * the listener sends a response event instead. A row click sends no event; it fills the static
 * BaseDotBuilder.jumpAttributeMap with the user's open id, 1-based position and target page type,
 * then mBaseDotBuilder's common attributes.
 */
package com.quanoto.modules.seeding.search.result.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchUserViewHolder;
import com.quanoto.modules.seeding.search.result.widget.SeedingSearchUserView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class SearchUserAdapter extends BaseRvAdapter {
    /**
     * Every listener callback dereferences this field, so it must be set before users interact
     * with rows; the constructor does not assign it.
     */
    public BaseDotBuilder mBaseDotBuilder;

    static {
        ReportUtil.addClassCallTime(1547200156);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Delegates directly, so every item type gets the same user row.
        return createItemViewHolder(parent, itemType);
    }

    public SearchUserAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        SeedingSearchUserViewHolder viewHolder = new SeedingSearchUserViewHolder(new SeedingSearchUserView(context));
        viewHolder.dotListener = new SeedingSearchUserViewHolder.ViewHolderDotListener() {
            @Override
            public final void onUnfollowGiveUpClick() {
                // The abandon and confirm callbacks report the same zone value and differ only in
                // Structure, while the plain follow click uses the list zone instead.
                mBaseDotBuilder.clickDot("communitySearchPage", new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        map.put("actionType", "点击");
                        map.put("zone", "取消关注操作列表");
                        map.put("Structure", "放弃");
                    }
                });
            }

            @Override
            public final void onFollowClick() {
                mBaseDotBuilder.clickDot("communitySearchPage", new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        map.put("actionType", "点击");
                        map.put("zone", "列表");
                        map.put("Structure", "关注");
                    }
                });
            }

            @Override
            public final void onUnfollowConfirmClick() {
                mBaseDotBuilder.clickDot("communitySearchPage", new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        map.put("actionType", "点击");
                        map.put("zone", "取消关注操作列表");
                        map.put("Structure", "取消关注");
                    }
                });
            }

            @Override
            public final void onDotClick(int pos, UserWithFeedSimples userWithFeedSimples) {
                BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
                // Stored 1-based, so the first row (pos 0) is recorded as "1".
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(pos + 1));
                BaseDotBuilder.jumpAttributeMap.put("nextId", userWithFeedSimples.getOpenId());
                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityPersonalPage");
                // Copied after the row keys, so a common attribute with the same key replaces
                // zone, position, nextId or nextType.
                BaseDotBuilder.jumpAttributeMap.putAll(mBaseDotBuilder.commAttributeMap);
            }

            @Override
            public final void responseDot() {
                // This appearance event uses a different actionType from the clicks and sets no
                // Structure key, but it shares the unfollow choices' zone.
                mBaseDotBuilder.responseDot("communitySearchPage", new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        map.put("actionType", "出现");
                        map.put("zone", "取消关注操作列表");
                    }
                });
            }
        };
        return viewHolder;
    }

}
