// Stand-in for the PullToRefresh library: the label of its loading layout.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);
}
