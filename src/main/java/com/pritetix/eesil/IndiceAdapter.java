/*
 * Binds an array of IndiceItem to rows of a layout the caller chooses, so the same adapter serves
 * both the top-level index and the nested sub-index lists. Each row shows the entry text after its
 * one-based position.
 */
package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class IndiceAdapter extends ArrayAdapter<IndiceItem> {
	Activity context;
	/**
	 * The array is kept so that getItem and getView read entries straight from it by position.
	 */
	IndiceItem[] datos;
	int resid;

	IndiceAdapter(Activity context, IndiceItem[] datos, int resid) {
		super(context, resid, datos);
		this.context = context;
		this.datos = datos;
		this.resid = resid;
	}

	@Override
	public IndiceItem getItem(int position) {
		return datos[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// resid decides which row layout is used, top-level or sub-index, and a fresh row is
		// inflated on every call.
		View item = inflater.inflate(resid, null);

		TextView labelIndice = (TextView) item.findViewById(R.id.labelIndice);
		// Position 0 with text "Intro" renders as "1. Intro"; numbering starts again at 1 in each
		// sub-list, because each sub-list has its own adapter.
		labelIndice.setText((position + 1) + ". " + datos[position].getTexto());

		return item;
	}
	
	private void goToActivity(Class<?> activity, Bundle bundle, boolean ret) {
		Intent intent = new Intent(this.context, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		if (ret) {
			this.context.startActivityForResult(intent, 0);
		}else{
			this.context.startActivity(intent);
			this.context.finish();
		}
	}
}
