/*
 * Shows the bundled licenses.html asset in a WebView with JavaScript enabled. A
 * PrivacyPolicyWebViewClient shows and hides this activity's progressDialog while pages load.
 * onDestroy releases both the dialog and the WebView.
 */
package com.seltedor.mi10launcher.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltedor.mi10launcher.R;

public class PrivacyPolicyActivity extends Activity {

    /**
     * This is built during field initialization with this activity, so the client can create and
     * reach progressDialog itself.
     */
    private WebViewClient webViewClient= new PrivacyPolicyWebViewClient(this);
    WebView webView = null;
    ProgressDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed only when the extra equals 100. A missing extra reads as 101
        // and keeps it.
        if(this.getIntent().getIntExtra("show_or_hide_title", 101)==100) {
            // FEATURE_NO_TITLE has to be requested before setContentView, or the
            // framework throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help_view);
        this.webView=(WebView)this.findViewById(R.id.webview);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.loadUrl("file:///android_asset/licenses.html");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(this.progressDialog!=null) {
            this.progressDialog.dismiss();
        }
        // The null check and the reset to null keep a repeated or early call from touching a
        // destroyed WebView.
        if(this.webView!=null) {
            this.webView.destroy();
            this.webView=null;
        }
    }
}
