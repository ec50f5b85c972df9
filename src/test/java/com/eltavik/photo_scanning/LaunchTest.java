/*
 * Starts the app the way the launcher does, by reading the manifest's launch intent instead of
 * naming an activity class. On a fresh Robolectric database the album grid shows exactly one
 * album: the default mu_photos album with 0 photos.
 */
package com.eltavik.photo_scanning;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallLauncherShowsTheEmptyDefaultAlbum() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is resolved at run time, so the test follows the manifest if the
        // launch activity changes.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView albums = activity.findViewById(R.id.folder_list);
        // getChildCount counts laid-out rows, which setup has already produced.
        assertEquals(1, albums.getChildCount());
        assertEquals(context.getString(R.string.mu_photos),
                ((TextView) albums.getChildAt(0).findViewById(R.id.name_text)).getText().toString());
        assertEquals("0 " + context.getString(R.string.photos),
                ((TextView) albums.getChildAt(0).findViewById(R.id.number_text)).getText().toString());
    }
}
