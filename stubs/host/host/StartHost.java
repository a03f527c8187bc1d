/*
 * Stand-in for the device: the host of the README's start command. Robolectric plays the phone.
 * It starts the stand-in server, launches StartActivity with the launcher intent, lets the app
 * settle and follows each activity that it starts, printing the screens' names and the texts
 * they show. The tests use its settle and follow steps too.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvero.city2go.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartHost {

	@Test
	public void start() {
		StubServer.ensureStarted();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
		Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		print(activity);
		for (int i = 0; i < 10 && (activity = follow()) != null; i++) {
			print(activity);
		}
	}

	/** Runs the main looper and waits for every background looper until nothing is left to do. */
	public static void settle() {
		for (int round = 0; round < 50; round++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
					try {
						shadowOf(looper).idle();
					} catch (RuntimeException quit) {
						// the looper quit meanwhile
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (shadowOf(Looper.getMainLooper()).isIdle() && backgroundIdle()) {
				return;
			}
		}
	}

	private static boolean backgroundIdle() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts the next activity that the app asked for, as the system would, and settles it. An
	 * intent for another app is printed and passed over. Null when nothing more was started.
	 */
	public static Activity follow() {
		settle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("  -> outside the app: " + next);
				continue;
			}
			try {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, next).setup().get();
				settle();
				return activity;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/** Prints the screen's name, its texts, its lists' rows, and the dialog or toast it shows. */
	public static void print(Activity activity) {
		settle();
		System.out.println("== " + activity.getClass().getSimpleName());
		System.out.println(String.join(" | ", texts(activity.getWindow().getDecorView())));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The texts of the shown views, list rows included, in the order of the view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, (ViewGroup) list);
				if (row != null) {
					out.add("[" + String.join(" ", texts(row)) + "]");
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
