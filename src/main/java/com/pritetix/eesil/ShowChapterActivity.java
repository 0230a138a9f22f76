package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowChapterActivity extends Activity {

	private String capitulo;
	private int idTitulo;
	private String nombreFichero;
	/**
	 * Return target chosen from the ACTIVITY extra (1 main screen, 2 index); the home icon
	 * overwrites it with the main class.
	 */
	private Class<?> activity;
	
	private TextView textTitleChapter; 
	private TextView textTitleBar;
	private ImageView imageActionBar;
	private WebView webContentChapter;
	/**
	 * Starts at 14 and moves in steps of 2, so it stays even and within 8 to 20.
	 */
	private int fontSize = 14;
	private ImageView imageZoomIn; 
	private ImageView imageZoomOut; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_chapter);
		
		// Título del capítulo
		textTitleChapter = (TextView)findViewById(R.id.textTitleChapter);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bradley_hand_itc_bold.ttf");
		textTitleChapter.setTypeface(type); 
		
		// Título del ActionBar
		textTitleBar = (TextView)findViewById(R.id.textTitleBar);
		textTitleBar.setTypeface(type);
		imageActionBar = (ImageView)findViewById(R.id.imageActionBar);	
		textTitleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Si viene de la pantalla principal, no hacemos nada
				if (activity!= EESILConstants.MAIN_ACTIVITY_CLASS) {
					textTitleBar.setTextColor(getResources().getColor(R.color.pressActionBar));
					textTitleBar.setTextSize(20);
					goToActivity();
				}				
			}
		});
		imageActionBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity = EESILConstants.MAIN_ACTIVITY_CLASS; 
				goToActivity();				
			}
		});		
		
		// Recogemos los parámetros
		Intent intentOrigen = getIntent();
		Bundle params = intentOrigen.getExtras();		
		// ID_TITULO holds a string resource id, not text: it goes to setText(int) below and is
		// forwarded as ID_TITLE_BAR to the index.
		idTitulo = params.getInt("ID_TITULO");
		capitulo = params.getString("CAPITULO");
		nombreFichero = params.getString("NOMBREFICHERO");
		
		int idActivity = params.getInt("ACTIVITY");
		switch(idActivity){
			case 1:
				activity = EESILConstants.MAIN_ACTIVITY_CLASS; 
				break;
			case 2:
				activity = EESILConstants.INDICE_ACTIVITY_CLASS; 
				break;
			default:				
		}		
		
		textTitleBar.setText(idTitulo); 
		
		// A null or empty heading hides the heading view; INVISIBLE keeps its layout space.
		if(this.capitulo!=null && !"".equals(capitulo)){
			textTitleChapter.setText(capitulo);				
		}else{
			textTitleChapter.setVisibility(View.INVISIBLE);
		}
		
		webContentChapter = (WebView)findViewById(R.id.webContentChapter);				
		webContentChapter.loadUrl("file:///android_asset/" + nombreFichero);
		webContentChapter.setBackgroundColor(Color.TRANSPARENT);
		webContentChapter.getSettings().setDefaultFontSize(fontSize);
		 

		// Botones Zoom
		imageZoomIn = (ImageView)findViewById(R.id.imageZoomIn);
		imageZoomIn.setOnClickListener(listenerZoomIn);
		imageZoomOut = (ImageView)findViewById(R.id.imageZoomOut);
		imageZoomOut.setOnClickListener(listenerZoomOut);
	}
	
	// Aumentar el tamaño de la fuente
	private OnClickListener listenerZoomIn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: from 14, three taps give 16, 18 and 20; at 20 the test fails and the size
			// stays.
			fontSize = (fontSize < 20) ? fontSize + 2 : fontSize;
			webContentChapter.getSettings().setDefaultFontSize(fontSize);
		}
	};	
	// Disminuir el tamaño de la fuente
	private OnClickListener listenerZoomOut = new OnClickListener() {
		@Override
		public void onClick(View v) {
			fontSize = (fontSize > 8) ? fontSize - 2 : fontSize;
			webContentChapter.getSettings().setDefaultFontSize(fontSize);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			goToActivity();
		}
		return super.onKeyDown(keyCode, event);		
	} 
	
	
	public void goToActivity(){
		Intent intent = new Intent(ShowChapterActivity.this, activity);			
		// The index screen needs the title and its XML index file, and the file is picked from the
		// title id. Any other title id sends only ID_TITLE_BAR.
		if(activity == EESILConstants.INDICE_ACTIVITY_CLASS){
			Bundle bundle = new Bundle();
			bundle.putInt("ID_TITLE_BAR",this.idTitulo);
			if(this.idTitulo == R.string.autobio_actionbar){
				bundle.putString("XML_INDICE","indice_autobiografia.xml");
			}else if(this.idTitulo == R.string.ee_actionbar){
				bundle.putString("XML_INDICE","indice_ee.xml");
			}
			intent.putExtras(bundle);
		}
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
