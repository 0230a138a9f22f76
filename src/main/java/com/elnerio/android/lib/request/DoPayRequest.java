/*
 * Pays with a fund source the server already knows, identified by fundId, through the doPay
 * command, and returns a PaymentResult. The constructor adds user details, the invoice details and
 * number from the current transaction items, amount, currency, GUID, hashed PIN and fund source
 * id. processPayment then encrypts the app key with the stored symmetric key and sends the secured
 * request. Unlike CreditCardPaymentRequest, no card data or device signature is sent here.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class DoPayRequest
    extends ApiRequest {

  public DoPayRequest(Context context, String pinCode, double amount,
      String currencyCode, int fundId, String guid) {
    super(context);
    AppConfig.getInstance().getUserDetails().addToPairs(params);
    TrxItems items = AppConfig.getInstance().getTrxItems();
    params.add(new BasicNameValuePair("invoiceDetails", items.getTrxItemsString()));
    params.add(new BasicNameValuePair("invoiceNumber", items.getTrxNum()));
    // String.valueOf on a double gives Java's decimal form, so an amount of 10 is sent as 10.0.
    params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
    params.add(new BasicNameValuePair("currencyCode", currencyCode));
    params.add(new BasicNameValuePair("trxGUID", guid));
    params.add(new BasicNameValuePair("pinCode", CryptoUtils.hash(pinCode)));
    params.add(new BasicNameValuePair("fundSourceId", String.valueOf(fundId)));

    params.add(new BasicNameValuePair("rememberUserDetails", String.valueOf(true)));
  }

  private PaymentResult processPayment()
      throws LibraryException {
    String symmetricKey = DeviceSignature.readProperty(context,
        DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");
    String appKey = AppConfig.getInstance().getString("APP_KEY");

    appKey = CryptoUtils.encrypt(appKey, symmetricKey);
    JSONObject json = ApiClient.getInstance().sendSecuredRequest(params, appKey, udid);

    PaymentResult paymentResult = new PaymentResult();

    try {
      JSONObject jObject = JsonUtils.getResponseData(json);

      // Each field is copied only when it is present and not JSON null, so a missing field leaves
      // that part of the result unset. A JSONException becomes a LibraryException.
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
    return "doPay";
  }

  @Override
  public final Object execute() throws LibraryException {
    return processPayment();
  }
}
