/*
 * Holds the data for one ad shown as a drawer entry, whether it comes from an offer or a Facebook
 * native ad. It is also the Picasso target for its icon, so a bitmap that arrives late is stored
 * and pushed to whichever icon view was bound last.
 */
package com.seltedor.mi10launcher.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.batmobi.Ad;
import com.facebook.ads.NativeAd;
import com.seltedor.mi10launcher.AppInfo;
import com.seltedor.mi10launcher.PagedViewIcon;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * Drawer entry for an ad. It receives its icon through the onBitmapLoaded callback.
 */
public final class AdAppInfo extends AppInfo implements Target{

	public Ad batAd;
	public int iconBadgeType;
	public String appName;
	public String appUrl;
	public String appSummary;
	public NativeAd nativeAd;
	public String downloadCount;

	public AdAppInfo() {
		super();
	}

	public AdAppInfo(AppInfo appInfo) {
		super(appInfo);
	}
	
	@Override
	public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
		this.iconBitmap = result;
		if (iconTarget != null && iconTarget.get() != null) {
			((PagedViewIcon) iconTarget.get()).bindAppInfo(this, null);
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
	
	/**
	 * Weak, so an ad entry held in a list does not keep an icon view alive. Passing null to
	 * bindIconView clears it, and onBitmapLoaded then skips the rebind.
	 */
	private WeakReference iconTarget;
	public void bindIconView(PagedViewIcon icon){
		if (icon != null) {
			iconTarget = new WeakReference(icon);
		}else if(iconTarget != null){
			iconTarget.clear();
		}
	}
}
