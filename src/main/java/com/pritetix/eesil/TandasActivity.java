/*
 * Shows a grid of month icons for the current calendar year, marking the months that have rows in
 * the EESIL_Tandas table of the DBeesil database. setListaMeses runs once from onCreate, reads
 * those months, builds the icon array and installs an ImageAdapter only when at least one row
 * exists. Tapping a month icon turns it through a rotation, and the end of that rotation starts
 * TandasMesActivity with the year and month. The home icon and the back key return to the main
 * activity, and the add icon opens an email through EESILUtils.sendEmailTandas.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class TandasActivity extends Activity {

	private GridView gridTandas;
	/**
	 * The current calendar year, used in the title, as the query argument and as the YEAR extra.
	 */
	private int year;
	private ImageView imageAddTanda; 
	private TextView textTitleBar;
	private ImageView imageActionBar;
	private TextView textNoTandas;
	
	// Base de datos
	private SQLiteDatabase db = null;
		
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lista_tandas); 
		
		gridTandas = (GridView)findViewById(R.id.gridTandas);
		gridTandas.setSelector(R.drawable.listselector); 
		
		textTitleBar = (TextView)findViewById(R.id.textTitleBar);
		imageActionBar = (ImageView)findViewById(R.id.imageActionBar);
		
		imageAddTanda = (ImageView)findViewById(R.id.imageAddTanda);
		imageAddTanda.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {				
				EESILUtils.sendEmailTandas(TandasActivity.this, v);
			}			
		});		
		
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bradley_hand_itc_bold.ttf");
		textTitleBar.setTypeface(type); 
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		textTitleBar.setText("Tandas Ejercicios Espirituales " + year);
		imageActionBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToActivity(EESILConstants.MAIN_ACTIVITY_CLASS);
			}
		});
		
		setListaMeses(); 
	}
	
	private void setListaMeses(){
		
		// Abrimos la base de datos
		EESILSQLiteHelper dbHelper = new EESILSQLiteHelper(this,"DBeesil",null,1);
		this.db = dbHelper.getReadableDatabase();
		if(this.db != null){
			String[] args = {Integer.toString(this.year)};
			
			// Consulta sólo los meses en el que que existen tandas
			Cursor c = db.rawQuery("SELECT DISTINCT mes FROM EESIL_Tandas WHERE anio=? ORDER BY version", args); 
			
			// Cargamos todos los meses
			Integer[] thumbIds = EESILUtils.cargaMonthFolders();
			
			if (c.moveToFirst()) {	            
				do {
					String mes = c.getString(0);
					
					int index = EESILUtils.mesToIndex(mes);
					// A month that mesToIndex doesn't recognise gives -1 and is skipped, so no
					// slot outside the array is written.
					if(index!=-1){
						thumbIds[index] = EESILUtils.mesToDrawable(mes);		
					}					
				} while(c.moveToNext());	            
				
				// Texto de Sí hay tandas
				textNoTandas = (TextView)findViewById(R.id.textNoTandas);
				textNoTandas.setText(R.string.yestandas);
				
				// Establecemos los id de los iconos que queremos mostrar
				ImageAdapter imageAdapter = new ImageAdapter(this);			
				imageAdapter.setThumbIds(thumbIds);
				gridTandas.setAdapter(imageAdapter);
				gridTandas.setOnItemClickListener(itemTandaListener);
			 }else{
				 // Texto de No hay tandas
				 textNoTandas = (TextView)findViewById(R.id.textNoTandas);
				 // With no rows the grid gets no adapter or click listener, and only this text is
				 // shown.
				 textNoTandas.setText(R.string.notandas);
			 }
			
			// The icon ids were copied into thumbIds, so both cursor and database can be closed
			// here.
			c.close();
			db.close();
		}
	}
	
	OnItemClickListener itemTandaListener = new OnItemClickListener(){
	    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	    			
	    	// Obtenemos el mes y el año que corresponde al drawable seleccionado 
	    	ImageAdapter adaptador = (ImageAdapter)a.getAdapter();
	        // The adapter's items are drawable ids, so the month name is recovered by mapping the
	        // clicked icon back.
	        int drawableMes = (Integer)adaptador.getItem(position);
	        String mes = EESILUtils.drawabletoMes(drawableMes); 
	        if(mes != ""){	        	
	        	Bundle bundle = new Bundle();
	    	 	bundle.putInt("YEAR", TandasActivity.this.year);
	    	 	bundle.putString("MONTH", mes);
	            // Origin code 3 makes TandasMesActivity return to this grid rather than to the
	            // main screen.
	            bundle.putInt("ACTIVITY", 3);
	            
	        	// The bundle travels inside the listener, and the next screen starts only in
	        	// onAnimationEnd after the 0 to 90 degree turn.
	        	EESILUtils.applyRotation(v,0,90,new GotoNextActivity(bundle));
	        }
	    }
    };
  

	/*
	 * Clase para lanzar una activity con delay cuando
	 * finaliza una animación
	 */
	private final class GotoNextActivity implements AnimationListener {
	    private Bundle bundle;
		public GotoNextActivity(Bundle bundle) {
			this.bundle = bundle;
		}
		public void onAnimationStart(Animation animation) {}
	    public void onAnimationRepeat(Animation animation) {}
	    public void onAnimationEnd(Animation animation) {
	        Intent i = new Intent();
	        i.putExtras(this.bundle);
	        // The target is named by package and class strings rather than by a class literal.
	        i.setClassName("com.pritetix.eesil", "com.pritetix.eesil.TandasMesActivity");
	        startActivity(i);
	        finish();
	        overridePendingTransition(R.anim.push_left_in, R.anim.alpha_out);
	    }
	}
	
	
	public void goToActivity(Class<?> activity){
		Intent intent = new Intent(TandasActivity.this, activity);			
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	private void goToActivity(Class<?> activity, Bundle bundle, boolean ret){
		Intent intent = new Intent(TandasActivity.this, activity);
		if(bundle!=null){
			intent.putExtras(bundle);
		}		
		// With ret, the target starts with request code 0 and this activity stays open; otherwise
		// this activity is finished after the start.
		if(ret){
			startActivityForResult(intent,0);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}else{
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always leads to EESILActivity, finishing this screen first.
			Intent intent = new Intent(TandasActivity.this, EESILActivity.class);
			finish();
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);		
	}
	public void goToIndice(View view){		
	}
}
