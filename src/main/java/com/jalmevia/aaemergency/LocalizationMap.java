/*
 * Shows the device's GPS position on a map page in a WebView and saves each position as text in
 * the app's shared preferences under the latitude and longitude keys, where the alert screen reads
 * it. onCreate shows the last known fix at once, then registers for updates, and onDestroy
 * unregisters. The two buttons open the message editor and the alert sender.
 */
package com.jalmevia.aaemergency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

/**
 * The maps tab. Stores the current location for SendAlertActivity and shows it on a public map
 * page.
 */
public class LocalizationMap extends Activity implements View.OnClickListener, LocationListener {
	private LocationManager mLocationManager;
	private WebView mapView;
	private Button btPredefinedMsg, btSendLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maps);

		mapView = (WebView)findViewById(R.id.mapview);
		mapView.getSettings().setJavaScriptEnabled(true);
		btPredefinedMsg = (Button)findViewById(R.id.btPredefinedMsg);
		btSendLocation = (Button)findViewById(R.id.btSendLocation);
		btPredefinedMsg.setOnClickListener(this);
		btSendLocation.setOnClickListener(this);

		// The last known location shows at once; updates follow as the GPS reports them.
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null)
			onLocationChanged(location);
		// A minimum time and distance of 0 means every fix the provider reports reaches
		// onLocationChanged.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}

	@Override
	protected void onDestroy() {
		// Without this the location manager would keep calling back into a destroyed activity.
		mLocationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btPredefinedMsg:
			startActivity(new Intent(this, PredefinedMessage.class));
			break;
		case R.id.btSendLocation:
			startActivity(new Intent(this, SendAlertActivity.class));
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The same decimal text goes to preferences and to the URL, so 40.25 is stored and shown
		// as "40.25".
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());

		SharedPreferences.Editor editor = getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES,
				Context.MODE_PRIVATE).edit();
		editor.putString(AAEmergencyActivity.LOCATION_LAT, latitude);
		editor.putString(AAEmergencyActivity.LOCATION_LONG, longitude);
		// commit writes synchronously, so the new position is already in preferences when the
		// alert screen opens.
		editor.commit();

		// For 41.5, 2.25 this loads ?mlat=41.5&mlon=2.25#map=16/41.5/2.25, which places a marker
		// at the fix and centers the map on it at zoom 16.
		mapView.loadUrl("https://www.openstreetmap.org/?mlat=" + latitude + "&mlon=" + longitude
				+ "#map=16/" + latitude + "/" + longitude);
	}

	/**
	 * Status and provider changes are ignored; the map keeps showing the last stored position.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
