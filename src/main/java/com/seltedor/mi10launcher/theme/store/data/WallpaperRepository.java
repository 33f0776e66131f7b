package com.seltedor.mi10launcher.theme.store.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import com.seltedor.mi10launcher.theme.store.DeviceInfo;
import com.seltedor.mi10launcher.theme.store.config.ThemeConfigService;
import com.seltedor.mi10launcher.theme.store.config.WpaperConfigService;
import com.seltedor.mi10launcher.theme.store.model.WallpaperItem;
import com.seltedor.mi10launcher.util.StreamUtils;
import com.seltedor.mi10launcher.util.ThemeDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallpapers on the sdcard: the user's wallpapers and the theme packs' wallpapers (each a
 * copy of the picture, named .jpg, and a .png thumbnail for the local grid), and the online
 * wallpapers' previews and pictures.
 */
public class WallpaperRepository {
    /** The wallpaper folder, ending in "/". */
    public static String basePath;

    /** Sets up the folders. */
    public static void init() {
        // Every path in this class is built from basePath, so init must run first. Before it,
        // paths begin with "null".
        basePath = Environment.getExternalStorageDirectory() + "/.Wallpaper/";
        // mkdirs leaves existing folders alone, so init can run again; its result is not checked.
        for (String dir : new String[]{"Cache", "Online", "Wallpapers/thumbs", "Cropped/thumbs"}) {
            new File(basePath + dir).mkdirs();
        }
    }

    private static File store(boolean isCropper) {
        // User pictures and cropped pictures sit in parallel folders, each with its own thumbs
        // folder.
        return new File(basePath + (isCropper ? "Cropped" : "Wallpapers"));
    }

    private static String baseName(String fileName) {
        String name = new File(fileName).getName();
        // Strips the folder and only the last extension: "a/b.c.jpg" gives "b.c", and a name with
        // no dot stays whole.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The files of both stores (in the thumbnails folders, if thumbs) with that suffix. */
    private static List<String> listStores(final String suffix, boolean thumbs) {
        List<String> paths = new ArrayList<>();
        for (boolean isCropper : new boolean[]{false, true}) {
            File dir = thumbs ? new File(store(isCropper), "thumbs") : store(isCropper);
            // list() gives null for a missing or unreadable folder, and that store then adds
            // nothing.
            String[] names = dir.list();
            if (names != null) {
                // Sorted by name within each store, wallpapers before cropped, so the order is the
                // same between calls.
                Arrays.sort(names);
                for (String name : names) {
                    if (name.endsWith(suffix)) {
                        paths.add(new File(dir, name).getPath());
                    }
                }
            }
        }
        return paths;
    }

    /** The thumbnails the local grid shows. */
    public static List getLocalWallpapers() {
        return listStores(".png", true);
    }

    /** The pictures the viewer pages through. */
    public static List getWallpaperFiles() {
        return listStores(".jpg", false);
    }

    public static void deleteJpgFile(String fileName) {
        // Deleted from both stores, since the name alone does not tell which one holds it.
        new File(store(false), fileName).delete();
        new File(store(true), fileName).delete();
    }

    public static void deletePngFile(String fileName) {
        new File(store(false), "thumbs/" + fileName).delete();
        new File(store(true), "thumbs/" + fileName).delete();
    }

    public static boolean existsInWallpapers(String fileName) {
        // Matches by base name, so "x.png" finds "x.jpg".
        return new File(store(false), baseName(fileName) + ".jpg").exists();
    }

    public static boolean existsInCroppedImages(String fileName) {
        return new File(store(true), baseName(fileName) + ".jpg").exists();
    }

    /** Copies the picture into a store as fileName's base name + ".jpg". */
    public static void copyImage(Context context, Uri uri, String fileName, boolean isCropper) {
        copyTo(context, uri, new File(store(isCropper), baseName(fileName) + ".jpg"));
    }

    /** Saves a thumbnail into a store's thumbnails folder under the name. */
    public static void saveBitmap(Bitmap bitmap, String name, boolean isCropper) {
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            // Only the last part of name is used, so a full path still lands in the thumbs folder.
            out = new FileOutputStream(new File(store(isCropper), "thumbs/" + new File(name).getName()));
            // PNG is lossless, and the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /** Decodes a picture file at about a grid cell's size. */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. For example, a 3000-wide picture on a 1080-wide
        // screen gives a cell of 360 and an inSampleSize of 8.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // At least 1, so a width under 3 cannot divide by zero.
        int cell = Math.max(DeviceInfo.widthPixels / 3, 1);
        // At least 1, so pictures narrower than a cell decode at full size. An unreadable file
        // gives an outWidth of -1 and a sample size of 1.
        options.inSampleSize = Math.max(options.outWidth / cell, 1);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file behind a picked picture: a file Uri's path, a content Uri's file, or a copy. */
    public static String getRealPath(Context context, Uri uri) {
        // A file Uri already names its file, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null or empty cursor, or a null DATA value, falls through to the copy.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no file column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Named by the Uri's hash, so the same Uri overwrites the same copy and Uris with equal
        // hashes share one file. Math.abs leaves Integer.MIN_VALUE negative, which puts a minus
        // sign in the name.
        File copy = new File(basePath + "Cache/" + Math.abs(uri.toString().hashCode()) + ".jpg");
        copyTo(context, uri, copy);
        // The path is returned even when the copy failed, so the file may be missing or partial.
        return copy.getPath();
    }

    private static void copyTo(Context context, Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read gives -1 only at the end of the stream, and each chunk of n bytes is written as
            // read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(in);
            // Both streams close even when the copy stops midway, which leaves a partial file.
            StreamUtils.closeQuietly(out);
        }
    }

    /** The cached online wallpaper list; null when none was fetched. */
    public static String getOnlineData(Context context) {
        try {
            // Read from the same cache as the theme lists; a read error counts as no list.
            return ThemeConfigService.readCache(WpaperConfigService.WALLPAPERS);
        } catch (IOException e) {
            return null;
        }
    }

    /** The online wallpapers of the list; an unreadable list gives none. */
    public static List parseWallpapers(String json) {
        List<WallpaperItem> items = new ArrayList<>();
        try {
            // A list without "wallpapers", or an item without "preview" or "url", stops parsing
            // there. Items already read are kept.
            JSONArray array = new JSONObject(json).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WallpaperItem item = new WallpaperItem();
                item.previewUrl = object.getString("preview");
                item.uri = object.getString("url");
                item.fullUrl = item.uri;
                // The null fallback leaves description null when it is absent.
                item.description = object.optString("description", null);
                // localPath and path both point at the preview file, not at the full picture.
                item.localPath = previewPath(item.previewUrl);
                item.path = item.localPath;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Where an online wallpaper's preview is saved. */
    public static String previewPath(String previewUrl) {
        // Keyed on the URL's last segment only: ".../a/1.jpg" becomes "Online/preview_1.jpg", so
        // two URLs that end alike share one file.
        return basePath + "Online/preview_" + Uri.parse(previewUrl).getLastPathSegment();
    }

    /** Where an online wallpaper's picture is saved. */
    public static String resolvePath(Uri remote) {
        // Uses the same last-segment naming as previews, but without the "preview_" prefix.
        return basePath + "Online/" + remote.getLastPathSegment();
    }

    /** Downloads an online wallpaper's picture to the path. */
    public static void saveWallpaper(Context context, String remoteUrl, String localPath) {
        ThemeDownloadTask.download(remoteUrl, new File(localPath));
    }

    /** An open download of the address: the stream (null when it failed) and the connection. */
    public static Pair openConnection(Context context, Uri uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // The caller gets both the stream and the connection and must close them.
            return new Pair(connection.getInputStream(), connection);
        } catch (IOException e) {
            // On failure the connection is null if the URL itself failed, and otherwise it has
            // been opened but gave no stream.
            return new Pair(null, connection);
        }
    }

    public static boolean fileExists(String path) {
        // A null path counts as missing.
        return path != null && new File(path).exists();
    }
}
