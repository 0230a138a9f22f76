/*
 * Asks the server for the status of a carrier-billing payment identified by trxGuid, using the
 * getPaymentStatusForCarrierBilling command. Like AddUserAndPayPalRequest, it goes out through the
 * plain sendRequest with the device signature and user details. It may receive a symmetricKey and
 * a devicePK, which it stores on the device and in external preferences for later secured
 * requests. The paymentId and paymentToken in the response are returned in a PaymentResult.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetPaymentStatusRequest
    extends ApiRequest {

  public GetPaymentStatusRequest(Context context, String trxGuid) {
    super(context);

    AppConfig.getInstance().getUserDetails().addToPairs(params);
    TrxItems items = AppConfig.getInstance().getTrxItems();
    params.add(new BasicNameValuePair("invoiceDetails", items.getTrxItemsString()));
    params.add(new BasicNameValuePair("invoiceNumber", items.getTrxNum()));
    // The GUID comes from the caller rather than from the TRX_GUID config value, so it must name
    // the transaction whose status is wanted.
    params.add(new BasicNameValuePair("trxGUID", trxGuid));
    params.add(new BasicNameValuePair("deviceSignature", AppConfig.getInstance().getString("DEVICE_SIGNATURE")));
  }

  private PaymentResult processPaymentStatus()
      throws LibraryException {
    JSONObject json = ApiClient.getInstance().sendRequest(params);
    PaymentResult paymentResult = new PaymentResult();

    try {
      JSONObject jObject = JsonUtils.getResponseData(json);

      // The key is stored before the payment fields are read, so it stays stored even if parsing a
      // later field throws.
      if (!jObject.isNull("symmetricKey")) {
        String sk = jObject.getString("symmetricKey");
        DeviceSignature.writeProperty(context,
            DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY", sk);
      }

      if (!jObject.isNull("devicePK")) {
        ExternalPreferences.writeProperty("PRIVATE_KEY", jObject.getString("devicePK"));
      }

      if (!jObject.isNull("paymentId")) {
        paymentResult.setPaymentId(jObject.getString("paymentId"));
      }

      if (!jObject.isNull("paymentToken")) {
        paymentResult.setPaymentToken(jObject.getString("paymentToken"));
      }

      return paymentResult;

    } catch (JSONException e) {
      throw new LibraryException(e.getMessage());
    }

  }

  @Override
  protected final String getCommand() {
    return "getPaymentStatusForCarrierBilling";
  }

  @Override
  public final Object execute()
      throws LibraryException {
    return processPaymentStatus();
  }
}
