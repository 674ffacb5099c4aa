/*
 * A DrawerLayout subclass that fills a side list with the menu matching the user's login state and
 * starts the activity for a tapped row. setupDrawerMenu must run before any click, selectMenuItem
 * or isDrawerOpen call, because it sets menuList and menuItems. It also installs an action-bar
 * toggle that makes the host rebuild its options menu whenever the drawer opens or closes. The
 * view's context is cast to FragmentActivity and ActionBarActivity, so this view must be inflated
 * inside such an activity.
 */
package edu.gardevia.tacc.mobile.fragments;

import android.content.Context;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.MenuAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.controller.MenuController;
import edu.gardevia.tacc.mobile.model.MenuItem;
import edu.gardevia.tacc.mobile.util.AuthUtil;

import java.util.List;

public class DrawerMenuFragment extends DrawerLayout {

   private ListView menuList;

   private ActionBarDrawerToggle drawerToggle;
   private IntentController intentController;
   private List<MenuItem> menuItems;

   public DrawerMenuFragment(Context ctx, AttributeSet attrs, int defStyle) {
      super(ctx, attrs, defStyle);
   }

   public DrawerMenuFragment(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DrawerMenuFragment(Context context) {
      super(context);
   }

   /**
    * Login state is read only once, here, so after a login or logout this must be called again to
    * swap the lists. layout is the row layout handed to MenuAdapter.
    */
   public void setupDrawerMenu(ListView listView, int layout, int resource) {
      AuthUtil auth = new AuthUtil(getActivity());
      menuList = listView;
      if (auth.isLoggedIn()) {
         menuItems = new MenuController(getContext()).getAuthenticatedMenuItems();
         menuList.setAdapter(new MenuAdapter(getActivity(), layout, menuItems));
      } else {
         menuItems = new MenuController(getContext()).getUnauthenticatedMenuItems();
         menuList.setAdapter(new MenuAdapter(getActivity(), layout, menuItems));
      }
      // The adapter and menuItems come from the same list, so adapter positions and menuItems
      // indexes agree.
      menuList.setOnItemClickListener(new DrawerMenuFragmentItemListener());
      drawerToggle = setupDrawerToggle();
      setDrawerListener(drawerToggle);
      // getSupportActionBar throws ClassCastException if the host is not an ActionBarActivity.
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
   }

   public class DrawerMenuFragmentItemListener implements AdapterView.OnItemClickListener {

      /**
       * This is called when a menu item is clicked.
       * The click will do some different actions based on the position supplied.
       * @param parent
       * @param view
       * @param position
       * @param id
       */
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         selectMenuItem(position);
      }
   }

   /**
    * position indexes menuItems directly, and a value outside the list throws
    * IndexOutOfBoundsException.
    */
   public void selectMenuItem(int position) {
      MenuItem item = menuItems.get(position);
      // The new activity is started first, then the row is marked checked and the drawer closed on
      // this screen.
      getActivity().startActivity(item.getMenuClickIntent());
      menuList.setItemChecked(position, true);
      closeDrawer(menuList);
   }

   /**
    * This is null until setupDrawerMenu has run.
    */
   public ActionBarDrawerToggle getDrawerToggle() {
      return drawerToggle;
   }

   /**
    * This is the actionbar toggle function
    */
   public ActionBarDrawerToggle setupDrawerToggle() {
      return new ActionBarDrawerToggle(
              getActivity(),
              this,
              R.drawable.ic_drawer,
              R.string.drawer_open,
              R.string.drawer_close) {
         @Override
         public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // Invalidating makes the host activity rebuild its options menu to suit the closed
            // drawer.
            getActivity().supportInvalidateOptionsMenu();
         }

         @Override
         public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            getActivity().supportInvalidateOptionsMenu();
         }
      };
   }

   private FragmentActivity getActivity() {
      return (FragmentActivity) getContext();
   }

   private ActionBar getSupportActionBar() {
      return ((ActionBarActivity) getActivity()).getSupportActionBar();
   }

   public boolean isDrawerOpen() {
      // Uses menuList as the drawer view, which is null before setup.
      return isDrawerOpen(menuList);
   }

}
