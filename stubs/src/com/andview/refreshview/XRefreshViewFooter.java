// Stand-in for the XRefreshView library: its load-more footer view.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The row shown under the items while more can be loaded. */
public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        // Fixed for every state; the library's footer text follows the load state.
        setText("加载更多…");
    }
}
