/* Stand-in for a Firebase sign-in result (sign-in services are not rebuilt here). */
package com.google.firebase.auth;

public interface AuthResult {
}
