/*
 * FastAdapter item for one comment. The constructor copies the author, the rendered body, the
 * reply count and the avatar url stored under the key "96" out of the Comment, and reformats its
 * date; bindView then fills a comment row from those copies. CommentClickListener hooks each row's
 * reply button. A comment with replies opens CommentActivity for that thread; one without opens
 * AddCommentActivity if comments are allowed; otherwise the tap does nothing.
 */
package id.syvotro.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jsoup.Jsoup;

import id.rmolkalteng.app.R;
import id.syvotro.app.AddCommentActivity;
import id.syvotro.app.CommentActivity;
import id.syvotro.app.models.comments.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends AbstractItem<CommentAdapter, CommentAdapter.CommentViewHolder> {

    private Context context;
    private Comment comment;
    private int replyCount;
    private String date;
    private String author;
    private String body;
    private String avatarUrl;

    public CommentAdapter(Context context, Comment comment) {
        this.context = context;
        this.comment = comment;
        author = comment.getAuthorName();
        body = comment.getContent().getRendered();
        replyCount = comment.getReplyCount();
        // Without an avatar map, avatarUrl stays null.
        if (comment.getAuthorAvatarUrls() != null) avatarUrl = comment.getAuthorAvatarUrls().get("96");
        // The REST date is turned into the day form that the binding below parses.
        try {
            // The source pattern has no zone, so the device time zone is used; when the text does
            // not match, the raw string is kept and bindView shows it unchanged.
            date = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(comment.getDate()));
        } catch (ParseException e) {
            date = comment.getDate();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comment_item;
    }

    @Override
    public CommentViewHolder getViewHolder(View view) {
        return new CommentViewHolder(view);
    }

    @Override
    public void unbindView(CommentViewHolder holder) {
        super.unbindView(holder);
    }

    @Override
    public void bindView(CommentViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        // The stored day string is parsed back to a Date and shown with Date.toString, which adds
        // a midnight time and the device zone; a parse failure shows the stored string itself.
        if(date != null){
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy",
                    Locale.ENGLISH);

            try {
                Date parsedDate = dateFormat.parse(date);
                holder.timestampView.setText(parsedDate.toString());
                Log.d("BERITA_KOMEN","ASDSDSAD");
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("BERITA_KOMEN",e.getMessage());
                holder.timestampView.setText(date);
            }
        }


        holder.authorView.setText(author);
        // Jsoup strips the HTML markup from the rendered body and keeps its text.
        holder.bodyView.setText(Jsoup.parse(body).text());
        // With 3 replies the button reads "3" followed by replies_text; with none it shows
        // reply_to_comment.
        if (replyCount > 0) holder.replyButton.setText(replyCount + context.getString(R.string.replies_text));
        else holder.replyButton.setText(R.string.reply_to_comment);

        Glide.with(context).load(avatarUrl).into(holder.avatarView);
    }

    @Override
    public int getType() {
        return R.id.commentItem;
    }

    protected static class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView authorView;
        TextView bodyView;
        CircleImageView avatarView;
        TextView replyButton;

        TextView timestampView;

        public CommentViewHolder(View view) {
            super(view);
            authorView= view.findViewById(R.id.author_title);
            bodyView = view.findViewById(R.id.commentsBodyTextView);
            avatarView = view.findViewById(R.id.avatar_image);
            replyButton = view.findViewById(R.id.replyBtn);
            timestampView = view.findViewById(R.id.comment_timestamp);
        }
    }

    /**
     * allowComments decides whether a comment with no replies can be answered.
     */
    public static class CommentClickListener extends ClickEventHook<CommentAdapter>{
        boolean allowComments;

        public CommentClickListener(boolean allow){
            allowComments = allow;
        }

        @Override
        public View onBind(RecyclerView.ViewHolder viewHolder) {
            // Only the reply button of a comment row gets this hook.
            if (viewHolder instanceof CommentViewHolder) return ((CommentViewHolder) viewHolder).replyButton;
            else return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<CommentAdapter> fastAdapter, CommentAdapter model) {
            // The comment's id becomes the parent for the thread or the new reply, and its post id
            // goes with both.
            if (model.replyCount > 0){
                Intent i = new Intent(model.context, CommentActivity.class);
                i.putExtra("comment_post", model.comment.getPost());
                i.putExtra("comment_parent", model.comment.getId());
                i.putExtra("allow_comments", allowComments);
                // NEW_TASK is required because model.context may not be an Activity, and starting
                // an activity from a non-Activity context needs this flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                model.context.startActivity(i);
            }else if (allowComments){
                Intent i = new Intent(model.context, AddCommentActivity.class);
                i.putExtra("arg_parent", model.comment.getId());
                i.putExtra("comment_post", model.comment.getPost());
                i.putExtra("arg_author", model.author);
                i.putExtra("arg_author_img", model.avatarUrl);
                i.putExtra("arg_comment", model.body);
                i.putExtra("arg_time", model.comment.getDate());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                model.context.startActivity(i);
            }
        }
    }
}
