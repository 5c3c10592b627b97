/*
 * Shows a web page in a full-screen WebView, loading the "URL" extra by GET, or by POST with the
 * "params" extra sent as UTF-8 bytes when "post" is true. onCreate applies the JavaScript,
 * storage, cookie and zoom settings before loading, so they already hold for the first page. Page
 * alerts become native dialogs, a script's window.close() finishes the activity, and onDestroy
 * releases the WebView.
 */
package com.galvevik.socialdance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvevik.socialdance.base.BaseActivity;

import java.nio.charset.Charset;

public class ActivityCommonWebview extends BaseActivity
{
    public WebView mWebView = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.vp_landing);

        // Closes by default; when a "title" extra is present, this listener is replaced further
        // down by one that calls onBackPressed.
        findViewById(R.id.ivClose).setOnClickListener(v -> finish());

        mWebView = findViewById(R.id.wvContent);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//javascript 허용
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // EUC-KR applies only to pages that declare no charset of their own.
        webSettings.setDefaultTextEncodingName("EUC-KR");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                // Not cancelable, so the page script stays paused until OK confirms the JsResult;
                // returning true tells WebView the alert is handled here.
                new AlertDialog.Builder(ActivityCommonWebview.this).setMessage(message).setCancelable(false).setPositiveButton("확인", (dialog, which) -> result.confirm()).show();

                return true;
            }

            @Override
            public void onCloseWindow(WebView window)
            {
                super.onCloseWindow(window);
                finish();
            }
        });
        // Blocks http resources inside https pages.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        // 100 keeps page text at its own size whatever the system font scale is.
        mWebView.getSettings().setTextZoom(100);

        boolean historyBack = getIntent().getBooleanExtra("historyBack", false);
        // The action bar and its title appear only when a "title" extra is passed.
        if (getIntent().hasExtra("title"))
        {
            findViewById(R.id.layActionBar).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));

            findViewById(R.id.ivClose).setOnClickListener(v -> onBackPressed());
        }

        String szURL = getIntent().getStringExtra("URL");

        if (getIntent().getBooleanExtra("post", false))
        {
            String postUrl = getIntent().getStringExtra("URL");
            String postParam = getIntent().getStringExtra("params");

            mWebView.postUrl(postUrl, postParam.getBytes(Charset.forName("UTF-8")));
        }
        else
        {
            mWebView.loadUrl(getIntent().getStringExtra("URL"));
        }
    }

    @Override
    public final void onUpdateUI(int resultCode, int what, String callByKey, String callByValue)
    {
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The null check keeps a second destroy from running after the field has been cleared.
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }
    }

}
