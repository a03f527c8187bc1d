/*
 * Provides the settings screen, whose main job is refreshing locally stored city data from the
 * server. onCreate starts a background HandlerThread and wires the preference buttons. When
 * launched with the "force" extra, it also runs the same update flow as the update button. That
 * flow checks connectivity and whether the app's language matches the language preference, asking
 * the user before clearing data when they differ. startUpdate then posts UpdateTask to the
 * background thread and shows a spinner. UpdateTask refreshes only the data sections whose server
 * timestamps changed, and the OK button of each result message returns to the category screen and
 * closes this activity.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvero.city2go.R;
import com.calvero.city2go.app.MyApplication;
import com.calvero.city2go.communication.CityReplayMsg;
import com.calvero.city2go.communication.CityReqMsg;
import com.calvero.city2go.communication.DBtimestampReplayMsg;
import com.calvero.city2go.communication.DBtimestampReqMsg;
import com.calvero.city2go.communication.EventsReplayMsg;
import com.calvero.city2go.communication.EventsReqMsg;
import com.calvero.city2go.communication.PlaceReplayMsg;
import com.calvero.city2go.communication.PlaceReqMsg;
import com.calvero.city2go.communication.StreetsReplayMsg;
import com.calvero.city2go.communication.StreetsReqMsg;
import com.calvero.city2go.communication.TaxiReplayMsg;
import com.calvero.city2go.communication.TaxiReqMsg;
import com.calvero.city2go.communication.TrackReplayMsg;
import com.calvero.city2go.communication.TrackReqMsg;
import com.calvero.city2go.communication.exeption.WrongApiVersionException;
import com.calvero.city2go.others.CityId;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Language;
import com.calvero.city2go.others.Place;
import com.calvero.city2go.others.Poi;
import com.calvero.city2go.others.Taxi;
import com.calvero.city2go.others.Track;

import java.util.Collections;

import org.json.JSONException;

public class SettingsActivity extends PreferenceActivity {
	private static final String TAG = "SettingsActivity";

	private ProgressDialog progress;
	/**
	 * Created in onCreate on the main thread, so messages UpdateTask sends to it are handled there
	 * and can dismiss the progress dialog.
	 */
	private Handler handler;
	private Context context;

	/**
	 * A single instance, created with the activity, is reused for every update that is posted.
	 */
	private UpdateTask mUpdateTask;

	/**
	 * Bound to mBackgroundTaskThread's looper, so runnables posted here run off the main thread,
	 * one at a time in posting order.
	 */
	protected Handler mBackgroundTaskHandler;

	protected HandlerThread mBackgroundTaskThread;

	public SettingsActivity() {
		mUpdateTask = new UpdateTask();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before either the update button or the force path can call startUpdate,
		// which posts to mBackgroundTaskHandler.
		createBackgroundTaskThread();

		addPreferencesFromResource(R.layout.layout_settings);

		context = this;

		progress = new ProgressDialog(this);
		progress.setTitle(getString(R.string.update_title));
		progress.setMessage(getString(R.string.please_wait));
		// The dialog cannot be cancelled, so it stays up until UpdateTask's final message reaches
		// handler.
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				super.handleMessage(msg);
			}
		};

		Preference customPref = findPreference("updateButtom");
		customPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						// When offline, no update starts and the message shown closes settings
						// once acknowledged.
						if (netCheckin()) {
								Language language = getMyApplication().getLanguage();
								// A mismatch between the language in use and the stored preference
								// needs confirmation, because switching clears cached data first.
								if(!language.compareTo(getMyApplication().getLanguagePref())){
									showMessageBoxUpdate();
								}
								else{
									startUpdate();
								}
						} else {
							showMessageBox(getString(R.string.offline));
						}
						return true;
					}
				});

		customPref = findPreference("cityButtom");
		// The city entry shows the current city's name, and no click listener is set on it here.
		customPref.setTitle(getMyApplication().getCityId().getName());
		customPref.setEnabled(true);
		customPref = findPreference("shareButtom");
		customPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						Intent sharingIntent = new Intent(
								Intent.ACTION_SEND);
						String shareBody = "http://travelapp.example/";
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.share_subject));
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								shareBody);
						startActivity(Intent.createChooser(sharingIntent,
								getString(R.string.share)));
						return true;
					}
				});
		customPref = findPreference("aboutButtom");
		customPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						
						String url = "http://travelapp.example/regulamin";
						if (!url.startsWith("http://") && !url.startsWith("https://"))
						   url = "http://" + url;

						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserIntent);
						return true;
					}
				});
		// Launched with force=true, the activity starts the update flow at once, exactly as
		// pressing the update button does.
		if(getIntent().getBooleanExtra("force",false)){
			if (netCheckin()) {
				Language language = getMyApplication().getLanguage();
				if(!language.compareTo(getMyApplication().getLanguagePref())){
					showMessageBoxUpdate();
				}
				else{
					startUpdate();
				}

			} else {
				showMessageBox(getString(R.string.offline));
			}		
		}
	}

	public void showMessageBoxUpdate() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setMessage(getString(R.string.language_changed));
		alertbox.setCancelable(false);
		alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();				
				// The new language is applied and old data cleared before startUpdate, so
				// UpdateTask builds its requests with the new language.
				getMyApplication().setLanguage();
				DataManager.clearData();
				startUpdate();

			}
		});
		alertbox.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining leaves the language and data untouched and keeps the screen open.
				dialog.cancel();
			}
		});

		alertbox.show();
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any queued update that has not started, while a task already
		// running carries on.
		destroyBackgroundTaskThread();
	}

	private void createBackgroundTaskThread() {
		// Background priority keeps network and image work from competing with the UI thread.
		mBackgroundTaskThread = new HandlerThread(
				"SettingsActivity",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mBackgroundTaskThread.start();
		mBackgroundTaskHandler = new Handler(
				mBackgroundTaskThread.getLooper());
	}

	private void destroyBackgroundTaskThread() {
		if (mBackgroundTaskThread != null) {
			mBackgroundTaskThread.quit();
			mBackgroundTaskThread = null;
		}
	}
	
	private void startUpdate() {

		// The task is queued first; the dialog text is built and shown afterwards on the main
		// thread.
		mBackgroundTaskHandler.post(mUpdateTask);
		// Example text: the localized "City" label, a space and the city name, a newline, the
		// "Language" label and the language name, a newline, then the please-wait text.
		progress.setMessage(getString(R.string.City) 
				+ " "
				+ getMyApplication().getCityId().getName()
				+ "\n"
				+ getString(R.string.Language)
				+ " "
				+ getString(getMyApplication().getLanguage().toRString())
				+ "\n" + getString(R.string.please_wait));
		progress.show();
	}

	MyApplication getMyApplication() {
		return (MyApplication) getApplication();
	}

	/**
	 * Runs on the background thread. Every exception ends the run early, but the handler message
	 * at the end is still sent.
	 */
	private class UpdateTask implements Runnable {
		public void run() {
			try {

				CityId cityId = getMyApplication().getCityId();

				// This reply decides which of the five sections below are refetched, and it is
				// requested for the current language and city.
				DBtimestampReplayMsg responseTimestamp = (DBtimestampReplayMsg) getMyApplication()
						.sendRequest(
								new DBtimestampReqMsg(getMyApplication()
										.getLanguage(), getMyApplication()
										.getCityId()));

				// The city list is fetched and stored on every update, regardless of timestamps.
				CityReplayMsg responseCitys = (CityReplayMsg) getMyApplication()
						.sendRequest(
								new CityReqMsg(getMyApplication().getLanguage()));
				DataManager.setCityList(responseCitys.mCitis);

				// ================ TAXI ==================================
				if (responseTimestamp.mTaxisTimestamp != DataManager
						.getTaxisTimestamp()) {
					// Taxis are refetched only when the server's taxi timestamp differs from the
					// stored one. For example, stored 10 and server 12 triggers a fetch, and the
					// list is then saved with the timestamp carried in the taxi reply.
					TaxiReplayMsg responseTaxis = (TaxiReplayMsg) getMyApplication()
							.sendRequest(
									new TaxiReqMsg(getMyApplication()
											.getLanguage(), cityId, 0));
					Log.d(TAG, "UpdateTask " + "TaxiReqMsg");
					if (responseTaxis != null) {
						// The list and its timestamp are stored before any thumbnails are
						// downloaded.
						DataManager.setTaxiList(responseTaxis.mTaxis,
								responseTaxis.timestamp);

						for (Taxi t : responseTaxis.mTaxis) {
							if (t.mResource.size() > 0) {
								// An empty first resource string means there is nothing to
								// download for that taxi.
								if (t.mResource.firstElement().compareTo("") != 0) {
									// Thumbnail files are named from the integer id plus a suffix;
									// for example, taxi id 7 gives "7_taxi_small.png", and the
									// other sections use _track, _place and _event the same way.
									DataManager.restoreBitmap(
											getMyApplication(),
											t.mId.getIntId() + "_taxi_small.png");
									Bitmap bitmap = getMyApplication()
											.downloadPicture(
													t.mResource
															.firstElement());
									// A failed download skips the save, but the first resource is
									// still removed below.
									if (bitmap != null) {
										DataManager.saveBitmap(
												getMyApplication(), bitmap,
												t.mId.getIntId()
														+ "_taxi_small.png");
									}
									// Once handled, the thumbnail entry is taken off the front of
									// the resource list.
									t.mResource.remove(0);
								}
							}
						}
					} else {
						Log.e(TAG, "UpdateTask " + "TaxiReplayMsg == null");
					}
				}
				// ================ TRACES ==================================
				if (responseTimestamp.mTrackTimestamp != DataManager
						.getTrackTimestamp()) {
					// Tracks follow the same steps as taxis: a timestamp check, storing the list,
					// then first-resource thumbnails.
					TrackReplayMsg responseTraces = (TrackReplayMsg) getMyApplication()
							.sendRequest(
									new TrackReqMsg(getMyApplication()
											.getLanguage(), cityId, 0));
					Log.d(TAG, "UpdateTask " + "TracesReqMsg");
					if (responseTraces != null) {
						DataManager.setTraceList(responseTraces.mTracs,
								responseTraces.timestamp);

						for (Track t : responseTraces.mTracs) {
							if (t.mResource.size() > 0) {
								if (t.mResource.firstElement().compareTo("") != 0) {
									DataManager.restoreBitmap(
											getMyApplication(), t.mId.getIntId()
											+ "_track_small.png");
									Bitmap bitmap = getMyApplication()
											.downloadPicture(
													t.mResource
															.firstElement());
									if (bitmap != null) {
										DataManager.saveBitmap(
												getMyApplication(), bitmap,
												t.mId.getIntId()
														+ "_track_small.png");
									}
									t.mResource.remove(0);
								}
							}
						}
					} else {
						Log.e(TAG, "UpdateTask " + "TracesReplayMsg == null");
					}
				}
				// ================ PLACE ==================================
				if (responseTimestamp.mPlacesTimestamp != DataManager
						.getPlaceTimestamp()) {
					Log.d(TAG, "UpdateTask " + "PlaceReqMsg");
					// Places follow the same timestamp, store and thumbnail steps as taxis.
					PlaceReplayMsg responsePlace = (PlaceReplayMsg) getMyApplication()
							.sendRequest(
									new PlaceReqMsg(getMyApplication()
											.getLanguage(), cityId, 0));
					if (responsePlace != null) {
						DataManager.setPlaceList(responsePlace.mPlaces,
								responsePlace.timestamp);

						for (Place p : responsePlace.mPlaces) {
							if (p.mResource.size() > 0) {
								if (p.mResource.firstElement().compareTo("") != 0) {
									DataManager.restoreBitmap(
											getMyApplication(),
											p.mId.getIntId()
													+ "_place_small.png");
									Bitmap bitmap = getMyApplication()
											.downloadPicture(
													p.mResource
															.firstElement());
									if (bitmap != null) {
										DataManager.saveBitmap(
												getMyApplication(), bitmap,
												p.mId.getIntId()
														+ "_place_small.png");
									}
									p.mResource.remove(0);
								}
							}
						}
					} else {
						Log.e(TAG, "UpdateTask " + "PlaceReplayMsg == null");
					}
				}
				// ================ EVENT ==================================
				if (responseTimestamp.mEventsTimestamp != DataManager
						.getEventsTimestamp()) {
					Log.d(TAG, "UpdateTask " + "EventsReqMsg");
					// Events follow the same timestamp, store and thumbnail steps as taxis.
					EventsReplayMsg responseEvents = (EventsReplayMsg) getMyApplication()
							.sendRequest(
									new EventsReqMsg(getMyApplication()
											.getLanguage(), cityId, 0));
					if (responseEvents != null) {
						DataManager.setEventList(responseEvents.mEvents,
								responseEvents.timestamp);

						for (Event event : responseEvents.mEvents) {
							if (event.mResource.size() > 0) {
								if (event.mResource.firstElement().compareTo("") != 0) {
									DataManager.restoreBitmap(
											getMyApplication(),
											event.mId.getIntId()
													+ "_event_small.png");
									Bitmap bitmap = getMyApplication()
											.downloadPicture(
													event.mResource
															.firstElement());
									if (bitmap != null) {
										DataManager.saveBitmap(
												getMyApplication(), bitmap,
												event.mId.getIntId()
														+ "_event_small.png");
									}
									event.mResource.remove(0);
								}
							}
						}
					} else {
						Log.e(TAG, "UpdateTask " + "EventsReplayMsg == null");
					}
				}
				// ================ STREET ==================================
				if (responseTimestamp.mStreetsTimestamp != DataManager
						.getStreetsTimestamp()) {
					Log.d(TAG, "UpdateTask " + "StreetsReqMsg");
					StreetsReplayMsg responseStreets = (StreetsReplayMsg) getMyApplication()
							.sendRequest(
									new StreetsReqMsg(getMyApplication()
											.getLanguage(), cityId, 0));
					if (responseStreets != null) {
						// Streets get no thumbnails; they are sorted by name with
						// Poi.PoiNameComparator before being stored.
						Collections.sort(responseStreets.mStreets,
								new Poi.PoiNameComparator());

						DataManager.setStreetList(responseStreets.mStreets,
								responseStreets.timestamp);
					} else {
						Log.e(TAG, "UpdateTask " + "StreetsReplayMsg == null");
					}

				}

				// Reached only if every request above succeeded, so user data is saved only after
				// a complete update.
				getMyApplication().saveUserData();
				showMessageBox(getString(R.string.update_success));

				Log.d(TAG, "UpdateTask " + "sucess");

			} catch (JSONException e) {
				// A JSON error, a wrong API version or any other exception stops the remaining
				// sections, while sections already stored keep their new data.
				Log.e(TAG, "UpdateTask " + "failed: File error");
				showMessageBox("Błąd pliku wejściowego");
			} catch (WrongApiVersionException e) {
				Log.e(TAG, "UpdateTask " + "failed: Wrong API version.");
				showMessageBox("Zła wersja API.");
			}
			catch (Exception e) {
				Log.e(TAG, "UpdateTask " + "failed: Connection error.");
				showMessageBox(getString(R.string.connection_error));
			}

			// This runs after success and after every caught failure, so the progress dialog is
			// dismissed in each case.
			handler.sendEmptyMessage(0);

		}
	}

	public void showMessageBox(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setMessage(msg);
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				getMyApplication().broadcast().showChooseCategoryActivity();
				// The activity finishes after navigating, so every outcome message, including the
				// offline one, closes settings.
				finish();

			}
		});

		alertbox.show();
	}

	public boolean netCheckin() {
		boolean res = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, getActiveNetworkInfo returns null and this call throws; the
			// catch below then returns false.
			cm.getActiveNetworkInfo().isConnectedOrConnecting();
			Log.d(TAG,
					"Net avail:"
							+ cm.getActiveNetworkInfo()
									.isConnectedOrConnecting());
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Only a connected network counts; a network that is still connecting yields false
			// here.
			if (netInfo != null && netInfo.isConnected()) {
				res = true;
				Log.d(TAG, "Network available:true");
			} else {
				Log.d(TAG, "Network available:false");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
}
