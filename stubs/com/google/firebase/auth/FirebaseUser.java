/* Stand-in for a Firebase user (sign-in services are not rebuilt here). */
package com.google.firebase.auth;

public class FirebaseUser {
}
