// Stand-in for the Fast Android Networking library: a GET request run on OkHttp, its body read as
// text, a JSON object or Gson objects, the result handed to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new Delivery<String>() {
            @Override
            String parse(String body) {
                return body;
            }

            @Override
            void success(String response) {
                listener.onResponse(response);
            }

            @Override
            void failure(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new Delivery<JSONObject>() {
            @Override
            JSONObject parse(String body) throws Exception {
                return new JSONObject(body);
            }

            @Override
            void success(JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            void failure(ANError error) {
                listener.onError(error);
            }
        });
    }

    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(new Delivery<T>() {
            @Override
            T parse(String body) {
                return GSON.fromJson(body, objectClass);
            }

            @Override
            void success(T response) {
                listener.onResponse(response);
            }

            @Override
            void failure(ANError error) {
                listener.onError(error);
            }
        });
    }

    public <T> void getAsObjectList(Class<T> objectClass, final ParsedRequestListener<List<T>> listener) {
        final Type listType = TypeToken.getParameterized(List.class, objectClass).getType();
        execute(new Delivery<List<T>>() {
            @Override
            List<T> parse(String body) {
                return GSON.fromJson(body, listType);
            }

            @Override
            void success(List<T> response) {
                listener.onResponse(response);
            }

            @Override
            void failure(ANError error) {
                listener.onError(error);
            }
        });
    }

    private <T> void execute(final Delivery<T> delivery) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.post(null, new ANError("connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    // Here the status code is folded into the error's message text, unlike the
                    // library, which keeps the detail as plain responseFromServerError and gives
                    // the code separately through getErrorCode, a method this stub's ANError
                    // lacks.
                    delivery.post(null, new ANError("responseFromServerError " + response.code(), null));
                    return;
                }
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    delivery.post(null, new ANError("connectionError", e));
                    return;
                }
                T result;
                try {
                    result = delivery.parse(body);
                } catch (Exception e) {
                    delivery.post(null, new ANError("parseError", e));
                    return;
                }
                // Gson answers an empty body with null
                if (result == null) {
                    delivery.post(null, new ANError("parseError", null));
                    return;
                }
                delivery.post(result, null);
            }
        });
    }

    /** Reads the body into the listener's type and hands the outcome to the listener. */
    private abstract static class Delivery<T> {

        abstract T parse(String body) throws Exception;

        abstract void success(T response);

        abstract void failure(ANError error);

        void post(final T response, final ANError error) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        failure(error);
                    } else {
                        success(response);
                    }
                }
            });
        }
    }

    public static class GetRequestBuilder {

        private final Request.Builder builder;

        public GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.build());
        }
    }
}
