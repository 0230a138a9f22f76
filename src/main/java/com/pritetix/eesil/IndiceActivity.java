/*
 * Shows a table of contents as a list and opens chapters from it. onCreate reads a title resource
 * id and an index XML name from the launching intent, then setIndice parses that XML through
 * EESILUtils and binds the entries to an IndiceAdapter. Clicking an entry that has sub-entries
 * fills a nested list inside that row, and that list has its own listener. Clicking a leaf entry
 * starts ShowChapterActivity with the title id, entry text and file name, then finishes this
 * screen. The header image and the back key both lead to other screens.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class IndiceActivity extends Activity {

	private ListView listIndice;
	private TextView textTitleBar;
	private TextView textTitleIndice;

	private ImageView imageActionBar;

	/**
	 * String resource id of the header title, read from the intent extras; each chapter screen
	 * also receives it as ID_TITULO.
	 */
	private int idTitleBar;

	/**
	 * Name of the index XML that setIndice passes to EESILUtils.parseXMLIndice, so onCreate must
	 * set it before calling setIndice.
	 */
	private String xmlIndice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.indice);

		listIndice = (ListView) findViewById(R.id.listIndice);
		listIndice.setSelector(R.drawable.listselector);

		textTitleBar = (TextView) findViewById(R.id.textTitleBar);
		imageActionBar = (ImageView) findViewById(R.id.imageActionBar);
		textTitleIndice = (TextView) findViewById(R.id.textTitleIndice);

		// One font loaded from assets is shared by both title views.
		Typeface type = Typeface.createFromAsset(this.getAssets(),"fonts/bradley_hand_itc_bold.ttf");
		textTitleIndice.setTypeface(type);
		textTitleBar.setTypeface(type);

		imageActionBar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				goToActivity(EESILConstants.MAIN_ACTIVITY_CLASS);
			}

		});

		//------Recibir parámetros----------------- 
		Intent intentOrigen = getIntent();
		Bundle params = intentOrigen.getExtras();

		idTitleBar = params.getInt("ID_TITLE_BAR");
		xmlIndice = params.getString("XML_INDICE");


		// idTitleBar is an int, so this overload looks up a string resource instead of showing the
		// number.
		textTitleBar.setText(idTitleBar);

		setIndice();
	}

	private void setIndice() {

		// A null result leaves the list without an adapter and without a click listener.
		ArrayList<IndiceItem> indiceArray = EESILUtils.parseXMLIndice(this, xmlIndice);

		if (indiceArray != null) {
			// Builds new IndiceItem objects holding the same text, file name and sub-entry list
			// reference that getSubIndice returns.
			IndiceItem[] indice = new IndiceItem[indiceArray.size()];
			for (int i = 0; i < indiceArray.size(); i++) {
				indice[i] = new IndiceItem();
				indice[i].setTexto(indiceArray.get(i).getTexto());
				indice[i].setNombreFichero(indiceArray.get(i).getNombreFichero());
				indice[i].setSubIndice(indiceArray.get(i).getSubIndice());
			}

			IndiceAdapter adaptador = new IndiceAdapter(this, indice, R.layout.listitem_indice);   
			listIndice.setAdapter(adaptador);

			listIndice.setOnItemClickListener(itemIndiceListener);
			registerForContextMenu(listIndice);

			adaptador.notifyDataSetChanged(); 
		}
	}

	OnItemClickListener itemIndiceListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			IndiceAdapter indiceAdapter = (IndiceAdapter) parent.getAdapter();
			IndiceItem indiceItem = indiceAdapter.getItem(position);

			// A null sub-entry list and an empty one are both treated as leaves and go to the
			// chapter branch.
			if (indiceItem.getSubIndice() != null && indiceItem.getSubIndice().size() != 0) {
				IndiceItem[] indice = new IndiceItem[indiceItem.getSubIndice().size()];
				for (int i = 0; i < indiceItem.getSubIndice().size(); i++) {
					indice[i] = new IndiceItem();
					indice[i].setTexto(indiceItem.getSubIndice().get(i).getTexto());
					indice[i].setNombreFichero(indiceItem.getSubIndice().get(i).getNombreFichero());
					indice[i].setSubIndice(indiceItem.getSubIndice().get(i).getSubIndice());
				}

				IndiceAdapter adaptador = new IndiceAdapter(IndiceActivity.this, indice, R.layout.listitem_subindice);   
				// The sub-list is found inside the clicked row, so the row layout must contain
				// listSubIndice; each click on the row binds a new adapter to it.
				ListView listSubIndice = (ListView) view.findViewById(R.id.listSubIndice);
				listSubIndice.setSelector(R.drawable.listselector);
				listSubIndice.setAdapter(adaptador);
				// Inside a row the sub-list is measured to one row, so it gets the height of all its rows.
				listSubIndice.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
				// The AT_MOST bound Integer.MAX_VALUE >> 2 fits within the size bits of a
				// MeasureSpec; the measured height is written into the layout params, and
				// requestLayout applies it.
				listSubIndice.getLayoutParams().height = listSubIndice.getMeasuredHeight();
				listSubIndice.requestLayout();

				listSubIndice.setOnItemClickListener(itemSubindiceListener);
				registerForContextMenu(listSubIndice);

				adaptador.notifyDataSetChanged(); 
			}else{
				// Leaf entry: ShowChapterActivity gets the entry text as CAPITULO and the file
				// name as NOMBREFICHERO; passing ret false makes this activity finish once the
				// chapter screen is started.
				String capitulo = indiceItem.getTexto();
				String nombreFichero = indiceItem.getNombreFichero();			

				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITULO", idTitleBar);
				bundle.putString("CAPITULO", capitulo);
				bundle.putString("NOMBREFICHERO", nombreFichero);
				bundle.putInt("ACTIVITY", 2);
				goToActivity(ShowChapterActivity.class, bundle, false);
			}
		}
	};

	OnItemClickListener itemSubindiceListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Entries that have sub-entries of their own do nothing here, so the list never
			// expands past two levels.
			IndiceAdapter indiceAdapter = (IndiceAdapter) parent.getAdapter();
			IndiceItem indiceItem = indiceAdapter.getItem(position);

			// Only leaf entries open a chapter
			if (indiceItem.getSubIndice() == null || indiceItem.getSubIndice().size() == 0) {
				String capitulo = indiceItem.getTexto();
				String nombreFichero = indiceItem.getNombreFichero();			

				Bundle bundle = new Bundle();
				bundle.putInt("ID_TITULO", idTitleBar);
				bundle.putString("CAPITULO", capitulo);
				bundle.putString("NOMBREFICHERO", nombreFichero);
				bundle.putInt("ACTIVITY", 2);
				goToActivity(ShowChapterActivity.class, bundle, false);
			}
		}
	};

	/**
	 * Starts the target with no extras, always finishes this activity, and uses the same fade
	 * transition as the three-argument form.
	 */
	public void goToActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		this.startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	public void goToIndice(View view) {

	}

	/**
	 * When ret is true, this activity stays on the stack and waits for a result with request code
	 * 0; otherwise it finishes after starting the target. Both branches apply the fade transition
	 * after the start call.
	 */
	private void goToActivity(Class<?> activity, Bundle bundle, boolean ret) {
		Intent intent = new Intent(this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		if (ret) {
			this.startActivityForResult(intent, 0);
			this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else{
			this.startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts EESILActivity and finishes this screen, then still passes the event on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, EESILActivity.class);
			this.finish();
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
