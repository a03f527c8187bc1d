/*
 * Shows a detail screen for the taxi entry that DataManager.getTaxi returns for the "item_id"
 * extra. It fills text views with the entry's categories, name, address, phones, opening hours,
 * description and fare rates, and hides any section or button whose data is empty. Its buttons
 * hand off to maps, sharing, the browser, the dialer and an audio player. Pictures from the
 * entry's resource list load one at a time: downloadFile stores the path in mFilePath and posts
 * the shared DownloadTask to mBackgroundTaskHandler, which fetches the bitmap and switches to the
 * UI thread to show it or a placeholder. Audio plays through a MediaPlayer that is rebuilt on each
 * tap and started from onPrepared.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Taxi;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

public class TaxiActivity extends MyActivity implements OnPreparedListener {
	private static final String TAG = "TaxiActivity";
	private Taxi mTaxi;
	private CategoryId mCategory;
	private ImageView mImgView;
	/**
	 * Index into mTaxi.mResource of the picture shown or being loaded; nextPicture and
	 * previousPicture wrap it around both ends of the list.
	 */
	private int current_image = 0;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds this activity so anonymous listeners can pass it as the prepared-listener and as the
	 * dialog and toast context.
	 */
	private TaxiActivity mAct;
	/**
	 * One DownloadTask is reused for every picture and reads mFilePath only when it runs, so the
	 * path must be stored before each post; posts that are still pending all load whatever path is
	 * current when they run.
	 */
	private DownloadTask mDownloadTask = new DownloadTask();
	private String mFilePath;
	/**
	 * Reused for every favourite toggle; each post saves the whole user data, not just this entry.
	 */
	private SaveFavouritesTask mSaveFavouritesTask = new SaveFavouritesTask();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		// The player is created after createView, which is safe because the listeners set there
		// touch mediaPlayer only when clicked.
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

	private void createView() {
		boolean tablet = isTabletDevice(this);
		// getExtras() must be non-null here; a missing "item_id" reads as 0 through Bundle.getInt.
		// If no taxi is found, the else branch at the end hides the content.
		mTaxi = DataManager.getTaxi(new Id(getIntent().getExtras().getInt("item_id")));
		mCategory = new CategoryId(getIntent().getExtras().getInt("category"));
		setContentView(R.layout.layout_taxi);
		getWindow().getAttributes().windowAnimations = R.style.Translation;
		mAct = this;
		if(mTaxi != null) {
			// GO TO
			ImageButton go_to = (ImageButton)findViewById(R.id.taxi_goto_btn);
			// An invalid coordinate leaves no destination, so the route button is hidden.
			if(!mTaxi.mCoordinate.isValid()) {
				go_to.setVisibility( View.GONE );
			}
			go_to.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					// The start point is the current coordinate at tap time, and the destination
					// is the taxi's coordinate, passed as saddr and daddr.
					Coordinate cor = getMyApplication().getCurrentCoordinate();
					Intent i=new Intent(android.content.Intent.ACTION_VIEW,
						    Uri.parse("http://maps.google.com/maps?saddr=" + cor.mlat + "," + cor.mlng + "&daddr=" + mTaxi.mCoordinate.mlat + "," + mTaxi.mCoordinate.mlng));
					mAct.startActivity(i);
				}
			});
			
			// SHARE
			ImageButton share_btn = (ImageButton)findViewById(R.id.taxi_share_btn);
			share_btn.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					 String url = mTaxi.mWebsite;
					 if(!url.startsWith("http://") && !url.startsWith("https://")) {
						 url = "http://" + url;
					 }
					 sharingIntent.setType("text/plain");
					 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
					 sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
					 startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
				}
			});
			// Both share and www depend on mWebsite, so an empty website hides both buttons; a
			// null mWebsite would throw here instead.
			if(mTaxi.mWebsite.compareTo("") == 0)
				share_btn.setVisibility( View.GONE );
			
			// AUDIO
			ImageButton audio_btn = (ImageButton)findViewById(R.id.taxi_audio_btn);
			audio_btn.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					try {
						// Releasing and rebuilding the player on each tap stops any playing clip
						// and restarts from the beginning. prepareAsync returns at once and
						// playback starts later in onPrepared. A failure is only printed, so the
						// tap has no visible effect.
						mediaPlayer.release();
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(mTaxi.mAudio);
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
			if(mTaxi.mAudio.compareTo("") == 0)
				audio_btn.setVisibility( View.GONE );
			
			// WWW
			ImageButton www_btn = (ImageButton)findViewById(R.id.taxi_www_btn);
			www_btn.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					String url = mTaxi.mWebsite;
					if(!url.startsWith("http://") && !url.startsWith("https://")) {
						 url = "http://" + url;
					}
				    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				    startActivity(browserIntent);
				}
			});
			if(mTaxi.mWebsite.compareTo("") == 0)
				www_btn.setVisibility( View.GONE );

			// DIRECTIONS
			ImageButton transport_btn = (ImageButton)findViewById(R.id.taxi_transport_btn);
			// The city's transport id is read once, when the screen is built, and is captured by
			// the listener below.
			int cid = DataManager.getTransportCID(getMyApplication().getCityId());
			transport_btn.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					// Coordinates go in as lat:lng pairs, using fc for the current position at tap
					// time and tc for the taxi.
					String link = "http://m.jakdojade.pl?&fc=" + getMyApplication().getCurrentCoordinate().mlat + ":" + getMyApplication().getCurrentCoordinate().mlng + "&tc=" + mTaxi.mCoordinate.mlat + ":" + mTaxi.mCoordinate.mlng + "&ia=false&t=0&n=0&ri=0&cid=" + cid + "&as=true";
				    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				    startActivity(browserIntent);
				}
			});
			if(!mTaxi.mCoordinate.isValid())
				transport_btn.setVisibility( View.GONE );

			// Movie
			ImageButton movie_btn = (ImageButton)findViewById(R.id.taxi_movie_btn);
			movie_btn.setOnClickListener( new OnClickListener() {
				public void onClick(View v) {
					String url = mTaxi.mMovie;
					if(!url.startsWith("http://") && !url.startsWith("https://")) {
						 url = "http://" + url;
					}
				    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				    startActivity(browserIntent);
				}
			});
			if(mTaxi.mMovie.compareTo("") == 0)
				movie_btn.setVisibility( View.GONE );

			
			// FAVOURITES - DISABLED
			ImageButton favourite_btn = (ImageButton)findViewById( R.id.taxi_favourites_btn );
			favourite_btn.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the in-memory flag and shows the matching toast, then saves off the UI
					// thread; the button is hidden below, so users cannot reach this path.
					if(mTaxi.mFavourite == false) {
						Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_true, Toast.LENGTH_SHORT).show();
						mTaxi.mFavourite = true;
					} else {
						Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_false, Toast.LENGTH_SHORT).show();
						mTaxi.mFavourite = false;
					}
					mBackgroundTaskHandler.post(mSaveFavouritesTask);
				}
			});
			favourite_btn.setVisibility(View.GONE);
				
			// Sub category name
			TextView subcat = (TextView) findViewById(R.id.taxi_subcategory_name);
			subcat.setTypeface(Typeface.createFromAsset(getAssets(),
			        "fonts/BebasNeue.otf"));
			if(tablet)	{
				// On tablets each text view is enlarged by 20%, e.g. 20 px becomes 24 px.
				subcat.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (subcat.getTextSize() * 1.2));
			}
			try {
				String category = "";
				// Builds "A | B | C" from the category names. The separator is left out for any
				// element that compareTo reports as matching the last one. For example, two
				// categories give "FIRST | SECOND" before upper-casing.
				for(CategoryId c : mTaxi.getCategoryId()) {
					category += getString(CategoryManager.getCategoryNameRes(c)) + (c.compareTo(mTaxi.getCategoryId().lastElement()) ? "" : " | ");
				}
				subcat.setText(category.toUpperCase());
			} catch (WrongCategoryIdExeption e) {
				Log.e(TAG, " WrongCategoryIdExeption");
			} catch (Exception e){
				Log.e(TAG, " Exception");
				e.printStackTrace();
			}
	
			// Name
			TextView nazwa = (TextView) findViewById(R.id.taxi_name);
			nazwa.setText(mTaxi.mName.toUpperCase());
			nazwa.setTypeface(Typeface.createFromAsset(getAssets(),
			        "fonts/BebasNeue.otf"));
			if(tablet)	{
				nazwa.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (nazwa.getTextSize() * 1.2));
			}
	
			/*** Address ***/
			Address adr = mTaxi.mAdress;
			// Joining the parts without separators only tests whether all four are empty; the
			// shown text is rebuilt below with spaces and a comma.
			String adres = adr.mStreet + adr.mStreetNumber + adr.mPostCode
			        + adr.mCity;
			if(adres.compareTo("") != 0)
			{
				// Label: Address
				TextView adres_lab = (TextView) findViewById(R.id.taxi_address_label);
				adres_lab.setTypeface(Typeface.createFromAsset(getAssets(),
				        "fonts/BebasNeue.otf"));
				if(tablet)	{
					adres_lab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adres_lab.getTextSize() * 1.2));
				}
	
				// Adres
				TextView adres_tv = (TextView) findViewById(R.id.taxi_address);
				adres = adr.mStreet + " " + adr.mStreetNumber + ", " + adr.mPostCode + " " + adr.mCity;
				adres_tv.setText( adres.toUpperCase() );
				adres_tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
				if(tablet)	{
					adres_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (adres_tv.getTextSize() * 1.2));
				}
			} else {
				findViewById(R.id.taxi_address_label).setVisibility(View.GONE);
				findViewById(R.id.taxi_address).setVisibility(View.GONE);
			}
			
			/*** Phone ***/
			String phone_tmp = "";
			// Each number becomes "TEL. <number>" on its own line, and no newline follows an entry
			// equal to the last one. For example, two distinct numbers give "TEL. 1\nTEL. 2".
			for(String s : mTaxi.mPhone) {
				phone_tmp += "TEL. " + s + (s.equals(mTaxi.mPhone.lastElement()) == true ? "" : "\n");
			}
			
			TextView phone = (TextView) findViewById(R.id.taxi_phone);
			phone.setText( phone_tmp.toUpperCase() );
			phone.setTypeface(Typeface.createFromAsset(getAssets(),
			        "fonts/BebasNeue.otf"));
			if(tablet)	{
				phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (phone.getTextSize() * 1.2));
			}
			// An empty phone list gives empty text, so the view is hidden and its click handler
			// cannot fire.
			if(phone.getText().toString().compareTo("") == 0)
				phone.setVisibility(View.GONE);
			phone.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With several numbers a chooser dialog lists them; otherwise the single
					// number is used. ACTION_DIAL opens the dialer with the number filled in and
					// does not place the call.
					if(mTaxi.mPhone.size() > 1) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
					    builder.setTitle("Wybierz numer");
					    final CharSequence[] cs = mTaxi.mPhone.toArray(new CharSequence[mTaxi.mPhone.size()]);

					    // Set the list of items
					    builder.setItems(cs, new DialogInterface.OnClickListener() {            
					        public void onClick(DialogInterface dialog, int which) {
					        	try
					    		{
					    			Intent intent = new Intent(Intent.ACTION_DIAL);
					    			// which is the index of the tapped row in cs, which has the
					    			// same order as mPhone.
					    			intent.setData(Uri.parse("tel:" + String.valueOf(cs[which])));
					    			startActivity(intent);
					    		}
					    		catch (Exception e)
					    		{
					    	          Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
					    	    }
					        }
					    });
	
					    AlertDialog ad = builder.create();     
					    ad.show();
					} else {					
						try
						{
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + mTaxi.mPhone.lastElement()));
							startActivity(intent);
						}
						catch (Exception e)
						{
					          Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
					    }
					}
				}
			});
			
			 /***Open ***/
			TextView open_label = (TextView) findViewById(R.id.taxi_open_label);
			open_label.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) {
				open_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (open_label.getTextSize() * 1.2));
			}
	        
	     String open = "";
			for(String s : mTaxi.mOpen) {
				// Opening-hour lines are joined with newlines, following the same last-element
				// rule as the phone numbers.
				open += s + (s.equals(mTaxi.mOpen.lastElement()) == true ? "" : "\n");
			}
	         
	     TextView openView = (TextView) findViewById(R.id.taxi_open);
	     openView.setText(open.toUpperCase());
	     
	     openView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
	     if(tablet) {
	    	 openView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (openView.getTextSize() * 1.2));
	     }
	     
	     // Empty hours hide the label as well as the value.
	     if(openView.getText().toString().compareTo("") == 0) {
	    	 openView.setVisibility(View.GONE);
	    	 findViewById(R.id.taxi_open_label).setVisibility(View.GONE);
	     }
			
			/*** Description ***/
			TextView desc = (TextView) findViewById(R.id.taxi_description);
			desc.setText(mTaxi.mDescription);
			desc.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf"));
			if(tablet)	{
				desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (desc.getTextSize() * 1.2));
			}
			if(desc.getText().toString().compareTo("") == 0)
				desc.setVisibility(View.GONE);
	
			/*** Images ***/
			mImgView = (ImageView) findViewById(R.id.taxi_image_view);
			Vector<String> pictures = mTaxi.mResource;
			// Both arrows start hidden; hideProgressBar shows them again only when there is more
			// than one picture.
			findViewById(R.id.taxi_image_view_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.taxi_image_view_left_arrow).setVisibility(View.GONE);
			// Hide progress bar
			hideProgressBar();
			
			// Only the first picture is fetched here; the others load on demand through the
			// arrows.
			if(pictures.size() >= 1) {
				// Download file
				downloadFile(pictures.firstElement());
				
				current_image = 0;

				// Arrow listeners are needed only when there is something to cycle through.
				if(pictures.size() > 1) {
					// Set on click listeners
					findViewById(R.id.taxi_image_view_right_arrow).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							nextPicture();
						}
					});
					findViewById(R.id.taxi_image_view_left_arrow).setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							previousPicture();
						}
					});
				}
			}
	
			/*** Label: Price ***/
			TextView price_label = (TextView) findViewById(R.id.taxi_price_label);
			price_label.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) {
				price_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (price_label.getTextSize() * 1.2));
			}
			
			/*** Price ***/
			TextView price = (TextView) findViewById(R.id.taxi_price);
			String priceString = "";
	
			// Each fare line is label, space, value and currency with no space between them. For
			// example, a rate of 2.5 gives "<label> 2.5<currency>". The card reader line shows the
			// yes or no string.
			priceString += getString(R.string.rateDay_km) + " " + mTaxi.mRateDay_km
					+ getString(R.string.currency) + "\n";
			priceString += getString(R.string.rateDay_start) + " " + mTaxi.mRateDay_start
					+ getString(R.string.currency) + "\n";
			priceString += getString(R.string.rateNight_km) + " " + mTaxi.mRateNight_km
					+ getString(R.string.currency) + "\n";
			priceString += getString(R.string.rateNight_start) + " " + mTaxi.mRateNight_start
					+ getString(R.string.currency) + "\n";
			priceString += getString(R.string.cardReader) + " "
					+ (mTaxi.mCardReader == true ? getString(R.string.yes) : getString(R.string.no)) + "\n";
	
			price.setText(priceString);
	
			price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) {
				price.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (price.getTextSize() * 1.2));
			}
		} else {
			// wrong extras
			ScrollView sv = (ScrollView)findViewById(R.id.taxi_scroll_view);
			sv.setVisibility(View.INVISIBLE); 
		}
		setTopBottomPanel();
	}
	
	@Override
	protected void setMapButtonListner() {
		ImageButton mapBtn = (ImageButton) findViewById(R.id.bottom_map_btn);
		mapBtn.setOnClickListener( new OnClickListener() {
			public void onClick(View v) {
				if(mTaxi != null)
					if(mTaxi.mCoordinate.isValid()) {
						getMyApplication().broadcast().showMapActivity("NONE", mCategory, mTaxi.mId);
					} else {
						showMessageBox(getString(R.string.no_coordinate));
					}
			}
		});
	}
	
	void nextPicture()
	{
		Vector<String> pictures = mTaxi.mResource;
		current_image++;
		// Wraps past the end, e.g. with 3 pictures index 2 becomes 3 and then 0.
		current_image = current_image == pictures.size() ? 0 : current_image;
		downloadFile(pictures.get(current_image));
	}
	
	void previousPicture()
	{
		Vector<String> pictures = mTaxi.mResource;
		current_image--;
		// Wraps past the start, e.g. with 3 pictures index 0 becomes -1 and then 2.
		current_image = current_image < 0 ? pictures.size()-1 : current_image;
		downloadFile(pictures.get(current_image));
	}
	
	void showProgressBar()
	{
		findViewById(R.id.taxi_image_view_progressBar).setVisibility(View.VISIBLE);
		// The arrows stay hidden while a picture loads and are restored by hideProgressBar.
		findViewById(R.id.taxi_image_view_right_arrow).setVisibility(View.GONE);
		findViewById(R.id.taxi_image_view_left_arrow).setVisibility(View.GONE);
	}
	
	void hideProgressBar()
	{
		findViewById(R.id.taxi_image_view_progressBar).setVisibility(View.GONE);
		// Arrows show again only for multi-picture entries, matching the listeners set in
		// createView.
		if(mTaxi.mResource.size() > 1)
		{
			findViewById(R.id.taxi_image_view_right_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.taxi_image_view_left_arrow).setVisibility(View.VISIBLE);
		}
	}
	
	void downloadFile(String filePath)
	{
		// When offline, only a toast is shown: the progress bar stays hidden, and mFilePath and
		// the current image are unchanged.
		if(netCheckin()) {
			// Show progress bar
			showProgressBar();
			
			// Download file
			mFilePath = filePath;
			mBackgroundTaskHandler.post(mDownloadTask);
		} else {
			Toast.makeText(getBaseContext(), R.string.offline, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts the field's player, which is the one this listener was set on when the audio
		// button was tapped.
		mediaPlayer.start();    
	}
	
	private class SaveFavouritesTask implements Runnable{
		public void run() {
			// Runs on the background handler so saving user data does not block the UI.
			getMyApplication().saveUserData();
		}
    }

	private class DownloadTask implements Runnable{
		public void run() {
			// Stays SERVER_ERROR unless a bitmap arrives, so a null result and every exception
			// both fall through to the placeholder branch below.
			ConnectionStatus result = ConnectionStatus.SERVER_ERROR;
			try {
				final Bitmap bitmap = getMyApplication().downloadPicture(mFilePath);
				if(bitmap != null)
				{
					result = ConnectionStatus.NONE;
					
					// Show the picture on the UI thread
					runOnUiThread(new Runnable() {
					    public void run() {
					    	// Set new picture
							Log.d(TAG, "Download picture sucess");
							mImgView.setImageBitmap(bitmap);
							// rescale image
							scaleImage(mImgView);
							
							hideProgressBar();
					    }
					});
				}
				else
				{
					Log.e(TAG, "download picture failed: bitmap == null");
				}
			} catch (MalformedURLException e) {
				Log.e(TAG, "download picture failed: wrong path");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "download picture failed: Connection error.");
				e.printStackTrace();
			}
			
			// Post set default picture
			if(result != ConnectionStatus.NONE) {
				runOnUiThread(new Runnable() {
				    public void run() {
						mImgView.setImageResource(R.drawable.place_picture);
						hideProgressBar();
						Toast.makeText(getBaseContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
				    }
				});
			}
		}
	}
}
