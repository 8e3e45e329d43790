/* Stand-in for a Firebase credential: it only holds the provider's token. */
package com.google.firebase.auth;

public class AuthCredential {

    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
