/*
 * Contract for uploading a file path together with its bitmap, using a Context.
 */
package com.zennorel.ikasi.ikasiapp.Interfaces;

import android.content.Context;

public interface IS3Uploads {
    public void upLoadFile(Context context, String filePath, Object bitmap);
}
