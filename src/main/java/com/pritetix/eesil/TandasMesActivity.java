/*
 * Lists every tanda stored for one month. onCreate reads YEAR, MONTH and an origin code from the
 * intent, then setTandas queries EESIL_Tandas for that year and month and copies each row into a
 * TandaItem for TandasMesAdapter. The origin code decides where the title tap and the back key
 * lead, while the home icon always opens the main activity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

public class TandasMesActivity extends Activity {

	private int year;
	private String month;
	private ListView listMesTandas;
	private TextView textTitleBar;
	private ImageView imageActionBar;
	private Class<?> activity;
	private TextView textMesTanda;
	
	// Base de datos
	private SQLiteDatabase db = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tandas_mes); 
        
        listMesTandas = (ListView)findViewById(R.id.listMesTandas);
        listMesTandas.setSelector(R.drawable.listselector); 
        
        textTitleBar = (TextView)findViewById(R.id.textTitleBar);
        imageActionBar = (ImageView)findViewById(R.id.imageActionBar);
        
        textMesTanda = (TextView)findViewById(R.id.textMesTanda);
        
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/bradley_hand_itc_bold.ttf");
		textTitleBar.setTypeface(type); 
		textMesTanda.setTypeface(type);
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// The title uses the current calendar year, taken before the extras are read; the YEAR
		// extra then replaces the field and drives the query.
		textTitleBar.setText("Tandas Ejercicios Espirituales " + year);		
        
        // Recogemos los parámetros
		Intent intentOrigen = getIntent();
		Bundle params = intentOrigen.getExtras();		
		this.year=params.getInt("YEAR");
		month = params.getString("MONTH");		
		int idActivity = params.getInt("ACTIVITY");
		
		// 1 returns to the main screen and 3 to the month grid, which sends 3 when it opens this
		// screen.
		switch(idActivity){
			case 1:
				activity = EESILConstants.MAIN_ACTIVITY_CLASS; 
				break;
			case 3: 
				activity = EESILConstants.TANDAS_ACTIVITY_CLASS; 
				break;			  
			default:				
		}				
		textMesTanda.setText(month); 		
		textTitleBar.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Opened from the main screen, the title tap does nothing; otherwise the pressed
				// colour and size 20 show before the screen closes.
				if(activity != EESILConstants.MAIN_ACTIVITY_CLASS){
					textTitleBar.setTextColor(getResources().getColor(R.color.pressActionBar));
					textTitleBar.setTextSize(20);	
					goToActivity(activity);
				}				
			}
		});
		imageActionBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToActivity(EESILConstants.MAIN_ACTIVITY_CLASS);
			}
		});		         
        
        setTandas(); 
    }
    
    private void setTandas(){
    	
		TandaItem[] tandas;
		
		EESILSQLiteHelper dbHelper = new EESILSQLiteHelper(this,"DBeesil",null,1);
		this.db = dbHelper.getReadableDatabase();
		if(this.db != null){
			String[] args = {Integer.toString(this.year),this.month};
			// The column order here fixes indexes 0 to 4 read in the loop below.
			Cursor c = db.rawQuery("SELECT para,fecha,lugar,director,contacto FROM EESIL_Tandas WHERE anio=? AND mes=?", args); 
			// Sized from the row count, so i never passes the end; with no rows the array is empty
			// and the list shows nothing.
			tandas = new TandaItem[c.getCount()];
			
			int i = 0;
			if (c.moveToFirst()) {	  
			   TandaItem tanda = null;
				
				do {					
					tanda = new TandaItem();										
					tanda.setPara(c.getString(0));
					tanda.setFecha(c.getString(1));
					tanda.setLugar(c.getString(2));
					tanda.setDirector(c.getString(3));
					tanda.setContacto(c.getString(4));						
					
					tandas[i++] = tanda;
				} while(c.moveToNext());
			}
			TandasMesAdapter adaptador = new TandasMesAdapter(this, tandas, R.layout.tanda);
			listMesTandas.setAdapter(adaptador);        
			
			registerForContextMenu(listMesTandas);
			
			adaptador.notifyDataSetChanged();				
	        
			// Each row was copied into a TandaItem, so the cursor and database can be closed once
			// the adapter is set.
			c.close();
			db.close();
		}
    }

    
	public void goToActivity(Class<?> activity){
		Intent intent = new Intent(TandasMesActivity.this, activity);			
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reopens the origin screen picked in onCreate.
			Intent intent = new Intent(TandasMesActivity.this, activity);						
			finish();
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		return super.onKeyDown(keyCode, event);		
	}	
}
