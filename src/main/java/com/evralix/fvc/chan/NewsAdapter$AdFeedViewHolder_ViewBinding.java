/*
 * Sets the ad row holder's poster image view from the row layout and clears it again on unbind;
 * unbinding twice throws.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class NewsAdapter$AdFeedViewHolder_ViewBinding<T extends NewsAdapter.AdFeedViewHolder> implements Unbinder {
  protected T target;

  public NewsAdapter$AdFeedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row has no view with this id, or if that view is not an ImageView.
    target.poster = Utils.findRequiredViewAsType(source, R.id.news_item_ad_poster, "field 'poster'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.poster = null;

    this.target = null;
  }
}
