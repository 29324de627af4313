/*
 * Shows the page given by the URL extra in a WebView with JavaScript on, keeping each followed
 * link inside the same view and mirroring the current address and page title in the toolbar. A
 * progress bar tracks loading and hides at 100 percent. Downloads the page starts go to the system
 * DownloadManager into the public Downloads folder; on API 23 and later without storage
 * permission, the URL, content disposition and MIME type are kept in fields until
 * onRequestPermissionsResult reports a grant for request 112. Back walks the WebView history
 * before leaving, while the toolbar arrow closes the screen at once.
 */
package id.syvotro.app;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.rmolkalteng.app.R;
import id.syvotro.app.others.LocaleHelper;

public class WebViewActivity extends AppCompatActivity {

    String url;
    private TextView titleView, urlView;
    private WebView webView;


    // Details of the pending download, kept until storage permission is granted
    private String downloadUrl, contentDisposition, mimeType;

    /**
     * The request targets the passed URL, while the file name is guessed from the stored fields,
     * so those must be set first; the file goes to Downloads, with a notification during and after
     * the transfer.
     */
    private void startDownload(String downloadUrl) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        String fileName = URLUtil.guessFileName(this.downloadUrl, contentDisposition, mimeType);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first, so Back leaves only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and locale are applied before super.onCreate so the inflated views use them; the
        // theme comes from AppConfig.themeIndex rather than the preference.
        setTheme(AppConfig.themes[AppConfig.themeIndex]);
        LocaleHelper.setLocale(this,
                LocaleHelper.getLocale(AppConfig.languageIndex == -1 ? getResources().getStringArray(R.array.language_locale)[0] : getResources().getStringArray(R.array.language_locale)[AppConfig.languageIndex]));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
        }
        Toolbar toolbar = findViewById(R.id.webviewToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        titleView = findViewById(R.id.webviewTitle);
        urlView = findViewById(R.id.webviewUrl);
        urlView.setText(url);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar progressBar = findViewById(R.id.progressBar2);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOverrideClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Stored before the permission check because a grant arrives later in a separate
                // callback that carries only the request code.
                downloadUrl = url;
                WebViewActivity.this.contentDisposition = contentDisposition;
                mimeType = mimetype;

                // Below API 23 there is no runtime check and the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                } else {
                    startDownload(url);
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden only at exactly 100; any lower value shows it again, as when a new page
                // starts loading.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous title stays.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    titleView.setSelected(true);
                }
            }


        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // An empty result array means the request was interrupted; only a grant starts the
            // stored download, and a denial drops it without notice.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(downloadUrl);
            }

        }
    }

    /**
     * Loading the URL itself and returning true keeps navigation in this WebView rather than
     * handing links to another app, and updates the address label on each link.
     */
    private class UrlOverrideClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            urlView.setText(url);
            view.loadUrl(url);
            return true;
        }
    }

}
