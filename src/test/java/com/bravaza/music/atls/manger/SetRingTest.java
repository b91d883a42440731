/*
 * Checks SetLocalRing's dialog for choosing where a local ring file goes, and
 * ContactInviteActivity, which assigns the file to chosen contacts. DeviceProvider serves both the
 * media and contacts authorities, and RingtoneManagerStanderd reads back what the phone now uses.
 * setUp makes a three-byte rain-1.mp3 and a RingItem pointing to it. Every test starts with
 * nothing set, so null means a type was untouched.
 */
package com.bravaza.music.atls.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaza.music.atls.ContactInviteActivity;
import com.bravaza.music.atls.TestSupport;
import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.enums.EnumRingtoneType;
import com.bravaza.music.atls.ringtone.RingtoneManagerStanderd;
import com.hxt.lsporv.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.host.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class SetRingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity activity;
	private RingItem ring;
	private final RingtoneManagerStanderd phone = new RingtoneManagerStanderd();

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, "media");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		File file = tmp.newFile("rain-1.mp3");
		Files.write(file.toPath(), new byte[]{1, 2, 3});
		ring = new RingItem();
		ring.setFilepath(file.getAbsolutePath());
		ring.setTitle("rain");
	}

	/**
	 * Builds a new SetLocalRing each time and returns the dialog it shows.
	 */
	private Dialog openDialog() {
		new SetLocalRing(activity, ring).setLocalRing();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The name read back is the file name rain-1.mp3, not the title rain.
	 */
	private void assertSet(RingInfo info) {
		assertEquals(ring.getFilepath(), info.getPath());
		assertEquals("rain-1.mp3", info.getName());
	}

	@Test
	public void rowsSetRingtoneAlarmAndSms() {
		// Each row sets only its own type and closes the dialog: the alarm is still null after the
		// call row, and earlier types stay set as later ones are added.
		Dialog dialog = openDialog();
		TestSupport.tap(dialog.findViewById(R.id.ll_ring_call));
		assertFalse(dialog.isShowing());
		assertSet(phone.getCurrentRingtone(activity));
		assertNull(phone.getCurrentAlarm(activity));
		TestSupport.tap(openDialog().findViewById(R.id.ll_ring_alarm));
		assertSet(phone.getCurrentAlarm(activity));
		assertSet(phone.getCurrentRingtone(activity));
		assertNull(phone.getCurrentNotifcation(activity));
		TestSupport.tap(openDialog().findViewById(R.id.ll_ring_sms));
		assertSet(phone.getCurrentNotifcation(activity));
		assertSet(phone.getCurrentRingtone(activity));
		assertSet(phone.getCurrentAlarm(activity));
	}

	@Test
	public void withoutWriteSettingsOnlyPrompts() {
		// With the write-settings op denied, a row tap keeps the dialog open, asks through an
		// alert and sets no ringtone.
		AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), activity.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		Dialog dialog = openDialog();
		TestSupport.tap(dialog.findViewById(R.id.ll_ring_call));
		assertTrue(dialog.isShowing());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置铃声需要修改系统设置，您现在去开通对应权限吗", shadowOf(prompt).getMessage().toString());
		assertNull(phone.getCurrentRingtone(activity));
	}

	@Test
	public void setLocalRingForCollectByType() {
		// Takes an EnumRingtoneType value and sets the matching type at once.
		SetLocalRing set = new SetLocalRing(activity, ring);
		set.setLocalRingForCollect(EnumRingtoneType.闹铃.getValue());
		assertSet(phone.getCurrentAlarm(activity));
		assertNull(phone.getCurrentRingtone(activity));
		set.setLocalRingForCollect(EnumRingtoneType.短信.getValue());
		assertSet(phone.getCurrentNotifcation(activity));
		set.setLocalRingForCollect(EnumRingtoneType.来电.getValue());
		assertSet(phone.getCurrentRingtone(activity));
	}

	/**
	 * Inserts a contact and a phone row linked by CONTACT_ID; phonebook_label is the section
	 * letter, and null leaves the contact with none.
	 */
	private long addContact(String name, String number, String label) {
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		long id = Long.parseLong(activity.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact)
				.getLastPathSegment());
		ContentValues data = new ContentValues();
		data.put(Phone.CONTACT_ID, id);
		data.put(Phone.DISPLAY_NAME, name);
		data.put(Phone.NUMBER, number);
		data.put("phonebook_label", label);
		activity.getContentResolver().insert(Phone.CONTENT_URI, data);
		return id;
	}

	/**
	 * Reads CUSTOM_RINGTONE from the contact's own Uri, which DeviceProvider narrows to that _id.
	 */
	private String customRingtone(long id) {
		Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + id),
				new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	@Test
	public void contactScreenListsSectionsAndSetsCheckedContacts() {
		// Contacts go in out of order and one has no label. The list must put A before Z and the
		// unlabelled 110 last under #. A letter shows only on a section's first row, and - marks a
		// hidden header.
		long zhao = addContact("Zhao", "13800000003", "Z");
		long none = addContact("110", "110", null);
		long an = addContact("An", "13800000001", "A");
		long ai = addContact("Ai", "13800000002", "A");
		TestSupport.tap(openDialog().findViewById(R.id.ll_ring_contact));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The contact row starts ContactInviteActivity with the ring's path in the path extra; the
		// screen is built from that intent.
		assertEquals(ring.getFilepath(), intent.getStringExtra("path"));
		ContactInviteActivity screen = Robolectric.buildActivity(ContactInviteActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_contact);
		String[] expected = {"A Ai 13800000002", "- An 13800000001", "Z Zhao 13800000003", "# 110 110"};
		for (int i = 0; i < expected.length; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView catalog = (TextView) row.findViewById(R.id.contactitem_catalog);
			String header = catalog.getVisibility() == android.view.View.VISIBLE ? catalog.getText().toString() : "-";
			assertEquals(expected[i], header + " " + ((TextView) row.findViewById(R.id.contactitem_nick_name)).getText()
					+ " " + ((TextView) row.findViewById(R.id.tv_contact_item_num)).getText());
		}
		// Ai (row 0) and 110 (row 3) are clicked once, and Zhao (row 2) twice, which unchecks it;
		// An is never clicked.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 0);
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 2, 0);
		assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.checkbox)).isChecked());
		TestSupport.tap(screen.findViewById(R.id.btn_confirm));
		assertTrue(screen.isFinishing());
		// Confirming gives Ai and 110 the same ringtone Uri, whose media row holds the ring's path
		// in _data, while An and Zhao keep none.
		String ringUri = customRingtone(ai);
		assertEquals(ringUri, customRingtone(none));
		Cursor media = activity.getContentResolver().query(Uri.parse(ringUri), new String[]{"_data"}, null, null, null);
		assertTrue(media.moveToFirst());
		assertEquals(ring.getFilepath(), media.getString(0));
		media.close();
		assertNull(customRingtone(an));
		assertNull(customRingtone(zhao));
	}
}
