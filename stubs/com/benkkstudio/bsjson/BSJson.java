// Small working replacement for the BSJson library: load() fetches the server URL off the main
// thread (method 0 is GET) and hands the body, or the failure's message, to the listener on the
// main thread.
package com.benkkstudio.bsjson;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.benkkstudio.bsjson.Interface.BSJsonV2Listener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BSJson {

    public static class Builder {

        private String server;
        private int method;
        private BSJsonV2Listener listener;

        public Builder(Context context) {
        }

        public Builder setServer(String server) {
            this.server = server;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setListener(BSJsonV2Listener listener) {
            this.listener = listener;
            return this;
        }

        public void load() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
                        connection.setRequestMethod(method == 0 ? "GET" : "POST");
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + connection.getResponseCode() + " from " + server);
                        }
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                body.write(buffer, 0, n);
                            }
                        }
                        final String result = body.toString("UTF-8");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoaded(result);
                            }
                        });
                    } catch (final IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(String.valueOf(e));
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
