/*
 * Receives a deep-link intent, optionally records push-click statistics, starts the activity the
 * link routes to and then finishes. The URI comes from an "open_url" extra when the action starts
 * with a fixed prefix, and otherwise from the intent data; if neither gives one, the activity just
 * closes. When another activity is already on the stack, handleIntent runs straight from onCreate.
 * When this is the only activity, handling waits for the first window focus and is posted to a
 * Handler, with needHandle ensuring it runs once. The fields carry state from handleIntent through
 * parseUri into launchTarget.
 */
package com.gallarix.feed.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.common.utility.k;
import com.gallarix.base.utility.SchemeRouter;
import com.gallarix.ed.webview.ed_webview.StatusBarUtils;
import com.gallarix.feed.push.PushManager;
import com.gallarix.feed.push.PushStatistics;
import com.gallarix.framework.utils.ActivityStackHelper;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.json.JSONObject;

public class SchemaHandlerActivity
  extends AppCompatActivity
{
  private boolean fromSelf = false;
  private boolean isOnlyActivity = false;
  private boolean isStrong = false;
  private String path;
  private String host;
  /**
   * -1 is also the default used when the notification omits the matching extra.
   */
  private int msgFrom = -1;
  private int msgId = -1;
  private boolean needHandle = true;
  private String postBack = "";
  private String source = null;
  private Uri uri;
  private boolean fromNotification = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Orientation 1 is portrait; it is not requested on API level 26.
    if (Build.VERSION.SDK_INT != 26) {
        setRequestedOrientation(1);
    }
    StatusBarUtils.setTranslucentStatusBar(getWindow(), true);
    // When this is the only activity, handling waits until the window gets focus
    this.isOnlyActivity = ActivityStackHelper.getInstance().getActivityStack().length > 1 ? false : true;
    if (!this.isOnlyActivity) {
      handleIntent();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Only the first focus gain matters, and only when handling was deferred from onCreate.
    if ((!this.needHandle) || (!hasFocus) || (!this.isOnlyActivity)) {
      return;
    }
    // Posting runs handleIntent after the current focus callback returns, not inside it.
    new Handler().post(new Runnable()
    {
      @Override
      public void run()
      {
        SchemaHandlerActivity.this.handleIntent();
      }
    });
    // Cleared right away, so later focus changes before or after the posted run cannot queue a
    // second handling.
    this.needHandle = false;
  }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            if (!isFinishing())
                finish();
            return;
        }
        String action = intent.getAction();
        this.fromSelf = intent.getBooleanExtra("is_from_self", false);
        // The open_url extra is read only for actions with this prefix; once parsed, it takes
        // precedence over the intent data.
        if (!k.a(action))
            if (action.indexOf("com.renrazo.android.sdk.") == 0) {
                String openUrl = intent.getStringExtra("open_url");
                if (!k.a(openUrl))
                    this.uri = Uri.parse(openUrl);
            }
        if (this.uri == null)
            this.uri = intent.getData();
        if (this.uri == null) {
            if (!isFinishing())
                finish();
            return;
        }
        this.fromNotification = intent.getBooleanExtra("from_notification", false);
        if (this.fromNotification) {
            this.source = getQueryParam("source");
            // One try covers all tracking, so any failure skips the remaining statistics while
            // routing below still proceeds.
            try {
                this.msgFrom = intent.getIntExtra("msg_from", -1);
                this.msgId = intent.getIntExtra("msg_id", -1);
                this.isStrong = intent.getBooleanExtra("is_strong_message", false);
                this.postBack = intent.getStringExtra("msg_post_back");
                PushManager.getInstance().onMessageClicked(this.msgId);
                JSONObject extra = new JSONObject();
                extra.put("isStrong", this.isStrong);
                extra.put("rule_id", this.msgId);
                extra.put("post_back", this.postBack);
                boolean fromPush;
                // A msg_from of 2 is reported as not from push; every other value, including the
                // -1 default, counts as push.
                switch (this.msgFrom) {
                    case 2:
                        fromPush = false;
                        break;
                    default:
                        fromPush = true;
                        break;
                }
                // The tracker receives its own object rebuilt from the JSON text, not the extra
                // instance built above.
                JSONObject extraCopy = new JSONObject(extra.toString());
                MessageAppManager.inst().trackClickPush(this, this.msgId, fromPush, this.postBack, extraCopy);
                int messageFrom = intent.getIntExtra("message_from", -1);
                String messageExtra = intent.getStringExtra("message_extra");
                // The extra push tracking needs both message_from and message_extra supplied.
                if ((messageFrom != -1) && (!k.a(messageExtra)))
                    MessageAppManager.inst().trackPush(getApplicationContext(), messageFrom, messageExtra);
                String pushType;
                // Image type 1 maps to big_picture, 2 to small_picture, and anything else,
                // including a missing extra, to normal.
                switch (intent.getIntExtra("notification_image_type", 0)) {
                    case 1:
                        pushType = "big_picture";
                        break;
                    case 2:
                        pushType = "small_picture";
                        break;
                    default:
                        pushType = "normal";
                        break;
                }
                JSONObject eventParams = new JSONObject();
                eventParams.put("push_type", pushType);
                PushStatistics.sendEvent(this, "news_push_click", this.msgId, -1L, false, eventParams);
            } catch (Exception ignored) {
            }
        }
        parseUri();
        launchTarget();
        // Finishes whether or not the launch succeeded.
        finish();
    }

    /**
     * Returns "" when the lookup throws, for example on an opaque URI; a missing parameter yields
     * the method's own null.
     */
    protected String getQueryParam(String name) {
        try {
            return this.uri.getQueryParameter(name);
        } catch (Exception ignored) {
        }
        return "";
    }

    private void parseUri() {
        this.host = this.uri.getHost();
        this.path = this.uri.getPath();
    }

    private void launchTarget() {
        // If the router builds no intent, the fallback intent is built from this app's package
        // name.
        Intent routedIntent = SchemeRouter.INSTANCE.buildIntent(this, this.uri.toString());
        Intent target = routedIntent;
        if (routedIntent == null)
            target = com.ss.android.common.util.d.a(this, getPackageName());
        if (this.fromNotification) {
            target.putExtra("from_notification", true);
            if (!k.a(this.source))
                target.putExtra("notification_source", this.source);
        }
        try {
            // Unless the is_from_self extra was true, the target starts in a new task.
            if (!this.fromSelf)
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.putExtra("stay_ky", 1);
            startActivity(target);
        } catch (Exception ignored) {
        }
    }
}
