/*
 * Sends an invitation text to a contact picked from the address book, by e-mail or by SMS.
 * SetMailMode chooses the channel, and OpenAddressBook stores the subject and message and opens
 * the contact picker. onActivityResultForSelectAddress then looks up the picked contact's first
 * e-mail address or phone number and sends to it. Mail goes through an ACTION_SEND activity, while
 * SMS is sent directly by SmsManager, and completion is reported to native code with
 * FriendinvitationResult's success code. Public methods synchronize on the singleton, so the
 * shared subject, message and mode fields change under one lock.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

public class MailManager{
	private static MailManager instance = new MailManager();

	//--------------------------------------------------
	// 定義
	//--------------------------------------------------
	public static final int kRequestCodeSendMail	= 100;
	public static final int kRequestCodeSendSMS		= 200;
	public static final int kRequestCodeAddressBook	= 5;
	private static final String kAppTagName = "caeser";
	//--------------------------------------------------
	// メンバ
	//--------------------------------------------------
	private String			MailSubject		= "";
	private String			MailMessage		= "";
	/**
	 * 0 matches neither ModeMail nor ModeSMS, so a picked contact is ignored until SetMailMode
	 * sets 1 or 2.
	 */
	private int				MailMode		= 0;

	public static final int ModeMail		= 1;
	public static final int ModeSMS			= 2;

	//--------------------------------------------------
	// コンストラクタ((Private)
	//--------------------------------------------------
	private MailManager() {
		super();
	}
	//--------------------------------------------------
	// 連絡先IDからメールアドレス・電話番号を取得する
	//--------------------------------------------------
	private synchronized String GetMailAddressFromId(final ContentResolver contentResolver, final String id) {
	
		String mailAddress = "";
		
		// Selects the rows whose CONTACT_ID equals id, passed as a bound argument rather than
		// spliced into the selection.
		Cursor contact = contentResolver.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
				new String[]{ id },
				null);
		// Only the first matching row is used, and with no rows the result stays empty.
		if (contact.moveToFirst()) {
			mailAddress += contact.getString(contact.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
		}
		contact.close();

		return mailAddress;
	}
	
	private synchronized String GetPhoneNumberFromId(final ContentResolver contentResolver, final String id) {
		
		String phoneNumber = "";
		
		Cursor contact = contentResolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[]{ id },
				null);
		// The same first-row rule applies, so a contact with several numbers yields only the first
		// one returned.
		if (contact.moveToFirst()) {
			phoneNumber += contact.getString(contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
		}
		contact.close();
		
		return phoneNumber;
	}
	//--------------------------------------------------
	// インスタンス取得
	//--------------------------------------------------
	static public MailManager getInstance()
	{
		return MailManager.instance;
	}
	//--------------------------------------------------
	// アドレスブックを開く
	//--------------------------------------------------
	synchronized public void OpenAddressBook(final Activity activity, final String Subject, final String Message)
	{
		// Stored for the later send step, which runs after the picker result comes back.
		MailSubject = Subject;
		MailMessage = Message;

		Uri addressBook = ContactsContract.Contacts.CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, addressBook);
		// The activity must match request code 5 to route the picked contact to
		// onActivityResultForSelectAddress.
		activity.startActivityForResult(intent, kRequestCodeAddressBook);
	}
	//--------------------------------------------------
	// 指定したアドレスからメールを送信する。
	//--------------------------------------------------
	synchronized public void SendMail(final Activity activity, final String address) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the matching activities to e-mail style apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ address });
		intent.putExtra(Intent.EXTRA_SUBJECT, MailSubject);
		intent.putExtra(Intent.EXTRA_TEXT, MailMessage);
		// If no activity handles the intent, the exception is swallowed and no callback reaches
		// native code.
		try {
			activity.startActivityForResult(intent, kRequestCodeSendMail);
		}
		catch(android.content.ActivityNotFoundException ex) {
			// DO NOTHING
		}
	}
	synchronized public void SendMailCallback() {
		MessageToMailResultCallbackJNI(FriendinvitationResult.getInstance().getResultCodeSuccess());
	}
	//--------------------------------------------------
	// 指定した番号へSMSを送信する
	//--------------------------------------------------
	synchronized public void SendSMS(final Activity activity, final String address) {
		// SMSマネージャを取得
		final SmsManager smsManager = SmsManager.getDefault();
		// Sent with null sent and delivery intents, so no send status is observed, and the subject
		// is not included.
		smsManager.sendTextMessage(address, null, MailMessage, null, null);
	}
	synchronized public void SendSMSCallback() {
		MessageToSMSResultCallbackJNI(FriendinvitationResult.getInstance().getResultCodeSuccess());
	}

	//--------------------------------------------------
	// 送信モードの設定
	//--------------------------------------------------
	synchronized public void SetMailMode( int Mode ) 		{ this.MailMode = Mode; }
	//--------------------------------------------------
	// 送信完了時のコールバック呼び出し
	//--------------------------------------------------
	synchronized public void onActivityResult(final int mode) {
		// A value of 1 fires the mail callback and 2 fires the SMS callback; any other value does
		// nothing.
		switch( mode ){
			case ModeMail:	this.SendMailCallback();  break;
			case ModeSMS:	this.SendSMSCallback();   break;
			default:					break;
		}
	}
	
	//--------------------------------------------------
	// アドレスブックで選択した連絡先へ送信する
	//--------------------------------------------------
	synchronized public void onActivityResultForSelectAddress(final Activity activity, final Intent intent, final ContentResolver contentResolver) {
		// A null intent ends here with no send and no callback.
		if (intent == null) {
			return;
		}
		// Queries the picked contact's URI; only its _ID is used to look up the destination.
		Cursor contact = contentResolver.query(intent.getData(), null, null, null, null);
		if (contact.moveToFirst()) {
			String id = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
			String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			//============================
			String destination = "";
			switch( this.MailMode ) {
			// Sends to the looked-up address, which is empty if the contact has no e-mail row.
			case ModeMail:	destination = this.GetMailAddressFromId(contentResolver, id);  this.SendMail(activity, destination);	 break;
			// The SMS goes out at once here, so its result is reported right after.
			case ModeSMS:	destination = this.GetPhoneNumberFromId(contentResolver, id);  this.SendSMS(activity, destination);  this.SendSMSCallback();	 break;
			default:																											 break;
			}
		}
		contact.close();
	}
	//---------------------------------------------------
	// Java to Cpp Interface
	//---------------------------------------------------
	private native void MessageToMailResultCallbackJNI(int ResultCode);
	private native void MessageToSMSResultCallbackJNI(int ResultCode);
}
