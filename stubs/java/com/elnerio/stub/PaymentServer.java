/*
 * Stand-in for the checkout library's payment server (POST /mobile/LibraryServlet and
 * /mobile/LibrarySecuredServlet, GET /mobile/ImageServlet): an in-memory HTTP server on 127.0.0.1
 * speaking the protocol of com.elnerio.android.lib.request. Payments are declined until a test
 * calls setPaying(true). Point the library at it with System.setProperty("checkout.server", url()).
 */
package com.elnerio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentServer implements HttpHandler {

	/** The error message of a declined payment. */
	public static final String DECLINED = "The payment was declined";

	/** The point of sale the server answers with; tests may change these before the init. */
	public String appName = "Merchant";
	public String fundTypes = "VISA,MasterCard,AmericanExpress,Diners,Discover,JCB,PayPal";
	public String fundTarget = "Other";
	public String payPalAppId = "PAYPAL_SANDBOX_APP_ID";
	public String smsNumber = "5555";
	public String smsKeyword = "PAY";
	public double carrierAmount = 1;
	public String carrierCurrency = "EUR";

	/** What the server knows of one udid. */
	private static final class Device {
		String key;
		String privateKey;
		String pinHash;
		Set<String> appKeys = new HashSet<String>();
		List<JSONObject> sources = new ArrayList<JSONObject>();
		/** PayPal sources not yet paid with: kept, but not listed by init. */
		Set<Integer> pending = new HashSet<Integer>();
		JSONObject userDetails;
	}

	private static final class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	private final HttpServer http;
	private final Map<String, Device> devices = new HashMap<String, Device>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private final SecureRandom random = new SecureRandom();
	private final long logoTimestamp = System.currentTimeMillis();
	private boolean paying;
	private int nextId = 1;
	private String lastPaymentId;

	private PaymentServer(HttpServer http) {
		this.http = http;
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static PaymentServer start() {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			PaymentServer server = new PaymentServer(http);
			http.createContext("/", server);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value for the checkout.server property: http://127.0.0.1:PORT, without a path. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void setPaying(boolean paying) {
		this.paying = paying;
	}

	/** The form fields of every request so far, in order. */
	public synchronized List<Map<String, String>> requests() {
		return new ArrayList<Map<String, String>>(requests);
	}

	/** The cmd of every request so far, in order. */
	public synchronized List<String> commands() {
		List<String> commands = new ArrayList<String>();
		for (Map<String, String> request : requests) {
			commands.add(request.get("cmd"));
		}
		return commands;
	}

	public synchronized String lastPaymentId() {
		return lastPaymentId;
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean secured = path.equals("/mobile/LibrarySecuredServlet");
		byte[] body = null;
		if (secured || path.equals("/mobile/LibraryServlet")) {
			Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			requests.add(fields);
			JSONObject response = new JSONObject();
			try {
				try {
					JSONObject answer = answer(fields, secured, exchange.getRequestHeaders().getFirst("Tactus-AppKey"));
					response.put("ResponseStatus", 0).put("ResponseObject", answer);
				} catch (Refusal r) {
					response.put("ResponseStatus", 1).put("ResponseObject", new JSONObject().put("errorMessage", r.getMessage()));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			body = response.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		// Anything else, the ImageServlet included, is not found: the library then uses its own picture.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private JSONObject answer(Map<String, String> p, boolean secured, String appKey) throws JSONException {
		String cmd = p.get("cmd");
		Device d = devices.get(p.get("udid"));
		if (secured) {
			// The app key must come encrypted with the key this server gave the device.
			if (d == null || d.key == null || !d.appKeys.contains(decrypt(d.key, appKey))) {
				throw new Refusal("Unknown device");
			}
		} else {
			if (d == null) {
				d = new Device();
				devices.put(p.get("udid"), d);
			}
			d.appKeys.add(appKey);
		}
		JSONObject o = new JSONObject();
		switch (cmd == null ? "" : cmd) {
		case "init":
			o = init(d, p);
			if (secured) {
				putSources(d, o);
			} else {
				o.put("symmetricKey", key(d));
			}
			return o;
		case "initSecondMerchantFirstTime":
			if (d.privateKey == null) {
				throw new Refusal("Unknown device");
			}
			o = init(d, p);
			putSources(d, o);
			return o.put("symmetricKey", key(d));
		case "addUserAndCreditCardAndPay":
			o = pay(d, p);
			saveCard(d, p, p.get("cardNumber"));
			return putKeys(d, o);
		case "addCreditCardAndPay":
			String number = decrypt(d.key, p.get("cardNumber"));
			if (number == null) {
				throw new Refusal("Invalid card number");
			}
			o = pay(d, p);
			saveCard(d, p, number);
			return o;
		case "doPay":
			int id = Integer.parseInt(p.get("fundSourceId"));
			if (findSource(d, id) == null) {
				throw new Refusal("Unknown fund source");
			}
			o = pay(d, p);
			d.pending.remove(id);
			return o;
		case "getPaymentStatusForCarrierBilling":
			return putKeys(d, pay(d, p));
		case "addUserAndPayPal":
			d.userDetails = userDetails(p);
			return putKeys(d, addPayPal(d));
		case "addPayPal":
			return addPayPal(d);
		case "addPinCodeToDevice":
			d.pinHash = p.get("pinCode");
			return o;
		case "checkPinCode":
			if (d.pinHash == null || !d.pinHash.equals(p.get("pinCode"))) {
				throw new Refusal("Wrong pattern");
			}
			return o;
		case "rememberMe":
			if ("false".equals(p.get("rememberUserDetails"))) {
				d.sources.clear();
				d.pending.clear();
				d.userDetails = null;
			}
			return o;
		default:
			throw new Refusal("Unknown command: " + cmd);
		}
	}

	private JSONObject init(Device d, Map<String, String> p) throws JSONException {
		String operator = p.get("operatorName");
		boolean carrier = operator != null && !operator.isEmpty();
		JSONObject pos = new JSONObject().put("posId", 1).put("appName", appName)
				.put("acceptablePOSFundTypes", carrier ? fundTypes + "," + operator : fundTypes)
				.put("posFundTarget", fundTarget).put("logoTimestamp", logoTimestamp);
		if (carrier) {
			pos.put("carrierBilling", new JSONObject().put("carrierBillingSmsNumber", smsNumber)
					.put("carrierBillingKeyWord", smsKeyword).put("carrierBillingAmount", carrierAmount)
					.put("carrierBillingCurrency", carrierCurrency).put("carrierBillingType", "SMS"));
		}
		return new JSONObject().put("pointOfSales", pos)
				.put("systemVariables", new JSONObject().put("PAYPAL_APPLICATION_ID", payPalAppId))
				.put("isPinCodeRequired", d.pinHash != null);
	}

	/** The device's saved sources (pending PayPal ones left out) and user details, if it has any. */
	private static void putSources(Device d, JSONObject o) throws JSONException {
		JSONArray sources = new JSONArray();
		for (JSONObject source : d.sources) {
			if (!d.pending.contains(source.getInt("fundSourceId"))) {
				sources.put(source);
			}
		}
		if (sources.length() > 0) {
			o.put("fundSources", sources).putOpt("userDetails", d.userDetails);
		}
	}

	/** A first-time device gets its keys with the answer. */
	private JSONObject putKeys(Device d, JSONObject o) throws JSONException {
		if (d.privateKey == null) {
			d.privateKey = randomBase64(32);
		}
		return o.put("symmetricKey", key(d)).put("devicePK", d.privateKey);
	}

	/** The device's AES-128 key, made when it has none. */
	private String key(Device d) {
		if (d.key == null) {
			d.key = randomBase64(16);
		}
		return d.key;
	}

	private JSONObject pay(Device d, Map<String, String> p) throws JSONException {
		String pin = p.get("pinCode");
		if (pin != null && !pin.isEmpty() && !pin.equals(d.pinHash)) {
			throw new Refusal("Wrong pattern");
		}
		if (!paying) {
			throw new Refusal(DECLINED);
		}
		lastPaymentId = String.valueOf(nextId++);
		return new JSONObject().put("paymentId", lastPaymentId).put("paymentToken", UUID.randomUUID().toString());
	}

	private void saveCard(Device d, Map<String, String> p, String number) throws JSONException {
		if (!"true".equals(p.get("rememberUserDetails"))) {
			return;
		}
		long validDate;
		try {
			validDate = new SimpleDateFormat("MM-yy").parse(p.get("expirationDate")).getTime();
		} catch (ParseException e) {
			throw new Refusal("Invalid expiration date");
		}
		d.sources.add(new JSONObject().put("fundSourceId", nextId++).put("fundSourceType", "CreditCard")
				.put("subtype", cardType(number)).put("lastFourDigits", number.substring(number.length() - 4))
				.put("validDate", validDate).putOpt("cardHolderName", p.get("cardHolderName")));
		d.userDetails = userDetails(p);
	}

	private JSONObject addPayPal(Device d) throws JSONException {
		String preapprovalKey = "PA-" + UUID.randomUUID();
		int id = nextId++;
		d.sources.add(new JSONObject().put("fundSourceId", id).put("fundSourceType", "PayPal").put("preapprovalKey", preapprovalKey));
		d.pending.add(id);
		return new JSONObject().put("preapprovalKey", preapprovalKey).put("fundSourceId", id);
	}

	private static JSONObject findSource(Device d, int id) throws JSONException {
		for (JSONObject source : d.sources) {
			if (source.getInt("fundSourceId") == id) {
				return source;
			}
		}
		return null;
	}

	private static JSONObject userDetails(Map<String, String> p) throws JSONException {
		return new JSONObject().putOpt("firstName", p.get("firstName")).putOpt("lastName", p.get("lastName"))
				.putOpt("phoneNumber", p.get("phoneNumber")).putOpt("emailAddress", p.get("email"))
				.putOpt("userIdNumber", p.get("userIdNumber"));
	}

	/** The card type token by the number's prefix, as the library's card rules detect it. */
	private static String cardType(String n) {
		if (n.startsWith("4")) {
			return "VISA";
		} else if (n.matches("5[1-5].*")) {
			return "MasterCard";
		} else if (n.matches("3[47].*")) {
			return "AmericanExpress";
		} else if (n.matches("(36|30[0-5]).*")) {
			return "Diners";
		} else if (n.matches("(65|64[4-9]|6011|622(1(2[6-9]|[3-9]\\d)|[2-8]\\d\\d|9([01]\\d|2[0-5]))).*")) {
			return "Discover";
		} else if (n.matches("35(2[89]|[3-8]\\d).*")) {
			return "JCB";
		}
		return "Other";
	}

	/** AES/ECB/PKCS5Padding with the Base64 key, Base64 text; null when it does not decrypt. */
	private static String decrypt(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private String randomBase64(int bytes) {
		byte[] data = new byte[bytes];
		random.nextBytes(data);
		return Base64.getEncoder().encodeToString(data);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
