package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import servidor.Servidor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the phone. It starts the stand-in server once, or uses one already running,
 * launches the launcher activity the manifest names, and opens each screen the app starts, running
 * the main looper meanwhile.
 */
public class Telefone {
    public static Servidor servidor;
    public ActivityController<? extends Activity> tela;
    /** The screens opened so far, in order. */
    public final List<String> telas = new ArrayList<>();
    /** What the app asked other apps to open, such as the store page. */
    public final List<Intent> externas = new ArrayList<>();

    public Telefone() throws Exception {
        try {
            if (servidor == null) servidor = new Servidor(Servidor.PORTA).iniciar();
            servidor.limpar();
        } catch (BindException emUso) {
            // The stand-in server already runs on its own (README, Start): the app uses that one.
        }
        // What a previous test left in the app's static state.
        Publico.setFazerLogin(false);
        Publico.setUsuario(null);
        Publico.setSenha(null);
        Publico.setIdFacebook(null);
        Publico.setImagem(null);
        Publico.Usuario2 = null;
    }

    /** The app started and connected, showing Login. */
    public static Telefone noLogin() throws Exception {
        Telefone telefone = new Telefone().ligar();
        if (!telefone.esperarTela(Login.class, 10000) || !telefone.esperar(Publico::isConectado, 5000))
            throw new AssertionError("Login sem servidor");
        return telefone;
    }

    /** Enters as a guest with this name, up to Opcoes. */
    public static Telefone noMenu(String nome) throws Exception {
        Telefone telefone = noLogin();
        telefone.escrever(R.id.login_txtUsuario2, nome);
        telefone.tocar(R.id.login_btEntrar);
        if (!telefone.esperarTela(Opcoes.class, 5000)) throw new AssertionError("sem Opcoes");
        return telefone;
    }

    /**
     * As when the system restarts the app on a screen, before the splash made the client: opens
     * each screen, goes back, and checks that this reaches destino.
     */
    public static Telefone semCliente(Class<? extends Activity> destino, Class<?>... telas) throws Exception {
        Telefone telefone = new Telefone();
        Publico.cliente = null;
        for (Class<?> tela : telas) {
            telefone.abrir(new Intent(RuntimeEnvironment.getApplication(), tela));
            telefone.voltar();
            if (!telefone.esperarTela(destino, 3000)) throw new AssertionError(tela.getSimpleName());
        }
        return telefone;
    }

    public Telefone ligar() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        abrir(launcher);
        return this;
    }

    @SuppressWarnings("unchecked")
    void abrir(Intent intent) {
        if (intent.getComponent() == null) {
            externas.add(intent);
            return;
        }
        try {
            Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Tela: " + classe.getSimpleName());
            telas.add(classe.getSimpleName());
            tela = Robolectric.buildActivity(classe, intent).setup();
            // The window gets focus after its first layout pass, as on a phone.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            tela.windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity atual() {
        return tela.get();
    }

    /** Runs the main looper, opening the screens the app starts, until cond holds or ms pass. */
    public boolean esperar(BooleanSupplier cond, long ms) {
        long fim = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(getMainLooper()).idle();
            Intent proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (proxima != null) abrir(proxima);
            else if (cond.getAsBoolean()) return true;
            else if (System.currentTimeMillis() > fim) return false;
            else dormir(10);
        }
    }

    public boolean esperarTela(Class<? extends Activity> classe, long ms) {
        return esperar(() -> classe.isInstance(atual()), ms);
    }

    /** Waits for the text of a TextView to contain texto. */
    public boolean esperarTexto(int id, String texto, long ms) {
        return esperar(() -> texto(id).contains(texto), ms);
    }

    public <T extends View> T view(int id) {
        return atual().findViewById(id);
    }

    public String texto(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public void escrever(int id, String texto) {
        ((TextView) view(id)).setText(texto);
    }

    public void tocar(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types into the fields (id, text, ...), taps the button and waits for the status text. */
    public void tentar(int botao, int status, String esperado, Object... campos) {
        for (int i = 0; i < campos.length; i += 2) escrever((Integer) campos[i], (String) campos[i + 1]);
        tocar(botao);
        if (!esperarTexto(status, esperado, 3000)) throw new AssertionError(esperado);
    }

    public void voltar() {
        atual().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Closes the screen, which stops its timers, and leaves the app's client idle and unheard, so
     * nothing of this test reaches the next one.
     */
    public void desligar() {
        if (Publico.cliente != null) Publico.cliente.setHandler(null);
        if (tela != null) tela.pause().stop().destroy();
    }

    public static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
