/*
 * Package-private class with no fields or behaviour.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

class BusinessReviews {
}
