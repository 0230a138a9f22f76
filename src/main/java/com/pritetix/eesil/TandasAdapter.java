/*
 * Adapts an array of strings to list rows. Each row inflates the resid layout and writes the
 * string at its position into the itemMesTanda text view, and getItem reads the same array given
 * to the superclass.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TandasAdapter extends ArrayAdapter<String> {
    Activity context;
    String[] datos;
    int resid;
    
    TandasAdapter(Activity context, String[] datos, int resid) {
        super(context, resid, datos);
        this.context = context;
        this.datos = datos;
        this.resid = resid;
    }

    @Override
	public String getItem(int position) {	    		
		return this.datos[position];
	}    

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The resid layout must contain an itemMesTanda view, or the lookup below returns null and
        // setText fails.
        View item = inflater.inflate(resid, null);                              
        
        // TextView itemMesTanda
        TextView itemMesTanda = (TextView)item.findViewById(R.id.itemMesTanda);
        itemMesTanda.setText(datos[position]);          
        
        return (item);
    }
    
}
