/*
 * Drives the progress dialog stored on PrivacyPolicyActivity and retries a failed load from the
 * cache. The dialog is created on the first page start in default cache mode and reused after
 * that. Finishing or failing a load dismisses it, but only if it is showing. onReceivedError
 * switches the WebView's cache mode, and that one change both limits the retry and stops later
 * page starts from showing the dialog.
 */
package com.seltedor.mi10launcher.settings;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PrivacyPolicyWebViewClient extends WebViewClient {
    /**
     * The owner of the shared progressDialog field, which this client reads and writes directly.
     */
    final PrivacyPolicyActivity activity;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if(this.activity.progressDialog != null) {
            if(this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Once an error switches the mode to the cache, later loads
        // show no progress dialog.
        if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            // Created only once and then reused, so repeated page starts show the same dialog.
            if(this.activity.progressDialog == null) {
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.activity.progressDialog.setMessage("loading…");
                // Cancelable, so the user can dismiss it with the back key while the page loads.
                this.activity.progressDialog.setCancelable(true);
            }

            this.activity.progressDialog.show();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Retry once from the cache before giving up
        if(view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
            // After this switch the check above fails, so the
            // retry happens at most once.
            view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            view.loadUrl(failingUrl);
        }

        // This also closes the dialog from the failed load, because the cached retry starts in a
        // mode that never shows it.
        if(this.activity.progressDialog != null) {
            if(this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        }
    }
}
