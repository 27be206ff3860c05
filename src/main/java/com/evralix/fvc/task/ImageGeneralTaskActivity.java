/*
 * Displays the image from the "url_to_load" extra through the application's shared Volley
 * ImageLoader. The save button is made visible only when the "TagImg" extra equals "NewTask".
 * Pressing it takes the image view's drawing cache, saves it with AppUtils, shows a "saved" toast
 * and closes the activity.
 */
package com.evralix.fvc.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.util.AppUtils;

public class ImageGeneralTaskActivity extends Activity {
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url_to_load");

        String flag = getIntent().getStringExtra("TagImg");
        setContentView(R.layout.layout_general_image_task);
        final NetworkImageView fullscreenImage = (NetworkImageView) findViewById(R.id.img_fullscreen);
        // Must be enabled before the click so getDrawingCache can return the rendered bitmap.
        fullscreenImage.setDrawingCacheEnabled(true);
        fullscreenImage.setImageUrl(url, MyApplication.getInstance().getImageLoader());
        saveButton = (Button) findViewById(R.id.btn_save);
        // For any other flag, including a missing extra, the button keeps the visibility the
        // layout gives it.
        if (flag != null && "NewTask".equals(flag)) {
            saveButton.setVisibility(View.VISIBLE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap b = fullscreenImage.getDrawingCache();
                // If the cache is null, for example before the image view has been drawn, the
                // click does nothing.
                if (b != null) {
                    AppUtils.saveBitmapToFile(ImageGeneralTaskActivity.this, b);
                    Toast.makeText(ImageGeneralTaskActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    ImageGeneralTaskActivity.this.finish();
                }
            }
        });
    }

}
