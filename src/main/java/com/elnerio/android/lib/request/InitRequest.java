/*
 * Runs the init command and loads session state from the server into AppConfig. Whether a
 * symmetric key is stored decides the path. With none, it is a first run and the request goes out
 * unsecured. Otherwise the app key is encrypted with that key and a secured request is sent. The
 * response may fill the point of sale, user account, user details, PIN requirement, system
 * variables and saved fund sources, each only when present. execute returns true when the response
 * includes fundSources and false when it does not.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.CreditCardFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.SystemVariables;
import com.elnerio.android.lib.model.UserAccount;
import com.elnerio.android.lib.model.UserDetails;
import com.elnerio.android.lib.model.FundSourceType;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitRequest
    extends ApiRequest {

  public InitRequest(Context context, String operatorCountry, String operatorName) {
    super(context);
    params.add(new BasicNameValuePair("operatorCountry", operatorCountry));
    params.add(new BasicNameValuePair("operatorName", operatorName));
  }

  private Boolean processInit()
      throws LibraryException {
    JSONArray jsonFunds;
    boolean fundSourceRequired = true;

    String symmetricKey = DeviceSignature.readProperty(context,
        DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");
    // IS_FIRST_TIME is recorded here and forced to false later when saved fund sources come back,
    // so after this call it is true only for a first run with no fund sources.
    boolean isFirstTime = StringUtils.isEmpty(symmetricKey);
    String appKey = null;
    if (!isFirstTime) {
      appKey = AppConfig.getInstance().getString("APP_KEY");
      appKey = CryptoUtils.encrypt(appKey, symmetricKey);
    }
    AppConfig.getInstance().put("IS_FIRST_TIME", isFirstTime);

    JSONObject json = isFirstTime
        ? ApiClient.getInstance().sendRequest(params)
        : ApiClient.getInstance().sendSecuredRequest(params, appKey, udid);

    try {
      JSONObject jObject = JsonUtils.getResponseData(json);

      // Each section is optional, and an absent or JSON null one leaves the matching AppConfig
      // value untouched by this call.
      if (!jObject.isNull("pointOfSales")) {
        PointOfSale pos = new PointOfSale(context);
        pos.parseJson((JSONObject) jObject.get("pointOfSales"));
        AppConfig.getInstance().setPointOfSale(pos);
      }

      if (!jObject.isNull("account")) {
        UserAccount account = new UserAccount();
        account.parseJson((JSONObject) jObject.get("account"));
        AppConfig.getInstance().setUserAccount(account);
      }

      if (!jObject.isNull("userDetails")) {
        JSONObject jsonUserDetails = jObject.getJSONObject("userDetails");
        // Existing user details are reused and parsed into; a new UserDetails is built only when
        // AppConfig holds none.
        UserDetails userDetails = AppConfig.getInstance().getUserDetails();
        if (userDetails == null) {
          userDetails = new UserDetails(context);
        }
        userDetails.parseJson(jsonUserDetails);
        AppConfig.getInstance().setUserDetails(userDetails);
      }

      if (!jObject.isNull("isPinCodeRequired")) {
        boolean isPinRequired = jObject.getBoolean("isPinCodeRequired");
        AppConfig.getInstance().put("IS_PIN_REQUIRED", isPinRequired);
      }

      if (!jObject.isNull("systemVariables")) {
        JSONObject jsonSysVars = jObject.getJSONObject("systemVariables");
        SystemVariables sysVars = new SystemVariables();
        sysVars.parseJson(jsonSysVars);
        AppConfig.getInstance().setSystemVariables(sysVars);
      }

      if (!jObject.isNull("fundSources")) {
        AppConfig.getInstance().put("IS_FIRST_TIME", false);
        jsonFunds = (JSONArray) jObject.get("fundSources");
        List<FundSource> fundSources = new ArrayList<FundSource>(jsonFunds.length());

        for (int i = 0; i < jsonFunds.length(); i++) {
          JSONObject object = jsonFunds.getJSONObject(i);
          // valueOf needs the exact enum constant name, and an unknown name throws
          // IllegalArgumentException, which the JSONException handler below does not catch.
          FundSourceType fundType = FundSourceType.valueOf(object
              .getString("fundSourceType"));

          FundSource fundSource = null;

          switch (fundType) {
            case PayPal:
              fundSource = new PayPalFundSource();
              fundSource.setStatus(ApprovalStatus.APPROVED);
              break;

            case CreditCard:
              fundSource = new CreditCardFundSource();
              break;

            // Known types other than PayPal and CreditCard are skipped, so the saved list can be
            // shorter than the JSON array: three entries with one such type give two fund sources.
            default:
              continue;
          }

          fundSource.setStatus(ApprovalStatus.APPROVED);
          fundSource.parseJson(jsonFunds.getJSONObject(i));

          fundSources.add(fundSource);
        }
        // This is reached whenever fundSources is present, even as an empty array, which still
        // yields an empty list and a true result.
        AppConfig.getInstance().put("REMEMBER_USER_DETAILS", true);
        AppConfig.getInstance().setFundSources(fundSources);
      } else {
        // Without fundSources, nothing is replaced in AppConfig and the method returns false.
        fundSourceRequired = false;
      }
    } catch (JSONException e) {
      throw new LibraryException(e.getMessage());
    }
    return fundSourceRequired;
  }

  @Override
  protected final String getCommand() {
    return "init";
  }

  @Override
  public final Object execute()
      throws LibraryException {
    return processInit();
  }
}
