/*
 * Lets the user crop an image into a wallpaper. onCreate reads the image URI from the launching
 * intent, resolves it to a file path, and decodes it, subsampled on low-memory devices. It then
 * hands the bitmap to a CropImageView whose target is twice the screen width by the screen height.
 * Crop type, apply, back and refresh actions are handled by listener objects that receive this
 * activity. The static helpers copy an image into a local store and scale a bitmap to the screen
 * height.
 */
package com.seltedor.mi10launcher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.seltedor.mi10launcher.R;
import com.seltedor.mi10launcher.cropper.CropImageView;
import com.seltedor.mi10launcher.theme.store.data.WallpaperRepository;

public class WallpaperCropperActivity extends Activity {

	Uri imageUri;
	private String imagePath;
	
	WallpaperErrorHandler errorHandler;
	WallpaperManager wallpaperManager;
	CropImageView cropImageView;
	
	Bitmap bitmap = null;
	
	RadioGroup cropTypeGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_wallpaper_cropper_activity);
		
		errorHandler = new WallpaperErrorHandler(this);
		wallpaperManager = WallpaperManager.getInstance(this);
		
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);

		ImageView back = (ImageView)findViewById(R.id.back);
		ImageView fresh = (ImageView)findViewById(R.id.fresh);
		
		
		try {
			Intent intent = getIntent();
			imageUri  = intent.getData();
			imagePath =  WallpaperRepository.getRealPath(this, imageUri);
			
			// on low-memory devices decode a subsampled bitmap
			if(DeviceInfo.totalMemory < 1000000L) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first decode reads only the dimensions, allocating no pixels, so the sample
				// size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int width = options.outWidth;
				int height = options.outHeight;
				int inSampleSize = 1;
			
				if (width > DeviceInfo.widthPixels || height > DeviceInfo.heightPixels) {

					// Integer division rounds down: on a 1080x1920 screen, a 4000x3000 image gives
					// ratios 3 and 1, so inSampleSize is 3, while a 1500x2000 image gives 1 and 1
					// and decodes at full size.
					final int widthRatio = width / DeviceInfo.widthPixels;
					final int heightRatio = height / DeviceInfo.heightPixels;
		
					inSampleSize = Math.max(widthRatio, heightRatio);
				}
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(imagePath,options);	
			}else{
				bitmap = BitmapFactory.decodeFile(imagePath);
			}
		} catch (Exception e) {
			// Any failure while resolving or decoding leaves bitmap null, so the error toast below
			// shows as well.
			finish();
		}
		if(bitmap == null){
			Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
		}
		
		cropImageView.setSourceBitmap(bitmap);
		cropImageView.showGuidelines();
		cropImageView.setTargetSize(DeviceInfo.widthPixels * 2, DeviceInfo.heightPixels);
		cropImageView.resetCropWindow();
		
		cropTypeGroup = (RadioGroup) findViewById(R.id.croppertype);
		cropTypeGroup.setOnCheckedChangeListener(cropTypeListener);

		((Button) findViewById(R.id.wallpaperset)).setOnClickListener(setWallpaperListener);
		back.setOnClickListener(backListener);
		fresh.setOnClickListener(freshListener);
	}

	public static boolean copyImageToStorage(Context context, Uri uriImage, boolean isIMGCroper) {
		boolean ok = false;
		if (uriImage != null)
		{
			String imagePath = 	WallpaperRepository.getRealPath(context, uriImage);
			if (imagePath != null)
			{
				// For "/sdcard/DCIM/a.jpg", fileName is "/a.jpg" and fileMask is "/a", so the PNG
				// copy is saved as "/a.png"; a name with no dot after the last slash makes the
				// first substring call throw.
				int pos = imagePath.lastIndexOf("/");
				String fileMask = imagePath.substring(pos, imagePath.lastIndexOf("."));
				String fileName = imagePath.substring(imagePath.lastIndexOf("/"));
				// The flag picks the store, cropped images when true and wallpapers otherwise;
				// when the name already exists there, nothing is written and false is returned.
				if (isIMGCroper) {
					if(!WallpaperRepository.existsInCroppedImages(fileName)) {
						Bitmap bm = WallpaperRepository.decodeBitmap(imagePath);

						WallpaperRepository.copyImage(context, uriImage, fileName, isIMGCroper);
						WallpaperRepository.saveBitmap(bm, fileMask + ".png", isIMGCroper);
						ok = true;
					}
				} else {
					if(!WallpaperRepository.existsInWallpapers(fileName)) {
						Bitmap bm = WallpaperRepository.decodeBitmap(imagePath);
						WallpaperRepository.copyImage(context, uriImage, fileName, isIMGCroper);
						WallpaperRepository.saveBitmap(bm, fileMask + ".png", isIMGCroper);
						ok = true;
					}
				}
			}
		}
		return ok;
	}

	private RadioGroup.OnCheckedChangeListener cropTypeListener = new WallpaperTypeChangeListener(this);

	private View.OnClickListener setWallpaperListener = new WallpaperApplyClickListener(this);

	public static Bitmap scaleBitmap(Bitmap bitmap){
		if ( bitmap == null){
			return null;
		}
		float height = bitmap.getHeight();
		// Scale is the bitmap height over the screen height, so the result keeps its aspect ratio
		// and matches the screen height: a 1500x2000 bitmap on a 1000-pixel-tall screen gives
		// scale 2 and 750x1000.
		float scale = height*1.0f/ DeviceInfo.heightPixels;
		int newWidth = (int)(bitmap.getWidth()/scale);
		int newHeight = (int)(bitmap.getHeight()/scale);

		// Filtering is off, so scaling picks the nearest pixels.
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
	}

	private View.OnClickListener backListener = new WallpaperCancelClickListener(this);

	private View.OnClickListener freshListener = new WallpaperCropClickListener(this);




	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
	
}
