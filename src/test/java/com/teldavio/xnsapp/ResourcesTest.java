/*
 * Checks under Robolectric that the app's package name and its app_name string resolve, which
 * shows that the app's manifest and resources are loaded for unit tests.
 */
package com.teldavio.xnsapp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void theAppsResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.teldavio.xnsapp", app.getPackageName());
        assertEquals("xnsapp", app.getString(R.string.app_name));
    }
}
