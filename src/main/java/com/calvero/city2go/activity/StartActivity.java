/*
 * Runs the app's start-up check. The layout is set and a receiver for the finish action is
 * registered, then each onStart posts LoadDataTask to the background handler. The task loads
 * categories and user data. If the network check passes, it asks the server for its version code
 * and data timestamps, and it records the outcome in the shared status and update fields. When the
 * finish action arrives, MyReceiver reads only those two fields to choose a store prompt, an
 * update prompt, or a direct hand-off to the next screens, and this activity then finishes.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.calvero.city2go.R;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.communication.CityReplayMsg;
import com.calvero.city2go.communication.CityReqMsg;
import com.calvero.city2go.communication.DBtimestampReplayMsg;
import com.calvero.city2go.communication.DBtimestampReqMsg;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.DataManager;

public class StartActivity extends MyActivity {
	private static final String TAG  = "StartActivity";

	private MyReceiver mReceiver = new MyReceiver();
	private LoadDataTask mLoadDataTask = new LoadDataTask();
	/**
	 * Outcome of the last LoadDataTask run. NONE means the server answered and the installed
	 * version is current, and it produces no toast.
	 */
	private ConnectionStatus status = ConnectionStatus.NONE;
	/**
	 * Set only when the server's timestamps were fetched and one differs from DataManager's. It
	 * stays false on every error path, so errors never lead to the update prompt.
	 */
	private boolean update = false;
	
	/**
	 * Yes requests the category screen and then settings with true, and No requests only the
	 * category screen. Both close this activity, and since the box cannot be cancelled, one button
	 * must be pressed.
	 */
	public void showMessageBoxUpdate()
    {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(getString(R.string.db_update));
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// close message box.
				dialog.dismiss();
				
	        	getMyApplication().broadcast().showChooseCategoryActivity();
	        	getMyApplication().broadcast().showSettingsActivity(true);
	        	
	        	// Exit
	        	finish();
			}
		});
        alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getMyApplication().broadcast().showChooseCategoryActivity();
				dialog.cancel();
				finish();
			}
		});
        alertbox.show();
    }
	
	/**
	 * Yes tries the store page for this package and finishes even when no store app exists, where
	 * the failure is only logged. No carries on to the category screen without the data-update
	 * check.
	 */
	public void showMessageBoxExit()
    {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(getString(R.string.app_update));
        alertbox.setCancelable(false);
        alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// close message box.
				dialog.dismiss();
				Uri uri = Uri.parse("market://details?id=com.calvero.city2go");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "No store app for " + uri);
				}
				
	        	// Exit
	        	finish();
			}
		});
        alertbox.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getMyApplication().broadcast().showChooseCategoryActivity();
				dialog.cancel();
				finish();
			}
		});
        alertbox.show();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);

	    Log.d(TAG, "onCreate");	    
	    createView();
	}
	
	/**
	 * This single action is the one MyReceiver compares against, so both strings must change
	 * together.
	 */
	public static IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter(); 
		filter.addAction("com.smartcab.picker.FINISH_START_ACTIVITY");
		return filter;
	}
	
	@Override
	public void onStart() {
		super.onStart();

	    Log.d(TAG, "onStart");

		// Posting on every onStart reruns the whole check each time the activity becomes visible
		// again, not only after creation.
		mBackgroundTaskHandler.post(mLoadDataTask);
	}
	
	@Override
	public void onResume() {
		super.onResume();

	    Log.d(TAG, "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();

	    Log.d(TAG, "onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();

	    Log.d(TAG, "onStop");
	}
	
	/**
	 * Pairs with the registration in createView, which runs once from onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

	    Log.d(TAG, "onDestroy");

		// Unregister broadcast listeners
	    unregisterReceiver(mReceiver);
	}

	/**
	 * Registering in onCreate keeps the receiver live until onDestroy, so the finish broadcast is
	 * handled even while the activity is stopped.
	 */
	private void createView() {
		setContentView(R.layout.layout_start);
		
		// Register broadcast listeners
		registerReceiver(mReceiver, createFilter());
	}
	
	private class LoadDataTask implements Runnable {

		@Override
		public void run() {
			MyApplication appl = getMyApplication();
			// Each run starts afresh, so a rerun after onStart shows nothing left from the last one.
			status = ConnectionStatus.NONE;
			update = false;
			
			// With no application object nothing is loaded and no finish signal goes out, so the
			// activity stays on its layout.
			if (appl != null) {
				// Load categories for the current city.
				CategoryManager.init(appl.getBaseContext(), getMyApplication().getCityId());

				appl.loadUserData();
				
				if(netCheckin()==true) {
					try {
						// Any failure from here on is caught below and becomes SERVER_ERROR. This
						// includes a null or wrongly typed reply and a missing package entry.
						DBtimestampReplayMsg replayMsg = (DBtimestampReplayMsg) getMyApplication().sendRequest(new DBtimestampReqMsg(getMyApplication().getLanguage(), getMyApplication().getCityId()));
						
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						
						// For example, server code 12 against installed 11 gives WRONG_VERISION,
						// the city list is not fetched, and update stays false. Equal or lower
						// server codes take the else branch.
						if ( replayMsg.mVersionCode > pInfo.versionCode ) {
							status = ConnectionStatus.WRONG_VERISION;
						} else {
							CityReplayMsg cityReplayMsg = (CityReplayMsg) getMyApplication().sendRequest(new CityReqMsg(getMyApplication().getLanguage()));
							// The city list is replaced before the timestamp checks, so it is
							// stored even when nothing needs updating.
							DataManager.setCityList(cityReplayMsg.mCitis);
							// Each of the five timestamps is compared on its own. Any mismatch
							// sets update, which each run first sets back to false.
							if (replayMsg.mEventsTimestamp != DataManager.getEventsTimestamp()) {
								Log.d(TAG, "responseTimestamp.mEventsTimestamp != DataManager.getEventsTimestamp() " + replayMsg.mEventsTimestamp + " != " + DataManager.getEventsTimestamp());
								update = true;
							}
							if (replayMsg.mPlacesTimestamp != DataManager.getPlaceTimestamp()) {
								Log.d(TAG, "responseTimestamp.mPlacesTimestamp != DataManager.getPlaceTimestamp() " + replayMsg.mPlacesTimestamp + " != " + DataManager.getPlaceTimestamp());
								update = true;
							}
							if (replayMsg.mStreetsTimestamp != DataManager.getStreetsTimestamp()) {
								Log.d(TAG, "responseTimestamp.mStreetsTimestamp != DataManager.getStreetsTimestamp() " + replayMsg.mStreetsTimestamp + " != " + DataManager.getStreetsTimestamp());
								update = true;
							}
							if (replayMsg.mTaxisTimestamp != DataManager.getTaxisTimestamp()) {
								Log.d(TAG, "responseTimestamp.mTaxisTimestamp != DataManager.getTaxisTimestamp() " + replayMsg.mTaxisTimestamp + " != " + DataManager.getTaxisTimestamp());
								update = true;
							}
							if (replayMsg.mTrackTimestamp != DataManager.getTrackTimestamp()) {
								Log.d(TAG, "responseTimestamp.mTrackTimestamp != DataManager.getTrackTimestamp() " + replayMsg.mTrackTimestamp + " != " + DataManager.getTrackTimestamp());
								update = true;
							}
						}
					} catch(Exception ec) {
						status = ConnectionStatus.SERVER_ERROR;
					} 
				} else {
					// Without a network the city list and timestamps are skipped as well, so
					// update stays false.
					status = ConnectionStatus.NO_NETWORK;
				}
				// Notify the receiver that loading is done
				appl.broadcast().finishStartActivity();
			}
		}
	}

    public class MyReceiver extends BroadcastReceiver {
     @Override
	 public void onReceive(Context context, Intent intent) {
		 if (intent.getAction().equals("com.smartcab.picker.FINISH_START_ACTIVITY")) {
			 Log.d(TAG, "FINISH_START_ACTIVITY");
			 
			 // The version prompt takes precedence. This path shows no toast, does no first-start
			 // check and does not start location.
			 if (status == ConnectionStatus.WRONG_VERISION) {
				 
			      showMessageBoxExit();
			      
			 } else {

				 if (status == ConnectionStatus.NO_NETWORK){
					 Toast.makeText(getBaseContext(), R.string.offline, Toast.LENGTH_SHORT).show();
				 }
				 
				 if (status == ConnectionStatus.SERVER_ERROR){
					 Toast.makeText(getBaseContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				 }
				 
				 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				 
				 // firstStart defaults to true when the key is missing, so a fresh install goes on
				 // to city choice. This class only reads the key.
				 if (prefs.getBoolean("firstStart", true) == false) {
					 
					 // For example, a changed places timestamp on a later start sets update and
					 // brings up the prompt. With all five timestamps matching, the category
					 // screen opens at once.
					 if (update) {
				         showMessageBoxUpdate();
					 } else {
			        	getMyApplication().broadcast().showChooseCategoryActivity();
			        	finish();
					 }
				 } else {
		        	getMyApplication().broadcast().showChooseCategoryActivity();
		        	getMyApplication().broadcast().showChooseCityActivity();
		        	finish();
				 }
	     		
	     		// Try to get the current location
	     		getMyApplication().startLocation();
			 }
		 }
     }
    }
}
