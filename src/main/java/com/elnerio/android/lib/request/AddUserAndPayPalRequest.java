/*
 * Sends the stored user details with a transaction GUID and the device signature under the
 * addUserAndPayPal command, then keeps what the server hands back for later requests. It goes out
 * through the plain sendRequest with no encrypted app key. A symmetricKey in the response is saved
 * on the device, where the secured requests in this package read it. A devicePK goes to external
 * preferences as PRIVATE_KEY, a fundSourceId is set on the selected PayPal fund source, and the
 * preapprovalKey, or null, is returned.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.StringUtils;

import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserAndPayPalRequest
    extends ApiRequest {

  public AddUserAndPayPalRequest(Context context) {
    super(context);
    AppConfig.getInstance().getUserDetails().addToPairs(params);

    // The GUID is created once and kept in AppConfig as TRX_GUID, so later instances reuse it
    // while it stays set instead of starting a new transaction id.
    if (StringUtils.isEmpty(AppConfig.getInstance().getString("TRX_GUID"))) {
      AppConfig.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
    }

    String guid = AppConfig.getInstance().getString("TRX_GUID");
    params.add(new BasicNameValuePair("trxGUID", guid));
    params.add(new BasicNameValuePair("deviceSignature", AppConfig.getInstance().getString("DEVICE_SIGNATURE")));

    params.add(new BasicNameValuePair("rememberUserDetails", String.valueOf(true)));
  }

  @Override
  protected final String getCommand() {
    return "addUserAndPayPal";
  }

  @Override
  public final String execute()
      throws LibraryException {
    JSONObject json = ApiClient.getInstance().sendRequest(params);

    try {
      JSONObject jObject = JsonUtils.getResponseData(json);

      // This is saved before the other fields are read, so the key stays stored even if a later
      // field fails to parse.
      if (!jObject.isNull("symmetricKey")) {
        String symmetricKey = jObject.getString("symmetricKey");
        DeviceSignature.writeProperty(context,
            DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY", symmetricKey);
      }

      if (!jObject.isNull("devicePK")) {
        ExternalPreferences.writeProperty("PRIVATE_KEY", jObject.getString("devicePK"));
      }

      if (!jObject.isNull("fundSourceId")) {
        int id = jObject.getInt("fundSourceId");
        FundSource fundSource = (FundSource) (AppConfig.getInstance().get("SELECTED_FUND_SOURCE"));
        if (fundSource != null && fundSource instanceof PayPalFundSource) {
          ((PayPalFundSource) fundSource).setFundSourceId(id);
        }
      }

      String preapprovalKey = null;
      if (!jObject.isNull("preapprovalKey")) {
        preapprovalKey = jObject.getString("preapprovalKey");
      }

      return preapprovalKey;

    } catch (JSONException e) {
      throw new LibraryException(e.getMessage());
    }
  }
}
