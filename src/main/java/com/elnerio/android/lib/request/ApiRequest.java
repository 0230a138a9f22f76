/*
 * Base for each command sent to the server. The constructor fills params with the shared fields v,
 * lang, cmd and udid in that order, and subclasses append their own fields before execute sends
 * them.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.LibraryException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public abstract class ApiRequest {

  protected String udid;
  protected Context context;
  protected List params;

  protected ApiRequest(Context context) {
    this.context = context;
    params = new ArrayList();

    params.add(new BasicNameValuePair("v", "1.3.4"));

    String lang = Locale.getDefault().getLanguage();
    // Java reports Hebrew with the legacy code iw, so the server gets he instead.
    if (lang.equals("iw")) {
      lang = "he";
    }

    params.add(new BasicNameValuePair("lang", lang));
    // getCommand runs inside the base constructor, before subclass fields are set, so
    // implementations must return a constant.
    params.add(new BasicNameValuePair("cmd", getCommand()));
    udid = AppConfig.getInstance().getUdid(context);
    params.add(new BasicNameValuePair("udid", udid));
  }

  protected abstract String getCommand();

  public abstract Object execute()
      throws LibraryException;
}
