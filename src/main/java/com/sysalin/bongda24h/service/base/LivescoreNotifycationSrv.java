/*
 * Background service that polls, at a random interval, for live events on the matches stored in
 * preferences and posts one notification per event. onStartCommand cancels any earlier timer and
 * schedules a task that runs at once and then repeatedly. Each tick moves to the main thread
 * through the handler, reads MatchIdList and EventIdList, and stops polling if either is empty.
 * Otherwise it parses events, notifies for each, and writes back the id lists the parser returned,
 * so the next tick starts from them.
 */
package com.sysalin.bongda24h.service.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.sysalin.bongda24h.activity.MatchesScore;
import com.sysalin.bongda24h.activity.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.CustomerPrefs;
import unnamed.LiveEvent;
import unnamed.LiveEventList;
import unnamed.LivescoreNotificationParser;

public class LivescoreNotifycationSrv extends Service {

	/**
	 * Bound to the thread that constructs the service, so the runnables posted below run there and
	 * not on the Timer thread.
	 */
	final Handler handler = new Handler();
	Timer pollTimer;
	TimerTask pollTask;
	LiveEventList liveEvents;

	// Timer settings
	int shortPollMs = (1000 * 60 * 4);
	/**
	 * With shortPollMs these bound the random period: 1000*60*4 = 240000 ms and 1000*60*5 = 300000
	 * ms, so a tick comes every 4 to 5 minutes.
	 */
	int longPollMs = (1000 * 60 * 5);

	String matchIds = ""; // luu day cac ID truyen xuong
	/**
	 * Reloaded from preferences at the start of every tick.
	 */
	String eventIds = "";
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// start polling timer
		stopPolling();
		// The stopPolling call just above cancels the timer from an earlier start, so repeated
		// start commands leave one poll running.
		pollTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {

							try {
								matchIds = CustomerPrefs.getStringSetting(
										LivescoreNotifycationSrv.this,
										"MatchIdList", "");
								eventIds = CustomerPrefs.getStringSetting(
										LivescoreNotifycationSrv.this,
										"EventIdList", "");
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							// Once stopped here, polling resumes only on the next onStartCommand.
							if (matchIds == null || eventIds == null
									|| matchIds.length() <= 0
									|| eventIds.length() <= 0) {
								stopPolling();
							} else {
								liveEvents = LivescoreNotificationParser.parseNotifications(matchIds, eventIds);

								if (liveEvents.getEvents().size() > 0) {
									for (int i = 0; i < liveEvents.getEvents().size(); i++) {
										
										LiveEvent live = liveEvents.getEvent(i);

										// Create the intent
										String title = live.getTitle();
										String message = live.getMessage();
										int matchId = live.getId();
										// Events with an empty or missing title or message get no
										// notification but still count toward the stored lists.
										if (title != null && message != null
												&& title.length() > 0
												&& message.length() > 0) {
											try {

												Intent notificationIntent = new Intent(
														LivescoreNotifycationSrv.this,
														MatchesScore.class);
												// The match id travels as a string, e.g. 57 becomes
												// "57".
												notificationIntent.putExtra(
														"matId",
														""+ matchId);      
												
												notificationIntent
														.setAction("notification");

												// Using matchId as request code gives one
												// PendingIntent per match; FLAG_UPDATE_CURRENT
												// refreshes the extras of an existing one.
												PendingIntent contentIntent = PendingIntent
														.getActivity(
																LivescoreNotifycationSrv.this,
																matchId,
																notificationIntent,
																PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

												NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
												// Creating the "live" channel on every event is
												// harmless; an existing channel id is kept, not
												// duplicated.
												notificationManager.createNotificationChannel(new NotificationChannel("live",
														getString(R.string.notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
												Notification notification = new Notification.Builder(
														LivescoreNotifycationSrv.this, "live")
														.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
														.setContentTitle(title).setContentText(message)
														.setContentIntent(contentIntent).build();
												// FLAG_AUTO_CANCEL removes the notification once the
												// user taps it.
												notification.flags |= Notification.FLAG_AUTO_CANCEL;

												// Vibrate some...
												long[] pattern = { 100, 250,
														100, 500 };
												notification.vibrate = pattern;
												notification.defaults |= Notification.DEFAULT_SOUND;

												// Using matchId as the notification id makes a newer
												// event for the same match replace the earlier
												// notification.
												notificationManager.notify(
														matchId,
														notification);

											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}
								}

								CustomerPrefs.setStringSetting(
										LivescoreNotifycationSrv.this,
										"MatchIdList",
										liveEvents.getMatchIds());
								CustomerPrefs.setStringSetting(
										LivescoreNotifycationSrv.this,
										"EventIdList",
										liveEvents.getEventIds());
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

			}
		};

		pollTimer = new Timer();
		int pollSpeed = AppUtils.randomInt(shortPollMs, longPollMs);
		// Delay 0 runs the first tick at once, then every pollSpeed ms until stopPolling.
		pollTimer.schedule(pollTask, 0, pollSpeed);

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky. for restart service
		return START_STICKY;

	}

@Override
public void onDestroy() {
		
		super.onDestroy();
		stopPolling();
		
	}
	


	/**
	 * Works when nothing is scheduled: each field is checked, cancelled and cleared, so a second
	 * call does nothing.
	 */
	public void stopPolling() {
		try {
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTimer = null;
			}
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
