/*
 * Holds one node of a tree-shaped index: a display text, the file name of the page it opens, and a
 * list of child nodes of the same type, so nesting can go to any depth. The constructor sets
 * nothing, so every field, the child list included, is null until set.
 */
package com.pritetix.eesil;

import java.util.ArrayList;

/**
 * One index entry: its text, the page it opens and its sub-entries.
 */
public class IndiceItem {

	private String texto;
	private String nombreFichero;
	private ArrayList<IndiceItem> subIndice;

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

	public ArrayList<IndiceItem> getSubIndice() {
		return subIndice;
	}

	public void setSubIndice(ArrayList<IndiceItem> subIndice) {
		this.subIndice = subIndice;
	}
}
