package com.cybero.XqcManager.util.show;

/**
 * @Description: 弹框工具, 按钮回调
 */
public class DialogUtil {

    /**
     * Button callbacks of the image dialog shown by ToastUtil. The dialog is already dismissed
     * when either one runs.
     */
    public interface DialogUtilCallBack {
        /**
         * Runs only if the matching button was shown, i.e. its label was non-empty.
         */
        void leftClick();

        void rightClick();
    }
}
