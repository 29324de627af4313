/*
 * Shows one post in full and lets the reader share it, save it, listen to it and open its
 * comments. onCreate reads the post id from the arguments. onCreateView binds views and sets up
 * the toolbar and the floating action menu, then calls loadPost either right away, when the global
 * MainApplication.isPostOpened flag is still false, or later from setMenuVisibility. When the post
 * arrives it is stored in the post field, and bindPost fills the header. setupWebView then
 * rewrites the HTML body, loads it, and adds the related-posts child fragment. The action handlers
 * check post for null, because it stays null until loading succeeds.
 */
package id.syvotro.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import id.rmolkalteng.app.R;
import id.syvotro.app.AppConfig;
import id.syvotro.app.CommentActivity;
import id.syvotro.app.MainApplication;
import id.syvotro.app.database.PostsDatabase;
import id.syvotro.app.models.posts.Post;
import id.syvotro.app.network.PostLoader;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import id.syvotro.app.web.ArticleWebViewClient;
import id.syvotro.app.web.JsBridge;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PostFragment extends Fragment implements
        TextToSpeech.OnInitListener {

    /**
     * Loaded once in onCreateView and replayed by toggleFabMenu each time the action menu opens or
     * closes.
     */
    private Animation fabOpenAnim;
    private Animation fabCloseAnim;
    private Animation rotateForwardAnim;
    private Animation rotateBackwardAnim;
    /**
     * True while fab1 to fab3 are shown and clickable; only toggleFabMenu flips it.
     */
    private boolean fabMenuExpanded = false;

    private static final String ARG_POSTID = "ARG_POSTID";

    /**
     * Read from the arguments in onCreate and stays 0 without them; used by the loader, the
     * related-posts exclusion and the comment screen.
     */
    private int postId;
    /**
     * Package-private so that PostFragment_ViewBinding can assign it; it is null until
     * ButterKnife.bind runs.
     */
    TextView commentCountTextView;

    /**
     * Stays null until onPostLoaded gets a non-null post, and every action handler tests it before
     * use.
     */
    private Post post;
    private WebView webView;
    private TextToSpeech textToSpeech;
    /**
     * Filled in setupWebView in document order, so position i here matches the imageClicked(i)
     * handler on the i-th image; the web client and the bridge receive this same list.
     */
    private List<String> imageUrls = new ArrayList<>();

    FrameLayout relatedPostsFrame;
    LinearLayout relatedPostsLayout;
    FloatingActionButton fab,fab1,fab2,fab3;
    CardView cardView;

    private LinearLayout loadingView;
    private ImageView featuredImageView;
    private TextView titleView, metaView;
    private AdView adView;
    private AdView adView2;
    ImageView aboveWebview;
    ImageView belowWebview;

    /**
     * Makes sure loadPost runs at most once per fragment instance, whether it starts from
     * onCreateView or from setMenuVisibility.
     */
    private boolean loadedDirectly;


    /**
     * Turns the category ids into a comma-separated string by stripping the brackets from
     * Arrays.toString; for example [3, 17] becomes "[3, 17]" and then "3, 17", while an empty list
     * gives "[]" and then "".
     */
    private String getCategories() {
        String intArrayString = Arrays.toString(post.getCategories().toArray(new Integer[post.getCategories().size()]));
        intArrayString = intArrayString.substring(1, intArrayString.length() - 1);
        Log.e("Categories",""+intArrayString);
        return intArrayString;
    }

    /**
     * Swaps a RelatedPostsFragment into relatedPostsFrame, asking for 10 posts in this post's
     * categories and passing this post's id as text; the wrapper layout is shown 2000 ms later.
     */
    private void loadRelatedPosts() {
        replaceFragment(R.id.relatedPostsFrame,
                RelatedPostsFragment.newInstance(10, getCategories(), ""+postId),
                "relatedPost",null);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                relatedPostsLayout.setVisibility(View.VISIBLE);
            }
        },2000);
    }

    /**
     * Works as a toggle: a second tap while speech is playing stops it. Otherwise the post HTML is
     * reduced to plain text by Jsoup and spoken with QUEUE_FLUSH, which drops anything already
     * queued; before the post loads and when idle, a tap does nothing.
     */
    private void toggleSpeech() {
        if (textToSpeech.isSpeaking()) {
            // stop reading
            textToSpeech.stop();
        }
        else if (post != null) {
            Document contentDoc = Jsoup.parse(post.getContent().getRendered());
            String text = contentDoc.text();
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            Toast.makeText(requireActivity(), "Initializing the reader...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the database insert in SavePostTask off the main thread; before the post loads it only
     * shows a toast.
     */
    private void savePost() {
        if (post != null) {
            new SavePostTask().execute(post);
        }
        else {
            Toast.makeText(requireActivity(), "Post not loaded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fetch happens inside PostLoader and reports through the callback. Success stores the
     * post first, so the action handlers can use it, then hides the spinner, fills the header and
     * builds the web view. A null post is ignored with no message, and errors only raise a toast.
     */
    private void loadPost() {
        WordpressApi api = RetrofitClient.getRetrofit().create(WordpressApi.class);
        PostLoader postLoader = new PostLoader(api, requireActivity());
        postLoader.setPostId(postId);

        postLoader.setCallback(new PostLoader.PostLoadCallback() {
            @Override
            public void onPostLoaded(Post post) {
                if (post != null) {
                    PostFragment.this.post = post;

                    loadingView.setVisibility(View.GONE);
                    bindPost(post);
                    setupWebView(post);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(requireActivity(), "Error: " + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

        postLoader.load();
    }


    /**
     * Header text comes from the post. The title HTML is turned into plain text, the singular
     * string is used only when the count is exactly 1 (so 0 takes the plural), and the date is
     * reformatted.
     */
    private void bindPost(Post post) {
        titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
        // Kept in a field and passed as the format argument to the count strings.
        commentCount = post.getCommentCount();
        if(post.getCommentCount()== 1 ){
        commentCountTextView.setText(getString(R.string.comment_count, commentCount));

        } else {
            commentCountTextView.setText(getString(R.string.comments_count, commentCount));

        }
        // The featured image is optional; without one the image view keeps its layout default.
        if (post.getFeaturedImage() != null) {
            Glide.with(requireActivity())
                    .load(post.getFeaturedImage().getUrl())
                    .into(featuredImageView);
        }

        String dateTime = post.getDate();
        // This pattern has no zone field, so the text is read in the device's default time zone;
        // the display pattern uses a 12-hour clock with an AM/PM marker and English month names.
        DateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.ENGLISH);
        try {
            Date date = parseFormat.parse(dateTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa",
                    Locale.ENGLISH);
            String niceDate = displayFormat.format(date);
            metaView.setText(getString(R.string.posted_on_meta, niceDate));
        } catch (ParseException e) {
            e.printStackTrace();

            metaView.setText(getString(R.string.posted_on_meta, post.getDate()));
        }
    }

    /**
     * Loads two banner ads, each with its own request, and makes both visible.
     */
    private void setupAds(View v) {
        adView = v.findViewById(R.id.adView);
        adView2 = v.findViewById(R.id.adView2);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView2.loadAd(adRequest2);
            adView2.setVisibility(View.VISIBLE);
    }

    private void setupWebView(Post post) {
        // Both variants put the stylesheet and script ahead of the content. Night mode also adds
        // an inline rule that gives every element a dark background and forces white text with
        // !important.
        String html = AppConfig.nightMode ? "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >" +
                "<script src=\"script.js\"></script>" +
                "<style>" +
                "*{" +
                "background-color:#33343B;" +
                "color:#fff!important;" +
                "}" +
                "</style>" : "<link rel=\"stylesheet\" href=\"defaultstyles.css\" >" +
                "<script src=\"script.js\"></script>";
        html += post.getContent().getRendered();


        // Jsoup wraps the fragment in a full html/head/body document, so document.html() below
        // outputs a complete page.
        Document document = Jsoup.parse(html);
        ArrayList<Element> images = document.select("img");
        for (int i = 0; i < images.size(); i++) {
            imageUrls.add(images.get(i).attr("src"));
            images.get(i).attr("onclick", "imageClicked(" + i + ")");
        }

        // get all links to posts in current site
        ArrayList<Element> links = document.select("a[href^=\"" + AppConfig.siteUrl + "\"]");
        // Each link that starts with the site URL calls siteUrlClicked with its escaped href. Its
        // href becomes "#", so the WebView does not follow the link itself.
        for (Element link : links) {
            // The href is placed inside a single-quoted JavaScript string, which itself sits
            // inside an HTML attribute, so it must be escaped for both.
            link.attr("onclick", "siteUrlClicked('" + escapeJsString(link.attr("href")) + "')");
            link.attr("href", "#");
        }

        // Removes the first image when its src equals the featured image URL, because the header
        // already shows it. This runs after the onclick indices and imageUrls were built, so the
        // other images keep indices that match the list.
        if (post.getFeaturedImage()  != null) {
            Element firstImage = document.selectFirst("img");
            if (firstImage != null) {
                if (firstImage.attr("src").equals(post.getFeaturedImage()
                        .getSourceUrl())) {
                    firstImage.remove();
                }
            }
        }

        webView.setWebViewClient(new ArticleWebViewClient(requireActivity(), imageUrls));
        // The bridge is exposed to page scripts as the global object Android and shares imageUrls
        // with the web client.
        webView.addJavascriptInterface(new JsBridge(requireActivity(), webView, imageUrls),"Android");
        // JavaScript must be on for the injected onclick handlers and script.js to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.getSettings().setAppCacheEnabled(true);


        webView.loadDataWithBaseURL("file:///android_asset/", document.html(), "text/html", "UTF-8", null);




        webView.setVisibility(View.VISIBLE);
        // Related posts are requested only after the content is in place, because getCategories
        // needs the loaded post.
        loadRelatedPosts();
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The id goes into the arguments Bundle, so it survives when the system recreates the
     * fragment; onCreate reads it back.
     */
    public static PostFragment newInstance(int postId) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSTID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them from
     * saved state.
     */
    public PostFragment() {
        // Required empty public constructor
    }

    private int commentCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_post, container, false);

        // Must run before anything touches fab, cardView, commentCountTextView or the
        // related-posts views, which only the binding assigns.
        ButterKnife.bind(this,v);

        // Makes this toolbar the activity's action bar with an empty title and a chevron up icon;
        // tapping it behaves like the back button.
        Toolbar toolbar = v.findViewById(R.id.toolbarPost);
        ((AppCompatActivity)requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setHomeAsUpIndicator(
                        getResources().getDrawable(R.drawable.ic_chevron_left));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });

        titleView = v.findViewById(R.id.postTitleView);
        metaView = v.findViewById(R.id.autorDateView);

        webView = v.findViewById(R.id.postWebView);
        featuredImageView = v.findViewById(R.id.postFeatImageView);
        loadingView = v.findViewById(R.id.loadingView);
        fabOpenAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate_backward);


        // A process-wide flag: a fragment created while it is false loads at once and sets it,
        // while later fragments wait for setMenuVisibility to load.
        if (!MainApplication.isPostOpened){
            Toast.makeText(requireActivity(), "Loading Directly", Toast.LENGTH_SHORT).show();
            loadPost();
            MainApplication.isPostOpened = true;
            loadedDirectly = true;
        }
        // Created on every view creation; onInit on this fragment receives the result
        // asynchronously, and onDestroy shuts the engine down.
        textToSpeech = new TextToSpeech(requireActivity(), this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
            }
        });

        // Without a featured image it shares title and link as text at once. With one, ShareTask
        // first downloads the image. Before the post loads it shows a toast. The menu collapses in
        // every case.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post != null && post.getFeaturedImage() == null) {
                    new ShareTask(requireActivity()).shareFile(null);
                } else if (post != null){
                    new ShareTask(requireActivity()).execute(post.getFeaturedImage().getSourceUrl());
                }else {
                    Toast.makeText(requireActivity(), "Post not loaded", Toast.LENGTH_SHORT).show();
                }
                toggleFabMenu();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePost();
                toggleFabMenu();
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSpeech();
                toggleFabMenu();
            }
        });


        // Opens CommentActivity for this post id. allow_comments is added only when the comment
        // status is exactly "open". Taps before the post loads do nothing.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(post != null){
                     Intent intent = new Intent(requireActivity(), CommentActivity.class);
                     if(post.getCommentStatus().equals("open")){
                         intent.putExtra("allow_comments",true);
                     }
                     intent.putExtra("comment_post",postId);
                     startActivity(intent);
                 }
            }
        });
        // Runs last, after the rest of the view is wired.
        setupAds(v);
        return v;
    }



    /**
     * Uses the child fragment manager, so the inner fragment lives and dies with this one.
     * backStackStateName is not used, so nothing goes on the back stack, and commit() applies the
     * change asynchronously.
     */
    protected void replaceFragment (int containerViewId, Fragment fragment,
                                    String fragmentTag, String backStackStateName) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, fragmentTag);
        fragmentTransaction.commit();
    }

    /**
     * Takes effect because onCreate calls setHasOptionsMenu(true); it makes the speak, save and
     * share items visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.action_menu, menu);


        menu.findItem(R.id.action_speak).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_share).setVisible(true);


        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Save and share only show a toast and consume the event; speak and every other item go to the
     * superclass, which returns its own result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_save){
            Toast.makeText(requireActivity(), "Calls Icon Click", Toast.LENGTH_SHORT).show();

        }else  if(item.getItemId() == R.id.action_share){
            Toast.makeText(requireActivity(), "Clear call log", Toast.LENGTH_SHORT).show();
        }
        else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * setHasOptionsMenu must be set here, before the menu is built, or onCreateOptionsMenu is
     * never called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            postId = getArguments().getInt(ARG_POSTID);
        }
    }

    /**
     * Stops any speech in progress and releases the engine; the null check covers a fragment
     * destroyed before onCreateView ran.
     */
    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Forwards the pause to the WebView so it stops its extra processing while the fragment is not
     * in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Undoes the pause from onPause when the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Loads the post the first time the menu is made visible while the fragment is resumed, which
     * covers fragments whose onCreateView skipped loading; loadedDirectly stops repeat loads.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (isResumed() && menuVisible) {
            if (!loadedDirectly) {
                loadPost();
                loadedDirectly = true;
            }
        }
    }

    /**
     * Called by the TextToSpeech engine once it has started. On success it tries the device
     * default locale and warns by toast if that locale has no voice data or is not supported; on
     * failure it only logs.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int langAvailable = textToSpeech.setLanguage(Locale.getDefault());
            if (langAvailable == TextToSpeech.LANG_MISSING_DATA ||
                    langAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(requireActivity(), "This Language is not supported: " + Locale.getDefault(),
                        Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // text to speech initialization failed
            Log.e("TTS", "Initilization Failed!");
        }
    }

        /**
         * Plays the close or open animations on all four buttons and flips the state. The hidden
         * buttons are made unclickable, so they do not take taps while collapsed.
         */
        public void toggleFabMenu() {
        if (fabMenuExpanded) {
            fab.startAnimation(rotateBackwardAnim);
            fab1.startAnimation(fabCloseAnim);
            fab2.startAnimation(fabCloseAnim);
            fab3.startAnimation(fabCloseAnim);
            fab1.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);
            fabMenuExpanded = false;
        }
        else {
            fab.startAnimation(rotateForwardAnim);
            fab1.startAnimation(fabOpenAnim);
            fab2.startAnimation(fabOpenAnim);
            fab3.startAnimation(fabOpenAnim);
            fab1.setClickable(true);
            fab2.setClickable(true);
            fab3.setClickable(true);
            fabMenuExpanded = true;
        }
    }

    /**
     * Inner class; its context is read when the task is constructed, so it must be created while
     * the fragment is attached. Only the first post passed in is inserted.
     */
    public class SavePostTask extends AsyncTask<Post, Integer, Void> {
        // taken while the fragment is attached, since the save may finish after it has left
        private final Context context = requireActivity().getApplicationContext();

        @Override
        protected Void doInBackground(Post... posts) {
            if (posts.length>0) {
                // database access runs off the main thread
                PostsDatabase
                        .getPostsDatabase(context)
                        .getPostDao()
                        .insert(new Post[]{posts[0]});
                Log.e("PostsDao", "Added " + posts.length + " posts");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after the insert finishes; it uses the application context
            // kept in the field.
            Toast.makeText(context, "Saved successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the featured image to a local file through Glide on a background thread, then
     * shares it as a content URI; any failure falls back to text-only sharing.
     */
    class ShareTask extends AsyncTask<String, Void, File> {

        private final Context context;

        public ShareTask(Context context) {
            this.context = context;
        }

        // share file using intent; without a file, title and link as text
        private void shareFile(Uri uri) {
            // Reads the post field of the enclosing fragment, so it must only run after the post
            // has loaded. The subject is the raw title HTML. EXTRA_STREAM stays null when there is
            // no file.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(uri != null ? "image/jpeg" : "text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle().getRendered());
            shareIntent.putExtra(Intent.EXTRA_TEXT, post.getTitle().getRendered() + "\n" + post.getLink() );
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share post"));
        }

        @Override
        protected File doInBackground(String... strings) {
            // get the first string from the input string array
            String imageUrl = strings[0];
            try {
                // Glide fetches the image as a file; submit(...).get() blocks this background
                // thread until the download finishes or fails.
                RequestBuilder<File> request = Glide.with(context).asFile();
                request.load(imageUrl);
                // download at the original size
                return request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                // Any download error is logged and yields null, which onPostExecute turns into a
                // text share.
                Log.w("SHARE", "Sharing  failed", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file == null) {
                shareFile(null);
                return;
            }


            Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();
            String packageName = context.getPackageName();
            // The authority is the package name plus ".provider"; FileProvider requires it to
            // match a provider the app declares.
            Uri fileUri = FileProvider.getUriForFile(context, packageName + ".provider", file);
            shareFile(fileUri);
        }
    }
}
