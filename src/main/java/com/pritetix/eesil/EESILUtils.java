package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shared helpers: index from assets, retreats email, months and the turn animation.
 */
public class EESILUtils {

	// Meses tal y como se guardan en EESIL_Tandas.mes
	private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
		"Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

	// Iconos de los meses con tandas
	private static final int[] MESES_DRAWABLE = {R.drawable.enero, R.drawable.febrero, R.drawable.marzo,
		R.drawable.abril, R.drawable.mayo, R.drawable.junio, R.drawable.julio, R.drawable.agosto,
		R.drawable.septiembre, R.drawable.octubre, R.drawable.noviembre, R.drawable.diciembre};

	/**
	 * Reads the index from an XML file in assets: each <item> has a text and a file, and its
	 * child <item>s form the sub-index. Returns null if unreadable.
	 */
	public static ArrayList<IndiceItem> parseXMLIndice(Activity activity, String file) {
		try {
			InputStream in = activity.getAssets().open(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				// Moves to the root element; its child <item>s are the top-level entries.
				parser.nextTag();
				return parseItems(parser);
			} finally {
				// Closes the asset even when parsing throws.
				in.close();
			}
		} catch (Exception e) {
			// A missing file or malformed XML gives null, never a partial list.
			return null;
		}
	}

	// Lee los <item> hasta el cierre de la etiqueta actual
	private static ArrayList<IndiceItem> parseItems(XmlPullParser parser) throws Exception {
		ArrayList<IndiceItem> items = new ArrayList<IndiceItem>();
		// Recursive: an item's children are read up to its END_TAG before the next sibling. An
		// <item/> without children gets an empty list, not null. Text between tags makes nextTag
		// throw, so the whole index becomes null.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			IndiceItem item = new IndiceItem();
			item.setTexto(parser.getAttributeValue(null, "texto"));
			item.setNombreFichero(parser.getAttributeValue(null, "fichero"));
			item.setSubIndice(parseItems(parser));
			items.add(item);
		}
		return items;
	}

	/**
	 * Opens an email to the app's address.
	 */
	public static void sendEmailTandas(Activity activity, View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		// EXTRA_EMAIL takes an array of addresses, not a single string.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getString(R.string.info_email)});
		activity.startActivity(intent);
	}

	/**
	 * The 12 icons of months without retreats, Jan to Dec.
	 */
	public static Integer[] cargaMonthFolders() {
		// Order must match MESES, so index i is the same month in both.
		return new Integer[] {R.drawable.no_enero, R.drawable.no_febrero, R.drawable.no_marzo,
			R.drawable.no_abril, R.drawable.no_mayo, R.drawable.no_junio, R.drawable.no_julio,
			R.drawable.no_agosto, R.drawable.no_septiembre, R.drawable.no_octubre,
			R.drawable.no_noviembre, R.drawable.no_diciembre};
	}

	/**
	 * Month index (0 to 11), -1 if the name is not a month.
	 */
	public static int mesToIndex(String mes) {
		for (int i = 0; i < MESES.length; i++) {
			// Case-sensitive match; null or an unknown name gives -1.
			if (MESES[i].equals(mes)) {
				return i;
			}
		}
		return -1;
	}

	public static int mesToDrawable(String mes) {
		// mes must be one of MESES: any other name gives index -1 and an
		// ArrayIndexOutOfBoundsException.
		return MESES_DRAWABLE[mesToIndex(mes)];
	}

	/**
	 * Month name of an icon with retreats; "" for any other drawable.
	 */
	public static String drawabletoMes(int drawable) {
		// Only icons of months with retreats are found; the "no_" icons give "".
		for (int i = 0; i < MESES_DRAWABLE.length; i++) {
			if (MESES_DRAWABLE[i] == drawable) {
				return MESES[i];
			}
		}
		return "";
	}

	/**
	 * Turns the view about its centre from angle start to end; the listener gets the end.
	 */
	public static void applyRotation(View view, float start, float end, AnimationListener listener) {
		// Both pivots at 0.5 of the view's own size, so it turns about its centre.
		RotateAnimation rotation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(500);
		// Keeps the view at the end angle after the 500 ms instead of snapping back.
		rotation.setFillAfter(true);
		rotation.setAnimationListener(listener);
		view.startAnimation(rotation);
	}
}
