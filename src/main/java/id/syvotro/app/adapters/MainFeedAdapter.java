/*
 * Renders a mixed feed in which each list element is either a Post or one of three native ad
 * kinds, with the row type chosen from the element's runtime class. getItemViewType maps the class
 * to a code, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the element back and fills the row. Post rows open DetailActivity when the title or image
 * is tapped. The share button shares the post either as text or, when a source image URL exists,
 * through ShareImageTask, which downloads the image with Glide in the background and hands a
 * FileProvider URI to a share chooser. The context field is assigned only in onCreateViewHolder,
 * so binding and click handling rely on a holder having been created first.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.DetailActivity;
import id.syvotro.app.models.posts.Post;

import java.io.File;
import java.util.List;

public class MainFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds Post, UnifiedNativeAd, NativeContentAd and com.facebook.ads NativeAd objects side by
     * side; an element of any other type falls to the base default view type, for which
     * onCreateViewHolder returns null.
     */
    private List<Object> items;
    /**
     * The constructor leaves this unset; it is taken from the parent in onCreateViewHolder and
     * then read by binding, Glide and the intents started from click handlers.
     */
    private Context context;

    /**
     * The list is kept by reference, so any change the caller makes to it shows up on the next
     * count or bind.
     */
    public MainFeedAdapter(List<Object> inItems) {

        items = inItems;
    }

    /**
     * Copies the content ad's text assets into the views that ContentAdViewHolder registered, then
     * shows the first image if there is one and the logo if one is present. The ad is attached
     * with setNativeAd only after the asset views are filled.
     */
    private void bindContentAd(NativeContentAd contentAd,
                               NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
        // An empty image list skips this step and leaves the image view as it was.
        if (images.size() > 0)
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = contentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space in the layout, so a row has the same
        // size whether or not a logo is sent.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view
        adView.setNativeAd(contentAd);
    }

    /**
     * Fills the asset views that UnifiedAdViewHolder registered. Headline, body and call to action
     * are set on every bind. Icon, price, store, star rating and advertiser are optional: each is
     * hidden with INVISIBLE when null and made VISIBLE again when present, because a recycled view
     * keeps the visibility left by its previous ad.
     */
    private void bindUnifiedAd(UnifiedNativeAd unifiedAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(unifiedAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedAd.getPrice());
        }

        if (unifiedAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedAd.getStore());
        }

        // getStarRating returns a Double; floatValue converts it for RatingBar.setRating.
        if (unifiedAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Associates the ad with the view once every asset view has been filled.
        adView.setNativeAd(unifiedAd);

    }

    /**
     * Starts DetailActivity with the post's id, title, date and author, and adds the image URL and
     * the first category name when those exist. FLAG_ACTIVITY_SINGLE_TOP lets a DetailActivity
     * already at the top of the stack receive the intent instead of a second copy being stacked.
     */
    private void openPostDetail(Post post){
        Intent i = new Intent(context, DetailActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("ARG_POSTID", post.getId());

        // ARG_IMAGE is left out when the post has no featured image, so the receiving activity
        // must handle its absence.
        if (post.getFeaturedImage() != null && post.getFeaturedImage().getSourceUrl() != null)
            i.putExtra("ARG_IMAGE", post.getFeaturedImage().getUrl());

        // getTitle() is not null-checked, so each post is expected to carry a title object.
        i.putExtra("ARG_TITLE", post.getTitle().getRendered());
        i.putExtra("ARG_DATESTRING", post.getDate());
        // Sent only for a post with at least one category.
        if (post.getCategoryDetails() != null && post.getCategoryDetails().size() > 0)
            i.putExtra("ARG_CATEGORY", post.getCategoryDetails().get(0).getName());
        i.putExtra("ARG_AUTHOR",post.getAuthor());

        context.startActivity(i);
    }

    /**
     * Shares the post as plain text: the rendered title and the link on two lines. For example,
     * title "A" and link "L" give the text "A\nL". A null post does nothing.
     */
    private void sharePost(Post post) {
        if (post != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, post.getTitle().getRendered() + "\n" + post.getLink());
            shareIntent.setType("text/plain");
            context.startActivity(shareIntent);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A Post yields 1, a UnifiedNativeAd 4, a NativeContentAd 5 and a com.facebook.ads NativeAd 8.
     * These codes must match the cases in onCreateViewHolder and onBindViewHolder. The order of
     * the instanceof checks decides the code if an object passes more than one of them.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);

        if (obj instanceof Post) {
            return 1;
        } else if (obj instanceof UnifiedNativeAd) {
            return 4;
        } else if (obj instanceof NativeContentAd) {
            return 5;
        }else if (obj instanceof NativeAd){
            return 8;
        }
        // Any other object gets the base class's default type, which has no case in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here because the constructor takes none; everything that needs a
        // context later reads this field.
        context = parent.getContext();
        switch (viewType){
            case 5:
                View contentAdView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_content, parent, false);
                return new ContentAdViewHolder(contentAdView);

            case 4:
                View unifiedAdView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.unified_ad_item, parent, false);
                return new UnifiedAdViewHolder(unifiedAdView);

                case 8:
                    View fbView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fb_native_ad_container, parent, false);
                    return new FacebookAdViewHolder(fbView);

            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dummy_item,
                                parent, false);

                return new FeedPostViewHolder(view);


             default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's own view type, which getItemViewType computed for this same
        // position, so each cast of the list element below matches the holder class.
        switch (holder.getItemViewType()){

            case 5:
                // The ad_content root is the NativeContentAdView itself, as ContentAdViewHolder
                // assumes, so itemView is cast directly.
                bindContentAd((NativeContentAd) items.get(position), (NativeContentAdView) holder.itemView);
                break;
            case 4:
                bindUnifiedAd((UnifiedNativeAd) items.get(position), ((UnifiedAdViewHolder) holder).getAdView());
                break;

                case 8:
                    NativeAd nativeAd = (NativeAd) items.get(position);
                    // NativeAdView.render builds a new ad view at the HEIGHT_300 template size,
                    // and that view is then added to the holder's container.
                    View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                    ((FacebookAdViewHolder) holder).container.addView(adView);

                    break;
            case 1:

                        final Post post = (Post) items.get(position);
                                FeedPostViewHolder feedPostViewHolder = (FeedPostViewHolder)holder;
                                // Jsoup.parse(...).text() turns the rendered title's HTML into
                                // plain text, dropping tags and decoding entities. For example,
                                // "Tom &amp; Jerry" shows as "Tom & Jerry".
                                feedPostViewHolder.titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
                                // With no categories the category text is left empty.
                                feedPostViewHolder.categoryView.setText("");
                                if (post.getCategoryDetails() != null)
                                     if (post.getCategoryDetails().size() > 0)
                                        feedPostViewHolder.categoryView.setText(Jsoup.parse(post.getCategoryDetails().get(0).getName()).text());

                                    // Without a featured image, clear cancels any pending Glide
                                    // load and empties the view, so a recycled row does not keep
                                    // the previous post's picture.
                                    if (post.getFeaturedImage() != null){
                                            Glide.with(context)
                                                    .load(post.getFeaturedImage().getUrl())
                                                    .into(feedPostViewHolder.imageView);

                                        Log.e("Image URL", "Image: "+post.getFeaturedImage().getUrl());
                                    } else
                                        Glide.with(context).clear(feedPostViewHolder.imageView);

                                   // The listeners capture this bind's post and are replaced on
                                   // every bind, so a recycled row always acts on the post it
                                   // currently shows.
                                   feedPostViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                             openPostDetail(post);
                                        }
                                    });

                                   feedPostViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openPostDetail(post);
                                        }
                                    });

                                   feedPostViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A non-null source URL selects the image share path
                                            // and is passed as the task's single argument;
                                            // otherwise the post is shared as text.
                                            if (post.getFeaturedImage() != null  && post.getFeaturedImage().getSourceUrl() != null){
                                                new ShareImageTask(context, post).execute(post.getFeaturedImage().getSourceUrl());
                                            }else
                                                sharePost(post);
                                        }
                                    });

                                }

    }

    /**
     * Downloads an image to a file off the main thread and, back on the main thread, shares that
     * file together with the post's title and link. doInBackground returns null on any failure,
     * and onPostExecute then returns without showing a share chooser.
     */
    public class ShareImageTask extends AsyncTask<String, Void, File> {

        /**
         * Shadows the adapter's context field, so the task uses the context it was created with.
         */
        private final Context context;
        private final Post post;

        public ShareImageTask(Context context, Post post) {
            this.context = context;
            this.post = post;
        }

        /**
         * Sends the file URI as EXTRA_STREAM with the image/jpeg type, along with subject and
         * text, through a chooser titled "Share post". FLAG_ACTIVITY_NEW_TASK lets the start
         * succeed when the context is not an Activity.
         */
        private void shareImage(Uri uri, Post post) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, post.getTitle().getRendered());
            intent.putExtra(Intent.EXTRA_TEXT, post.getTitle().getRendered()+"\n"+ post.getLink());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share post"));
        }

        @Override
        protected File doInBackground(String... strings) {
            // Only the first argument is read; the adapter passes exactly one URL.
            String url = strings[0];
            try {

                // submit(...).get() blocks until Glide has the file, which is acceptable here
                // because doInBackground runs on a background thread.
                RequestBuilder<File> request = Glide.with(context)
                        .asFile();
                request.load(url);

                // SIZE_ORIGINAL requests the original size.
                return request.submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception ex) {
                // Any exception, including a download failure or an interruption, is logged and
                // ends in a null result.
                Log.w("SHARE", "Sharing  failed", ex);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) return;
            Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();
            // The authority is the package name plus ".provider", so a FileProvider must be
            // declared under that exact authority and must cover the directory of the file Glide
            // returns; otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider",
                    result);

            shareImage(uri, post);
        }
    }

    /**
     * Registers each content ad asset view once per holder, so bindContentAd can read them back
     * through the NativeContentAdView getters on every bind.
     */
    public class ContentAdViewHolder extends RecyclerView.ViewHolder{

        ContentAdViewHolder(View view) {
            super(view);
            NativeContentAdView adView = (NativeContentAdView) view;

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        }
    }

    /**
     * Finds the UnifiedNativeAdView inside the inflated row and registers its media and asset
     * views; bindUnifiedAd reads them back through the view's getters.
     */
    public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {

        private UnifiedNativeAdView adView;

        UnifiedAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }
    }

    /**
     * The container receives the view built by NativeAdView.render during binding.
     */
    public class FacebookAdViewHolder extends RecyclerView.ViewHolder{

        LinearLayout container;

        public FacebookAdViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.native_ad_container);
        }

    }

    /**
     * Holds the views of a dummy_item row; onBindViewHolder fills their text and image and
     * attaches the click listeners for a Post.
     */
    public class FeedPostViewHolder extends RecyclerView.ViewHolder{

        TextView titleView, categoryView;
        ImageView imageView;
        AppCompatImageButton shareButton;

        public FeedPostViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
            shareButton = itemView.findViewById(R.id.btnShare);
        }
    }
}
