/*
 * Shows web content in a WebView: either an HTML string from the intent or a URL, with an optional
 * bottom toolbar for back, forward and reload and an optional close button. Links to http, https
 * or itms addresses are handed to DataUsageUtils.openUrl instead of loading here; other links load
 * in the view. An HTML popup can close itself after a set number of seconds and can offer a button
 * that stores the do-not-show voucher splash preference. Certificate errors cancel the load and
 * show a toast; the back key walks the page history before leaving.
 */
package com.telbeza.lonestar.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.common.AppPreferences;
import app.common.BaseActivityHolder;
import app.common.DataUsageUtils;
import app.common.NetworkUtils;
import screens.ActivityWebViewBinding;

import com.telbeza.Lonestar.stedman.R;

public class WebViewActivity extends BaseActivity {
  private ActivityWebViewBinding binding;
  private boolean isHtmlData = false;
  private long autoHideDurationSeconds;
  private boolean showDoNotShowText;
  private boolean showBottomToolbar;
  private boolean closeButtonEnabled;

  /**
   * Keeps the progress bar and the WebView's visibility in step with page loads and routes link
   * clicks through handleUrlLoading.
   */
  private class SslAwareWebViewClient extends WebViewClient {
    /**
     * Uses the activity held by BaseActivityHolder as the toast context.
     */
    public void showSslError() {
      Toast.makeText(
              BaseActivityHolder.baseActivity,
              "SSL Certificate Error. Unable to open this page. ",
              Toast.LENGTH_SHORT)
          .show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return handleUrlLoading(view, request.getUrl().toString());
    }

    /**
     * The String overload is the one older platform versions call; both share handleUrlLoading.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return handleUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      binding.progressBar.setVisibility(View.GONE);
      binding.webView.setVisibility(View.VISIBLE);
    }

    /**
     * While a page loads only the progress bar shows; onPageFinished swaps them back.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      binding.progressBar.setVisibility(View.VISIBLE);
      binding.webView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      if (handler != null) {
        // Cancelling means the page is not loaded at all; the user is given no way to proceed.
        handler.cancel();
      }
      showSslError();
    }
  }

  /**
   * Always returns true, so the WebView never follows a link by itself. External schemes go to
   * openUrl; anything else is loaded here explicitly with loadUrl.
   */
  private boolean handleUrlLoading(WebView view, String url) {
    binding.progressBar.setVisibility(View.VISIBLE);
    if (url.startsWith("itms:") || url.startsWith("http:") || url.startsWith("https:")) {
      if (url.startsWith("itms:")) {
        // replace swaps every occurrence of "itms:" in the string, not only the scheme, for
        // "https:".
        url = url.replace("itms:", "https:");
      }

      String finalUrl = url;
      // The WebView and progress bar are touched on the main thread.
      runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              binding.webView.stopLoading();
              // No page loads here, so the progress shown for the link ends.
              binding.progressBar.setVisibility(View.GONE);
              DataUsageUtils.openUrl(finalUrl, WebViewActivity.this);
            }
          });

      return true;
    } else {
      view.loadUrl(url);
      return true;
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityWebViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    binding.webView.getSettings().setJavaScriptEnabled(true);
    binding.webView.setWebViewClient(new SslAwareWebViewClient());
    binding.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    binding.webView.getSettings().setAllowFileAccess(true);

    Intent intent = getIntent();

    isHtmlData = intent.getBooleanExtra("is_html_data", false);
    showBottomToolbar = intent.getBooleanExtra("is_bottom_toolbar_enable", false);
    // The close button shows unless the intent turns it off.
    closeButtonEnabled = intent.getBooleanExtra("is_close_enable", true);

    if (isHtmlData) {
      String htmlData = intent.getStringExtra("web_view_data");
      // With no base URL, any relative links in the HTML do not resolve.
      binding.webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

      // The extra is in seconds and postDelayed takes milliseconds, so 5 becomes 5000. Zero means
      // the popup stays until closed.
      autoHideDurationSeconds = intent.getLongExtra("web_view_auto_hide_duration", 0);
      if (autoHideDurationSeconds != 0) {
        Runnable hideWebPopupRunnable =
            new Runnable() {
              @Override
              public void run() {
                finish();
              }
            };

        Handler handler = new Handler();
        handler.postDelayed(hideWebPopupRunnable, autoHideDurationSeconds * 1000);
      }

      showDoNotShowText = intent.getBooleanExtra("show_do_not_show_text", false);
      if (showDoNotShowText) {
        binding.doNotShowButton.setVisibility(View.VISIBLE);
      } else {
        binding.doNotShowButton.setVisibility(View.GONE);
      }
    } else {
      String url = intent.getStringExtra("web_view_url");

      boolean isNetworkAvailable = new NetworkUtils(getApplicationContext()).isConnected();

      // Without a network, URLs that do not start with "http", such as local files, still load;
      // web URLs get the connection dialog instead.
      if (isNetworkAvailable || !url.startsWith("http")) binding.webView.loadUrl(url);
      else showConnectionError();
    }

    if (showBottomToolbar) {
      binding.bottomToolbar.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the toolbar's space in the layout, unlike GONE, which the close button
      // uses.
      binding.bottomToolbar.setVisibility(View.INVISIBLE);
    }

    if (closeButtonEnabled) {
      binding.closeButton.setVisibility(View.VISIBLE);
    } else {
      binding.closeButton.setVisibility(View.GONE);
    }

    binding.closeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        });

    binding.doNotShowButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The choice is stored before closing, so it outlasts this screen.
            AppPreferences.setDoNotShowCustomVoucherSplash(true);
            finish();
          }
        });

    binding.forwardButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            binding.webView.goForward();
          }
        });

    binding.backButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            binding.webView.goBack();
          }
        });

    binding.reloadButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            binding.webView.reload();
          }
        });

    binding.doneButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        });
  }

  private void showConnectionError() {
    String title = getResources().getString(R.string.shortName);

    String connectRequestMsg = "";
    // The message depends on the from_Medbeats_Card extra; otherwise the generic check-internet
    // string is used.
    boolean fromMedbeatCard = getIntent().getBooleanExtra("from_Medbeats_Card", false);

    if (fromMedbeatCard) {
      connectRequestMsg = "Internet connection required to view MedBeats";
    } else {
      connectRequestMsg = getResources().getString(R.string.message_check_internet);
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(connectRequestMsg);
    builder.setPositiveButton(
        getResources().getString(R.string.label_ok),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int id) {
            // OK both dismisses the dialog and closes the activity, since there is no page to
            // show.
            dialog.cancel();
            WebViewActivity.this.finish();
          }
        });

    builder.show();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the previous page while the WebView has one; only then does the normal back
    // handling run.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
      binding.webView.goBack();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }
}
