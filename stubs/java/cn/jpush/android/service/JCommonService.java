// Stand-in for JPush's JCommonService (cn.jpush, not served): the service the push SDK binds to,
// which the app subclasses. There is no push service here, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
