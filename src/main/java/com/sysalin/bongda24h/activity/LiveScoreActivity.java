/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package com.sysalin.bongda24h.activity;

import android.app.Activity;

public class LiveScoreActivity extends Activity {

}
