/*
 * Tells the server whether to remember the user's details, sending the flag as the string true or
 * false under the rememberMe command. It goes out as a secured request with the app key encrypted
 * by the stored symmetric key. The response is not read, and execute returns null.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.LibraryException;

import org.apache.http.message.BasicNameValuePair;

public final class RememberMeRequest
    extends ApiRequest {

  public RememberMeRequest(Context context, boolean isRememberMe) {
    super(context);
    params.add(new BasicNameValuePair("rememberUserDetails", String.valueOf(isRememberMe)));
  }

  @Override
  protected final String getCommand() {
    return "rememberMe";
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
