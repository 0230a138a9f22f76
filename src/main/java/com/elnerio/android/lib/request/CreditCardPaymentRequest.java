/*
 * Adds a credit card and pays in a single addCreditCardAndPay call, returning a PaymentResult with
 * the paymentId and paymentToken found in the response. The constructor collects user details,
 * invoice data from the current transaction items, CVV, formatted expiry, id or zip code, hashed
 * PIN, amount, currency and GUID. The card number is held back and added only in processPayment,
 * encrypted with the device's symmetric key, which also encrypts the app key for the secured send.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreditCardPaymentRequest
    extends ApiRequest {

  private String cardNumber;
  /**
   * Formats the expiry as a two-digit month, a hyphen and a two-digit year, using the default
   * locale and time zone.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yy");

  /**
   * A payment request.
   *
   * @param context context
   * @param cardNumber card number
   * @param cvvNumber cvv number
   * @param expDate expiration date
   * @param idNumber user id number or zip code
   * @param pinCode Pin code
   * @param amount amount
   * @param currencyCode currency code
   * @param guid transaction guid
   */
  public CreditCardPaymentRequest(Context context, String cardNumber, String cvvNumber, Date expDate,
      String idNumber, String pinCode, double amount, String currencyCode, String guid) {
    super(context);
    this.cardNumber = cardNumber;
    AppConfig.getInstance().getUserDetails().addToPairs(params);
    TrxItems items = AppConfig.getInstance().getTrxItems();
    params.add(new BasicNameValuePair("invoiceDetails", items.getTrxItemsString()));
    params.add(new BasicNameValuePair("invoiceNumber", items.getTrxNum()));
    params.add(new BasicNameValuePair("cvvNumber", cvvNumber));
    params.add(new BasicNameValuePair("expirationDate", dateFormat.format(expDate)));
    // The point of sale decides the name the id is sent under: when its fund target is exactly
    // SHVA it goes as userIdNumber, otherwise as addressZip.
    String zipCodeString = AppConfig.getInstance().getPointOfSale().getPosFundTarget().equals("SHVA")
        ? "userIdNumber" : "addressZip";
    params.add(new BasicNameValuePair(zipCodeString, idNumber));
    params.add(new BasicNameValuePair("pinCode", CryptoUtils.hash(pinCode)));
    params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
    params.add(new BasicNameValuePair("currencyCode", currencyCode));
    params.add(new BasicNameValuePair("trxGUID", guid));
    params.add(new BasicNameValuePair("deviceSignature", AppConfig.getInstance().getString("DEVICE_SIGNATURE")));

    params.add(new BasicNameValuePair("rememberUserDetails", String.valueOf(true)));
  }

  private PaymentResult processPayment() {
    try {
      String symmetricKey = DeviceSignature.readProperty(context,
          DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");
      // The card number is added at send time rather than in the constructor, and it is encrypted
      // with the symmetric key so it never enters params in plain form.
      params.add(new BasicNameValuePair("cardNumber", CryptoUtils.encrypt(cardNumber, symmetricKey)));

      String appKey = CryptoUtils.encrypt(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

      JSONObject json = ApiClient.getInstance().sendSecuredRequest(params, appKey, udid);
      PaymentResult paymentResult = new PaymentResult();
      try {
        JSONObject jObject = JsonUtils.getResponseData(json);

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
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any exception, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original object is thrown as is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

  @Override
  protected final String getCommand() {
    return "addCreditCardAndPay";
  }

  @Override
  public final Object execute() {
    return processPayment();
  }
}
