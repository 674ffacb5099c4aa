/*
 * Lists the signed-in user's tickets under Open and Resolved tabs in the action bar. After the
 * login check, onCreate wires the drawer, keeps pager pages and tabs in step, gives the list an
 * empty view and calls fetchData. Each fetch sorts the returned tickets into ticketList, builds a
 * new TicketAdapter, hooks item clicks to the detail screen and rebuilds both tabs. The tab
 * listener swaps the adapter's rows by filtering ticketList. The refresh action repeats the fetch,
 * and the new-ticket action opens the create screen.
 */
package edu.gardevia.tacc.mobile.activity.user;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.adapters.TicketAdapter;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.tasks.AsyncTicketTask;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.CollectionsUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketActivity extends ActionBarActivity {

    private ListView list;
    private ActionBar actionBar;
    private ViewPager mViewPager;
    /**
     * Replaced by a new adapter on every fetch; the tab listener updates whichever adapter is
     * current.
     */
    private TicketAdapter ticketAdapter;
    private DrawerMenuFragment drawerMenu;
    /**
     * Starts empty and is replaced by the sorted result of each fetch. Both tab filters read it.
     */
    private List<Ticket> ticketList= new ArrayList<>();
    /**
     * One helper instance serves the new, open and resolved filters.
     */
    private CollectionsUtil collectionUtil = new CollectionsUtil();

    /**
     * The platform ActionBar and its tab navigation used here belong to Honeycomb-level APIs.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tickets);

        AuthUtil util = new AuthUtil(getApplicationContext());
        if(!util.isLoggedIn()) { //Redirect if trying to access tickets screen without log-in
            Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.LOGIN);
            startActivity(intent);
            finish();
            return;
        }

        //Set up the drawer menu
        drawerMenu = (DrawerMenuFragment)findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu((ListView) findViewById(R.id.left_drawer), R.layout.drawer_list_item, R.id.content_frame);

        // This is the platform ActionBar, not the support one. All tab calls below go through it.
        actionBar = getActionBar();

        //Set the pager with an onPageChangeListener
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page index and tab index use the same numbering (0 is Open, 1 is Resolved), so a
                // swipe selects the matching tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });
        // Tab mode is set here, before any tab exists. The tabs themselves are added on each fetch
        // result.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        list = (ListView) findViewById(R.id.ticket_list);
        TextView empty = (TextView) findViewById(android.R.id.empty);
        // The list shows this view whenever its adapter has no rows, for example when the user has
        // no tickets.
        list.setEmptyView(empty);

        //Make async call to the tickets API
        fetchData(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_tickets, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item)) {

            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.
            int id = item.getItemId();

            //Refresh the ticket list
            if(id == R.id.action_refresh) {
                // Each refresh also rebuilds the adapter and both tabs.
                fetchData(true); //Re-call data-load with progress dialog
            }

            //Create a new ticket
            else if (id == R.id.action_new_ticket) {
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TICKET_CREATE);
                startActivity(intent);
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }


    /**
     * showProgress guards both creating and dismissing the dialog, so the two callbacks agree.
     * onCreate and refresh both pass true.
     */
    private void fetchData(final boolean showProgress) {
        AsyncTicketTask ticketTask = new AsyncTicketTask(getApplicationContext());
        ticketTask.setListener(new AsyncTicketTask.AsyncTicketTaskListener() {

            private ProgressDialog progress;
            @Override
            public void onPreExecuteConcluded() {
                if(showProgress) {
                    progress = ProgressDialog.show(TicketActivity.this, null, "Loading...", false);
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onPostExecuteConcluded(List<Ticket> tickets) {

                // Sorts the returned list in place with the Ticket comparator before it is saved.
                Collections.sort(tickets, Ticket.getComparator());
                ticketList = tickets;

                //Create Adapter and set it to the List View
                ticketAdapter= new TicketAdapter(getBaseContext(),
                                                    collectionUtil.getNewTickets(ticketList));
                list.setAdapter(ticketAdapter);

                //Listen to clicks on the list view
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //Get the ticket id for the selected ticket
                        Ticket t= (Ticket) parent.getItemAtPosition(position);

                        //Redirect to Ticket Detail screen with ticket Id as param
                        Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.TICKET_DETAIL);
                        // The extra is keyed "ticketId"; a screen receiving this intent has to
                        // read that same key.
                        intent.putExtra("ticketId", t.getTicketId());
                        startActivity(intent);
                    }
                });

                //Create a ActionBar TabListener
                ActionBar.TabListener tabListener = new ActionBar.TabListener() {
                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                        // Guards against a tab event with no adapter yet. Positions follow the
                        // order tabs are added, 0 Open then 1 Resolved; any other position leaves
                        // the list as is.
                        if (ticketAdapter != null) {
                            switch (tab.getPosition()) {
                                case 0:
                                    ticketAdapter.updateView(collectionUtil.getAllOpenTickets(ticketList));
                                    break;
                                case 1:
                                    ticketAdapter.updateView(collectionUtil.getAllResolvedTickets(ticketList));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
                };

                //reset tabs
                actionBar.removeAllTabs();

                View tabOpen = getLayoutInflater().inflate(R.layout.item_tab, null);
                TextView openText = (TextView) tabOpen.findViewById(R.id.tab_content);
                openText.setText("Open");
                // Tab labels use the icon font, like other labelled views in this app.
                openText.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
                // ActionBar selects the first tab added to an empty bar. That fires onTabSelected
                // for position 0 and fills the list with open tickets.
                actionBar.addTab(actionBar.newTab()
                                          .setCustomView(tabOpen)
                                          .setTabListener(tabListener));

                View tabResolved = getLayoutInflater().inflate(R.layout.item_tab, null);
                TextView resolvedText = (TextView) tabResolved.findViewById(R.id.tab_content);
                resolvedText.setText("Resolved");
                resolvedText.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
                // Added second, so its position is 1, matching the Resolved case in the switch.
                actionBar.addTab(actionBar.newTab()
                                          .setCustomView(tabResolved)
                                          .setTabListener(tabListener));

                if(showProgress){
                    // Dismissed only after the tabs are rebuilt, so the user never sees the list
                    // without its tabs.
                    progress.dismiss();
                }
            }
        });
        ticketTask.execute();
    }

}
