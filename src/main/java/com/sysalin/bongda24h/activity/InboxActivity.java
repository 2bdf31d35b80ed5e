/*
 * Hosts the two inbox lists on one screen, both added in a single transaction so they appear
 * together.
 */
package com.sysalin.bongda24h.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The inbox: the system messages (InboxFragment) above the notices (NoticeInboxFragment, whose
 * options menu deletes them).
 */
public class InboxActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox_host);
		setTitle(R.string.Hopthu);
		// Runs on every create, so after a recreation the restored fragments are replaced by fresh
		// ones.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.systemInbox, InboxFragment.newInstance(this))
				.replace(R.id.noticeInbox, NoticeInboxFragment.newInstance(this)).commit();
	}
}
