package com.zennorel.ikasi.ikasiapp.Helpers;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.zennorel.ikasi.ikasiapp.Interfaces.NetworkEvnts;
import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of every screen. GET, POST and PUT build their request with NetworkCalls and enqueue it on
 * its client; a 2xx answer goes to OnGetDataSuccess and anything else to OnGetDataFailed, both on
 * OkHttp's thread. For POST and PUT the marker handed back is the posted object itself.
 */
public abstract class BaseEntry extends AppCompatActivity implements NetworkEvnts {

    private NetworkCalls networkCalls = new NetworkCalls();

    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A process restarted straight into a later screen has not run the splash that sets these.
        if (MainActivity.sharedpreferences == null) {
            MainActivity.sharedpreferences = getSharedPreferences(MainActivity.mypreference, MODE_PRIVATE);
        }
    }

    /**
     * Opens the gallery; the picked image comes back to onActivityResult under requestCode.
     */
    protected void pickImage(int requestCode) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, requestCode);
    }

    /**
     * The file path of a picked image, taken from its DATA column.
     */
    protected String pickedImagePath(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    public void GET(String url, Object marker) {
        send(networkCalls.GET(url), marker);
    }

    public void POST(Object data, String url) {
        send(networkCalls.POST(new Gson().toJson(data), url), data);
    }

    public void PUT(Object data, String url) {
        send(networkCalls.PUT(new Gson().toJson(data), url), data);
    }

    private void send(Request request, final Object marker) {
        // NetworkCalls returns null when the request cannot be built.
        if (request == null) {
            OnGetDataFailed("Request could not be made", marker, 0);
            return;
        }
        networkCalls.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OnGetDataFailed(e.getMessage(), marker, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    OnGetDataSuccess(body, marker);
                } else {
                    OnGetDataFailed(body, marker, response.code());
                }
            }
        });
    }
}
