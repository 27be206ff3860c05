/*
 * Wraps a layout in a focusable popup that closes on an outside touch; the type picks the layout,
 * and callers reach its views through findChildView.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.evralix.fvc.R;

public class LongClickImagePopup extends PopupWindow{

    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private int type;

    public LongClickImagePopup(Context con, int type, int width, int height) {
        super(con);
        this.context = con;
        this.type = type;
        // initView must run before setContentView below, since it fills contentView.
        initView();
        this.setWidth(width);
        this.setHeight(height);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void initView() {
        inflater = LayoutInflater.from(this.context);
        // Only type 5 inflates a layout; any other type leaves contentView null, so findChildView
        // cannot be used.
        switch (type) {
            case 5:
                contentView = inflater.inflate(R.layout.item_longclicked_img, null);
                break;
            default:
                break;
        }
    }

    public View findChildView(int id) {
        return contentView.findViewById(id);
    }

}
