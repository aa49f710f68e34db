/*
 * Shows an alert as a banner fixed to the bottom of the activity's content frame. showBanner posts
 * its work to a main-thread handler, and at most one banner is added per frame, found by its
 * class-name tag. Two static fields are shared: banners, weak references to every banner added,
 * and dismissed, set when the user closes one. The × button, or a tap on the banner when the alert
 * has an action, removes all tracked banners, clears the list and reports to AlertState. A tap
 * also performs the action. After a dismissal the next banner waits 200 ms and slides up, and
 * dismissed is cleared when that animation ends.
 */
package com.appbrain.prompt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmn.Density;
import cmn.UiThread;
import cmn.ViewStyler;
import com.appbrain.proto.messages.AlertInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Banner {
  private static final String className = Banner.class.getName();
  /**
   * Bound to the main looper so the posted runnable touches views on the UI thread whatever thread
   * calls showBanner.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set by either close handler and cleared once a later banner's slide-in ends; showBanner reads
   * it to choose the delay and the entry animation.
   */
  static boolean dismissed;
  /**
   * Every banner added, held weakly, so a close handler can remove banners from any activity; null
   * until the first banner is added.
   */
  static List<WeakReference<View>> banners;

  /**
   * ARGB colors for one banner style; a style other than 0 or 1 leaves all three at 0, which is
   * fully transparent.
   */
  private static final class BannerStyle {
    private int textColor;
    private int backgroundColor;
    private int pressedColor;
  }

  /**
   * The pressed state is added first because a StateListDrawable uses the first matching entry,
   * and the empty state set matches every state.
   */
  private static Drawable createStateDrawable(int normalColor, int pressedColor) {
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
    drawable.addState(new int[0], new ColorDrawable(normalColor));
    return drawable;
  }

  static void showBanner(final Activity activity, final AlertInfo alert) {
    // Delay the banner when one was just dismissed.
    final boolean wasDismissed = dismissed;
    // Runs after 200 ms when a banner was just dismissed, otherwise on the next main-loop pass.
    handler.postDelayed(new Runnable() {
      public final void run() {
        // The activity may have started finishing between posting and running.
        if (activity.isFinishing()) {
          return;
        }
        FrameLayout frameLayout = UiThread.getContentFrame(activity);
        if (frameLayout == null) {
          return;
        }
        // If a banner is already showing, don't show another one
        boolean found = false;
        // Only direct children of the content frame are checked for the banner tag.
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
          Object tag = frameLayout.getChildAt(i).getTag();
          if (tag != null && tag.equals(className)) {
            found = true;
            break;
          }
        }
        if (found) {
          return;
        }
        BannerStyle bannerStyle = new BannerStyle();
        // Style 0 gives white text on black and style 1 black text on white, both backgrounds at
        // alpha 0xcc, which is 204 of 255, about 80 percent opaque.
        switch (alert.getStyle()) {
          case 0:
            bannerStyle.textColor = 0xffffffff;
            bannerStyle.backgroundColor = 0xcc000000;
            bannerStyle.pressedColor = 0xcc444444;
            break;
          case 1:
            bannerStyle.textColor = 0xff000000;
            bannerStyle.backgroundColor = 0xccffffff;
            bannerStyle.pressedColor = 0xccbbbbbb;
            break;
        }
        // Fifty dp serves as both the close button's width and the banner's minimum height, so the
        // button is a touch target at least 50 by 50 dp.
        int buttonWidth = Density.dpToPx(50);
        TextView textView = new TextView(activity);
        textView.setPadding(Density.dpToPx(16), Density.dpToPx(4), Density.dpToPx(16), Density.dpToPx(4));
        textView.setText(alert.getMessage());
        textView.setTextColor(bannerStyle.textColor);

        TextView button = new TextView(activity);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        button.setTextColor(bannerStyle.textColor);
        // Transparent normally and filled with the pressed color while touched.
        ViewStyler.getInstance().setBackground(button, createStateDrawable(Color.TRANSPARENT, bannerStyle.pressedColor));
        button.setGravity(Gravity.CENTER);
        button.setText("\u00D7");
        button.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // Removes every tracked banner, not just the one whose button was tapped.
            if (banners != null) {
              for (WeakReference<View> bannerRef : banners) {
                View banner = bannerRef.get();
                if (banner != null) {
                  // Stops an animation still running, such as the slide-in, before the slide-out
                  // starts.
                  if (banner.getAnimation() != null) {
                    banner.getAnimation().cancel();
                  }
                  if (banner.getParent() != null) {
                    if (banner.isShown()) {
                      // Moves from its place down by its own full height, Y going from 0 to 1
                      // relative to itself, over 200 ms.
                      TranslateAnimation translateAnimation = new TranslateAnimation(
                          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                          Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                      translateAnimation.setDuration(200);
                      banner.startAnimation(translateAnimation);
                    }
                    ((ViewGroup) banner.getParent()).removeView(banner);
                  }
                }
              }
              banners.clear();
            }
            // Makes the next showBanner wait 200 ms and slide its banner in.
            dismissed = true;
            // The × button always reports the alert as declined.
            AlertState.onAlertClosed(false);
          }
        });


        LinearLayout banner = new LinearLayout(activity);
        banner.setTag(className);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        // The banner background also has a pressed color, which shows on a tap when the banner is
        // clickable.
        ViewStyler.getInstance().setBackground(banner, createStateDrawable(bannerStyle.backgroundColor, bannerStyle.pressedColor));
          
        
        
        banner.setBaselineAligned(false);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setMinimumHeight(buttonWidth);
        // Width 0 with weight 1 lets the text take all the width the 50 dp button leaves.
        banner.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        banner.addView(button, new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without an action the banner body is not clickable, and only the × button closes it.
        if (alert.hasAction()) {
          banner.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
              if (banners != null) {
                for (WeakReference<View> bannerRef : banners) {
                  View banner = bannerRef.get();
                  if (banner != null) {
                    if (banner.getAnimation() != null) {
                      banner.getAnimation().cancel();
                    }
                    if (banner.getParent() != null) {
                      if (banner.isShown()) {
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                        translateAnimation.setDuration(200);
                        banner.startAnimation(translateAnimation);
                      }
                      ((ViewGroup) banner.getParent()).removeView(banner);
                    }
                  }
                }
                banners.clear();
              }
              dismissed = true;
              // Reported as accepted before the action runs.
              AlertState.onAlertClosed(true);
              AlertActions.performAction(activity, alert);
            }
          });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Full width, at the bottom of the content frame.
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.addView(banner, layoutParams);
        if (banners == null) {
          banners = new ArrayList<WeakReference<View>>();
        }
        banners.add(new WeakReference<View>(banner));
        if (wasDismissed) {
          // Starts one own height below its place, Y going from 1 to 0 relative to itself, and
          // slides up into position over 200 ms.
          TranslateAnimation translateAnimation = new TranslateAnimation(
              Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
              Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
          translateAnimation.setDuration(200);
          translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
              // Clearing the flag here means later banners appear at once with no slide-in.
              dismissed = false;
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
          });
          banner.startAnimation(translateAnimation);
        }
      }
    }, wasDismissed ? 200 : 0);
  }
}
