/*
 * Error dialog with a transparent style that shows a title and two explanatory lines for one of
 * four error kinds. Callers obtain it from build and then chain setClickListener, setDialogStyle,
 * setLin2Visiable and setDismissListener, each returning the same dialog. The content view is set
 * and all views are looked up in the constructor, so every setter works right after build. The
 * back and refresh views forward to the ClickListener, while the third text view opens DebugTestAc
 * directly.
 */
package com.cybero.XqcManager.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.main.activity.DebugTestAc;

public class DialogForHttpError extends Dialog {

    /**
     * The only way to create the dialog, since the constructor is private.
     */
    public static DialogForHttpError build(@NonNull Context context) {
        return new DialogForHttpError(context);
    }

    private DialogForHttpError(@NonNull Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_for_http_error);
        init();

    }

    public interface ClickListener {
        void back();
        void refresh();
    }

    private ClickListener clickListener;

    public DialogForHttpError setClickListener(ClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Back and refresh call the listener without a null check, so setClickListener must be called
     * before the dialog can be tapped.
     */
    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.back();
            }
        });
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.refresh();
            }
        });

        tv_changeservise = (TextView) findViewById(R.id.tv_changeservise);
        tv_changeservise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unwraps one ContextWrapper level and expects the base context to be an Activity
                // for the cast below.
                Context context = v.getContext();
                if (context instanceof ContextWrapper){
                    context = ((ContextWrapper) context).getBaseContext();
                }
                DebugTestAc.launchAc(((Activity) context));
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_lin1 = (TextView) findViewById(R.id.tv_lin1);
        tv_lin2 = (TextView) findViewById(R.id.tv_lin2);

        iv_content = (ImageView) findViewById(R.id.iv_content);
    }

    private ImageView iv_back, iv_content;
    private TextView tv_title, tv_lin1, tv_lin2, tv_refresh, tv_changeservise;

    /**
     * @param style style of dialog
     */
    public DialogForHttpError setDialogStyle(int style) {
        // Unknown style values fall to default and blank all three texts; the four known cases
        // share the same second line.
        String title, lin1, lin2;
        switch (style) {
            case DIALOG_FOR_SEVER_ERROR:
                title = "服务器繁忙";
                lin1 = "* 服务器繁忙,请稍后重试";
                lin2 = "* 如果未拔枪,充电桩会继续充电";
                break;

            case DIALOG_FOR_TIME_OUT:
                title = "连接超时";
                lin1 = "* 设备连接超时,请稍后重试";
                lin2 = "* 如果未拔枪,充电桩会继续充电";
                break;

            case DIALOG_FOR_NET_ERROR:
                title = "网络异常";
                lin1 = "* 网络异常,请检查网络后重试";
                lin2 = "* 如果未拔枪,充电桩会继续充电";
                break;
            case DIALOG_DEVICE_ERROR:
                title = "设备连接异常";
                lin1 = "* 设备连接异常,请稍等";
                lin2 = "* 如果未拔枪,充电桩会继续充电";
                break;

            default:
                title = "";
                lin1 = "";
                lin2 = "";
                break;
        }

        tv_lin1.setText(lin1);
        tv_lin2.setText(lin2);
        tv_title.setText(title);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden line gives up its space in the layout.
     */
    public DialogForHttpError setLin2Visiable(boolean visiable) {
        if (visiable) {
            tv_lin2.setVisibility(View.VISIBLE);
        } else {
            tv_lin2.setVisibility(View.GONE);
        }
        return this;
    }

    public DialogForHttpError setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /**
     * Style values accepted by setDialogStyle.
     */
    public static final int DIALOG_FOR_SEVER_ERROR = 0, DIALOG_FOR_TIME_OUT = 1, DIALOG_FOR_NET_ERROR = 2
            , DIALOG_DEVICE_ERROR = 3;
}
