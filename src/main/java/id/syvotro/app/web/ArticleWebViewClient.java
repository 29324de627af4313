package id.syvotro.app.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.syvotro.app.FullScreenDemoActivity;
import id.syvotro.app.WebViewActivity;

import java.util.List;

/**
 * Keeps the article page in place: a web link opens in WebViewActivity, a link to one of the
 * article's images opens that image full screen.
 */
public class ArticleWebViewClient extends WebViewClient {

    private final Context context;
    private final List<String> imageUrls;

    public ArticleWebViewClient(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        Intent intent;
        if (imageUrls.contains(url)) {
            intent = new Intent(context, FullScreenDemoActivity.class);
            intent.putExtra("img", url);
        } else {
            intent = new Intent(context, WebViewActivity.class);
        }
        intent.putExtra("URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
