package org.libsdl.app;

import android.app.Activity;

/** Stand-in for SDL2's activity: the native game is not loaded, Activity does the rest. */
public class SDLActivity extends Activity {
}
