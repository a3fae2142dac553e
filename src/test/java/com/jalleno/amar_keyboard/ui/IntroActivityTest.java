/*
 * Drives the setup slides through the Next and Skip buttons and through the two buttons on the
 * slides. PickerShadow replaces InputMethodManager.showInputMethodPicker so that it only sets a
 * static flag; @Before clears that flag together with the app state. start() builds the intent the
 * way MainActivity does. The second test enables the keyboard and then pauses and resumes the
 * activity, which plays back a return from system settings: the pager must move on and the first
 * dot must show a check mark.
 */
package com.jalleno.amar_keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalleno.amar_keyboard.AppState;
import com.jalleno.amar_keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntroActivityTest.PickerShadow.class)
public class IntroActivityTest {
    /** Records the picker that the system would show. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow instance itself; the tests read the flag
         * through the class, so it must be reset before each test.
         */
        static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    /**
     * The application context, used to build the start intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        AppState.reset();
        PickerShadow.pickerShown = false;
    }

    private ActivityController<IntroActivity> start(int position) {
        // As MainActivity starts it: the extra only for positions above 0.
        Intent intent = new Intent(app, IntroActivity.class);
        // Position 0 leaves the extra off entirely, matching the launcher path where
        // MainActivityTest asserts that no extra is sent.
        if (position > 0) {
            intent.putExtra("start_position", position);
        }
        return Robolectric.buildActivity(IntroActivity.class, intent).setup();
    }

    @Test
    public void slidesStepThroughNextSkipAndStart() {
        IntroActivity intro = start(0).get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        TextView next = intro.findViewById(R.id.btn_next);
        assertEquals(0, pager.getCurrentItem());
        next.performClick();
        next.performClick();
        // Two clicks from slide 0 reach index 2, the last slide, since one more click finishes the
        // activity.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        // On the last slide Skip is hidden and Next reads as the start string.
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        assertTrue(intro.isFinishing());

        IntroActivity second = start(1).get();
        // The extra 1 opens the pager on the second slide, and Skip there finishes at once.
        assertEquals(1, ((ViewPager) second.findViewById(R.id.view_pager)).getCurrentItem());
        second.findViewById(R.id.btn_skip).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void slideButtonsOpenSystemStepsAndEnabledKeyboardMovesOn() {
        ActivityController<IntroActivity> controller = start(0);
        IntroActivity intro = controller.get();
        slideButton(intro, 0).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(intro).getNextStartedActivity().getAction());
        slideButton(intro, 1).performClick();
        assertTrue(PickerShadow.pickerShown);

        // Enabled in the system settings, then back.
        AppState.enableKeyboard();
        // Pause then resume stands in for coming back from settings; the resume is where the
        // enabled keyboard is noticed.
        controller.pause().resume();
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.view_pager)).getCurrentItem());
        LinearLayout dots = intro.findViewById(R.id.layoutDots);
        // The first dot turns into the heavy check mark character once the step it stands for is
        // done.
        assertEquals("\u2714", ((TextView) dots.getChildAt(0)).getText().toString());
    }

    /**
     * FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id and the
     * position. The lookup works only for pages already created, and pages 0 and 1 exist while the
     * pager is on slide 0.
     */
    private static View slideButton(IntroActivity intro, int position) {
        return intro.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.slide_button);
    }
}
