/*
 * Shows a pushed message above the lock screen. The window is flagged to show while locked and to
 * dismiss the keyguard, then filled with the title, text, image and wallpaper taken from intent
 * extras. handleIntent runs from onCreate and again from onNewIntent, so a later push reuses the
 * same instance and overwrites its fields and listeners. Tapping the content or the big image
 * records a click, cancels the matching notification and starts the intent parsed from the URI;
 * the close button or a vertical swipe just finishes. A static weak reference lets finishActive
 * close the current instance, and onDestroy reports back to LockScreenManager.
 */
package com.gallarix.feed.push.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.g;
import com.gallarix.feed.R;
import com.gallarix.feed.customviews.AppendableEllipsisTextView;
import com.gallarix.feed.push.PushStatistics;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LockScreenNotificationActivity extends Activity {

    private String imageUrl;
    private String title;
    private String time;
    private String text;
    private String openIntentUrl;
    private int notificationId;
    /**
     * Picks the layout variant: 1 shows the big image, 2 the small image, 3 no image, and any
     * other value is laid out like 1; it defaults to 1 when the extra is absent and also sets the
     * text's line limit.
     */
    private int lockStyle;

    private AppendableEllipsisTextView textView;
    private ImageView bigImage, smallImage, closeButton;
    private TextView titleView, timeLabel, clockView, dateView;
    private View rootView, contentView;

    /**
     * Y position of the last ACTION_DOWN in root-view coordinates; move and up events measure
     * their vertical travel from it.
     */
    private float touchDownY;

    /**
     * Divisor for the fade while dragging, so a vertical move as long as the screen's width takes
     * the alpha to its floor.
     */
    private float screenWidth;

    /**
     * Fling limits from ViewConfiguration, in pixels per second, matching the units passed to
     * computeCurrentVelocity(1000, ...).
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /**
     * Points at the last instance that finished onCreate; a weak reference lets that instance be
     * collected after it is destroyed even though the field is static.
     */
    private static WeakReference<LockScreenNotificationActivity> activityRef;
    /**
     * Obtained lazily on the first touch and recycled on up or cancel, so each gesture starts with
     * a fresh tracker.
     */
    protected VelocityTracker velocityTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView; translucent status and
        // navigation bars are only requested on API 19 and above.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // FLAG_SHOW_WHEN_LOCKED lets the window draw above the keyguard, and FLAG_DISMISS_KEYGUARD
        // dismisses the keyguard when it is not secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        if (g.b()) {
            g.b("LockScreenNotificationActivity", "onCreate");
        }
        setContentView(R.layout.lockscreen_notification_text);
        rootView = findViewById(R.id.root);
        contentView = findViewById(R.id.content);
        smallImage = (ImageView) findViewById(R.id.small_image);
        titleView = (TextView) findViewById(R.id.title);
        timeLabel = (TextView) findViewById(R.id.time);
        textView = (AppendableEllipsisTextView) findViewById(R.id.text);
        bigImage = (ImageView) findViewById(R.id.big_image);
        clockView = (TextView) findViewById(R.id.tv_time);
        dateView = (TextView) findViewById(R.id.tv_data);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        handleIntent(getIntent());

        // Assigned even when handleIntent has already called finish, so finishActive may find an
        // instance that is already finishing and skip it.
        activityRef = new WeakReference<LockScreenNotificationActivity>(this);
    }

    /**
     * Any failed check calls finish and returns, leaving the later steps undone. The show event is
     * sent before the open intent, title and text are checked, so a show is counted even when the
     * activity then closes.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            finish();
            return;
        }

        imageUrl = intent.getStringExtra("image_url");
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        text = intent.getStringExtra("text");
        imageUrl = intent.getStringExtra("image_url");
        lockStyle = intent.getIntExtra("lock_style", 1);
        openIntentUrl = intent.getStringExtra("open_intent");
        notificationId = intent.getIntExtra("notification_id", 0);

        PushStatistics.sendEvent(getApplicationContext(), "lock_push_show", notificationId, -1L, false, new JSONObject[0]);

        if (TextUtils.isEmpty(openIntentUrl)) {
            finish();
            return;
        }

        try {
            // Flags 0 parse the URI as a plain intent URI; clearing the component and selector
            // leaves the target to be resolved from action, data and categories alone, not from a
            // class named in the URI.
            final Intent openIntent = Intent.parseUri(openIntentUrl, 0);
            openIntent.setComponent(null);
            openIntent.setSelector(null);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        PushStatistics.sendEvent(getApplicationContext(), "lock_push_click", notificationId, -1L, false, new JSONObject[0]);
                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes any notification with tag app_notify and this id, so it doesn't
                        // stay in the shade once the message is opened here.
                        nm.cancel("app_notify", notificationId);
                        // setFlags replaces any flags carried in the parsed URI with NEW_TASK
                        // alone.
                        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(openIntent);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Reached whether or not the start succeeded, so a tap always closes the
                    // screen.
                    finish();
                }
            };
            contentView.setOnClickListener(clickListener);
            bigImage.setOnClickListener(clickListener);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
            return;
        }

        // Only a bitmap wallpaper is used; otherwise the root keeps the background from its
        // layout.
        Drawable wallpaper = loadWallpaper();
        if (wallpaper != null) {
            rootView.setBackgroundDrawable(wallpaper);
        }
        contentView.setBackgroundColor(getResources().getColor(R.color.notification_material_background_color));

        // With an image, style 1 or an unknown style gives a 56dp content strip plus the big
        // image, style 2 gives 86dp with the small image, and style 3 gives 86dp with neither;
        // with no image the strip is 86dp and both images are hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (lockStyle == 1) {
                smallImage.setVisibility(View.GONE);
                contentView.getLayoutParams().height = (int) dpToPx(56);
                this.bigImage.setVisibility(View.VISIBLE);
                this.bigImage.setImageURI(Uri.parse(imageUrl));
            } else if (lockStyle == 2) {
                contentView.getLayoutParams().height = (int) dpToPx(86);
                this.bigImage.setVisibility(View.GONE);
                smallImage.setVisibility(View.VISIBLE);
                this.smallImage.setImageURI(Uri.parse(imageUrl));
            } else if (lockStyle == 3) {
                smallImage.setVisibility(View.GONE);
                this.bigImage.setVisibility(View.GONE);
                this.contentView.getLayoutParams().height = (int) dpToPx(86);
            } else {
                smallImage.setVisibility(View.GONE);
                contentView.getLayoutParams().height = (int) dpToPx(56);
                this.bigImage.setVisibility(View.VISIBLE);
                this.bigImage.setImageURI(Uri.parse(imageUrl));
            }
        } else {
            smallImage.setVisibility(View.GONE);
            bigImage.setVisibility(View.GONE);
            contentView.getLayoutParams().height = (int) dpToPx(86);
        }

        // Both title and text must be non-empty; this runs after the click listeners are set, so
        // those listeners exist even on this path.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            finish();
            return;
        }

        titleView.setText(title);
        textView.setFullText(text);
        textView.setExpandText("更多 >");
        // Style 1 allows one line and every other style two, leaving room for the expand label
        // when the text is cut.
        textView.setMaxLines(computeMaxLines());
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        ViewConfiguration configuration = ViewConfiguration.get(LockScreenNotificationActivity.this);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);
                final int action = event.getAction();

                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Velocity is measured in pixels per second and capped at
                        // maxFlingVelocity; either sign counts, so a fling up or down dismisses.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int yVelocity = (int) velocityTracker.getYVelocity();
                        // A fast fling fades the root to 0 over 300ms and finishes when the fade
                        // ends; a slow drag longer than 50dp does the same; anything shorter fades
                        // the root back to fully opaque.
                        if (Math.abs(yVelocity) > minFlingVelocity) {
                            rootView.animate().alpha(0).setDuration(300).
                                    setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            finish();
                                        }
                                    }).start();
                        } else if (Math.abs(event.getY() - touchDownY) > dpToPx(50)) {
                            rootView.animate().alpha(0).
                                    setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            finish();
                                        }
                                    }).setDuration(300);
                        } else {
                            rootView.animate().alpha(1).setDuration(300);
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Alpha drops with vertical travel as a share of screen width: with a
                        // 1080px width, a 540px drag gives 0.5, while a drag of 1080px or more
                        // gives 0 and is raised to 0.2.
                        float rate = Math.abs((event.getY() - touchDownY) / screenWidth);
                        rate = 1 - rate;
                        if (rate <= 0) {
                            rate = 0.2f;
                        }
                        rootView.setAlpha(rate);
                        break;
                }

                // Returning true for every event keeps the whole gesture, including the ACTION_UP,
                // flowing to this listener.
                return true;
            }
        });
    }

    /**
     * Uses the system display metrics, not the activity's resources; at density 3, 50dp becomes
     * 150px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int computeMaxLines() {
        if (lockStyle == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Any exception from getDrawable is printed and treated as no wallpaper, and a drawable that
     * is not a BitmapDrawable is discarded, so callers get a bitmap drawable or null.
     */
    private Drawable loadWallpaper() {
        Drawable drawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        if (wallpaperManager != null) {
            try {
                drawable = wallpaperManager.getDrawable();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (drawable instanceof BitmapDrawable) {
            return drawable;
        }
        return null;
    }

    /**
     * Reuses the caller's intent, so its extras become the extras read in handleIntent; the target
     * class is overwritten, and NEW_TASK is added because the context need not be an activity. A
     * null intent ends in the catch.
     */
    public static void launch(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        try {
            intent.setClass(context, LockScreenNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the referenced instance only while it is still alive and not already finishing; if
     * no instance was ever created, nothing happens.
     */
    public static void finishActive(Context context){
        try {
            if(activityRef != null){
                LockScreenNotificationActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.finish();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (g.b()) {
            g.b("LockScreenNotificationActivity", "onNewIntent");
        }
        // Runs the same checks and setup as onCreate on the new intent, replacing the click, close
        // and touch listeners.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The date line and the clock are set only here, so they show the time of the last start; hh
     * is the 12-hour field.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Month, day and full weekday name, formatted in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MM月dd日 EEEE");
        String monthDate = simpleDateFormat.format(new Date());
        dateView.setText(monthDate);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm");
        clockView.setText(simpleDateFormat1.format(new Date()));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (g.b()) {
            g.b("LockScreenNotificationActivity", "onDestroy");
        }
        // Runs on every destroy, whatever path led to finish.
        LockScreenManager.onLockScreenDestroyed(getApplicationContext());
    }
}
