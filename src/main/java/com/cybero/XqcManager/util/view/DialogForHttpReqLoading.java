/*
 * Non-cancelable dialog with no title bar that plays a frame animation while an HTTP request runs.
 * The constructor prepares the window and layout; showDialog sets and starts the animation and
 * then shows the dialog, logging instead of throwing if show fails.
 */
package com.cybero.XqcManager.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.util.show.LogUtil;

public class DialogForHttpReqLoading extends Dialog {
    public DialogForHttpReqLoading(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // content shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_loading_for_http);
        setCancelable(false);
    }

    public void showDialog() {
        ImageView ivLoad = (ImageView) findViewById(R.id.iv_load);
        ivLoad.setImageResource(R.drawable.http_loading_img_array_0);       //动画资源文件,用于loading
        // The cast requires the image resource to be an animation list.
        AnimationDrawable loadingAnim = (AnimationDrawable) ivLoad.getDrawable();
        loadingAnim.start();
        // Any exception from show is printed and the context is logged, so the caller never sees
        // it.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(getContext().toString());
        }
    }
}
