// Stand-in for Firebase's FirebaseUser: no auth server here, so an email sign-in gives a user with that email, named by the part before its '@', and no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
