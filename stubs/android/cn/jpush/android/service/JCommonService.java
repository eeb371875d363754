/**
 * Stand-in for the unserved library JPush (package cn.jpush.android.service): only the members this project
 * calls. The push connection is not rebuilt: a service that does nothing and cannot be bound.
 */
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
