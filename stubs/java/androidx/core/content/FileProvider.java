// Stand-in for androidx.core's FileProvider (an AAR on a registry that isn't reachable here):
// getUriForFile finds the provider that the manifest declares for the authority, reads its
// android.support.FILE_PROVIDER_PATHS xml, and maps a file under one of those paths to
// content://authority/name/relative-path; any other file or authority is refused.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;

public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null || info.metaData == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        try (XmlResourceParser xml = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            if (xml == null) throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            String path = file.getCanonicalPath();
            for (int t = xml.next(); t != XmlPullParser.END_DOCUMENT; t = xml.next()) {
                if (t != XmlPullParser.START_TAG) continue;
                File root = root(context, xml.getName());
                if (root == null) continue;
                String sub = xml.getAttributeValue(null, "path");
                String base = (sub == null ? root : new File(root, sub)).getCanonicalPath();
                // The first entry in the xml whose path contains the file wins here, while the
                // library picks the root with the longest path, so nested roots can yield a
                // different name segment than on a device.
                if (path.equals(base) || path.startsWith(base + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(xml.getAttributeValue(null, "name"))
                            .appendEncodedPath(Uri.encode(path.substring(base.length()).replaceFirst("^/", ""), "/"))
                            .build();
                }
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to read paths of " + authority, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    private static File root(Context context, String tag) {
        switch (tag) {
            case "root-path": return new File("/");
            case "files-path": return context.getFilesDir();
            case "cache-path": return context.getCacheDir();
            case "external-path": return Environment.getExternalStorageDirectory();
            case "external-files-path": return context.getExternalFilesDir(null);
            case "external-cache-path": return context.getExternalCacheDir();
            default: return null;
        }
    }

    @Override public boolean onCreate() { return true; }
    /**
     * query, getType, insert, delete and update do nothing in this stub; the library's
     * FileProvider answers display name and size, gives a MIME type from the extension, deletes
     * the file, and throws on insert and update.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
