/*
 * Asks for confirmation and, when the user presses OK, draws their stored personal details as gray
 * text onto a bitmap whose size comes from saved preferences, then sets that bitmap as the system
 * wallpaper. Both buttons close the activity, with OK doing so after the wallpaper has been set.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import java.io.IOException;

public class WallPaperDialog extends Activity implements OnClickListener {
	Button btOk, btCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_dialog);

		btOk = (Button) findViewById(R.id.btOk);
		btOk.setOnClickListener(this);
		btCancel = (Button) findViewById(R.id.btCancel);
		btCancel.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btOk:
			setWallPaper();
			finish();
			break;
		case R.id.btCancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void setWallPaper() {
		SharedPreferences prefs = getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, MODE_PRIVATE);
		// Falls back to 480 by 600 when no dimensions were saved.
		int w = prefs.getInt(AAEmergencyActivity.WIDTH, 480);
		int h = prefs.getInt(AAEmergencyActivity.HEIGHT, 600);

		Config conf = Bitmap.Config.ARGB_8888; // see other conf types
		// ARGB_8888 uses four bytes per pixel, so the default 480 by 600 size takes 1,152,000
		// bytes.
		Bitmap bmp = Bitmap.createBitmap(w, h, conf); // this creates a MUTABLE
														// bitmap

		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextSize(18);
		paint.setUnderlineText(true);

		// A missing preference is read as an empty string, so its line shows only the label.
		String strName = prefs.getString(AAEmergencyActivity.INFO_NAME, "");
		String strSurname = prefs.getString(AAEmergencyActivity.INFO_SURNAME, "");
		String strBirddate = prefs.getString(AAEmergencyActivity.INFO_BIRDDATE, "");
		String strCardId = prefs.getString(AAEmergencyActivity.INFO_CARDID, "");
		String strSanitaryId = prefs.getString(AAEmergencyActivity.INFO_SANITARYID, "");

		// Y is the text baseline. The heading is drawn at 140, and each later line sits 40 lower:
		// name at 180, birthdate at 220, card id at 260, sanitary id at 300 and blood type at 340.
		int startPositionY = 140;
		int startPositionX = 20;
		int offset = 40;

		canvas.drawText("AA Emergency:", startPositionX, startPositionY, paint);
		startPositionY += offset;
		// The heading has already been drawn at size 18 with underline, so these changes affect
		// only the lines that follow.
		paint.setTextSize(14);
		paint.setUnderlineText(false);

		canvas.drawText(getResources().getString(R.string.info_info_name) + strName + " " + strSurname,
				startPositionX, startPositionY, paint);
		startPositionY += offset;
		canvas.drawText(getResources().getString(R.string.info_info_birddate) + strBirddate, startPositionX,
				startPositionY, paint);
		startPositionY += offset;
		canvas.drawText(getResources().getString(R.string.info_info_cardid) + strCardId, startPositionX,
				startPositionY, paint);
		startPositionY += offset;
		canvas.drawText(getResources().getString(R.string.info_info_sanitaryid) + strSanitaryId, startPositionX,
				startPositionY, paint);
		startPositionY += offset;
		canvas.drawText(getResources().getString(R.string.info_info_blood)
				+ prefs.getString(AAEmergencyActivity.INFO_BLOODTYPE, ""), startPositionX, startPositionY, paint);
		startPositionY += offset;

		WallpaperManager wpm = WallpaperManager.getInstance(this);
		try {
			// setBitmap can throw IOException; the error is only printed, and onClick still
			// finishes the activity.
			wpm.setBitmap(bmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
