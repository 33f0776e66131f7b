/*
 * Downloads the full-size image of the pager activity's current wallpaper and shows it in one
 * ImageView. The caller sets the target with setTarget before execute and passes the destination
 * file path as the first parameter. The URL itself always comes from the activity's wallpaperItem.
 * On the main thread, onPostExecute reports a network error or decodes the file scaled to the
 * screen. On a successful decode it also fills the view's PreviewHolder, shows the description and
 * hides the waiting indicator.
 */
package com.seltedor.mi10launcher.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;
import com.seltedor.mi10launcher.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class DownloadImageTask extends AsyncTask {

    private ImageView target;
    final WallpaperViewPagerActivity activity;

    DownloadImageTask(WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    // Returns the local path, or "Error" when the download fails
    private String downloadFile(String... paths) {
        OutputStream localOutputStream = null;
        InputStream localInputStream = null;
        HttpURLConnection localHttpURLConnection = null;
        // A file already at the destination counts as downloaded, so no connection is opened and
        // that path is shown as it is.
        if(new File(paths[0]).exists()) {
            return paths[0];
        }

        try {

            Pair localPair = WallpaperRepository.openConnection(this.activity, Uri.parse(this.activity.wallpaperItem.fullUrl));
            localInputStream = (InputStream) localPair.first;
            localHttpURLConnection = (HttpURLConnection) localPair.second;
            // A null stream jumps to the catch block, which deletes the destination file and
            // returns the error marker.
            if (localInputStream == null) {
                throw new Exception();
            }
            localOutputStream = new FileOutputStream(new File(paths[0]));

            byte[] buffer = new byte[1024];
            for (int len = 0; (len = localInputStream.read(buffer)) > 0; ) {
                localOutputStream.write(buffer, 0, len);
            }
            localOutputStream.flush();
            return paths[0];

        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed, so the next attempt downloads it again.
            new File(paths[0]).delete();
            return "Error";
        }finally {
            StreamUtils.closeQuietly(localInputStream);
            StreamUtils.closeQuietly(localOutputStream);

            if (localHttpURLConnection != null) {
                localHttpURLConnection.disconnect();
            }

        }
    }

    public final void setTarget(ImageView target) {
        this.target = target;
    }

    protected final Object doInBackground(Object[] params) {
        return this.downloadFile((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        String path = (String)result;
        if(path.equals("Error")) {
            this.activity.showNetworkError();
        } else {
            BitmapFactory.Options localOptions = new BitmapFactory.Options();
            localOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, localOptions);
            int width = localOptions.outWidth;
            int height = localOptions.outHeight;
            int sampleSize = 1;
            if (width > DeviceInfo.widthPixels || height > DeviceInfo.heightPixels) {
                // Integer division picks the sample size. A 2160x3840 image on a 1080x1920 screen
                // gives max(2, 2) = 2. A 1500x1000 image on the same screen gives max(1, 0) = 1,
                // so it is not scaled.
                sampleSize = Math.max(width / DeviceInfo.widthPixels, height / DeviceInfo.heightPixels);
            }
            localOptions.inSampleSize = sampleSize;
            localOptions.inJustDecodeBounds = false;
            Bitmap localBitmap = BitmapFactory.decodeFile(path, localOptions);
            // If the file cannot be decoded, the waiting indicator stays visible and the holder
            // stays unloaded.
            if(localBitmap != null) {
                this.target.setImageBitmap(localBitmap);
                PreviewHolder localPreviewHolder = (PreviewHolder) this.target.getTag();
                // Setting the path and the loaded flag records that the full image is on disk; the
                // crop and set-wallpaper handlers act only on a loaded holder.
                localPreviewHolder.path = path;
                localPreviewHolder.loaded = true;
                if (this.activity.wallpaperItem.description != null) {
                    TextView localTextView = (TextView) this.activity.findViewById(R.id.description);
                    localTextView.setText(this.activity.wallpaperItem.description);
                }
                this.activity.showWaiting(false);
            }
        }
    }
}
