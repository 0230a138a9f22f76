package com.pritetix.eesil;

import java.util.ArrayList;

/**
 * Una entrada del índice: su texto, la página que abre y sus subentradas.
 */
public class IndiceItem {

	private String texto;
	private String nombreFichero;
	private ArrayList subIndice;

	public IndiceItem() {
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getNombreFichero() {
		return nombreFichero;
	}

	public void setNombreFichero(String nombreFichero) {
		this.nombreFichero = nombreFichero;
	}

	public ArrayList getSubIndice() {
		return subIndice;
	}

	public void setSubIndice(ArrayList subIndice) {
		this.subIndice = subIndice;
	}
}
