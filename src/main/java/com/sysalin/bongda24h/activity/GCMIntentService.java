package com.sysalin.bongda24h.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.AppUtils;
import unnamed.CustomerIdStore;
import unnamed.CustomerPrefs;
import unnamed.UrlBuilder;

public class GCMIntentService extends GCMBaseIntentService 
{
    private JSONObject updateResult;
    
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void a(Context context, Intent intent) {
		
    	String datime = intent.getStringExtra("title");
    	String push_content = intent.getStringExtra("message");
    	String shareText = intent.getStringExtra("desc");
    	// Integer.valueOf throws if either extra is missing or not numeric, and nothing here
    	// catches it.
    	int bannerId = Integer.valueOf(intent.getStringExtra("objectId"));
    	int bannerType = Integer.valueOf(intent.getStringExtra("typeId"));
    	
		Intent nitent = new Intent();
		nitent.setAction("GCM_RECEIVED_ACTION");
		nitent.putExtra("gcm", push_content);
		// The broadcast is sent before the notification is built and carries only the message.
		context.sendBroadcast(nitent);
    	
		// result is the notification id. Type 0 and unknown types share 6868, so they replace each
		// other; types 3 and 4 share 8686; types 1 and 2 use the object id.
		int result = 6868;
        int icon = R.drawable.ic_launcher;
        Notification notification = null;
        Intent notificationIntent = new Intent(this, InboxActivity.class);
        
		if(bannerType == 0){
			notificationIntent = new Intent(this, InboxActivity.class);
		}
		else if(bannerType == 1){
			result = bannerId;
	        notificationIntent = new Intent(this, SystemInboxMessageDetail.class);
	        notificationIntent.putExtra("SystemInboxMessageId", bannerId);
		}
		else if(bannerType == 2)
		{
			result = bannerId;
	        notificationIntent = new Intent(this, MatchesDetailActivity.class);
	        notificationIntent.putExtra("matId", bannerId);
		}
		else if(bannerType == 3){
			result = 8686;
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareText));
		}
		else if(bannerType == 4){
			result = 8686;
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareText));
		}
		
		notificationIntent.putExtra("NotifID", result);
        
        // The request code keeps the low 28 bits of the time, so it is never negative. It also
        // differs per notification, so FLAG_UPDATE_CURRENT does not overwrite an earlier
        // notification's extras.
        PendingIntent intent2 = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xFFFFFFFL), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        nm.createNotificationChannel(new NotificationChannel("push", getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        notification = new Notification.Builder(this, "push").setSmallIcon(bannerType == 4 ? R.drawable.ic_notify_advs : icon).setTicker(datime)
        		.setContentTitle(datime).setContentText(push_content).setContentIntent(intent2).build();

    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Vibration pattern: wait 100 ms, vibrate 250, wait 100, vibrate 500.
		notification.vibrate = new long[] { 100, 250, 100, 500};
		notification.defaults |= Notification.DEFAULT_SOUND;
        nm.notify(result, notification);
	
	}

	@Override
	protected void a(Context context, String regID) {
		
		// Stores the token locally, then posts it with "1". b clears the stored token and posts
		// with "0", which sends an empty token in its place.
		CustomerPrefs.setStringSetting(context.getApplicationContext(), "DEVICE_TOKEN", regID);
		new TokenUpdateTask().execute(regID, "1");
	}

	@Override
	protected void b(Context context, String regID) {
		
		CustomerPrefs.setStringSetting(context.getApplicationContext(), "DEVICE_TOKEN", "");		
		new TokenUpdateTask().execute(regID, "0");
	}

	private final class TokenUpdateTask extends AsyncTask<String, Void, String[]> {
		@Override
		protected void onPreExecute() {
		}
		
		private String[] postDeviceToken(String ... params){
			String result = "";
			try {
				if(AppUtils.checkNetwork(GCMIntentService.this)){
					String user_id = CustomerIdStore.getCustomerId(GCMIntentService.this);
					// A missing or empty customer id is sent as "0".
					if (user_id == null || user_id.length() <= 0) {
						user_id = "0";
					}
					
					AccountInfo customer = new AccountInfo();
					customer.setCustomerId(Integer.valueOf(user_id));
					customer.setDeviceToken("1".equals(params[1]) ? params[0] : "");
					
					String json = UrlBuilder.buildDeviceTokenJson(customer);
					
					result = AppUtils.postJsonText(UrlBuilder.getUpdateDeviceTokenUrl(), json);
				}
			} catch (Exception e) {
				// Any failure leaves result empty, which onPostExecute treats as status 0.
				e.getMessage();
			}
			
			return new String[]{ result };
		}

		@Override
		protected String[] doInBackground(String... params) {
			return postDeviceToken(params);
		}
		
		@Override
		protected void onPostExecute(String[] result) {
			int status = 0;
			
			String postResponse = result[0];
            if (postResponse != null && postResponse.length() > 0)
            {
                try
                {
                	updateResult = new JSONObject(postResponse);

                	if (updateResult != null)
                	{
	                    // Throws JSONException if the key is absent. That is swallowed, and status
	                    // stays 0.
	                    updateResult = updateResult.getJSONObject("updateDeviceTokenResult");
	                    status = updateResult.getInt("Status");
                	}
                }
                catch (JSONException e) {
                }
            }
		
            // The success flag is set only when the server returns Status 1.
            if (status == 1) {
            	CustomerPrefs.setFlag(GCMIntentService.this, "REGIS_TOKEN_SUCCESS");
            }
		}
	}
}
