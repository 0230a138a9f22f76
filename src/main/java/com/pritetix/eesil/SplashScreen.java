package com.pritetix.eesil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Shows the splash layout for up to 3000 ms and then opens EESILActivity; a touch ends the wait
 * early.
 */
public class SplashScreen extends Activity {
	
	/** Duración de la SplashScreen */
	protected volatile boolean _active = true;
	protected int _splashTime = 3000; // 3 segundos	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Metemos la pantalla con la splash screen
		setContentView(R.layout.splash);
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// It polls every 100 ms, so a touch is noticed within about one tick.
					while(_active && (waited < _splashTime)) {
						sleep(100);
						// The counter is frozen after a touch, but the loop exits anyway because
						// _active is now false.
						if(_active) {
							waited += 100;
						}
					}
				} catch(InterruptedException e) {
					// do nothing
					return;
				} finally {
					
					// Cerramos activity y creamos el intenet a la siguiente activity
					finish();
					Intent intent = new Intent(SplashScreen.this, EESILActivity.class);
					startActivity(intent);
					overridePendingTransition(0, R.anim.alpha_out);
				}
			}
		};
		splashThread.start();		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
