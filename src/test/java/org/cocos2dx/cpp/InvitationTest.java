/*
 * Checks neon's invitation flows. Mail and SMS first open the contact picker, then use the picked
 * contact's e-mail or phone number. The text share opens a view intent. Each flow reports its
 * result to the engine, where Engine.calls records it. The Contacts provider is registered under
 * the contacts authority so the lookups after a pick read its rows. Started intents and their
 * results are driven through ShadowActivity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /** The address book: contact 7, whose e-mail and phone rows answer only to its id. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * With no selection args every query gets the row, and a path ending in "phones" puts the
         * phone number in data1 instead of the e-mail, so one provider serves both lookups.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            if (args == null || args[0].equals("7")) {
                c.addRow(new Object[]{"7", "Ann", uri.getPath().endsWith("phones") ? "5550100" : "ann@example.com"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ShadowActivity activity;

    @Before
    public void launch() {
        Engine.reset();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Launching neon records initCricket in Engine.calls, which is why each expected list
        // starts with it.
        activity = shadowOf((Activity) Robolectric.buildActivity(neon.class).create().start().resume().get());
    }

    /**
     * Expects the next started activity to be the contact pick with request code 5, then answers
     * it with contact 7's URI as though the user had chosen that contact.
     */
    private void pickContact() {
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(5, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        activity.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
    }

    @Test
    public void mailGoesToPickedContactAndReportsResult() {
        neon.startSendMail("Join", "Play with me");
        pickContact();
        // After the pick, the mail goes out as ACTION_SEND with request code 100 and the picked
        // e-mail as its only recipient.
        ShadowActivity.IntentForResult mail = activity.getNextStartedActivityForResult();
        assertEquals(100, mail.requestCode);
        assertEquals(Intent.ACTION_SEND, mail.intent.getAction());
        assertArrayEquals(new String[]{"ann@example.com"}, mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Join", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Play with me", mail.intent.getStringExtra(Intent.EXTRA_TEXT));
        // RESULT_OK is reported as 0.
        activity.receiveResult(mail.intent, Activity.RESULT_OK, null);
        assertEquals("[initCricket, MessageToMailResultCallbackJNI:0]", Engine.calls.toString());

        // No mail app: the send is dropped without a crash or a result.
        neon.startSendMail("Join", "Play with me");
        // Activity checking is turned on after the pick intent has already started, so only the
        // send intent that follows the pick finds no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pickContact();
        assertNull(activity.getNextStartedActivityForResult());
        // Still two calls: initCricket and the first mail's result.
        assertEquals(2, Engine.calls.size());
    }

    @Test
    public void smsGoesToPickedContactAndReportsResult() {
        neon.startSendSMS("Join", "Play with me");
        pickContact();
        // SMS is sent through SmsManager directly with no activity, to the number from the phones
        // row, and the text alone is sent without the subject.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100", sms.getDestinationAddress());
        assertEquals("Play with me", sms.getText());
        assertEquals("[initCricket, MessageToSMSResultCallbackJNI:0]", Engine.calls.toString());
    }

    @Test
    public void lineOpensShareUrlAndReportsResultOrFailure() {
        neon.startSendTextToLINE("hello");
        // The share is started with request code 300, and the text goes into the share URL's text
        // query.
        ShadowActivity.IntentForResult line = activity.getNextStartedActivityForResult();
        assertEquals(300, line.requestCode);
        assertEquals(Intent.ACTION_VIEW, line.intent.getAction());
        assertEquals("https://line.me/R/share?text=hello", line.intent.getDataString());
        activity.receiveResult(line.intent, Activity.RESULT_OK, null);
        assertEquals("[initCricket, MessageToLINEResultCallbackJNI:0]", Engine.calls.toString());

        // With activity checking on, the view intent has no handler and resultUnknownError is
        // reported at once, as the third call after initCricket and the first result.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        neon.startSendTextToLINE("hello");
        assertEquals("MessageToLINEResultCallbackJNI:" + Engine.resultUnknownError, Engine.calls.get(2));
    }
}
