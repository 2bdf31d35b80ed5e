/*
 * Feeds GCMIntentService the intents a push client delivers and checks the results. Each message
 * type posts one notification with its own id, icon and target, and registration stores the token
 * and reports it to the test server. A boot broadcast starts the service unless it is already
 * running. Messages carry every field, numeric ids included, as string extras.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Map;

import unnamed.AppTestCase;
import unnamed.CustomerPrefs;

public class PushTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the push service with an intent, as the push client delivers one. */
	private GCMIntentService push(Intent intent) {
		// create() then startCommand(0, 1) hands the intent to the service; work it starts can
		// continue after this returns, hence the waits.
		return Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
	}

	private static Intent message(int type, int objectId, String desc) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Tin " + type)
				.putExtra("message", "Noi dung").putExtra("desc", desc)
				.putExtra("objectId", "" + objectId).putExtra("typeId", "" + type);
	}

	@Test
	public void eachMessageTypePostsOneNotificationOpeningItsScreen() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notices = shadowOf(nm);
		// type, object id, notification id, screen (none: the link), extra that carries the object id
		Object[][] cases = { { 0, 5, 6868, InboxActivity.class, null }, { 1, 3, 3, SystemInboxMessageDetail.class, "SystemInboxMessageId" },
				{ 2, 108, 108, MatchesDetailActivity.class, "matId" }, { 3, 7, 8686, null, null }, { 4, 7, 8686, null, null } };
		for (Object[] c : cases) {
			int type = (Integer) c[0];
			// Clearing first lets a size of 1 show that this message alone posted exactly one
			// notification, even where two types share an id.
			nm.cancelAll();
			push(message(type, (Integer) c[1], "http://scoreapp.example/promo"));
			waitFor(() -> notices.size() == 1);
			assertEquals(1, notices.size());
			Notification n = notices.getNotification((Integer) c[2]);
			assertEquals("Tin " + type, n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(type == 4 ? R.drawable.ic_notify_advs : R.drawable.ic_launcher, n.getSmallIcon().getResId());
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			// Every content intent carries its own notification id as NotifID.
			assertEquals(c[2], opens.getIntExtra("NotifID", 0));
			if (c[3] == null) {
				assertEquals(Intent.ACTION_VIEW, opens.getAction());
				assertEquals("http://scoreapp.example/promo", opens.getDataString());
			} else {
				assertEquals(((Class<?>) c[3]).getName(), opens.getComponent().getClassName());
			}
			if (c[4] != null) {
				assertEquals(c[1], opens.getIntExtra((String) c[4], 0));
			}
		}
		// The service also broadcasts the message text; only the first broadcast is checked.
		Intent told = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("GCM_RECEIVED_ACTION", told.getAction());
		assertEquals("Noi dung", told.getStringExtra("gcm"));
	}

	@Test
	public void registrationPostsTheTokenAndMarksSuccessOnlyOnStatusOneAndUnregistrationDropsIt() throws Exception {
		// The customer saved here is id 2, the key the server later stores the token under, as a
		// long.
		saveCustomer(2, null);
		server.setOffline(true);
		GCMIntentService service = push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "tok-1"));
		// the service has handled the intent, and the post that it started has failed
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		waitForTasks();
		assertEquals("tok-1", CustomerPrefs.getStringSetting(app, "DEVICE_TOKEN", ""));
		// The token is stored locally even though the post failed, but the success flag stays
		// false.
		assertFalse(CustomerPrefs.getFlag(app, "REGIS_TOKEN_SUCCESS"));

		server.setOffline(false);
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "tok-2"));
		waitFor(() -> CustomerPrefs.getFlag(app, "REGIS_TOKEN_SUCCESS"));
		assertTrue(CustomerPrefs.getFlag(app, "REGIS_TOKEN_SUCCESS"));
		assertEquals("tok-2", ((Map<?, ?>) server.state("deviceTokens")).get(2L));

		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "tok-2"));
		waitFor(() -> CustomerPrefs.getStringSetting(app, "DEVICE_TOKEN", "").isEmpty());
		// With a null default the call still returns "", so unregistering stores an empty token
		// rather than removing the setting.
		assertEquals("", CustomerPrefs.getStringSetting(app, "DEVICE_TOKEN", null));
		// the server drops the token too
		waitFor(() -> "".equals(((Map<?, ?>) server.state("deviceTokens")).get(2L)));
	}

	@Test
	public void bootStartsThePushServiceOnlyWhenItIsNotRunning() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcast delivery runs on the main looper, so it is idled before the started service is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GCMIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, GCMIntentService.class);
		// Listing the service as running makes the next boot broadcast start nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
