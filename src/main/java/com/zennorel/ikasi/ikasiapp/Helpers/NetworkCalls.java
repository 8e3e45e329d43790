/*
 * Builds OkHttp Request objects for GET, POST and PUT against one base URL; it only builds them
 * and does not execute them, and the public client field is there for sending. Each request
 * carries an Authorization header read from MainActivity's shared preferences under "token", so
 * those preferences must be set up before any builder runs. POST and PUT bodies are sent as UTF-8
 * JSON strings.
 */
package com.zennorel.ikasi.ikasiapp.Helpers;

import com.zennorel.ikasi.ikasiapp.MainActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkCalls {
    private final String BASEURL_DEV = "https://dev.app.example/api/";
    private final String BASEURL_PROD = "https://prod.app.example/api/";
    private final String BASEURL_STAGGING_DEV = "https://staging.app.example/api/";

    /**
     * Every URL argument below is a path relative to this base. For example,
     * "v1/Like/LikeBusiness" is appended straight after "/api/". The system property api.baseurl,
     * when set, takes the place of the production base.
     */
    private final String BASEURL = System.getProperty("api.baseurl", BASEURL_PROD);
    /**
     * This media type is shared by every body built here and is parsed once, when the class loads.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public OkHttpClient client = new OkHttpClient();


    public NetworkCalls() {


    }

    /**
     * Returns null if building throws, for example when the preferences are not yet set or BASEURL
     * + URL is not a valid HTTP URL, so callers must check for null. A missing token sends an
     * empty Authorization value.
     */
    public Request GET(String URL) {
        Request request = null;
        try {

             request = new Request.Builder()
                    .addHeader("Authorization", MainActivity.sharedpreferences.getString("token", ""))
                    .url(BASEURL + URL)
                    .build();
        } catch (Exception e) {}
        return request;

    }

    /**
     * DataToPost must already be serialized JSON, because it is wrapped as is with the JSON media
     * type. A build failure returns null, as in GET.
     */
    public Request POST(String DataToPost, String URL) {

        Request request = null;
        try {
             RequestBody body = RequestBody.create(JSON,DataToPost);
             request = new Request.Builder()
                    .addHeader("Authorization", MainActivity.sharedpreferences.getString("token", ""))
                    .url(BASEURL + URL)
                    .post(body)
                    .build();
        } catch (Exception e) {


        }
        return request;
    }

    /**
     * Mirrors POST but uses the PUT method.
     */
    public Request PUT(String DataToPost, String URL) {

        Request request = null;
        try {
             RequestBody body = RequestBody.create(JSON, DataToPost);

             request = new Request.Builder()
                    .addHeader("Authorization", MainActivity.sharedpreferences.getString("token", ""))
                    .url(BASEURL + URL)
                    .put(body)
                    .build();
        } catch (Exception e) {


        }
        return request;
    }


}
