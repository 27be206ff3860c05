/*
 * Checks the push path. A custom message is built as the push SDK delivers it and passed to the
 * app's message handler. The handler must post notification 11 with the message's title, and
 * firing that notification's content intent must start GeneralWebViewActivity with the message's
 * url.
 */
package com.evralix.fvc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    @Test
    public void customPushPostsANotificationThatOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        // The custom payload is JSON with title, content and url fields; the assertions below
        // check the title and the url.
        msg.custom = "{\"title\":\"新任务\",\"content\":\"快来看看\",\"url\":\"http://www.media-site.example/push.html\"}";
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        // Runs what the handler posted to the main looper before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11);
        assertEquals("新任务", n.extras.getString(Notification.EXTRA_TITLE));
        // send() fires the pending intent, and the idle that follows lets the start reach the
        // application's started-activity queue.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.media-site.example/push.html", page.getStringExtra("EXTRA_URL"));
    }
}
