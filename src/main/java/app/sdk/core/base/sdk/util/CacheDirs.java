/*
 * Builds and creates cache folders for the app. getRootDir picks the external cache directory when
 * storage is mounted or built-in, and otherwise the internal cache. It appends "dpsdk" and stores
 * the path in a static field. getDir and the named helpers (img, net, crash, web-news, vod) create
 * subfolders under that root. Two helpers delete a file tree and read a stream into bytes.
 */
package app.sdk.core.base.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class CacheDirs {

    public static String cacheRoot;

    /**
     * 根目录
     */
    public static String getRootDir(Context context) {
        // Once set, the stored root is returned even when context is null, so the first successful
        // call fixes the root for the life of the process.
        if (!TextUtils.isEmpty(cacheRoot)) {
            return cacheRoot;
        }
        if (context == null) {
            return null;
        }
        boolean externalStorageWritable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
        File tmpRoot = null;
        if (externalStorageWritable) {
            // getExternalCacheDir can still return null when external storage is unavailable, so
            // the internal fallback below also covers this branch.
            tmpRoot = context.getExternalCacheDir();
        }
        if (tmpRoot == null) {
            tmpRoot = context.getCacheDir();
        }
        tmpRoot = new File(tmpRoot, "dpsdk");
        // The path is stored before mkdirs runs, so if creation fails it is not retried on later
        // calls.
        cacheRoot = tmpRoot.getAbsolutePath();
        if (!tmpRoot.exists()){
            tmpRoot.mkdirs();
        }
        return cacheRoot;
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            try {
                file.delete();
            } catch (Throwable e) {
            }
            return;
        }
        // Children are removed depth-first because File.delete fails on a non-empty directory. If
        // listFiles returns null on an I/O error, only the directory itself is attempted.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFile(f);
                } else {
                    try {
                        f.delete();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        try {
            file.delete();
        } catch (Throwable e) {
        }
    }

    public static File getDir(Context context, String folder) {
        // With a null context and no stored root, the parent is null, so new File(null, folder)
        // resolves folder against the working directory.
        File file = new File(getRootDir(context), folder);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable e) {
        }
        return file;
    }

    public static File imageDir(Context context) {
        return getDir(context, "img");
    }

    public static File netDir(Context context) {
        return getDir(context, "net");
    }

    public static File crashDir(Context context) {
        return getDir(context, "crash");
    }

    public static File webNewsDir(Context context) {
        return getDir(context, "web-news");
    }

    public static File vodDir(Context context) {
        return getDir(context, "vod");
    }

    /**
     * Reads the stream to its end. The stream is closed here only on failure. Returns null for a
     * null stream or an error.
     */
    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // On success the loop stops when read returns -1, and the stream is left open for
                // the caller to close.
                while ((n = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (Throwable e) {
                IoUtils.close(inputStream);
            }
        }
        return null;
    }
}
