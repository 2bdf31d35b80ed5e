/*
 * Collects stateless helpers used across the app: HTTP GET and POST through one private request
 * method, settings and device look-ups, and small view tasks such as keyboard hiding, slide
 * animations and list sizing. The only shared state is the Random behind randomInt.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;

/**
 * @desc Static helpers shared by the screens: network I/O, settings look-ups and small UI tasks.
 */
public final class AppUtils {

	private static final Random random = new Random();

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static String md5(String text) {
		try {
			// Lowercase hex of the UTF-8 MD5 digest, always 32 chars; any failure returns an empty
			// string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from printing as sign-extended values.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing or blank id becomes "0", so callers always get a non-empty string.
		return isEmpty(id) ? "0" : id;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Falls back to "1.0" when the package lookup fails.
			return "1.0";
		}
	}

	public static int getWindowWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int randomInt(int min, int max) {
		// Both bounds are inclusive: randomInt(3, 5) is 3 + nextInt(3), one of 3, 4 or 5; max
		// below min makes nextInt throw.
		return min + random.nextInt(max - min + 1);
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @desc True when the id is one of the dash-separated ids of the "MatchIdList" setting
	 */
	public static boolean isMatchInList(Context context, int matchId) {
		String matchIds = CustomerPrefs.getStringSetting(context, "MatchIdList", "");
		// Tokens must match exactly: with "12-34", id 3 is not found even though "34" contains it;
		// an empty setting splits to one empty token, which no id matches.
		for (String token : matchIds.split("-")) {
			if (token.equals(String.valueOf(matchId))) {
				return true;
			}
		}
		return false;
	}

	public static void showError(Context context, Exception e) {
		// IOExceptions, including request's HTTP error, get the connection message; any other
		// exception gets the data message.
		int message = e instanceof IOException ? R.string.err_connect : R.string.err_data;
		Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
	}

	public static void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text));
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_app));
		// NEW_TASK lets a non-activity context start the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/**
	 * @desc The menu takes the screen: the keyboard of the content below it is put away
	 */
	public static void onMenuOpened(Context context, SlidingMenu menu) {
		hideKeyboard(context, menu);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * @desc The drawable of an avatar file name, as TeamData pairs them; 0 for any other name
	 */
	public static int getDrawableId(Context context, String fileName) {
		int index = Arrays.asList(TeamData.imageFileNames).indexOf(fileName);
		// imageFileNames and imageResIds are parallel arrays; a name's index in one gives its
		// drawable in the other.
		return index < 0 ? 0 : TeamData.imageResIds[index];
	}

	public static ProgressDialog createProgressDialog(Activity activity, final JsonRequestTask task,
			String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		// Cancelling the dialog, by a back press for example, cancels the task with interruption.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				task.cancel(true);
			}
		});
		dialog.show();
		return dialog;
	}

	public static Animation getListAnimation(Context context) {
		return slide(-1f, 0f);
	}

	public static Animation getListHideAnimation(Context context) {
		return slide(0f, -1f);
	}

	public static Animation getAnimationDown(Context context) {
		return slide(-1f, 0f);
	}

	public static Animation getAnimationUp(Context context) {
		return slide(0f, -1f);
	}

	private static Animation slide(float fromY, float toY) {
		// Y offsets are fractions of the view's own height: -1 to 0 slides in from one height
		// above, 0 to -1 slides out upward, each over 300 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * @desc Gives a list inside a scroll view the height of all its rows
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built and measured with no size limit, so the total is the natural
			// height of every row.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
		// 154 px; an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static String fetchUrlText(String url) throws IOException {
		return request(url, null);
	}

	public static String postJsonText(String url, String json) throws IOException {
		return request(url, json);
	}

	public static JSONObject fetchJson(String url, boolean secure) throws Exception {
		// Throws JSONException when the reply is not a JSON object, as well as the IOExceptions of
		// request.
		return new JSONObject(request(url, null));
	}

	public static JSONObject postJson(String url, String json) throws Exception {
		return new JSONObject(request(url, json));
	}

	/**
	 * @desc A GET, or a POST of the JSON body when there is one; returns the reply's text
	 */
	private static String request(String url, String json) throws IOException {
		// Only spaces are escaped; any other special characters must already be encoded in the
		// URL.
		HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20"))
				.openConnection();
		try {
			// 15 s to connect and 20 s per read; going over either throws a timeout IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(20000);
			// A null body means GET. The body is written before the response code is read, since
			// reading the code sends the request.
			if (json != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			// Codes of 400 and up throw before the body is read, so callers get an IOException
			// naming the code and URL.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the stream ends and decodes as UTF-8 only once all bytes have arrived,
			// so multi-byte characters split across buffers stay intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every exception path.
			connection.disconnect();
		}
	}

	public static void logLoadFailure() {
		android.util.Log.w("ImageLoader", "image could not be decoded");
	}

	public static void logLoadException() {
		android.util.Log.w("ImageLoader", "image could not be loaded");
	}
}
