/*
 * Robolectric tests of entering without an account, password login, Facebook login, account
 * creation and recovery, driven on a Telefone that starts at Login, with OutroJogador sockets
 * making accounts or holding names on the server beforehand. Failing input is checked with tentar,
 * given the button, the status view, the expected message and field/value pairs; fields not listed
 * keep what earlier calls left, so each run of tentar calls walks the checks in the order the
 * screen makes them. salvos reads back what the app stored, and @After clears the Facebook
 * properties and shuts the phone down.
 */
package galsavo.trucodivertidoonline;

import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login, CriarConta and RecuperarConta against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContasTest {
    private Telefone telefone;

    @After
    public void desligar() {
        // System properties are JVM-wide, so a Facebook id set by one test would otherwise reach
        // the next test's login.
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.nome");
        telefone.desligar();
    }

    private static Dados salvos() {
        // LerDados runs on every call, so each assert made after a tap sees the data as it is
        // loaded at that moment.
        Publico.LerDados(RuntimeEnvironment.getApplication());
        return Publico.dadosUsuario;
    }

    @Test
    public void entrarSemContaLembraONome() throws Exception {
        telefone = Telefone.noLogin();
        telefone.escrever(R.id.login_txtUsuario2, "Carlos");
        // The first tap on Salvar1 turns remembering the name on, so back from Opcoes brings Login
        // up with Carlos still in the field.
        telefone.tocar(R.id.login_Salvar1);
        telefone.tocar(R.id.login_btEntrar);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        assertEquals("Carlos", telefone.texto(R.id.opcoes_iNome2));
        assertEquals("Carlos", salvos().EntrarUsuario);

        telefone.voltar();
        assertTrue(telefone.esperarTela(Login.class, 3000));
        assertEquals("Carlos", telefone.texto(R.id.login_txtUsuario2));
        // Tapping Salvar1 again turns it off, which both empties the field and leaves
        // EntrarUsuario null in the saved data.
        telefone.tocar(R.id.login_Salvar1);
        assertEquals("", telefone.texto(R.id.login_txtUsuario2));
        assertNull(salvos().EntrarUsuario);
    }

    @Test
    public void enterNoNomeEntraUmaVez() throws Exception {
        telefone = Telefone.noLogin();
        int antes = Telefone.servidor.entradas;
        telefone.escrever(R.id.login_txtUsuario2, "Joana");
        View campo = telefone.view(R.id.login_txtUsuario2);
        // A full key press, down then up, is sent; entradas on the server rising by exactly one
        // shows the two events don't each start an entry.
        campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        // The total answers Opcoes' first request, which the server reads after every entry sent before it.
        assertTrue(telefone.esperarTexto(R.id.opcoes_TotalPartidas, "0", 3000));
        assertEquals(antes + 1, Telefone.servidor.entradas);
    }

    @Test
    public void entrarSemContaChecaONome() throws Exception {
        telefone = Telefone.noLogin();
        int u = R.id.login_txtUsuario2, b = R.id.login_btEntrar, st = R.id.login_txtStatus;
        // Two spaces count as blank, not as a 2-character name.
        telefone.tentar(b, st, "Usuário em branco", u, "  ");
        // "abc" has 3 characters, one under the minimum of 4; "abcdefghijk" on the next line has
        // 11, one over the maximum of 10.
        telefone.tentar(b, st, "Usuário com menos de 4 caracteres", u, "abc");
        telefone.tentar(b, st, "Usuário com mais de 10 caracteres", u, "abcdefghijk");
        telefone.tentar(b, st, "Usuário com caracter(es) inválido(s)", u, "ab;cd");
        try (OutroJogador outro = new OutroJogador()) {
            // Another socket takes the name Ocupado as a guest first, and waiting for its code 4
            // reply makes sure the name is held before the phone tries it; the phone then gets the
            // generic error.
            outro.enviar(4, "Ocupado");
            outro.receber(telefone, 4);
            telefone.tentar(b, st, "Houve um erro desconhecido", u, "Ocupado");
        }
    }

    @Test
    public void loginComSenhaLembraUsuarioESenha() throws Exception {
        telefone = Telefone.noLogin();
        // The account is made over its own socket before the phone logs in, so the server already
        // knows Denise.
        OutroJogador.criarConta(telefone, "Denise", "denise@mail.com", "segredo1");
        telefone.tocar(R.id.login_checkBox);
        telefone.escrever(R.id.login_txtUsuario, "Denise");
        telefone.escrever(R.id.login_txtSenha, "segredo1");
        // Salvar2 is tapped before the login so the password is among the saved data read back
        // below.
        telefone.tocar(R.id.login_Salvar2);
        telefone.tocar(R.id.login_btLogin);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        assertTrue(Publico.isAutenticado());
        assertEquals("1,000", telefone.texto(R.id.opcoes_iValorMoeda2));
        assertEquals("segredo1", salvos().LoginSenha);
    }

    @Test
    public void loginComAsRespostasDoServidorEmPartes() throws Exception {
        telefone = Telefone.noLogin();
        OutroJogador.criarConta(telefone, "Lucia", "lucia@mail.com", "senha123");
        // emPartes is set only after the account exists, so only the login exchange gets its
        // replies in pieces.
        Telefone.servidor.emPartes = true;
        telefone.tocar(R.id.login_checkBox);
        telefone.escrever(R.id.login_txtUsuario, "Lucia");
        telefone.escrever(R.id.login_txtSenha, "senha123");
        telefone.tocar(R.id.login_btLogin);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        // Waiting for the total "0" covers the menu's first request as well as the login reply.
        assertTrue(telefone.esperarTexto(R.id.opcoes_TotalPartidas, "0", 3000));
    }

    @Test
    public void loginChecaOsCamposEOServidorRecusa() throws Exception {
        telefone = Telefone.noLogin();
        OutroJogador.criarConta(telefone, "Denise", "denise@mail.com", "segredo1");
        int u = R.id.login_txtUsuario, s = R.id.login_txtSenha, b = R.id.login_btLogin, st = R.id.login_txtStatus;
        // With usuario blank and senha filled, the username check fires first; later lines change
        // one field at a time and keep the rest, so "Den" below is tried with senha segredo1 and
        // "abc" with usuario Denise.
        telefone.tentar(b, st, "Usuário em branco", u, "", s, "segredo1");
        telefone.tentar(b, st, "Usuário com menos de 4 caracteres", u, "Den");
        // A space inside the name is an invalid character.
        telefone.tentar(b, st, "Usuário com caracter(es) inválido(s)", u, "De nise");
        telefone.tentar(b, st, "Senha em branco", u, "Denise", s, "");
        telefone.tentar(b, st, "Senha com menos de 6 caracteres", s, "abc");
        // These last two pass every local check and reach the server: Ninguem has no account, and
        // Denise exists but errada1 is not her password.
        telefone.tentar(b, st, "Usuário não cadastrado", u, "Ninguem", s, "segredo1");
        telefone.tentar(b, st, "Usuário ou senha incorreto", u, "Denise", s, "errada1");
    }

    @Test
    public void loginPeloFacebookEDepoisPeloIdSalvo() throws Exception {
        telefone = Telefone.noLogin();
        telefone.tocar(R.id.LoginFacebook);
        // No facebook.id is set yet, so the first tap is only expected to leave the Facebook
        // button visible.
        assertTrue(telefone.esperar(() -> telefone.view(R.id.LoginFacebook).getVisibility() == android.view.View.VISIBLE, 3000));

        System.setProperty("facebook.id", "1001");
        System.setProperty("facebook.nome", "Eva Face");
        telefone.tocar(R.id.LoginFacebook);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        assertEquals("Eva Face", telefone.texto(R.id.opcoes_iNome2));
        assertEquals("1001", salvos().FacebookId);

        // Clearing the id before the next tap shows the second login uses the FacebookId 1001
        // stored by the first one.
        System.clearProperty("facebook.id");
        telefone.voltar();
        assertTrue(telefone.esperarTela(Login.class, 5000));
        telefone.tocar(R.id.LoginFacebook);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        assertEquals("1001", Publico.getIdFacebook());
    }

    @Test
    public void criarConta() throws Exception {
        telefone = Telefone.noLogin();
        telefone.tocar(R.id.login_CriarConta);
        assertTrue(telefone.esperarTela(CriarConta.class, 3000));
        telefone.escrever(R.id.criar_txtUsuario, "Fabio");
        telefone.escrever(R.id.criar_txtEmail, "fabio@mail.com");
        telefone.escrever(R.id.criar_txtSenha, "senha123");
        telefone.escrever(R.id.criar_txtSenha2, "senha123");
        telefone.tocar(R.id.criar_btCriar);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        assertEquals("Fabio", telefone.texto(R.id.opcoes_iNome2));
        assertEquals("Iniciante", telefone.texto(R.id.opcoes_iRank2));
    }

    @Test
    public void criarContaChecaOsCamposEOServidorRecusa() throws Exception {
        telefone = Telefone.noLogin();
        // Gabi must exist first so the last checks can find the username and the email taken.
        OutroJogador.criarConta(telefone, "Gabi", "gabi@mail.com", "senha123");
        telefone.tocar(R.id.login_CriarConta);
        assertTrue(telefone.esperarTela(CriarConta.class, 3000));
        int u = R.id.criar_txtUsuario, e = R.id.criar_txtEmail, s = R.id.criar_txtSenha, s2 = R.id.criar_txtSenha2;
        int b = R.id.criar_btCriar, st = R.id.criar_txtStatus;
        telefone.tentar(b, st, "Usuário em branco", u, "");
        telefone.tentar(b, st, "Usuário com menos de 4 caracteres", u, "Gab");
        // "Gabriela12345" has 13 characters, over the maximum of 10.
        telefone.tentar(b, st, "Usuário com mais de 10 caracteres", u, "Gabriela12345");
        telefone.tentar(b, st, "Usuário com caracter(es) inválido(s)", u, "Ga/bi");
        telefone.tentar(b, st, "Email em branco", u, "Helena", e, "");
        telefone.tentar(b, st, "Email com menos de 4 caracteres", e, "a@b");
        telefone.tentar(b, st, "Senha em branco", e, "helena@mail.com", s, "");
        telefone.tentar(b, st, "Senha com menos de 6 caracteres", s, "12345");
        // A valid senha with an empty confirmation gives the confirm message; senha124 on the next
        // line makes the two differ.
        telefone.tentar(b, st, "Confirme a sua senha", s, "senha123", s2, "");
        telefone.tentar(b, st, "Senhas não conferem", s2, "senha124");
        // Setting usuario to Gabi and the confirmation back to senha123 passes every local check,
        // so the refusal comes from the server; the next line picks a free name and reuses Gabi's
        // email.
        telefone.tentar(b, st, "Usuário não disponível", u, "Gabi", s2, "senha123");
        telefone.tentar(b, st, "Email não disponível", u, "Helena", e, "gabi@mail.com");
        telefone.tentar(b, st, "Verifique se o email foi digitado corretamente", e, "helena.mail.com");
    }

    @Test
    public void recuperarContaVoltaAoLogin() throws Exception {
        telefone = Telefone.noLogin();
        // Igor's account gives the recovery email an owner; a correct request ends back on Login.
        OutroJogador.criarConta(telefone, "Igor", "igor@mail.com", "senha123");
        telefone.tocar(R.id.login_RecuperarConta);
        assertTrue(telefone.esperarTela(RecuperarConta.class, 3000));
        telefone.tocar(R.id.recuperar_Opcao2);
        telefone.tentar(R.id.recuperar_btrecuperar, R.id.recuperar_txtStatus, "Você receberá um email em instantes!!",
                R.id.recuperar_txtEmail, "igor@mail.com");
        assertTrue(telefone.esperarTela(Login.class, 5000));
    }

    @Test
    public void recuperarContaChecaOEmailEOServidorRecusa() throws Exception {
        telefone = Telefone.noLogin();
        telefone.tocar(R.id.login_RecuperarConta);
        assertTrue(telefone.esperarTela(RecuperarConta.class, 3000));
        int e = R.id.recuperar_txtEmail, b = R.id.recuperar_btrecuperar, st = R.id.recuperar_txtStatus;
        telefone.tentar(b, st, "Email em branco", e, " ");
        telefone.tentar(b, st, "Email com menos de 4 caracteres", e, "a@b");
        // 70 a's plus "@b" is 72 characters, over the limit of 70.
        telefone.tentar(b, st, "Email com mais de 70 caracteres", e, "a".repeat(70) + "@b");
        telefone.tentar(b, st, "Não há usuário cadastrado com este email", e, "ninguem@mail.com");
        telefone.tentar(b, st, "Verifique se o email foi digitado corretamente", e, "ninguem.mail.com");
    }

    @Test
    public void semClienteRecuperarECriarContaVoltamAoLogin() throws Exception {
        // The body has no asserts; the test passes or fails inside semCliente, given Login first
        // and then the two screens the test name says return to it.
        telefone = Telefone.semCliente(Login.class, RecuperarConta.class, CriarConta.class);
    }
}
