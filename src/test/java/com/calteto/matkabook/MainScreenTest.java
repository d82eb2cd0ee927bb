/*
 * Finds the launcher activity from the manifest rather than naming a class and drives it through
 * its lifecycle. It then clicks withdraw and support and checks that the clicks started
 * WithdrawPoint and Support, in that order.
 */
package com.calteto.matkabook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    // also the app's start here: it launches the manifest's MAIN/LAUNCHER activity as a launcher would
    @Test
    public void launcherActivityOpensWithdrawAndSupport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // launch is null when the package has no launcher entry, and asSubclass throws
        // ClassCastException if that entry is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + main.getClass().getSimpleName());

        main.findViewById(R.id.withdraw).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the support click.
        assertEquals(WithdrawPoint.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.support).performClick();
        assertEquals(Support.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
