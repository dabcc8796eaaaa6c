package com.cybero.XqcManager.util.show;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybero.XqcManager.R;

/**
 * @Description: 提示工具, 短提示和带图片的提示弹框
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Image dialog with a message and up to two buttons. An empty label hides its button, and
     * callBack may be null. It cannot be cancelled, so it ends only through a button: the dialog
     * is dismissed first, then leftClick or rightClick runs.
     */
    public static void show(Context context, String msg, int imgRes, String left, String right,
                            final DialogUtil.DialogUtilCallBack callBack) {
        final Dialog dialog = new Dialog(context);
        //去掉dialog 的标题栏，一定要放在 setContentView之前
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is transparent, so only the layout's own background shows, not the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_toast_img);
        // Back and outside taps are ignored. At least one label must be non-empty, or nothing on
        // screen can close the dialog.
        dialog.setCancelable(false);

        ImageView iv_img = dialog.findViewById(R.id.iv_img);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        iv_img.setImageResource(imgRes);
        tv_msg.setText(msg);
        setButton(tv_left, left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so a callback that opens another dialog or
                // finishes the activity finds this one already closed.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.leftClick();
                }
            }
        });
        setButton(tv_right, right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.rightClick();
                }
            }
        });
        dialog.show();
    }

    private static void setButton(TextView button, String label, View.OnClickListener listener) {
        // A null or empty label hides the button and attaches no listener.
        if (TextUtils.isEmpty(label)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(label);
        button.setOnClickListener(listener);
    }
}
