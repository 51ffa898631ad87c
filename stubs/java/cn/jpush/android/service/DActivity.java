// Stand-in for JPush's DActivity (cn.jpush, not served): the push SDK's wake-up activity, which
// the app subclasses. There is no push service here, so it has nothing of its own to do.
package cn.jpush.android.service;

import android.app.Activity;

public class DActivity extends Activity {
}
