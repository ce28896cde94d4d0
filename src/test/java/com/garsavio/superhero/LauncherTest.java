/*
 * Finds the app's launch activity through the package manager, then checks that the list shows the
 * five titles in order and that a tap starts the matching gallery. Started activities are recorded
 * by the Robolectric shadow rather than run.
 */
package com.garsavio.superhero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheFiveGalleriesAndOpensTheChosenOne() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garsavio.superhero");
        // The manifest's launcher entry must resolve to Activity000.
        assertEquals(Activity000.class.getName(), launch.getComponent().getClassName());
        Activity000 launcher = Robolectric.buildActivity(Activity000.class, launch).setup().get();

        ListView list = (ListView) launcher.findViewById(R.id.gallery_list);
        // These are the resolved GALLERY_TITLES strings, in the order of the array.
        String[] titles = {"Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5"};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getItemAtPosition(i));
        }

        // Position 2 goes to onItemClick, which picks GALLERIES[2], that is Gallery120606, and
        // starts it through ActivityLauncher.
        list.performItemClick(null, 2, 2);
        assertEquals(Gallery120606.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
