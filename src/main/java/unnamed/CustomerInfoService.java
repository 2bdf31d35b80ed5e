/*
 * Reads one customer record from the service response into an AccountInfo kept in the static
 * customer field. The constructor copies the static url, so it must be set before construction,
 * and createRequest parses whatever getResponse returns.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import com.sysalin.bongda24h.service.base.JsonRequestTask;
import com.sysalin.bongda24h.service.base.TaskListener;

public class CustomerInfoService extends JsonRequestTask {

    public static String url;
    public static AccountInfo customer = null;

    @Override
    public final Object createRequest() {
        return fetch();
    }

    public CustomerInfoService(final TaskListener listener) {
        this.callback = listener;
        this.response = null;
        this.requestUrl = url;
    }

    private AccountInfo fetch() {

        JSONObject json = getResponse();

        try {
            // customer is reset to an empty AccountInfo before parsing, and the filled object is
            // assigned only after every field is read. A missing or mistyped key therefore yields
            // the empty object, not a partial one or an earlier result, and the exception is
            // dropped without a trace.
            customer = new AccountInfo();

            AccountInfo info = new AccountInfo();

            info.setCustomerId(json.getInt("CustomerId"));
            info.setNickName(json.getString("NickName"));
            info.setPassword(json.getString("Password"));
            info.setFullName(json.getString("FullName"));
            info.setEmail(json.getString("Email"));
            info.setMobile(json.getString("Mobile"));
            info.setGenderId(json.getInt("GenderId"));
            info.setDateOfBirth(json.getString("DateOfBirth"));
            info.setFanClubId(json.getInt("FanClubId"));
            info.setProvinceId(json.getInt("ProvinceId"));
            info.setBalance(json.getInt("Balance"));
            info.setPoints(json.getInt("Points"));
            info.setCrDateTime(json.getString("CrDateTime"));
            info.setAvatar(json.getString("Avatar"));
            info.setNewInboxMessages(json.getInt("NewInboxMessages"));
            info.setTotalPlayCount(json.getInt("TotalPlayCount"));
            info.setWinCount(json.getInt("WinCount"));

            customer = info;
        } catch (JSONException e) {
        }

        return customer;
    }

}
