/*
 * Grid adapter for the wallpapers saved on the device, backed by the owning local view's list of
 * file paths. Position 0 is a fixed choose cell and position n shows entry n-1, so the count is
 * one more than the list size. Cells are sized from the screen width and the column count. Picasso
 * loads each image, resized and center-cropped to the cell. Each wallpaper cell's tag holds its
 * file name for the click and delete handlers.
 */
package com.seltedor.mi10launcher.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltedor.mi10launcher.R;
import com.squareup.picasso.Picasso;

import java.io.File;

final class LocalWallpaperAdapter extends BaseAdapter {
    final WallpaperLocalView localView;
    int itemWidth;
    int itemHeight;
    int columnCount;

    LocalWallpaperAdapter(WallpaperLocalView localView) {
        this.localView = localView;
        columnCount = localView.getContext().getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Removes columnCount+1 gaps of 10dp from the screen width and splits the rest. For
        // example, 1080px at density 3 with 3 columns gives (1080 - 4*10*3)/3 = 320px wide and
        // 320*0.8 = 256px high.
        this.itemWidth = (int) ((DeviceInfo.widthPixels - (columnCount + 1) * 10 * DeviceInfo.density)/columnCount);
        this.itemHeight = (int)(itemWidth * 0.8f);
    }

    // Position 0 is the "choose" item; the others show local wallpapers
    private boolean bindItem(View itemView, int position) {
        if(position != 0) {
            ImageView imageView = (ImageView)itemView.findViewById(R.id.wallpaperitem);
            if(imageView != null) {
                Picasso.with(this.localView.activity).load(Uri.fromFile(new File((String)this.localView.wallpapers.get(position - 1)))).resize(itemWidth, itemHeight).centerCrop().placeholder(this.localView.placeholder).into(imageView);
                String fileName = (new File((String)this.localView.wallpapers.get(position - 1))).getName();
                // Only a .png suffix is stripped. The delete callback later appends .jpg and .png
                // to this tag.
                itemView.setTag(fileName.replace(".png", ""));
                return true;
            }
        }

        return false;
    }

    public final int getCount() {
        return this.localView.wallpapers.size() + 1;
    }

    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if(convertView == null) {
            LayoutInflater inflater;
            if(position == 0) {
                inflater = LayoutInflater.from(this.localView.activity);
                itemView = inflater.inflate(R.layout.play_wallpaper_choose_item, parent, false);
            } else {
                inflater = LayoutInflater.from(this.localView.activity);
                itemView = inflater.inflate(R.layout.play_wallpaper_item, parent, false);
            }

            // Each newly inflated cell gets the computed height, so rows line up whatever height
            // the layout file declares.
            itemView.getLayoutParams().height = this.itemHeight;

        } else {
            itemView = convertView;
        }

        // A recycled "choose" view has no wallpaper ImageView, so a wallpaper position gets a
        // freshly inflated item view instead; a recycled wallpaper view at position 0 gets a fresh
        // "choose" view.
        if(this.bindItem(itemView, position) || (position == 0 && itemView.findViewById(R.id.wallpaperitem) == null)) {
            return itemView;
        } else {
            View newView = LayoutInflater.from(this.localView.activity).inflate(position == 0 ? R.layout.play_wallpaper_choose_item : R.layout.play_wallpaper_item, parent, false);
            newView.getLayoutParams().height = this.itemHeight;
            this.bindItem(newView, position);
            return newView;
        }
    }
}
