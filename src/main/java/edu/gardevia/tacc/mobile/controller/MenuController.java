/*
 * Builds the two fixed navigation menus for the side drawer: one for signed-in users and one for
 * guests. Each entry pairs a display label, an icon string resource and the activity class its
 * click opens, set through setMenuClickIntent. Both lists are filled once in the constructor and
 * returned as the same list objects. The order of the add calls is therefore the order shown, and
 * a clicked row's position maps back to its entry by index.
 */
package edu.gardevia.tacc.mobile.controller;

import android.content.Context;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.activity.LoginActivity;
import edu.gardevia.tacc.mobile.activity.LogoutActivity;
import edu.gardevia.tacc.mobile.activity.MainActivity;
import edu.gardevia.tacc.mobile.activity.NewsActivity;
import edu.gardevia.tacc.mobile.activity.SystemsActivity;
import edu.gardevia.tacc.mobile.activity.TrainingActivity;
import edu.gardevia.tacc.mobile.activity.user.AllocationsActivity;
import edu.gardevia.tacc.mobile.activity.user.JobsActivity;
import edu.gardevia.tacc.mobile.activity.user.ProfileActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketActivity;
import edu.gardevia.tacc.mobile.activity.user.TicketCreateActivity;
import edu.gardevia.tacc.mobile.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the generation of the menu items with their correct icon and text will corresponds with
 * the intents
 */
public class MenuController {

   /**
    * Order matters here: DrawerMenuFragment.selectMenuItem looks up a clicked entry by list
    * position, so inserting or reordering items changes which activity a row opens.
    */
   private List<MenuItem> authenticatedMenuItems = new ArrayList<>();
   /**
    * The guest menu puts Login first and leaves out the account pages (Allocations, Jobs, Profile,
    * Tickets, Logout).
    */
   private List<MenuItem> unauthenticatedMenuItems = new ArrayList<>();

   /**
    * The context goes to every MenuItem. Each new MenuController builds its own fresh lists, so
    * separate instances share nothing.
    */
   public MenuController(Context context) {
      //Initialize the items that are shown if the user is authenticated
      authenticatedMenuItems.add(new MenuItem(context, "Dashboard", R.string.icon_dashboard)
              .setMenuClickIntent(MainActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Allocations", R.string.icon_tasks)
              .setMenuClickIntent(AllocationsActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Jobs", R.string.icon_wrench)
              .setMenuClickIntent(JobsActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "News", R.string.icon_comment)
              .setMenuClickIntent(NewsActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Profile", R.string.icon_user)
              .setMenuClickIntent(ProfileActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Systems", R.string.icon_bar_chart)
              .setMenuClickIntent(SystemsActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Tickets", R.string.icon_ticket)
              .setMenuClickIntent(TicketActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Training", R.string.icon_calendar)
              .setMenuClickIntent(TrainingActivity.class));
      authenticatedMenuItems.add(new MenuItem(context, "Logout", R.string.icon_signout)
              .setMenuClickIntent(LogoutActivity.class));

      //Initialize the items that are shown if the user is not authenticated
      unauthenticatedMenuItems.add(new MenuItem(context, "Login", R.string.icon_signin)
              .setMenuClickIntent(LoginActivity.class));
      unauthenticatedMenuItems.add(new MenuItem(context, "Dashboard", R.string.icon_dashboard)
              .setMenuClickIntent(MainActivity.class));
      // Guests can open ticket creation directly, while the signed-in menu reaches tickets through
      // the Tickets list instead.
      unauthenticatedMenuItems.add(new MenuItem(context, "Create a Ticket", R.string.icon_ticket)
              .setMenuClickIntent(TicketCreateActivity.class));
      unauthenticatedMenuItems.add(new MenuItem(context, "News", R.string.icon_comment)
              .setMenuClickIntent(NewsActivity.class));
      unauthenticatedMenuItems.add(new MenuItem(context, "Systems", R.string.icon_bar_chart)
              .setMenuClickIntent(SystemsActivity.class));
      unauthenticatedMenuItems.add(new MenuItem(context, "Training", R.string.icon_calendar)
              .setMenuClickIntent(TrainingActivity.class));
   }

   /**
    * Returns the live list, not a copy, so changes a caller makes show up in this controller's
    * later calls.
    */
   public List<MenuItem> getAuthenticatedMenuItems() {
      return authenticatedMenuItems;
   }

   /**
    * Also the live list, so callers must not edit it unless every other user should see the
    * change.
    */
   public List<MenuItem> getUnauthenticatedMenuItems() {
      return unauthenticatedMenuItems;
   }

}
