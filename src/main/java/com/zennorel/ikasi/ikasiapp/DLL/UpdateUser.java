/*
 * Public class with no fields or methods.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

public class UpdateUser {
}
