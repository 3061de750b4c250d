/*
 * Shows one of two legal documents in a WebView with a matching title, chosen by the "type" intent
 * extra. readIntentExtras stores the type. initListeners looks up and configures the WebView and
 * the title and wires the back handlers, then initViews loads the page.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.ProtocolPresenter;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.newconcept.App;

import view.ProtocolView;

public final class ProtocolActivity extends BaseActivity<ProtocolView, ProtocolPresenter> implements ProtocolView {
   private TextView titleView;

   private WebView webView;

   // 0 shows the privacy policy, anything else the user agreement
   private Integer type = 0;

   private static final void onBackButtonClick(ProtocolActivity protocolActivity, View view) {
    protocolActivity.onBackPressed();
}

   private static final void onTitleBackClick(ProtocolActivity protocolActivity, View view) {
    protocolActivity.onBackPressed();
}

   @Override
    public ProtocolPresenter createPresenter() {
    return new ProtocolPresenter(this);
}

   @Override
    public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(2130772034, 2130772036);
}

   @Override
    public void readIntentExtras() {
    super.readIntentExtras();
    // getIntExtra returns 0 when the extra is missing, so a start without it takes the first
    // branch of initViews.
    this.type = getIntent().getIntExtra("type", 0);
}

   @Override
    public void initViews() {
    super.initViews();
    Integer currentType = this.type;
    // Any other value, including null, takes the second branch, whose address is the app's base
    // URL followed by a file name.
    if (currentType != null && currentType.intValue() == 0) {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.loadUrl("https://www.studio.example/download/privacy_protocol.html");
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText("隐私政策");
        }
    } else {
        WebView webView3 = this.webView;
        if (webView3 != null) {
            webView3.loadUrl(App.Companion.getBaseUrl() + "user_protocol.html");
        }
        TextView textView2 = this.titleView;
        if (textView2 != null) {
            textView2.setText("用户协议");
        }
    }
}

   @Override
    public void initListeners() {
    super.initListeners();
    this.webView = (WebView) findViewById(2131296395);
    // This is the same view that gets a back click listener at the end of this method, so tapping
    // the title also leaves the screen.
    this.titleView = (TextView) findViewById(2131296482);
    WebView webView2 = this.webView;
    WebSettings webSettings = null;
    // Wide viewport together with overview mode makes the page use its own viewport width and open
    // zoomed out to fit. Each setting is skipped when the WebView was not found.
    WebSettings settings = webView2 != null ? webView2.getSettings() : null;
    if (settings != null) {
        settings.setUseWideViewPort(true);
    }
    WebView webView3 = this.webView;
    WebSettings settings2 = webView3 != null ? webView3.getSettings() : null;
    if (settings2 != null) {
        settings2.setLoadWithOverviewMode(true);
    }
    WebView webView4 = this.webView;
    if (webView4 != null) {
        WebSettings zoomSettings = webView4.getSettings();
        if (zoomSettings != null) {
            zoomSettings.supportZoom();
        }
    }
    WebView webView5 = this.webView;
    if (webView5 != null) {
        webSettings = webView5.getSettings();
    }
    if (webSettings != null) {
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
    View findViewById = findViewById(2131296475);
    ImageView imageView = (ImageView) findViewById;
    ProtocolActivity protocolActivity = this;
    imageView.setOnClickListener(v -> onBackButtonClick(protocolActivity, v));
    View findViewById2 = findViewById(2131296482);
    ((TextView) findViewById2).setOnClickListener(v -> onTitleBackClick(protocolActivity, v));
}

   @Override
    public void setContentLayout() {
    setContentView(2131492898);
}
}
