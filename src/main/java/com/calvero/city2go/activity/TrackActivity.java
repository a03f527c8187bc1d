/*
 * Shows the detail screen for one track, looked up by the id in the launching intent. createView
 * fills the text views from the Track. It hides each button or section whose data is empty or
 * whose coordinate is invalid. It also wires buttons that hand off to maps, browser, sharing, the
 * dialer and an in-screen MediaPlayer. Pictures load one at a time: downloadFile stores the path
 * in mFilePath and posts DownloadTask to mBackgroundTaskHandler, which returns its result through
 * runOnUiThread. current_image and mFilePath are the state shared by the arrow handlers,
 * downloadFile and DownloadTask.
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
import com.calvero.city2go.others.Id;
import com.calvero.city2go.others.Track;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

public class TrackActivity extends MyActivity implements MediaPlayer.OnPreparedListener {
	
	private static final String TAG = "TrackActivity";
	private ImageView mImgView;	
	/**
	 * Index into mTrack.mResource of the picture shown or being loaded; nextPicture and
	 * previousPicture wrap it around both ends.
	 */
	private int current_image = 0;
	/**
	 * One reusable Runnable; every downloadFile call posts this same instance, and it reads
	 * mFilePath only when it runs.
	 */
	private DownloadTask mDownloadTask = new DownloadTask();
	private Track mTrack;
	private SaveFavouritesTask mSaveFavouritesTask = new SaveFavouritesTask();
	/**
	 * Holds this activity for use inside anonymous listeners, where this would mean the listener
	 * itself.
	 */
	private TrackActivity mAct;
	private CategoryId mCategory;
	/**
	 * Replaced by a fresh player on each audio tap and released in onDestroy.
	 */
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		createView();
		// Created here so that onDestroy and the first audio tap always have a player to release.
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void onStart(){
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
	private void createView(){
		boolean tablet = isTabletDevice(this);
		// Expects the launching intent to carry the int extras item_id and category. A track
		// missing from DataManager leaves mTrack null and takes the else branch that hides the
		// scroll view.
		mTrack = DataManager.getTrack(new Id(getIntent().getExtras().getInt("item_id")));
		mCategory =  new CategoryId(getIntent().getExtras().getInt("category"));
		setContentView(R.layout.layout_track);
		this.getWindow().getAttributes().windowAnimations = R.style.Translation;

		mAct = this;
		if(mTrack!=null){
			ImageButton gotoButton = (ImageButton)findViewById(R.id.track_goto_btn);
			// Directions need a valid target coordinate, so the button is hidden otherwise.
			if(!mTrack.mCoordinate.isValid()){
				gotoButton.setVisibility(View.GONE);
			}
			gotoButton.setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Coordinate cor = getMyApplication().getCurrentCoordinate();
						// Builds a maps directions URL from the device's current coordinate
						// (saddr) to the track's coordinate (daddr).
						Intent i = new Intent(android.content.Intent.ACTION_VIEW, 
							Uri.parse("http://maps.google.com/maps?saddr="+cor.mlat+","+
									cor.mlng+"&daddr="+mTrack.mCoordinate.mlat+","+mTrack.mCoordinate.mlng));
						mAct.startActivity(i);
					}
				});
			
			ImageButton shareButton = (ImageButton)findViewById(R.id.track_share_btn);
			shareButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							String url = mTrack.mWebsite;
							if(!url.startsWith("http://") && !url.startsWith("https://"))
								url = "http://" + url;
							sharingIntent.setType("text/plain");
							sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_subject) );
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
							startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
						}
					});
			// Sharing and the www button both depend on mWebsite, so each is hidden when it is the
			// empty string.
			if(mTrack.mWebsite.compareTo("")==0){
				shareButton.setVisibility(View.GONE);
			}
			
			ImageButton wwwButton = (ImageButton)findViewById(R.id.track_www_btn);
			wwwButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							String url = mTrack.mWebsite;
							// Same scheme prefixing as for sharing, so the browser intent gets an
							// absolute http URL.
							if(!url.startsWith("http://") && !url.startsWith("https://"))
								url = "http://" + url;
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
						}
					});
			if(mTrack.mWebsite.compareTo("")==0){
				wwwButton.setVisibility(View.GONE);
			}
			
			ImageButton audioButton = (ImageButton)findViewById(R.id.track_audio_btn);
			audioButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {		
					      try {
					    	  // Releasing and recreating the player on every tap stops any clip
					    	  // already playing. It also avoids calling setDataSource on a player
					    	  // that already has a source, which MediaPlayer rejects with
					    	  // IllegalStateException.
					    	  mediaPlayer.release();
					    	  mediaPlayer = new MediaPlayer();
					    	  
					    	  mediaPlayer.setDataSource(mTrack.mAudio);
					    	  mediaPlayer.setOnPreparedListener(mAct);
					    	  // Preparation runs asynchronously, and playback begins in
					    	  // onPrepared, which this activity implements.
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
			if(mTrack.mAudio.compareTo("")==0){
				audioButton.setVisibility(View.GONE);
			}
			
			ImageButton transportButton = (ImageButton)findViewById(R.id.track_transport_btn);
			// The transport site's city code is looked up once, when the view is created, from the
			// app's current city id.
			final int cid = DataManager.getTransportCID(getMyApplication().getCityId());
			transportButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {			
							// Route query from the device's current position (fc) to the track
							// (tc), each written as lat:lng, with the city code passed as cid.
							String link = "http://m.jakdojade.pl?" +
							"&fc=" + getMyApplication().getCurrentCoordinate().mlat + ":" + getMyApplication().getCurrentCoordinate().mlng +
							"&tc=" + mTrack.mCoordinate.mlat+":"+mTrack.mCoordinate.mlng +
							"&ia=false" +
							"&t=0&n=0" +
							"&ri=0" +
							"&cid=" + cid +
							"&as=true";
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
							startActivity(browserIntent);
						}
					});
			
			if(!mTrack.mCoordinate.isValid()){
				transportButton.setVisibility(View.GONE);
			}
			
			ImageButton movieButton = (ImageButton)findViewById(R.id.track_movie_btn);
			movieButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							String url = mTrack.mMovie;
							// Same scheme prefixing as for the website, applied to the movie link.
							if(!url.startsWith("http://") && !url.startsWith("https://"))
								url = "http://" + url;
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(browserIntent);
						}
					});
			if(mTrack.mMovie.compareTo("")==0){
				movieButton.setVisibility(View.GONE);
			}
			
			ImageButton favouritesButton = (ImageButton)findViewById(R.id.track_favourites_btn);
			favouritesButton.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Flips the in-memory flag and shows a matching toast, then posts
							// SaveFavouritesTask so that saveUserData runs.
							if(mTrack.mFavourite == false){
								Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_true, Toast.LENGTH_SHORT).show();
								mTrack.mFavourite = true;
							}
							else{	
								Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_false, Toast.LENGTH_SHORT).show();					
								mTrack.mFavourite = false;
							}
							mBackgroundTaskHandler.post(mSaveFavouritesTask);				
						}
					});
			// The button is hidden for every track, so this listener is wired but cannot be
			// reached from the screen.
			favouritesButton.setVisibility(View.GONE);
			
			
			// ----------- Wypelniam tekstowe widoki -------------
			
			
			TextView subcategoryView = (TextView)findViewById(R.id.track_subcategory_name);
			subcategoryView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			// Tablets get text 1.2 times the layout size, e.g. 20 px becomes 24 px.
			if(tablet)
				subcategoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (subcategoryView.getTextSize()*1.2));
			
			String category = "";
			
			try {
				for(CategoryId c : mTrack.getCategoryId()){
					// Joins the category names with " | ", leaving the separator off the element
					// that compares equal to the last one. Categories A and B give "A | B", which
					// is then uppercased.
					category += getString (CategoryManager.getCategoryNameRes(c)) + (c.compareTo(mTrack.getCategoryId().lastElement()) ? "" : " | ");
				}
				
				subcategoryView.setText(category.toUpperCase());
				
			} catch (WrongCategoryIdExeption exeption) {
				// An unknown category id leaves the subcategory view without text instead of
				// failing the whole screen.
				Log.e(TAG, " WrongCategoryIdExeption");
			} catch(Exception e){
				Log.e(TAG, " Exception");
				e.printStackTrace();
			}
			
			

			TextView nameView = (TextView)findViewById(R.id.track_name);
			nameView.setText(mTrack.mName.toUpperCase());
			nameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (nameView.getTextSize()*1.2));
			
			
			Address adr = mTrack.mAdress;
			// Concatenating the four parts gives an empty string only when every part is empty,
			// and only then is the address section hidden.
			if(new String(adr.mStreet+adr.mStreetNumber+adr.mPostCode+adr.mCity).compareTo("") != 0){
				
				TextView addressLabelView = (TextView)findViewById(R.id.track_address_label);
				addressLabelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
				if(tablet)
					addressLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (addressLabelView.getTextSize()*1.2));
				
				TextView addressView = (TextView)findViewById(R.id.track_address);
				
				addressView.setText((adr.mStreet+" "+adr.mStreetNumber+", "+adr.mPostCode+" "+adr.mCity).toUpperCase());
				addressView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
				if(tablet)
					addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (addressView.getTextSize()*1.2));
				
			}
			else{
				findViewById(R.id.track_address_label).setVisibility(View.GONE);
				findViewById(R.id.track_address).setVisibility(View.GONE);
			}
			

			String phone = "";
			for(String s : mTrack.mPhone){
				// Each number gets a TEL. prefix and a newline, except after the last one, so
				// numbers A and B render as two lines, TEL. A and TEL. B.
				phone = phone + "TEL. "+s + (s.equals(mTrack.mPhone.lastElement())?"":"\n");
			}
			
			TextView phoneView = (TextView)findViewById(R.id.track_phone);
			phoneView.setText(phone.toUpperCase());
			phoneView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (phoneView.getTextSize()*1.2));
			
			
			// An empty mPhone leaves the text empty, which hides the view and with it the tap
			// handler below.
			if(phoneView.getText().toString().compareTo("") == 0){
				phoneView.setVisibility(View.GONE);
			}
			
			phoneView.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Several numbers open a chooser whose item index picks the entry of
							// cs to dial, while a single number is dialled directly. ACTION_DIAL
							// only fills in the dialer; it does not place the call.
							if(mTrack.mPhone.size()>1){
								AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
								builder.setTitle("Wybierz numer");
								final CharSequence[] cs = mTrack.mPhone.toArray(new CharSequence[mTrack.mPhone.size()]);
								builder.setItems(cs, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int which) {
									    try {
											Intent intent = new Intent(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:" + cs[which]));
											startActivity(intent);
									    } catch (Exception e) {
									    	// Reached when starting the dialer fails, for example
									    	// when no app handles ACTION_DIAL.
									    	Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
									    }
								    }
								});
								AlertDialog ad = builder.create();
								ad.show();
							}
							else{
								try {
									Intent intent = new Intent(Intent.ACTION_DIAL);
								    intent.setData(Uri.parse("tel:" + mTrack.mPhone.lastElement()));
								    startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
			
			
			TextView openLabelView = (TextView)findViewById(R.id.track_open_label);
			openLabelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				openLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (openLabelView.getTextSize()*1.2));
			String open = "";
			
			
			for(String s : mTrack.mOpen){
				// Opening-hours lines are joined with newlines in the same way as the phone
				// numbers, but without a prefix.
				open = open + s + (s.equals(mTrack.mOpen.lastElement())?"":"\n");
			}
			
			TextView openView = (TextView)findViewById(R.id.track_open);
			openView.setText(open.toUpperCase());
			openView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				openView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (openView.getTextSize()*1.2));
			
			// With no hours, both the value and its label are hidden.
			if(openView.getText().toString().compareTo("") == 0){
				openView.setVisibility(View.GONE);
				findViewById(R.id.track_open_label).setVisibility(View.GONE);
			}
			
			
			TextView descriptionView = (TextView)findViewById(R.id.track_description);
			descriptionView.setText(mTrack.mDescription);
			descriptionView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf"));
			if(tablet)
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (descriptionView.getTextSize()*1.2));
			
			if(descriptionView.getText().toString().compareTo("") == 0){
				descriptionView.setVisibility(View.GONE);
			}
			
			
			mImgView = (ImageView)findViewById(R.id.track_image_view);
			Vector<String> pictures = mTrack.mResource;
			
			
			// The arrows start hidden; hideProgressBar shows them again only for tracks with more
			// than one picture.
			findViewById(R.id.track_image_view_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.track_image_view_left_arrow).setVisibility(View.GONE);

			hideProgressBar();
			
			// The first picture loads right away, and the arrow listeners are attached only when
			// there is more than one picture to cycle through.
			if(pictures.size() >= 1 ){
				downloadFile(pictures.firstElement());
				current_image = 0;
				if(pictures.size() > 1){
	
					findViewById(R.id.track_image_view_right_arrow).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							nextPicture();
						}
					});
					findViewById(R.id.track_image_view_left_arrow).setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							previousPicture();
						}
					});
				}
			}

			
			TextView aboutLabelView = (TextView)findViewById(R.id.track_about_label);
			aboutLabelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				aboutLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (aboutLabelView.getTextSize()*1.2));
			
			TextView aboutView = (TextView)findViewById(R.id.track_about);	
			String about = "";
			// Distance is divided by 1000 and shown with two decimals, so 12340 becomes 12.34 km.
			about += getString(R.string.track_distance) + " " + String.format("%.2f", mTrack.mDistance/1000.0) + " km\n";
			// Minutes are split into hours and remainder, and the hour part is dropped when it is
			// zero: for whole minutes, 135 gives 2 h 15 m and 45 gives 45 m.
			about += getString(R.string.track_time) + " " + ( (mTrack.mTime/60>0) ? mTrack.mTime/60 + " h ":"") + mTrack.mTime%60 + " m\n";
			// Level 0 is easy, 1 is medium and any other value is hard; the track type below maps
			// 0 to walk, 1 to bike and anything else to car in the same way.
			about += getString(R.string.track_level) + " " + ( (mTrack.mLevel==0) ? getString(R.string.track_easy) : ((mTrack.mLevel==1) ? getString(R.string.track_medium) : getString(R.string.track_hard) )) + "\n";
			about += getString(R.string.track_type) + " " + ( (mTrack.mTrackType==0) ? getString(R.string.track_walk) : ((mTrack.mTrackType==1) ? getString(R.string.track_bike) : getString(R.string.track_car) )) + "\n";
			aboutView.setText(about);
			aboutView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet)
				aboutView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (aboutView.getTextSize()*1.2));
			
			
		}
		else{
			ScrollView sv = (ScrollView)findViewById(R.id.track_scroll_view);
			// With no track, the content stays laid out but invisible, and the top and bottom
			// panels are still set up below.
			sv.setVisibility(View.INVISIBLE);
		}
		setTopBottomPanel();
	}
	
	/**
	 * The map button opens the map activity in TRACK mode with the intent's category and this
	 * track's id; it does nothing when no track was found.
	 */
	@Override
	protected void setMapButtonListner() {

		final ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(
				new View.OnClickListener(){
					@Override	
					public void onClick(View v) {
						if(mTrack != null)
							getMyApplication().broadcast().showMapActivity("TRACK", mCategory, mTrack.mId);
					}			
				}
		);

	}
	
	/**
	 * Steps forward and wraps past the end: with 3 pictures, index 2 becomes 3 and then 0.
	 */
	void nextPicture(){
		Vector<String> pictures = mTrack.mResource;
		current_image = current_image + 1 ;
		current_image = (current_image == pictures.size() ? 0 : current_image);
		downloadFile(pictures.get(current_image));
	}
	/**
	 * Steps back and wraps below zero: with 3 pictures, index 0 becomes -1 and then 2.
	 */
	void previousPicture(){
		Vector<String> pictures = mTrack.mResource;
		current_image = current_image - 1;
		current_image = (current_image < 0 ? pictures.size()-1:current_image);
		downloadFile(pictures.get(current_image));
	}
	
	/**
	 * Hides the arrows for as long as a picture is loading; hideProgressBar brings them back.
	 */
	void showProgressBar(){
		findViewById(R.id.track_image_view_progressBar).setVisibility(View.VISIBLE);
		findViewById(R.id.track_image_view_right_arrow).setVisibility(View.GONE);
		findViewById(R.id.track_image_view_left_arrow).setVisibility(View.GONE);
	}
	
	void hideProgressBar(){
		findViewById(R.id.track_image_view_progressBar).setVisibility(View.GONE);
		if( mTrack.mResource.size() > 1) {
			findViewById(R.id.track_image_view_right_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.track_image_view_left_arrow).setVisibility(View.VISIBLE);
		}
	}

	
	
	/**
	 * Path of the most recently requested picture; DownloadTask reads it when it runs, so it loads
	 * whichever path was set last.
	 */
	private String mFilePath;
	void downloadFile(String filePath){
		// Offline requests only show a toast; no progress bar appears and the shown image is left
		// unchanged.
		if(netCheckin()){
			showProgressBar();
			mFilePath = filePath;
			mBackgroundTaskHandler.post(mDownloadTask);
		}
		else{
			Toast.makeText(getBaseContext(),R.string.offline,Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	
	/**
	 * Fetches the picture at mFilePath through the application and hands the result to the UI
	 * thread. result stays SERVER_ERROR unless a non-null bitmap arrives. Any failure, whether a
	 * null bitmap or an exception, ends in the placeholder drawable, a server error toast and
	 * hideProgressBar, so the arrows come back.
	 */
	private class DownloadTask implements Runnable {

		public void run() 
		{
			ConnectionStatus result = ConnectionStatus.SERVER_ERROR;
			try{
				
				final Bitmap bitmap = getMyApplication().downloadPicture(mFilePath);
				if(bitmap != null){
					result = ConnectionStatus.NONE;
					runOnUiThread(
							new Runnable() { 
								@Override
								public void run() {
									Log.d(TAG,"Download picture sucess");
	
									// View changes must happen on the UI thread, so the bitmap is
									// applied inside runOnUiThread.
									mImgView.setImageBitmap(bitmap);
									scaleImage(mImgView);
									hideProgressBar();
								}
							});
				}
				else{
					Log.e(TAG, "download picture failed: bitmap == null");
				}
				
				
			} catch (MalformedURLException e) {
				Log.e(TAG, "download picture failed: wrong path");
				e.printStackTrace();
			} catch (Exception e){
				Log.e(TAG, "download picture failed: Connection error.");
	        	e.printStackTrace();
	        }
			if(result != ConnectionStatus.NONE){
				runOnUiThread(
					new Runnable() { 
						@Override
						public void run() {
							mImgView.setImageResource(R.drawable.place_picture);
							hideProgressBar();
							Toast.makeText(getBaseContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
						}
					});
			}
		}

	}


	
	/**
	 * Calls saveUserData after a favourite toggle; it is posted to mBackgroundTaskHandler rather
	 * than run inside the click handler.
	 */
	private class SaveFavouritesTask implements Runnable {

		public void run() 
		{
			getMyApplication().saveUserData();
		}

	}

	/**
	 * Called when prepareAsync finishes; mp is the player this activity registered itself on.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
	}
	

}
