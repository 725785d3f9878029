/*
 * Opens the platform mail composer with an ACTION_SENDTO intent whose mailto URI carries the
 * recipient, subject and body.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;

public class NewMailto {

  public static void start(String recipient, String subject, String body) {
    Intent intent = new Intent();
    String uriString =
        "mailto:" + recipient
            + "?subject=" + Uri.encode(subject)
            + "&body="    + Uri.encode(body);
    intent.setAction(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse(uriString));
    // This launches from the activity returned by neon.getMainActivity(), so that activity must
    // exist when start is called.
    neon.getMainActivity().startActivity(intent);
  }

}
