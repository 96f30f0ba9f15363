package com.wp.common.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiu.R;
import com.norneto.xiuyixiu.activity.XBAFixEntryActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Device-code scanner for the hospital: the code is typed in, or decoded from a picture taken from
 * the gallery (or handed in through decodeBitmap). A code opens the repair form with it as
 * INTENT_DATA and the INTENT_DATA2 declaration type this screen was given.
 */
public class CaptureHospitalActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The gallery pick's request code; onActivityResult ignores all other codes.
	 */
	private static final int REQUEST_IMAGE = 1;
	private EditText inputCode;
	private View ensure;
	private View images;
	private String declarationType;

	@Override
	public void findViews() {
		inputCode = (EditText) findViewById(R.id.inputCode);
		ensure = findViewById(R.id.ensure);
		images = findViewById(R.id.images);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, "扫一扫");
		declarationType = getIntent().getStringExtra("INTENT_DATA2");
	}

	@Override
	public void setActions() {
		ensure.setOnClickListener(this);
		images.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_activity_hospital);
		// The order matters: init and setActions use the views that findViews looks up.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ensure:
			// The input is trimmed, so input made only of spaces counts as empty.
			String code = inputCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showMgs("请输入设备编码");
			} else {
				handleCode(code);
			}
			break;
		case R.id.images:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picked picture is handled. A cancel or another code leaves the screen as it is.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			Bitmap bitmap = loadBitmap(data.getData());
			if (bitmap == null) {
				showMgs("图片读取失败");
			} else {
				decodeBitmap(bitmap);
			}
		}
	}

	/**
	 * Decodes a scanned picture. On success it beeps and opens the repair form; otherwise it says
	 * no code was found. Returns whether a code was read.
	 */
	public boolean decodeBitmap(Bitmap bitmap) {
		String code = decode(bitmap);
		if (TextUtils.isEmpty(code)) {
			showMgs("未识别到二维码");
			return false;
		}
		playBeep();
		handleCode(code);
		return true;
	}

	/** Returns the text of the first barcode found in the bitmap, or null. */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel. For example, 1024x768 needs 786432 ints, about 3 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// RGBLuminanceSource turns the ARGB pixels to grey, and HybridBinarizer turns them to
		// black and white for the reader.
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time for better accuracy, which suits a single still picture.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void handleCode(String code) {
		Intent intent = new Intent();
		intent.setClass(this, XBAFixEntryActivity.class);
		intent.putExtra("INTENT_DATA", code);
		intent.putExtra("INTENT_DATA2", declarationType);
		startActivity(intent);
		// Finished so that back from the repair form does not return to the scanner.
		finish();
	}

	/** Reads the picked picture, scaled down so its longer side stays near 1024 px. */
	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			// Example: 4000x3000 gives 4000/1024 = 3. The decoder rounds that down to the power of
			// two 2, giving 2000x1500. Below 2048 px the sample is 1.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
			// Bounds-only must be off again, or decodeStream returns null.
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The beep is only a cue: a player that fails to start is ignored. */
	private void playBeep() {
		try {
			MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
			if (player != null) {
				// Each beep makes its own player, released when it finishes playing.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
