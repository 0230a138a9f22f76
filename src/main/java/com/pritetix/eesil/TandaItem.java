/*
 * Plain data holder for one retreat listing, with five string fields that are read and written
 * only through their getters and setters. The no-argument constructor leaves all of them null, so
 * callers fill it field by field and readers must allow for unset values.
 */
package com.pritetix.eesil;

/**
 * One retreat: who it is for, date, place, director and contact.
 */
public class TandaItem {

	private String para;
	private String fecha;
	private String lugar;
	private String director;
	private String contacto;

	public TandaItem() {
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getLugar() {
		return lugar;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		this.contacto = contacto;
	}
}
