/*
 * Robolectric tests of the Opcoes menu and the screens it opens, driven on a Telefone that starts
 * at Login (noLogin) or already in the menu as a guest (noMenu). Accounts are made beforehand with
 * OutroJogador.criarConta and entered through logar; other sockets seat players or probe the
 * server after the phone acts. @After clears the Facebook properties, which are JVM-wide, and
 * shuts the phone down.
 */
package galsavo.trucodivertidoonline;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Opcoes and the screens it opens: AlterarSenha, RankActivity, Informacoes. */
@RunWith(RobolectricTestRunner.class)
public class OpcoesTest {
    private Telefone telefone;

    @After
    public void desligar() {
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.nome");
        telefone.desligar();
    }

    /**
     * Password login for an account that already exists; it fails the test unless Opcoes opens
     * within 5 s.
     */
    private void logar(String usuario, String senha) {
        telefone.tocar(R.id.login_checkBox);
        telefone.escrever(R.id.login_txtUsuario, usuario);
        telefone.escrever(R.id.login_txtSenha, senha);
        telefone.tocar(R.id.login_btLogin);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
    }

    @Test
    public void oMenuMostraOJogadorAsPartidasEORei() throws Exception {
        telefone = Telefone.noLogin();
        OutroJogador.criarConta(telefone, "Julia", "julia@mail.com", "senha123");
        // Nina sits in a 4-player match before Kaio enters, so the menu has one match to count;
        // leaving the try closes her socket.
        try (OutroJogador outro = OutroJogador.sentado(telefone, "Nina", 9, 4)) {
            telefone.escrever(R.id.login_txtUsuario2, "Kaio");
            telefone.tocar(R.id.login_btEntrar);
            assertTrue(telefone.esperarTela(Opcoes.class, 5000));
            // Julia, the only account, shows in the first name slot, while the guest Kaio is in
            // the second with rank último.
            assertTrue(telefone.esperarTexto(R.id.opcoes_iNome1, "Julia", 3000));
            assertEquals(View.VISIBLE, telefone.view(R.id.opcoes_Informacoes1).getVisibility());
            assertEquals("1", telefone.texto(R.id.opcoes_TotalPartidas));
            assertEquals("Kaio", telefone.texto(R.id.opcoes_iNome2));
            assertEquals("último", telefone.texto(R.id.opcoes_iRank2));
        }
    }

    @Test
    public void aEngrenagemSalvaAsOpcoesComAsChecagensDaAposta() throws Exception {
        telefone = Telefone.noMenu("Lara");
        int ok = R.id.opcoes_btOk, st = R.id.opcoes_txtStatus;
        abrirEngrenagem();
        // Melhor de 3 is ticked here and checked in dadosUsuario after OK.
        telefone.tocar(R.id.opcoes_cbMelhorde3);
        telefone.tocar(R.id.opcoes_tbMoeda);
        // The guest can't cover a CD bet of 500, and -1 fails the lower bound; 0 then lets the CD
        // check pass so the RD toggle can be tested.
        telefone.tentar(ok, st, "Você não possui CD para esta aposta", R.id.opcoes_txtMoeda, "500");
        telefone.tentar(ok, st, "Valor da aposta CD menor que 0", R.id.opcoes_txtMoeda, "-1");
        telefone.escrever(R.id.opcoes_txtMoeda, "0");
        telefone.tocar(R.id.opcoes_tbNota);
        telefone.tentar(ok, st, "Você não possui RD para esta aposta", R.id.opcoes_txtNota, "5");
        // RD is switched off again so OK saves without an RD bet.
        telefone.tocar(R.id.opcoes_tbNota);
        telefone.tocar(ok);
        assertTrue(Publico.dadosUsuario.melhor3);
        // A height of 0 shows the settings panel has closed after saving.
        assertTrue(telefone.esperar(() -> telefone.view(R.id.opcoes_RelativeLayout2).getHeight() == 0, 3000));

        // With the panel closed and CD still on, Jogar makes the same CD check on 500 as OK did.
        telefone.escrever(R.id.opcoes_txtMoeda, "500");
        telefone.tentar(R.id.opcoes_btJogar, st, "Você não possui CD para esta aposta");
    }

    @Test
    public void desligarAApostaCDSalvaSemAposta() throws Exception {
        telefone = Telefone.noLogin();
        OutroJogador.criarConta(telefone, "Vitor", "vitor@mail.com", "senha123");
        logar("Vitor", "senha123");
        abrirEngrenagem();
        telefone.tocar(R.id.opcoes_tbMoeda);
        telefone.escrever(R.id.opcoes_txtMoeda, "100");
        telefone.tocar(R.id.opcoes_btOk);
        // Saving with CD on and 100 stores 100; the second OK, after CD is switched off and
        // without the test clearing the field, stores 0.
        assertEquals(100, Publico.dadosUsuario.apostaCD);
        abrirEngrenagem();
        telefone.tocar(R.id.opcoes_tbMoeda);
        telefone.tocar(R.id.opcoes_btOk);
        assertEquals(0, Publico.dadosUsuario.apostaCD);
    }

    private void abrirEngrenagem() {
        // The gear is waited on to be enabled before the tap and again after it, so the next step
        // starts only once the icon takes taps again.
        assertTrue(telefone.esperar(() -> telefone.view(R.id.opcoes_imgConfiguracao).isEnabled(), 3000));
        telefone.tocar(R.id.opcoes_imgConfiguracao);
        assertTrue(telefone.esperar(() -> telefone.view(R.id.opcoes_imgConfiguracao).isEnabled(), 3000));
    }

    @Test
    public void compartilharClassificarEAjuda() throws Exception {
        telefone = Telefone.noMenu("Mauro");
        telefone.tocar(R.id.opcoes_Share);
        // Sharing is counted on the server; one tap must raise compartilhados to exactly 1.
        assertTrue(telefone.esperar(() -> Telefone.servidor.compartilhados == 1, 3000));

        telefone.tocar(R.id.opcoes_Classificar);
        // Intents leaving the app are collected in externas; the store link is expected as the
        // first of them.
        assertTrue(telefone.esperar(() -> !telefone.externas.isEmpty(), 3000));
        Intent loja = telefone.externas.get(0);
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=galsavo.trucodivertidoonline", loja.getDataString());

        telefone.tocar(R.id.opcoes_Interrogacao);
        assertTrue(telefone.esperarTela(Informacoes.class, 3000));
        // Back on Informacoes starts Opcoes again, as its onKeyDown does.
        telefone.voltar();
        assertTrue(telefone.esperarTela(Opcoes.class, 3000));
    }

    private void arrastar(View v, float de, float ate) {
        long t = SystemClock.uptimeMillis();
        // For de 300 and ate 10 the moves are at x 290, 155 and 10, all at y 100 with one time t,
        // after a down at 300 and before an up at 10.
        float[] xs = {de - 10, (de + ate) / 2, ate};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, de, 100, 0));
        for (float x : xs) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, ate, 100, 0));
    }

    @Test
    public void oRankMostraODiaMaisAoAdicionarEOGeralAoArrastar() throws Exception {
        telefone = Telefone.noLogin();
        // Twelve accounts exist before Otto enters as a guest; the daily list first shows 10 rows,
        // and Adicionar brings it to 12.
        for (int i = 0; i < 12; i++) OutroJogador.criarConta(telefone, "Jog" + i, "j" + i + "@mail.com", "senha123");
        telefone.escrever(R.id.login_txtUsuario2, "Otto");
        telefone.tocar(R.id.login_btEntrar);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        telefone.tocar(R.id.opcoes_Rank);
        assertTrue(telefone.esperarTela(RankActivity.class, 3000));
        ScrollView diario = telefone.view(R.id.rankDiarioScroll), geral = telefone.view(R.id.rankGeralScroll);
        LinearLayout dia = (LinearLayout) diario.getChildAt(0), todos = (LinearLayout) geral.getChildAt(0);
        assertTrue(telefone.esperar(() -> dia.getChildCount() == 10, 3000));
        assertEquals("1º", ((android.widget.TextView) dia.getChildAt(0).findViewById(R.id.rankPosicao)).getText().toString());
        telefone.tocar(R.id.rankDiarioAdicionar);
        assertTrue(telefone.esperar(() -> dia.getChildCount() == 12, 3000));

        // A leftward drag across the daily list brings the general list in; its translationX of 0
        // shows it has come fully into place.
        arrastar(diario, 300, 10);
        assertTrue(telefone.esperar(() -> todos.getChildCount() == 10, 3000));
        assertTrue(telefone.view(R.id.rankGeral).getTranslationX() == 0);
        telefone.voltar();
        assertTrue(telefone.esperarTela(Opcoes.class, 3000));
    }

    @Test
    public void alterarSenha() throws Exception {
        telefone = Telefone.noLogin();
        OutroJogador.criarConta(telefone, "Paulo", "paulo@mail.com", "senha123");
        logar("Paulo", "senha123");
        telefone.tocar(R.id.opcoes_AlterarSenha);
        assertTrue(telefone.esperarTela(AlterarSenha.class, 3000));
        telefone.tentar(R.id.alterar_btAlterar, R.id.alterar_txtStatus, "Senha alterada com sucesso!!",
                R.id.alterar_txtSenha, "senha123", R.id.alterar_txtSenha2, "nova1234", R.id.alterar_txtSenha3, "nova1234");
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        // A separate socket sends Paulo with nova1234, and byte 0 as the first value of the reply
        // is what the test takes as the new password working.
        try (OutroJogador outro = new OutroJogador()) {
            outro.enviar(2, "Paulo", "nova1234");
            assertEquals((byte) 0, outro.receber(telefone, 2)[0]);
        }
    }

    @Test
    public void alterarSenhaSoComContaSemFacebookEComAsChecagens() throws Exception {
        telefone = Telefone.noMenu("Quico");
        // A guest gets a status message instead of the screen; back then leaves the menu for
        // Login.
        telefone.tentar(R.id.opcoes_AlterarSenha, R.id.opcoes_txtStatus, "Você não está logado...");
        telefone.voltar();
        assertTrue(telefone.esperarTela(Login.class, 3000));
        // A Facebook login also gets a refusal, a different one; only the account Sara made below
        // opens AlterarSenha.
        System.setProperty("facebook.id", "2002");
        System.setProperty("facebook.nome", "Rita Face");
        telefone.tocar(R.id.LoginFacebook);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        telefone.tentar(R.id.opcoes_AlterarSenha, R.id.opcoes_txtStatus, "Não é possível alterar sua senha...");
        telefone.voltar();
        assertTrue(telefone.esperarTela(Login.class, 3000));

        OutroJogador.criarConta(telefone, "Sara", "sara@mail.com", "senha123");
        logar("Sara", "senha123");
        telefone.tocar(R.id.opcoes_AlterarSenha);
        assertTrue(telefone.esperarTela(AlterarSenha.class, 3000));
        int a = R.id.alterar_txtSenha, n = R.id.alterar_txtSenha2, c = R.id.alterar_txtSenha3;
        int b = R.id.alterar_btAlterar, st = R.id.alterar_txtStatus;
        telefone.tentar(b, st, "Senha atual em branco", a, "");
        // "12345" has 5 characters, one under the minimum of 6, here and for the new senha.
        telefone.tentar(b, st, "Senha atual com menos de 6 caracteres", a, "12345");
        telefone.tentar(b, st, "Nova senha em branco", a, "senha123", n, "");
        telefone.tentar(b, st, "Nova senha com menos de 6 caracteres", n, "12345");
        telefone.tentar(b, st, "Confirme a nova Senha", n, "nova1234", c, "");
        telefone.tentar(b, st, "Senhas não conferem", c, "nova4321");
        // After the confirmation mismatch, setting both new fields to the current senha123 gives
        // the equal-password message.
        telefone.tentar(b, st, "Nova senha igual à senha atual", n, "senha123", c, "senha123");
        // Every length and match check passes here, so only the current password itself is wrong.
        telefone.tentar(b, st, "Senha atual incorreta", a, "errada12", n, "nova1234", c, "nova1234");
    }

    @Test
    public void voltarSaiDaConta() throws Exception {
        telefone = Telefone.noMenu("Tania");
        telefone.voltar();
        assertTrue(telefone.esperarTela(Login.class, 3000));
        assertFalse(Publico.isAutenticado());
        try (OutroJogador outro = new OutroJogador()) {
            // The test reads byte 0 in reply to Tania's name, sent from another socket, as the
            // server having let go of the guest after back.
            outro.enviar(4, "Tania");
            assertEquals((byte) 0, outro.receber(telefone, 4)[0]);
        }
    }

    @Test
    public void perderAConexaoMostraConectandoEEntraDeNovo() throws Exception {
        telefone = Telefone.noMenu("Ugolino");
        // After the server drops Ugolino, telas must grow to five screens ending in Opcoes: the
        // phone passes through Login again and enters on its own.
        Telefone.servidor.derrubar("Ugolino");
        assertTrue(telefone.esperar(() -> telefone.telas.size() == 5 && telefone.atual() instanceof Opcoes, 10000));
        assertEquals(Arrays.asList("MainActivity", "Login", "Opcoes", "Login", "Opcoes"), telefone.telas);
    }

    @Test
    public void semClienteRankEAlterarSenhaVoltamAoMenu() throws Exception {
        // The body has no asserts; the test passes or fails inside semCliente, with Opcoes first
        // as the screen the other two return to.
        telefone = Telefone.semCliente(Opcoes.class, RankActivity.class, AlterarSenha.class);
    }
}
