/*
 * Tests the app under Robolectric by starting its activities as their intents ask and checking
 * each started intent's target and extras. Static helpers start an activity from an intent, or
 * click a view or list item and return the intent that followed, so one test can chain screens;
 * AppStart uses the same helpers. Retreat tests write rows into the app's SQLite table before they
 * open that screen, keyed by the current year, so the screen reads the rows when it starts.
 */
package com.pritetix.eesil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import com.elnerio.android.lib.CheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's jobs through its activities as they start each other, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EESILAppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The current calendar year, which the retreat rows are written with; rows of another year
	 * count as none.
	 */
	private final int year = Calendar.getInstance().get(Calendar.YEAR);

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// The intent must name a component; a null intent, which the helpers return when nothing
		// started, fails here with a NullPointerException.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs the activity through create, start, resume and visible with the intent, and
		// idling the main looper then runs the tasks posted while it started.
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest started intent off the activity's queue, so each
		// call sees a new one, and it gives null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent clickItem(Activity a, int id, int position) {
		shadowOf((AdapterView<?>) a.findViewById(id)).performItemClick(position);
		// Idling one second of simulated time also runs tasks the item click posted with a delay
		// of up to that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent back(Activity a) {
		// The back key goes straight to onKeyDown with no matching key up; the screens under test
		// answer it by starting the main activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return shadowOf(a).getNextStartedActivity();
	}

	/** The launcher activity, touched; returns what it starts. */
	static Intent touchSplash(Activity splash) throws Exception {
		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent next = null;
		// Polls in real time, 20 ms apart and for at most 100 tries (about two seconds), and
		// returns null if nothing started by then.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	Activity splash() throws Exception {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	Activity main() throws Exception {
		return start(touchSplash(splash()));
	}

	/**
	 * extras are key and value pairs in turn, so an odd count throws; each value is compared with
	 * equals, so the boxed types must match: 1 needs an Integer extra and k + 1.0 a Double.
	 */
	static void assertOpens(Intent i, Class<?> target, Object... extras) {
		assertEquals(target.getName(), i.getComponent().getClassName());
		for (int k = 0; k < extras.length; k += 2) {
			String key = (String) extras[k];
			assertEquals(key, extras[k + 1], i.getExtras().get(key));
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	SQLiteDatabase db() {
		// Opens the app's own database by name at version 1 through its helper, so the rows reach
		// the table the screens read; the caller closes it.
		return new EESILSQLiteHelper(app, "DBeesil", null, 1).getWritableDatabase();
	}

	void insert(SQLiteDatabase db, int anio, String mes, String para) {
		// Only the year, month and para vary; the other columns get the same fixed values in every
		// row.
		db.execSQL("INSERT INTO EESIL_Tandas (anio, mes, version, para, fecha, lugar, director, contacto)"
				+ " VALUES (?, ?, 1, ?, '1 al 8', 'Manresa', 'P. Director', 'tandas@example.org')",
				new Object[] {anio, mes, para});
	}

	static void assertEmail(Intent i, Activity a) {
		assertEquals(Intent.ACTION_SEND, i.getAction());
		// The recipient list must be exactly the one address from info_email.
		assertArrayEquals(new String[] {a.getString(R.string.info_email)}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void splashOpensMainAtTouch() throws Exception {
		Activity splash = splash();
		assertEquals(SplashScreen.class, splash.getClass());
		// Waiting 300 ms without a touch must start nothing: the splash moves on only when
		// touched.
		Thread.sleep(300);
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertOpens(touchSplash(splash), EESILActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuOpensEachScreenWithItsExtras() throws Exception {
		Activity main = main();
		assertOpens(click(main, R.id.imageMenu1), ShowChapterActivity.class, "ID_TITULO", R.string.queson_actionbar,
				"CAPITULO", main.getString(R.string.queson_title), "NOMBREFICHERO", "queson.html", "ACTIVITY", 1);
		View autobio = main.findViewById(R.id.imageMenu2_1);
		int hidden = autobio.getVisibility();
		main.findViewById(R.id.imageMenu2).performClick();
		// Clicking imageMenu2 changes the sub-entries' visibility in place rather than starting an
		// activity.
		assertNotEquals(hidden, autobio.getVisibility());
		assertOpens(click(main, R.id.imageMenu2_1), IndiceActivity.class,
				"ID_TITLE_BAR", R.string.autobio_actionbar, "XML_INDICE", "indice_autobiografia.xml");
		assertOpens(click(main, R.id.imageMenu2_2), IndiceActivity.class,
				"ID_TITLE_BAR", R.string.ee_actionbar, "XML_INDICE", "indice_ee.xml");
		assertOpens(click(main, R.id.imageMenu3), ShowChapterActivity.class, "ID_TITULO", R.string.biografia_actionbar,
				"CAPITULO", main.getString(R.string.biografia_title), "NOMBREFICHERO", "biografia.html", "ACTIVITY", 1);
		assertOpens(click(main, R.id.imageMenu4), TandasActivity.class);
		assertOpens(click(main, R.id.imageMenu5), ShowChapterActivity.class, "ID_TITULO", R.string.biblio_actionbar,
				"NOMBREFICHERO", "bibliografia.html", "ACTIVITY", 1);
		assertOpens(click(main, R.id.imageInfo), ShowInfoActivity.class, "NOMBREFICHERO", "info.html", "ACTIVITY", 1);
		assertOpens(click(main, R.id.imageDonation), DonationActivity.class);
		// main finishes once it has started the other screens.
		assertTrue(main.isFinishing());
	}

	@Test
	public void indexFromAssetLeafOpensChapter() throws Exception {
		Activity main = main();
		main.findViewById(R.id.imageMenu2).performClick();
		Activity indice = start(click(main, R.id.imageMenu2_2));
		assertEquals(main.getString(R.string.ee_actionbar), text(indice, R.id.textTitleBar));
		ListView list = indice.findViewById(R.id.listIndice);
		// The index from indice_ee.xml has two entries at its top level.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2. Las cuatro semanas", ((TextView) list.getChildAt(1).findViewById(R.id.labelIndice)).getText().toString());
		assertOpens(clickItem(indice, R.id.listIndice, 0), ShowChapterActivity.class, "ID_TITULO", R.string.ee_actionbar,
				"CAPITULO", "Anotaciones", "NOMBREFICHERO", "ee_anotaciones.html", "ACTIVITY", 2);
		assertOpens(click(indice, R.id.imageActionBar), EESILActivity.class);
		assertOpens(back(indice), EESILActivity.class);
	}

	@Test
	public void chapterShowsPageZoomsAndGoesBack() throws Exception {
		Activity main = main();
		main.findViewById(R.id.imageMenu2).performClick();
		Activity chapter = start(clickItem(start(click(main, R.id.imageMenu2_1)), R.id.listIndice, 0));
		assertEquals("Prólogo", text(chapter, R.id.textTitleChapter));
		assertEquals(main.getString(R.string.autobio_actionbar), text(chapter, R.id.textTitleBar));
		WebView web = chapter.findViewById(R.id.webContentChapter);
		assertEquals("file:///android_asset/autobio_prologo.html", shadowOf(web).getLastLoadedUrl());
		chapter.findViewById(R.id.imageZoomIn).performClick();
		// Each zoom step moves the default font size by 2 from 14.
		assertEquals(16, web.getSettings().getDefaultFontSize());
		chapter.findViewById(R.id.imageZoomOut).performClick();
		assertEquals(14, web.getSettings().getDefaultFontSize());
		Intent index = click(chapter, R.id.textTitleBar);
		assertOpens(index, IndiceActivity.class, "ID_TITLE_BAR", R.string.autobio_actionbar,
				"XML_INDICE", "indice_autobiografia.xml");
		// The intent from the title bar can itself be started and opens the same two-entry index.
		assertEquals(2, ((ListView) start(index).findViewById(R.id.listIndice)).getAdapter().getCount());
		assertOpens(click(chapter, R.id.imageActionBar), EESILActivity.class);
	}

	@Test
	public void infoShowsPageEmailsAndGoesBack() throws Exception {
		Activity info = start(click(main(), R.id.imageInfo));
		assertEquals("file:///android_asset/info.html", shadowOf((WebView) info.findViewById(R.id.webviewInfo)).getLastLoadedUrl());
		assertEmail(click(info, R.id.textInfoEmail), info);
		assertOpens(back(info), EESILActivity.class);
	}

	/** The retreats path: two rows of this year in March, the grid, March tapped. */
	Intent openMarch(Activity tandas) {
		// Position 2 is March, counting January at 0, as the no_enero item at position 0 shows.
		return clickItem(tandas, R.id.gridTandas, 2);
	}

	Activity tandasWithMarch() throws Exception {
		SQLiteDatabase db = db();
		insert(db, year, "Marzo", "Sacerdotes");
		insert(db, year, "Marzo", "Jóvenes");
		db.close();
		return start(click(main(), R.id.imageMenu4));
	}

	@Test
	public void yearGridMarksMonthsAndOpensOne() throws Exception {
		Activity tandas = tandasWithMarch();
		AdapterView<?> grid = tandas.findViewById(R.id.gridTandas);
		// The grid items are drawable ids: a month with rows shows its plain drawable and a month
		// without any shows its no_ drawable.
		assertEquals(R.drawable.marzo, grid.getAdapter().getItem(2));
		assertEquals(R.drawable.no_enero, grid.getAdapter().getItem(0));
		assertEquals(tandas.getString(R.string.yestandas), text(tandas, R.id.textNoTandas));
		assertEmail(click(tandas, R.id.imageAddTanda), tandas);
		// The month is passed by its name, together with the year and ACTIVITY 3.
		assertOpens(openMarch(tandas), TandasMesActivity.class, "YEAR", year, "MONTH", "Marzo", "ACTIVITY", 3);
	}

	@Test
	public void monthListsItsRowsAndGoesBack() throws Exception {
		Activity mes = start(openMarch(tandasWithMarch()));
		assertEquals("Marzo", text(mes, R.id.textMesTanda));
		ListView list = mes.findViewById(R.id.listMesTandas);
		assertEquals(2, list.getAdapter().getCount());
		// The test expects the Sacerdotes row first, the row inserted first.
		assertEquals("Sacerdotes", ((TextView) list.getChildAt(0).findViewById(R.id.textTandaPara)).getText().toString());
		assertOpens(click(mes, R.id.textTitleBar), TandasActivity.class);
		assertOpens(click(mes, R.id.imageActionBar), EESILActivity.class);
	}

	@Test
	public void eachAmountStartsTheCheckout() throws Exception {
		Activity donation = start(click(main(), R.id.imageDonation));
		int[] ids = {R.id.imageDonate1, R.id.imageDonate2, R.id.imageDonate3};
		// Buttons 1 to 3 give amounts of 1.0, 2.0 and 3.0 in euros, each with the app's key.
		for (int k = 0; k < 3; k++) {
			assertOpens(click(donation, ids[k]), CheckoutActivity.class,
					CheckoutActivity.APP_KEY, EESILConstants.APP_KEY, CheckoutActivity.PAY_AMOUNT, k + 1.0,
					CheckoutActivity.CURRENCY_CODE, "EUR");
		}
		assertOpens(back(donation), EESILActivity.class);
	}

	@Test
	public void entryWithSubEntriesOpensThemInItsRow() throws Exception {
		Activity main = main();
		main.findViewById(R.id.imageMenu2).performClick();
		Activity indice = start(click(main, R.id.imageMenu2_2));
		ListView list = indice.findViewById(R.id.listIndice);
		// Item 1 has sub-entries: tapping it starts nothing and instead fills its row's
		// listSubIndice.
		assertNull(clickItem(indice, R.id.listIndice, 1));
		ListView sub = list.getChildAt(1).findViewById(R.id.listSubIndice);
		View second = sub.getChildAt(1);
		// performItemClick returns true only when the sub-list has a click listener, which must
		// start the chapter.
		assertTrue(sub.performItemClick(second, sub.getPositionForView(second), 0));
		assertOpens(shadowOf(indice).getNextStartedActivity(), ShowChapterActivity.class, "ID_TITULO", R.string.ee_actionbar,
				"CAPITULO", "Segunda semana", "NOMBREFICHERO", "ee_semana2.html", "ACTIVITY", 2);
	}

	@Test
	public void zoomStaysBetween8And20() throws Exception {
		Activity chapter = start(click(main(), R.id.imageMenu1));
		WebView web = chapter.findViewById(R.id.webContentChapter);
		// From 14, three steps of 2 reach 20, so two of the five clicks hit the cap; from 20, six
		// steps reach 8, and the last two of the eight clicks do nothing.
		for (int i = 0; i < 5; i++) {
			chapter.findViewById(R.id.imageZoomIn).performClick();
		}
		assertEquals(20, web.getSettings().getDefaultFontSize());
		for (int i = 0; i < 8; i++) {
			chapter.findViewById(R.id.imageZoomOut).performClick();
		}
		assertEquals(8, web.getSettings().getDefaultFontSize());
	}

	@Test
	public void unknownMonthNamesMarkNoMonth() throws Exception {
		SQLiteDatabase db = db();
		// Emptying the table first leaves only the row inserted here.
		db.execSQL("DELETE FROM EESIL_Tandas");
		insert(db, year, "Brumario", "Jóvenes");
		db.close();
		Activity tandas = start(click(main(), R.id.imageMenu4));
		AdapterView<?> grid = tandas.findViewById(R.id.gridTandas);
		for (int m = 0; m < 12; m++) {
			// A month name that matches no month marks no month: every item equals the array
			// EESILUtils.cargaMonthFolders gives, and tapping March starts nothing.
			assertEquals(EESILUtils.cargaMonthFolders()[m], grid.getAdapter().getItem(m));
		}
		assertNull(clickItem(tandas, R.id.gridTandas, 2));
	}

	@Test
	public void noRowsForTheYearShowsNoRetreats() throws Exception {
		SQLiteDatabase db = db();
		db.execSQL("DELETE FROM EESIL_Tandas");
		insert(db, year - 1, "Marzo", "Sacerdotes");
		db.close();
		Activity tandas = start(click(main(), R.id.imageMenu4));
		assertEquals(tandas.getString(R.string.notandas), text(tandas, R.id.textNoTandas));
		// With no rows of the current year the grid gets no adapter at all rather than an empty
		// one, and the notandas text is shown.
		assertNull(((AdapterView<?>) tandas.findViewById(R.id.gridTandas)).getAdapter());
	}
}
