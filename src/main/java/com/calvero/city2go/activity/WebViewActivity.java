/*
 * Shows a full-screen WebView that opens the mobile transport-route site with JavaScript enabled;
 * the lifecycle overrides only log.
 */
package com.calvero.city2go.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.calvero.city2go.R;

public class WebViewActivity extends MyActivity {
	
	private static final String TAG = "WebViewActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		createView();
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
	}
	

	private void createView(){
		setContentView(R.layout.layout_webview);
	   
	     WebView browser = (WebView)findViewById(R.id.webkit);
	     // WebView keeps JavaScript off unless it is enabled, so it is switched on before loadUrl
	     // to let the page's scripts run.
	     browser.getSettings().setJavaScriptEnabled(true);
	     browser.loadUrl("http://m.jakdojade.pl");
		
	}
	
}
