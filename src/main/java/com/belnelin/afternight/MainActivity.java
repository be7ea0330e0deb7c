/*
 * Main screen: a switch turns the filter on or off through the application, a seek bar sets the
 * level, and a checkbox with two time buttons controls the daily auto start. The listeners are
 * separate classes that keep a reference to this activity and call its package-private methods,
 * such as onSwitchOn, showPercent and pickTime. A receiver for the start, pause, resume and stop
 * broadcasts is registered in onPostCreate and unregistered in onDestroy, so the activity hears
 * them while it exists. It also hosts a drawer menu with feedback and about entries, an ad banner,
 * a share item and a rating prompt task.
 */
package com.belnelin.afternight;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belnelin.afternight.util.AnalyticsTracker;
import com.belnelin.afternight.util.AppUtils;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;
    private ListView drawerList; // the sliding menu list
    private SwitchCompat switcher;
    private SeekBar seekBar;
    private TextView percentText;
    CheckBox autoStartCheck;
    Button autoStartFrom;
    Button autoStartTo;
    ActionBarDrawerToggle drawerToggle;

    /**
     * Created once per activity and reused if registration runs again.
     */
    private ActionReceiver actionReceiver;

    ActionBarHelper actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();

        loadAd();

        // Only the content intent of FilterService's notification sets this extra.
        if (getIntent().getBooleanExtra("NOTIFICATION", false)) {
            AnalyticsTracker.trackEvent(this, "notification"
                    , "row"
                    , "config");
        }

        new RatingPromptTask(this).execute();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered after creation and paired with the unregister in onDestroy.
        registerActionReceiver();
        // Run after state restore so the drawer indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "main");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            shareApp();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerList = (ListView)findViewById(R.id.start_drawer);
        switcher = (SwitchCompat)findViewById(R.id.switcher);
        seekBar = (SeekBar)findViewById(R.id.seekBar);
        percentText = (TextView) findViewById(R.id.percent);
        autoStartCheck = (CheckBox) findViewById(R.id.auto_start_check);
        autoStartFrom = (Button) findViewById(R.id.auto_start_from);
        autoStartTo = (Button) findViewById(R.id.auto_start_to);

        drawerLayout.setDrawerListener(new DrawerToggleListener(this));

        // init the action bar helper
        actionBarHelper = createActionBarHelper();
        actionBarHelper.setup();

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open, R.string.drawer_close);

        // update the ui first
        AfterNightApplication app = (AfterNightApplication) getApplication();
        // The switch state is set here, before its listener is attached, so this initial
        // setChecked does not start or stop the filter.
        if (app.isFilterActive()) {
            enableControls();
        } else {
            disableControls();
        }

        int progress = app.loadProgress();
        // Set in code, and before the listener exists, so no level change or minimum check fires.
        seekBar.setProgress(progress);
        showPercent(progress);

        switcher.setOnCheckedChangeListener(new MainSwitchListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // init the sliding menu
        drawerList.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.sliding_menu_list_names)));
        drawerList.setOnItemClickListener(this);

        // for auto start ui
        autoStartCheck.setChecked(AppUtils.isAutoStartEnabled(this));
        // Slots 1 and 2 are the start and stop times; this button text is what pickTime later
        // parses.
        autoStartFrom.setText(AppUtils.loadTime(this, 1));
        autoStartTo.setText(AppUtils.loadTime(this, 2));

        // Attached after setChecked, so loading the saved state does not schedule or cancel
        // alarms.
        autoStartCheck.setOnCheckedChangeListener(new AutoStartSwitchListener(this));

        autoStartFrom.setOnClickListener(new FromTimeClickListener(this));
        autoStartTo.setOnClickListener(new ToTimeClickListener(this));
    }

    private void loadAd() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    void showPercent(int progress) {
        // For example, 60 shows as "60%".
        percentText.setText(String.valueOf(progress) + "%");
    }

    final void onSwitchOn() {
        ((AfterNightApplication) getApplication()).startFilter();
        enableControls();
    }

    final void onSwitchOff() {
        Log.v("AfterNight", "MainActivity before>>>> off");
        ((AfterNightApplication) getApplication()).stopFilter();
        disableControls();
    }

    /**
     * setChecked(true) on a switch that is already checked fires no callback, so calling this from
     * onSwitchOn does not loop. The seek bar can only be used while the filter is on.
     */
    final void enableControls() {
        seekBar.setEnabled(true);
        switcher.setChecked(true);
    }

    final void disableControls() {
        seekBar.setEnabled(false);
        switcher.setChecked(false);
    }

    private void registerActionReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        // SET_PROGRESS is not included, so seek bar releases are not heard by this receiver.
        filter.addAction("com.belnelin.afternight.ACTION_START");
        filter.addAction("com.belnelin.afternight.ACTION_PAUSE");
        filter.addAction("com.belnelin.afternight.ACTION_RESUME");
        filter.addAction("com.belnelin.afternight.ACTION_STOP");

        registerReceiver(actionReceiver, filter);
    }

    private void unregisterActionReceiver() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    private void shareApp() {
        AppUtils.shareApp(this);
        AnalyticsTracker.trackEvent(this, "menu", "share", getPackageName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle must see configuration changes to keep its indicator correct.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    private ActionBarHelper createActionBarHelper() {
            return new ActionBarHelper(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions follow the sliding_menu_list_names array: 0 is feedback and 1 is about; other
        // positions do nothing.
        switch (position) {
        case 0:
            AppUtils.contactDeveloper(MainActivity.this
                    , "AfterNight-" + getString(R.string.feedback));
            AnalyticsTracker.trackEvent(this
                    , "sliding_menu"
                    , "feedback"
                    , "for_app");
            break;
        case 1:
            AppUtils.showAboutDialog(this);
            AnalyticsTracker.trackEvent(this
                    , "sliding_menu"
                    , "about"
                    , "for_app");
            break;
        }
    }

    /**
     * Registers both daily alarms from the saved times.
     */
    final void startAutoSchedule() {
        ((AfterNightApplication) getApplication()).scheduleAlarms();
    }

    final void cancelAutoSchedule() {
        ((AfterNightApplication) getApplication()).cancelAlarms();
    }

    // 用系统的时间设置界面
    void pickTime(Button timeBtn, int pickerType) {
        // Button text must read "hour:minute"; pickerType is the time slot and is passed on to
        // TimeSetListener.
        String time = timeBtn.getText().toString();
        String[] hourMin = time.split(":");
        // Integer.valueOf accepts leading zeros, so "07" gives 7.
        int hour = Integer.valueOf(hourMin[0]);
        int min = Integer.valueOf(hourMin[1]);

        // The last argument selects the 24-hour picker view.
        TimePickerDialog tpd = new TimePickerDialog(MainActivity.this, new TimeSetListener(this, timeBtn, pickerType), hour, min, true);
        tpd.show();
    }

    final void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(R.string.rate_title);
        builder.setMessage(R.string.rate_content);
        // The positive slot carries the cancel label and listener, and the negative slot carries
        // the rate one.
        builder.setPositiveButton(R.string.cancel, new RateDialogCancelListener(this));
        builder.setNegativeButton(R.string.rate, new RateDialogOkListener(this));
        builder.create().show();
    }
}
