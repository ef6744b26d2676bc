package com.example.jiayouzhan.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * File uploads through Retrofit (FileRequest). The answer's JSON is parsed with Gson into the
 * caller's class and handed to a ResultHandler on the main thread.
 * When the system property "gasStation.server" is set (e.g. http://127.0.0.1:8090), the part of a
 * URL from "/gasStation/" on is sent to that server instead of the URL's own host.
 */
public class RetrofitRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    /**
     * Receives the outcome of a request on the main thread; nothing is delivered once the given
     * context is an activity that is finishing.
     */
    public abstract static class ResultHandler<T> {
        private final Context context;

        public ResultHandler(Context context) {
            this.context = context;
        }

        boolean isGone() {
            return context instanceof Activity && ((Activity) context).isFinishing();
        }

        /** Called first when an answer has arrived, before onResult. */
        public abstract void onBeforeResult();

        /** The parsed answer. */
        public abstract void onResult(T t);

        /** The request failed (no connection, HTTP error or an unreadable answer). */
        public abstract void onAfterFailure();
    }

    /**
     * POSTs the file as multipart/form-data, in the part "file" with its file name, to url and parses
     * the answer into clazz.
     */
    public static <T> void fileUpload(String url, File file, final Class<T> clazz, final ResultHandler<T> handler) {
        String target = HttpHelper.serverUrl(url);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse(mimeOf(file)), file));
        FileRequest request = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(target).resolve("/"))
                .client(CLIENT)
                .callbackExecutor(MAIN_EXECUTOR)
                .build()
                .create(FileRequest.class);
        request.postFile(target, parts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (handler.isGone()) {
                    return;
                }
                T result = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        result = new Gson().fromJson(body.string(), clazz);
                    }
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    handler.onAfterFailure();
                    return;
                }
                handler.onBeforeResult();
                handler.onResult(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!handler.isGone()) {
                    handler.onAfterFailure();
                }
            }
        });
    }

    private static String mimeOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
