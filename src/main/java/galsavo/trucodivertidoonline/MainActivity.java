/*
 * Splash screen that either ends the app or starts it. Launched with the "Close" extra set to
 * true, it closes the shared connection and kills its own process. Otherwise it creates a fresh
 * Cliente, loads saved user data and lets timer1 hand control to Login.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {
	private RelativeLayout layoutMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
		timer1 = new TDTimer(new Runnable() {

			@Override
			public void run() {
				// Stopped first so the callback does not fire again while Login is starting.
				timer1.stop();
				goTo(Login.class);
			}
		}, 1000, this);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The extra defaults to false, so a normal launch always takes the start-up branch.
		boolean close = getIntent().getBooleanExtra("Close", false);
		if (close){
			if (Publico.cliente != null){
				Publico.cliente.Close();
			}
			Process.killProcess(Process.myPid());
		}else{
			Publico.cliente = new Cliente();
			timer1.start();
			Publico.LerDados(getApplicationContext());
		}
	}
	
	private void goTo(Class classe){
		timer1.stop();
		if (Publico.cliente != null){
			Publico.cliente.setHandler(null);
		}
		startActivity(new Intent(this, classe));
		// The content is hidden rather than calling finish, so this activity stays on the back
		// stack behind Login.
		layoutMain.setVisibility(View.GONE);
	}
	
	private TDTimer timer1;
}
