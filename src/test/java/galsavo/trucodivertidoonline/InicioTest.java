/*
 * Starts the app from its launcher activity and checks that Login appears within 10 s, then that
 * back on Login starts MainActivity with the boolean extra Close set.
 */
package galsavo.trucodivertidoonline;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
    private Telefone telefone;

    @After
    public void desligar() {
        telefone.desligar();
    }

    @Test
    public void oLauncherAbreOLoginEVoltarFechaOApp() throws Exception {
        telefone = new Telefone().ligar();
        assertTrue(telefone.esperarTela(Login.class, 10000));

        telefone.voltar();
        // Robolectric records activities started on the application; getNextStartedActivity
        // returns the next one recorded, here the intent sent by back.
        Intent fechar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fechar.getComponent().getClassName());
        assertTrue(fechar.getBooleanExtra("Close", false));
    }
}
