/*
 * Shows the details of one event. createView reads the event and category ids from the launching
 * intent, loads the event through DataManager and fills the layout with its categories, name,
 * address, phones, email, dates, description and pictures. It also wires buttons that hand off to
 * maps, sharing, the browser, the dialer, email and audio playback, and hides each one whose
 * source field is empty or whose coordinate is invalid. Pictures load one at a time: downloadFile
 * stores the path in mFilePath and posts the single DownloadTask to a background handler, which
 * fetches the bitmap and then updates the image view on the UI thread. The activity is the
 * MediaPlayer's prepared listener, so audio starts only when asynchronous preparation completes.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.city2go.R;
import com.calvero.city2go.exception.WrongCategoryIdExeption;
import com.calvero.city2go.others.Address;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.DataManager;
import com.calvero.city2go.others.Event;
import com.calvero.city2go.others.Id;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * 
 * @brief Aktywujno√∂c prezentacji szczegolow wydarzenia
 * 
 */
public class EventActivity extends MyActivity implements
		MediaPlayer.OnPreparedListener {
	private static final String TAG = "EventActivity";

	/**
	 * Shows the current picture; it is assigned in createView before the first download, so
	 * DownloadTask can write into it.
	 */
	private ImageView mImgView;
	/**
	 * Index into mEvent.mResource of the picture on screen; nextPicture and previousPicture wrap
	 * it in both directions.
	 */
	private int current_image = 0;
	/**
	 * This activity, kept for anonymous listeners where `this` means the listener: it serves as
	 * the dialog context and as the MediaPlayer prepared listener.
	 */
	private EventActivity mAct;
	/**
	 * Event being shown; null when DataManager returns none for the id, in which case the scroll
	 * view is hidden and the map button does nothing.
	 */
	private Event mEvent;
	/**
	 * Player for the event audio; the audio button replaces it with a fresh instance on every
	 * press.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Category from the launching intent, passed on to the map activity.
	 */
	private CategoryId mCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The view is built before the player exists, but the audio listener only touches the
		// player on click, by which time it has been assigned.
		createView();
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Closing the screen stops its audio and frees the player.
		mediaPlayer.release();
	}

	/**
	 * Metoda wyswietla layout, co zapewnia obslugiwanie
	 * widoku zapisanego w pliku XML za pomoca wywolania metody setContentView()
	 * 
	 * 
	 */
	private void createView() {
		// Checked once; when true, each text view below is enlarged by the same 20% rule.
		boolean tablet = isTabletDevice(this);
		// Ladujemy obiekt EVENT o podanym indeksie
		mEvent = DataManager.getEvent(new Id(getIntent().getExtras().getInt(
				"item_id")));
		// Both values come from the intent's extras through getInt, so the launching intent must
		// carry an extras bundle with "item_id" and "category".
		mCategory = new CategoryId(getIntent().getExtras().getInt("category"));
		// Start activity with xml layout
		setContentView(R.layout.layout_place);
		// Assigned before any listener is created, because those listeners use mAct.
		mAct = this;
		getWindow().getAttributes().windowAnimations = R.style.Translation;
		// Hides the spinner; if the event has several pictures this also shows the arrows, which
		// are hidden again further down until a download finishes.
		hideProgressBar();

		if (mEvent != null) {
			// Go To Button
			ImageButton gotoButton = (ImageButton) findViewById(R.id.place_goto_btn);

			// An invalid coordinate hides the goto button, although its listener is still attached
			// below.
			if (mEvent.mCoordinate.isValid() == false)
				gotoButton.setVisibility(View.GONE);

			gotoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The route runs from the device's current coordinate, held by the
					// application, to the event's coordinate; current 52.2, 21.0 and event 52.23,
					// 21.01 give saddr=52.2,21.0&daddr=52.23,21.01.
					Coordinate cor = getMyApplication().getCurrentCoordinate();
					Intent i = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr="
									+ cor.mlat + "," + cor.mlng + "&daddr="
									+ mEvent.mCoordinate.mlat + ","
									+ mEvent.mCoordinate.mlng));
					mAct.startActivity(i);
				}
			});

			// Share Button
			ImageButton shareButton = (ImageButton) findViewById(R.id.place_share_btn);
			shareButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Create the sharing intent
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// Create the URL String
					String url = mEvent.mWebsite;
					if (!url.startsWith("http://")
							&& !url.startsWith("https://"))
						url = "http://" + url;

					// Shared as plain text through a chooser, so the user picks the receiving app.
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.share_subject));
					sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
					startActivity(Intent.createChooser(sharingIntent,
							getString(R.string.share)));
				}
			});

			// The website field drives both the share and the www buttons, so an empty website
			// hides both.
			if (mEvent.mWebsite.compareTo("") == 0)
				shareButton.setVisibility(View.GONE);

			// WWW button
			ImageButton wwwButton = (ImageButton) findViewById(R.id.place_www_btn);
			wwwButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String url = mEvent.mWebsite;
					// Same scheme rule as in sharing.
					if (!url.startsWith("http://")
							&& !url.startsWith("https://"))
						url = "http://" + url;

					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);

				}
			});

			if (mEvent.mWebsite.compareTo("") == 0)
				wwwButton.setVisibility(View.GONE);

			// Audio button
			ImageButton audioButton = (ImageButton) findViewById(R.id.place_audio_btn);
			audioButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						// The old player is released and replaced, so each tap restarts the audio
						// from mEvent.mAudio instead of stacking players. prepareAsync returns at
						// once and onPrepared starts playback. Any failure is only printed, and no
						// sound plays.
						mediaPlayer.release();
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(mEvent.mAudio);
						mediaPlayer.setOnPreparedListener(mAct);
						mediaPlayer.prepareAsync();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});

			// No audio source means no audio button.
			if (mEvent.mAudio.compareTo("") == 0)
				audioButton.setVisibility(View.GONE);

			// Transport button
			ImageButton transportButton = (ImageButton) findViewById(R.id.place_transport_btn);
			// Looked up once from the current city id and captured as final so the click listener
			// can use it.
			final int cid = DataManager
					.getTransportCID(getMyApplication().getCityId());
			transportButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					
					// The current coordinate goes in as fc and the event coordinate as tc, each
					// written lat:lng (52.2 and 21.0 give fc=52.2:21.0). The city's transport id
					// goes in as cid, and the remaining fixed parameters pass unchanged.
					String link="http://m.jakdojade.pl?" +
					"&fc="+getMyApplication().getCurrentCoordinate().mlat+":"+getMyApplication().getCurrentCoordinate().mlng+"" +
					"&tc="+mEvent.mCoordinate.mlat+":"+mEvent.mCoordinate.mlng+"" +
					"&ia=false&t=0&n=0&ri=0" +
					"&cid="+cid+"" +
					"&as=true";
					             
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(link));
					startActivity(browserIntent);

				}
			});

			// The transport link needs a destination, so an invalid coordinate hides this button
			// too.
			if (mEvent.mCoordinate.isValid() == false)
				transportButton.setVisibility(View.GONE);

			// Movie button
			ImageButton movieButton = (ImageButton) findViewById(R.id.place_movie_btn);
			movieButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Create the URL String
					String url = mEvent.mMovie;
					// The movie link gets the same scheme rule as the website.
					if (!url.startsWith("http://")
							&& !url.startsWith("https://"))
						url = "http://" + url;
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);

				}
			});

			if (mEvent.mMovie.compareTo("") == 0)
				movieButton.setVisibility(View.GONE);

			// Favourites button
			ImageButton favouritesButton = (ImageButton) findViewById(R.id.place_favourites_btn);
			// Favourites is always hidden on this screen.
			favouritesButton.setVisibility(View.GONE);

			TextView subcategoryView = (TextView) findViewById(R.id.place_subcategory_name);

			subcategoryView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));
			// Category
			try {
				String category = "";

				// Joins the name of each category, with "|" after every entry except one that
				// compareTo matches with the last element; categories named Music and Theatre give
				// "MUSIC|THEATRE" after upper-casing.
				for (CategoryId c : mEvent.getCategoryId()) {
					
					category = category
							+ getString(CategoryManager.getCategoryNameRes(c))
							+ (c.compareTo(mEvent.getCategoryId().lastElement()) ? ""
									: "|");
			
				}
				subcategoryView.setText(category.toUpperCase());
			} catch (WrongCategoryIdExeption exeption) {
				Log.e(TAG, " WrongCategoryIdExeption");
			} catch (Exception e) {
				Log.e(TAG, " Exception");
				e.printStackTrace();
			}

			// Name of place
			TextView nameView = (TextView) findViewById(R.id.place_name);
			nameView.setText(mEvent.mName.toUpperCase());
			nameView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));

			if (tablet) {
				// Tablets get text 20% larger, in pixels, so 20 px becomes 24 px.
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (nameView.getTextSize() * 1.2));
			}

			// Adress
			Address adr = mEvent.mAdress;

			// The four fields are joined only to test whether all of them are empty; if any has
			// text, the label and the formatted address are shown.
			String all = adr.mStreet + adr.mStreetNumber + adr.mPostCode
					+ adr.mCity;
			if (all.compareTo("") != 0) {
				TextView addressLabelView = (TextView) findViewById(R.id.place_address_label);
				addressLabelView.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/BebasNeue.otf"));

				if (tablet) {
					addressLabelView
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (addressLabelView.getTextSize() * 1.2));
				}

				TextView addressView = (TextView) findViewById(R.id.place_address);
				// Formatted as street, space, number, comma, postcode, space, city, then
				// upper-cased.
				addressView.setText((adr.mStreet + " " + adr.mStreetNumber + ", "
						+ adr.mPostCode + " " + adr.mCity).toUpperCase());
				addressView.setTypeface(Typeface.createFromAsset(getAssets(),
						"fonts/BebasNeue.otf"));

				if (tablet) {
					addressView
							.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (addressView.getTextSize() * 1.2));
				}
			} else {
				findViewById(R.id.place_address_label).setVisibility(
						View.GONE);
				findViewById(R.id.place_address).setVisibility(View.GONE);
			}

			// Phone numbers
			String phone = "";

			// Each number is prefixed "TEL. ", with a newline before every following one; numbers
			// a and b give "TEL. a\nTEL. b".
			for (String s : mEvent.mPhone) {
				phone += "TEL. " + s
						+ (s.equals(mEvent.mPhone.lastElement()) ? "" : "\n");
			}
			TextView phoneView = (TextView) findViewById(R.id.place_phone);
			phoneView.setText(phone.toUpperCase());
			phoneView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));

			if (tablet) {
				phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (phoneView.getTextSize() * 1.2));
			}

			// With no phone numbers the text stays empty and the view is hidden.
			if (phoneView.getText().toString().compareTo("") == 0)
				phoneView.setVisibility(View.GONE);

			phoneView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With more than one number the user picks one from a dialog; otherwise the
					// only number is used directly. ACTION_DIAL opens the dialer without placing
					// the call.
					if (mEvent.mPhone.size() > 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mAct);
						builder.setTitle("Wybierz numer");
						// Final so the dialog listener can index it with the tapped position
						// `which`.
						final CharSequence[] cs = mEvent.mPhone
								.toArray(new CharSequence[mEvent.mPhone.size()]);

						builder.setItems(cs,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											Intent intent = new Intent(
													Intent.ACTION_DIAL);
											intent.setData(Uri
													.parse("tel:"
															+ String.valueOf(cs[which])));
											startActivity(intent);
										} catch (Exception e) {
											Toast.makeText(
													mAct,
													"Problem calling number.",
													Toast.LENGTH_LONG).show();
										}
									}
								});
						AlertDialog ad = builder.create();
						ad.show();
					} else {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri
									.parse("tel:"
											+ mEvent.mPhone.lastElement()));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mAct, "Problem calling number.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			// Email addresses
			TextView emailView = (TextView) findViewById(R.id.place_email);
			// Lower-cased both for display and as the mail recipient.
			emailView.setText(mEvent.mEmail.toLowerCase());
			emailView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));

			if (tablet) {
				emailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (emailView.getTextSize() * 1.2));
			}

			// No email address hides the view.
			if (emailView.getText().toString().compareTo("") == 0)
				emailView.setVisibility(View.GONE);

			emailView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(
							android.content.Intent.ACTION_SEND);
					// The message/rfc822 type limits the chooser to email apps; when no activity
					// can take it, a toast replaces the chooser.
					i.setType("message/rfc822");
					i.putExtra(
							android.content.Intent.EXTRA_EMAIL,
							new String[] { mEvent.mEmail.toLowerCase() });
					i.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Aplikacja City2GO");
					try {
						startActivity(Intent.createChooser(i,
								"Wy\u015blij wiadomo\u015b\u0107..."));
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(),
								"There are no email clients installed.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Opening time
			String open = "";

			// Dates are joined with newlines in the same way as phones, but with no prefix.
			for (String s : mEvent.mDate) {
				open += s
						+ (s.equals(mEvent.mDate.lastElement()) ? "" : "\n");
			}
			TextView openView = (TextView) findViewById(R.id.place_open);
			openView.setText(open.toUpperCase());
			openView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));

			if (tablet) {
				openView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (openView.getTextSize() * 1.2));
			}
			if (openView.getText().toString().compareTo("") == 0)
				openView.setVisibility(View.GONE);

			// Its text is set from R.string.when below, replacing whatever the layout holds.
			TextView openLabelView = (TextView) findViewById(R.id.place_open_label);
			openLabelView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/BebasNeue.otf"));

			if (tablet) {
				openLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (openLabelView.getTextSize() * 1.2));
			}
			openLabelView.setText(R.string.when);

			// Description
			TextView descriptionView = (TextView) findViewById(R.id.place_description);
			// The description uses a different font from the other fields.
			descriptionView.setTypeface(Typeface.createFromAsset(getAssets(),
					"fonts/DroidSans.ttf"));

			if (tablet) {
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (descriptionView.getTextSize() * 1.2));
			}
			descriptionView.setText(mEvent.mDescription);

			// Load pictures
			mImgView = (ImageView) findViewById(R.id.place_image_view);
			// Paths of the event's pictures, in gallery order.
			Vector<String> pictures = mEvent.mResource;

			// Arrow buttons on pictures
			findViewById(R.id.place_image_view_right_arrow).setVisibility(
					View.GONE);
			findViewById(R.id.place_image_view_left_arrow).setVisibility(
					View.GONE);

			// The first picture loads at once; arrow listeners are attached only when there is
			// more than one picture to move between.
			if (pictures.size() >= 1) {
				downloadFile(pictures.firstElement());
				current_image = 0;

				if (pictures.size() > 1) {
					findViewById(R.id.place_image_view_right_arrow)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									nextPicture();
								}
							});

					findViewById(R.id.place_image_view_left_arrow)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									previousPicture();
								}
							});
				}
			}
		} else {
			// Hide all content except top and bottom panel bars if event coudnt
			// be loaded
			ScrollView sv = (ScrollView) findViewById(R.id.place_scroll_view);
			// INVISIBLE keeps the layout space, and the top and bottom panels are still set up
			// below.
			sv.setVisibility(View.INVISIBLE);
		}

		// Runs in both branches, so the panels work even when the event failed to load.
		setTopBottomPanel();
	}

	@Override
	protected void setMapButtonListner() {
		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mEvent != null) {
					if (mEvent.mCoordinate.isValid()) {
						getMyApplication().broadcast().showMapActivity("NONE",
								mCategory, mEvent.mId);
					} else {
						showMessageBox(getString(R.string.no_coordinate));
					}
				}
			}
		});
	}

	/**
	 * Method switches to next picture in gallery, if exsists, or to the first
	 * one if there are not more pictures
	 */
	void nextPicture() {
		Vector<String> pictures = mEvent.mResource;
		// Wraps forward: with 3 pictures, index 2 becomes 3 and then 0.
		current_image++;
		current_image = current_image == pictures.size() ? 0 : current_image;
		downloadFile(pictures.get(current_image));
	}

	/**
	 * Method switches to previous picture in gallery if exsists, or to the last
	 * one if there are not more pictures
	 */
	void previousPicture() {
		Vector<String> pictures = mEvent.mResource;
		// Wraps backward: with 3 pictures, index 0 becomes -1 and then size - 1 = 2.
		current_image--;
		current_image = current_image < 0 ? pictures.size() - 1
				: current_image;
		downloadFile(pictures.get(current_image));
	}

	/***************************************************************************
	 * Progres bar methods
	 */
	void showProgressBar() {
		// The arrows are hidden while a download runs, so no other picture can be requested until
		// it ends.
		findViewById(R.id.place_image_view_progressBar).setVisibility(
				View.VISIBLE);
		findViewById(R.id.place_image_view_right_arrow).setVisibility(
				View.GONE);
		findViewById(R.id.place_image_view_left_arrow).setVisibility(View.GONE);
	}

	void hideProgressBar() {
		findViewById(R.id.place_image_view_progressBar).setVisibility(View.GONE);

		// The arrows come back only when the event has more than one picture to move between.
		if (mEvent != null && mEvent.mResource.size() > 1) {
			findViewById(R.id.place_image_view_right_arrow).setVisibility(
					View.VISIBLE);
			findViewById(R.id.place_image_view_left_arrow).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Runnable class for asynchronous downloading picture from srever.
	 * 
	 */
	private class DownloadTask implements Runnable {
		/**
		 * The result starts as SERVER_ERROR and becomes NONE only when a bitmap arrives. A null
		 * bitmap, a malformed path or any other exception falls through to the fallback block,
		 * which shows the placeholder image and a server error toast. All view changes go through
		 * runOnUiThread because run executes on the background handler thread.
		 */
		public void run() {
			ConnectionStatus result = ConnectionStatus.SERVER_ERROR;
			try
			// Download picture
			{
				// mFilePath is read when the task runs, not when it was posted.
				final Bitmap bitmap = getMyApplication().downloadPicture(
						mFilePath);

				if (bitmap != null) {
					result = ConnectionStatus.NONE;
					runOnUiThread(new Runnable() {
						public void run() {
							Log.d(TAG, "Download picture sucess");
							mImgView.setImageBitmap(bitmap);
							// The image is scaled and the arrows restored only after the bitmap is
							// set.
							scaleImage(mImgView);
							hideProgressBar();
						}
					});
				} else {
					Log.e(TAG, "download picture failed: bitmap == null");
				}

			} catch (MalformedURLException e) {
				Log.e(TAG, "download picture failed: wrong path");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "download picture failed: Connection error.");
				e.printStackTrace();
			}

			// Jesli nie uda³o sie polaczyc z serwerem zwroc komunikat o
			// bledzie, zainicjuj UI
			if (result != ConnectionStatus.NONE) {
				runOnUiThread(new Runnable() {
					public void run() {
						mImgView.setImageResource(R.drawable.place_picture);
						hideProgressBar();
						Toast.makeText(getBaseContext(),
								R.string.server_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		}
	}

	/**
	 * Downloading pictures runs from separarate thread. If there is no internet
	 * connection, then toast message shows up.
	 * 
	 * @param filePath
	 *            path for the picture
	 */
	void downloadFile(String filePath) {
		// With no connection only a toast appears; the current image stays and no progress bar
		// shows.
		if (netCheckin()) {
			// Run Async task
			showProgressBar();
			// Stored before posting because the single DownloadTask instance reads this shared
			// field when it runs, so the path used is whichever was stored last.
			mFilePath = filePath;
			mBackgroundTaskHandler.post(mDownloadTask);
		} else
			// No internet connection. Toast message shows up
			Toast.makeText(getBaseContext(), R.string.offline,
					Toast.LENGTH_SHORT).show();
	}

	// Adres pliku do pobrania
	private String mFilePath;
	// Task downloading file
	private DownloadTask mDownloadTask = new DownloadTask();

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called once prepareAsync completes, and starts the player held in the field.
		mediaPlayer.start();

	}

}
