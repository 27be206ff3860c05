/*
 * Feeds a refreshable RecyclerView with news rows and ad rows placed between them.
 * getAdapterItemViewType marks every adRate-th position after the first as an ad, and
 * getAdapterItemCount adds those rows to the news count. onBindViewHolder maps a news position
 * back to its list index by subtracting the ads before it. Ad rows show a randomly chosen ad from
 * the config, and clicks on either kind of row go to the OnItemClickListener.
 */
package com.evralix.fvc.chan;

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
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.net.AdListResponse;
import com.evralix.fvc.net.api.CmsApi;
import com.evralix.fvc.task.NewsItem;
import com.evralix.fvc.task.TaskInfo;

import java.util.List;
import java.util.Random;

/**
 * Shows news rows (view type 0) mixed with ad rows (type 1), as decided by
 * getAdapterItemViewType(). The ads config is read once, when the adapter is created.
 */
public class NewsAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = NewsAdapter.class.getSimpleName();

    private Context context;
    private List<NewsItem> items;

    private OnItemClickListener listener;

    /**
     * Read from the application when the adapter is built, so a later change to the config is not
     * seen here; it may be null.
     */
    private AdListResponse adConfig = MyApplication.getInstance().getAdsConfig();
    /**
     * Shared by the random figure shown on news rows and by the choice of ad.
     */
    private Random random = new Random(  );

    /**
     * Holds the caller's list itself, so later count and bind calls see its current contents.
     */
    public NewsAdapter(Context context, List<NewsItem> items
            , OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        // Returns a NewsViewHolder with autoBind false, so its view fields stay null.
        return createNewsViewHolder( itemView );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // View types other than 0 and 1 return null.
        RecyclerView.ViewHolder holder = null;
        if ( viewType == 0) {
            View view = LayoutInflater.from( parent.getContext())
                    .inflate( R.layout.news_item, parent, false);
            holder = new NewsViewHolder(view, true );
        } else if ( viewType == 1) {
            View view = LayoutInflater.from( parent.getContext())
                    .inflate( R.layout.news_item_ad_feed, parent, false);
            holder = new AdFeedViewHolder( view, true );
        }
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty. The ad rows come between the news rows (see
        // getAdapterItemViewType), so they add to the count: one per adRate - 1 news rows after the
        // first adRate.
        int count = items == null ? 0 : items.size();
        // Example with adRate 3 and 5 news items: 5 + (5 - 2) / 2 = 6 rows, with the ad at
        // position 3. With one item or none, no ad rows are added.
        return hasAdRows() && count > 1 ? count + ( count - 2 ) / ( adConfig.adRate - 1 ) : count;
    }

    @Override
    public long getItemId(int realPosition) {
        // Ids are the row positions, so an item's id changes when rows before it move.
        return realPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {

        // Example with adRate 3: position 7 comes after ads at 3 and 6, so it shows item 7 - 7 / 3
        // = 5.
        if ( getItemViewType( position ) == 0 ) {
            // The ad rows before this row (one at each adRate-th position) hold no news item.
            final NewsItem newsItem = items.get( hasAdRows() ? position - position / adConfig.adRate : position );

            NewsViewHolder nHolder = ( NewsViewHolder ) holder;
            nHolder.itemView.setTag( position );

            Glide
                    .with( MyApplication.getInstance() )
                    .load( newsItem.thumbImg )
                    .apply( RequestOptions.bitmapTransform( new RoundedCorners( 20 )))
                    .into( nHolder.thumb );

            nHolder.title.setText( newsItem.title );

            // A new random figure from 1000 to 9999 on every bind, so the number changes whenever
            // the row is rebound.
            int amount = random.nextInt(9000) + 1000;

            nHolder.progressText.setText( String.format("已发奖金%d元", amount));

            // 闭包
            holder.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked when the row is clicked, so with a null listener the click does
                    // nothing.
                    if ( listener != null ){
                        listener.onNewsClick( newsItem );
                    }
                }
            });

        } else if ( getItemViewType( position ) == 1 ) {

            final AdFeedViewHolder aHolder = ( AdFeedViewHolder ) holder;

            // When the config holds no ads, nothing is bound to the row.
            if ( adConfig != null && adConfig.ads != null && adConfig.ads.size() > 0 ) {

                int num = adConfig.ads.size();

                // A new ad is picked on each bind, so a row scrolled away and back can show a
                // different ad.
                final TaskInfo taskInfo =
                        adConfig.ads.get( random.nextInt( num ) );

                // Passes no callback, so the reply is not used in this adapter.
                CmsApi.fetchAdDetail( taskInfo.id, null );

                Glide
                        .with( MyApplication.getInstance() )
                        .load( taskInfo.icon )
                        .apply( RequestOptions.bitmapTransform( new RoundedCorners( 20 )))
                        .into( aHolder.poster );


                // Set on every bind, so a recycled row reports the ad it now shows.
                holder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if ( listener != null ) {
                            listener.onAdClick( taskInfo );
                        }
                    }
                });
            }
        }
    }

    // A rate of 1 would leave no row for news, so it shows no ads.
    private boolean hasAdRows() {
        return adConfig != null && adConfig.adRate > 1;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Example with adRate 4: positions 4, 8 and 12 are ads, and position 0 never is.
        if ( hasAdRows() &&
                position != 0 && position % adConfig.adRate == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public NewsViewHolder createNewsViewHolder(View view) {
        return new NewsViewHolder( view, false );
    }


    /**
     * Receives the clicked row's news item or ad; calls happen on click, not on bind.
     */
    public interface OnItemClickListener{
        void onNewsClick(NewsItem newsItem);

        void onAdClick(TaskInfo info);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_item_thumb)
        ImageView thumb;

        @BindView(R.id.news_item_title)
        TextView title;

        @BindView(R.id.news_item_progress_text)
        TextView progressText;

        /**
         * autoBind is true for rows made in onCreateViewHolder; without it, the fields are left
         * null.
         */
        NewsViewHolder( View view, boolean autoBind) {
            super(view);

            if ( autoBind ) {
                ButterKnife.bind( this, view );
            }
        }
    }

    public class AdFeedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.news_item_ad_poster)
        ImageView poster;

        /**
         * Follows the same rule as NewsViewHolder: the poster is set only when autoBind is true.
         */
        AdFeedViewHolder( View view, boolean autoBind) {
            super(view);

            if ( autoBind ) {
                ButterKnife.bind( this, view );
            }
        }
    }
}
