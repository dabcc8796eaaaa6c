package com.cybero.XqcManager.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybero.XqcManager.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 通用网页界面, 标题 + WebView
 */
@EActivity(R.layout.util_webview_ac)
public class UtilWebView extends BaseAc {

    /**
     * Keys shared by launch and init; both sides must use the same names.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    @ViewById
    protected WebView wv_;
    @ViewById
    protected ImageView iv_left;
    @ViewById
    protected TextView tv_center;

    /**
     * Starts UtilWebView_, which binds the views; title goes to the title bar and url is loaded.
     */
    public static void launch(Activity activity, String title, String url) {
        // UtilWebView_ rather than this class, because only that subclass binds the @ViewById
        // fields and calls init.
        Intent intent = new Intent(activity, UtilWebView_.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @AfterViews
    protected void init() {
        iv_left.setVisibility(View.VISIBLE);
        tv_center.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // With a WebViewClient, links tapped in the page open in this WebView instead of a browser.
        wv_.setWebViewClient(new WebViewClient());
        wv_.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Click(R.id.iv_left)
    protected void click(View view) {
        // Closes the page at once; pages visited inside the WebView are not stepped back through
        // first.
        finish();
    }
}
