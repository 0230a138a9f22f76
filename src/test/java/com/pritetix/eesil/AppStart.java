/*
 * Drives the app under Robolectric from its launcher activity through a fixed path of screens,
 * saving each as a PNG numbered in visiting order and printing its visible texts. It reuses
 * EESILAppTest's static helpers to start activities and to read the intent each click produces, so
 * it depends on those screens behaving as that test expects. It asserts nothing and fails only
 * when a step throws, for example when a click starts no activity and start is given null.
 */
package com.pritetix.eesil;

import static com.pritetix.eesil.EESILAppTest.click;
import static com.pritetix.eesil.EESILAppTest.clickItem;
import static com.pritetix.eesil.EESILAppTest.start;
import static com.pritetix.eesil.EESILAppTest.touchSplash;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from its launcher intent, follows it from the splash to the main screen
 * and on through its screens, writing each as target/screens/NN-name.png and printing its texts.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppStart {

	/**
	 * Counts the shots taken so far, so each file name gets the next two-digit number across the
	 * run.
	 */
	private int n;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		shot(splash, "splash");
		Activity main = start(touchSplash(splash));
		shot(main, "main");
		// The click acts in place on main and reads no intent; it changes the visibility of
		// sub-menu entries such as imageMenu2_1, as EESILAppTest checks.
		main.findViewById(R.id.imageMenu2).performClick();
		shot(main, "main-libros");
		Activity indice = start(click(main, R.id.imageMenu2_2));
		// Item 1 has sub-entries that open inside its row and it starts nothing, so its intent is
		// dropped and the shot shows the expanded row; item 0 then opens a chapter.
		clickItem(indice, R.id.listIndice, 1);
		shot(indice, "indice");
		shot(start(clickItem(indice, R.id.listIndice, 0)), "capitulo");
		Activity tandas = start(click(main, R.id.imageMenu4));
		shot(tandas, "tandas");
		// Grid position 6 is the seventh month, counting January at 0; a month without rows for
		// the current year starts nothing, and start then throws on the null intent.
		shot(start(clickItem(tandas, R.id.gridTandas, 6)), "tandas-mes");
		shot(start(click(main, R.id.imageInfo)), "info");
		shot(start(click(main, R.id.imageDonation)), "donativo");
	}

	private void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		// With the class qualifiers, 360x640 dp at hdpi (1.5 px per dp) gives a 540x960 pixel
		// screen and bitmap.
		int w = a.getResources().getDisplayMetrics().widthPixels;
		int h = a.getResources().getDisplayMetrics().heightPixels;
		// Measuring with EXACTLY and laying out at the screen size gives the decor view its final
		// size before it is drawn; without this step it may have no size and draw nothing.
		root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Drawing fills the bitmap with real pixels because the class runs in NATIVE graphics
		// mode.
		root.draw(new Canvas(bitmap));
		// The counter is raised before use, so the first shot is 01 and the third, "main-libros",
		// becomes target/screens/03-main-libros.png.
		File file = new File("target/screens", String.format("%02d-%s.png", ++n, name));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so compress ignores the quality of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + file + " (" + a.getClass().getSimpleName() + ")");
		printTexts(root);
	}

	/**
	 * Walks the view tree depth first, printing a view's own text before its children's; buttons
	 * are TextViews too, so their labels appear, while hidden or empty texts are skipped and a
	 * WebView shows only its URL.
	 */
	private static void printTexts(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof WebView) {
			System.out.println("   [page " + ((WebView) v).getUrl() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
