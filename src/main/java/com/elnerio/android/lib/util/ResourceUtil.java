package com.elnerio.android.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Strings are parsed once into maps keyed by R.string id and reused until the process restarts.
 * getString can only fall back to Android resources after setContext has been called.
 */
public class ResourceUtil {

	private static ResourceUtil instance = new ResourceUtil();

	private Map localStrings;
	private Map defaultStrings;
	private XmlPullParser parser;
	private Context context;

	private ResourceUtil() {
		super();

		try {
			XmlPullParserFactory parserFactory = XmlPullParserFactory
					.newInstance();
			parserFactory.setNamespaceAware(true);
			parser = parserFactory.newPullParser();
			parser
					.setFeature(
							"http://xmlpull.org/v1/doc/features.html#process-namespaces",
							true);
		} catch (XmlPullParserException xmlppE) {
			// If this fails, parser stays null, every loadStrings call logs an exception, and the
			// cached maps stay empty without a retry.
			Log.w(CheckoutActivity.TAG, "Error to create resource util.",
					xmlppE);
		}
	}

	/**
	 * Get the int field value for passed object via reflection.
	 * 
	 * @param o
	 *            The object instance.
	 * @param stringClass
	 *            the class to reflect, for example: string class of R class.
	 * @param fieldName
	 *            The name of the field to read.
	 * @return int
	 * @throws IllegalArgumentException
	 *             Illegal Argument Exception.
	 * @throws IllegalAccessException
	 *             Illegal Access Exception.
	 */
	private static int getIntField(Object o, Class stringClass,
			String fieldName) throws IllegalAccessException {

		Field[] fields = stringClass.getDeclaredFields();

		for (Field staticField : fields) {
			if (fieldName.equals(staticField.getName())) {
				// o may be null for static fields. The first field with a matching name wins, and
				// an unknown name yields 0, so all unknown names share key 0.
				return staticField.getInt(o);
			}
		}

		return 0;
	}

	/**
	 * Find the inner class of R with the given simple name.
	 * 
	 * @param type
	 *            The simple name of the inner class, for example: 'string'.
	 * @return The class, or null if not found.
	 */
	private static Class findResourceClass(String type) {
		Class result = null;

		try {
			Class rClass = Class.forName(R.class.getName());
			if (rClass != null) {
				Class[] classes = rClass.getDeclaredClasses();
				for (Class c : classes) {
					if (c.getSimpleName().equals(type)) {
						result = c;
						break;
					}
				}
			}
			// Falls back to the binary name, e.g. R$string. On failure null is returned, and
			// callers fail inside their own catch blocks.
			if (result == null) {
				result = Class.forName("com.elnerio.android.lib.R$" + type);
			}
		} catch (Exception e) {
			Log.w(CheckoutActivity.TAG, "Error to get resource inner class.", e);
		}

		return result;
	}

	/**
	 * This is an implementation that load all local and default strings one
	 * time and use it until application restart (normally).
	 * 
	 * @param id
	 *            The id of the string.
	 * @return String
	 */
	public static String getString(int id) {
		// This path returns "" when nothing matches, while the map lookups below return null for
		// an unknown id.
		String result = "";
		InputStream defaultIn = null, localIn = null;
		try {
			String lang = Locale.getDefault().getLanguage();
			defaultIn = ResourceUtil.class.getClassLoader().getResourceAsStream(
					"res/values/strings.xml");
			localIn = ResourceUtil.class.getClassLoader().getResourceAsStream(
					"res/values-" + lang + "/strings.xml");

			// When strings.xml is not on the classpath, ids are checked against R.string fields
			// and resolved through the Context from setContext.
			if (defaultIn == null) {
				Class stringClass = findResourceClass("string");

				try {
					Field[] fields = stringClass.getDeclaredFields();

					for (Field field : fields) {
						if (field.getInt(stringClass) == id) {
							result = instance.context.getResources().getString(
									id);
						}
					}
				} catch (Exception e) {
					Log.w(CheckoutActivity.TAG, "Error to get string.", e);
				}
			} else {
				// Both streams are opened on every call, but each map is filled only on its first
				// use.
				if (instance.defaultStrings == null)
				{
					instance.defaultStrings = new HashMap();
					loadStrings(defaultIn, instance.defaultStrings, "string");
				}
				if (lang.equalsIgnoreCase("en")) {
					// The id is autoboxed to Integer, matching the keys that loadStrings puts.
					result = (String) instance.defaultStrings.get(id);
				} else {
					if (instance.localStrings == null) {
						instance.localStrings = new HashMap();
						// If the language has no file, this map stays empty and every lookup falls
						// back to the default strings.
						loadStrings(localIn, instance.localStrings, "string");
					}

					result = (String) instance.localStrings.get(id);
					if (result == null) {
						result = (String) instance.defaultStrings.get(id);
					}
				}
			}
		} catch (Exception e) {
			Log.w(CheckoutActivity.TAG, "Error to get string.", e);
		} finally {
			if (defaultIn != null) {
				try {
					defaultIn.close();
				} catch (IOException ioE) {
					Log
							.w(CheckoutActivity.TAG,
									"Error to clode input stream.", ioE);
				}
			}

			if (localIn != null) {
				try {
					localIn.close();
				} catch (IOException ioE) {
					Log
							.w(CheckoutActivity.TAG,
									"Error to clode input stream.", ioE);
				}
			}
		}

		return result;
	}

	public static void setContext(Context context) {
		instance.context = context;
	}

	/**
	 * @param text
	 *            The strings XML to parse.
	 * @param map
	 *            The instance to set the strings from XML.
	 * @param type
	 *            The simple name of the R inner class holding the ids.
	 */
	private static void loadStrings(InputStream text, Map map, String type) {
		try {
			Class stringClass = findResourceClass(type);
			// The instance is only passed to getInt, which ignores it for static fields, but the
			// class still needs an accessible no-arg constructor.
			Object instanceObject = stringClass.newInstance();
			XmlPullParser xpp = instance.parser;

			xpp.setInput(text, "UTF-8");
			// Make parsing.
			xpp.next();
			int event = xpp.getEventType();
			boolean gotString = false;
			String name = null;
			// The loop exits only at END_DOCUMENT. A parse error leaves the entries parsed so far
			// in the map.
			it: do {
				switch (event) {
				case XmlPullParser.START_DOCUMENT: {
					Log.v(CheckoutActivity.TAG, "--- Start XML ---");
					break;
				}
				case XmlPullParser.START_TAG: {
					Log.v(CheckoutActivity.TAG, "START_TAG: " + xpp.getName());
					AttributeSet ats = Xml.asAttributeSet(xpp);
					// Only tags with exactly one attribute start a string; its value is taken as
					// the field name. Tags with more or fewer attributes are skipped.
					if (ats.getAttributeCount() == 1) {
						name = ats.getAttributeValue(0);
						gotString = true;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					Log.v(CheckoutActivity.TAG, "END_TAG: " + xpp.getName());
					break;
				}
				case XmlPullParser.TEXT: {
					if (gotString) {
						// Undoes resource escapes: a literal backslash-n becomes the line
						// separator, and "Don\'t" becomes "Don't".
						String newString = xpp.getText().replaceAll("\\\\n",
								System.getProperty("line.separator")).replace(
								"\\?", "?").replace("\\'", "'");
						map.put(getIntField(instanceObject, stringClass, name),
								newString);
						gotString = false;
					}
					break;
				}
				case XmlPullParser.END_DOCUMENT: {
					Log.v(CheckoutActivity.TAG, "\n--- End XML ---");
					break it;
				}
				}

				event = xpp.next();
			} while (true);
		} catch (Exception xE) {
			Log.w(CheckoutActivity.TAG, xE.getMessage(), xE);
		}
	}

	public static Bitmap getBitmap(int id) {
		Bitmap result = null;

		// Only the hdpi folder is searched, using the drawable field name plus ".png". A missing
		// file makes this return null.
		final String DIR = "res/drawable-hdpi/";
		try {
			Class imageClass = findResourceClass("drawable");

			Field[] fields = imageClass.getDeclaredFields();
			for (Field field : fields) {
				if (field.getInt(imageClass) == id) {
					InputStream imgIn = ResourceUtil.class.getClassLoader()
							.getResourceAsStream(DIR + field.getName() + ".png");
					result = BitmapFactory.decodeStream(imgIn);
					imgIn.close();
					break;
				}
			}
		} catch (Exception e) {
			Log.w(CheckoutActivity.TAG, "Error to get bitmap.", e);
		}

		return result;
	}
}
