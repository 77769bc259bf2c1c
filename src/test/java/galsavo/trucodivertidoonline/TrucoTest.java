package galsavo.trucodivertidoonline;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The table, against the stand-in server: the app is player 0, unless a test seats it later, and
 * the others are socket clients.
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
        naMesa(tipoJogo, jogadores, false);
    }

    private void naMesa(int tipoJogo, int jogadores, boolean melhor3) throws Exception {
        naMesa(tipoJogo, jogadores, melhor3, 0, false);
    }

    /**
     * The app sits at seat lugar: the others before it make the match (in the dark at 11 to 11
     * when noEscuro) and the seats are theirs in order. Seat 0 starts.
     */
    private void naMesa(int tipoJogo, int jogadores, boolean melhor3, int lugar, boolean noEscuro) throws Exception {
        telefone = Telefone.noMenu("Anita");
        if (melhor3) telefone.tocar(R.id.opcoes_cbMelhorde3);
        telefone.tocar(tipoJogo == 8 ? R.id.opcoes_Opcao1 : R.id.opcoes_Opcao2);
        telefone.tocar(jogadores == 2 ? R.id.opcoes_Opcao3 : R.id.opcoes_Opcao4);
        outros = new OutroJogador[jogadores - 1];
        String[] nomes = {"Bruna", "Caio", "Duda"};
        for (int assento = 0, i = 0; assento < jogadores; assento++) {
            if (assento == lugar) {
                telefone.tocar(R.id.opcoes_btJogar);
                assertTrue(telefone.esperarTela(Sala.class, 5000));
            } else {
                outros[i] = OutroJogador.sentado(telefone, nomes[i], tipoJogo, jogadores, noEscuro);
                outros[i++].enviar(14);
            }
        }
        telefone.tocar(R.id.sala_Ok);
        assertTrue(telefone.esperarTela(Truco.class, 5000));
        truco = (Truco) telefone.atual();
        for (OutroJogador o : outros) o.receber(telefone, 25);
        if (lugar == 0) assertTrue(telefone.esperar(() -> habilitada(R.id.truco_JogCarta1), 8000));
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
        return v.isEnabled() && v.isShown();
    }

    private void jogar(int carta) {
        int id = carta == 1 ? R.id.truco_JogCarta1 : carta == 2 ? R.id.truco_JogCarta2 : R.id.truco_JogCarta3;
        assertTrue("vez do app", telefone.esperar(() -> habilitada(id), 8000));
        telefone.tocar(id);
    }

    /** The app leads two rounds with its first two cards, and Bruna follows with hers. */
    private void duasRodadas() throws Exception {
        for (int carta = 1; carta <= 2; carta++) {
            jogar(carta);
            esperarVez(1);
            outroJoga(1, carta);
        }
    }

    /** The app and Bruna play their first cards; Bruna leads the second round, and the app follows. */
    private void brunaAbreASegundaRodada() throws Exception {
        jogar(1);
        esperarVez(1);
        outroJoga(1, 1);
        esperarVez(1);
        outroJoga(1, 2);
        jogar(2);
    }

    /** Another player plays that card of its hand, face up. */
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

    /** The beans shown: of the stake (0), or of team 0's (1) or team 1's (2) points. */
    private int feijoes(int linha) {
        int n = 0;
        for (int i = 1; i <= 12; i++) {
            String nome = linha > 0 ? "truco_F" + linha + i : i > 10 ? "truco_F0" + i : "truco_F" + i;
            int id = telefone.atual().getResources().getIdentifier(nome, "id", "galsavo.trucodivertidoonline");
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
        duasRodadas();
        assertTrue(telefone.esperar(() -> feijoes(1) == 1, 5000));
        assertEquals(0, feijoes(2));
        assertEquals(1, pontos(0));

        assertEquals((byte) 1, proximaMao()[0]);
    }

    /** The others ask for the next deal too, and the server deals it; the table takes it. */
    private Object[] proximaMao() throws Exception {
        for (OutroJogador o : outros) o.enviar(25);
        Object[] rodada = outros[0].receber(telefone, 25);
        // So that a known deal handed in next comes after the server's.
        assertTrue(telefone.esperar(() -> Arrays.equals((byte[]) rodada[3], campo("Carta")), 5000));
        return rodada;
    }

    /** Waits until Bruna hears the app's team (0) make this call, passing over her own echoes. */
    private void chamadaDoApp(int cod) {
        while ((Byte) outros[0].receber(telefone, cod)[0] != 0) {
        }
    }

    private void tocarQuandoVisivel(int id) {
        assertTrue(telefone.esperar(() -> habilitada(id), 5000));
        telefone.tocar(id);
    }

    private int valendo() {
        return campo("PartidaValendo");
    }

    @Test
    public void trucoAceitoAumentadoECorrido() throws Exception {
        naMesa(9, 2);
        dar(0, OUROS + QUATRO, PAUS + TRES, COPAS + DOIS, ESPADAS + K, OUROS + A, PAUS + Q, COPAS + SEIS);
        tocarQuandoVisivel(R.id.truco_Trucar);
        assertEquals((byte) 0, outros[0].receber(telefone, 18)[0]);
        outros[0].enviar(21);
        tocarQuandoVisivel(R.id.truco_Botao10);
        assertTrue(telefone.esperar(() -> valendo() == 6, 3000));
        assertEquals(6, feijoes(0));

        tocarQuandoVisivel(R.id.truco_Trucar);
        outros[0].receber(telefone, 18);
        outros[0].enviar(19);
        assertTrue(telefone.esperar(() -> feijoes(1) == 6, 5000));
        assertEquals(6, pontos(0));
        proximaMao();
    }

    @Test
    public void maoDeDezRecusadaEAPartidaAteOCampeao() throws Exception {
        naMesa(8, 2);
        // Mineiro: the 4 of paus is the top manilha. Truco raised to ten, and the app wins.
        int[] mao = {OUROS + QUATRO, PAUS + QUATRO, COPAS + DOIS, ESPADAS + K, COPAS + TRES, PAUS + Q, COPAS + SEIS};
        dar(0, mao);
        tocarQuandoVisivel(R.id.truco_Trucar);
        outros[0].receber(telefone, 18);
        outros[0].enviar(21);
        tocarQuandoVisivel(R.id.truco_Botao11);
        chamadaDoApp(21);
        outros[0].enviar(20);
        assertTrue(telefone.esperar(() -> valendo() == 10, 5000));
        duasRodadas();
        assertTrue(telefone.esperar(() -> pontos(0) == 10, 5000));
        proximaMao();

        // At ten the app's team decides; letting the time run out declines, and the other team
        // gets the hand.
        dar(1, mao);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_Mao11Nao), 5000));
        assertTrue(telefone.esperar(() -> feijoes(2) == 2, 15000));
        proximaMao();
        dar(0, mao);
        tocarQuandoVisivel(R.id.truco_Mao11Sim);
        assertTrue(telefone.esperar(() -> valendo() == 4, 3000));
        duasRodadas();
        assertTrue(telefone.esperarTexto(R.id.truco_CampeaoTitulo, "Parabéns pato!!", 5000));
        assertTrue(telefone.esperarTela(Opcoes.class, 10000));
    }

    @Test
    public void cartaCobertaNaoGanhaConversaESairDaPartida() throws Exception {
        naMesa(9, 2);
        dar(0, OUROS + QUATRO, PAUS + TRES, COPAS + DOIS, ESPADAS + K, OUROS + A, PAUS + Q, COPAS + SEIS);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_JogCarta1), 8000));
        telefone.view(R.id.truco_JogCarta1).performLongClick();
        jogar(1);
        assertEquals(false, outros[0].receber(telefone, 16)[2]);
        esperarVez(1);
        outroJoga(1, 3);
        esperarVez(1);

        outros[0].enviar(15, "boa");
        assertTrue(telefone.esperarTexto(R.id.truco_NumeroMensagens, "1", 3000));
        telefone.tocar(R.id.truco_Envelope);
        telefone.escrever(R.id.truco_txtFala, "valeu");
        telefone.tocar(R.id.truco_btEnviar2);
        outros[0].receber(telefone, 15);
        assertEquals("valeu", outros[0].receber(telefone, 15)[1]);

        telefone.voltar();
        assertEquals("Toque aqui para abandonar esta partida", telefone.texto(R.id.truco_txtStatus));
        telefone.tocar(R.id.truco_Status);
        assertTrue(telefone.esperarTela(Opcoes.class, 3000));
        assertEquals((byte) 0, outros[0].receber(telefone, 23)[0]);
    }

    @Test
    public void quandoOAdversarioSaiOAppVence() throws Exception {
        naMesa(9, 2);
        outros[0].enviar(23);
        assertTrue(telefone.esperarTexto(R.id.truco_CampeaoTitulo, "Parabéns pato!!", 5000));
        assertEquals("Bruna perdeu a conexão ou abandonou a partida", telefone.texto(R.id.truco_Aviso));
    }

    @Test
    public void manilhasEmpatesEQuemFazAMao() throws Exception {
        naMesa(9, 2);
        // Vira 4 of ouros: the fives are manilhas, paus above copas. Bruna's 5 of paus takes the
        // first round; the threes tie the second, so the first round's winner takes the hand.
        dar(0, OUROS + QUATRO, COPAS + CINCO, PAUS + TRES, ESPADAS + SETE, PAUS + CINCO, COPAS + TRES, OUROS + SETE);
        brunaAbreASegundaRodada();
        assertTrue(telefone.esperar(() -> pontos(1) == 1, 5000));
        assertEquals(0, pontos(0));

        // Vira K of espadas: aces are manilhas. The twos tie the first round, the last of them
        // leads the next, and the app's J over the Q takes the hand.
        proximaMao();
        dar(0, ESPADAS + K, PAUS + DOIS, COPAS + J, OUROS + QUATRO, COPAS + DOIS, PAUS + Q, ESPADAS + CINCO);
        brunaAbreASegundaRodada();
        assertTrue(telefone.esperar(() -> pontos(0) == 1, 5000));
        assertEquals(1, pontos(1));
    }

    @Test
    public void quatroJogadoresSinaisERespostaDoParceiro() throws Exception {
        naMesa(9, 4);
        telefone.tocar(R.id.truco_P);
        assertEquals((byte) 1, outros[1].receber(telefone, 17)[1]);

        outros[0].enviar(18);
        outros[1].receber(telefone, 18);
        outros[1].enviar(20);
        assertTrue(telefone.esperarTexto(R.id.truco_txtStatus2, "Caio aceitou!", 5000));
        tocarQuandoVisivel(R.id.truco_Botao10);
        assertTrue(telefone.esperar(() -> valendo() == 3, 5000));
        assertEquals((byte) 0, outros[0].receber(telefone, 20)[0]);
    }

    @Test
    public void osTemposDaVezEDaRespostaAcabam() throws Exception {
        naMesa(9, 2);
        dar(0, OUROS + QUATRO, PAUS + TRES, COPAS + DOIS, ESPADAS + K, OUROS + A, PAUS + Q, COPAS + SEIS);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_JogCarta1), 8000));
        // The server plays the first card of whoever let the clock run out.
        Object[] jogada = outros[0].receber(telefone, 16, 20000);
        assertEquals((byte) 0, jogada[0]);
        assertEquals((byte) 1, jogada[1]);

        outros[0].enviar(18);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_Botao10), 5000));
        assertEquals((byte) 0, outros[0].receber(telefone, 19, 20000)[0]);
        assertTrue(telefone.esperar(() -> pontos(1) == 1, 5000));
    }

    @Test
    public void melhorDeTresAteOCampeao() throws Exception {
        naMesa(8, 2, true);
        int[] mao = {OUROS + QUATRO, PAUS + QUATRO, COPAS + DOIS, ESPADAS + K, COPAS + TRES, PAUS + Q, COPAS + SEIS};
        for (int jogo = 1; jogo <= 2; jogo++) {
            // Truco raised to twelve, and the app takes the hand and the game.
            dar(0, mao);
            tocarQuandoVisivel(R.id.truco_Trucar);
            outros[0].receber(telefone, 18);
            outros[0].enviar(21);
            tocarQuandoVisivel(R.id.truco_Botao11);
            chamadaDoApp(21);
            outros[0].enviar(21);
            tocarQuandoVisivel(R.id.truco_Botao10);
            assertTrue(telefone.esperar(() -> valendo() == 12, 5000));
            duasRodadas();
            if (jogo == 1) {
                assertTrue(telefone.esperarTexto(R.id.truco_CampeaoInformacao, "~ 1 x 0 ~", 5000));
                proximaMao();
                assertTrue(telefone.esperar(() -> telefone.view(R.id.truco_Layout1).getVisibility() == View.VISIBLE, 5000));
                assertEquals(0, pontos(0));
            }
        }
        assertTrue(telefone.esperarTexto(R.id.truco_CampeaoTitulo, "Parabéns pato!!", 5000));
    }

    private int rosto(int id) {
        return shadowOf(((ImageView) telefone.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void osSinaisSaemDosRostosComOAppNoUltimoLugar() throws Exception {
        naMesa(9, 4, false, 3, false);
        telefone.tocar(R.id.truco_P);
        outros[1].receber(telefone, 17);
        outros[1].enviar(17, (byte) 3);
        // The partner's chat comes after its signal, so once it shows, the signal has been seen.
        outros[1].enviar(15, "olha");
        assertTrue(telefone.esperarTexto(R.id.truco_NumeroMensagens, "1", 3000));
        assertTrue(telefone.esperar(() -> rosto(R.id.truco_Pessoa1) == R.drawable.normal1
                && rosto(R.id.truco_Pessoa3) == R.drawable.normal1, 3000));
    }

    @Test
    public void noEscuroAsCartasDoAppTravamQuandoOTempoAcaba() throws Exception {
        naMesa(9, 2, false, 1, true);
        this.<int[]>campo("Pontuacao")[0] = 11;
        this.<int[]>campo("Pontuacao")[1] = 11;
        dar(1, OUROS + QUATRO, PAUS + TRES, COPAS + DOIS, ESPADAS + K, OUROS + A, PAUS + Q, COPAS + SEIS);
        assertTrue(telefone.esperar(() -> habilitada(R.id.truco_Carta1), 8000));
        assertEquals((byte) 1, outros[0].receber(telefone, 16, 20000)[0]);
        for (int id : new int[]{R.id.truco_Carta1, R.id.truco_Carta2, R.id.truco_Carta3})
            assertFalse(telefone.view(id).isEnabled());
    }
}
