package com.wp.common.ui.logics;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.wp.common.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the gallery for the clicked view, shows it
 * there, saves it scaled down as a JPEG in the app's cache and hands it to the screen as
 * updateData(Bitmap, file path, clicked view). The screen forwards every activity result here;
 * results of other request codes are left alone.
 */
public class ManagerOfPicture {
	/** Request codes of this manager; the screens use 1 and 2 for their own pages. */
	private static final int REQUEST_CAMERA = 301;
	private static final int REQUEST_GALLERY = 302;
	/** 保存图片的最长边 */
	private static final int MAX_SIDE = 1280;

	private BaseActivity baseActivity;
	/**
	 * This is set on each click and kept until the result comes back. It is the view the picture
	 * is shown in.
	 */
	private View clickedView;
	/**
	 * Where the camera writes its picture. Null when no media entry could be made; the camera then
	 * returns only its small picture in the result.
	 */
	private Uri cameraUri;

	private OnClickListener onCamera = new OnClickListener() {

		@Override
		public void onClick(View v) {
			baseActivity.dismissInfoDialog();
			startCamera();
		}
	};

	private OnClickListener onGallery = new OnClickListener() {

		@Override
		public void onClick(View v) {
			baseActivity.dismissInfoDialog();
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			start(intent, REQUEST_GALLERY);
		}
	};

	public ManagerOfPicture(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * 选择拍照或相册
	 */
	public void picOnclick(View v) {
		clickedView = v;
		baseActivity.getSuperDialog().showCheckImage(onCamera, onGallery);
	}

	private void startCamera() {
		// From API 23 the permission is asked for at run time. This tap only asks; the user taps
		// again once it is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& baseActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			baseActivity.requestPermissions(
					new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			baseActivity.showMgs("请允许使用相机后再拍照");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Cleared first so a failed insert leaves null rather than an earlier entry.
		cameraUri = null;
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// An empty media entry for the camera to write the full-size picture into.
			cameraUri = baseActivity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cameraUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		}
		start(intent, REQUEST_CAMERA);
	}

	private void start(Intent intent, int requestCode) {
		try {
			baseActivity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			// No camera or gallery app, or the camera is not allowed.
			deleteCameraUri();
			baseActivity.showMgs(requestCode == REQUEST_CAMERA ? "无法打开相机" : "无法打开相册");
		}
	}

	public void picOnActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen forwards every result here; only this manager's two codes are handled.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
			return;
		}
		Bitmap bitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_GALLERY) {
				if (data != null && data.getData() != null) {
					bitmap = decode(data.getData());
				}
			} else {
				// The full picture at cameraUri is tried first. The small picture in the "data"
				// extra is used when there is no uri or it cannot be read.
				if (cameraUri != null) {
					bitmap = decode(cameraUri);
				}
				if (bitmap == null && data != null && data.getExtras() != null) {
					Object small = data.getExtras().get("data");
					if (small instanceof Bitmap) {
						bitmap = scale((Bitmap) small);
					}
				}
			}
		}
		// This also runs for a cancelled capture, so the empty media entry never stays.
		if (requestCode == REQUEST_CAMERA) {
			// The picture is kept in the cache file only, so the media entry goes.
			deleteCameraUri();
		}
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// When the picture cannot be read or saved, one message is shown and neither the view nor
		// the screen is changed.
		String path = bitmap == null ? null : save(bitmap);
		if (path == null) {
			baseActivity.showMgs("读取图片失败");
			return;
		}
		// With a null clickedView the picture is shown nowhere, but updateData still gets it, with
		// null as the view.
		if (clickedView instanceof ImageView) {
			((ImageView) clickedView).setImageBitmap(bitmap);
		} else if (clickedView != null) {
			// The screens' picture fields are plain views that show their picture as background,
			// as SyncBitmap shows the uploaded one.
			clickedView.setBackgroundDrawable(new BitmapDrawable(baseActivity.getResources(), bitmap));
		}
		baseActivity.updateData(bitmap, path, clickedView);
	}

	/**
	 * Decodes at the largest power-of-two reduction that keeps the longest side at least MAX_SIDE,
	 * then scales down to MAX_SIDE. Returns null when the picture cannot be read.
	 */
	private Bitmap decode(Uri uri) {
		ContentResolver resolver = baseActivity.getContentResolver();
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			// The bounds pass uses up this stream, so the picture is opened again below.
			in.close();
			int sample = 1;
			// Example: for 4000x3000, 4000/2 = 2000 >= 1280 gives sample 2, and 4000/4 = 1000 <
			// 1280 stops. The decode is 2000x1500, then scaled to 1280x960.
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			// New options, so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			return bitmap == null ? null : scale(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private Bitmap scale(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = Math.max(width, height);
		// A picture already small enough comes back as the same bitmap.
		if (max <= MAX_SIDE) {
			return bitmap;
		}
		// This keeps the aspect ratio, with integer division rounding down. For example, 1600x900
		// becomes 1280x720.
		return Bitmap.createScaledBitmap(bitmap, width * MAX_SIDE / max,
				height * MAX_SIDE / max, true);
	}

	/**
	 * 保存为 JPEG，返回文件路径；失败返回 null
	 */
	private String save(Bitmap bitmap) {
		// getExternalCacheDir returns null when external storage is unavailable, and then the
		// internal cache is used.
		File dir = baseActivity.getExternalCacheDir();
		if (dir == null) {
			dir = baseActivity.getCacheDir();
		}
		// Each picture gets a new file, named by the current time in milliseconds.
		File file = new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG quality is 80. When compress returns false, the method falls through to return
			// null.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				return file.getAbsolutePath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	private void deleteCameraUri() {
		if (cameraUri != null) {
			try {
				baseActivity.getContentResolver().delete(cameraUri, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Nulled so that a second call does nothing.
			cameraUri = null;
		}
	}
}
