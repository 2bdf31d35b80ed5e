/*
 * Stand-in for the GCM push client's base service, under the obfuscated names its subclass
 * overrides: a(Context, Intent) for a message, a(Context, String) for a registration id,
 * b(Context, String) for an unregistration. No push is received from anywhere: each intent the
 * service is started with is handed on by its action:
 * "com.google.android.c2dm.intent.RECEIVE" -> a(Context, Intent) with the message in its extras;
 * "com.google.android.c2dm.intent.REGISTRATION" -> a(Context, String) with the extra
 * "registration_id", or b(Context, String) with the extra "unregistered";
 * any other intent (e.g. a start with none) does nothing.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			// Deleted-messages notices also land here; the library sends them to
			// onDeletedMessages.
			a(this, intent);
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			// An "error" extra, which the library passes to onError, is ignored here.
			if (intent.hasExtra("registration_id")) {
				a(this, intent.getStringExtra("registration_id"));
			} else if (intent.hasExtra("unregistered")) {
				b(this, intent.getStringExtra("unregistered"));
			}
		}
	}

	protected abstract void a(Context context, Intent intent);

	protected abstract void a(Context context, String registrationId);

	protected abstract void b(Context context, String registrationId);
}
