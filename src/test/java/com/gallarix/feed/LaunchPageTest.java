package com.gallarix.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.gallarix.ed.webview.ed_webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch page asks for consent on a first install and goes straight on later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPageTest {

    @Test
    public void firstInstallAsksConsentThenOpensFlutterPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.privacy_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[1].onClick(message);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").startsWith("https://f.app.example/m/service_v2?aid=1638&"));

        dialog.findViewById(R.id.normal_single_button).performClick();
        assertFalse(MainApplication.INSTANCE.getApplication().isFirstInstallLaunch());
        assertEquals(FlutterMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitLeavesConsentForTheNextLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(MainApplication.INSTANCE.getApplication().isFirstInstallLaunch());
    }

    @Test
    public void laterLaunchPassesDataAndExtrasOn() {
        MainApplication.INSTANCE.getApplication().setFirstInstallLaunch(false);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("olschema1638://search?source=outer_click"))
                .putExtra("tab_name", "study");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(launch.getData(), next.getData());
        assertEquals("study", next.getStringExtra("tab_name"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
