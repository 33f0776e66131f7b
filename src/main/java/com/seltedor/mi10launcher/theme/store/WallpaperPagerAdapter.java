/*
 * Builds the wallpaper preview pager's pages, each a PhotoView tagged with a PreviewHolder, from
 * the activity's state. In singleItem mode there is one page for wallpaperItem, possibly remote;
 * otherwise there is one page per local path in fileNames. Devices under the memory threshold
 * decode bitmaps directly or use DownloadImageTask; the others load through Picasso. A single
 * item's load result goes to PreviewLoadListener.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.photoview.PhotoView;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperViewPagerActivity activity;

	WallpaperPagerAdapter(WallpaperViewPagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Uses the container's context when the container has one, and the activity otherwise.
	 */
	private View createPage(final ViewGroup root, int position) {
		Context context;
		if(root != null) {
			context = root.getContext();
		} else {
			context = null;
		}

		if(context == null) {
			context = this.activity;
		}

		final PhotoView photoView = new PhotoView(context);

		try {
			final PreviewHolder p = new PreviewHolder(activity);
			photoView.setTag(p);
			if(this.activity.singleItem) {
				final Uri uri = Uri.parse(this.activity.wallpaperItem.uri);
				final String fullPath = WallpaperRepository.resolvePath(uri);
				// A total of zero means DeviceInfo has not been filled in yet, so it is
				// initialised here before the memory threshold is checked.
				if(DeviceInfo.totalMemory == 0L) { //check total memory
					DeviceInfo.initDisplayMetrics(context);
				}

				// Low-memory path: shows the stored preview bitmap at once and fetches the full
				// image with DownloadImageTask instead of Picasso.
				if(DeviceInfo.totalMemory < 1000000L) {
					photoView.setImageBitmap(BitmapFactory.decodeFile(this.activity.wallpaperItem.path));
					DownloadImageTask downloadTask = new DownloadImageTask(this.activity);
					downloadTask.setTarget(photoView);
					downloadTask.execute(new String[]{fullPath});
					// This path adds the view and returns early, so the shared addView further
					// down does not attach it a second time.
					root.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					return photoView;
				}

				// If the full image is already at the resolved path, it is loaded from that file
				// rather than from the original uri.
				final boolean existsInLocal = (new File(fullPath)).exists();
				Uri dataToLoad;
				if(existsInLocal) {
					dataToLoad = Uri.fromFile(new File(fullPath));
				} else {
					dataToLoad = uri;
				}

				p.path = fullPath;
				final Drawable previewDrawable = BitmapDrawable.createFromPath(this.activity.wallpaperItem.path);
				//如果有描述信息 设置显示到界面上
				if(this.activity.wallpaperItem.description != null) {
					((TextView) this.activity.findViewById(R.id.description)).setText(this.activity.wallpaperItem.description);
				}
				RequestCreator request = Picasso.with(root.getContext()).load(dataToLoad);
				// The stored preview bitmap is shown while loading; if it cannot be decoded, the
				// generic image icon is used.
				if(previewDrawable == null) {
					request.placeholder(R.drawable.ic_images);
				} else {
					request.placeholder(previewDrawable);
				}
				// The listener gets existsInLocal so that only images fetched over the network are
				// saved afterwards.
				request.into(photoView, new PreviewLoadListener(this, existsInLocal, fullPath, p));
			} else {
				//load the picture from a local file
				p.path = (String) this.activity.fileNames.get(position);
				// Local files count as loaded at once; no save step follows.
				p.loaded = true;
				if(DeviceInfo.totalMemory < 1000000L) {
					//calculate sample size by image real width & height
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(p.path, opt);
					int imageWidth = opt.outWidth;
					int imageHeight = opt.outHeight;
					// Integer ratios of image size to screen size give the sample size. For a
					// 3000x2000 image on a 1080x1920 screen: widthRatio 2, heightRatio 1,
					// inSampleSize 2. For 1200x1800 on the same screen the width exceeds, but the
					// ratios are 1 and 0, so the sample size stays 1.
					int inSampleSize = 1;
					if(imageWidth > DeviceInfo.widthPixels || imageHeight > DeviceInfo.heightPixels) {
						int widthRatio = imageWidth / DeviceInfo.widthPixels;
						int heightRatio = imageHeight / DeviceInfo.heightPixels;
						inSampleSize = Math.max(widthRatio, heightRatio);
					}
					opt.inJustDecodeBounds = false;
					opt.inSampleSize = inSampleSize;
					photoView.setImageBitmap(BitmapFactory.decodeFile(p.path, opt));
				} else {
					Picasso.with(root.getContext()).load(Uri.fromFile(new File(p.path))).placeholder(R.drawable.ic_images).into(photoView);
				}
			}

			root.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			com.stats.agent.StatsAgent.reportError(this.activity.getApplicationContext(), e);
			if (photoView.getParent() == null) {
				root.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}

		return photoView;
	}

	@Override
	public final void destroyItem(ViewGroup root, int position, Object object) {
		root.removeView((View) object);
	}

	@Override
	public final int getCount() {
		// Single-item mode always has one page. A null fileNames list gives zero pages.
		return this.activity.singleItem ? 1 : (this.activity.fileNames == null ? 0 : this.activity.fileNames.size());
	}

	@Override
	public final int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public final Object instantiateItem(ViewGroup root, int position) {
		return this.createPage(root, position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the PhotoView itself, so an identity check is enough.
		return view == object;
	}
}
