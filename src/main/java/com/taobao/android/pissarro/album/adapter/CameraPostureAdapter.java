/*
 * Shows each Posture's thumbnail URL through Pissarro's shared image loader. The list passed in is
 * kept as it is, not copied, so a caller that changes it must notify the adapter itself.
 */
package com.taobao.android.pissarro.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.taopai.business.image.Pissarro;

import java.util.List;

/** The posture carousel's items: each posture's thumbnail. */
public class CameraPostureAdapter extends RecyclerView.Adapter<CameraPostureAdapter.ViewHolder> {

    private final List<Posture> mPostures;

    public CameraPostureAdapter(List<Posture> postures) {
        mPostures = postures;
    }

    public Posture getItem(int position) {
        return mPostures.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pissarro_camera_pose_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = getItem(position).getThumbnailUrl();
        // The URL doubles as the image's content description.
        holder.mImageView.setContentDescription(url);
        // Rebinding a recycled holder starts a new display for the new URL on the same ImageView.
        Pissarro.getImageLoader().display(url, null, holder.mImageView);
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor makes this throw.
        return mPostures.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.posture_image);
        }
    }
}
