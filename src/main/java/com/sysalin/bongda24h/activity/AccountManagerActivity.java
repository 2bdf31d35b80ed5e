/*
 * Shows the stored customer's account screen: avatar, member id, account name, and a three-entry
 * menu for profile, team diary and inbox with an unread badge. On resume, if neither AccountTask
 * nor CustomerInfoService holds a static customer, it reads the customer from CustomerPrefs. It
 * then runs AccountTask when no token is stored, or CustomerInfoService for the stored id
 * otherwise. When the matching task finishes, its static customer is saved if its id is positive,
 * and the view is rebuilt from storage. Leaving clears both static customers, so the next resume
 * requests again when the network is available.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;
import com.sysalin.bongda24h.view.AccountAdapter;

import unnamed.AccountInfo;
import unnamed.AccountTask;
import unnamed.AdBannerTask;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.CustomerInfoService;
import unnamed.CustomerPrefs;
import unnamed.TeamData;
import unnamed.UrlBuilder;

public class AccountManagerActivity extends Activity implements TaskListener {

	private ImageView backButton;
	TextView accountNameView, memberIdView;
	ListView accountList;
	private ImageView accountAvatar;
	private AccountInfo account;
	private ProgressBar loadingIndicator;
	private ImageView shareButton;
	String badgeText = "";
	/**
	 * Icon order must match the label order built in updateView and the click positions 0 to 2.
	 */
	final int[] menuIcons = new int[] { R.drawable.icon_ho_so_cua_toi,
			R.drawable.icon_nhat_ky_chon_so, R.drawable.icon_hop_thu };
	String deviceId = "";
	String avatarKey = null;
	String accountToken = null;
	int accountId = 0;
	int unreadCount = 0;
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = null;
		setContentView(R.layout.accountmanager);
		headerView = findViewById(R.id.header);
		backButton = (ImageView) findViewById(R.id.btnSlidingMenu);
		backButton.setBackgroundResource(R.drawable.btnback);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		accountNameView = (TextView) findViewById(R.id.txttaikhoan);
		memberIdView = (TextView) findViewById(R.id.txtmaid);
		accountList = (ListView) findViewById(R.id.listitemaccount);
		accountAvatar = (ImageView) findViewById(R.id.imgaccount);
		loadingIndicator = (ProgressBar) findViewById(R.id.loading);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AccountTask.customer = null;
				CustomerInfoService.customer = null;
				finish();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				AppUtils.shareApp(AccountManagerActivity.this);
			}
		});
		try {
			// The banner is only set up when AppPrefs.defaultWidth exceeds 320; any exception
			// during ad setup is printed and ignored so the screen still opens.
			if (AppPrefs.defaultWidth>320){
				RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.llAds);
				ImageView imgAd = (ImageView) findViewById(R.id.imgMyAd);
				TextView txtAd = (TextView) findViewById(R.id.txtMyAd);
				AdView adView = (AdView) findViewById(R.id.adView);
				ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
				new AdBannerTask(AccountManagerActivity.this, headerView, adLayout,
						imgClose, imgAd, txtAd, adView).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing both static customers matters because onResume only fetches when both are null;
		// otherwise the next visit would just redraw stored data.
		AccountTask.customer = null;
		CustomerInfoService.customer = null;
		finish();
	}

	/**
	 * Start to load account info if the app has network connecting
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null static customer means a task already delivered data, so only the stored
		// values are redrawn.
		if (AccountTask.customer == null
				&& CustomerInfoService.customer == null) {
			try {
				if (AppUtils.checkNetwork(this)) {
					// loadAccount sets accountToken, which picks the request: an empty token
					// starts AccountTask with the init URL, otherwise CustomerInfoService is sent
					// for the stored id, e.g. id 42 gives getAccountUrl("42").
					loadAccount();
					if (AppUtils.isEmpty(accountToken)) {
						deviceId = AppUtils.getDeviceId(this);
						AccountTask.url = UrlBuilder.getInitAccountUrl();
						new AccountTask(this).execute();
					} else {
						loadAccount();
						CustomerInfoService.url = UrlBuilder
								.getAccountUrl(accountId + "");
						new CustomerInfoService(this).execute();
						UrlBuilder.getAccountUrl(accountId + "");
					}
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		} else {
			updateView();
		}
	}

	@Override
	public final void onTaskStarted(final JsonRequestTask task) {
		// The same accountToken test as in onResume decides which task type shows the spinner, so
		// events from the other task type are ignored.
		if (AppUtils.isEmpty(accountToken)) {
			if (AccountTask.class.isInstance(task)) {
				loadingIndicator.setVisibility(View.VISIBLE);
			}
		} else {
			if (CustomerInfoService.class.isInstance(task)) {
				loadingIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onTaskFinished(final JsonRequestTask task) {
		if (AppUtils.isEmpty(accountToken)) {
			if (AccountTask.class.isInstance(task)) {
				// createRequest is called on the finished task before applyAccount reads that
				// task's static customer.
				task.createRequest();
				applyAccount();
				loadingIndicator.setVisibility(View.GONE);
			}
		} else {
			if (CustomerInfoService.class.isInstance(task)) {
				task.createRequest();
				applyAccount();
				loadingIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onTaskFailed(final JsonRequestTask task, Exception e) {

	}

	/**
	 * Re-reads CustomerPrefs rather than the task result, so the screen shows only what was
	 * stored. The avatar uses the resource at the index where TeamData.imageFileNames equals
	 * avatarKey; with no match the background is left unchanged.
	 */
	private final void updateView() {
		loadAccount();
		for (int i=0; i<TeamData.imageFileNames.length; i++){
			if(TeamData.imageFileNames[i].equals(avatarKey)){
				accountAvatar.setBackgroundResource(TeamData.imageResIds[i]);
			}
		}
		memberIdView.setText(" " + accountId);
		accountNameView.setText(" " + accountToken);
		// For unreadCount 3 the inbox label gets " (<font color='red'>3</font>)"; zero or a
		// negative count adds nothing.
		if (unreadCount > 0) {
			badgeText = " (<font color='red'>" + unreadCount + "</font>)";
		} else {
			badgeText = "";
		}
		final String[] listText = new String[] {
				getResources().getString(R.string.hosocuatoi),
				getResources().getString(R.string.nhatkychondoi),
				getResources().getString(R.string.Hopthu) + ("" + badgeText)};
		final AccountAdapter adapter = new AccountAdapter(this, menuIcons,
				listText);
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// Positions follow the order of menuIcons and listText: profile, diary, inbox.
				switch (position) {
					case 0:
						Intent profileIntent = new Intent(
								AccountManagerActivity.this,
								MyProfileActivity.class);
						startActivity(profileIntent);
						break;
					case 1:
						Intent diaryIntent = new Intent(
								AccountManagerActivity.this,
								DiarySelectTeams.class);
						startActivity(diaryIntent);
						break;

					case 2:
						Intent inboxIntent = new Intent(
								AccountManagerActivity.this,
								InboxActivity.class);
						startActivity(inboxIntent);
						break;
				}
			}
		});
	}

	/**
	 * Fields are reset first, so if CustomerPrefs.loadCustomer returns false the screen shows a
	 * null token, id 0 and no unread count.
	 */
	private final void loadAccount() {
		account = new AccountInfo();
		avatarKey = null;
		accountToken = null;
		accountId = 0;
		unreadCount = 0;
		if (CustomerPrefs.loadCustomer(account)) {
			avatarKey = account.getAvatarKey();
			accountToken = account.getAccountToken();
			// The id is the value shown as the member id and sent in the account URL.
			accountId = account.getId();
			unreadCount = account.getUnreadCount();
		}
	}

	/**
	 * Takes the account loaded by the finished task, saves it when it has a
	 * valid id and refreshes the view
	 */
	private final void applyAccount() {
		// accountToken still holds the value loaded before the request, so this picks the same
		// service whose finished task triggered the call.
		if (AppUtils.isEmpty(accountToken)) {
			account = AccountTask.customer;
		} else {
			account = CustomerInfoService.customer;
		}
		if (account != null) {
			// Only a positive id is saved; otherwise updateView shows whatever was stored before.
			if (account.getId() > 0) {
				CustomerPrefs.saveCustomer(account);
			}
		}
		updateView();
		loadingIndicator.setVisibility(View.GONE);
	}

}
