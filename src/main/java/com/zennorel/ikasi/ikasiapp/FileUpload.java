/*
 * Uploads a local picture with an HTTP PUT on a background thread and reports the result to the
 * calling activity. The object passed as bitmap is handed back unchanged in both callbacks, so
 * BusinessReg can add the file's URL to its request and send it. Success is posted to the main
 * thread, while failures are reported from the worker thread.
 */
package com.zennorel.ikasi.ikasiapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennorel.ikasi.ikasiapp.Helpers.NetworkCalls;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.Interfaces.IS3Uploads;
import com.zennorel.ikasi.ikasiapp.Interfaces.NetworkEvnts;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a picture into the file bucket under a unique name. The context must implement both
 * CustomAdaptorEvents, which gets the file's URL with status 1 on success, and NetworkEvnts, which
 * gets the failure.
 */
public class FileUpload implements IS3Uploads {

    @Override
    public void upLoadFile(final Context context, final String filePath, final Object bitmap) {
        // The upload.baseurl system property, when set, replaces the base URL from the string
        // resource.
        final String bucket = System.getProperty("upload.baseurl", context.getString(R.string.upload_base_url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is the base URL, a random UUID, a dash and the file name, for example
                // base + uuid + "-photo.jpg", so repeated uploads of one file do not collide.
                final String fileUrl = bucket + UUID.randomUUID() + "-" + new File(filePath).getName();
                try {
                    Request request = new Request.Builder()
                            .url(fileUrl)
                            .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath)))
                            .build();
                    Response response = new NetworkCalls().client.newCall(request).execute();
                    // Any unsuccessful reply hands its body and HTTP code to OnGetDataFailed.
                    if (response.isSuccessful()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((CustomAdaptorEvents) context).customEventTrigger(fileUrl, 1, bitmap);
                            }
                        });
                    } else {
                        ((NetworkEvnts) context).OnGetDataFailed(response.body().string(), bitmap, response.code());
                    }
                } catch (IOException e) {
                    ((NetworkEvnts) context).OnGetDataFailed(e.getMessage(), bitmap, 0);
                }
            }
        }).start();
    }
}
