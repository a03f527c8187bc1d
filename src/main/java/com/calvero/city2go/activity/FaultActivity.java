package com.calvero.city2go.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.calvero.city2go.R;
import com.calvero.city2go.gps.GpsService;
import com.calvero.city2go.others.CategoryManager;
import com.calvero.city2go.others.Coordinate;
import com.calvero.city2go.others.Id;

import java.util.List;

/**
 * Fault report form. The report goes by e-mail to the current city's address, with a description,
 * an address and its position. The address is typed, or picked on the map in geocode mode.
 */
public class FaultActivity extends MyActivity {
	private static final String TAG = "FaultActivity";

	private EditText mDescription;
	private EditText mAddress;
	/** Address text and position handed back by the map; a changed text is looked up again. */
	private String mMapAddress = null;
	private Coordinate mMapPosition = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.layout_fault);
		getWindow().getAttributes().windowAnimations = R.style.Translation;

		mDescription = (EditText) findViewById(R.id.fault_description);
		mAddress = (EditText) findViewById(R.id.fault_address);
		Button send = (Button) findViewById(R.id.fault_send_btn);
		send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		setTopBottomPanel();
	}

	@Override
	public void onResume() {
		super.onResume();
		Address addr = getMyApplication().getAddressFromMap();
		if (addr != null) {
			// The first two address lines, e.g. "A" and "B" give "A, B", as the map shows them.
			String text = "";
			if (addr.getAddressLine(0) != null) {
				text = addr.getAddressLine(0);
				if (addr.getAddressLine(1) != null) {
					text = text + ", " + addr.getAddressLine(1);
				}
			}
			mAddress.setText(text);
			mMapAddress = text;
			mMapPosition = new Coordinate(addr.getLatitude(), addr.getLongitude());
			getMyApplication().setAddressFromMap(null);
		}
	}

	@Override
	protected void setMapButtonListner() {
		ImageButton button = (ImageButton) findViewById(R.id.bottom_map_btn);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getMyApplication().broadcast().showMapActivity(MyMapActivity.GEOCODE_LOCATION, CategoryManager.C_NONE, Id.ID_NONE);
			}
		});
	}

	private void send() {
		final String description = mDescription.getText().toString().trim();
		final String address = mAddress.getText().toString().trim();
		if (description.length() == 0) {
			Toast.makeText(getBaseContext(), R.string.fault_no_description, Toast.LENGTH_SHORT).show();
			return;
		}
		if (mMapPosition != null && address.equals(mMapAddress)) {
			sendEmail(description, address, mMapPosition);
			return;
		}
		// The geocoder blocks, so a typed address is looked up on the background thread near the
		// current position; without a match the current position is sent.
		mBackgroundTaskHandler.post(new Runnable() {
			public void run() {
				Coordinate position = getMyApplication().getCurrentCoordinate();
				if (address.length() > 0) {
					List<Address> found = GpsService.findAddressByName(new Geocoder(FaultActivity.this), address, position.mlat, position.mlng);
					if (found != null && !found.isEmpty()) {
						position = new Coordinate(found.get(0).getLatitude(), found.get(0).getLongitude());
					}
				}
				final Coordinate p = position;
				runOnUiThread(new Runnable() {
					public void run() {
						sendEmail(description, address, p);
					}
				});
			}
		});
	}

	private void sendEmail(String description, String address, Coordinate position) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{getMyApplication().getCityId().getEmail()});
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.fault_subject));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.fault_body, description, address, position.mlat + ", " + position.mlng));
		startActivity(Intent.createChooser(i, getString(R.string.fault_send_chooser)));
	}
}
