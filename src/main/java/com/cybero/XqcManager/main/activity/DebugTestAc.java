/*
 * Debug screen that lists preset server base URLs and highlights the one equal to the current
 * HttpDefaultUrl.BASE_URL. After the user confirms in a dialog, it switches to the tapped URL,
 * saves it, clears the stored user data and restarts from the start screen. Views are bound by
 * DebugTestAc_, which calls initView after the layout is set and routes list taps to itemClick.
 */
package com.cybero.XqcManager.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.base.BaseAc;
import com.cybero.XqcManager.main.adapter.DebugUrlAdapter;
import com.cybero.XqcManager.main.bean.ResDebugUrlItem;
import com.cybero.XqcManager.start.activity.StartAc_;
import com.cybero.XqcManager.util.dataSave.DebugSettingSF;
import com.cybero.XqcManager.util.dataSave.UserMsgSF;
import com.cybero.XqcManager.util.http.HttpDefaultUrl;
import com.cybero.XqcManager.util.show.DialogUtil;
import com.cybero.XqcManager.util.show.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ac_debug_test)
public class DebugTestAc extends BaseAc {

    @ViewById
    protected TextView tv_center;
    @ViewById
    protected ImageView iv_left;

    @ViewById
    protected TextView tv_nowUrl;
    @ViewById
    protected ListView lv_url;

    private DebugUrlAdapter urlAdapter;

    /**
     * Candidate base URLs; list rows follow this array's order, so a row's position equals its
     * index here.
     */
    private String[] urls = {
            "http://203.0.113.10:7029",
            "https://app.pilemgr.example/mgr",
            "http://10.13.3.89:7029",
            "http://10.13.3.12:7029",
            "http://10.13.175.90:7029",
            "http://10.13.175.105:7029"
    };

    @AfterViews
    protected void initView() {
        tv_center.setText("测试设置");
        iv_left.setVisibility(View.VISIBLE);

        tv_nowUrl.setText(HttpDefaultUrl.BASE_URL);

        String nowBaseUrl = HttpDefaultUrl.BASE_URL;

        // Stays -1 when the current base URL matches none of the presets, so no row starts
        // selected.
        int nowSelectedPos = -1;
        int urlsSize = urls.length;
        List<ResDebugUrlItem> list = new ArrayList<>();
        for (int i = 0; i < urlsSize; i++) {
            ResDebugUrlItem item = new ResDebugUrlItem();
            item.url = urls[i];
            list.add(item);

            // Exact string match, so a URL that differs only by a trailing slash is not selected.
            if (nowBaseUrl.equals(urls[i])) {
                nowSelectedPos = i;
            }
        }

        urlAdapter = new DebugUrlAdapter(this, list);
        lv_url.setAdapter(urlAdapter);
        urlAdapter.setSelectedPos(nowSelectedPos);
    }

    @ItemClick(R.id.lv_url)
    public void itemClick(int position) {
        // The label and highlight change before the dialog; if the user cancels, they keep showing
        // the tapped URL while BASE_URL keeps its old value.
        ResDebugUrlItem item = urlAdapter.getData().get(position);
        tv_nowUrl.setText(item.url);

        //点击改变状态
        urlAdapter.setSelectedPos(position);

        //重开应用
        ToastUtil.show(this, "更换地址需要重新登录，确认注销登录？", R.mipmap.pop_img_startgun, "取消", "确定", new DialogUtil.DialogUtilCallBack() {
            @Override
            public void rightClick() {
                // The address is switched and saved only once the user confirms.
                //赋值给Http URL
                HttpDefaultUrl.BASE_URL = item.url;
                //存SharePreferences
                DebugSettingSF.getInstance().saveBaseUrl(item.url);
                // Stored user data is cleared so the restarted app begins logged out under the new
                // address.
                UserMsgSF.getInstance().clear();
                startActivity(new Intent(DebugTestAc.this, StartAc_.class));
                // Finishing removes this screen, so going back from the start screen does not
                // return here.
                finish();
            }

            @Override
            public void leftClick() {
            }
        });
    }

    public static void launchAc(Activity activity) {
        // Launches the DebugTestAc_ subclass, which does the view binding and click routing this
        // class relies on.
        activity.startActivity(new Intent(activity, DebugTestAc_.class));
    }
}
