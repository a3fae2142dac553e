/*
 * Launches MainActivity under Robolectric and checks what each screen action starts or shows.
 * start() idles the main looper after setup, so work posted during launch has run. One example is
 * the AdView stub's failed-load report. next() pops started intents from the application's shadow,
 * one per call, and returns null when none are left. viewer() registers a fake activity that
 * handles ACTION_VIEW for one URI scheme. With checkActivities(true), only intents some registered
 * activity can resolve may be started, so the tests choose which store or web links the app can
 * open. The tests cover the mapping tabs, the setup warning with its intro, the drawer items, the
 * back-press rating dialog, the ad banner, and a notification extra.
 */
package com.jalleno.amar_keyboard.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ime.emoji.MappingTable;
import com.jalleno.amar_keyboard.model.AlphabetEntry;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app's web store page; share texts end with it, and store links fall back to it when no
     * store viewer exists.
     */
    private static final String PAGE = "https://play.google.com/store/apps/details?id=com.jalleno.amar_keyboard";
    private Application app;

    @Before
    public void setUp() {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Without this idle, callbacks posted during setup would still be pending when the
        // assertions run.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private Intent launcher() {
        // The same intent a home-screen launch would send.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private MainActivity launch() {
        return start(launcher()).get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFourTabsListingTheMappingTable() {
        MainActivity a = launch();
        TabLayout tabs = a.findViewById(R.id.tabs);
        String[] titles = {"স্বরবর্ণ", "ব্যঞ্জনবর্ণ", "যুক্তবর্ণ", "উদাহরণ"};
        MappingTable t = MainActivity.mappingTable;
        // Listed in tab order, so index i holds the rows that tab i should show.
        List<List<AlphabetEntry>> rows = Arrays.<List<AlphabetEntry>>asList(t.vowelMappings, t.consonantMappings,
                t.conjunctMappings, t.specialMappings);
        assertEquals(4, tabs.getTabCount());
        Fragment home = a.getSupportFragmentManager().findFragmentByTag("words");
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            RecyclerView list = null;
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Child pages are told apart by their "param1" argument, "1" to "4", which is tab
                // index plus one. If none matches, list stays null and the next line fails.
                if (f.getArguments().getString("param1").equals("" + (i + 1))) {
                    list = f.getView().findViewById(R.id.recyclerView);
                }
            }
            assertEquals(rows.get(i).size(), list.getAdapter().getItemCount());
            // The RecyclerView lays out only the rows that fit, so each laid-out row is mapped
            // back to its entry through its adapter position instead of its child index.
            assertTrue(list.getChildCount() > 0);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                AlphabetEntry entry = rows.get(i).get(list.getChildAdapterPosition(row));
                assertEquals(entry.bangla, text(row, R.id.bangla));
                assertEquals(entry.phonetic, text(row, R.id.phonetic));
            }
            if (i == 0) {
                assertEquals("অ o", text(list.getChildAt(0), R.id.bangla) + " " + text(list.getChildAt(0), R.id.phonetic));
            }
        }
    }

    @Test
    public void warningAndIntroFollowKeyboardSetup() {
        // With fresh state the keyboard is not enabled, which gives the first warning text.
        TextView warning = launch().findViewById(R.id.warning_text);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("Keyboard Not Enabled.\nClick to Activate", warning.getText().toString());
        Intent intro = next();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // For a keyboard that is not enabled, the intro starts on its first slide, which means no
        // position extra.
        assertFalse(intro.hasExtra("start_position"));

        // enableKeyboard returns the input method id, which is later written as the system
        // default.
        String ime = AppState.enableKeyboard();
        ActivityController<MainActivity> c = start(new Intent(app, MainActivity.class));
        warning = c.get().findViewById(R.id.warning_text);
        assertEquals("Keyboard Not Selected As Default.\nClick to Activate", warning.getText().toString());
        // Enabled but not default: the warning changes and the intro opens at slide 1.
        assertEquals(1, next().getIntExtra("start_position", -1));

        // Back from settings with it chosen as default: no warning.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        // Resuming re-reads the default input method. It now matches, so the warning hides and no
        // intro is started.
        c.pause().resume();
        assertEquals(View.GONE, warning.getVisibility());
        assertNull(next());
    }

    @Test
    public void drawerItemsDoWhatTheHandlerSays() {
        MainActivity a = launch();
        // Drops the intro started on launch so that later next() calls see only the drawer's
        // intents.
        next();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();

        a.onNavigationItemSelected(menu.findItem(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET); // as installing would
        share.findViewById(R.id.facebook).performClick();
        ShadowLooper.idleMainLooper();
        // Without the Facebook app the SDK opens its web feed dialog.
        Intent fb = next();
        // The share link sent to the Facebook SDK's web dialog must be the store page.
        assertEquals("com.facebook.FacebookActivity", fb.getComponent().getClassName());
        assertEquals(PAGE, fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
        share.findViewById(R.id.gplus).performClick();
        Intent plus = next();
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));
        share.findViewById(R.id.share_other).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE));

        // Browsers only: store links fall back to the web page.
        shadowOf(app).checkActivities(true);
        viewer("https");
        a.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        // With no market viewer, both rate and store open the web page.
        assertEquals(PAGE, next().getDataString());
        a.onNavigationItemSelected(menu.findItem(R.id.store));
        assertEquals(PAGE, next().getDataString());
        viewer("market");
        a.onNavigationItemSelected(menu.findItem(R.id.rate_app));
        // Once a market viewer exists, rate opens this app's details page and store opens a
        // publisher search.
        assertEquals("market://details?id=com.jalleno.amar_keyboard", next().getDataString());
        a.onNavigationItemSelected(menu.findItem(R.id.store));
        assertEquals("market://search?q=pub:Sample Publisher", next().getDataString());

        a.onNavigationItemSelected(menu.findItem(R.id.visit_page));
        assertEquals("https://www.facebook.com/SamplePublisherPage", next().getDataString());
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        katana.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(katana);
        viewer("fb");
        a.onNavigationItemSelected(menu.findItem(R.id.visit_page));
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/SamplePublisherPage", next().getDataString());
        a.onNavigationItemSelected(menu.findItem(R.id.setting));
        assertEquals(SettingNewActivity.class.getName(), next().getComponent().getClassName());
        a.onNavigationItemSelected(menu.findItem(R.id.tutorial));
        assertEquals(IntroActivity.class.getName(), next().getComponent().getClassName());
        Fragment home = a.getSupportFragmentManager().findFragmentByTag("words");
        a.onNavigationItemSelected(menu.findItem(R.id.home));
        ShadowLooper.idleMainLooper();
        // Choosing home puts in a new "words" fragment, not the same instance.
        assertNotSame(home, a.getSupportFragmentManager().findFragmentByTag("words"));
    }

    @Test
    public void backAsksForRatingAndEveryFifthTimeForTheStore() {
        MainActivity a = launch();
        next();
        DrawerLayout drawer = a.findViewById(R.id.activity_main);
        // The first back press only closes the open drawer and shows no dialog. The one-second
        // idle runs the close timers, and computeScroll ends the slide because nothing is drawn.
        drawer.openDrawer(Gravity.LEFT, false);
        ShadowLooper.idleMainLooper();
        a.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // no frames are drawn here, so the slide is finished by hand
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertNull(ShadowDialog.getLatestDialog());
        // Six back presses. Presses 1 to 4 click neutral and open this app's market page, press 5
        // clicks neutral and opens the publisher search, and press 6 clicks positive. Only that
        // last one finishes the activity.
        for (int i = 1; i <= 6; i++) {
            a.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(i < 6 ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            if (i < 6) {
                assertEquals(i < 5 ? "market://details?id=com.jalleno.amar_keyboard" : "market://search?q=pub:Sample Publisher",
                        next().getDataString());
            }
            assertEquals(i == 6, a.isFinishing());
        }
    }

    @Test
    public void adBannerHiddenOnFailedLoadAndShownOnLoadedAd() {
        AdView ad = launch().findViewById(R.id.adView);
        // Hidden after launch because the stub's failed load already ran during start's idle.
        // Calling the listener's onAdLoaded through reflection must then show the banner.
        assertEquals(View.GONE, ad.getVisibility());
        ((AdListener) ReflectionHelpers.getField(ad, "adListener")).onAdLoaded();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void notificationExtraOpensThatPackagesStorePage() {
        // Under the extra key "1", a package name makes the launch open that package's store page
        // along with the intro. The first next() sets one of the two intents aside.
        Intent intent = launcher().putExtra("1", "com.example.game");
        start(intent);
        next(); // the intro, started after the store page
        assertEquals("market://details?id=com.example.game", next().getDataString());
        shadowOf(app).checkActivities(true);
        // With only an https viewer registered, the same launch falls back to that package's web
        // store page.
        viewer("https");
        start(intent);
        next();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", next().getDataString());
    }

    /**
     * Registers an activity that accepts ACTION_VIEW with the default category for the given
     * scheme. Under checkActivities(true), such links can then resolve.
     */
    private void viewer(String scheme) {
        ComponentName c = new ComponentName("viewer." + scheme, "Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }
}
