/*
 * RecyclerView adapter on XRefreshView's BaseRecyclerAdapter: rows come from a video list held by
 * reference, each bound with its title, a Glide-loaded screenshot and a click that passes the
 * video to the listener. getViewHolder wraps views the library supplies itself, such as its
 * footer, while the three-argument create and bind methods handle the video rows.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.evralix.fvc.R;

import java.util.List;

/**
 * The video list's rows: screenshot and title; a tap hands the video to the listener.
 */
public class ChannelAdapter extends BaseRecyclerAdapter<ChannelAdapter.VideoViewHolder> {

    private Context context;
    private List<VideoItem> videos;
    private OnItemClickListener listener;

    public ChannelAdapter(Context context, List<VideoItem> videos, OnItemClickListener listener) {
        this.context = context;
        // The list is kept, not copied, so the caller's later changes show after a notify.
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder getViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position, boolean isItem) {
        // Non-item positions, such as the footer, are left as the library built them.
        if (!isItem) {
            return;
        }
        final VideoItem video = videos.get(position);
        holder.title.setText(video.title);
        // Glide is tied to the context given in the constructor, so its loads follow that
        // context's lifecycle.
        Glide.with(context).load(video.screenshot).into(holder.screenshot);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null; a null one throws on the first tap.
                listener.onItemClick(video);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return videos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(VideoItem videoItem);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView screenshot;
        TextView title;

        VideoViewHolder(View view) {
            super(view);
            screenshot = view.findViewById(R.id.iv_video_screenshot);
            title = view.findViewById(R.id.tv_video_title);
        }
    }
}
