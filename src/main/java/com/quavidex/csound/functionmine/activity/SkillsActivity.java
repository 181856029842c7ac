/*
 * Shows one of a few fixed web pages in a WebView, picked by an integer intent extra that also
 * sets the title. initData chooses the address and title, and initUI then sets up the WebView and
 * loads that address. The WebView client shows a loading overlay while a page loads and keeps
 * every followed link inside the same view. Both the device back key and the title-bar button go
 * through handleBack, which walks back through web history before closing the screen. onDestroy
 * detaches, empties and destroys the WebView.
 */
package com.quavidex.csound.functionmine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.activity.BaseActivity;
import com.quavidex.csound.functionmain.utils.AppUtil;
import com.quavidex.csound.functionmain.utils.ConstantsMain;

/**
 * 技能
 *
 */
public class SkillsActivity extends BaseActivity {
    private static final String TAG = "SkillsActivity";

    private static final int DEVICE_BACKBUTTON = 1;
    private static final int APP_BACKBUTTON = 2;

    @BindView(R.id.title_bar)
    LinearLayout layTitleBar;
    @BindView(R.id.lay_loading)
    FrameLayout layLoading;
    @BindView(R.id.btnLeft)
    ImageButton mBtnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.wv_skills)
    WebView webView;

    private String url;
    private int urlType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData already writes to tvTitle, so it must run after super.onCreate; initUI loads
        // the url that initData sets, so the two must stay in this order.
        initData();
        initUI();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_skills;
    }

    private void initData() {
        // A missing extra reads as 0, so the screen opens the user-agreement page with its title.
        urlType = getIntent().getIntExtra(ConstantsMain.SHARE_URL_TYPE, 0);
        switch (urlType) {
            case 0://用户协议
                url = "http://static.vendor.example:8080/files/CSound/agreement/index.html";
                tvTitle.setText(R.string.loginorregister_user);
                break;
            case 1://隐私协议
                url = "http://static.vendor.example:8080/files/CSound/privacy/index.html";
                tvTitle.setText(R.string.loginorregister_privacy);
                break;
            case 2://新品预告
                url = "http://voice.vendor.example:8200/pages/5";
                tvTitle.setText(R.string.url_newproduct);
                break;
            case 3://使用帮助
                url = "http://static.vendor.example:8080/files/manual/csound/index.html";
                tvTitle.setText(R.string.url_help);
                break;
            // Any type outside 0..3, for example 7, falls back to the same page and title as case
            // 0.
            default:
                url = "http://static.vendor.example:8080/files/CSound/agreement/index.html";
                tvTitle.setText(R.string.loginorregister_user);
                break;
        }
    }

    private void initUI() {
        // In immersive mode the title bar is padded down by the status-bar height so its content
        // is not drawn under the status bar.
        if (isImmersive) {
            layTitleBar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
        }
        mBtnLeft.setImageResource(R.mipmap.back);
        //启用/禁用支持应用程序定义的数据库
        WebSettings settings = webView.getSettings();
        settings.setDatabaseEnabled(true);
        //设置与缓存的使用相关的行为
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                logShow("onPageStarted");
                // The overlay stays visible from page start until onPageFinished hides it.
                layLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                logShow("onPageFinished");
                layLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                logShow("onLoadResource url ：" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logShow("shouldOverrideUrlLoading url ：" + url);
                view.loadUrl(url);
                return true;
            }
        });
        // The client is attached before the first load, so the first page also shows and hides the
        // loading overlay.
        webView.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Clearing the client first stops page callbacks from touching layLoading while the
            // view is torn down; the view is also detached from its parent before destroy.
            webView.setWebViewClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack(DEVICE_BACKBUTTON);
            // Returning true consumes the key, so the activity is not closed directly and
            // handleBack decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btnLeft})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btnLeft) {
            handleBack(APP_BACKBUTTON);
        }
    }

    /**
     * For type 2 the title button closes at once while the device key steps back through web
     * history first; every other type sends both buttons to webViewBack.
     */
    private void handleBack(int backButton) {
        switch (urlType) {
            case 2:
                if (backButton == APP_BACKBUTTON) {
                    finish();
                } else {
                    webViewBack();
                }
                break;
            default:
                webViewBack();
                break;
        }
    }

    /**
     * Steps back one page while history exists; with no history, or a WebView already released in
     * onDestroy, the activity finishes.
     */
    private void webViewBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    private void logShow(String msg) {
        // Every message is logged at error level.
        Log.e(TAG, msg);
    }
}
