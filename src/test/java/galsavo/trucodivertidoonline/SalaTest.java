/*
 * Tests the lobby, Sala, and the step from it to the Truco table, with OutroJogador sockets seated
 * as the other players. naSala enters the menu as a guest, picks two or four players and taps
 * Jogar; each test then checks what the lobby shows as others arrive, talk and leave, and what
 * reaches them when the phone acts.
 */
package galsavo.trucodivertidoonline;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalaTest {
    private Telefone telefone;

    @After
    public void desligar() {
        telefone.desligar();
    }

    /** Logs in as a guest and opens the lobby of a match of that many players. */
    private void naSala(String nome, int jogadores) throws Exception {
        telefone = Telefone.noMenu(nome);
        // Opcao3 selects two players and Opcao4 four; any count but 2 takes Opcao4.
        telefone.tocar(jogadores == 2 ? R.id.opcoes_Opcao3 : R.id.opcoes_Opcao4);
        telefone.tocar(R.id.opcoes_btJogar);
        assertTrue(telefone.esperarTela(Sala.class, 5000));
    }

    private boolean visivel(int id) {
        return telefone.view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void doisJogadoresSeEncontramConversamEChegamAMesa() throws Exception {
        naSala("Anita", 2);
        try (OutroJogador bruna = OutroJogador.sentado(telefone, "Bruna", 9, 2)) {
            // In a two-player lobby the other player appears in the third name slot.
            assertTrue(telefone.esperarTexto(R.id.sala_txtNomeJog3, "Bruna", 5000));

            bruna.enviar(15, "oi Anita");
            // Bruna's chat line comes back to her as well, and taking it runs the app meanwhile so
            // the phone's counter can update.
            bruna.receber(telefone, 15);
            assertTrue(telefone.esperarTexto(R.id.sala_NumeroMensagens, "1", 3000));
            assertTrue(visivel(R.id.sala_Nuvem3));
            telefone.tocar(R.id.sala_Envelope);
            // Opening the envelope empties the unread counter.
            assertEquals("", telefone.texto(R.id.sala_NumeroMensagens));
            telefone.escrever(R.id.sala_txtFala, "oi");
            telefone.tocar(R.id.sala_btEnviar2);
            assertEquals("oi", bruna.receber(telefone, 15)[1]);

            telefone.tocar(R.id.sala_Ok);
            // Ok sends a code 14 frame whose second value is true; Bruna answering with her own 14
            // is what lets Truco open.
            assertEquals(true, bruna.receber(telefone, 14)[1]);
            bruna.enviar(14);
            assertTrue(telefone.esperarTela(Truco.class, 5000));
            // The byte array in the fourth value of the code 25 frame has 7 entries with two
            // players, against 13 with four below.
            assertEquals(7, ((byte[]) bruna.receber(telefone, 25)[3]).length);
        }
    }

    @Test
    public void somVibracaoCartaoAjudaESaidas() throws Exception {
        naSala("Carla", 2);
        boolean som = Publico.isComSom(), vibrar = Publico.isVibrar();
        telefone.tocar(R.id.sala_Som);
        telefone.tocar(R.id.sala_Vibrar);
        // LerDados is called again so the asserts check the toggled sound and vibration as stored.
        Publico.LerDados(RuntimeEnvironment.getApplication());
        assertEquals(!som, Publico.dadosUsuario.comSom);
        assertEquals(!vibrar, Publico.dadosUsuario.vibrar);

        telefone.tocar(R.id.sala_Interrogacao);
        assertTrue(visivel(R.id.ajuda1));
        telefone.tocar(R.id.ajuda1_Ok);
        assertFalse(visivel(R.id.ajuda1));

        try (OutroJogador bruna = OutroJogador.sentado(telefone, "Bruna", 9, 2)) {
            assertTrue(telefone.esperarTexto(R.id.sala_txtNomeJog3, "Bruna", 5000));
            telefone.tocar(R.id.sala_Pessoa3);
            assertTrue(visivel(R.id.sala_Informacoes));
            assertEquals("Bruna", telefone.texto(R.id.sala_iNome));

            // A bare 23 from Bruna empties her name and hides her seat.
            bruna.enviar(23);
            assertTrue(telefone.esperar(() -> telefone.texto(R.id.sala_txtNomeJog3).isEmpty(), 3000));
            assertFalse(visivel(R.id.sala_Pessoa3));
        }
        try (OutroJogador davi = OutroJogador.sentado(telefone, "Davi", 9, 2)) {
            assertTrue(telefone.esperarTexto(R.id.sala_txtNomeJog3, "Davi", 5000));
            telefone.voltar();
            assertTrue(telefone.esperarTela(Opcoes.class, 3000));
            // When the phone leaves for Opcoes, Davi is sent a 23 frame with byte 0 first.
            assertEquals((byte) 0, davi.receber(telefone, 23)[0]);
        }
    }

    @Test
    public void quatroJogadoresChegamAMesa() throws Exception {
        naSala("Elisa", 4);
        try (OutroJogador f = OutroJogador.sentado(telefone, "Fred", 9, 4);
             OutroJogador g = OutroJogador.sentado(telefone, "Gil", 9, 4);
             OutroJogador h = OutroJogador.sentado(telefone, "Hugo", 9, 4)) {
            // Waiting for Hugo, seated last, in slot 4 means Fred and Gil are already in slots 2
            // and 3, in the order they sat.
            assertTrue(telefone.esperarTexto(R.id.sala_txtNomeJog4, "Hugo", 5000));
            assertEquals("Fred", telefone.texto(R.id.sala_txtNomeJog2));
            assertEquals("Gil", telefone.texto(R.id.sala_txtNomeJog3));
            // All three others send 14 before the phone's Ok, the reverse of the two-player test.
            for (OutroJogador o : new OutroJogador[]{f, g, h}) o.enviar(14);
            telefone.tocar(R.id.sala_Ok);
            assertTrue(telefone.esperarTela(Truco.class, 5000));
            assertEquals(13, ((byte[]) h.receber(telefone, 25)[3]).length);
        }
    }
}
