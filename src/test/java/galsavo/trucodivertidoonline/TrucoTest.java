package galsavo.trucodivertidoonline;

import android.os.Message;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The table, against the stand-in server: the app is player 0 and the others are socket clients.
 * Deals are handed to the table's handler as the server's 25, so each hand is known.
 */
@RunWith(RobolectricTestRunner.class)
public class TrucoTest {
    // Card codes of the full deck: suit * 10 + rank, ranks A 2 3 4 5 6 7 Q J K.
    static final int PAUS = 0, COPAS = 10, ESPADAS = 20, OUROS = 30;
    static final int A = 0, DOIS = 1, TRES = 2, QUATRO = 3, CINCO = 4, SEIS = 5, SETE = 6, Q = 7, J = 8, K = 9;

    private Telefone telefone;
    private Truco truco;
    private OutroJogador[] outros;

    @After
    public void desligar() throws Exception {
        telefone.desligar();
        if (outros != null) for (OutroJogador o : outros) o.close();
    }

    /** Seats the app and the others in a match of that type and size, and waits for the table. */
    private void naMesa(int tipoJogo, int jogadores) throws Exception {
        telefone = Telefone.noMenu("Anita");
        telefone.tocar(tipoJogo == 8 ? R.id.opcoes_Opcao1 : R.id.opcoes_Opcao2);
        telefone.tocar(jogadores == 2 ? R.id.opcoes_Opcao3 : R.id.opcoes_Opcao4);
        telefone.tocar(R.id.opcoes_btJogar);
        assertTrue(telefone.esperarTela(Sala.class, 5000));
        outros = new OutroJogador[jogadores - 1];
        String[] nomes = {"Bruna", "Caio", "Duda"};
        for (int i = 0; i < outros.length; i++) {
            outros[i] = OutroJogador.sentado(telefone, nomes[i], tipoJogo, jogadores);
            outros[i].enviar(14);
        }
        telefone.tocar(R.id.sala_Ok);
        assertTrue(telefone.esperarTela(Truco.class, 5000));
        truco = (Truco) telefone.atual();
        for (OutroJogador o : outros) o.receber(telefone, 25);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_JogCarta1), 8000));
    }

    /** The server's 25: who starts, then the deal (slot 0 the turned card, then three a player). */
    private void dar(int comeca, int... cartas) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(25);
        for (int i = 0; i < 3; i++) b.writeBytes(Serial.getBytes((byte) (i == 0 ? comeca : 0)));
        b.write(Serial.Tipo_ByteArray);
        b.write(cartas.length);
        for (int c : cartas) b.write(c);
        Message msg = truco.handler.obtainMessage();
        msg.obj = b.toByteArray();
        truco.handler.sendMessage(msg);
        telefone.esperar(() -> false, 100);
    }

    private boolean habilitada(int id) {
        View v = telefone.view(id);
        return v.isEnabled() && v.getVisibility() == View.VISIBLE;
    }

    private void jogar(int carta) {
        int id = carta == 1 ? R.id.truco_JogCarta1 : carta == 2 ? R.id.truco_JogCarta2 : R.id.truco_JogCarta3;
        assertTrue("vez do app", telefone.esperar(() -> habilitada(id), 8000));
        telefone.tocar(id);
    }

    /** Another player plays, once the app has seen the card before it. */
    private void outroJoga(int jogador, int carta) throws Exception {
        outros[jogador - 1].enviar(16, (byte) carta, true);
    }

    private void esperarVez(int jogador) {
        assertTrue(telefone.esperar(() -> this.<Integer>campo("QuemComeca") == jogador
                && this.<Integer>campo("QtdJaJogou") < this.<Integer>campo("NumJogadores"), 8000));
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(String nome) {
        try {
            Field f = Truco.class.getDeclaredField(nome);
            f.setAccessible(true);
            return (T) f.get(truco);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int pontos(int time) {
        return this.<int[]>campo("Pontuacao")[time];
    }

    private int feijoes(int primeiro) {
        int n = 0;
        for (int i = 0; i < 12; i++) {
            int id = telefone.atual().getResources().getIdentifier("truco_F" + primeiro + (i + 1), "id", "galsavo.trucodivertidoonline");
            if (telefone.view(id).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    @Test
    public void umaMaoDeDoisJogadoresAteOsPontos() throws Exception {
        naMesa(9, 2);
        // Vira 4 of ouros, so the fives are manilhas. The app: 3 paus, 2 copas, K espadas;
        // Bruna: A ouros, Q paus, 6 copas. The app takes the first two rounds.
        dar(0, OUROS + QUATRO, PAUS + TRES, COPAS + DOIS, ESPADAS + K, OUROS + A, PAUS + Q, COPAS + SEIS);
        jogar(1);
        esperarVez(1);
        outroJoga(1, 1);
        jogar(2);
        esperarVez(1);
        outroJoga(1, 2);
        assertTrue(telefone.esperar(() -> feijoes(1) == 1, 5000));
        assertEquals(0, feijoes(2));
        assertEquals(1, pontos(0));

        outros[0].enviar(25);
        Object[] proxima = outros[0].receber(telefone, 25);
        assertEquals((byte) 1, proxima[0]);
    }
}
