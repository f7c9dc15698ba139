package com.mivatro.videoplayer;

import android.app.Activity;

/**
 * The video player module's screen. The app only uses its class name as a log tag; nothing starts it.
 */
public class MainActivity extends Activity {
}
