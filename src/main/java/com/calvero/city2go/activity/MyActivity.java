/*
 * Every screen of the app builds on this base. onCreate starts a background HandlerThread whose
 * Handler subclasses post blocking work to, and onDestroy quits it. setTopBottomPanel wires the
 * shared search, city, QR and settings buttons, then hands the map button to the overridable
 * setMapButtonListner hook. A QR scan started from the panel comes back through onActivityResult
 * with request code 0; its JSON payload is parsed and the matching place or event is opened
 * through the application's broadcast. The other helpers check the network, detect large screens,
 * show a one-button message and size an image view to its picture.
 */
package com.calvero.city2go.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvero.city2go.R;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.JsonQRParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: a background HandlerThread, the network check and the shared top and
 * bottom panel buttons.
 */
public abstract class MyActivity extends Activity {
	private static final String TAG = "MyActivity";

	public enum ConnectionStatus { NONE, NO_NETWORK, SERVER_ERROR, WRONG_VERISION }

	/**
	 * Runs posted Runnables one at a time, in the order they were posted, on
	 * mBackgroundTaskThread. It is set in onCreate, so a subclass can post to it only after its
	 * super.onCreate call.
	 */
	protected Handler mBackgroundTaskHandler;

	/**
	 * The thread carries the concrete subclass's simple name. It is set back to null once
	 * onDestroy has quit it.
	 */
	protected HandlerThread mBackgroundTaskThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate first, so the handler exists before they post to it.
		createBackgroundTaskThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops every task still waiting in mBackgroundTaskHandler. A task
		// that is already running goes on to its end.
		destroyBackgroundTaskThread();
	}

	private void createBackgroundTaskThread() {
		// Background priority keeps blocking work, such as FaultActivity's geocoder lookup, below
		// the UI thread.
		mBackgroundTaskThread = new HandlerThread(getClass().getSimpleName(),
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mBackgroundTaskThread.start();
		// getLooper waits until the started thread has prepared its looper, so start must come
		// first.
		mBackgroundTaskHandler = new Handler(mBackgroundTaskThread.getLooper());
	}

	private void destroyBackgroundTaskThread() {
		// The null check makes a second call do nothing, because the first call nulls the field.
		if (mBackgroundTaskThread != null) {
			mBackgroundTaskThread.quit();
			mBackgroundTaskThread = null;
		}
	}

	public MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. Any exception
	 * from the lookup is printed and gives false.
	 */
	protected boolean netCheckin() {
		boolean res = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				res = true;
			}
			Log.d(TAG, "Network available:" + res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The layout must hold all five panel buttons, so call this after setContentView. A missing id
	 * gives null, and setOnClickListener then throws.
	 */
	protected void setTopBottomPanel() {
		ImageButton search = (ImageButton) findViewById(R.id.top_panel_search_btn);
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onSearchRequested();
			}
		});
		ImageButton city = (ImageButton) findViewById(R.id.top_panel_city_btn);
		city.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMyApplication().broadcast().showChooseCityActivity();
			}
		});
		ImageButton qr = (ImageButton) findViewById(R.id.bottom_panel_qr_btn);
		qr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// Without a scanner app this throws and the scanner's store page opens instead.
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					// Request code 0 is what onActivityResult checks to recognise the scan's
					// result.
					startActivityForResult(intent, 0);
				} catch (Exception e) {
					Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
					startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
				}
			}
		});
		ImageButton settings = (ImageButton) findViewById(R.id.bottom_panel_settings_btn);
		settings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMyApplication().broadcast().showSettingsActivity(false);
			}
		});
		// The hook is called last. The base version sets nothing, so without an override the map
		// button has no listener.
		setMapButtonListner();
	}

	/**
	 * Wires bottom_map_btn. StartActivity and WebViewActivity have no panel and keep this empty.
	 */
	protected void setMapButtonListner() {
	}

	/**
	 * Request code 0 is the QR scan: {"type":"PLACE"|"EVENT","id":n} opens that place or event.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful scan with request code 0 goes on. A cancelled scan returns here and
		// shows no toast.
		if (requestCode != 0 || resultCode != RESULT_OK) {
			return;
		}
		// result holds one of three outcomes. -1 means not a QR code, unreadable JSON, a missing
		// type or id, or an unknown type. -2 means a known type whose id is not in the loaded
		// data. 0 means the item was opened.
		int result = -1; // no_qr_code
		if ("QR_CODE".equals(intent.getStringExtra("SCAN_RESULT_FORMAT"))) {
			try {
				JSONObject jObj = new JSONObject(intent.getStringExtra("SCAN_RESULT"));
				if (jObj.has(JsonQRParser.TAG_TYPE) && jObj.has(JsonQRParser.TAG_ID)) {
					String type = jObj.getString(JsonQRParser.TAG_TYPE);
					Id id = new Id(jObj.getInt(JsonQRParser.TAG_ID));
					if (type.equals(JsonQRParser.TAG_PLACE)) {
						result = -2; // qr_data_not_found
						if (DataManager.hasPlace(id)) {
							// The place opens under the first of its categories.
							CategoryId c = DataManager.getPlace(id).getCategoryId().firstElement();
							getMyApplication().broadcast().showPlaceActivity(c, id);
							result = 0;
						}
					} else if (type.equals(JsonQRParser.TAG_EVENT)) {
						result = -2;
						if (DataManager.hasEvent(id)) {
							getMyApplication().broadcast().showEventActivity(id);
							result = 0;
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "Error parsing data " + e.toString());
			}
		}
		// Example: a scanned barcode of another format leaves -1 and shows no_qr_code. A place id
		// that the data lacks leaves -2 and shows qr_data_not_found.
		if (result != 0) {
			Toast.makeText(getBaseContext(), result == -1 ? R.string.no_qr_code : R.string.qr_data_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isTabletDevice(Context context) {
		// The size bits are masked out of screenLayout. The size constants rise from small to
		// extra large, so both large and extra large count as a tablet.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void showMessageBox(String message) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage(message);
		// The OK button only dismisses, and the dialog has no other button.
		alertbox.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertbox.show();
	}

	/**
	 * Sets the view's height so the picture fills the view's width (the screen's before layout)
	 * with its aspect ratio kept. Does nothing without a picture.
	 */
	public void scaleImage(ImageView view) {
		Drawable drawable = view.getDrawable();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Drawables without a fixed size report an intrinsic size of zero or below. Such a size
		// would divide by zero or give a negative height, so it is left alone.
		if (drawable == null || params == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int width = view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps integer rounding small. For example, a 1080-wide view
		// and a 400×300 picture give 1080*300/400 = 810.
		params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		view.setLayoutParams(params);
	}
}
