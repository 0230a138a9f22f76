package com.pritetix.eesil;

/**
 * App constants: the activities to go back to and the donation's checkout data.
 */
public class EESILConstants {

	// Activities de destino
	public static final Class<?> MAIN_ACTIVITY_CLASS = EESILActivity.class;
	public static final Class<?> TANDAS_ACTIVITY_CLASS = TandasActivity.class;
	public static final Class<?> INDICE_ACTIVITY_CLASS = IndiceActivity.class;

	// Donación
	public static final String APP_KEY = "eesil-app-key";
	/**
	 * ISO 4217 code of the donation currency, euros.
	 */
	public static final String CURRENCY_CODE = "EUR";
}
