/*
 * Adds one business card to the phone's contacts in a single batch. The first operation inserts a
 * raw contact with no account. Each following operation inserts one data row linked back to that
 * contact. applyBatch runs the list; any exception is printed and swallowed, so the caller gets no
 * result and cannot tell whether the contact was saved.
 */
package com.ixrora.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * 把一张名片存为手机通讯录里的新联系人。
 */
public class SaveMingPian_To_TongXunLu {
	/**
	 * Each field becomes its own typed row: mobile phone, work email, work company and title, work
	 * street and postcode, work website, a QQ IM entry and an IM entry with the custom label 微信.
	 * Every row is built whatever its value, including null.
	 */
	public static void ToSaveContactInfo(Context context, String name, String mobile, String email, String address,
			String weburl, String qq, String company, String job, String postcode, String weixin) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// This insert must stay at index 0, because row() reads the new raw contact's id back from
		// operation 0.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(row(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, mobile).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		ops.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, email).withValue(Email.TYPE, Email.TYPE_WORK).build());
		ops.add(row(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, company)
				.withValue(Organization.TITLE, job).withValue(Organization.TYPE, Organization.TYPE_WORK).build());
		ops.add(row(StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.STREET, address)
				.withValue(StructuredPostal.POSTCODE, postcode).withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
				.build());
		ops.add(row(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, weburl).withValue(Website.TYPE, Website.TYPE_WORK).build());
		ops.add(row(Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, qq).withValue(Im.PROTOCOL, Im.PROTOCOL_QQ).build());
		ops.add(row(Im.CONTENT_ITEM_TYPE).withValue(Im.DATA, weixin).withValue(Im.PROTOCOL, Im.PROTOCOL_CUSTOM)
				.withValue(Im.CUSTOM_PROTOCOL, "微信").build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 新联系人的一行资料 */
	private static ContentProviderOperation.Builder row(String mimeType) {
		// The back reference fills RAW_CONTACT_ID from the result of operation 0 when the batch
		// runs, so every row attaches to the contact created in the same batch.
		return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}
}
