/*
 * Lets the user pick phone contacts from a sectioned list and sets one sound file as their custom
 * ringtone. onCreate reads the file path from the "path" extra, loads the phone rows into
 * mContacts and binds that list to a ContactAdapter. Each tap flips a row's isCheck flag. The
 * confirm button runs setContactRing, which builds the ring URI once through PhoneUtil and writes
 * it into the CUSTOM_RINGTONE of every checked contact.
 */
package com.bravaza.music.atls;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravaza.music.atls.adapter.ContactAdapter;
import com.bravaza.music.atls.base.BaseActivity;
import com.bravaza.music.atls.model.Contact;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.PhoneUtil;
import com.hxt.lsporv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sets the ring in the "path" extra as the ringtone of the contacts the user checks.
 */
public class ContactInviteActivity extends BaseActivity {

	/**
	 * Shared by the adapter and the click handlers, so a list position is also the index of the
	 * tapped contact here.
	 */
	private final List<Contact> mContacts = new ArrayList<Contact>();
	private ContactAdapter mAdapter;
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_invite);
		// Kept for setContactRing, which treats it as a file path for both the title and the ring
		// URI.
		mPath = getStringExtra("path");
		loadContacts();
		mAdapter = new ContactAdapter(this, mContacts);
		ListView listView = (ListView) findViewById(R.id.lv_contact);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Contact contact = mContacts.get(position);
				// The flag is stored on the model, and notifyDataSetChanged makes the list redraw
				// its rows with it.
				contact.isCheck = !contact.isCheck;
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setContactRing();
			}
		});
	}

	/**
	 * Every phone number with its contact's index letter ('#' when none), sorted by letter with
	 * '#' last.
	 */
	private void loadContacts() {
		// One row per phone number, so a contact with two numbers appears twice under the same id.
		// phonebook_label can come back null or empty, and such rows fall under '#'.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER, "phonebook_label"}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.id = cursor.getLong(0);
				contact.name = cursor.getString(1);
				contact.phone = cursor.getString(2);
				String label = cursor.getString(3);
				contact.header = label == null || label.isEmpty() ? "#" : label;
				mContacts.add(contact);
			}
			cursor.close();
		}
		Collections.sort(mContacts, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				return key(a).compareTo(key(b));
			}

			private String key(Contact c) {
				return ("#".equals(c.header) ? "\uffff" : c.header) + (c.name == null ? "" : c.name);
			}
		});
		for (int i = 0; i < mContacts.size(); i++) {
			// A row opens a section when it is first or when its header differs from the row
			// before it; headers A, A, B give true, false, true.
			mContacts.get(i).isHeader = i == 0 || !mContacts.get(i).header.equals(mContacts.get(i - 1).header);
		}
	}

	private void setContactRing() {
		// The title is the file name without its last extension: /x/song.mp3 gives song, and a
		// name with no dot stays as it is.
		String title = new File(mPath).getName().replaceFirst("\\.[^.]*$", "");
		Uri ring = null;
		for (Contact contact : mContacts) {
			if (contact.isCheck) {
				// The ring URI is made once, and only when at least one contact is checked.
				if (ring == null) {
					ring = PhoneUtil.getRingUri(this, mPath, title);
				}
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ring.toString());
				getContentResolver().update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id),
						values, null, null);
			}
		}
		// A null ring means no contact was checked, so nothing was written and the screen stays
		// open.
		if (ring == null) {
			Helper.showToast("请选择联系人");
			return;
		}
		Helper.showToast("设置成功");
		finish();
	}
}
