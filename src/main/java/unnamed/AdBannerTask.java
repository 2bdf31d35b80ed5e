/*
 * Loads one banner ad description off the UI thread and then shows it in a set of views.
 * doInBackground returns the shared AppPrefs.cache and fills it with a signed network request and
 * a JSON parse only while it is null, so after one success every later task skips the network.
 * onPostExecute branches on the result: null hides the container; a flag other than 1 hides it and
 * brings back the fallback view and action bar; flag 1 shows either the partner's AdView or the
 * app's own text or image ad.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysalin.bongda24h.activity.base.ActionBarActivityBase;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBannerTask extends AsyncTask
{
	Context	context;
	RelativeLayout	adContainer;
	/**
	 * Shown whenever the ad is hidden and hidden while it shows. It is null when the boolean
	 * constructor is used, so every use checks for null.
	 */
	View	fallbackView;
	private ImageView	closeButton;
	private ImageView	adImage;
	private TextView adText;
	private AdView	googleAdView;
	/**
	 * When true, the action bar is hidden while the ad shows and shown again when the ad is closed
	 * or skipped.
	 */
	boolean	hideActionBar	= false;
	private ImageLoader	imageLoader;

	public static boolean		adShown		= false;

	@Override
	protected final Object doInBackground(final Object... params)
	{
		return fetchAdInfo();
	}

	public AdBannerTask(final Context context, final View fallbackView, final RelativeLayout adContainer,
			final ImageView closeButton, final ImageView adImage, final TextView adText, final AdView googleAdView)
	{

		this.context = context;
		this.fallbackView = fallbackView;
		this.adContainer = adContainer;
		this.closeButton = closeButton;
		this.adImage = adImage;
		this.adText = adText;
		this.googleAdView = googleAdView;
	}

	public AdBannerTask(final Context context, final boolean hideActionBar, final RelativeLayout adContainer,
			final ImageView closeButton, final ImageView adImage, final TextView adText, final AdView googleAdView)
	{
		this.context = context;
		this.adContainer = adContainer;
		this.closeButton = closeButton;
		this.adImage = adImage;
		this.adText = adText;
		this.googleAdView = googleAdView;
		this.hideActionBar = hideActionBar;
	}

	@Override
	protected final void onPreExecute()
	{
		// Runs on the UI thread before doInBackground, so the shared loader is set up before
		// onPostExecute can call displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		// This is the same object as AppPrefs.cache, which is why the click handler below can read
		// the link from the cache.
		AdInfo adInfo = (AdInfo) result;
		if (adInfo != null)
		{
			int flag = adInfo.getFlag();
			String partnerName = adInfo.getPartnerName();
			if (flag == 1)
			{
				// Closing undoes the flag-1 branch: it hides the ad and restores the fallback view
				// and the action bar.
				closeButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(final View view)
					{
						adContainer.setVisibility(View.GONE);
						if (fallbackView != null)
							fallbackView.setVisibility(View.VISIBLE);
						if (hideActionBar)
							ActionBarActivityBase.actionBar.show();
					}
				});
				// Only the exact partner name "google" uses the AdView; any other name falls
				// through to the app's own ad.
				if (partnerName.equals("google"))
				{
					adImage.setVisibility(View.GONE);
					adText.setVisibility(View.GONE);
					googleAdView.setVisibility(View.VISIBLE);
					com.google.ads.c adRequest = new com.google.ads.c();
					googleAdView.a(adRequest);
					adContainer.setVisibility(View.VISIBLE);
				}
				else
				{

					googleAdView.setVisibility(View.GONE);
					View.OnClickListener onClick = new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							Uri uri = Uri.parse(AppPrefs.cache.getLink());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// AboutFragment passes the application context, which needs a new task
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					};
					// An empty image URL gives a text ad that shows the name; otherwise the image
					// is loaded with the shared options and listener. Either view opens the link
					// when clicked.
					if (AppUtils.isEmpty(AppPrefs.cache.getImageUrl()))
					{
						adImage.setVisibility(View.GONE);
						adText.setVisibility(View.VISIBLE);
						adText.setText(AppPrefs.cache.getName());
						adText.setOnClickListener(onClick);
						adContainer.setVisibility(View.VISIBLE);

					}
					else
					{
						adText.setVisibility(View.GONE);
						adImage.setVisibility(View.VISIBLE);
						imageLoader.displayImage(AppPrefs.cache.getImageUrl(), adImage, AdImageConfig.displayOptions,
                                AdImageConfig.loadingListener);
						adImage.setOnClickListener(onClick);
						adContainer.setVisibility(View.VISIBLE);
					}
				}
				if (fallbackView != null)
					fallbackView.setVisibility(View.GONE);
				if (hideActionBar)
					ActionBarActivityBase.actionBar.hide();
			}
			else
			{
				adContainer.setVisibility(View.GONE);
				if (fallbackView != null)
					fallbackView.setVisibility(View.VISIBLE);
				if (hideActionBar)
					ActionBarActivityBase.actionBar.show();
			}
		}
		else
			adContainer.setVisibility(View.GONE);
	}

	private AdInfo fetchAdInfo()
	{
		// Only a successful fetch is stored. If the request throws, returns empty text, or a JSON
		// key is missing, the cache stays null, this returns null and the next task tries again.
		if (AppPrefs.cache == null)
		{
			String url;
			String dateInMonthFormat = "";
			String responseText = "";

			try
			{
				Date date = new Date();
				final Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				// Date part of the request in ddMMyyyy form
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				// Day and month are padded to two digits, so day 5 becomes "05" and day 12 stays
				// "12".
				if (day < 10)
					dateInMonthFormat = dateInMonthFormat + "0" + day;
				else
					dateInMonthFormat = dateInMonthFormat + day;

				// Calendar.MONTH counts from 0, so 1 is added.
				int month = calendar.get(Calendar.MONTH) + 1;
				if (month < 10)
					dateInMonthFormat = dateInMonthFormat + "0" + month;
				else
					dateInMonthFormat = dateInMonthFormat + month;

				int year = calendar.get(Calendar.YEAR);
				dateInMonthFormat = dateInMonthFormat + year;
				// Request signature: hash of salt, date and device id
				String salt = "SIGNING_SALT_PLACEHOLDER";
				String deviceId = AppConstants.deviceId;
				String signedText = salt + dateInMonthFormat + deviceId;
				String signature = AppUtils.md5(signedText);
				String appName = "bongda24h";
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				String versionName = info.versionName;
				String deviceType = "Android";
				// The values go into the path, separated by commas, in this order: date, device
				// id, app name, device type, signature, version name.
				url = "http://ads.example/jsonservice/UtilService.svc/Ads_GetInfo/" + dateInMonthFormat + "," + deviceId
						+ "," + appName + "," + deviceType + "," + signature + "," + versionName;

				responseText = AppUtils.fetchUrlText(url);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (!AppUtils.isEmpty(responseText))
			{
				JSONObject jsonResponse;
				try
				{
					jsonResponse = new JSONObject(responseText);
					// The result field holds a JSON string, so it is parsed a second time.
					JSONObject json = new JSONObject(jsonResponse.getString("Ads_GetInfoResult"));
					AdInfo adInfo = new AdInfo();
					adInfo.setComment(json.getString("AdComment"));
					adInfo.setDescription(json.getString("AdDesc"));
					adInfo.setFlag(json.getInt("AdFlag"));
					adInfo.setAdId(json.getInt("AdId"));
					adInfo.setImageUrl(json.getString("AdImage"));
					adInfo.setLink(json.getString("AdLink"));
					adInfo.setName(json.getString("AdName"));
					adInfo.setPartnerName(json.getString("AdvPartnerName"));
					adInfo.setExpiredDate(json.getString("ExpiredDate"));
					adInfo.setSmsCommand(json.getString("SmsCommand"));
					adInfo.setSmsServiceNumber(json.getString("SmsServiceNumber"));
					// The cache is set only after every field has parsed, so a partly read ad is
					// never cached.
					AppPrefs.cache = adInfo;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
		return AppPrefs.cache;
	}

}
