/*
 * Drives the three ways an alert reaches the user under Robolectric: a dialog, a banner over the
 * activity's content frame, and a notification whose tap is handled by AppBrainService. It also
 * checks parsing of alert bytes. Each test builds an alert and runs pending main-thread work with
 * idle, then checks what is shown and which intent, if any, was started. The expected labels and
 * view intent are the ones AlertActions builds, and the shown flag is the key AlertState.markShown
 * writes.
 */
package com.appbrain.prompt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrainService;
import com.appbrain.proto.messages.AlertInfo;
import com.appbrain.protobuf.InvalidProtoException;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertPromptsTest {
  private static final String LINK = "https://example.com/dino";
  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    idle();
  }

  /**
   * All alerts share the title and message, and only the id and link vary. A null action means no
   * link, which AlertActions turns into an OK-only prompt.
   */
  private static AlertInfo alert(int id, String action) {
    return new AlertInfo(id, "Dino news", "New levels!", 0, true, action);
  }

  /** Runs what is due on the main thread, banners delayed after a dismissal included. */
  private static void idle() {
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * The started intent must be a plain view of LINK, as AlertActions.performAction builds it.
   */
  private static void assertOpened(Intent started) {
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse(LINK), started.getData());
  }

  @Test
  public void dialogActionClosesItAndOpensTheLink() {
    AlertDialogs.show(activity, alert(1, LINK));
    // The dialog is looked up only after pending main-thread work has run.
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("New levels!", shadowOf(dialog).getMessage().toString());
    assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    assertEquals("Open", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // Clicking the positive button must dismiss the dialog and start the view intent. The start is
    // read from the activity, which gets no NEW_TASK flag because it is an Activity context.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertOpened(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void dialogWithoutActionHasOneButton() {
    // A null action gives the single label OK, which the test expects on the neutral button with
    // the positive and negative buttons both hidden.
    AlertDialogs.show(activity, alert(2, null));
    idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    idle();
    assertFalse(dialog.isShowing());
    // Without an action, performAction returns before building an intent, so nothing is started.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void bannerShowsOnceClosesWithTheCrossAndOpensTheLinkOnTap() {
    FrameLayout content = activity.findViewById(android.R.id.content);
    int before = content.getChildCount();
    // Showing the same alert id twice must add only one view to the content frame.
    Banner.showBanner(activity, alert(3, LINK));
    idle();
    Banner.showBanner(activity, alert(3, LINK));
    idle();
    assertEquals(before + 1, content.getChildCount());
    // The banner is the first view after the frame's existing children: a row whose first child is
    // the message text and whose second child is the close cross.
    LinearLayout banner = (LinearLayout) content.getChildAt(before);
    assertEquals("New levels!", ((TextView) banner.getChildAt(0)).getText().toString());
    banner.getChildAt(1).performClick(); // the cross
    assertEquals(before, content.getChildCount());
    // Closing with the cross removes the banner without opening the link.
    assertNull(shadowOf(activity).getNextStartedActivity());

    // A new id shows again after the earlier banner was closed. Tapping the banner body removes it
    // and opens the link.
    Banner.showBanner(activity, alert(4, LINK));
    idle();
    content.getChildAt(before).performClick();
    assertEquals(before, content.getChildCount());
    assertOpened(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void notificationTapOpensTheLinkAndMarksItShown() {
    NotificationHelper.showNotification(activity, alert(5, LINK));
    NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is found by the tag NotificationHelper's class name, with the alert id as
    // the notification id.
    Notification notification = shadowOf(manager).getNotification(NotificationHelper.class.getName(), 5);
    assertEquals("Dino news", notification.tickerText.toString());

    // The tap is replayed by starting AppBrainService with the intent saved in the content
    // PendingIntent. The link is then opened from a service, not an activity, so the start is
    // recorded on the application and must carry FLAG_ACTIVITY_NEW_TASK.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    Robolectric.buildService(AppBrainService.class, tap).create().startCommand(0, 1);
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertOpened(started);
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // Handling the tap also stores the alert as shown in the Prefs store under alert_shown_ plus
    // its id.
    assertTrue(Prefs.getInstance().getPreferences().getBoolean("alert_shown_5", false));
  }

  @Test
  public void malformedAlertBytesAreRejected() throws Exception {
    // Bytes that do not form an alert, put in the extra named by NotificationHelper's class name
    // plus .Alert, must make handleIntent return false and start nothing.
    Intent garbage = new Intent(activity, AppBrainService.class)
        .putExtra(NotificationHelper.class.getName() + ".Alert", new byte[] {1, 2, 3});
    assertFalse(NotificationHelper.handleIntent(activity, garbage));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // A round trip keeps the action. Dropping only the last byte, or passing null, must make
    // parseFrom throw InvalidProtoException.
    byte[] bytes = alert(6, LINK).toByteArray();
    assertEquals(LINK, AlertInfo.parseFrom(bytes).getAction());
    assertThrows(InvalidProtoException.class, () -> AlertInfo.parseFrom(Arrays.copyOf(bytes, bytes.length - 1)));
    assertThrows(InvalidProtoException.class, () -> AlertInfo.parseFrom(null));
  }
}
