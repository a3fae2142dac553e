/*
 * Main screen of the keyboard app: on create it sets up crash reporting, Facebook sharing, a
 * banner ad, the side drawer, and the home fragment. Each resume checks the input method's state;
 * if the keyboard is not enabled or not the default, it shows a warning and opens the intro at the
 * matching step. The static introShown flag stops the intro from opening more than once; a tap on
 * the warning or the tutorial drawer item clears it to force the intro again. Drawer items lead to
 * sharing, store pages, settings, the FAQ, and the home fragment. Back presses are counted in
 * shared preferences and answered with an exit dialog rather than an immediate finish.
 */
package com.jalleno.amar_keyboard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.emoji.MappingTable;
import com.jalleno.amar_keyboard.ui.fragment.HomeFragment;
import com.jalleno.amar_keyboard.util.InputMethodChecker;
import com.jalleno.amar_keyboard.util.ShareUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.plus.PlusShare;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Public and static so other components can reach it without a reference to the activity; it
     * is replaced by a new instance in each onCreate.
     */
    public static MappingTable mappingTable;
    String tag = "MainActivity";
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    TextView warningText;
    NavigationView navigationView;
    /**
     * Intro step to open: 0 when the keyboard is not enabled, 1 when it is enabled but not the
     * default, and -1 until updateWarning has run.
     */
    int startPosition;

    /**
     * Static, so it is shared by all instances; onCreate resets it to false, so each new activity
     * may show the intro once on its own.
     */
    static boolean introShown;
    FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * True only between onResume and onPause of this activity.
     */
    public static boolean resumed = false;
    AdRequest adRequest;
    AdView adView;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Runs before setContentView, so a store link from the launch intent's extras opens before
        // the layout is built.
        handleNotificationIntent();
        introShown = false;
        startPosition = -1;
        setContentView(R.layout.activity_main);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before any share action, because shareOnFacebook uses the shareDialog created
        // here.
        initFacebook();

        setupAds();
        mappingTable = new MappingTable();
        warningText = (TextView) findViewById(R.id.warning_text);
        // A tap clears introShown, so showIntro opens the intro even if it was already shown
        // during this activity's lifetime.
        warningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introShown = false;
                showIntro();
            }
        });
        setupDrawer();
        showWordsFragment();
    }

    /**
     * Checks whether the keyboard is enabled before checking whether it is the default, so a
     * keyboard that is neither gets step 0.
     */
    private void updateWarning() {
        Log.e("checkIfEnable", "called");
        if (!InputMethodChecker.isInputMethodEnabled(getApplication())) {
            startPosition = 0;
            showIntro();
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("Keyboard Not Enabled.\nClick to Activate");
        } else if (!InputMethodChecker.isDefaultInputMethod(getApplication())) {
            startPosition = 1;
            showIntro();
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("Keyboard Not Selected As Default.\nClick to Activate");
        } else {
            // Both checks passed, so the warning is hidden and the intro is not opened.
            warningText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets introShown even when the intro was not started, so later calls do nothing until a
     * caller clears the flag.
     */
    private void showIntro() {
        if (!introShown) {
            Intent intent = new Intent(this, IntroActivity.class);
            // Only a positive step goes into the extra, so step 0 and -1 start IntroActivity with
            // no start_position.
            if (startPosition > 0) {
                intent.putExtra("start_position", startPosition);
            }
            startActivity(intent);
        }
        introShown = true;
    }

    void openSettings() {
        Intent intent = new Intent(this, SettingNewActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces whatever is in the container rather than stacking, and is not added to the back
     * stack.
     */
    void showWordsFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new HomeFragment(), "words")
                .commit();
    }

    void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        // The drawer indicator is turned on while the drawer is open; when it closes,
        // syncDrawerIndicator decides it from the fragment back stack.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerClosed(View drawerView) {
                syncDrawerIndicator();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the soft keyboard so that it does not cover the opened drawer.
                hideKeyboard(MainActivity.this);
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Passing flag 0 hides the input with no conditions; the token of a newly created,
        // unattached view may be null, in which case nothing may be hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a custom dialog with three share choices, all of which share the same message text;
     * the dialog is not dismissed when a choice is tapped.
     */
    public void showShareDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_share_dialog);
        Button facebook = (Button) dialog.findViewById(R.id.facebook);
        Button gplus = (Button) dialog.findViewById(R.id.gplus);
        Button shareOther = (Button) dialog.findViewById(R.id.share_other);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook("\u09ae\u09a8\u09c7\u09b0 \u09ad\u09be\u09b7\u09be \u09b8\u09b9\u099c\u09c7\u0987 \u09aa\u09cd\u09b0\u0995\u09be\u09b6 \u0995\u09b0\u09c1\u09a8, '\u0986\u09ae\u09be\u09b0 \u0995\u09bf-\u09ac\u09cb\u09b0\u09cd\u09a1' \u09a6\u09bf\u09df\u09c7!");
            }
        });
        gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new PlusShare.Builder(MainActivity.this)
                        .setType("text/plain")
                        .setText("\u09ae\u09a8\u09c7\u09b0 \u09ad\u09be\u09b7\u09be \u09b8\u09b9\u099c\u09c7\u0987 \u09aa\u09cd\u09b0\u0995\u09be\u09b6 \u0995\u09b0\u09c1\u09a8, '\u0986\u09ae\u09be\u09b0 \u0995\u09bf-\u09ac\u09cb\u09b0\u09cd\u09a1' \u09a6\u09bf\u09df\u09c7!")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard")).getIntent();
                try {
                    // Throws if no installed app can handle the share intent; the catch keeps the
                    // tap from crashing the activity.
                    startActivityForResult(shareIntent, 0);
                } catch (android.content.ActivityNotFoundException ex) {
                    // ignored: no app can handle the share intent
                }
            }
        });
        shareOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is appended to the message, because this path sends plain text
                // only.
                ShareUtils.shareText("\u09ae\u09a8\u09c7\u09b0 \u09ad\u09be\u09b7\u09be \u09b8\u09b9\u099c\u09c7\u0987 \u09aa\u09cd\u09b0\u0995\u09be\u09b6 \u0995\u09b0\u09c1\u09a8, '\u0986\u09ae\u09be\u09b0 \u0995\u09bf-\u09ac\u09cb\u09b0\u09cd\u09a1' \u09a6\u09bf\u09df\u09c7!" +
                        "\nhttps://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard", "Share With Friends", MainActivity.this);
            }
        });
        dialog.show();
    }

    private void shareOnFacebook(String msg) {
        // If the Facebook share dialog cannot show link content, nothing happens and the user gets
        // no feedback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard"))
                    .setQuote(msg)
                    .build();
            shareDialog.show(content);
        }
    }

    void initFacebook() {
        // Initialises the SDK with this activity; the callback manager and share dialog are kept
        // in fields for the lifetime of the activity.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Closes the drawer before acting, so a newly opened screen or dialog is not shown behind
        // it.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
        if (id == R.id.share) {
            showShareDialog();
        } else if (id == R.id.rate_app) {
            try {
                Uri marketUri = Uri.parse("market://details?id=com.jalleno.amar_keyboard");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                // Opens the store as a separate document in a new task, and keeps it out of this
                // app's history, so returning comes back here.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(marketIntent);
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard")));
            }
        } else if (id == R.id.visit_page) {
            // ShareUtils builds the intent for the given page address from the package manager;
            // its choice of target app is decided there.
            startActivity(ShareUtils.createFacebookPageIntent(getPackageManager(), "https://www.facebook.com/SamplePublisherPage"));
        } else if (id == R.id.store) {
            try {
                // Searches the store by publisher; the fallback opens this app's own listing
                // rather than a search.
                Uri marketUri = Uri.parse("market://search?q=pub:Sample Publisher");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard")));
            }
        } else if (id == R.id.setting) {
            openSettings();
        } else if (id == R.id.tutorial) {
            // Clears the flag so the tutorial item always opens the intro, even if it was already
            // shown.
            introShown = false;
            showIntro();
        } else if (id == R.id.home) {
            showWordsFragment();
        } else if (id == R.id.faq) {
            startActivity(new Intent(this, FaqActivity.class));
        }
        // Returning false leaves the tapped item unmarked as selected in the navigation view.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's restored open or closed state after
        // onCreate and state restore have finished.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        switch (item.getItemId()) {
        }
        // The toggle consumes the home button tap and opens or closes the drawer; other items go
        // to the base class.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from the system input settings or the intro updates
        // the warning at once.
        updateWarning();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    private void syncDrawerIndicator() {
        // The drawer indicator shows only when the fragment back stack is empty: 0 entries shows
        // the drawer icon, and 1 or more shows the up arrow.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        drawerToggle.setDrawerIndicatorEnabled(stackCount == 0);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press for itself; the press is not counted and no dialog
        // is shown.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {

            SharedPreferences prefs = this.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // The press count is kept in preferences, so it carries across launches; it grows by
            // one on each back press that reaches this branch.
            int backButtonCounter = prefs.getInt("back_button_counter", 0);
            backButtonCounter = backButtonCounter + 1;
            edit.putInt("back_button_counter", backButtonCounter);
            edit.apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog_Alert);
            // Every fifth counted press shows the store variant of the dialog, and all other
            // presses show the rating variant. For example, a stored 4 becomes 5 and gives the
            // store variant, then 6 gives the rating variant.
            if (backButtonCounter % 5 == 0) {

                builder.setTitle("\u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u09aa \u09b8\u09cd\u099f\u09cb\u09b0");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("\u0986\u0995\u09b0\u09cd\u09b7\u09a3\u09c0\u09df \u09ab\u09cd\u09b0\u09c0 \u0985\u09cd\u09af\u09be\u09aa\u09b8 \u09aa\u09c7\u09a4\u09c7 \u09b8\u09cd\u099f\u09cb\u09b0 \u09ad\u09bf\u099c\u09bf\u099f \u0995\u09b0\u09c1\u09a8!");
                // The empty handler only lets the button close the dialog, so the user stays in
                // the app.
                builder.setNegativeButton("\u09ab\u09bf\u09b0\u09c7 \u09af\u09be\u09a8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("\u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c1\u09a8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only way this back press leads to finishing the activity.
                        finish();
                    }
                });
                builder.setNeutralButton("\u09b8\u09cd\u099f\u09cb\u09b0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Uri marketUri = Uri.parse("market://search?q=pub:Sample Publisher");
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            startActivity(marketIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard")));
                        }
                    }
                });
                // Skips the dialog if the activity is already finishing, because showing a dialog
                // over a finishing window can fail; the count has already been saved.
                if (!isFinishing()) {
                    builder.show();
                }
            } else {
                builder.setTitle("\u09b0\u09c7\u099f\u09bf\u0982 \u09a6\u09bf\u09a8");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("\u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u0985\u09cd\u09af\u09be\u09aa \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0\u09c7\u09b0 \u099c\u09a8\u09cd\u09af\u09c7 \u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6!\n\u09aa\u09cd\u09b2\u09bf\u099c \u0986\u09ae\u09be\u09a6\u09c7\u09b0 \u09eb\u09b8\u09cd\u099f\u09be\u09b0 \u09b0\u09c7\u099f\u09bf\u0982 \u09a6\u09bf\u09df\u09c7 \u09b9\u09c7\u09b2\u09cd\u09aa \u0995\u09b0\u09ac\u09c7\u09a8 :)");
                builder.setNegativeButton("\u09ab\u09bf\u09b0\u09c7 \u09af\u09be\u09a8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("\u09ac\u09a8\u09cd\u09a7 \u0995\u09b0\u09c1\u09a8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNeutralButton("\u09b0\u09c7\u099f\u09bf\u0982 \u09a6\u09bf\u09a8", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens this app's listing in the store app, falling back to the web
                            // listing when no app handles the market scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.jalleno.amar_keyboard")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard")));
                        }
                    }
                });
                if (!isFinishing()) {
                    builder.show();
                }
            }
        }
    }

    void setupAds() {
        // Initialises the ads SDK with the application context before the banner view is loaded.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView);
        // The listed test device IDs receive test ads instead of live ones.
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("577BC323FE16DEA1BAE8C5CD419E0E67")
                .addTestDevice("792C5DD12646C17CAEE4B69824788C48")
                .build();
        adView.loadAd(adRequest);
        // Shows the banner only after an ad has loaded and hides it when loading fails, so no
        // empty ad space stays on screen.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Gets triggered when an ad has finished loading.
                if (adView.getVisibility() != View.VISIBLE) {
                    adView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Gets triggered when an ad failed to load.
                if (adView.getVisibility() != View.GONE) {
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the launch extra under key "1" as a package name and opens its store listing; with no
     * extras, or no such key, nothing is opened.
     */
    void handleNotificationIntent() {
        if (getIntent().getExtras() != null) {
            String storePackage = (String) getIntent().getExtras().get("1");
            if (storePackage != null) {
                Log.e("fcm main pack", storePackage);
                try {
                    // The package name goes straight into the market address, with the https
                    // listing as fallback when no app handles the market scheme.
                    Uri marketUri = Uri.parse("market://details?id=" + storePackage);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(marketIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + storePackage)));
                }
            }
        } else {
            Log.e("fcm main", "null");
        }
    }
}
