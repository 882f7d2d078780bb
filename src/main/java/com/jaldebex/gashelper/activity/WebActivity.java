/*
 * Shows a remote page in an X5 web view after building a signed URL and a form body for it.
 * onCreate calls initLayout, which reads the launch extras, calls getSign to fill mUrl and
 * postValue, and then sets up the view's clients and settings. Only after that does onCreate show
 * the loading dialog and post postValue to mUrl. The page callbacks keep the header title in step
 * with the page and close the dialog, while the back button, the back key and the close button all
 * go through processClick.
 */
package com.jaldebex.gashelper.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldebex.gashelper.AppCons;
import com.jaldebex.gashelper.R;
import com.jaldebex.gashelper.view.X5WebView;
import com.jaldebex.gashelper.widget.LoadingDialog;
import com.obvalin.pangpan.frame.base.BaseActivity;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.x;

public class WebActivity extends BaseActivity {

    private ProgressBar mPageLoadingProgressBar = null;
    private X5WebView mWebview;
    /**
     * Signed address built by getSign; it stays empty until initLayout runs.
     */
    private String mUrl = "";
    /**
     * Header text, overwritten by getSign, onPageFinished and onReceivedTitle as pages load.
     */
    private String title = "产品详情";
    /**
     * Form body built by getSign and posted with the first load.
     */
    private String postValue = "";
    private LoadingDialog dialog;
    private ImageView back;
    private TextView close;
    private TextView titleView;
    private String js = "";
    /**
     * Launch type from the "type" extra, 1 when absent; only 0 lets the "phone" extra choose the
     * mobile number.
     */
    private int mtype = 1;
    /**
     * Number from the "phone" extra; it is null when the extra is missing, which TextUtils.isEmpty
     * in getSign treats as empty.
     */
    private String phonenum="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        x.view().inject(this);
        // initLayout must run before the post because it fills mUrl and postValue; any exception
        // here is only printed.
        try {
            initLayout();
            // The dialog is created before the first load so onPageFinished can close it.
            dialog = new LoadingDialog(this, "加载中...");
            dialog.show();
            mWebview.postUrl(mUrl, EncodingUtils.getBytes(postValue, "BASE64"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        js = "var e =";


    }

    /**
     * 获取签名
     */
    public void getSign() {
        // info stays an empty JSON object unless the target is a product page, so the body then
        // ends with info={}.
        JSONObject info = new JSONObject();
        try {
            if (AppCons.TARGET_URL.contains("/product/show/")) {
                JSONObject holder = new JSONObject();
                // Holder name and address come from the stored account, or are empty strings when
                // no account is stored.
                holder.put("name", AppCons.account != null ? AppCons.account.getYQDZ_LXR() : "");
                holder.put("address", AppCons.account != null ? AppCons.account.getYQDZ_SM() : "");
                info.put("holder", holder);
                title = "产品详情";
            }
            if (AppCons.TARGET_URL.contains("/account/center/index")) {
                title = "个人中心";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mobile = "";
        // Type 0 prefers the phone extra and falls back to the stored number when it is null or
        // empty; any other type uses the stored number.
        if (mtype == 0) {
            if (TextUtils.isEmpty(phonenum)) {
                mobile = AppCons.PhoneNum;
            } else {
                mobile = phonenum;
            }
        } else {
            mobile = AppCons.PhoneNum;
        }

        // Example: mobile M with an empty info gives mobile=M&captionShow=0&info={}.
        postValue = "mobile=" + mobile + "&captionShow=0&info=" + info.toString();
        LogUtil.i("postValue= " + postValue);
        // Whole seconds five minutes before now, e.g. 1,000,300,000 ms minus 300,000 ms is
        // 1,000,000,000 ms, which divides to 1,000,000.
        Long time = (System.currentTimeMillis() - 5 * 60 * 1000) / 1000;
        // The signed string repeats appid, redirect_uri and timestamp in the same order as the
        // query and appends one more value with no separator; its MD5 becomes the sign parameter.
        String signStr = "appid=YOUR_APP_ID&redirect_uri=" + AppCons.TARGET_URL + "&timestamp=" + time + "YOUR_APP_SECRET";
        // The query is appended directly to JSS_URL, so that constant must end where parameters
        // can begin.
        mUrl = AppCons.JSS_URL + "appid=YOUR_APP_ID&redirect_uri=" + AppCons.TARGET_URL + "&timestamp=" + time + "&sign=" + MD5.md5(signStr);
        LogUtil.i(mUrl);
    }


    private void initLayout() {

        // Extras are read before getSign because it uses mtype and phonenum.
        mtype = getIntent().getIntExtra("type", 1);
        phonenum = getIntent().getStringExtra("phone");
        //签名
        getSign();
        mWebview = findViewById(R.id.m_webview);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                LogUtil.i("shouldOverrideUrlLoading>>>>" + url);
                // Returning false lets the web view load every link itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogUtil.i("onPageStarted>>>>" + url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println(url);
                LogUtil.i("onPageFinished>>>>" + url);
                // Checks the view's current URL, not the url argument, to spot the account center
                // page.
                if (view.getUrl().contains("account/center/index")) {
                    title = "个人中心";
                    settitleString(title);
                }

                // Runs after every finished page, not only the first.
                dialog.close();

                super.onPageFinished(view, url);

            }
        });


        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                LogUtil.i("onJsConfirm>>>>" + url + "===" + message + "===" + jsResult);
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                LogUtil.i("onJsConfirm>>>>" + url + "===" + message + "===" + defaultValue + "===" + jsPromptResult);
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String pageTitle) {

                super.onReceivedTitle(webView, pageTitle);
                // Any page except the account center shows its own document title.
                if (webView.getUrl().contains("account/center/index")) {
                    title = "个人中心";
                } else {
                    title = pageTitle;
                }
                settitleString(title);
            }
        });

        // Both buttons go to processClick through the activity's listener.
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        WebSettings webSetting = mWebview.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The later false calls win, so zoom and its controls end up off.
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        // Wide viewport with overview mode fits the page width to the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation files go in private app directories (mode 0).
        webSetting.setAppCachePath(getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", 0)
                .getPath());
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setVerticalScrollbarOverlay(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setHorizontalScrollbarOverlay(false);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Page scripts reach the bridge as sharejss.postMessage and sharejss.doShare.
        mWebview.addJavascriptInterface(new MyJavaScriptInterface(), "sharejss");
        System.currentTimeMillis();
        // Creates the cookie sync manager before asking it to sync.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                LogUtil.i("url= " + mWebview.getUrl());
                // On the payment success page the activity finishes; otherwise back steps through
                // web history and finishes when there is none.
                if (mWebview.getUrl().contains("finance/pay/success")) {
                    finish();
                }

                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
                break;
            // Close finishes at once, whatever the history.
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * titleView must be set here before any title callback, since settitleString uses it directly;
     * the user_ll section is hidden.
     */
    @Override
    protected void initView() {
        back = F(R.id.back);
        C(back);
        close = F(R.id.close);
        F(R.id.lll).findViewById(R.id.user_ll).setVisibility(View.GONE);

        titleView = F(R.id.title);
    }

    @Override
    protected void initData() {
        
    }

    /**
     * Bridge object for page scripts; each method takes one string from the page.
     */
    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void postMessage(String target) {

        }

        @JavascriptInterface
        public void doShare(String target) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key reuses the back button's handler, so both follow the same history
            // rules.
            findViewById(R.id.back).callOnClick();
        }
        return false;
    }

    /**
     * 设置标题
     */
    public void settitleString(String title) {
        titleView.setText(title);
    }
}
