/* Stand-in for Firebase authentication: it signs nobody in, so every sign-in task fails. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return new Task<AuthResult>(new Exception("Sign-in is not available"));
    }

    public void signOut() {
    }
}
