package galsavo.trucodivertidoonline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a phone does, under Robolectric, against the stand-in server (started here
 * when none runs): the launcher activity shows the splash and connects, and each screen that
 * opens is printed until Login shows. Run it with: mvn -q test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {
    @Test
    public void iniciar() throws Exception {
        Telefone telefone = new Telefone().ligar();
        assertTrue(telefone.esperarTela(Login.class, 10000));
        assertTrue(telefone.esperar(Publico::isConectado, 5000));
        System.out.println("Conectado ao servidor.");
        telefone.desligar();
    }
}
