package app.shared.modules.seeding.location.decorator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.videomusic.basic.KLVideoMusicBaseAdapter;
import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator;
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicSimpleHolder;

import app.core.lib.media.music.listener.ItemClickListener;
import framework.app.modules.seeding.videomusic.basic.VideoMusicViewHolderDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * The part of a list page that makes its rows: holderMap gives, for each view type (the row's
 * layout), the holder class made over that layout. The rows' clicks come back to onItemClick.
 */
public class BaseAdapterDecorator extends RecyclerDecorator implements VideoMusicViewHolderDelegate, ItemClickListener {
    public final Map<Integer, Class<? extends BaseViewHolder>> holderMap = new HashMap<>();
    protected KLVideoMusicBaseAdapter adapter;

    public BaseAdapterDecorator(Bundle bundle) {
        super(bundle);
    }

    public void bindTo(Context context, KLVideoMusicBaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        adapter.delegateAdapter = this;
    }

    public KLVideoMusicBaseAdapter getAdapter() {
        return adapter;
    }

    /** A view type that holderMap doesn't name gives null (the adapter makes that row itself). */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<? extends BaseViewHolder> holderClass = holderMap.get(viewType);
        if (holderClass == null) {
            return null;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseViewHolder holder;
        try {
            holder = holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + holderClass.getName(), e);
        }
        onHolderCreated(holder);
        return holder;
    }

    protected void onHolderCreated(BaseViewHolder holder) {
        if (holder instanceof KLVideoMusicSimpleHolder) {
            ((KLVideoMusicSimpleHolder) holder).clickListener = this;
        }
    }

    @Override
    public void onItemClick(int viewId, View view, int position, BaseItem data) {
    }
}
