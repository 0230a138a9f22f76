/*
 * Registers a PIN code for this device with the addPinCodeToDevice command. It goes out as a
 * secured request whose app key is encrypted with the stored symmetric key, and execute returns
 * null whatever the response holds.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.LibraryException;

import org.apache.http.message.BasicNameValuePair;

public final class AddPinCodeToDeviceRequest
    extends ApiRequest {

  public AddPinCodeToDeviceRequest(Context context, String pinCode) {
    super(context);
    // Only a hash of the PIN goes into params, never the plain code.
    params.add(new BasicNameValuePair("pinCode", CryptoUtils.hash(pinCode)));

    params.add(new BasicNameValuePair("udid", udid));
  }

  @Override
  protected final String getCommand() {
    return "addPinCodeToDevice";
  }

  @Override
  public final Object execute()
      throws LibraryException {
    String symmetricKey = DeviceSignature.readProperty(context,
        DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");
    String appKey = AppConfig.getInstance().getString("APP_KEY");
    appKey = CryptoUtils.encrypt(appKey, symmetricKey);
    ApiClient.getInstance().sendSecuredRequest(params, appKey, udid);
    return null;
  }
}
