package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener {

 // ############ VARIÁVEIS GERAIS ##############
        // ####--- BYTE ---####
        private byte TipoJogo;
        private byte[] Jog_Id;      // Códigos dos jogadores que estão na mesa

    // ---- INTEGER ----
        private ImageView[] carta2;
        private int PartidaValendo;
        private int Pontuacao[];    // 0 = time 1; 1 = time 2
        private int VALOR_MAO_11;
        private float[] CartaLeft, CartaTop;
        private TD_MoverCarta MoverCarta;  // Move Carta na p/ Mesa
        private int[] idStrBC;

        private int Max_Cartas;
        private int MeuTime;
        private int TimeTrucou;
        private int EuSou;
        private int StatusI;
        private int statusI;
        private int QuemComeca;
        private int NumJogadores;
        private int VaiParaMonte[];   // VaiParaMonte = [0: NãoVaiPraMonte; Jogador_Id (0,1,2,3...): id do Jog_Id que está la]
        private int QtdJaJogou;
        private int NaTestaI;
        private int FeijaoI;

        private int PensandoI;
        private int Cor1;
        private int Cor2;
        private int CampeaoAux;
        private int AniTrucoAux;
        private int trucouTempoH;
        private int trucouTempoI;
        private int maoTempoH;
        private int maoTempoI;
        private int gdAlpha;

    // ---- BOOLEAN ----
        private boolean OnzeaOnze;
        private boolean NoEscuro;
        private boolean JogarProxRodada;


    // ---- FLOAT ----
        private float pontRotateI;
        private float StatusF;


    // ---- RANDOM ----
        private Random[] random;


    // ---- TIMER ----
        private TDTimer[] timerPessoa; // balançam
        private TDTimer[] timerSinal; // piscam
        private TDTimer[] timerQuemComeca;
        private TDTimer timerQuemFez;
        private TDTimer timerStatus;
        private TDTimer timerStatus2;
        private TDTimer timerFechar;
        private TDTimer timerOnzOnz;
        private TDTimer timerPensando;
        private TDTimer timerPonteiro;
        private TDTimer timerCampeao1;
        private TDTimer timerCampeao2;
        private TDTimer timerTrucou1;
        private TDTimer timerTrucou2;
        private TDTimer TimerFeijao;
        private TDTimer timerMao11;
        private TDTimer timerMao11Resultado;
        private TDTimer timerTrucoResultado;
        private TDTimer timerRemoverCartas;
        private TDTimer TimerNaTesta;

        // ------ TEXTVIEW ------
        private TextView vira2;
        private TextView trucouInformacao;
        private TextView trucouManilha;
        private TextView trucouBotao3;
        private TextView trucouBotao2;
        private TextView trucouBotao1;
        private TextView campeaoTitulo;
        private TextView mao11S;
        private TextView mao11N;
        private TextView mao11Informacao;
        // ------ Layout-params ------
        private RelativeLayout.LayoutParams trucouTempo;
        private RelativeLayout.LayoutParams maoTempo;

        // ------ Layout ------
        private LinearLayout vira;
        private ProgressBar trucouProgress;
        private RelativeLayout layout1;
        private RelativeLayout layout_Opcoes;
        private RelativeLayout layout_Trucou;
        private RelativeLayout layout3;
        private RelativeLayout layoutMaoJog;
        private RelativeLayout layout_TrucouTempo;
        private RelativeLayout layout_Manilhas;
        private RelativeLayout layout_Maode11;
        private RelativeLayout layout_Maode11_Decisao;
        private RelativeLayout layout_Maode11_Resposta;
        private FrameLayout Status;
        private FrameLayout Status2;
        private RelativeLayout NaTesta;

        // ------ BOOLEAN ------
        private boolean AguardarAmigo;

        // ------ ImageView ------
        private ImageView mao_com;
        private ImageView mao_jog;
        private ImageView mao_jog2;
        private ImageView relogio;
        private ImageView imgPensando;
        private ImageView ponteiro;
        private ImageView trucouTitulo;
        private ImageView TrucouTempo2;
        private ImageView maoTempo2;
        private ImageView Feijao;
        private ImageView NaTestaCarta;
        private ImageView NaTestaRosto;

        private ImageView mao11Carta0;
        private ImageView mao11Carta1;
        private ImageView mao11Carta11;
        private ImageView mao11Carta12;
        private ImageView mao11Carta2;
        private ImageView mao11Carta3;


        private String Amigo, Amigo2;


    // ------------- CLASSES ------------------
    private GradientDrawable gd;


    // ########## IMAGENS E ARRAYS ######################
        public ImageView baralho;
        private ImageView[] carta;
        private ImageView[] __carta;
        private ImageView[][] __pessoa;      // pessoa[(N+1)Jogadores][] + ImagemEstadoJunto => BigArray

    /**
     * Builds every TDTimer the table uses, with the number after each Runnable as its tick in
     * milliseconds, and wires up MoverCarta. random, timerPessoa, timerQuemComeca and timerSinal
     * must already hold at least NumJogadores slots. carta, CartaLeft and CartaTop must hold at
     * least Max_Cartas entries.
     */
    private void NewTimers() {
        // Iniciando todos os observadores
            byte i;
            for (i = 0; i < NumJogadores; i++) {
                // The loop variable is a byte that keeps changing, so each Runnable captures its
                // own final copy of the seat index.
                final int id = i;
                random[id] = new Random();
                timerPessoa[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable reads the id field at tick time, so setting it after
                        // construction (below) works as long as the timer has not ticked yet.
                        runPessoa(timerPessoa[id].id);
                    }
                }, 500, this);
                timerQuemComeca[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        runQuemComeca(timerQuemComeca[id].id);
                    }
                }, 50, this);
                timerSinal[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        // One-shot timer: it stops itself on its first tick.
                        timerSinal[id].stop();
                        // The signalled seat is compared with Jog_Id[QuemComeca]. On a match the
                        // blinking ends and the thinking animation starts. Otherwise
                        // IniciarPiscar(id) is called again.
                        if (id == (Jog_Id[QuemComeca]))
                        {
                            timerPessoa[(Jog_Id[id])].stop();
                            imgPensando = __pessoa[(Jog_Id[id])][0];
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.normal1);
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.VISIBLE);
                            // Restart the thinking cycle at frame 0 so it opens on the normal
                            // face.
                            PensandoI = 0;
                            timerPensando.start();
                        } else
                            IniciarPiscar(id);
                    }
                }, 150, this);

                timerPessoa[id].id = id;
                timerQuemComeca[id].id = id;
                timerSinal[id].id = id;
            }
            // Flashes the champion title between Cor1 and Cor2 every 100 ms for 20 ticks (about 2
            // s) and always ends on Cor2. CampeaoAux is never reset here, so it must be below 20
            // before each start.
            timerCampeao1 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (CampeaoAux < 20) {
                        if ((CampeaoAux % 2) == 0)
                            campeaoTitulo.setTextColor(Cor1);
                        else
                            campeaoTitulo.setTextColor(Cor2);
                    } else {
                        timerCampeao1.stop();
                        campeaoTitulo.setTextColor(Cor2);
                        // After the flashing, timerCampeao2 waits 4 s once and then calls
                        // GotoOpcoes.
                        timerCampeao2.start();
                    }
                    CampeaoAux++;
                }
            }, 100, this);
            timerCampeao2 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    timerCampeao2.stop();
                    GotoOpcoes();
                }
            }, 4000, this);
            timerFechar = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    timerFechar.stop();
                    layout_Manilhas.setVisibility(View.GONE);
                }
            }, 3000, this);
            // Feijao
            TimerFeijao = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Shrinks the bean one step per 17 ms tick with scale = FeijaoI * 0.05 until
                    // FeijaoI reaches 20, which is scale 1.0. Starting from 40, for example, the
                    // scale goes 1.95, 1.90, ... 1.00 over about 340 ms.
                    if (FeijaoI > 20) {
                        FeijaoI--;
                        Feijao.setScaleX(FeijaoI * 0.05f);
                        Feijao.setScaleY(FeijaoI * 0.05f);
                    } else {
                        TimerFeijao.stop();
                        // Force exactly 1 so no float rounding is left before the sound plays and
                        // the score updates.
                        Feijao.setScaleX(1);
                        Feijao.setScaleY(1);
                        PlayAudio(7);
                        AtualizarPontos();
                    }
                }
            }, 17, this);


            timerMao11 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // The decision bar grows over 200 ticks of 50 ms, about 10 s. The multiply
                    // comes before the divide so the integer result does not truncate to 0. For
                    // example, with maoTempoH = 400 and maoTempoI = 50 the height is 100.
                    if (maoTempoI < 200) {
                        maoTempo.height = (maoTempoI * maoTempoH / 200);
                        maoTempo2.setLayoutParams(maoTempo);
                    }
                    else {
                        timerMao11.stop();
                        maoTempo.height = maoTempoH;
                        maoTempo2.setLayoutParams(maoTempo);

                        // On timeout only a player whose team sits at VALOR_MAO_11 loses the
                        // choice buttons and the shown cards. For anyone else the bar just
                        // finishes.
                        if (Pontuacao[MeuTime] == VALOR_MAO_11) {
                            mao11N.setVisibility(View.GONE);
                            mao11S.setVisibility(View.GONE);

                            mao11Carta0.setVisibility(View.INVISIBLE);
                            mao11Carta1.setVisibility(View.INVISIBLE);

                            mao11Carta11.setVisibility(View.INVISIBLE);
                            mao11Carta12.setVisibility(View.INVISIBLE);

                            mao11Carta2.setVisibility(View.INVISIBLE);
                            mao11Carta3.setVisibility(View.INVISIBLE);

                            // With two players the timeout goes out as Enviar(22, false). With
                            // more it goes out as Enviar(26, 22), and the text depends on whether
                            // the partner is still deciding.
                            if (NumJogadores == 2) {
                                mao11Informacao.setText("Esta n\u00e3o vou jogar");
                                Enviar(22, false);
                            }else {
                                if (AguardarAmigo)
                                    mao11Informacao.setText("Aguarde a decis\u00e3o de seu amigo");
                                else
                                    mao11Informacao.setText("Vamos ver no que vai dar!");

                                Enviar(26, (byte) 22);
                            }

                            mao11Informacao.setVisibility(View.VISIBLE);
                        }
                    }
                    // This still increments after the stop, so maoTempoI must be reset before the
                    // next start.
                    maoTempoI++;
                }
            }, 50, this);


            timerMao11Resultado = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // One-shot, 1.5 s after the hand-of-11 result. Each bringToFront puts its view
                    // above the earlier ones, so the deck goes first, then mao_com, then
                    // layoutMaoJog on top.
                    timerMao11Resultado.stop();
                    layout3.setVisibility(View.GONE);

                    layout_Maode11.setVisibility(View.GONE);
                    layout_Maode11_Decisao.setVisibility(View.GONE);
                    layout_Maode11_Resposta.setVisibility(View.GONE);

                    baralho.bringToFront();
                    carta[0].setEnabled(true);

                    mao_com.bringToFront();
                    mao_com.setVisibility(View.VISIBLE);
                    carta2[1].setVisibility(View.VISIBLE);
                    carta2[2].setVisibility(View.VISIBLE);
                    carta2[3].setVisibility(View.VISIBLE);

                    mao_jog2.setVisibility(View.VISIBLE);
                    layoutMaoJog.bringToFront();
                    layoutMaoJog.setVisibility(View.VISIBLE);
                    mao_jog.setVisibility(View.INVISIBLE);

                    carta[1].setVisibility(View.INVISIBLE);
                    carta[2].setVisibility(View.INVISIBLE);
                    carta[3].setVisibility(View.INVISIBLE);

                    Inicio();
                }
            }, 1500, this);

            // Na Testa
            TimerNaTesta = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Counting ticks of 100 ms from 0, the third tick sets the card to full size,
                    // plays sound 8 and switches the face. After NaTestaI passes 20 (about 2 s)
                    // the panel is hidden.
                    if (NaTestaI == 2) {
                        NaTestaCarta.setScaleX(1);
                        NaTestaCarta.setScaleY(1);
                        PlayAudio(8);
                        setImagem(NaTestaRosto, R.drawable.v);
                    } else if (NaTestaI > 20) {
                        TimerNaTesta.stop();
                        NaTesta.setVisibility(View.GONE);
                    }
                    NaTestaI++;
                }
            }, 100, this);
            timerOnzOnz = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Polls every 100 ms and acts only once every player has played, then stops
                    // itself.
                    if (QtdJaJogou == NumJogadores) {
                        timerOnzOnz.stop();
                        if (TipoJogo == 9) {
                            if (NumJogadores == 2)
                            {
                                setImagem(carta[0], idStrBC[0]);
                                carta[0].setEnabled(true);
                            }
                            else {
                                try {
                                    // The vira is drawn from its resource entry name. A first
                                    // letter "p" or "e" gives black text and anything else gives
                                    // red. The second letter, upper-cased, is the label, so a name
                                    // starting "ek" shows a black "K".
                                    String _m = getResources().getResourceEntryName(idStrBC[0]);
                                    String _n = _m.substring(0, 1);
                                    if (_n.equals("p") || _n.equals("e"))
                                        vira2.setTextColor(Color.argb(0xFF, 0, 0, 0));
                                    else
                                        vira2.setTextColor(Color.argb(0xFF, 0xFF, 0, 0));
                                    vira2.setText(_m.substring(1, 2).toUpperCase());
                                } catch (Exception e) {
                                    vira2.setText("?");
                                }

                                vira.setVisibility(View.VISIBLE);
                                vira2.setEnabled(true);
                            }
                        }
                    }
                }
            }, 100, this);
            timerPensando = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Taking the remainder first keeps PensandoI in 0..3, so the frames cycle
                    // normal, pensativo1, normal, pensativo2, one every 1.5 s.
                    PensandoI = PensandoI % 4;
                    int id = QuemComeca;
                    switch (PensandoI) {
                        case 0:
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.normal1);
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            // The second layer is hidden on the pensativo frames and shown again
                            // on the normal ones.
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.pensativo1);
                            break;
                        case 2:
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.normal1);
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.pensativo2);
                            break;
                    }
                    PensandoI++;
                }
            }, 1500, this);
            timerPonteiro = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // The hand turns 1.5 degrees every 50 ms, so a full turn takes 240 ticks,
                    // about 12 s. pontRotateI is not reset here, so it must be set below 360
                    // before each start or the timer ends on its first tick.
                    pontRotateI += 1.5f;
                    if (pontRotateI < 360)
                        ponteiro.setRotation(pontRotateI);
                    else {
                        timerPonteiro.stop();
                        timerPensando.stop();
                        ponteiro.setRotation(0f);
                        // When time runs out in a hand of 11 "no escuro", this player's own
                        // face-down cards are locked: 1..3 for EuSou 0, otherwise 4..6. In every
                        // other case carta2[1..3] are locked.
                        if (OnzeaOnze && NoEscuro) {
                            if (EuSou == 0) {
                                carta[1].setEnabled(false);
                                carta[2].setEnabled(false);
                                carta[3].setEnabled(false);
                            } else {
                                carta[4].setEnabled(false);
                                carta[5].setEnabled(false);
                                carta[6].setEnabled(false);
                            }
                        } else {
                            carta2[1].setEnabled(false);
                            carta2[2].setEnabled(false);
                            carta2[3].setEnabled(false);
                        }
                        HabilitarTrucar(false);
                        HabilitarCorrer(false);
                        final int id = QuemComeca;
                        __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                        setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.acabou_tempo);
                        timerPessoa[(Jog_Id[id])].start();
                        // Animando o relógio;
                        setImagem(relogio, R.drawable.relogio1);

                        // Only the device whose EuSou equals the starting player reports the
                        // timeout, so the message is sent once.
                        if (EuSou == id)
                            Enviar(26, (byte) 16);
                    }
                }
            }, 50, this);
            timerQuemFez = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Raises the highlight alpha by 2 for 25 ticks of 50 ms, +50 over 1.25 s.
                    // gdAlpha still advances when gd is null.
                    if (timerQuemFez.i < 25) {
                        timerQuemFez.i++;
                        gdAlpha = gdAlpha + 2;
                        if (gd != null)
                            gd.setAlpha(gdAlpha);
                    } else
                        timerQuemFez.stop();
                }
            }, 50, this);
            timerRemoverCartas = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Every 2 s, until all players have played. QtdJaJogou is zeroed first so this
                    // branch runs only once per trick.
                    if (QtdJaJogou == NumJogadores) {
                        timerRemoverCartas.stop();
                        QtdJaJogou = 0;
                        for (byte b = 0; b < NumJogadores; b++) {
                            // VaiParaMonte holds indexes into __carta. Resetting an entry to 0
                            // makes it point at __carta[0], not at "no card".
                            __carta[(VaiParaMonte[b])].setVisibility(View.INVISIBLE);
                            __carta[(VaiParaMonte[b])].setTranslationX((float) 0);
                            __carta[(VaiParaMonte[b])].setTranslationY((float) 0);
                            VaiParaMonte[b] = 0;
                        }
                        for (byte b = 0; b < NumJogadores; b++) {
                            timerQuemComeca[b].stop();
                            __pessoa[b][1].setTranslationX((float) 0);
                            __pessoa[b][1].setTranslationY((float) 0);
                        }

                        baralho.bringToFront();

                        // JogarProxRodada picks between starting the next round here and calling
                        // Enviar(25).
                        if (JogarProxRodada)
                            ProxRodada();
                        else
                            Enviar(25);
                    }
                }
            }, 2000, this);

            timerStatus = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Fades in over ticks 0..25 at 17 ms, about 0.4 s. The float casts keep i / 25
                    // from dropping to 0 in integer division.
                    if (timerStatus.i <= 25)
                        Status.setAlpha((float) timerStatus.i / (float) 25);
                    else if (timerStatus.i > statusI) {
                        Status.setVisibility(View.GONE);
                        timerStatus.stop();
                    }
                    timerStatus.i++;
                }
            }, 17, this);
            timerStatus2 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (timerStatus2.i < 21) {
                        // Slides in over ticks 0..20: tick 0 gives -20 * StatusF and tick 20 gives
                        // 0. It then stays until the counter passes StatusI.
                        Status2.setTranslationX(StatusF * (timerStatus2.i - 20));
                    } else if (timerStatus2.i > StatusI) {
                        timerStatus2.stop();
                        Status2.setVisibility(View.GONE);
                    }
                    timerStatus2.i++;
                }
            }, 17, this);
        // ------------- FIM --------------

        // TRUCOUUU ########
        timerTrucou1 = new TDTimer(new Runnable() {
            @Override
            public void run() {
                // Animates the call title for 51 ticks of 33 ms, about 1.7 s, then settles on
                // frame 01 and opens the answer window.
                if (AniTrucoAux > 50) {
                    timerTrucou1.stop();
                    // Game type 9 uses stake values 1, 3, 6 and 9. Other types use 2, 4, 6 and 10.
                    // A value outside the set leaves the title image unchanged.
                    if (TipoJogo == 9){
                        switch (PartidaValendo)
                        {
                            case 1: setImagem(trucouTitulo, R.drawable.truco01); break;
                            case 3: setImagem(trucouTitulo, R.drawable.seis01); break;
                            case 6: setImagem(trucouTitulo, R.drawable.nove01); break;
                            case 9: setImagem(trucouTitulo, R.drawable.doze01); break;
                        }

                        try  {
                            DefinirImgManilhas();
                            // Any failure reading the vira name hides the manilha letter instead
                            // of aborting the truco screen.
                            trucouManilha.setText((getResources().getResourceEntryName(idStrBC[0])).substring(1, 2).toUpperCase());
                            trucouManilha.setVisibility(View.VISIBLE);
                        }catch(Exception e) {trucouManilha.setVisibility(View.GONE);}
                    }
                    else {
                        switch (PartidaValendo)
                        {
                            case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                            case 4: setImagem(trucouTitulo, R.drawable.seis01); break;
                            case 6: setImagem(trucouTitulo, R.drawable.dez01); break;
                            case 10: setImagem(trucouTitulo, R.drawable.doze01); break;
                        }
                    }
                    setMargem(trucouTitulo, 0, 0);
                    // The calling team only sees who is deciding. The other team gets the answer
                    // buttons.
                    if (TimeTrucou == MeuTime){
                        if (NumJogadores == 2)
                            trucouInformacao.setText(Amigo + " est\u00e1 decidindo se aceitar\u00e1");
                        else
                            trucouInformacao.setText(Amigo + " e " + Amigo2 + " est\u00e3o decidindo se aceitar\u00e3o");
                        trucouInformacao.setVisibility(View.VISIBLE);
                        trucouProgress.setVisibility(View.VISIBLE);
                    }
                    else {
                        trucouBotao1.setEnabled(true);
                        trucouBotao1.setVisibility(View.VISIBLE);
                        // At a stake of 9 or more only trucouBotao1 and trucouBotao3 are shown,
                        // and trucouBotao2 stays hidden.
                        if (PartidaValendo >= 9){
                            trucouBotao3.setEnabled(true);
                            trucouBotao3.setVisibility(View.VISIBLE);
                        }
                        else {
                            trucouBotao2.setEnabled(true);
                            trucouBotao3.setEnabled(true);
                            trucouBotao2.setVisibility(View.VISIBLE);
                            trucouBotao3.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reset the counter and height before timerTrucou2 starts so the bar grows
                    // from zero.
                    trucouTempoI = 0;
                    trucouTempo.height = 0;
                    layout_TrucouTempo.setVisibility(View.VISIBLE);
                    timerTrucou2.start();
                }
                else{
                    if (TipoJogo == 9){
                        switch (PartidaValendo)
                        {
                            case 1:
                                // The frames cycle 01, 02, 01, 03 on each 33 ms tick.
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.truco02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.truco03); break;
                                }
                                break;
                            case 3:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.seis02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.seis03); break;
                                }
                                break;
                            case 6:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.nove01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.nove02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.nove01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.nove03); break;
                                }
                                break;
                            case 9:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.doze02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.doze03); break;
                                }
                                break;
                        }
                    }
                    else {
                        switch (PartidaValendo)
                        {
                            case 2:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.truco02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.truco03); break;
                                }
                                break;
                            case 4:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.seis02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.seis03); break;
                                }
                                break;
                            case 6:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.dez01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.dez02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.dez01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.dez03); break;
                                }
                                break;
                            case 10:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.doze02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.doze03); break;
                                }
                                break;
                        }
                    }
                    AniTrucoAux++;
                }
            }
        }, 33, this);
        timerTrucou2 = new TDTimer(new Runnable() {
            @Override
            public void run() {
                // The answer bar fills over 300 ticks of 33 ms, about 10 s, with the same
                // multiply-before-divide as the hand-of-11 bar.
                if (trucouTempoI < 300) {
                        trucouTempo.height = (trucouTempoI * trucouTempoH / 300);
                        TrucouTempo2.setLayoutParams(trucouTempo);
                    }
                    else {
                        timerTrucou2.stop();
                        trucouTempo.height = (trucouTempoH);
                        TrucouTempo2.setLayoutParams(trucouTempo);

                        // Only the team that has to answer reports the timeout, through Enviar(26,
                        // 18).
                        if (TimeTrucou != MeuTime){
                            trucouBotao1.setVisibility(View.GONE);
                            trucouBotao2.setVisibility(View.GONE);
                            trucouBotao3.setVisibility(View.GONE);
                            trucouInformacao.setText("Acabou o seu tempo!");
                            trucouInformacao.setVisibility(View.VISIBLE);

                            Enviar(26, (byte) 18);
                        }
                    }
                    trucouTempoI++;
                }
        }, 33, this);
        // One-shot, 1.5 s after the truco result: restores the options and the table, then calls
        // Inicio.
        timerTrucoResultado = new TDTimer(new Runnable() {
            @Override
            public void run() {
                timerTrucoResultado.stop();
                layout_Opcoes.setVisibility(View.VISIBLE);
                layout_Trucou.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout1.setEnabled(true);
                Inicio();
            }
        },1500, this);
        // FIM DOS TRUCOUUU ########

        MoverCarta = new TD_MoverCarta(this, Max_Cartas);
        // MoverCarta is wired last because it reads carta, CartaLeft and CartaTop for every one of
        // the Max_Cartas cards.
        for (byte b = 0; b < Max_Cartas; b++)
            MoverCarta.setCarta(carta[b], b, CartaLeft[b], CartaTop[b]);
    }
}
