package id.syvotro.app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import id.syvotro.app.DeepLinkActivity;
import id.syvotro.app.FullScreenDemoActivity;

import java.util.List;

/**
 * Added to the article page as "Android". The page's script calls imageClicked(i) for the i-th
 * image and siteUrlClicked(url) for a link to this site.
 */
public class JsBridge {

    private final Context context;
    private final List<String> imageUrls;

    public JsBridge(Context context, WebView webView, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * Shows the i-th image of the article full screen.
     */
    @JavascriptInterface
    public void imageClicked(int index) {
        if (index < 0 || index >= imageUrls.size()) {
            return;
        }
        Intent intent = new Intent(context, FullScreenDemoActivity.class);
        intent.putExtra("img", imageUrls.get(index));
        intent.putExtra("URL", imageUrls.get(index));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a link to this site in the app, the way DeepLinkActivity routes the site's links.
     */
    @JavascriptInterface
    public void siteUrlClicked(String url) {
        Intent intent = new Intent(context, DeepLinkActivity.class);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
