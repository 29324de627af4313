// Stand-in for FirebaseAuth: no auth server here, so an email with '@' and a non-empty password sign in locally; signed out until then and after signOut().
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || !email.contains("@") || password == null || password.isEmpty())
            return new Task<>(null, new IllegalArgumentException("The email address or password is not valid."));
        final FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        return new Task<AuthResult>(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        }, null);
    }

    public void signOut() {
        currentUser = null;
    }
}
