/*
 * Supplies rows to a RecyclerView through the refreshview BaseRecyclerAdapter. Every adapter
 * position reports view type 0, which onCreateViewHolder inflates from news_item and binds.
 * getViewHolder and createHolder wrap views handed over by the base class in unbound holders.
 * Binding loads a thumbnail with rounded corners, sets the title and shows a random award. A row
 * click reports the item to the listener when one is set.
 */
package com.evralix.fvc.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;

import java.util.List;
import java.util.Random;

public class NewsAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = NewsAdapter.class.getSimpleName();

    private Context context;
    private List<NewsItem> items;
    private OnNewsClickListener listener;
    /**
     * One shared instance, so each bind draws a new award; rebinding the same row shows a
     * different number.
     */
    private Random random = new Random();

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.news_item_thumb)
        ImageView thumb;

        @BindView(R.id.news_item_title)
        TextView title;

        @BindView(R.id.news_item_progress)
        TextRoundCornerProgressBar progress;

        @BindView(R.id.news_item_progress_text)
        TextView progressText;

        /**
         * With isItem false the fields stay null. Such holders come only from createHolder and are
         * never filled in onBindViewHolder.
         */
        NewsViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public interface OnNewsClickListener {
        void onNewsClick(NewsItem newsItem);
    }

    public NewsAdapter(Context context, List<NewsItem> items, OnNewsClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        RecyclerView.ViewHolder holder = null;
        // Any other view type returns a null holder.
        if(viewType==0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item, viewGroup, false);
            holder = new NewsViewHolder(v, true);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        // Holders of other types are left untouched.
        if(getItemViewType(position) == 0){
            final NewsItem item = items.get(position);
            final NewsViewHolder holder= (NewsViewHolder) viewHolder;

            holder.itemView.setTag(position);
            Glide.with(MyApplication.getInstance()).load(item.thumbImg)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(holder.thumb);
            holder.title.setText(item.title);
            // The award is between 1000 and 9999, and the progress is its hundreds: 4567 gives
            // progress 45 and the text "4567". The progress range is 10 to 99.
            int award = random.nextInt(9000) + 1000;
            holder.progress.setProgress(award/100);
            holder.progressText.setText(String.format("已发奖金%d元", award));
            // Captures this row's item. A null listener makes the click do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onNewsClick(item);
                    }
                }
            });
            return;
        }

    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the items.
        return position;
    }

    public NewsViewHolder createHolder(View view) {
        NewsViewHolder holder = new NewsViewHolder(view, false);
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


}
