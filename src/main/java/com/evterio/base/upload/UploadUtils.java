/*
 * Streams a local file as the multipart form field named file and posts it to SERVER plus upload
 * through DefaultHttpManager, along with the caller's cancel tag and callback. A custom
 * RequestBody reads the file in 8 KB chunks as the body is written, and posts byte progress to the
 * main thread.
 */
package com.evterio.base.upload;

import android.os.Handler;
import android.os.Looper;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Uploads one file as multipart form data; the server answers {"message":"upload success","url":..}.
 */
public class UploadUtils {

    /**
     * Progress is posted through this handler so the callback runs on the main thread, not on the
     * thread that writes the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void uploadFile(String cancelTag, String filePath, DefaultHttpCallback callback, ProgressCallback progressCallback) {
        final File file = new File(filePath);
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // A missing file has length 0 here, and writeTo then fails with
                // FileNotFoundException, which is an IOException.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[8192];
                long sent = 0;
                try (InputStream in = new FileInputStream(file)) {
                    // Progress is reported after each chunk is written; for example, a 20000-byte
                    // file reports 8192, 16384 and 20000 against a total of 20000.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        // Copies sent into an effectively final local, because the posted lambda
                        // cannot capture the changing counter.
                        final long current = sent;
                        if (progressCallback != null) {
                            MAIN.post(() -> progressCallback.transferred(current, file.length()));
                        }
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        // The URL is built by appending to SERVER, so SERVER must end with a slash.
        DefaultHttpManager.getInstance().call(new Request.Builder().url(OnAirConsts.SERVER + "upload").post(body), cancelTag, callback);
    }
}
