// Stand-in for Firebase's AuthResult: no auth server here, so it carries the locally signed-in user.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
