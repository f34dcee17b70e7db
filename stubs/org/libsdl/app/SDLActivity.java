package org.libsdl.app;

import android.app.Activity;

/** Stand-in for SDL2's activity: it loads no native game. */
public class SDLActivity extends Activity {
}
