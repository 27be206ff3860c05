/*
 * Toast subclass that builds its view from a caller-chosen layout and places it centred with a
 * short duration.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evralix.fvc.R;

/**
 * A toast in the middle of the screen showing the given layout; the text goes into its tv_toast,
 * where the layout has one.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context, int layout, String text) {
        super(context);
        // Inflated without a parent, so the root's layout_ size attributes are ignored.
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        // Layouts without tv_toast are shown unchanged.
        if (textView != null) {
            textView.setText(text);
        }
        setView(view);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }
}
