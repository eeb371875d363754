/**
 * Stand-in for the unserved library AMap track SDK (package com.amap.api.track): only the members this project
 * calls. The project only declares a field of this type, so the class has no members.
 */
package com.amap.api.track;

public class AMapTrackClient {
}
