/*
 * Shows the details of one system, chosen by a "hostname" string that the launching intent must
 * put in its extras. onCreate sets up the drawer, stores the hostname and calls fetchData.
 * fetchData runs an AsyncSystemDetailTask whose listener shows a "Loading..." dialog first. When
 * the task delivers a BaseSystem, the listener fills the shared header views and then inflates one
 * of three type-specific layouts (compute, vis or storage) into a container. The stored hostname
 * is also used by the options menu to open the downtimes screen for the same system.
 */
package edu.gardevia.tacc.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.controller.IntentController;
import edu.gardevia.tacc.mobile.enums.MenuItems;
import edu.gardevia.tacc.mobile.fragments.DrawerMenuFragment;
import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.model.ComputeSystem;
import edu.gardevia.tacc.mobile.model.StorageSystem;
import edu.gardevia.tacc.mobile.model.VisSystem;
import edu.gardevia.tacc.mobile.tasks.AsyncSystemDetailTask;
import edu.gardevia.tacc.mobile.util.Typefaces;

/**
 * The SystemDetailActivity expects the hostname of the system to show
 * to be passed through the intent.
 */
public class SystemsDetailActivity extends ActionBarActivity
{
    /**
     * Assigned in onCreate and consulted first in onOptionsItemSelected, so it must be set before
     * any menu item is handled.
     */
    private DrawerMenuFragment drawerMenu;
    /**
     * Starts empty and is replaced by the intent extra in onCreate; it is both the task argument
     * and the extra forwarded to the downtimes screen.
     */
    private String hostname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they search this
        // inflated hierarchy.
        setContentView(R.layout.activity_systems_detail);
        drawerMenu = (DrawerMenuFragment) findViewById(R.id.drawer_layout);
        drawerMenu.setupDrawerMenu(
                (ListView) findViewById(R.id.left_drawer),
                R.layout.drawer_list_item,
                R.id.content_frame);

        final Intent intent = getIntent();
        // Intent.getExtras returns null when no extras were added, so any caller starting this
        // screen must supply a "hostname" extra.
        final Bundle bundle = intent.getExtras();
        hostname = bundle.getString("hostname");
        // The first load always shows the progress dialog.
        fetchData(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.systems_detail, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        int id = item.getItemId();
        // The drawer toggle gets the first chance at every item, such as the home icon that opens
        // the drawer; items it consumes skip the switch and return true.
        if (!drawerMenu.getDrawerToggle().onOptionsItemSelected(item))
        {
            switch (id)
            {
            case R.id.action_show_downtimes:
                Intent intent = IntentController.getIntentController(getApplicationContext()).getIntent(MenuItems.SYSTEM_DOWNTIMES);
                // Passes this screen's hostname so the downtimes screen refers to the same system.
                intent.putExtra("hostname", hostname);
                startActivity(intent);
                break;
            default:
                // Items this screen does not handle fall through to the framework, whose answer
                // becomes the result.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    private void fetchData(final boolean showProgress)
    {
        // A new task and listener are built on each call.
        final AsyncSystemDetailTask detailTask = new AsyncSystemDetailTask(getApplicationContext());
        detailTask.setListener(new AsyncSystemDetailTask.AsyncSystemDetailTaskListener()
        {
            // Only created when showProgress is true; the same captured flag guards dismiss, so
            // the field is read only when a dialog was shown.
            private ProgressDialog progress;

            @Override
            public void onPreExecuteConcluded()
            {
                if (showProgress)
                {
                    this.progress = ProgressDialog.show(SystemsDetailActivity.this, null, "Loading...", false);
                }
            }

            @Override
            public void onPostExecuteConcluded(BaseSystem result)
            {
                // The header fields are filled for every system type before the type-specific
                // branch.
                final TextView nickname = (TextView) findViewById(R.id.nickname);
                nickname.setText(result.getDisplayName());
                final TextView nicknameIcon = (TextView) findViewById(R.id.nickname_icon);
                // Both icon views use the font loaded through Typefaces, so the icon strings set
                // later render as that font's glyphs.
                nicknameIcon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
                final TextView statusIcon = (TextView) findViewById(R.id.status_icon);
                statusIcon.setTypeface(Typefaces.get(getApplicationContext(), "fontawesome-webfont.ttf"));
                // An up system gets the check icon in green; any other state gets the exclamation
                // icon in red.
                if (result.isUp())
                {
                    statusIcon.setText(getResources().getString(R.string.icon_circle_check));
                    statusIcon.setTextColor(getResources().getColor(R.color.upstatus_green));
                }
                else
                {
                    statusIcon.setText(SystemsDetailActivity.this.getResources().getString(R.string.icon_exclamation_circle));
                    statusIcon.setTextColor(getResources().getColor(R.color.downstatus_red));
                }
                final TextView hostname = (TextView) findViewById(R.id.hostname);
                hostname.setText(result.getHostname());

                final LinearLayout systemsContainer = (LinearLayout) findViewById(R.id.system_info_container);
                // Clearing the container first keeps a later delivery from stacking a second
                // details block under the first.
                systemsContainer.removeAllViews();

                // The is* checks are tried in order compute, vis, storage, and the cast that
                // follows depends on that check matching the object's real subclass. If none
                // holds, the container stays empty and the nickname icon gets no text.
                if (result.isCompute())
                {
                    final ComputeSystem system = (ComputeSystem) result;
                    // Inflated with no parent and attached by addView at the end of the branch.
                    final View view = SystemsDetailActivity.this.getLayoutInflater().inflate(R.layout.item_compute, null);

                    // resource_details is looked up in the activity layout, not in the inflated
                    // item, so it belongs to the shared header.
                    final TextView resource_details = (TextView) findViewById(R.id.resource_details);
                    resource_details.setText(system.getSystemDescription());
                    nicknameIcon.setText(getApplicationContext().getResources().getString(R.string.icon_hdd));

                    final TextView user_guide = (TextView) view.findViewById(R.id.user_guide);
                    user_guide.setText(system.getUserGuideUrl());
                    final TextView manufacturer = (TextView) view.findViewById(R.id.manufacturer);
                    manufacturer.setText(system.getManufacturerName());
                    final TextView os = (TextView) view.findViewById(R.id.os);
                    os.setText(system.getOs());
                    final TextView cores = (TextView) view.findViewById(R.id.cores);
                    cores.setText(Integer.toString(system.getProcessors()));
                    final TextView nodes = (TextView) view.findViewById(R.id.nodes);
                    nodes.setText(Integer.toString(system.getNodes()));
                    final TextView memory = (TextView) view.findViewById(R.id.memory);
                    // Memory and peak performance are doubles printed with Double.toString, so 2.0
                    // shows as "2.0 TB". Scratch disk is an int, so 200 shows as "200 TB".
                    memory.setText(Double.toString(system.getMemory()) + " TB");
                    final TextView peak_performance = (TextView) view.findViewById(R.id.peak_performance);
                    peak_performance.setText(Double.toString(system.getPeakPerformance()) + " TFlops");
                    final TextView disk = (TextView) view.findViewById(R.id.disk);
                    disk.setText(Integer.toString(system.getScratchDisk()) + " TB");
                    final TextView running = (TextView) view.findViewById(R.id.running);
                    // Job counts for running, queued and other jobs appear only in the compute
                    // layout.
                    running.setText(Integer.toString(system.getJobsRunning()));
                    final TextView queued = (TextView) view.findViewById(R.id.queued);
                    queued.setText(Integer.toString(system.getJobsQueued()));
                    final TextView other = (TextView) view.findViewById(R.id.other);
                    other.setText(Integer.toString(system.getJobsOther()));

                    systemsContainer.addView(view);
                }
                else if (result.isVis())
                {
                    // The vis layout carries the same hardware fields as compute but has no job
                    // counts.
                    final VisSystem system = (VisSystem) result;
                    final View view = SystemsDetailActivity.this.getLayoutInflater().inflate(R.layout.item_vis, null);

                    nicknameIcon.setText(getApplicationContext().getResources().getString(R.string.icon_image));
                    final TextView user_guide = (TextView) view.findViewById(R.id.user_guide);
                    user_guide.setText(system.getUserGuideUrl());

                    final TextView resource_details = (TextView) findViewById(R.id.resource_details);
                    resource_details.setText(system.getSystemDescription());
                    final TextView manufacturer = (TextView) view.findViewById(R.id.manufacturer);
                    manufacturer.setText(system.getManufacturerName());
                    final TextView os = (TextView) view.findViewById(R.id.os);
                    os.setText(system.getOs());
                    final TextView cores = (TextView) view.findViewById(R.id.cores);
                    cores.setText(Integer.toString(system.getProcessors()));
                    final TextView nodes = (TextView) view.findViewById(R.id.nodes);
                    nodes.setText(Integer.toString(system.getNodes()));
                    final TextView memory = (TextView) view.findViewById(R.id.memory);
                    memory.setText(Double.toString(system.getMemory()) + " TB");
                    final TextView peak_performance = (TextView) view.findViewById(R.id.peak_performance);
                    peak_performance.setText(Double.toString(system.getPeakPerformance()) + " TFlops");
                    final TextView disk = (TextView) view.findViewById(R.id.disk);
                    disk.setText(Integer.toString(system.getScratchDisk()) + " TB");

                    systemsContainer.addView(view);
                }
                else if (result.isStorage())
                {
                    // The storage layout shows only the user guide plus online and offline
                    // capacity, both ints with a " TB" suffix.
                    final StorageSystem system = (StorageSystem) result;
                    final View view = SystemsDetailActivity.this.getLayoutInflater().inflate(R.layout.item_storage, null);

                    nicknameIcon.setText(getApplicationContext().getResources().getString(R.string.icon_database));
                    final TextView user_guide = (TextView) view.findViewById(R.id.user_guide);
                    user_guide.setText(system.getUserGuideUrl());
                    final TextView online = (TextView) view.findViewById(R.id.online);
                    online.setText(Integer.toString(system.getOnlineStorage()) + " TB");
                    final TextView offline = (TextView) view.findViewById(R.id.offline);
                    offline.setText(Integer.toString(system.getOfflineStorage()) + " TB");

                    systemsContainer.addView(view);
                }
                if (showProgress)
                {
                    // Dismissed only after all views are filled, so the dialog covers the whole
                    // update.
                    this.progress.dismiss();
                }
            }
        });
        // The stored hostname is the task's only argument.
        detailTask.execute(hostname);
    }
}
