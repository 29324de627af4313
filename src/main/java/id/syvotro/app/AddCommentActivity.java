/*
 * Builds a comment form and posts it to the WordPress API for one post, optionally as a reply.
 * onCreate reads the post and parent ids from the intent, fills or hides the reply preview, and
 * wires the submit button to submitComment. submitComment checks the three fields, then sends them
 * with the two ids through an asynchronous Retrofit call. That call's callback reports the result
 * and closes the screen only on success.
 */
package id.syvotro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import id.rmolkalteng.app.R;
import id.syvotro.app.models.comments.Comment;
import id.syvotro.app.network.RetrofitClient;
import id.syvotro.app.network.WordpressApi;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Form for a new comment on the post comment_post. When arg_parent names a comment, that comment
 * (arg_author, arg_author_img, arg_comment, arg_time) is shown above the form and the new comment
 * answers it.
 */
public class AddCommentActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText nameEditText, emailEditText, commentEditText;
    int postId, parentId;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the views inflated by this screen use
        // its custom fonts; it has to happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);

        // A missing extra gives 0 for either id; a parent of 0 means the comment is top-level, and
        // that same 0 is sent to createComment.
        postId = getIntent().getIntExtra("comment_post", 0);
        parentId = getIntent().getIntExtra("arg_parent", 0);

        toolbar = findViewById(R.id.addCommentToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.comment));
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());

        View replyToLayout = findViewById(R.id.replyToLayout);
        if (parentId != 0) {
            ((TextView) findViewById(R.id.replyAuthorName)).setText(getIntent().getStringExtra("arg_author"));
            ((TextView) findViewById(R.id.replyTime)).setText(getIntent().getStringExtra("arg_time"));
            // Jsoup strips the HTML markup of the quoted comment down to its text, so "<p>Nice
            // <b>post</b></p>" shows as "Nice post"; a null extra is passed through as null rather
            // than parsed.
            String comment = getIntent().getStringExtra("arg_comment");
            ((TextView) findViewById(R.id.replyComment)).setText(comment == null ? null : Jsoup.parse(comment).text());
            CircleImageView authorImage = findViewById(R.id.replyAuthorImage);
            Glide.with(this).load(getIntent().getStringExtra("arg_author_img")).into(authorImage);
        } else {
            replyToLayout.setVisibility(View.GONE);
        }

        nameEditText = findViewById(R.id.nameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        commentEditText = findViewById(R.id.commentEditText);
        findViewById(R.id.submitCommentButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
    }

    /**
     * Every field is required. Nothing is sent while one is empty.
     */
    private void submitComment() {
        // Trimming first makes a field of only spaces count as empty, so it is rejected below.
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String content = commentEditText.getText().toString().trim();
        if (name.isEmpty() || email.isEmpty() || content.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please fill in name, email and comment", Toast.LENGTH_SHORT).show();
            return;
        }
        WordpressApi wordpressApi = RetrofitClient.getRetrofit().create(WordpressApi.class);
        Call<Comment> call = wordpressApi.createComment(postId, parentId, name, email, content);
        // enqueue runs the request off the main thread and delivers both callbacks on it, so the
        // toasts and finish() can touch the UI directly.
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                // Only a 2xx reply closes the form; an error status or a network failure leaves
                // the typed text in place so the user can send again.
                if (response.isSuccessful()) {
                    // The application context keeps the toast valid after finish() destroys this
                    // activity.
                    Toast.makeText(getApplicationContext(), "Comment sent", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to send comment", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failed to send comment", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
