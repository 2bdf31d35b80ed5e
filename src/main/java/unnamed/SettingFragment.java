/*
 * Runs the settings screen, which has an SMS upgrade section and a font-size section; clicking
 * either header opens that section and closes the other. onCreateView binds the views, takes the
 * saved account or starts an AccountTask, calls refreshUpdateState, and wires the notification
 * checkbox, the font seek bar and the upgrade button. Three task types report back through the
 * TaskListener callbacks, which tell them apart by class, call createRequest and then read each
 * result from a static field on the task class. Task URLs are static fields set just before
 * execute, and AppPrefs.cache is static state this class reads and clears.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalin.bongda24h.activity.HomeActivity;
import com.sysalin.bongda24h.activity.R;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

import java.io.IOException;

/**
 * @desc setting fragment
 */
public final class SettingFragment extends Fragment implements TaskListener {
	/**
	 * Shown while LoadUpdateTask or ResponseStatusLoader runs, and hidden again when either
	 * finishes or when any task fails.
	 */
	private ProgressBar loadingBar;

	WebSettings webSettings;
	View rootView;
	/**
	 * Current preview font size in WebView default-font units. It starts at 16, is replaced from
	 * preferences in onCreateView, and is the value the seek bar saves when released.
	 */
	int fontSize = 16;
	private boolean seekVisible = false;
	private SeekBar fontSizeSeekBar;
	Context context;
	Activity activity;
	private WebView contentView;
	LinearLayout titleUpdate, updateLayout;
	LinearLayout titleFontSize, contentFontSize;
	private LinearLayout seekLayout;
	private TextView errorText, description1, description2;
	private ScrollView rootScroll;
	private RelativeLayout errorLayout;
	private Button upgradeButton, retryButton;
	private IntentFilter smsFilter;
	/**
	 * Upgrade details from LoadUpdateTask. It stays null until that task returns a result, and
	 * sendSms reads it for the SMS address, command and customer id.
	 */
	private AccountInfo2 account;
	private CheckBox regCheckBox;
	private AccountInfo userAccount;
	/**
	 * accountId 0 means no account is known yet, and that blocks the notification toggle.
	 * regNotifyStatus starts at 1, the same default AppPrefs uses.
	 */
	private int accountId = 0, regNotifyStatus = 1;
	private boolean enabled = true;
	/**
	 * Zero hides the upgrade section. Any other value, taken from AppPrefs.cache.getFlag, makes
	 * refreshUpdateState load the upgrade details.
	 */
	int updateStatus = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Init object
		context = HomeActivity.c;
		// Both come from the static HomeActivity.c, not from the fragment's own host, so that
		// field must be set before this view is created.
		activity = HomeActivity.c;
		fontSize = AppPrefs.getFontSize(context);
		userAccount = new AccountInfo();

		// Inflated with no parent, so the layout params on the layout's root are not applied
		// against the container.
		rootView = inflater.inflate(R.layout.setting, null);

		titleUpdate = (LinearLayout) rootView.findViewById(R.id.tittleUpdate);
		titleFontSize = (LinearLayout) rootView
				.findViewById(R.id.tittleFontSize);
		contentFontSize = (LinearLayout) rootView
				.findViewById(R.id.contentFontSize);

		contentView = (WebView) rootView.findViewById(R.id.webContent);
		webSettings = contentView.getSettings();
		
		seekLayout = (LinearLayout) rootView.findViewById(R.id.layoutSeek);
		fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
		upgradeButton = (Button) rootView.findViewById(R.id.btnUpgrade);
		updateLayout = (LinearLayout) rootView.findViewById(R.id.llUpdate);
		description1 = (TextView) rootView.findViewById(R.id.txtDecs1);
		description2 = (TextView) rootView.findViewById(R.id.txtDecs2);
		regCheckBox = (CheckBox) rootView.findViewById(R.id.btnReg);
		rootScroll = (ScrollView) rootView.findViewById(R.id.scrRootView);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_connect);
		errorText = (TextView) rootView.findViewById(R.id.txtError);
		retryButton = (Button) rootView.findViewById(R.id.error_connect_try_again);

		// Handle onclick listener
		titleUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the upgrade section and closes the font section. Disabling this header and
				// enabling the other stops a second click on the open one. With updateStatus 0
				// there is nothing to open, so a toast is shown instead.
				if (updateStatus != 0) {
					titleUpdate.setEnabled(false);
					titleFontSize.setEnabled(true);

					updateLayout.setVisibility(View.VISIBLE);
					updateLayout.setAnimation(AppUtils.getAnimationDown(context));
					contentFontSize.setAnimation(AppUtils.getAnimationUp(context));
					contentFontSize.setVisibility(View.GONE);
				} else {
					Toast.makeText(context,
							context.getResources().getString(R.string.active_status_success),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		titleFontSize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the upgrade header: opens the font section and closes the upgrade
				// section, without checking updateStatus.
				titleUpdate.setEnabled(true);
				titleFontSize.setEnabled(false);

				contentFontSize.setVisibility(View.VISIBLE);
				contentFontSize.setAnimation(AppUtils.getAnimationDown(context));
				updateLayout.setAnimation(AppUtils.getAnimationUp(context));
				updateLayout.setVisibility(View.GONE);

			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry reruns refreshUpdateState. When updateStatus is 0, that sends no request
				// and only restores the settings view.
				refreshUpdateState();				
			}
		});

		// A saved account gives accountId right away. Otherwise AccountTask fetches one and
		// onTaskFinished stores it. Without a network, accountId stays 0 and the
		// error_init_account toast is shown.
		try {
			// Get saved account
			if (CustomerPrefs.loadCustomer(userAccount)) {
				accountId = userAccount.getAccountId();
			} else {
				try {
					// Check network
					if (AppUtils.checkNetwork(context)) {
						new AccountTask(this).execute();
					} else {
						Toast.makeText(context,
								getString(R.string.error_init_account),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This runs before AccountTask can finish, so an account being fetched is not yet in
		// accountId when the upgrade URL is built.
		refreshUpdateState();

		// Registry receiver notification status
		regNotifyStatus = AppPrefs.getRegNotifyStatus(context);
		// Only a stored 0 unchecks the box; any other value leaves the checked state from the
		// layout.
		if (regNotifyStatus == 0) {
			regCheckBox.setChecked(false);
		}
		regCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status is flipped in memory before the request. It is written to preferences
				// only in onTaskFinished, when the response status is nonzero. For example, a
				// stored 1 makes this click send 0.
				if (accountId != 0) {
					if (regNotifyStatus == 0) {
						regNotifyStatus = 1;
					} else {
						regNotifyStatus = 0;
					}
					// Send request update
					ResponseStatusLoader.url = UrlBuilder
							.getRegisterReceiveNotificationUrl(accountId,
									regNotifyStatus);
					// The URL is a static field, so it is assigned right before execute and is the
					// same for every ResponseStatusLoader.
					new ResponseStatusLoader(SettingFragment.this).execute();
				} else {
					Toast.makeText(context,
							getString(R.string.error_init_account),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Setting content
		fontSize = AppPrefs.getFontSize(context);
		fontSizeSeekBar.setProgress(fontSize);
		String sampleHtml = context.getResources().getString(
				R.string.setfontsize_html);
		// The preview WebView is reset and loads the setfontsize_html sample with no base URL. It
		// uses a single column so the text reflows at each size.
		contentView.clearHistory();
		contentView.clearView();
		contentView.setVisibility(View.VISIBLE);
		webSettings.setDefaultFontSize(fontSize);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		contentView.loadDataWithBaseURL(null, sampleHtml, "text/html",
				"UTF-8", null);
		// Each time the view is created, the saved size goes up by 2 and wraps back to 16 once it
		// passes 20, and that value is stored at once. For example, 16 becomes 18, and 20 becomes
		// 22, which wraps to 16.
		fontSize += 2;
		if (fontSize > 20)
			fontSize = 16;

		fontSizeSeekBar.setProgress(fontSize);
		webSettings.setDefaultFontSize(fontSize);

		AppPrefs.setFontSize(context, fontSize);

		seekVisible = true;

		if (seekVisible) {
			seekLayout.setVisibility(View.VISIBLE);
		} else {
			seekLayout.setVisibility(View.GONE);
		}

		// Change font size
		fontSizeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// The preference is written only when the user lets go, using the last value
					// onProgressChanged stored, not on every step.
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						AppPrefs.setFontSize(context, fontSize);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Seek bar progress is the font size itself and is applied to the preview
						// live. The listener is attached after the setProgress calls above, so
						// those calls do not trigger it.
						fontSize = progress;
						webSettings.setDefaultFontSize(progress);

					}
				});

		upgradeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops AppPrefs.cache, so refreshUpdateState stops taking updateStatus from it
				// until the cache is set again.
				AppPrefs.cache = null;
				activity.getString(R.string.account_confirm_message);
				sendSms();

			}
		});

		smsFilter = new IntentFilter();
		smsFilter.addAction("SMS_RECEIVED_ACTION");

		return rootView;
	}

	/**
	 * @desc Send sms
	 */
	public void sendSms() {
		// Opens the messaging app through an ACTION_VIEW intent of type vnd.android-dir/mms-sms,
		// addressed to the account prefix, with exit_on_sent set. The body is the SMS_CONTENT
		// default preference if present; otherwise it is the account command, a space and the
		// customer id. Any exception is caught and printed, and in that case nothing is opened.
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(activity);

			final Intent i = new Intent(android.content.Intent.ACTION_VIEW);

			String smsPrefix = "";
			String smsCommand = "";
			if (account != null) {
				smsPrefix = account.getPrefix();
				smsCommand = account.getCommand();
			} else {
				updateLayout.setVisibility(View.GONE);
			}

			i.putExtra("address", smsPrefix);
			i.putExtra("sms_body", prefs.getString("SMS_CONTENT",
					smsCommand + " " + account.getCustomerId()));
			i.putExtra("exit_on_sent", true);
			i.setType("vnd.android-dir/mms-sms");
			activity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desc Refresh setting UI
	 */
	final void refreshUpdateState() {
		// A retry after an error shows the settings again; a new error hides them again.
		rootScroll.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// The cached flag, when present, overrides updateStatus. With no cache, the previous value
		// stays, which is 0 on a new fragment.
		if (AppPrefs.cache != null) {
			updateStatus = AppPrefs.cache.getFlag();
		}

		if (updateStatus != 0) {
			// Uses the current accountId, which may still be 0 if AccountTask has not finished.
			LoadUpdateTask.url = UrlBuilder.getSmsOffAdvsUrl(accountId);
			new LoadUpdateTask(this).execute();
		} else {
			// With no upgrade, the upgrade header and section are hidden and the font section is
			// opened instead.
			titleUpdate.setVisibility(View.GONE);
			updateLayout.setVisibility(View.GONE);
			contentFontSize.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTaskStarted(JsonRequestTask task) {
		// AccountTask runs without the loading bar.
		if (LoadUpdateTask.class.isInstance(task)
				|| ResponseStatusLoader.class.isInstance(task)) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTaskFinished(JsonRequestTask task) {
		if (LoadUpdateTask.class.isInstance(task)) {
			// For all three task types, createRequest is called before the static result is read.
			task.createRequest();
			// Get update state
			account = LoadUpdateTask.result;
			if (account != null) {
				// An empty template leaves the upgrade section as it was. Otherwise the
				// placeholders are filled in; for example, "Send [Command] [CustomerId] to
				// [Prefix]" with command X, id 5 and prefix 123 gives "Send X 5 to 123".
				if (!AppUtils.isEmpty(account.getTemplate())) {
					// Change description
					String des = account.getTemplate()
							.replace("[Command]", account.getCommand())
							.replace("[CustomerId]",
									account.getCustomerId() + "")
							.replace("[Prefix]", account.getPrefix())
							.replace("[Fee]", account.getFee() + "");
					// The text is split at the first "<br />". The part before it goes to
					// description1, and the rest, starting with that tag, goes to description2.
					// The template must contain the tag: without it, indexOf returns -1 and
					// substring throws.
					String s1 = des.substring(0, des.indexOf("<br />"));
					String s2 = des.substring(des.indexOf("<br />"));
					description1.setText(Html.fromHtml(s1));
					description2.setText(Html.fromHtml(s2));

					titleUpdate.setVisibility(View.VISIBLE);
					updateLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result hides the upgrade section and shows the data error, which also
				// hides the whole settings scroll.
				titleUpdate.setVisibility(View.GONE);
				updateLayout.setVisibility(View.GONE);
				showError(true);
			}
			
			loadingBar.setVisibility(View.GONE);
			
		} else if (ResponseStatusLoader.class.isInstance(task)) {
			task.createRequest();
			loadingBar.setVisibility(View.GONE);
			// The server message is toasted for any response. On a nonzero status the flipped
			// regNotifyStatus is saved. The cache is cleared whenever a response arrives.
			ApiResponse response = ResponseStatusLoader.responseStatus;
			if (response != null) {
				Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
				if (response.getStatus() != 0) {
					AppPrefs.setRegNotifyStatus(context, regNotifyStatus);
				}
				AppPrefs.cache = null;
			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.err_data),
						Toast.LENGTH_SHORT).show();
			}
		} else if (AccountTask.class.isInstance(task)) {
			task.createRequest();
			userAccount = AccountTask.customer;
			// Only an account with a nonzero id is kept and saved; otherwise accountId stays 0.
			if (userAccount != null && userAccount.getAccountId() != 0) {
				accountId = userAccount.getAccountId();
				CustomerPrefs.saveCustomer(userAccount);
			}
		}
	}

	@Override
	public void onTaskFailed(JsonRequestTask task, Exception error) {
		try {
			loadingBar.setVisibility(View.GONE);

			// Runs for any task type, including AccountTask. AppUtils.showError receives a new
			// IOException, not error, and the connection error text then replaces the settings.
			AppUtils.showError(context, new IOException());

			showError(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * This hides the whole settings scroll until refreshUpdateState shows it again. true shows the
	 * data error text, and false shows the connection error text.
	 */
	private void showError(boolean isDataError) {
		rootScroll.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (isDataError) {
			errorText.setText(context.getResources().getString(R.string.err_data));
		} else {
			errorText.setText(context.getResources().getString(R.string.err_connect));
		}
	}
}
