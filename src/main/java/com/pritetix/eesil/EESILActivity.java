/*
 * Main menu: binds each image of the main layout to a click handler that opens a screen. Most
 * handlers fill a Bundle for their target and pass it to goToActivity. Chapter and info screens
 * get a title resource, a chapter title, an HTML file name and an ACTIVITY value; index screens
 * get a title bar and an index XML name. goToActivity then starts the target, finishes this menu
 * and fades. The second image only shows or hides the two book entries.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

/**
 * Main screen: each menu image opens its screen with the extras that screen reads.
 */
public class EESILActivity extends Activity {

	/**
	 * Kept as fields because the second image's handler reads and sets the visibility of the two
	 * book entries.
	 */
	private ImageView imageMenu1;
	private ImageView imageMenu2;
	private ImageView imageMenu2_1;
	private ImageView imageMenu2_2;
	private ImageView imageMenu3;
	private ImageView imageMenu4;
	private ImageView imageMenu5;
	private ImageView imageInfo;
	private ImageView imageDonation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		imageMenu1 = (ImageView)findViewById(R.id.imageMenu1);
		imageMenu2 = (ImageView)findViewById(R.id.imageMenu2);
		imageMenu2_1 = (ImageView)findViewById(R.id.imageMenu2_1);
		imageMenu2_2 = (ImageView)findViewById(R.id.imageMenu2_2);
		imageMenu3 = (ImageView)findViewById(R.id.imageMenu3);
		imageMenu4 = (ImageView)findViewById(R.id.imageMenu4);
		imageMenu5 = (ImageView)findViewById(R.id.imageMenu5);
		imageInfo = (ImageView)findViewById(R.id.imageInfo);
		imageDonation = (ImageView)findViewById(R.id.imageDonation);

		// Qué son los Ejercicios
		imageMenu1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITULO", R.string.queson_actionbar);
				bundle.putString("CAPITULO", getString(R.string.queson_title));
				bundle.putString("NOMBREFICHERO", "queson.html");
				bundle.putInt("ACTIVITY", 1);
				goToActivity(ShowChapterActivity.class, bundle);
			}
		});

		// Muestra u oculta los dos libros
		imageMenu2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both entries follow the first one's state: if imageMenu2_1 is VISIBLE both
				// become GONE, otherwise both become VISIBLE.
				int visibility = (imageMenu2_1.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
				imageMenu2_1.setVisibility(visibility);
				imageMenu2_2.setVisibility(visibility);
			}
		});

		// Autobiografía
		imageMenu2_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Index screens get ID_TITLE_BAR and XML_INDICE, not the ID_TITULO and
				// NOMBREFICHERO keys used for the chapter screens.
				bundle.putInt("ID_TITLE_BAR", R.string.autobio_actionbar);
				bundle.putString("XML_INDICE", "indice_autobiografia.xml");
				goToActivity(IndiceActivity.class, bundle);
			}
		});

		// Ejercicios Espirituales
		imageMenu2_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITLE_BAR", R.string.ee_actionbar);
				bundle.putString("XML_INDICE", "indice_ee.xml");
				goToActivity(IndiceActivity.class, bundle);
			}
		});

		// Biografía
		imageMenu3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITULO", R.string.biografia_actionbar);
				bundle.putString("CAPITULO", getString(R.string.biografia_title));
				bundle.putString("NOMBREFICHERO", "biografia.html");
				bundle.putInt("ACTIVITY", 1);
				goToActivity(ShowChapterActivity.class, bundle);
			}
		});

		// Tandas
		imageMenu4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With a null bundle, goToActivity adds no extras.
				goToActivity(TandasActivity.class, null);
			}
		});

		// Bibliografía
		imageMenu5.setOnClickListener(new OnClickListener() {
			// Unlike the other two chapter screens, no CAPITULO is put here.
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITULO", R.string.biblio_actionbar);
				bundle.putString("NOMBREFICHERO", "bibliografia.html");
				bundle.putInt("ACTIVITY", 1);
				goToActivity(ShowChapterActivity.class, bundle);
			}
		});

		// Información
		imageInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("NOMBREFICHERO", "info.html");
				bundle.putInt("ACTIVITY", 1);
				goToActivity(ShowInfoActivity.class, bundle);
			}
		});

		// Donativo
		imageDonation.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goToActivity(DonationActivity.class, null);
			}
		});
	}

	private void goToActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(EESILActivity.this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// Finishing after the start takes the menu off the back stack, so screens that return to
		// it, such as DonationActivity on the back key, start it again.
		finish();
		// Called after startActivity and finish so the fade replaces the default transition.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
