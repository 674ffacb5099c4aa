package edu.gardevia.tacc.mobile.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import edu.gardevia.tacc.mobile.activity.LoginActivity;
import edu.gardevia.tacc.mobile.activity.LogoutActivity;
import edu.gardevia.tacc.mobile.activity.MainActivity;
import edu.gardevia.tacc.mobile.activity.NewsActivity;
import edu.gardevia.tacc.mobile.activity.NewsStoryDetailActivity;
import edu.gardevia.tacc.mobile.activity.SystemDowntimeActivity;
import edu.gardevia.tacc.mobile.activity.SystemsActivity;
import edu.gardevia.tacc.mobile.activity.SystemsDetailActivity;
import edu.gardevia.tacc.mobile.activity.TrainingActivity;
import edu.gardevia.tacc.mobile.activity.TrainingDetailActivity;
import edu.gardevia.tacc.mobile.activity.TrainingRegistrationActivity;
import edu.gardevia.tacc.mobile.activity.TrainingSessionActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationsActivity;
import edu.gardevia.tacc.mobile.activity.user.JobsActivity;
import edu.gardevia.tacc.mobile.activity.user.JobsDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.ProfileActivity;
import edu.gardevia.tacc.mobile.activity.user.ProfileEditActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketCreateActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketDetailActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketReplyActivity;
import edu.gardevia.tacc.mobile.enums.MenuItems;

/**
 * The IntentController will generate all needed intents for the different pages in the app based on a string
 * parameter that is supplied.
 */
public class IntentController extends Activity {

   /**
    * Holds the first IntentController created, for the life of the process.
    */
   private static IntentController INSTANCE = null;

   private Context context;

   /**
    * Private so that instances come only from getIntentController.
    */
   private IntentController(Context ctx) {
      this.context = ctx;
   }

   /**
    * Get an instance of IntentController.
    * It will only create a new instance if once has not yet been created.
    * Otherwise, it will return the existing instance.
    * @param ctx Context
    * @return IntentController
    */
   public static IntentController getIntentController(Context ctx) {
      // Only the first call's application context is kept, so no activity is held for the life
      // of the process. Later calls build intents from that same context.
      if (INSTANCE == null) {
         INSTANCE = new IntentController(ctx.getApplicationContext());
      }
      return INSTANCE;
   }

   /**
    * Gets a corresponding intent for a menu item based on the passed in string.
    * @param menuItem String value of the menu item.
    * @return Return an intent that matches
    * the menu item supplied.
    */
   public Intent getIntent(String menuItem) {
      // The text must match a MenuItems title, ignoring case, such as "ticket detail". Otherwise
      // fromString returns null and the switch below throws a NullPointerException.
      return getIntent(MenuItems.fromString(menuItem));
   }

   /**
    * Gets a corresponding intent for a menuItem
    * @param menuItem
    * @return return an Intent that matches the menu item that was supplied.
    */
   public Intent getIntent(MenuItems menuItem) {
      // Stays null for values that have no case, such as PAST_TRAINING.
      Intent intent = null;
      // Switching on a null MenuItems throws a NullPointerException before any case is checked.
      switch (menuItem) {
         case HOME:
            intent = new Intent(context, MainActivity.class);
            break;
         case PROFILE:
            intent = new Intent(context, ProfileActivity.class);
            break;
         case PROFILE_EDIT:
            intent = new Intent(context, ProfileEditActivity.class);
            break;
         case SYSTEMS:
            intent = new Intent(context, SystemsActivity.class);
            break;
         case SYSTEMS_DETAIL:
            intent = new Intent(context, SystemsDetailActivity.class);
            break;
         case NEWS:
            intent = new Intent(context, NewsActivity.class);
            break;
         case NEWS_DETAIL:
            intent = new Intent(context, NewsStoryDetailActivity.class);
            break;
         case TRAINING:
            intent = new Intent(context, TrainingActivity.class);
            break;
         case TRAINING_REGISTRATION:
            intent = new Intent(context, TrainingRegistrationActivity.class);
            break;
         case TRAINING_DETAIL:
            intent = new Intent(context, TrainingDetailActivity.class);
            break;
         case TRAINING_SESSION:
            intent = new Intent(context, TrainingSessionActivity.class);
            break;
         case LOGIN:
            intent = new Intent(context, LoginActivity.class);
            break;
         case ALLOCATIONS:
            intent = new Intent(context, AllocationsActivity.class);
            break;
         case JOBS:
            intent = new Intent(context, JobsActivity.class);
            break;
         case TICKETS:
            intent = new Intent(context, TicketActivity.class);
            break;
         case TICKET_DETAIL:
            intent = new Intent(context, TicketDetailActivity.class);
            break;
         case TICKET_CREATE:
            intent = new Intent(context, TicketCreateActivity.class);
            break;
         case TICKET_REPLY:
            intent = new Intent(context, TicketReplyActivity.class);
            break;
         case LOGOUT:
            intent = new Intent(context, LogoutActivity.class);
            break;
         case ALLOCATIONS_DETAIL:
            intent = new Intent(context, AllocationDetailActivity.class);
            break;
         case SYSTEM_DOWNTIMES:
            intent = new Intent(context, SystemDowntimeActivity.class);
            break;
         case JOBS_DETAIL:
            intent = new Intent(context, JobsDetailActivity.class);
            break;
      }
      // Each call returns a new Intent with no extras. Callers add any data the target activity
      // needs.
      return intent;
   }
}
