/*
 * Subclasses the push SDK's common service and adds no behaviour.
 */
package com.jaltarix.app;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {

    public XService() {
    }


}
