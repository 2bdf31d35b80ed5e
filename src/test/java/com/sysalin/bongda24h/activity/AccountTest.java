/*
 * Robolectric tests that drive the account, prediction diary and inbox screens against the test
 * server from AppTestCase. They check both what the screens show and the state the server records.
 * Each test starts with customer 1 saved. Screens load asynchronously, so assertions wait with
 * waitFor or waitForTasks before reading views. The load-more tests check paging through the
 * static request URLs, whose text carries the customer id and then the page number.
 */
package com.sysalin.bongda24h.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountInfo;
import unnamed.AppTestCase;
import unnamed.CustomerPrefs;
import unnamed.InboxMessageService;
import unnamed.PredictionListService;

public class AccountTest extends AppTestCase {
	@Before
	public void setUp() {
		saveCustomer(1, "minhbd");
	}

	@Test
	public void firstStartGetsANewAccountThatTheProfileShows() throws Exception {
		// An empty AccountInfo overwrites the setUp customer. The home screen therefore starts
		// without an account, and the profile later shows the one the server hands out, id 501.
		CustomerPrefs.saveCustomer(new AccountInfo());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Menu position 8 maps to AccountManagerActivity in MenuFragment.
		tapMenu(home, 8);
		Intent opened = shadowOf(home).getNextStartedActivity();
		AccountManagerActivity screen = Robolectric.buildActivity(AccountManagerActivity.class, opened).setup().get();
		waitFor(() -> text(screen, R.id.txtmaid).length() > 0);
		// The leading space is part of the text the screen sets.
		assertEquals(" 501", text(screen, R.id.txtmaid));
		assertEquals(" user501", text(screen, R.id.txttaikhoan));

		ListView rows = (ListView) screen.findViewById(R.id.listitemaccount);
		Class<?>[] screens = { MyProfileActivity.class, DiarySelectTeams.class, InboxActivity.class };
		// Account rows 0, 1 and 2 must open the profile, the diary and the inbox, in that order.
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i, 0);
			opened(screen, screens[i]);
		}
		MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		assertTrue(text(profile, R.id.txtprofile).contains("Nickname: user501"));
	}

	@Test
	public void savedAccountIsRefreshedWithItsUnreadCount() throws Exception {
		AccountManagerActivity screen = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listitemaccount);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(" 1", text(screen, R.id.txtmaid));
		// Row 2 carries the unread count the server reports for customer 1, here 2.
		assertEquals("Inbox (2)", text(rows.getAdapter().getView(2, null, rows), R.id.txt_itemaccount));
	}

	@Test
	public void diaryListsTheAccountsPredictions() throws Exception {
		DiarySelectTeams diary = Robolectric.buildActivity(DiarySelectTeams.class).setup().get();
		waitFor(() -> diary.adapter != null);
		assertEquals(3, diary.adapter.getCount());
		String rows = "";
		for (int i = 0; i < 3; i++) {
			View row = diary.adapter.getView(i, null, null);
			rows += text(row, R.id.trandau) + " " + text(row, R.id.chon) + " " + text(row, R.id.diem) + "\n";
		}
		// The assertion message lists all rows, so a failure shows how each one rendered its
		// match, choice and points.
		assertTrue(rows, rows.contains("Arsenal 2 - 1 Chelsea Home win 3"));
		diary.adapter.getView(0, null, null).performClick();
		Intent match = shadowOf(diary).getNextStartedActivity();
		// Tapping a row opens the match, with the row item's match id as an int extra.
		assertEquals(diary.adapter.getItem(0).getMatchId(), match.getIntExtra("matId", 0));
	}

	@Test
	public void diaryAsksAgainForAPageItCouldNotLoad() throws Exception {
		DiarySelectTeams diary = Robolectric.buildActivity(DiarySelectTeams.class).setup().get();
		waitFor(() -> diary.adapter != null);
		// With the device offline, load-more must not use up a page number, so the next online
		// call still asks for page 2.
		setOnline(false);
		diary.onLoadMore();
		setOnline(true);
		diary.onLoadMore();
		assertTrue(PredictionListService.url.contains("Predictions/1,2,"));
		waitForTasks();
		// Page 3 then fails at the server: the user sees err_connect and the spinner is hidden.
		// The retry below asks for page 3 again rather than page 4.
		server.setOffline(true);
		diary.onLoadMore();
		waitFor(() -> diary.getString(R.string.err_connect).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, diary.findViewById(R.id.loading).getVisibility());
		server.setOffline(false);
		diary.onLoadMore();
		assertTrue(PredictionListService.url.contains("Predictions/1,3,"));
	}

	@Test
	public void inboxShowsSystemMessagesAndNotices() throws Exception {
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		InboxFragment system = (InboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.systemInbox);
		NoticeInboxFragment notices = (NoticeInboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.noticeInbox);
		waitFor(() -> system.adapter != null && notices.adapter != null);
		assertEquals(3, system.adapter.getCount());
		assertEquals(4, notices.adapter.getCount());

		// The newest notice (a match that started) opens that match.
		assertEquals(0, notices.adapter.getItem(1).getType());
		notices.adapter.getView(1, null, null).performClick();
		assertEquals(108, shadowOf(inbox).getNextStartedActivity().getIntExtra("matId", 0));
		// A reply notice opens its thread, where the user answers.
		notices.adapter.getView(0, null, null).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog thread = ShadowDialog.getLatestDialog();
		((TextView) thread.findViewById(R.id.txtInputComment)).setText("Cảm ơn");
		thread.findViewById(R.id.btnSend).performClick();
		// The reply is posted under the notice's parent 1001, as customer 1, with the typed text.
		waitFor(() -> server.state("comments").toString().contains("ParentId=1001, CustomerId=1, NickName=minhbd, Contents=Cảm ơn"));

		system.adapter.getView(0, null, null).performClick();
		Intent opened = shadowOf(inbox).getNextStartedActivity();
		// System row 0 carries message id 3.
		assertEquals(3, opened.getIntExtra("SystemInboxMessageId", 0));
		SystemInboxMessageDetail detail = Robolectric.buildActivity(SystemInboxMessageDetail.class, opened).setup().get();
		waitFor(() -> text(detail, R.id.tvTittemedetail).length() > 0);
		assertTrue(text(detail, R.id.tvTittemedetail).startsWith("Lịch vòng 4 ("));
		// Opening the detail marks the message read on the server, recorded as customer:message,
		// here 1:3.
		assertEquals(Set.of("1:3"), server.state("readSystemMessages"));
	}

	@Test
	public void aReplyInAThreadWithNoCommentsIsNotSent() throws Exception {
		// Customer 2 has two notices; the first is a thread of type 1 with no comments yet.
		saveCustomer(2, "fan_hagl");
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		NoticeInboxFragment notices = (NoticeInboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.noticeInbox);
		waitFor(() -> notices.adapter != null && notices.adapter.getCount() == 2);
		assertEquals(1, notices.adapter.getItem(0).getType());
		notices.adapter.getView(0, null, null).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog thread = ShadowDialog.getLatestDialog();
		((TextView) thread.findViewById(R.id.txtInputComment)).setText("Cảm ơn");
		thread.findViewById(R.id.btnSend).performClick();
		waitForTasks();
		// The text is still in the input box, which shows that the send did not go through and did
		// not clear it.
		assertEquals("Cảm ơn", text(thread.getWindow().getDecorView(), R.id.txtInputComment));
	}

	@Test
	public void inboxLoadMoreRepeatsNoMessageAndSaysWhenItFails() throws Exception {
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		InboxFragment system = (InboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.systemInbox);
		NoticeInboxFragment notices = (NoticeInboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.noticeInbox);
		waitFor(() -> system.adapter != null && notices.adapter != null);
		// Loading more after all 3 messages are shown must not add them again, so the count stays
		// 3.
		system.onLoadMore();
		waitForTasks();
		assertEquals(3, system.adapter.getCount());

		// With the server offline, both lists must hide their spinners, and the latest toast must
		// be err_connect.
		server.setOffline(true);
		system.onLoadMore();
		notices.onLoadMore();
		waitFor(() -> system.getView().findViewById(R.id.loading).getVisibility() == View.GONE
				&& notices.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals(inbox.getString(R.string.err_connect), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingNoticesRemovesThemFromTheServersList() throws Exception {
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		NoticeInboxFragment notices = (NoticeInboxFragment) inbox.getSupportFragmentManager().findFragmentById(R.id.noticeInbox);
		waitFor(() -> notices.adapter != null && notices.adapter.getCount() == 4);
		int first = notices.adapter.getItem(0).getId();
		// Page 2 is loaded first so the test can check that deleting resets paging.
		notices.onLoadMore();
		waitForTasks();

		// item1 opens the pick-and-delete dialog; ticking row 0 marks the first notice.
		shadowOf(inbox).clickMenuItem(R.id.item1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) dialog.findViewById(R.id.lv_inboxnotice_dialog);
		View row = choices.getAdapter().getView(0, null, choices);
		row.findViewById(R.id.item_dialog_noticeinbox_check).performClick();
		// Scrolled out of sight, the ticked row is used again for the next notice, which stays unticked.
		choices.getAdapter().getView(1, row, choices);
		dialog.findViewById(R.id.btndialog_xoa).performClick();
		waitFor(() -> notices.adapter.getCount() == 3);
		// The server received exactly the id of the ticked notice.
		assertEquals(Set.of((long) first), server.state("deletedInbox"));
		// The list starts again from page 1, so the next load-more asks for page 2.
		notices.onLoadMore();
		assertTrue(InboxMessageService.url.contains("Messages/1,2,"));
		waitForTasks();

		shadowOf(inbox).clickMenuItem(R.id.item2);
		// item2 deletes every notice once confirmed; together with the earlier deletion, 4 ids end
		// up deleted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ((Set<?>) server.state("deletedInbox")).size() == 4);
	}
}
