/*
 * Centred selection dialog with photo, album and back buttons. Photo and album each send a message
 * to the caller's handler, with a distinct what code and the constructor's requestCode boxed as
 * obj, and then dismiss; back only dismisses. onCreate sizes the window to 90% of the screen
 * width, with a height of two-thirds of that width.
 */
package com.evralix.fvc.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

/**
 * 图片选择对话框
 */
public class ImgSelectDialog extends Dialog {

    private Handler handler;
    /**
     * Returned unchanged in each message so the handler can tell which request opened the dialog.
     */
    private int requestCode;

    public ImgSelectDialog(Context context, Handler handler, int requestCode){
        super(context, R.style.AppDialog);
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @OnClick({R.id.btn_photo, R.id.btn_album, R.id.btn_back})
    public void clickBtn(View view){
        switch (view.getId()){
            case R.id.btn_photo:
                Message msg = Message.obtain();
                msg.what = 74649;
                msg.obj = requestCode;
                handler.sendMessage(msg);
                dismiss();
                break;
            case R.id.btn_album:
                Message message = Message.obtain();
                message.what = 135715;
                message.obj = requestCode;
                handler.sendMessage(message);
                dismiss();
                break;
            case R.id.btn_back:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_img_select);
        // Binding must follow setContentView so the three buttons already exist.
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes means only width, height and gravity change.
        params.copyFrom(getWindow().getAttributes());
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel-wide screen: 1080*9/10 = 972 wide and 972*2/3 = 648 high. Integer
        // arithmetic truncates.
        width=width *9/10;
        params.width = width;
        params.height = width * 2/3;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
