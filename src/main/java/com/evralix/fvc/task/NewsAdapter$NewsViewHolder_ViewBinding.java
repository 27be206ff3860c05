/*
 * Fills a NewsViewHolder's four view fields from source by id, failing through Utils when a view
 * is missing or has the wrong type. It applies only when a holder is created with isItem true.
 * unbind nulls the four fields and the target; a repeated call returns early.
 */
package com.evralix.fvc.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.evralix.fvc.R;

public class NewsAdapter$NewsViewHolder_ViewBinding<T extends NewsAdapter.NewsViewHolder> implements Unbinder {
    protected T target;

    public NewsAdapter$NewsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.thumb = Utils.findRequiredViewAsType(source, R.id.news_item_thumb, "field 'thumb'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.news_item_title, "field 'title'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.news_item_progress, "field 'progress'", TextRoundCornerProgressBar.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.news_item_progress_text, "field 'progressText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        // Nulling the fields releases the row views held by the holder.
        target.thumb = null;
        target.title = null;
        target.progress = null;
        target.progressText = null;
        this.target = null;
    }
}
