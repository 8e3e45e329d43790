/* Stand-in for Play services' Google sign-in client (sign-in services are not rebuilt here). */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
}
