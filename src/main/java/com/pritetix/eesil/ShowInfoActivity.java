/*
 * Shows an information page from the HTML asset named by the NOMBREFICHERO extra. On the back key
 * it returns to the screen given by the ACTIVITY extra (1 main, 2 index). Tapping the email text
 * hands the view to EESILUtils.sendEmailTandas.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class ShowInfoActivity extends Activity {
	
	private String nombreFichero;
	private Class<?> activity;
	
	private WebView webviewInfo;
	private TextView textInfoEmail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);
		
		// Recogemos los parámetros
		Intent intentOrigen = getIntent();
		Bundle params = intentOrigen.getExtras();		
		nombreFichero = params.getString("NOMBREFICHERO");
		
		// Same origin codes as the chapter screen; any other code leaves activity unset.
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
		
		this.webviewInfo = (WebView)findViewById(R.id.webviewInfo);				
		this.webviewInfo.loadUrl("file:///android_asset/" + nombreFichero);
		// Transparent, so the layout background shows through.
		this.webviewInfo.setBackgroundColor(Color.TRANSPARENT);
	    // A fixed 14-point default size; this screen has no zoom buttons.
	    this.webviewInfo.getSettings().setDefaultFontSize(14);
	       
	    // Email para reclamar fotos de Tandas
	    this.textInfoEmail = (TextView)findViewById(R.id.textInfoEmail);
	    this.textInfoEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				EESILUtils.sendEmailTandas(ShowInfoActivity.this, v);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			goToActivity();
		}
		return super.onKeyDown(keyCode, event);		
	}	
	
	/**
	 * Starts the target before finishing this screen, then replaces the default transition with a
	 * fade.
	 */
	private void goToActivity(){
		Intent intent = new Intent(ShowInfoActivity.this, activity);			
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
