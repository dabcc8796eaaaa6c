/*
 * Entry screen that registers for push messages in onCreate, shows the app name and version once
 * its views are bound, then asks /api/mgr/version whether a newer build exists. Every path of the
 * check ends in toMain except one. When an update is offered, the dialog decides instead.
 * Accepting the update leads through a storage permission request, an APK download with progress,
 * a signature check against the installed app and a hand-off to the system installer.
 */
package com.cybero.XqcManager.start.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.base.ResBaseBean;
import com.cybero.XqcManager.main.activity.MainPileListAc;
import com.cybero.XqcManager.start.dialog.DialogForDownload;
import com.cybero.XqcManager.start.dialog.DialogForUpdateMsg;
import com.cybero.XqcManager.start.view.ResApiVersionBean;
import com.cybero.XqcManager.util.andPermission.PermissionUtil;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDownload;
import com.cybero.XqcManager.util.http.HttpDownloadCallBack;
import com.cybero.XqcManager.util.httpOptimization.HttpReq;
import com.cybero.XqcManager.util.httpOptimization.HttpReqCallBack;
import com.cybero.XqcManager.util.method.UtilOther;
import com.cybero.XqcManager.util.push.CIdSaveUtil;
import com.cybero.XqcManager.util.show.LogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_start)
public class StartAc extends BaseAc {

    @ViewById
    protected TextView tv_name_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXG();
    }

    /**
     * Logged in means both the stored user id and the stored user key are non-empty; if either is
     * missing, the user goes to login.
     */
    private boolean isLogin() {
        String userId = UserMsgSF.getInstance().getUserId();
        String userKey = UserMsgSF.getInstance().getUserKey();
        return (!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(userKey));
    }

    @AfterViews
    protected void init() {
        final String app_name = getString(R.string.app_name);
        String versionName = UtilOther.getVersionName();
        // Two spaces separate name and version, e.g. name "Manager" and version "1.2.0" give
        // "Manager  1.2.0".
        tv_name_version.setText(app_name + "  " + versionName);
        // Navigation waits for this check; in this class only toMain moves the user on from this
        // screen.
        netToCheckUpdate();
    }

    // 检查更新升级版本
    private void netToCheckUpdate() {
        final int verCode = getAppVersionCode(this);
        Map<String, Object> map = new HashMap<>();
        map.put("versionCode", verCode);
        HttpReq.build(this)
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl("/api/mgr/version")
                .setParamMap(map)
                .setDialogForLoading(null)
                .setIsShowToast(false)
                .setHttpReqCallBack(new HttpReqCallBack<ResApiVersionBean>(new TypeToken<ResBaseBean<ResApiVersionBean>>() {}) {
                    @Override
                    public void succeed(ResApiVersionBean versionBean) {
                        // A success with no body is treated as "no update".
                        if (versionBean == null) {
                            toMain();
                            return;
                        }
                        // Only a strictly higher server code opens the dialog, e.g. server 12
                        // against local 11; an equal or lower code goes straight on.
                        if (versionBean.versionCode > verCode) {
                            showUpdateMsg(versionBean);
                        } else {
                            toMain();
                        }
                    }

                    @Override
                    public void onUnSucceed(int code, String msg) {
                        // Error replies and network failures still continue to toMain, so a failed
                        // check does not hold up startup.
                        super.onUnSucceed(code, msg);
                        toMain();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        toMain();
                    }
                })
                .startRequest();
    }

    /**
     * Opens LoginAc when no credentials are stored; otherwise it binds a push account and opens
     * MainPileListAc.
     */
    private void toMain() {
        if (!isLogin()) {
            LoginAc.launchAc(this);
        } else {
            String cId = CIdSaveUtil.getcId(this);
            if (!TextUtils.isEmpty(cId)) {         // 存在信鸽推送的账号，则绑定
                XGPushManager.bindAccount(getApplicationContext(), cId);
            } else {
                // With no saved push account, one is built as "android_<app_from>_<phone>" and
                // saved before binding, so later launches reuse the saved value.
                String accountName = "android_" + getString(R.string.app_from) + "_" + UserMsgSF.getInstance().getUserPhone();
                if (!TextUtils.isEmpty(accountName)) {
                    CIdSaveUtil.saveCId(this, accountName);
                    XGPushManager.bindAccount(getApplicationContext(), accountName);
                }
            }
            MainPileListAc.launchAc(this);
        }
        // Finishes in both branches, so going back from the next screen does not return here.
        finish();
    }

    private void showUpdateMsg(final ResApiVersionBean versionBean) {
        final DialogForUpdateMsg dialogForUpdateMsg = new DialogForUpdateMsg(this);
        // The close option is requested only when isMust equals "0"; closing continues to toMain
        // just like a declined update.
        dialogForUpdateMsg.setShowClose(versionBean.isMust.equals("0"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
                dialogForUpdateMsg.dismiss();
            }
        });
        dialogForUpdateMsg.setMsg(versionBean.versionInfo);
        dialogForUpdateMsg.setUpdate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read and write storage permissions are requested first because the APK is saved
                // to the external storage root; on refusal fail does nothing, so the dialog stays
                // open.
                PermissionUtil.requestPermission(StartAc.this, new PermissionUtil.SettingPermissionCallBack() {
                    @Override
                    public void success() {
                        netToDownloadApk(versionBean);
                        dialogForUpdateMsg.dismiss();
                    }

                    @Override
                    public void fail() {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        dialogForUpdateMsg.show();
    }

    private void netToDownloadApk(ResApiVersionBean versionBean) {
        final DialogForDownload dialogForDownload = new DialogForDownload(this);
        dialogForDownload.setTitle(versionBean.versionName);
        // Progress starts at 0 and is driven by downLoadIng; success forces 100 before the dialog
        // is dismissed.
        dialogForDownload.setProPlint(0);
        dialogForDownload.show();
        HttpDownload.build(this)
                .setFileUrl(versionBean.downloadUrl)
                .setFileSavePath(Environment.getExternalStorageDirectory().toString())
                .setFileSaveName(versionBean.downloadUrl.substring(versionBean.downloadUrl.lastIndexOf("/") + 1))
                .setCallBack(new HttpDownloadCallBack() {
                    @Override
                    public void downLoadIng(int progress) {
                        dialogForDownload.setProPlint(progress);
                    }

                    @Override
                    public void downError(Exception e) {
                        dialogForDownload.dismiss();
                        ToastUtil.show(StartAc.this, "下载失败、请重新打开" + UtilOther.getApplicationName(StartAc.this) + "尝试");
                    }

                    @Override
                    public void downSuccess(String filePath, String filrName) {
                        dialogForDownload.setProPlint(100);
                        dialogForDownload.dismiss();
                        String apkPath = filePath + "/" + filrName;
                        // The file is installed only if it passes the signature check; otherwise
                        // the same toast as for a download error is shown.
                        if (!isSignedLikeThisApp(StartAc.this, apkPath)) {
                            ToastUtil.show(StartAc.this, "下载失败、请重新打开" + UtilOther.getApplicationName(StartAc.this) + "尝试");
                            return;
                        }
                        installApk(StartAc.this, apkPath);
                    }
                })
                .downLoad();
    }

    /**
     * 获取版本码
     */
    public int getAppVersionCode(Context context) {
        // Returned unchanged if the package lookup throws.
        int versionCode = 100000;
        try {
            PackageManager pm = context.getPackageManager();//context为当前Activity上下文
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // Reads the int versionCode field, the value sent to and compared against the server's
            // versionCode.
            versionCode = pi.versionCode;
        } catch (Exception e) {
            return versionCode;
        }
        return versionCode;
    }

    /**
     * Accepts the archive only if it parses, both packages report at least one signature, its
     * package name equals this app's, and the two signature sets are equal; set comparison ignores
     * order and duplicates. Any exception during the lookups also gives false.
     */
    private boolean isSignedLikeThisApp(Context context, String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 安装APK文件
     */
    public void installApk(Context context, String filePath) {
        File apkFile = new File(filePath);
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "com.cybero.XqcManager.fileprovider", apkFile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    private void initXG() {
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        // The registration result is only logged; startup goes on whether it succeeds or fails.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
}
