/*
 * Update prompt with a message, an update button and a close icon. It cannot be cancelled by back
 * or outside touch, so callers decide how it closes through setUpdate and setShowClose.
 */
package com.cybero.XqcManager.start.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;

public class DialogForUpdateMsg extends Dialog {
    private Button bt_update;
    private TextView tv_msg;
    private ImageView iv_close;

    public DialogForUpdateMsg(@NonNull Context context) {
        super(context);
        //去掉dialog 的标题栏，一定要放在 setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog背景颜色
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_for_update_msg);
        // Back presses and outside touches are ignored; by default the close icon is the only way
        // to dismiss it.
        setCancelable(false);
        bt_update = findViewById(R.id.bt_update);
        tv_msg = findViewById(R.id.tv_msg);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogForUpdateMsg.this.dismiss();
            }
        });
    }

    public void setShowClose(boolean isShow,View.OnClickListener onClickListener) {
        if(isShow){
            iv_close.setVisibility(View.VISIBLE);
            // Replaces the default dismiss listener, so the icon closes the dialog only if the
            // given listener dismisses it; hiding the icon keeps whatever listener it had.
            iv_close.setOnClickListener(onClickListener);
        }else{
            iv_close.setVisibility(View.GONE);
        }
    }

    public void setMsg(String msg) {
        tv_msg.setText(msg);
    }

    public void setUpdate(View.OnClickListener onClickListener) {
        // Until this is called the button has no listener and taps do nothing.
        bt_update.setOnClickListener(onClickListener);
    }
}
