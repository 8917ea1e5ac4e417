/*
 * Downloads APK files through the system DownloadManager and opens the package installer once each
 * one finishes, with every piece of state keyed by download URL. AddDownLoadTask is the entry
 * point. For a URL with no recorded id, it stores the caller's context and calls downloadAPK,
 * which enqueues the request, records the id and destination path, and registers a completion
 * receiver. For a URL that already has an id, it queries that download directly. On each
 * completion broadcast, checkStatus walks every recorded URL and installs the successful ones. On
 * success or failure it unregisters that URL's receiver and clears its id, so a later add starts
 * fresh.
 */
package com.elvetor.lib_ads.WDAD;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DownloadUtils {
    /**
     * Created lazily by GetInstance; every map below is shared through this one object.
     */
    public static DownloadUtils mInstance;
    /**
     * Holds the download id per URL. A null value, whether the URL was never added or was cleared
     * after success or failure, makes AddDownLoadTask enqueue a new download.
     */
    public HashMap<String, Long> mApkDownloadId = new HashMap<>();
    /**
     * Holds the absolute destination path per URL, read by installAPK; a missing or empty path
     * makes installAPK return without acting.
     */
    public HashMap<String, String> mApkDownloadFilePath = new HashMap<>();
    /**
     * Holds the context used for the destination directory, system service, toast, receiver
     * registration and installer launch for that URL.
     */
    public HashMap<String, Context> mApkDownloadContext = new HashMap<>();
    /**
     * Taken from the first stored context in downloadAPK and reused for every later URL;
     * checkStatus and the existing-id branch of AddDownLoadTask use it directly.
     */
    public DownloadManager downloadManager;
    /**
     * Holds the completion receiver per URL, unregistered from the same stored context once the
     * download succeeds or fails.
     */
    public HashMap<String, BroadcastReceiver> mApkDownloader = new HashMap<>();

    public static DownloadUtils GetInstance() {
        if (mInstance == null) {
            mInstance = new DownloadUtils();
        }
        return mInstance;
    }

    /**
     * Every registered receiver calls this on each completion broadcast, and it polls all recorded
     * downloads rather than only the finished one, so a single broadcast can settle several URLs.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        for (String download_url : mApkDownloadId.keySet()) {
            // Ids cleared after success or failure stay as keys with null values and are skipped
            // here.
            if(null == mApkDownloadId.get(download_url)) {
                continue;
            }
            // The single query object is re-filtered to this URL's id on each pass.
            query.setFilterById(mApkDownloadId.get(download_url));
            Cursor c = downloadManager.query(query);
            // An empty cursor, as when the manager no longer knows the id, leaves the entry
            // untouched.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(
                        DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        // In-progress states keep the id and receiver, so a later broadcast checks
                        // this URL again.
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //完成，注销广播接收器，不再检查
                        installAPK(download_url);
                        if(mApkDownloadContext.get(download_url)!=null) {
                            mApkDownloadContext.get(download_url).unregisterReceiver(mApkDownloader.get(download_url));
                        }
                        // Replacing the value with null instead of removing the key leaves the key
                        // set unchanged during iteration and marks the URL for a fresh download.
                        mApkDownloadId.put(download_url, null);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        //失败，注销广播接收器；再次添加时重新下载
                        if(mApkDownloadContext.get(download_url)!=null) {
                            mApkDownloadContext.get(download_url).unregisterReceiver(mApkDownloader.get(download_url));
                        }
                        mApkDownloadId.put(download_url, null);
                        break;
                }
            }
            c.close();
        }
    }


    /**
     * Returns early unless AddDownLoadTask stored a context for the URL. The file goes into the
     * app-specific external Download directory under file_name, for example "a.apk" becomes
     * Download/a.apk inside that app directory.
     */
    private void downloadAPK(String download_url, String file_name) {
        if (mApkDownloadContext.get(download_url) == null)
            return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(download_url));

        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        File file = new File(mApkDownloadContext.get(download_url).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name);
        request.setDestinationUri(Uri.fromFile(file));
        // The path is recorded before enqueueing so that installAPK can find the file when
        // completion is seen.
        mApkDownloadFilePath.put(download_url, file.getAbsolutePath());

        if(downloadManager==null) {
            downloadManager = (DownloadManager) mApkDownloadContext.get(download_url).getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // An id is recorded only here, so without a manager the URL keeps a null id.
        if(downloadManager!=null) {
            Toast toast = Toast.makeText(mApkDownloadContext.get(download_url), "正在下载安装包...", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            mApkDownloadId.put(download_url, downloadManager.enqueue(request));
        }

        // The receiver is stored per URL and registered on that URL's context, which is the
        // context the unregister calls later use.
        mApkDownloader.put(download_url, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkStatus();
            }
        });
        mApkDownloadContext.get(download_url).registerReceiver(mApkDownloader.get(download_url), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    /**
     * Runs a shell chmod through Runtime.exec that grants read, write and execute to all users; an
     * IOException from starting the process is printed and ignored.
     */
    private void setPermission(String absolutePath) {
        String command = "chmod 777 " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both a stored context and a non-empty recorded path, otherwise it does nothing; the
     * chmod is issued before the installer is launched.
     */
    private void installAPK(String download_url) {
        if(mApkDownloadContext.get(download_url)==null ||TextUtils.isEmpty(mApkDownloadFilePath.get(download_url))) {
            return;
        }
        String apkFilePath = mApkDownloadFilePath.get(download_url);
        setPermission(apkFilePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the launch work from a stored context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri fileUri = Uri.fromFile(new File(apkFilePath));
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            File apk = new File(apkFilePath);
            Uri contentUri = FileProvider.getUriForFile(mApkDownloadContext.get(download_url), mApkDownloadContext.get(download_url).getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        mApkDownloadContext.get(download_url).startActivity(intent);
    }


    /**
     * For a URL without a live id, this stores the context and starts a download. Otherwise it
     * checks the existing download now, so re-adding one that already completed launches the
     * installer at once instead of waiting for a broadcast.
     */
    public void AddDownLoadTask(Context context, String download_url, String file_name) {
        if (mApkDownloadId.get(download_url) == null) {
            mApkDownloadContext.put(download_url, context);
            downloadAPK(download_url, file_name);
        } else {
            long downloadId = mApkDownloadId.get(download_url);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // An id is recorded only after downloadManager was obtained, so the manager exists on
            // this branch.
            Cursor c = downloadManager.query(query);

            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(
                        DownloadManager.COLUMN_STATUS));
                // Paused, pending and running downloads match no case and are left for the
                // receiver to finish.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //完成，注销广播接收器，不再检查
                        installAPK(download_url);
                        if(mApkDownloadContext.get(download_url)!=null) {
                            mApkDownloadContext.get(download_url).unregisterReceiver(mApkDownloader.get(download_url));
                        }
                        mApkDownloadId.put(download_url, null);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        //失败，注销广播接收器；再次添加时重新下载
                        if(mApkDownloadContext.get(download_url)!=null) {
                            mApkDownloadContext.get(download_url).unregisterReceiver(mApkDownloader.get(download_url));
                        }
                        mApkDownloadId.put(download_url, null);
                        break;
                }
            }
            c.close();
        }
    }
}
