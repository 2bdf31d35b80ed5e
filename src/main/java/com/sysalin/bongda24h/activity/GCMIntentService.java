/*
 * Turns incoming intents carrying a title, message, link, object id and type id into system
 * notifications, and keeps the device token up to date on the server. The intent handler a first
 * broadcasts the message text, then posts a notification whose tap target and id depend on typeId.
 * The string handlers a and b save or clear the token in CustomerPrefs and start TokenUpdateTask.
 * That task posts the token for the stored customer id in the background, and when the reply's
 * Status is 1 it sets the REGIS_TOKEN_SUCCESS flag.
 */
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
    /**
     * Holds the last parsed reply; each finished task overwrites it with the inner result object.
     */
    private JSONObject updateResult;
    
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void a(Context context, Intent intent) {
		
    	String title = intent.getStringExtra("title");
    	String message = intent.getStringExtra("message");
    	String link = intent.getStringExtra("desc");
    	// A missing or non-numeric objectId or typeId makes Integer.valueOf throw here, before any
    	// broadcast or notification.
    	int objectId = Integer.valueOf(intent.getStringExtra("objectId"));
    	int typeId = Integer.valueOf(intent.getStringExtra("typeId"));
    	
		// The broadcast goes out for every type, before the notification is built.
		Intent broadcast = new Intent();
		broadcast.setAction("GCM_RECEIVED_ACTION");
		broadcast.putExtra("gcm", message);
		context.sendBroadcast(broadcast);
    	
		// Type 0 and unknown types share notification id 6868, so they replace each other; types 3
		// and 4 share 8686; types 1 and 2 use the object id.
		int notificationId = 6868;
        int icon = R.drawable.ic_launcher;
        Notification notification = null;
        // This default, the inbox screen, is what type 0 and any type outside 1 to 4 open.
        Intent notificationIntent = new Intent(this, InboxActivity.class);
        
		if(typeId == 0){
			notificationIntent = new Intent(this, InboxActivity.class);
		}
		else if(typeId == 1){
			notificationId = objectId;
	        notificationIntent = new Intent(this, SystemInboxMessageDetail.class);
	        notificationIntent.putExtra("SystemInboxMessageId", objectId);
		}
		else if(typeId == 2)
		{
			notificationId = objectId;
	        notificationIntent = new Intent(this, MatchesDetailActivity.class);
	        notificationIntent.putExtra("matId", objectId);
		}
		else if(typeId == 3){
			notificationId = 8686;
			// Types 3 and 4 open the desc link with the view action; a null link makes Uri.parse
			// throw.
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		else if(typeId == 4){
			notificationId = 8686;
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		
		// The opened screen receives the notification id under "NotifID".
		notificationIntent.putExtra("NotifID", notificationId);
        
        // The request code is the low 28 bits of the current time, a non-negative int that usually
        // differs between notifications, so FLAG_UPDATE_CURRENT does not overwrite the extras of
        // an earlier pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xFFFFFFFL), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // Creating a channel whose id already exists adds no second channel, so this can run on
        // every message.
        nm.createNotificationChannel(new NotificationChannel("push", getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        notification = new Notification.Builder(this, "push").setSmallIcon(typeId == 4 ? R.drawable.ic_notify_advs : icon).setTicker(title)
        		.setContentTitle(title).setContentText(message).setContentIntent(contentIntent).build();

    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The vibration pattern alternates off and on: wait 100 ms, vibrate 250, wait 100, vibrate
		// 500.
		notification.vibrate = new long[] { 100, 250, 100, 500};
		notification.defaults |= Notification.DEFAULT_SOUND;
        nm.notify(notificationId, notification);
	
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
					String customerId = CustomerIdStore.getCustomerId(GCMIntentService.this);
					// A null or empty stored id is sent as customer 0; a non-numeric one makes
					// Integer.valueOf throw, and the catch leaves the result empty.
					if (customerId == null || customerId.length() <= 0) {
						customerId = "0";
					}
					
					AccountInfo customer = new AccountInfo();
					customer.setCustomerId(Integer.valueOf(customerId));
					customer.setDeviceToken("1".equals(params[1]) ? params[0] : "");
					
					String json = UrlBuilder.buildDeviceTokenJson(customer);
					
					result = AppUtils.postJsonText(UrlBuilder.getUpdateDeviceTokenUrl(), json);
				}
			} catch (Exception e) {
				e.getMessage();
			}
			
			// The result is an empty string when there is no network or when any step throws.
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
                	// The reply is read as {"updateDeviceTokenResult": {"Status": n}}; malformed
                	// text or a missing key throws JSONException and leaves status at 0.
                	updateResult = new JSONObject(postResponse);

                	if (updateResult != null)
                	{
	                    updateResult = updateResult.getJSONObject("updateDeviceTokenResult");
	                    status = updateResult.getInt("Status");
                	}
                }
                catch (JSONException e) {
                }
            }
		
            // Only status 1 sets the success flag; any other outcome leaves the flag as it was.
            if (status == 1) {
            	CustomerPrefs.setFlag(GCMIntentService.this, "REGIS_TOKEN_SUCCESS");
            }
		}
	}
}
