/*
 * Shows the details of one place and lets the user act on them. createView runs once from
 * onCreate: it reads the item and category ids from the launching intent, looks the place up in
 * DataManager, fills the text fields and hides those with no data. It also wires buttons that hand
 * off to maps, browser, dialer, mail and share intents. Audio streams through a MediaPlayer that
 * is replaced on each start and released in onDestroy. Pictures are fetched by posting
 * DownloadTask to mBackgroundTaskHandler, and the task hands all view updates back through
 * runOnUiThread.
 */
package com.calvero.city2go.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.calvero.city2go.others.Place;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

public class PlaceActivity extends MyActivity implements
		OnPreparedListener {
	private static final String TAG = "PlaceActivity";
	/**
	 * Null when DataManager has no place for the id; createView then hides the scroll view and the
	 * map button does nothing.
	 */
	private Place mPlace;
	/**
	 * Category id from the intent, used only when opening the map activity.
	 */
	private CategoryId mCategory;
	/**
	 * Created in onCreate, then released and replaced each time playback starts.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set in createView so the anonymous listeners can pass the activity as a context or a
	 * prepared-listener.
	 */
	private PlaceActivity mAct;
	/**
	 * A single instance reused for every picture; it reads mFilePath when it runs, not when it is
	 * posted.
	 */
	private DownloadTask mDownloadTask = new DownloadTask();
	private SaveFavouritesTask mSaveFavouritesTask = new SaveFavouritesTask();
	/**
	 * Written by downloadFile just before DownloadTask is posted.
	 */
	private String mFilePath;
	private ImageView mImgView;
	/**
	 * Index into mPlace.mResource of the picture being shown, kept in 0..size-1 by nextPicture and
	 * previousPicture.
	 */
	private int current_image = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		
		createView();
		
		mediaPlayer = new MediaPlayer();
    }
	
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d(TAG, "onStart");

	}
		        
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume");

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.d(TAG, "onPause");

	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Log.d(TAG, "onStop");

	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Closing the screen stops its audio and frees the player.
		mediaPlayer.release();

	}
	
    private void createView() {

		// Decides whether every text field below is scaled up by 1.2.
		final boolean tablet = isTabletDevice(this);

    	// The launching intent must carry extras, or getExtras returns null and this line throws;
    	// a missing "item_id" key reads as 0.
    	Id id = new Id( getIntent().getExtras().getInt("item_id"));
    	
    	mPlace = DataManager.getPlace(id);
    	
    	mCategory = new CategoryId(getIntent().getExtras().getInt("category"));
 
		// Must come before any findViewById call below, which all look up views in this layout.
		setContentView(R.layout.layout_place);

		Window w = this.getWindow();
		// Applies the Translation style to this window's enter and exit animations.
		w.getAttributes().windowAnimations = R.style.Translation;
		
		mAct=this;
		
		if(mPlace!=null){

			/*  przycisk dojazdu do miejsca docelowego */
			
			ImageButton gotoButton = (ImageButton) findViewById(R.id.place_goto_btn);
			
			// Without a valid coordinate there is no destination for the route link, so the button
			// is hidden.
			if(!mPlace.mCoordinate.isValid()){
				gotoButton.setVisibility(View.GONE);
			}
			
			gotoButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {

					// Builds a maps route URL with saddr as the current position and daddr as the
					// place, each written as lat,lng.
					Coordinate cor = getMyApplication().getCurrentCoordinate();
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+cor.mlat+","+cor.mlng+"&daddr="+mPlace.mCoordinate.mlat+","+mPlace.mCoordinate.mlng));
					mAct.startActivity(i);
				}
			});
			
			/*  przycisk share */

			ImageButton shareButton = (ImageButton) findViewById(R.id.place_share_btn);

			shareButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {

					Intent sharingIntent = new Intent(Intent.ACTION_SEND);

					String url = mPlace.mWebsite;
					if(!url.startsWith("http://") && !url.startsWith("https://")){
						url="http://" + url;
					}

					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
					sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
				}
			});

			// Share and www both use mWebsite, so an empty website hides both.
			if(mPlace.mWebsite.compareTo("") == 0){
				shareButton.setVisibility(View.GONE);
			}


			/*  przycisk www */

			ImageButton wwwButton = (ImageButton) findViewById(R.id.place_www_btn);

			wwwButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					String url = mPlace.mWebsite;
					if(!url.startsWith("http://") && !url.startsWith("https://")){
						url="http://" + url;
					}
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);

				}
				
			});
			
			if(mPlace.mWebsite.compareTo("") == 0){
				wwwButton.setVisibility(View.GONE);
			}

			/*  przycisk dojazd komunikacją miejską */


			ImageButton transportButton = (ImageButton) findViewById(R.id.place_transport_btn);
			
			// The transit city id is looked up once, from the city current at creation, and
			// captured for the click handler.
			final int cid = DataManager.getTransportCID(getMyApplication().getCityId());

			transportButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					
					// The from (fc) and to (tc) points are written as lat:lng, and the current
					// position is read again on each click.
					String link = "http://m.jakdojade.pl?&fc="+getMyApplication().getCurrentCoordinate().mlat
							+":"+getMyApplication().getCurrentCoordinate().mlng+"&tc="+mPlace.mCoordinate.mlat
							+":"+mPlace.mCoordinate.mlng+"&ia=false&t=0&n=0&ri=0&cid="+cid+"&as=true";
				
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					startActivity(browserIntent);

				}
			});
			
			if( ! mPlace.mCoordinate.isValid()){
				transportButton.setVisibility(View.GONE);
			}
			
			
			/* przycisk MOVIE */

			ImageButton movieButton = (ImageButton) findViewById(R.id.place_movie_btn);

			movieButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					// Same scheme rule as the website, applied to the movie link.
					String url = mPlace.mMovie;
					if(!url.startsWith("http://") && !url.startsWith("https://")){
						url="http://" + url;
					}
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				}
			});

			if(mPlace.mMovie.compareTo("") == 0){
				movieButton.setVisibility(View.GONE);
			}
			
			/* przycisk AUDIO */

			ImageButton audioButton = (ImageButton) findViewById(R.id.place_audio_btn);
			
			audioButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					try {
				        // The button acts as a toggle: while playing it stops playback and
				        // restores the play icon.
				        if (mediaPlayer.isPlaying()) {
			        		mediaPlayer.stop();
		        			ImageButton button = (ImageButton) findViewById(R.id.place_audio_btn);
		        			button.setImageResource(R.drawable.btn_audio_normal);
				        } else {

		        			ImageButton button = (ImageButton) findViewById( R.id.place_audio_btn);
		        			button.setImageResource(R.drawable.btn_pausa);
				            // setDataSource is only allowed on an idle player, so the old player
				            // is released and a fresh one is created before each start.
				            mediaPlayer.release();
				            mediaPlayer = new MediaPlayer();
		                    mediaPlayer.setDataSource(mPlace.mAudio);
				            // Preparation is asynchronous; onPrepared below starts playback once
				            // it completes.
				            mediaPlayer.setOnPreparedListener(mAct);
		                    mediaPlayer.prepareAsync();
				            
				            // Puts the play icon back when the stream ends by itself.
				            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
								
								@Override
								public void onCompletion(MediaPlayer mp) {
									
						        	ImageButton button = (ImageButton) findViewById(R.id.place_audio_btn);
						        	button.setImageResource(R.drawable.btn_audio_normal);

								}
							});
				        }
					    } catch (IllegalArgumentException e) {
					        // Errors from setting up the stream are only printed; playback does
					        // not start.
					        e.printStackTrace();
					    } catch (IllegalStateException e) {
					        e.printStackTrace();
					    } catch (IOException e) {
					        e.printStackTrace();
					    }
				}
			});

			if(mPlace.mAudio.compareTo("") == 0){
				audioButton.setVisibility(View.GONE);
			}

			
			/* Przycisk ULUBIONY */
			
			ImageButton favouritesButton = (ImageButton) findViewById(R.id.place_favourites_btn);
			
			favouritesButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// Flips the in-memory favourite flag and confirms it with a toast.
					if(mPlace.mFavourite==false){
						Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_true,Toast.LENGTH_SHORT).show();
			        	mPlace.mFavourite = true;
					}else{
						Toast.makeText(getMyApplication().getBaseContext(), R.string.favourites_false,Toast.LENGTH_SHORT).show();
			        	mPlace.mFavourite = false;
					}
		        	// Persists the change by running saveUserData through mBackgroundTaskHandler.
		        	mBackgroundTaskHandler.post(mSaveFavouritesTask);
				}
			});
			
			/* Subcategory */

			TextView subcategoryView = (TextView) findViewById(R.id.place_subcategory_name);
			// Tablets get text 1.2 times the current size in pixels, e.g. 20 px becomes 24 px. The
			// same factor is used for every text field below.
			subcategoryView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			// Tablets get text 1.2 times the current size in pixels, e.g. 20 px becomes 24 px. The
			// same factor is used for every text field below.
			if(tablet) subcategoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(subcategoryView.getTextSize()*1.2));
			try {
				String category = "";
				for (CategoryId c : mPlace.getCategoryId()) {
					// Names are joined with " | ", with no separator after an entry that compares
					// equal to the last one; e.g. categories A and B give "A | B", which is then
					// upper-cased.
					category+=getString(CategoryManager.getCategoryNameRes(c))+(c.compareTo(mPlace.getCategoryId().lastElement())?"":" | ");
				}
				subcategoryView.setText(category.toUpperCase());

			} catch (WrongCategoryIdExeption e) {
				// On failure the subcategory view keeps the text it had in the layout.
				Log.e(TAG," WrongCategoryIdExeption");
			}catch (Exception e) {
				Log.e(TAG," Exception");
				e.printStackTrace();
			}
			
			/* Nazwa miejsca */

			TextView nameView = (TextView) findViewById(R.id.place_name);
			nameView.setText(mPlace.mName.toUpperCase());
			nameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(nameView.getTextSize()*1.2));
			
			/* Adres */
			
			Address adr = mPlace.mAdress;
			// The four parts are joined without separators only to test whether all of them are
			// empty.
			String all_address =adr.mStreet+adr.mStreetNumber+adr.mPostCode+adr.mCity;

			if(all_address.compareTo("")!=0){
				
				TextView addressLabelView = (TextView) findViewById(R.id.place_address_label);
				addressLabelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
				if(tablet) addressLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(addressLabelView.getTextSize()*1.2));

				TextView addressView = (TextView) findViewById(R.id.place_address);
				// Shown as "street number, postcode city" in upper case.
				addressView.setText((adr.mStreet+" "+adr.mStreetNumber+", "+adr.mPostCode+" "+adr.mCity).toUpperCase());
				addressView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
				if(tablet) addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(addressView.getTextSize()*1.2));
			}else{
				findViewById(R.id.place_address_label).setVisibility(View.GONE);
				findViewById(R.id.place_address).setVisibility(View.GONE);
			}
			
			
			/* Telefony */
			
			String phone="";
			for(String s : mPlace.mPhone){
				// Each number is prefixed with "TEL. " and put on its own line, e.g. ["1","2"]
				// becomes "TEL. 1\nTEL. 2"; an empty list gives "" and the view is hidden below.
				phone+="TEL. "+s+(s.equals(mPlace.mPhone.lastElement())?"":"\n");		
			}
			TextView phoneView = (TextView) findViewById(R.id.place_phone);
			phoneView.setText(phone.toUpperCase());
			phoneView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) phoneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(phoneView.getTextSize()*1.2));
			
			if(phoneView.getText().toString().compareTo("")==0){
				phoneView.setVisibility(View.GONE);
			}
			
			phoneView.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) {
					
					// With several numbers a dialog lists the raw numbers, and the tapped index
					// picks the one passed to the dialer.
					if(mPlace.mPhone.size()>1){

						AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
						builder.setTitle("Wybierz numer");
						final CharSequence[] cs = mPlace.mPhone.toArray(new CharSequence[mPlace.mPhone.size()]);

						builder.setItems(cs, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {

						    	try {
									Intent intent = new Intent(Intent.ACTION_DIAL);
									intent.setData(Uri.parse("tel:"+String.valueOf(cs[which])));       
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
								}

					    	}
						});

						AlertDialog ad = builder.create();
						ad.show();

					}else{					
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							// ACTION_DIAL only opens the dialer with the number filled in; any
							// exception, including lastElement on an empty list, ends in the
							// toast.
							intent.setData(Uri.parse("tel:"+mPlace.mPhone.lastElement()));       
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mAct, "Problem calling number.", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			
			/* E-mail */ 
			
			TextView emailView= (TextView) findViewById(R.id.place_email);
			// The address is lower-cased both for display and for the mail intent below.
			emailView.setText(mPlace.mEmail.toLowerCase());
			emailView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) emailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(emailView.getTextSize()*1.2));
			
			if(emailView.getText().toString().compareTo("")==0){
				emailView.setVisibility(View.GONE);
			}
			
			emailView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(Intent.ACTION_SEND);  
					// The message/rfc822 type narrows the chooser to mail clients.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL  , new String[]{mPlace.mEmail.toLowerCase()});
					i.putExtra(Intent.EXTRA_SUBJECT, "Aplikacja City2GO");
					
					try {
					    startActivity(Intent.createChooser(i, "Wy\u015blij wiadomo\u015b\u0107..."));
					} catch (ActivityNotFoundException ex) {
					    Toast.makeText(getApplicationContext(), 
					    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			

			/* Open */
			
			TextView openLabelView = (TextView) findViewById(R.id.place_open_label);
			openLabelView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) openLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(openLabelView.getTextSize()*1.2));

			String open = "";
			for(String s : mPlace.mOpen){
				// Opening-hours lines are joined with newlines using the same last-element rule as
				// the phones.
				open+=s+(s.equals(mPlace.mOpen.lastElement())?"":"\n");
			}
			TextView open_View = (TextView) findViewById(R.id.place_open);
			open_View.setText(open.toUpperCase());
			open_View.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BebasNeue.otf"));
			if(tablet) open_View.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(open_View.getTextSize()*1.2));
			
			if(open_View.getText().toString().compareTo("")==0){
				// The label is hidden together with the value so no empty heading is left.
				open_View.setVisibility(View.GONE);
				findViewById(R.id.place_open_label).setVisibility(View.GONE);
			}

			/* DESCRIPTION */
			
			TextView descriptionView = (TextView) findViewById(R.id.place_description);
			descriptionView.setText(mPlace.mDescription);
			// The description uses a different font and keeps its own case.
			descriptionView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf"));
			if(tablet) descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(descriptionView.getTextSize()*1.2));
			
			if(descriptionView.getText().toString().compareTo("")==0){
				descriptionView.setVisibility(View.GONE);
			}
			
			/* Picture */
			mImgView = (ImageView) findViewById(R.id.place_image_view);

			Vector<String> pictures = mPlace.mResource;
			
			// hide arrows
			findViewById(R.id.place_image_view_right_arrow).setVisibility(View.GONE);
			findViewById(R.id.place_image_view_left_arrow).setVisibility(View.GONE);

			// hide progress bar
			hideProgressBar();
			
			// Only the first picture is fetched now, and the arrows get listeners only when there
			// are more pictures to switch to.
			if(pictures.size()>=1){
				this.downloadFile(pictures.firstElement());
				current_image=0;
				if(pictures.size()>1){
					findViewById(R.id.place_image_view_right_arrow).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							nextPicture();
						}
					});
					findViewById(R.id.place_image_view_left_arrow).setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							previousPicture();
						}
					});

				}
			}
			
		}else{
			// With no place found, nothing is filled in and the whole content is hidden.
			ScrollView sv = (ScrollView) findViewById(R.id.place_scroll_view);
			sv.setVisibility(View.INVISIBLE);
		}

		// Runs in both branches, so the top and bottom panels are set up even without a place.
		setTopBottomPanel();
	}
	
	/**
	 * Opens the map activity focused on this place, or shows a message when the place has no valid
	 * coordinate; it does nothing when mPlace is null.
	 */
	@Override
	protected void setMapButtonListner() {
		
		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(mPlace!=null){
					if(mPlace.mCoordinate.isValid()){
						getMyApplication().broadcast().showMapActivity("NONE", mCategory, mPlace.mId);
					}else{
						showMessageBox(getString(R.string.no_coordinate));
					}
				}
			}
		});
	}
	
	/**
	 * Steps forward and wraps around: with 3 pictures the index goes 2 → 3 → 0.
	 */
	void nextPicture(){
		Vector<String> pictures = mPlace.mResource;
		current_image++;
		current_image = current_image==pictures.size() ? 0 : current_image;
		downloadFile(pictures.get(current_image));		
	}
	
	/**
	 * Steps back and wraps around: with 3 pictures the index goes 0 → -1 → 2.
	 */
	void previousPicture(){
		Vector<String> pictures = mPlace.mResource;
		current_image--;
		current_image = current_image<0 ? pictures.size()-1 : current_image;
		downloadFile(pictures.get(current_image));		
	}
	
	/**
	 * The arrows are hidden while a picture loads, so the index cannot move during a download.
	 */
	void showProgressBar(){
		findViewById(R.id.place_image_view_progressBar).setVisibility(View.VISIBLE);
		findViewById(R.id.place_image_view_right_arrow).setVisibility(View.GONE);
		findViewById(R.id.place_image_view_left_arrow).setVisibility(View.GONE);
	}
	
	/**
	 * Reads mPlace, so it must only be called once the place is known to be non-null.
	 */
	void hideProgressBar(){
		findViewById(R.id.place_image_view_progressBar).setVisibility(View.GONE);
		if(mPlace.mResource.size()>1){
			findViewById(R.id.place_image_view_right_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.place_image_view_left_arrow).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * When netCheckin reports no connection, only an offline toast is shown and nothing is posted.
	 */
	void downloadFile(String filePath){
		
		if(netCheckin()){
			showProgressBar();
			mFilePath = filePath;
			mBackgroundTaskHandler.post(mDownloadTask);
		}else{
			Toast.makeText(getBaseContext(),R.string.offline, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the mediaPlayer field, which is the player this listener was set on in the audio
	 * handler.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();

	}

	/**
	 * result starts as SERVER_ERROR and becomes NONE only when downloadPicture returns a bitmap.
	 */
	private class DownloadTask implements Runnable {
		@Override
		public void run() {
			ConnectionStatus result = ConnectionStatus.SERVER_ERROR;

			try {
				final Bitmap bitmap = getMyApplication().downloadPicture(PlaceActivity.this.mFilePath);
				
				if(bitmap != null){
					result = ConnectionStatus.NONE;
					
					PlaceActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Log.d(TAG, "Download picture sucess");
							// Runs on the UI thread because views may only be changed there; the
							// bitmap is shown, scaled and the arrows restored.
							mImgView.setImageBitmap(bitmap);
							scaleImage(mImgView);
							hideProgressBar();

						}
					});
				
				}else{
					Log.e(TAG, "download picture failed: bitmap == null");	
				}

			}catch (MalformedURLException e1) {
				Log.e(TAG, "download picture failed: wrong path");
				e1.printStackTrace();
			}catch (Exception e) {
				Log.e(TAG, "download picture failed: Connection error.");
				e.printStackTrace();
			}
			
			// A null bitmap, a malformed path and any other exception all end here: the default
			// picture and an error toast are shown.
			if(result != ConnectionStatus.NONE){
				PlaceActivity.this.runOnUiThread(new Runnable() { public void run() { 
					mImgView.setImageResource(R.drawable.place_picture);
					hideProgressBar();
					Toast.makeText(getBaseContext(),R.string.server_error, Toast.LENGTH_SHORT).show();
				}});
			}
		}
	}
	
	/**
	 * Writes all user data, including the favourite flag just changed, when run from
	 * mBackgroundTaskHandler.
	 */
	private class SaveFavouritesTask implements Runnable{
			@Override
			public void run() {
				getMyApplication().saveUserData();
			}
	}
	
}
