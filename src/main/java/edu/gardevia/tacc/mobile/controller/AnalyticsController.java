/*
 * Wraps the shared GoogleAnalytics instance and reports screen views. Each setTracker call builds
 * a tracker from the global_tracker XML config, names the screen and sends one screen-view hit.
 * The debug constructor also sets dry-run mode.
 */
package edu.gardevia.tacc.mobile.controller;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import edu.gardevia.tacc.mobile.R;

public class AnalyticsController {

   private GoogleAnalytics analytics;

   public AnalyticsController(Context ctx) {
      analytics = GoogleAnalytics.getInstance(ctx);
   }

   public AnalyticsController(Context ctx, boolean isDebug) {
      analytics = GoogleAnalytics.getInstance(ctx);
      if (isDebug) {
         // Verbose logging and no hits sent while debugging
         analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
         analytics.setDryRun(true);
      }
   }

   /**
    * Sets a tracker with a name supplied.
    * @param name
    */
   public void setTracker(String name) {
      Tracker t = analytics.newTracker(R.xml.global_tracker);
      // The screen name must be set before send so that the hit carries it.
      t.setScreenName(name);
      t.send(new HitBuilders.ScreenViewBuilder().build());
   }

}
