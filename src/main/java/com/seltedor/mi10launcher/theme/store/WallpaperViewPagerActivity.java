/*
 * Shows wallpapers in a full-screen pager, opened either with a "fileName" extra, which pages
 * through the repository's wallpaper files starting at the matching one, or with a
 * "wallpaper_data" item, which shows that single item behind a waiting view. Set, back and crop
 * buttons are wired to listeners holding this activity. A result whose "order" is "finish" is
 * passed back to the caller with the same order, so a chain of screens closes together.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;
import com.seltedor.mi10launcher.theme.store.model.WallpaperItem;

import java.util.List;

public class WallpaperViewPagerActivity extends Activity {
    private Button setButton;
    ViewPager viewPager;
    /**
     * Filled only in file-name mode; null otherwise.
     */
    List fileNames = null;
    boolean singleItem = false;
    WallpaperItem wallpaperItem = null;
    private View.OnClickListener setClickListener = new SetWallpaperClickListener(this);
    private View.OnClickListener backClickListener = new CloseClickListener(this);
    private View.OnClickListener cropClickListener = new CropClickListener(this);
    private ImageView backButton = null;
    private ImageView cropButton = null;

    /**
     * Toggles the waiting overlay between VISIBLE and GONE, so when hidden it takes no layout
     * space.
     */
    final void showWaiting(boolean show) {
        View view = findViewById(R.id.watting);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void showNetworkError() {
        Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // Re-sends the finish order with RESULT_OK so the caller's result handling, such
                // as WallpaperLocalView.handleResult, closes its screen too.
                if (data.getStringExtra("order") != null && data.getStringExtra("order").equals("finish")) {
                    Intent i = new Intent();
                    i.putExtra("order", "finish");
                    setResult(RESULT_OK, i);
                    finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // An OK result without data is consumed here without reaching the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        int current;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_viewpager_activity);
        Intent intent = getIntent();
        int startPage = 0;
        String wallpaperName = intent.getStringExtra("fileName");
        if (wallpaperName != null) {
            this.fileNames = WallpaperRepository.getWallpaperFiles();
            current = Integer.MAX_VALUE;
            for (int i = 0; i < this.fileNames.size(); i++) {
                String name = (String) this.fileNames.get(i);
                // Compares the base name between the last "/" and the last ".", e.g.
                // ".../Sunset.jpg" gives "Sunset"; with no break, the last match wins.
                if (name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".")).equals(wallpaperName)) {
                    current = i;
                }
            }
            this.singleItem = false;
        } else {
            current = Integer.MAX_VALUE;
            this.wallpaperItem = (WallpaperItem) intent.getSerializableExtra("wallpaper_data");
            if (this.wallpaperItem != null) {
                this.singleItem = true;
                showWaiting(true);
                // Single-item mode opens on page 1.
                current = 1;
            }
        }
        // Integer.MAX_VALUE marks not found, in either mode: a toast is shown and the pager stays
        // at page 0.
        if (current == Integer.MAX_VALUE) {
            Toast.makeText(this, "wallpaper is no found", Toast.LENGTH_LONG).show();
        } else {
            startPage = current;
        }
        this.backButton = (ImageView) findViewById(R.id.back);
        this.cropButton = (ImageView) findViewById(R.id.cropper);
        this.viewPager = (ViewPager) findViewById(R.id.viewpage);
        this.setButton = (Button) findViewById(R.id.wallpaperset);
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(startPage);
        this.setButton.setOnClickListener(this.setClickListener);
        this.backButton.setOnClickListener(this.backClickListener);
        this.cropButton.setOnClickListener(this.cropClickListener);
        // Tapping the waiting view is handled by a listener given the pager adapter.
        findViewById(R.id.watting).setOnClickListener(new NotifyDataClickListener(this, adapter));
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }
}
