/*
 * Shows the help layout full screen with no title bar; pressing back starts Opcoes and finishes
 * this activity, so back never comes back here.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The help screen opened from Opcoes; back returns to Opcoes.
 */
public class Informacoes extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why the title bar is
		// dropped first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_informacoes);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goTo(Opcoes.class);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	private void goTo(Class classe) {
		startActivity(new Intent(this, classe));
		finish();
	}
}
