/*
 * Fills a news row holder's thumbnail, title and progress text fields from the row layout; unbind
 * sets them back to null and clears the target, throwing if it was already cleared.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class NewsAdapter$NewsViewHolder_ViewBinding<T extends NewsAdapter.NewsViewHolder> implements Unbinder {
  protected T target;

  public NewsAdapter$NewsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view's type differs, so the news row layout
    // must hold all three views.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.news_item_thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.news_item_title, "field 'title'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.news_item_progress_text, "field 'progressText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumb = null;
    target.title = null;
    target.progressText = null;

    this.target = null;
  }
}
