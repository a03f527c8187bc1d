/*
 * Starts the app's screens and sends its one broadcast from the Application context. Because that
 * context is not an Activity, every startActivity intent carries FLAG_ACTIVITY_NEW_TASK. Most
 * screens also get FLAG_ACTIVITY_CLEAR_TOP, which reuses a running instance and closes the
 * activities above it. Detail and list screens receive int extras "category" and "item_id", which
 * the target activity must read under exactly those keys. The taxi, track and event screens fix
 * the category to a CategoryManager constant.
 */
package com.calvero.city2go.broadcast;

import android.app.Application;
import android.content.Intent;

import com.calvero.city2go.activity.ChooseCategoryActivity;
import com.calvero.city2go.activity.ChooseCityActivity;
import com.calvero.city2go.activity.ChooseLineActivity;
import com.calvero.city2go.activity.ChooseSubCategoryActivity;
import com.calvero.city2go.activity.ChooseSubCategoryListActivity;
import com.calvero.city2go.activity.EventActivity;
import com.calvero.city2go.activity.FaultActivity;
import com.calvero.city2go.activity.MyMapActivity;
import com.calvero.city2go.activity.PlaceActivity;
import com.calvero.city2go.activity.SettingsActivity;
import com.calvero.city2go.activity.TaxiActivity;
import com.calvero.city2go.activity.TrackActivity;
import com.calvero.city2go.others.CategoryId;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Id;

public class Broadcast {
	/**
	 * This is the action sent by finishStartActivity; a receiver must register for this exact
	 * string.
	 */
	public static final String FINISH_START_ACTIVITY = "com.smartcab.picker.FINISH_START_ACTIVITY";

	private Application mApp = null;

	/**
	 * The assert only checks anything when assertions are enabled. Otherwise a null app shows up
	 * later, as a NullPointerException in the first method called.
	 */
	public Broadcast(Application app) {
		mApp = app;
		assert(mApp != null);
	}

	public void finishStartActivity() {
		Intent i = new Intent(FINISH_START_ACTIVITY);
		mApp.sendBroadcast(i);
	}

	public void showChooseCategoryActivity() {
		Intent i = new Intent(mApp, ChooseCategoryActivity.class);
		// setFlags replaces all flags while addFlags adds to them, so setFlags has to come first
		// or it would wipe out NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApp.startActivity(i);
	}
	
	public void showChooseLineActivity() {
		Intent i = new Intent(mApp, ChooseLineActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApp.startActivity(i);
	}
	
	/**
	 * Passes fromStart as the boolean extra "force". Unlike the navigation screens, this intent
	 * has no CLEAR_TOP.
	 */
	public void showSettingsActivity(boolean fromStart) {
		Intent i = new Intent(mApp, SettingsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("force", fromStart);
		mApp.startActivity(i);
	}
	
	/**
	 * Carries no extras and no CLEAR_TOP, the same as showChooseCityActivity.
	 */
	public void showFaultActivity() {
		Intent i = new Intent(mApp, FaultActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApp.startActivity(i);
	}
	
	public void showChooseCityActivity() {
		Intent i = new Intent(mApp, ChooseCityActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mApp.startActivity(i);
	}

	/**
	 * Only a category is chosen at this level, so item_id carries Id.ID_NONE's value.
	 */
	public void showChooseSubCategoryActivity(CategoryId cid) {
		Intent i = new Intent(mApp, ChooseSubCategoryActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", cid.getIntId());
		i.putExtra("item_id", Id.ID_NONE.getIntId());
		mApp.startActivity(i);
	}

	public void showSubCategoryListActivity(CategoryId cid) {
		Intent i = new Intent(mApp, ChooseSubCategoryListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", cid.getIntId());
		i.putExtra("item_id", Id.ID_NONE.getIntId());
		mApp.startActivity(i);
	}

	public void showPlaceActivity(CategoryId cid, Id id) {
		Intent i = new Intent(mApp, PlaceActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", cid.getIntId());
		i.putExtra("item_id", id.getIntId());
		mApp.startActivity(i);
	}

	/**
	 * The category is always C_TRANSPORT_TAXI; the caller supplies only the item id.
	 */
	public void showTaxiActivity(Id id) {
		Intent i = new Intent(mApp, TaxiActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", CategoryManager.C_TRANSPORT_TAXI.getIntId());
		i.putExtra("item_id", id.getIntId());
		mApp.startActivity(i);
	}
	
	public void showTrackActivity(Id id) {
		Intent i = new Intent(mApp, TrackActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", CategoryManager.C_TOURISM_TRACK.getIntId());
		i.putExtra("item_id", id.getIntId());
		mApp.startActivity(i);
	}

	public void showEventActivity(Id id) {
		Intent i = new Intent(mApp, EventActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", CategoryManager.C_EVENTS.getIntId());
		i.putExtra("item_id", id.getIntId());
		mApp.startActivity(i);
	}
	
	/**
	 * The mode goes under the upper-case key "MODE", unlike the lower-case keys of the other
	 * extras.
	 */
	public void showMapActivity(String mode, CategoryId cid, Id id) {
		Intent i = new Intent(mApp, MyMapActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("category", cid.getIntId());
		i.putExtra("item_id", id.getIntId());
		i.putExtra("MODE", mode);
		mApp.startActivity(i);
	}
}
