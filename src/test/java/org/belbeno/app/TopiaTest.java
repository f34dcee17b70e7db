/*
 * Robolectric tests that launch Topia through the package's launcher intent after setting a given
 * installer package name, then check which store page RateApp opens for each installer, the web
 * fallback when no store app resolves, orientation taken from display rotation, and teardown. Each
 * launch builds a fresh activity, but the store flags are static and shared across launches, so
 * the launch helper clears them first.
 */
package org.belbeno.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class TopiaTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();

	private ActivityController<Topia> launch(String installer) {
		pm.setInstallerPackageName("org.belbeno.app", installer);
		// Without this reset, a flag set by an earlier launch could carry into the next one and
		// send RateApp to the wrong store.
		Topia.fromGooglePlay = Topia.fromAmazon = false;
		return Robolectric.buildActivity(Topia.class, pm.getLaunchIntentForPackage("org.belbeno.app")).setup();
	}

	/**
	 * Returns the data URI of the activity RateApp started, or null when it started none.
	 */
	private String rated(String installer) {
		Topia topia = launch(installer).get();
		topia.RateApp();
		Intent opened = shadowOf(topia).getNextStartedActivity();
		return opened == null ? null : opened.getDataString();
	}

	@Test
	public void startsFromLauncher() {
		assertEquals(Topia.class.getName(), pm.getLaunchIntentForPackage("org.belbeno.app").getComponent().getClassName());
		launch("com.android.vending");
		assertEquals("Topia", app.getApplicationInfo().loadLabel(pm));
		assertEquals("org.belbeno.app", Topia.PACKAGE_NAME);
		assertEquals("com.android.vending", Topia.INSTALLER_NAME);
	}

	@Test
	public void storesSetTheirFlagAndOpenTheirPage() {
		assertEquals("market://details?id=org.belbeno.app", rated("com.android.vending"));
		assertFalse(Topia.fromAmazon);
		assertEquals("amzn://apps/android?p=org.belbeno.app", rated("com.amazon.venezia"));
	}

	@Test
	public void sideloadedOrOtherStoreOpensNothing() {
		assertNull(rated(null));
		assertNull(rated("com.example.store"));
	}

	@Test
	public void withoutStoreAppOpensWebPageElseNothing() {
		// With checking on, a started intent must resolve. Only the Play web URL is registered, so
		// Play falls back to that page and Amazon opens nothing.
		shadowOf(app).checkActivities(true);
		String web = "http://play.google.com/store/apps/details?id=org.belbeno.app";
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		assertEquals(web, rated("com.android.vending"));
		assertNull(rated("com.amazon.venezia"));
	}

	@Test
	public void orientationFollowsDisplayRotation() {
		Topia topia = launch(null).get();
		// Rotation 3 is Surface.ROTATION_270, and GetOrientation is expected to return that raw
		// value.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(3);
		assertEquals(3, topia.GetOrientation());
	}

	@Test
	public void closeHandsOnToSdlAndDestroys() {
		Topia topia = launch(null).destroy().get();
		assertTrue(topia.isDestroyed());
		// After destroy, the ActivityThread no longer maps the activity's token to it.
		assertNull(((ActivityThread) RuntimeEnvironment.getActivityThread()).getActivity(topia.getActivityToken()));
	}
}
