package com.belnebex.cricworld.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;

public class JsonRequest {

    private static final String TAG = "JsonRequest";
    /**
     * Content type attached to every request body built from a non-null json argument.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private Context context;
    private Callback listener;
    private boolean loading;
    private ProgressDialog progressDialog;


    public JsonRequest(Context context) {
        this.context = context;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. With a null listener or
     * context the result is dropped silently. The listener is the callback of the request that
     * produced the result.
     */
    private void notifyResult(final Callback listener, final String result) {
        if (listener != null && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread, so the callback may update views directly.
                    listener.onResult(result);
                    if (isLoading() && progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }

    }

    /**
     * Each request hands its result to its own callback, also when a second request starts
     * before the first answers.
     */
    public void request(String url, String json, final Callback callback) {
        listener = callback;
        if (isLoading()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("loading ..");
            progressDialog.show();
        }
        // onStart runs synchronously on the calling thread, before any network work. It sits
        // outside the try, so its exceptions propagate to the caller.
        listener.onStart();
        try {
            OkHttpClient client = new OkHttpClient();
            Log.e(TAG, "Url: " + url);
            Log.e(TAG, "Json: " + json);

            Request.Builder requestBuilder;
            Request request;
            // The JSON, when given, goes out as the request body
            if (json != null) {
                RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
                requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.post(body);
                request = requestBuilder.build();
            } else {
                requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                request = requestBuilder.build();
            }
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // data stays null unless response.isSuccessful() is true. The callback therefore gets
                    // null for both rejected responses and I/O failures.
                    String data = null;
                    if (response.isSuccessful()) {
                        data = response.body().string();
                    }
                    response.close();
                    notifyResult(callback, data);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    notifyResult(callback, null);
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueueing the request is also reported as a null
            // result.
            e.printStackTrace();
            notifyResult(callback, null);
        }
    }


    public boolean isLoading() {
        return loading;
    }


    /**
     * Receives the start of a request and its result (null on failure).
     */
    public interface Callback {

        void onStart();

        void onResult(String json);
    }


}
