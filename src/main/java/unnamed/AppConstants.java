/*
 * Values built once, on first use of the interface, from FootballApplication.appContext: device
 * id, app version, a digest of the device id with a key, and a comma-joined request header.
 */
package unnamed;

import com.sysalin.bongda24h.activity.FootballApplication;

public interface AppConstants {

    String deviceId = AppUtils.getDeviceId(FootballApplication.appContext);
    String appVersion = AppUtils.getAppVersion(FootballApplication.appContext);
    String signature = AppUtils.md5(deviceId + "AUTH_KEY_PLACEHOLDER");
    AdInfo defaultCache = null;

    String requestHeader = deviceId + ","
            + "APP_ID" + ",Android," + appVersion + ",0,";
}
