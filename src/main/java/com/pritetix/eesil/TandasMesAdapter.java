/*
 * Binds an array of TandaItem to list rows. Each getView call inflates the resid layout and copies
 * the five fields para, fecha, lugar, director and contacto into their text views. getItem reads
 * the same array handed to the superclass, so the list and this adapter agree on positions.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TandasMesAdapter extends ArrayAdapter<TandaItem> {
    Activity context;
    TandaItem[] datos;
    int resid;
    
    TandasMesAdapter(Activity context, TandaItem[] datos, int resid) {
        super(context, resid, datos);
        this.context = context;
        this.datos = datos;
        this.resid = resid;
    }

    @Override
	public TandaItem getItem(int position) {	    		
		return this.datos[position];
	}    

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // The row layout must define all five ids used below; TandasMesActivity passes
        // R.layout.tanda.
        View item = inflater.inflate(resid, null);                              
        
        // TextView tandaPara
        TextView textTandaPara= (TextView)item.findViewById(R.id.textTandaPara);
        // datos holds one TandaItem per database row in query order, indexed directly by the list
        // position.
        textTandaPara.setText(datos[position].getPara());          
        
        // TextView tandaFecha
        TextView textTandaFecha = (TextView)item.findViewById(R.id.textTandaFecha);
        textTandaFecha.setText(datos[position].getFecha());  
        
        // TextView tandaLugar
        TextView textTandaLugar = (TextView)item.findViewById(R.id.textTandaLugar);
        textTandaLugar.setText(datos[position].getLugar());  
        
        // TextView tandaDirector
        TextView textTandaDirector = (TextView)item.findViewById(R.id.textTandaDirector);
        textTandaDirector.setText(datos[position].getDirector());  
        
        // TextView tandaContacto
        TextView textTandaContacto = (TextView)item.findViewById(R.id.textTandaContacto);
        textTandaContacto.setText(datos[position].getContacto());
        
        return (item);
    }
}
