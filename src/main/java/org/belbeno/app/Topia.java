/*
 * Records at creation which store installed the app, then uses that to open the matching store
 * listing for rating. onCreate looks up the package and installer names and sets at most one of
 * two static flags. RateApp and CanRateOnAppStore read those flags, so both report no store until
 * onCreate has run. GetOrientation reports the default display's rotation.
 */
package org.belbeno.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import org.libsdl.app.SDLActivity;

/** 
    Main class for SDL2/Android libs
*/
public class Topia extends SDLActivity {

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Static, so shared by every instance of the activity.
	 */
	public static boolean 	   fromGooglePlay = false;
	public static boolean      fromAmazon = false;
    public static String       INSTALLER_NAME;
    public static String       PACKAGE_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pkgManager = getPackageManager();
        try {
        	PACKAGE_NAME = pkgManager.getApplicationInfo(getPackageName(), 0).packageName;
        	
        	// Detect which store installed the app.
        	INSTALLER_NAME = pkgManager.getInstallerPackageName(PACKAGE_NAME);
            // A null installer leaves both flags false, which disables rating.
            if(INSTALLER_NAME != null) {
            	if ("com.android.vending".equals(INSTALLER_NAME)) {
            		fromGooglePlay = true; 
            	}
            	else if ("com.amazon.venezia".equals(INSTALLER_NAME)) {
            		fromAmazon = true;
            	}
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void RateApp() {
		try {
			if (CanRateOnAppStore()) {
				try {
					// The Amazon URI is picked whenever the app is not from Google Play.
					// CanRateOnAppStore has already ensured fromAmazon is true in that case.
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse((fromGooglePlay) ?
									("market://details?id=" + PACKAGE_NAME) : 
										("amzn://apps/android?p=" + PACKAGE_NAME) ) ) );
				} catch (android.content.ActivityNotFoundException anfe) {
					// No store app available, fall back to the web page.
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse((fromGooglePlay) ? 
									("http://play.google.com/store/apps/details?id=" + PACKAGE_NAME) : 
										("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE_NAME) ) ) );
				}
	        }
		} catch (ActivityNotFoundException e) {
		}
	}

	public int GetOrientation() {
		return getWindowManager().getDefaultDisplay().getOrientation();
	}
    public boolean CanRateOnAppStore() {
        return (fromGooglePlay || fromAmazon);
    }
}
