/*
 * Wraps the AndPermission runtime request for an activity and reports outcomes through a
 * SettingPermissionCallBack. requestPermission asks for the given permissions and uses
 * RuntimeRationale when the library wants an explanation first. A grant calls success() and a
 * denial calls fail(). If a denied permission is permanently refused, a non-cancelable dialog then
 * offers the app's system settings screen, or a cancel that calls backFromDissmissSetting().
 */
package com.cybero.XqcManager.util.andPermission;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cybero.XqcManager.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PermissionUtil {
    /**
     * Request code passed to the settings screen; it should differ from other request codes the
     * hosting activity handles in onActivityResult, or their results could not be told apart.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    public static void requestPermission(Activity activity, SettingPermissionCallBack callBack,String... permission) {
        AndPermission.with(activity)
                .runtime()
                .permission(permission)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        callBack.success();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // fail() runs before the permanent-denial check, so a caller sees it even
                        // when the settings dialog follows.
                        callBack.fail();
                        // True only for permissions refused with no further prompt, which the app
                        // can no longer request itself; ordinary denials end after fail().
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            showSettingDialog(activity, callBack, permissions);
                        }
                    }
                })
                .start();
    }

    private static void showSettingDialog(final Activity activity, final SettingPermissionCallBack callBack, final List<String> permissions) {
        // Permission names become readable labels, joined one per line into the message string
        // resource.
        List<String> permissionNames = Permission.transformText(activity, permissions);
        String message = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        // Not cancelable, so a back-press or outside tap does not close it; one of the two buttons
        // must be pressed.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(activity,callBack);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.backFromDissmissSetting();
                    }
                })
                .show();
    }

    /**
     * Opens the app's permission settings screen. The 2.0.1 API has no comeback callback: the
     * return reaches the activity's onActivityResult with REQUEST_CODE_SETTING, so backFromSetting()
     * is not fired from here.
     */
    private static void setPermission( Activity activity,final SettingPermissionCallBack callBack) {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }


    public static abstract class SettingPermissionCallBack{
        public abstract void success();
        public void fail(){}
        public void backFromDissmissSetting(){}
        public void backFromSetting(){}
    }
}
