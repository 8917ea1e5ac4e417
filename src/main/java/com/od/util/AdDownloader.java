/*
 * Downloads a download-type ad's APK and builds an install intent for it. The URL comes from the
 * ad's link landing and the file goes into the app's external "OD" folder. OkHttp streams the body
 * into a ".part" file, which is renamed to the final name only when complete. The intent is then
 * handed to the listener on the main thread. startDownload is always called first, before the
 * request is queued.
 */
package com.od.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A download-type ad: fetches the APK at link.landing into external files OD/, then hands an
 * install intent (through the SDK's FileProvider) to the listener on the main thread.
 */
public class AdDownloader {
    public static void download(final Context context, final ODData.Data data, final ODDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        String url = data.getLink().getLanding();
        // The file keeps the URL's last path segment when it ends in ".apk":
        // ".../files/game.apk?x=1" gives game.apk. Otherwise the file is named impId + ".apk".
        String name = Uri.parse(url).getLastPathSegment();
        final File apk = new File(context.getExternalFilesDir("OD"),
                name != null && name.endsWith(".apk") ? name : data.getImpId() + ".apk");
        listener.startDownload();
        HttpClient.getInstance().client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the listener gets no further call.
                AdLogger.getInstance().error("odDownload", "下载失败 " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is logged and its body is closed, and nothing more happens.
                if (!response.isSuccessful()) {
                    AdLogger.getInstance().error("odDownload", "下载失败 " + response.code());
                    response.close();
                    return;
                }
                // Writing into ".part" first means a file under the final name is always a whole
                // download.
                File part = new File(apk.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(apk)) {
                    throw new IOException("cannot write " + apk);
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the host package plus ".odfileprovider", so the manifest must
                // declare a FileProvider with exactly that authority.
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".odfileprovider", apk),
                        "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI. NEW_TASK lets the intent
                // be started from a non-activity context.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // OkHttp calls back on its own thread, so the listener call is moved to the main
                // looper.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.starIntent(intent);
                    }
                });
            }
        });
    }
}
