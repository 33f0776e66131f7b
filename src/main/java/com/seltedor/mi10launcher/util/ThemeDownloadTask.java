package com.seltedor.mi10launcher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.ThemeInstalledView;
import com.seltedor.mi10launcher.theme.store.ThemeOnlineView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a store theme into its folder, named as the address's last segment; then both theme
 * lists reload, so the theme leaves the online list and shows under Installed.
 */
public class ThemeDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final String destDir;
    private final Context context;

    public ThemeDownloadTask(String url, String destDir, Context context) {
        this.url = url;
        this.destDir = destDir;
        // The application context outlives the caller's activity. onPostExecute needs it only to
        // broadcast and toast.
        this.context = context.getApplicationContext();
    }

    /**
     * Saves what the address answers into the file, through a temporary file, so a broken download
     * leaves no file; false when the address does not answer with 200.
     */
    public static boolean download(String url, File file) {
        // The temporary file sits beside the target. It is renamed to the real name only after
        // every byte is written.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The result of mkdirs is ignored. A folder that still is missing makes
            // FileOutputStream throw, which returns false.
            file.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so all bytes are on disk. The close in finally then does
            // nothing harmful.
            out.close();
            return part.renameTo(file);
        } catch (IOException | RuntimeException e) {
            // When the response is not 200 the method returns before the file is created, so only
            // failures after that point leave something to delete.
            part.delete();
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An address without a path gives null, and the download is skipped with false.
        String name = Uri.parse(url).getLastPathSegment();
        return name != null && download(url, new File(destDir, name));
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // Unboxing is safe because doInBackground never returns null.
        if (done) {
            context.sendBroadcast(new Intent(ThemeOnlineView.ACTION_UNINSTALLED_THEME));
            context.sendBroadcast(new Intent(ThemeInstalledView.installedThemeAction));
        } else {
            Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
