/*
 * Sends the addPayPal command as a secured request and returns the preapprovalKey from the
 * response data, or null when it is absent or JSON null. Before sending, the APP_KEY config value
 * is encrypted with the symmetric key stored on the device. When the response carries a
 * fundSourceId, it is written into the currently selected fund source, but only if that source is
 * a PayPalFundSource.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddPayPalRequest
    extends ApiRequest {

  public AddPayPalRequest(Context context) {
    super(context);
  }

  @Override
  protected final String getCommand() {
    return "addPayPal";
  }

  @Override
  public final String execute()
      throws LibraryException {
    // A symmetric key must already be stored, for example by AddUserAndPayPalRequest, because it
    // encrypts the app key that authenticates this call.
    String symmetricKey = DeviceSignature.readProperty(context,
        DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");
    String appKey = AppConfig.getInstance().getString("APP_KEY");
    appKey = CryptoUtils.encrypt(appKey, symmetricKey);
    JSONObject json = ApiClient.getInstance().sendSecuredRequest(params, appKey, udid);
    try {
      JSONObject jObject = JsonUtils.getResponseData(json);

      String preapprovalKey = null;
      if (!jObject.isNull("preapprovalKey")) {
        preapprovalKey = jObject.getString("preapprovalKey");
      }

      if (!jObject.isNull("fundSourceId")) {
        int id = jObject.getInt("fundSourceId");
        FundSource fundSource = (FundSource) (AppConfig.getInstance().get("SELECTED_FUND_SOURCE"));
        // Other fund source types and an empty selection are left untouched, and the id is only
        // recorded here, not returned.
        if (fundSource != null && fundSource instanceof PayPalFundSource) {
          ((PayPalFundSource) fundSource).setFundSourceId(id);
        }
      }

      return preapprovalKey;

    } catch (JSONException e) {
      throw new LibraryException(e.getMessage());
    }
  }
}
