package com.evsavia.doll.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evsavia.doll.BaseActivity;
import com.evsavia.doll.R;
import com.evsavia.doll.model.imp.ConfigModel;
import com.evsavia.doll.response.AppConfigResponse;

/**
 * 网页，extra "url"：以"/"开头的相对路径拼在配置的domain后，完整地址直接打开
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView tvTitle = findViewById(R.id.layout_tv_title);
        findViewById(R.id.layout_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptClass(this), "android");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        AppConfigResponse config = ConfigModel.getInstance().getConfig();
        if (url != null && url.startsWith("/") && config != null) {
            url = config.baseUrl + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
