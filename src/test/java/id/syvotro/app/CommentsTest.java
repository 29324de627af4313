/*
 * Exercises CommentActivity, its reply buttons and the AddCommentActivity form against the local
 * site's comments. open builds CommentActivity from post, parent and allow-comments extras, waits
 * for the site, then lays the list out 4000 pixels tall so all rows are bound and row can find
 * each by its author. Some tests call WordpressApi directly, through the same RetrofitClient the
 * app uses, to check or add data on the site. Posting leaves real comments behind, so posted texts
 * end with System.nanoTime() and a search by that text finds exactly one.
 */
package id.syvotro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.comments.Comment;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;
import retrofit2.Response;

/** Against the local site: post 101 has comments 2 (Budi, with reply 3) and 4 (Sari, no replies). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * wait is in milliseconds and goes to AppLauncher.run.
     */
    private static CommentActivity open(int post, int parent, boolean allow, long wait) throws Exception {
        AppLauncher.asAndroidHost();
        Intent intent = new Intent().putExtra("comment_post", post).putExtra("allow_comments", allow);
        // A parent of 0 leaves the extra out, which opens the post's top-level comments.
        if (parent != 0) intent.putExtra("comment_parent", parent);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        AppLauncher.run(wait);
        RecyclerView rv = activity.findViewById(R.id.commentsRecyclerView);
        rv.measure(0, 0);
        // 4000 pixels is tall enough for every row of these threads to be bound at once.
        rv.layout(0, 0, 1000, 4000);
        return activity;
    }

    /** The row whose author is the given name. */
    private static View row(CommentActivity activity, String author) {
        RecyclerView rv = activity.findViewById(R.id.commentsRecyclerView);
        // Looks only at bound rows, so the list must be laid out first; a missing author fails
        // with the name in the message.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (author.equals(text(rv.getChildAt(i), R.id.author_title))) return rv.getChildAt(i);
        }
        throw new AssertionError("no comment by " + author);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent tapReply(CommentActivity activity, String author) {
        row(activity, author).findViewById(R.id.replyBtn).performClick();
        // Returns null when the tap started nothing, as when comments are not allowed and there is
        // no thread to open.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AddCommentActivity form(Intent intent, String name, String email, String comment) {
        // Fields are filled and submit is pressed at once; callers that expect a send wait for the
        // looper themselves.
        AddCommentActivity form = Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) form.findViewById(R.id.commentEditText)).setText(comment);
        form.findViewById(R.id.submitCommentButton).performClick();
        return form;
    }

    private static WordpressApi api() {
        return RetrofitClient.getRetrofit().create(WordpressApi.class);
    }

    @Test
    public void listsThePostsCommentsAndAThreadsReplies() throws Exception {
        CommentActivity activity = open(101, 0, true, 2000);
        View budi = row(activity, "Budi");
        assertEquals("Finally! The old bridge is always jammed in the morning.", text(budi, R.id.commentsBodyTextView));
        // Any time zone name is accepted, since the text follows the host's default zone.
        assertTrue(text(budi, R.id.comment_timestamp), text(budi, R.id.comment_timestamp).matches("Sun May 12 00:00:00 \\S+ 2024"));
        // Budi has a reply, so his button shows a reply count; Sari has none and her button shows
        // only "Balas".
        assertTrue(text(budi, R.id.replyBtn), text(budi, R.id.replyBtn).matches("[1-9][0-9]* Balasan"));
        assertEquals("Balas", text(row(activity, "Sari"), R.id.replyBtn));

        // Parent 2 opens Budi's thread, which lists the reply to him.
        CommentActivity thread = open(101, 2, true, 2000);
        assertEquals("Thanks Budi, we will follow the works closely.", text(row(thread, "Rina Putri"), R.id.commentsBodyTextView));
    }

    @Test
    public void replyButtonOpensTheThreadOrTheReplyForm() throws Exception {
        CommentActivity activity = open(101, 0, true, 2000);
        // A comment with replies opens its thread and passes the post, the parent and the allow
        // flag along.
        Intent thread = tapReply(activity, "Budi");
        assertEquals(CommentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(101, thread.getIntExtra("comment_post", 0));
        assertEquals(2, thread.getIntExtra("comment_parent", 0));
        assertTrue(thread.getBooleanExtra("allow_comments", false));

        // A comment without replies goes straight to the form, with the parent, the post and the
        // author answered.
        Intent reply = tapReply(activity, "Sari");
        assertEquals(AddCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(4, reply.getIntExtra("arg_parent", 0));
        assertEquals(101, reply.getIntExtra("comment_post", 0));
        assertEquals("Sari", reply.getStringExtra("arg_author"));

        activity.findViewById(R.id.addCommentButton).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(101, add.getIntExtra("comment_post", 0));
        // The default -1 tells a missing extra from 0, so the add button must put parent 0 itself.
        assertEquals(0, add.getIntExtra("arg_parent", -1));
    }

    @Test
    public void postedReplyIsOnTheSite() throws Exception {
        AppLauncher.asAndroidHost();
        // nanoTime makes the text unique across runs, so the search below matches only this
        // comment.
        String text = "Reply from the app " + System.nanoTime();
        Intent intent = new Intent().putExtra("comment_post", 102).putExtra("arg_parent", 5);
        AddCommentActivity form = form(intent, "Tester", "tester@example.com", text);
        // 3 seconds for the form to post and finish.
        AppLauncher.run(3000);
        assertEquals("Comment sent", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // Post 102, parent 5, page 1, searched by the posted text.
        List<Comment> found = api().getComments(102, 5, 1, text, null).execute().body();
        assertEquals(1, found.size());
        assertEquals("Tester", found.get(0).getAuthorName());
        assertTrue(found.get(0).getContent().getRendered().contains(text));
    }

    @Test
    public void withoutAllowCommentsNoFormIsOffered() throws Exception {
        CommentActivity activity = open(101, 0, false, 2000);
        // With comments not allowed, the add button is gone and a reply-less comment opens
        // nothing.
        assertEquals(View.GONE, activity.findViewById(R.id.addCommentButton).getVisibility());
        assertNull(tapReply(activity, "Sari"));
        Intent thread = tapReply(activity, "Budi");
        assertEquals(2, thread.getIntExtra("comment_parent", 0));
        // A thread can still be opened, and the false flag is passed on to it.
        assertFalse(thread.getBooleanExtra("allow_comments", true));
    }

    @Test
    public void formShowsTheAnsweredCommentAndRefusesAnEmptyField() throws Exception {
        Intent reply = tapReply(open(101, 0, true, 2000), "Sari");
        // An email of only spaces counts as empty, so nothing is sent.
        AddCommentActivity form = form(reply, "Tester", "   ", "Not sent " + System.nanoTime());
        assertEquals(View.VISIBLE, form.findViewById(R.id.replyToLayout).getVisibility());
        assertEquals("Sari", ((TextView) form.findViewById(R.id.replyAuthorName)).getText().toString());
        assertEquals("I hope the bicycle path really gets built.", ((TextView) form.findViewById(R.id.replyComment)).getText().toString());
        // The time shows as the raw string from the site, not formatted.
        assertEquals("2024-05-12T10:30:00", ((TextView) form.findViewById(R.id.replyTime)).getText().toString());
        assertEquals("Please fill in name, email and comment", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // No arg_parent, so there is no comment to answer and the header stays hidden.
        AddCommentActivity blank = form(new Intent().putExtra("comment_post", 101), "", "", "");
        assertEquals(View.GONE, blank.findViewById(R.id.replyToLayout).getVisibility());
        assertFalse(blank.isFinishing());
    }

    @Test
    public void refusedCommentSaysSoAndKeepsTheForm() throws Exception {
        AppLauncher.asAndroidHost();
        // No post has this id, so the site refuses the comment.
        Intent intent = new Intent().putExtra("comment_post", 999999);
        AddCommentActivity form = form(intent, "Tester", "tester@example.com", "No such post " + System.nanoTime());
        AppLauncher.run(2000);
        assertEquals("Failed to send comment", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void threadLongerThanOnePageIsListedWhole() throws Exception {
        AppLauncher.asAndroidHost();
        Response<List<Comment>> first = api().getComments(102, 5, 1, null, null).execute();
        // The site's x-wp-total header gives the comment count under parent 5.
        int total = Integer.parseInt(first.headers().get("x-wp-total"));
        // Tops the thread up to at least 11, which the test takes as more than one page: from 7 it
        // adds 4, and from 11 or more it adds none.
        for (; total < 11; total++) {
            api().createComment(102, 5, "Filler", "filler@example.com", "Filler " + System.nanoTime()).execute();
        }
        CommentActivity thread = open(102, 5, false, 4000);
        RecyclerView rv = thread.findViewById(R.id.commentsRecyclerView);
        // The list must hold every comment, so the activity has to fetch the pages after the first
        // one.
        assertEquals(total, rv.getAdapter().getItemCount());
    }
}
