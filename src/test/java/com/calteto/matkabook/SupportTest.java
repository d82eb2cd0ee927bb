/*
 * Seeds two questions into the Login preferences and opens Support. It checks that the spinner
 * holds the hint plus those questions, that each pick resets it to the hint, and that the chat
 * lists the picks in order.
 */
package com.calteto.matkabook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void pickedQueriesShowInTheChatAndTheSpinnerResets() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putStringSet("questions", new HashSet<>(Arrays.asList("Withdraw not received", "Change bank details"))).commit();
        Support support = Robolectric.buildActivity(Support.class).setup().get();
        Spinner spinner = support.findViewById(R.id.idEdtMessage);
        RecyclerView chat = support.findViewById(R.id.idRVChats);
        // Three items: the "Select Query" hint at position 0 plus the two seeded questions.
        assertEquals(3, spinner.getCount());
        assertEquals("Select Query", spinner.getItemAtPosition(0));

        for (int pick = 1; pick <= 2; pick++) {
            spinner.setSelection(pick);
            // Lets posted selection work run before the position is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, spinner.getSelectedItemPosition());
        }
        chat.measure(0, 0);
        // Rows exist only after layout, and the 800-pixel height leaves room for both.
        chat.layout(0, 0, 480, 800);
        assertEquals(2, chat.getChildCount());
        // Compared with spinner items, not literals, since the HashSet gives the questions no
        // fixed order.
        assertEquals(spinner.getItemAtPosition(1), ((TextView) chat.getChildAt(0)).getText().toString());
        assertEquals(spinner.getItemAtPosition(2), ((TextView) chat.getChildAt(1)).getText().toString());
    }
}
