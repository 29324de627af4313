/*
 * Shows one article. The header is filled first from the launching intent, then the full post is
 * loaded either from the local posts database (offline) or through PostLoader over the network,
 * and bindPost and loadWebContent redraw the header and render the body in a WebView.
 * loadWebContent rewrites the post HTML with Jsoup and collects image URLs into a list it shares
 * with the WebView client and the JavaScript bridge. It then starts the related-posts fragment,
 * and after a delay the related section and the banner ads are shown. The post field stays null
 * until a load succeeds, and the share, comment and related-posts paths depend on it.
 */
package id.syvotro.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.database.PostsDatabase;
import id.syvotro.app.fragments.RelatedPostsFragment;
import id.syvotro.app.network.PostLoader;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.web.ArticleWebViewClient;
import id.syvotro.app.web.JsBridge;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    public AppBarLayout appBarLayout;
    public FrameLayout relatedPostsFrame;
    public LinearLayout relatedPostLayout;
    public ImageView shareButton;
    public ImageView commentButton;
    TextView commentCountTextView;
    /**
     * Header values from the launching intent, shown by bindPostInfo before the full post arrives;
     * slug goes to PostLoader together with postId.
     */
    private String title, author, imageUrl, category, dateString, slug;
    ImageView aboveWebview, belowWebview;

    /**
     * postId comes from the intent (0 when the extra is missing) and is the id used by both
     * loaders and sent to the comment screen; commentCount only feeds the early header.
     */
    private int postId, commentCount;
    /**
     * When set, onCreate reads from the database instead of the network, and loadRelatedPosts does
     * nothing, so no related posts or banner ads appear.
     */
    private boolean offline = false;
    /**
     * Set by whichever load finishes; null until then, which is why the share and comment actions
     * check it first.
     */
    private Post post;
    /**
     * Image sources in document order, filled by loadWebContent and handed to ArticleWebViewClient
     * and JsBridge; each image's onclick index points into this list.
     */
    private List<String> imageUrls = new ArrayList<>();

    private TextView postTitleView, authorTextView, dateTextView, categoryTextView;
    private WebView postWebView;
    private ImageView postImageView;
    private LinearLayout loadingView;
    private Ad fbNativeAd, fbNativeAd2;
    private AdView adView, adView2;
    private TextToSpeech textToSpeech;
    private final Handler handler = new Handler();


    /**
     * Joins the post's category ids for the related-posts query by stripping the brackets from
     * Arrays.toString: ids 3 and 7 give "[3, 7]", then "3, 7". An empty list yields an empty
     * string, and null categories yield null.
     */
    private String getCategoriesString() {
        if (post.getCategories() != null) {
            String cat_string = Arrays.toString(post.getCategories().toArray(new Integer[post.getCategories().size()]));
            cat_string = cat_string.substring(1, cat_string.length() - 1);
            Log.e("Categories", "" + cat_string);
            return cat_string;
        }

        return null;
    }

    /**
     * Requests one banner for each of the two ad views and runs only from the delayed task in
     * loadRelatedPosts. Because the views are looked up here, adView and adView2 stay null, and
     * onDestroy skips them, if that task never runs.
     */
    private void loadAds() {

        adView = findViewById(R.id.adView);
        adView2 = findViewById(R.id.adView2);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);

        adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
        adView2.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and requests a native ad only when AppConfig.facebookAdsEnabled is set; the listener
     * only logs each event.
     */
    private void loadFacebookNativeAd() {
        if (AppConfig.facebookAdsEnabled) {
            NativeAdBase nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_placement_id));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("FbNativeAds", "Native ad is loaded and ready to be displayed!");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("FbNativeAds", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("FbNativeAds", "Native ad finished downloading all assets.");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("FbNativeAds", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("FbNativeAds", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }
    }

    /**
     * Fills the header from the intent extras so something shows while the post loads.
     * Jsoup.parse(...).text() strips tags and decodes entities, so "A &amp; B" shows as "A & B". A
     * field whose extra is null is left as laid out.
     */
    private void bindPostInfo() {

        if (title != null) {
            postTitleView.setText(Jsoup.parse(title).text());
        }
        if (author != null) {
            authorTextView.setText(Jsoup.parse(author).text());
        }
        if (category != null) {
            categoryTextView.setText(Jsoup.parse(category).text());
        }
        if (dateString != null) {
            // The intent date is expected as an English weekday, day, month abbreviation and year.
            // On success the text uses Date.toString(); on a parse failure the raw string is shown
            // instead.
            DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
            Date date;
            try {
                date = format.parse(dateString);
                dateTextView.setText(getString(R.string.posted_on_meta, date.toString()));
            } catch (ParseException e) {
                e.printStackTrace();
                dateTextView.setText(getString(R.string.posted_on_meta, dateString));
            }
        }


        // Zero, which is also the default for a missing extra, shows the no-comment text.
        if (commentCount > 0) {
            commentCountTextView.setText(getString(R.string.comment_count, commentCount));
        } else {
            commentCountTextView.setText(getString(R.string.no_comment));
        }

        // Clicks do nothing until a load has set post. After that the comment screen opens, and
        // posting is allowed only when the status is exactly "open".
        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post != null) {

                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);

                    if (post.getCommentStatus().equals("open")) {
                        intent.putExtra("allow_comments", true);
                    }

                    intent.putExtra("comment_post", postId);
                    startActivity(intent);

                }
            }
        });


        if (imageUrl != null) {
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(postImageView);
        }
    }

    /**
     * Replaces the related-posts frame with a fragment asking for 10 posts in this post's
     * categories and passes the post id as a string. It needs post to be set, so it is called only
     * from loadWebContent.
     */
    private void loadRelatedPosts() {
        if (!offline) {
            replaceFragment(R.id.relatedPostsFrame,
                    RelatedPostsFragment.newInstance(10, getCategoriesString(), "" + post.getId()),
                    "relatedPost", null);


            // The Handler is created on the UI thread, so the runnable runs there. After 2000 ms
            // the related section is shown and the banners load, unless onDestroy removed it first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relatedPostLayout.setVisibility(View.VISIBLE);
                    loadAds();
                }
            }, 2000);
        }
    }

    /**
     * Loads the post by id and slug through Retrofit; the callback stores the result and then
     * renders it. On error only a toast appears, and the loading view stays visible.
     */
    private void fetchPost() {

        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);

        PostLoader postLoader = new PostLoader(wordpressApi, getApplicationContext());
        postLoader.setPostId(postId);
        postLoader.setSlug(slug);
        postLoader.setCallback(new PostLoader.PostLoadCallback() {
            @Override
            public void onPostLoaded(final Post post) {
                loadingView.setVisibility(View.GONE);
                DetailActivity.this.post = post;
                bindPost(post);
                loadWebContent(post);
            }


            @Override
            public void onError(String error) {
                Toast.makeText(getApplicationContext(), "Error: " + error, Toast.LENGTH_SHORT).show();

            }

        });


        postLoader.load();
    }

    /**
     * Shares the rendered title and the link as plain text, one per line; this is also the
     * fallback when no image can be shared.
     */
    private void shareText() {

        if (post != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.format("%s\n%s", post.getTitle().getRendered(), post.getLink()));
            intent.setType("text/plain");
            startActivity(intent);
        }
    }


    /**
     * Redraws the header from the loaded post, replacing what bindPostInfo showed from the intent.
     */
    private void bindPost(Post post) {
        postTitleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
        // The author gets the same fixed prefix that onCreate adds to the intent value.
        authorTextView.setText(Jsoup.parse("Laporan: " + post.getAuthor()).text());
        // Assumes at least one category detail and shows only the first.
        categoryTextView.setText(Jsoup.parse(post.getCategoryDetails().get(0).getName()).text());


        // The post date is read as a local timestamp with a literal T separator and shown as month
        // abbreviation, day, year and 12-hour time with AM/PM; if parsing fails the raw API string
        // is shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        Date date;
        try {

            date = format.parse(post.getDate());
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH);
            String dateText = formatter.format(date);
            dateTextView.setText(getString(R.string.posted_on_meta, dateText));
        } catch (ParseException e) {
            e.printStackTrace();
            dateTextView.setText(getString(R.string.posted_on_meta, post.getDate()));
        }


        if (post.getCommentCount() > 0) {
            commentCountTextView.setText(getString(R.string.comment_count, post.getCommentCount()));
        } else {
            commentCountTextView.setText(getString(R.string.no_comment));
        }

        // Behaves the same as the listener in bindPostInfo. It reads the field post rather than
        // the parameter, and fetchPost and PostLoadTask both set that field before calling here.
        commentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DetailActivity.this.post != null) {

                    Intent intent = new Intent(getApplicationContext(), CommentActivity.class);

                    if (DetailActivity.this.post.getCommentStatus().equals("open")) {
                        intent.putExtra("allow_comments", true);
                    }

                    intent.putExtra("comment_post", postId);
                    startActivity(intent);

                }
            }
        });

        // The header loads getUrl(). Without a featured image a color resource is loaded
        // instead.
        if (post.getFeaturedImage() != null) {
            Glide.with(getApplicationContext())
                    .load(post.getFeaturedImage().getUrl())
                    .into(postImageView);
            Log.e("ImageView", "Loading image " + post.getFeaturedImage().getUrl());
        } else {
            Glide.with(getApplicationContext())
                    .load(R.color.md_red_100)
                    .into(postImageView);
        }
    }

    /**
     * Builds the article page: a stylesheet link, a script tag and an inline style block, dark or
     * light depending on AppConfig.nightMode, are placed before the rendered content. The result
     * is then rewritten with Jsoup and loaded into the WebView.
     */
    private void loadWebContent(Post post) {
        String more_styles;
        String styles;
        String custom_styles;

        if (AppConfig.nightMode) {
            styles = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >";
            more_styles = "<script src=\"script.js\"></script>" +
                    "<style>" +
                    "*{background-color:#33343B;color:#fff!important;}" +
                    "div, p, span, * { color: #FFFFFF; }" +
                    "h1, h2, h3, h4, h5, h6 { color: #FFFFFF;  }" +
                    ".adsbygoogle { display: none !important; }" +
                    "a { color: #2196F3;  }" +
                    "p { text-align: justify;  }" +
                    "img, center, iframe { width: 100%; height: auto; }" +
                    "" +
                    "</style>";

            custom_styles = "";
        } else {
            styles = "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >";
            more_styles = "<script src=\"script.js\"></script>" +
                    "<style>" +
                    "body {margin: 0;}" +
                    "div, p, span, * { color: #212121; font-size: 14px; }" +
                    "h1, h2, h3, h4, h5, h6 { color: #212121;  }" +
                    ".adsbygoogle { display: none !important; }" +
                    "a { color: #2196F3;  }" +
                    "p { text-align: justify;  }" +
                    "img, center, iframe { width: 100%; height: auto; }" +
                    ".logo-post { width: 110px !important; height: 14px; float: left; }" +
                    ".rmol-end{ width: 12px !important; height: 12px; display: inline-block; margin-bottom: 0px; }" +
                    "" +
                    "</style>";

            custom_styles = "";
        }

        String html = styles + more_styles + custom_styles
                + post.getContent().getRendered();

        Log.d("DETAIL_BERITA", post.getContent().getRendered());

        Document document = Jsoup.parse(html);
        ArrayList<Element> images = document.select("img");

        // Each image gets an onclick that passes its document index i to imageClicked, and its src
        // is appended to imageUrls in the same order.
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).attr("src"));
            images.get(i).attr("onclick", "imageClicked(" + i + ")");
        }

        // Only links whose href starts with AppConfig.siteUrl are rewritten: the href becomes "#"
        // so the WebView stays on the page, and the original address goes to siteUrlClicked
        // instead.
        ArrayList<Element> siteLinks = document.select("a[href^=\"" + AppConfig.siteUrl + "\"]");
        for (Element element : siteLinks) {
            // Escape the link so it stays a single JavaScript string literal
            String href = element.attr("href").replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped. In the other order the backslash
            // added before each quote would be doubled too, so a link containing it's would become
            // it\\'s instead of it\'s.
            element.attr("onclick", "siteUrlClicked('" + href + "')");
            element.attr("href", "#");
        }

        ArrayList<Element> srcsetImages = document.select("img[srcset]");


        // Without srcset the WebView uses the src attribute, which is the same URL recorded in
        // imageUrls.
        for (Element element : srcsetImages) {
            element.removeAttr("srcset");
            Log.e("Tag", "Tag; " + element.toString());
        }

        // Remove the first image if it is the featured image
        if (post.getFeaturedImage() != null) {
            // Only the first img is checked, against getSourceUrl() by exact string equality,
            // while the header uses getUrl().
            Element img = document.selectFirst("img");
            if (img != null) {
                // Removal happens after the indexing loop, so the removed image's URL stays in
                // imageUrls and the remaining images keep their indices.
                if (img.attr("src").equals(post.getFeaturedImage().getSourceUrl())) {
                    // Remove image
                    img.remove();
                }
            }
        }


        // getDimension returns pixels for the current screen, and the cast drops the fraction, so
        // 14.7 becomes 14.
        float defSize = getResources().getDimension(R.dimen.default_text_size);

        postWebView.getSettings().setDefaultFontSize((int) defSize);
        // Returning true consumes the long press, so no text selection or context menu starts.
        postWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        postWebView.setWebViewClient(new ArticleWebViewClient(getApplicationContext(), imageUrls));
        // The bridge is exposed to page scripts as window.Android. It is added before the page
        // loads so those scripts can reach it.
        postWebView.addJavascriptInterface(new JsBridge(getApplicationContext(), postWebView, imageUrls), "Android");

        // JavaScript has to be on for the onclick handlers added above and for the bridge.
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setAllowFileAccess(false);
        postWebView.getSettings().setAllowContentAccess(false);
        postWebView.getSettings().setAppCacheEnabled(true);
        // The asset folder is the base URL, so the relative defaultstyles.css and script.js are
        // loaded from the app's assets.
        postWebView.loadDataWithBaseURL("file:///android_asset/", document.html(), "text/html", "UTF-8", null);
        postWebView.setVisibility(View.VISIBLE);

        // Related posts start only after the body has been handed to the WebView.
        loadRelatedPosts();
    }

    /**
     * Shares the featured image file with the title and link when a source URL exists; otherwise,
     * or if the download fails, it falls back to text.
     */
    public void shareWithImage() {

        if (post != null && post.getFeaturedImage() != null && post.getFeaturedImage().getSourceUrl() != null) {
            ImageShareTask task = new ImageShareTask(getApplicationContext());
            task.execute(post.getFeaturedImage().getSourceUrl());
        } else {
            shareText();
        }
    }

    /**
     * Swaps the fragment in the given container under a tag; commit() schedules the swap rather
     * than running it at once.
     */
    protected void replaceFragment(int container, Fragment fragment, String fragmentTag, String backStackStateName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(container, fragment, fragmentTag);

        transaction.commit();
    }

    /**
     * Wraps the base context with Calligraphy so its font handling applies to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The stored theme index (0 when unset) selects an entry of AppConfig.themes. setTheme
        // runs before super.onCreate and setContentView so the theme applies when the views
        // inflate.
        int theme = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE).getInt("arg_theme_color", 0);
        setTheme(AppConfig.themes[theme]);

        AppConfig.init(getApplicationContext());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);
        // Fills the annotated view fields through DetailActivity_ViewBinding. appBarLayout, the
        // buttons and commentCountTextView are used further down, so this call has to follow
        // setContentView.
        ButterKnife.bind(this);
        // Passing this as the listener makes onInit receive the engine's init status.
        textToSpeech = new TextToSpeech(this, this);

        // Toolbar
        Toolbar mToolbar = findViewById(R.id.toolbarPost);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass back handling directly.
                DetailActivity.super.onBackPressed();
            }
        });

        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));

        // Extract Intent Data

        if (getIntent() != null) {
            title = getIntent().getStringExtra("ARG_TITLE");
            author = getIntent().getStringExtra("ARG_AUTHOR");
            author = "Laporan: " + author;

            imageUrl = getIntent().getStringExtra("ARG_IMAGE");
            category = getIntent().getStringExtra("ARG_CATEGORY");
            dateString = getIntent().getStringExtra("ARG_DATESTRING");
            // postId defaults to 0 and offline to false when the extras are missing.
            postId = getIntent().getIntExtra("ARG_POSTID", 0);
            offline = getIntent().getBooleanExtra("ARG_OFFLINE", false);
            slug = getIntent().getStringExtra("ARG_SLUG");
            commentCount = getIntent().getIntExtra("ARG_COMMENT_COUNT", 0);
        }


        // Without an intent image the app bar starts collapsed.
        if (imageUrl == null) {
            appBarLayout.setExpanded(false);
        }

        postTitleView = findViewById(R.id.postTitleView);
        authorTextView = findViewById(R.id.authorView);
        dateTextView = findViewById(R.id.autorDateView);
        postWebView = findViewById(R.id.postWebView);
        categoryTextView = findViewById(R.id.categoryTextView);
        postImageView = findViewById(R.id.postFeatImageView);
        loadingView = findViewById(R.id.loadingView);

        postWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Long presses are also made non-clickable and silent; loadWebContent sets the same
        // consuming listener again.
        postWebView.setLongClickable(false);
        postWebView.setHapticFeedbackEnabled(false);


        // The intent values show first, and whichever load follows replaces them through bindPost.
        bindPostInfo();

        // Offline posts are read from the local database by id; otherwise they are fetched by id
        // and slug.
        if (offline) {
            new PostLoadTask().execute(postId);

        } else {
            fetchPost();
        }

        // Initializes the mobile ads SDK with the app id from resources before loadAds can run
        // once the 2000 ms delay has passed.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob));
        loadFacebookNativeAd();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithImage();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComments();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Drops the pending related-posts runnable so loadAds never touches the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (fbNativeAd != null)
            fbNativeAd.destroy();
        if (fbNativeAd2 != null)
            fbNativeAd2.destroy();
        if (adView != null)
            adView.destroy();
        if (adView2 != null)
            adView2.destroy();
        super.onDestroy();
    }


    /**
     * Called once the engine has initialized. On success it selects the device's default locale
     * and shows a toast when that language has missing data or is not supported.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int languageStatus = textToSpeech.setLanguage(Locale.getDefault());

            if (languageStatus == TextToSpeech.LANG_MISSING_DATA || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported: " + Locale.getDefault(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the comment screen for postId. It does nothing until a post has loaded, and posting is
     * allowed only when the status is exactly "open".
     */
    public void openComments() {
        if (post == null) {
            return;
        }

        Intent intent = new Intent(getApplicationContext(), CommentActivity.class);

        if (post.getCommentStatus().equals("open")) {
            intent.putExtra("allow_comments", true);
        }

        intent.putExtra("comment_post", postId);
        startActivity(intent);
    }

    /**
     * Reads the saved post whose id is given to execute, on a background thread. onPostExecute
     * runs on the UI thread and renders the post the same way as fetchPost's callback.
     */
    public class PostLoadTask extends AsyncTask<Integer, Integer, Post> {


        @Override
        protected Post doInBackground(Integer... integers) {
            PostsDatabase postsDatabase = PostsDatabase.getPostsDatabase(getApplicationContext());
            Log.e("PostsDao", "Fetching posts");
            return postsDatabase.getPostDao().getPost(integers[0]);

        }

        @Override
        protected void onPostExecute(Post p) {
            super.onPostExecute(p);
            // A missing row leaves the intent header and the loading view in place.
            if (p != null) {
                loadingView.setVisibility(View.GONE);
                post = p;
                bindPost(p);
                loadWebContent(p);
            }
        }
    }

    /**
     * Downloads the image in the background and shares it through a content URI, using the
     * application context passed in by shareWithImage.
     */
    public class ImageShareTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public ImageShareTask(Context context) {
            this.context = context;
        }

        /**
         * Sends the image stream through a chooser, with the title as subject and the link as
         * text.
         */
        private void startShareIntent(Uri sharedImageUri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle().getRendered());
            shareIntent.putExtra(Intent.EXTRA_TEXT, post.getLink());
            shareIntent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
            startActivity(Intent.createChooser(shareIntent, "Bagikan Berita"));

        }


        @Override
        protected File doInBackground(String... strings) {
            String imageUrl = strings[0];
            try {
                RequestBuilder<File> downloadJob = Glide.with(context).asFile();
                downloadJob.load(imageUrl);
                // submit(...).get() blocks until Glide finishes, which is allowed here because
                // doInBackground runs off the UI thread; SIZE_ORIGINAL keeps the file unscaled.
                return downloadJob.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
                Log.w("SHARE", "Sharing  failed", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A failed download shares the title and the link as text.
            if (result == null) {
                shareText();
                return;
            }
            // The authority is the package name plus ".provider" and has to match a FileProvider
            // declared in the manifest, or getUriForFile throws.
            Uri contentImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result);
            startShareIntent(contentImageUri);
        }
    }
}
