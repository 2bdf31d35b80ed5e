package unnamed;

import com.sysalin.bongda24h.activity.FootballApplication;

public interface AppConstants {

    /**
     * Interface fields are implicitly static final and are evaluated once, when the interface is
     * first initialized.
     */
    String baseUrl = AppUtils.getDeviceId2(FootballApplication.appContext);
    String appInfo = AppUtils.getAppVersion(FootballApplication.appContext);
    String signature = AppUtils.md5(baseUrl + "AUTH_KEY_PLACEHOLDER");
    AdInfo defaultCache = null;

    String requestHeader = baseUrl + ","
            + "APP_ID" + ",Android," + appInfo + ",0,";
}
