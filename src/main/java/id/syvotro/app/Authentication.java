/*
 * Signs a user in with email and password through Firebase Authentication and, on success, returns
 * to a rebuilt main screen. onCreate applies the saved theme, initialises Firebase and hooks the
 * button to signIn. signIn validates the fields and sends the asynchronous request; its completion
 * listener either navigates or shows the error.
 */
package id.syvotro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import id.rmolkalteng.app.R;

/**
 * Sign-in form opened from the settings page. Signs in with email and password through
 * FirebaseAuth and goes back to the main screen.
 */
public class Authentication extends AppCompatActivity {

    EditText emailText, passwordText;
    Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the window and
        // inflated views keep the manifest theme.
        setTheme(AppConfig.themes[AppConfig.themeIndex]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Firebase is initialised here so FirebaseAuth.getInstance in signIn has a default app to
        // use.
        FirebaseApp.initializeApp(this);
        emailText = findViewById(R.id.authEmail);
        passwordText = findViewById(R.id.authPassword);
        signInButton = findViewById(R.id.authSignIn);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        String email = emailText.getText().toString().trim();
        // The password is not trimmed, so any leading or trailing spaces are sent as typed.
        String password = passwordText.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Email dan kata sandi harus diisi", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before the request completes.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Toast.makeText(Authentication.this, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                    // The main screen is built again, so the settings page reads the signed-in user.
                    Intent intent = new Intent(Authentication.this, MainActivity.class);
                    // With CLEAR_TOP every activity above an existing main screen is removed from
                    // the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(Authentication.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
