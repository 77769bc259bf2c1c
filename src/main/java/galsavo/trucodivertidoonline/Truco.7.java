package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

//--------------------------------------------------------------------------------------------------
//					 Classe Truco
//--------------------------------------------------------------------------------------------------


public class Truco extends Activity implements View.OnTouchListener {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //																								//
    //							             Inicializando Variaveis								//
    //																								//
    //////////////////////////////////////////////////////////////////////////////////////////////////


    //		GERAIS

    private String Amigo, Amigo2; // Nome dos amigos em jogo.

    private int[] idStrBC;		// ID das imagens das cartas.
    // idStrBC[0] ---------- Manilha decidida na mao de onze
    // idStrBC[1 a 3] ------ cartas jogador 0
    // idStrBC[4 a 6] ------ cartas jogador 1
    // idStrBC[7 a 9] ------ cartas jogador 2
    // idStrBC[10 a 12] ---- cartas jogador 3

    private float pontRotateI;

    private int maoTempoI;

    private FrameLayout Status;             // FrameLayout dos status.

    private RelativeLayout layout1;			// layout principal
    private TextView Mao11EsperaTitulo;		// Titulo do layout que aguarda escolha da mão de 11
    private TextView mao11Informacao;		// Informacao abaixo da imagem da mao de 11
    private TextView mao11Informacao2;		// Informacao abaixo do progressBar da mao de 11
    private RelativeLayout layout_Campeao;	// layout para informar o campeao da partida.
    private ImageView campeaoRosto;         // Imagem de quem foi o campeao.
    private TextView campeaoTitulo;		    // Titulo ou nome do campeão
    private TextView campeaoInformacao;		// Informacoes sobre o campeão
    private RelativeLayout layout_Maode11;	// layout da mão de 11
    private ImageView mao11Carta0;
    private ImageView mao11Carta1;
    private ImageView mao11Carta2;
    private ImageView mao11Carta3;
    private ImageView mao11Carta11;
    private ImageView mao11Carta12;
    private TextView mao11Manilha;			// Manilha encontrada na mão de 11
    private RelativeLayout.LayoutParams maoTempo;   // Altura da indicacao de tempo na mão de 11
    private ImageView maoTempo2;
    private RelativeLayout layout_Maode11_Decisao;	// layout para decidir se joga ou não a mão de 11
    private TextView Mao11Titulo;                	// Titulo abaixo da imagem
    private TextView mao11S;                    	// Sim
    private TextView mao11N;                    	// Não
    private RelativeLayout layout_Maode11_Resposta; // layout para esperar a resposta de jogar ou não a mão de 11
    private ProgressBar mao11Progress;        // Progress que aguarda a resposta de quem decide se joga ou nao a mão de 11
    private RelativeLayout layout_Trucou;		// 		layout principal do truco
    private RelativeLayout layout_TrucouTempo;		// 		layout de contagem de tempo
    private RelativeLayout.LayoutParams trucouTempo;
    private ImageView trucouTitulo;			// 		imagem grande para anunciar
    private TextView trucouBotao1;
    private TextView trucouBotao2;			// 		botao2 -> aumentar
    private TextView trucouBotao3;
    private TextView trucouInformacao;		// 		informacao sobre o Truco sendo dado
    private TextView trucouManilha;		    // 		informo quais das cartas na mão são manilha
    private ProgressBar trucouProgress;	    // 		progress informativo: titulo e tempo
    private RelativeLayout layoutMensagem;		// 	layout para informar quem bateu ou quem correu
    private RelativeLayout layoutMaoJog;		// 	layout para deixar a mão do jogador em primeiro plano
    private RelativeLayout layout_Manilhas;
    private RelativeLayout layout3;			// 	layout sempre visivel
    private ImageView ponteiro;
    private ImageView relogio;
    public ImageView baralho;
    private ImageView mao_jog;					// mao do jogador
    private ImageView mao_jog2;					// mao do jogador na mesa
    private ImageView mao_com;					// mao do computador

    private RelativeLayout layout_Opcoes;	// layout das opcoes de partidas

    private LinearLayout vira;
    private TextView vira2;					// informacao sobre Qual vira

    private int MesaW;						// largura da mesa
    private int MesaH;						// altura da mesa
    private int MesaT;						// Distancia entre o topo da mesa e o topo da tela
    private int CartaW;						// largura das cartas
    private int CartaT;						// deslocamento no topo da carta
    private int CartaL;						// deslocamento na esquerda da carta
    private int EuSou;						// indice do jogador local: [0, 1, 2 ou 3]

    private int Max_Cartas;					// limite das cartas na mesa, sendo que não usa o index 0
    private int MeuTime;					// time do jogador local: 0 ou 1

    private byte TipoJogo;					// 9 -> mão de onze; outro -> mão de dez
    private byte[] Jog_Id;                  // De acordo com posicao na mesa, mostra o respectivo jogador: 0/1/2/3.

    private int AniTrucoAux;				// auxiliar para exibir animacao do truco.

    private int NumJogadores;				// Quantidade de jogadores
    private int QuemComeca;					// quem começa a partida
    private int QtdJaJogou;					// Quantidade de cartas jogadas
    private int VenceuRodada;				// quem venceu a rodada

    private int Rodada;						// Indica a rodada na partida: [1, 2 ou 3].
    /**
     * Current stake of the hand. For TipoJogo 9 it runs 1, 3, 6, 9; otherwise 2, 4, 6, 10. Each
     * value is answered by the next call, up to doze.
     */
    private int PartidaValendo;

    private int TimeTrucou;

    private int[] M3;                       // placar das partidas

    private boolean OnzeaOnze;				// se essa mão de 11 ou 10 está valendo
    private boolean NoEscuro;				// se as cartas são jogadas encobertas

    private int[] Carta1Rodada;		// primeira carta jogada em cada rodada da partida

    private boolean RodadaEmpate;			// Usada para jogar a rodada em caso de empate
    private boolean PrecisaOrganizarCartas; // somente para iniciar partidas ou rodadas

    private int ValorEstaFazendo;			// valor que esta sendo analisado
    private boolean IniciarNovaPartida;

    //     	MAIS VARIAVEIS
    private ImageView[] __carta;
    /**
     * The first index is the seat, 0 to 3, and each seat has two views, [0] and [1].
     */
    private ImageView[][] __pessoa;
    private ImageView[] f;
    private ImageView[] f1;
    private ImageView[] f2;
    private ImageView[] carta, carta2;
    private float[] CartaTop;
    private float[] CartaLeft;
    private float[] CartaTop2;
    private float[] CartaLeft2;
    private float[] CartaCentroTop;
    private float[] CartaCentroLeft;
    private float CartaCentroTop2;
    private float CartaCentroLeft2;

    /**
     * Indexed by team, 0 or 1. A team at 12 or more ends the match (see NovasJanelasShow case 2).
     */
    private int Pontuacao[];				// Pontuacao ate pode ser maior, mas o maximo e 12
    private int Pontuacao2[];

    private TD_MoverCarta MoverCarta;
    /**
     * Null until created; OrganizarTodasCartas stops it without a null check.
     */
    private TD_MoverCarta MoverCarta2 = null;

    private TDTimer timerPonteiro,
            timerMao11,                 // Timer para definir quanto tempo o jogador terá para decidir se joga ou não a mão de 11
            timerMao11Resultado,        // Timer para mostrar o resultado da mão de 11 decidida
            timerTrucou1,               // Timer principal da animacao do Truco
            timerTrucou2,               // Timer auxiliar da animacao do Truco
            timerRemoverCartas,
            timerFechar,
            timerQuemFez,
            timerOnzOnz,
            timerCampeao1,
            timerCampeao2,
            timerPensando,
            timerStatus,
            timerStatus2;

    // Objetos
    private TDAudio som;

    private void NovaPartida() {
        IniciarPiscar(QuemComeca);

        // As mensagens dependem se vc ganhou dos outros ou os outros que ganharam de vc
        if (Pontuacao[MeuTime] >= 12) {
            // The face image is chosen from the score before the score is reset below. With the
            // reset moved above this, it would always pick acabou_tempo.
            setImagem(campeaoRosto, R.drawable.normal);
        } else {
            setImagem(campeaoRosto, R.drawable.acabou_tempo);
        }

        Pontuacao[0] = Pontuacao[1] = Pontuacao2[0] = Pontuacao2[1] = 0;
        OnzeaOnze = false;
        VenceuRodada = 2;
        IniciarNovaPartida = true;

        DefinirVariaveis();
        EsconderTeclado();

        layout1.setVisibility(View.GONE);
        layoutMensagem.setVisibility(View.GONE);
        layout_Opcoes.setVisibility(View.GONE);
        layout_Trucou.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Maode11_Decisao.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        layout_Manilhas.setVisibility(View.GONE);
        vira.setVisibility(View.GONE);
        vira2.setText("");

        // Definindo tamanhos e exibindo o restante
        campeaoTitulo.setVisibility(View.INVISIBLE);
        campeaoInformacao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0F);
        // M3 is not reset here, so the tally carries over between matches.
        campeaoInformacao.setText("~ " + String.valueOf(M3[0]) + " x " + String.valueOf(M3[1]) + " ~");
        campeaoInformacao.setVisibility(View.VISIBLE);
        campeaoRosto.setVisibility(View.VISIBLE);
        layout_Campeao.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);

        // f, f1 and f2 must each hold at least 12 views.
        for (int i = 0; i < 12; i++) {
            f[i].setVisibility(View.INVISIBLE);
            f1[i].setVisibility(View.INVISIBLE);
            f2[i].setVisibility(View.INVISIBLE);
        }

    }

    // Exibicao de layouts
    private void NovasJanelasShow(int op) {
        //                  case 1: Truco
        //                  case 2: Campeao
        //                  case 3: Mao11
        //                  case 4: Mao11Resposta

        switch (op) {
            case 1:		// 1 Truco
                layout1.setEnabled(false);

                // Setando Opcoes do truco
                Vibrar(1);
                // Both animation timers are stopped before the views are reset, so a call shown
                // while another is animating starts from scratch.
                timerTrucou1.stop();
                timerTrucou2.stop();
                trucouBotao1.setVisibility(View.GONE);
                trucouBotao2.setVisibility(View.GONE);
                trucouBotao3.setVisibility(View.GONE);
                // The time bar starts empty for each call.
                trucouTempo.height = 0;			// Retirando a altura
                layout_TrucouTempo.setVisibility(View.GONE);
                trucouInformacao.setVisibility(View.GONE);
                trucouManilha.setVisibility(View.GONE);
                trucouProgress.setVisibility(View.GONE);

                // The text for raising the stake is set only when the call came from the other
                // team. At the top stake (9 or 10) it is left empty.
                if (TimeTrucou != MeuTime) {
                    // Texto do proximo pedido, se o truco nao partiu do meu time
                    if (TipoJogo == 9) {
                        if (PartidaValendo == 1) {
                            trucouBotao2.setText("seis!");
                        } else if (PartidaValendo == 3) {
                            trucouBotao2.setText("nove!");
                        } else if (PartidaValendo == 6) {
                            trucouBotao2.setText("doze!");
                        } else if (PartidaValendo == 9) {
                            trucouBotao2.setText("");
                        }
                    } else {
                        if (PartidaValendo == 2) {
                            trucouBotao2.setText("seis!");
                        } else if (PartidaValendo == 4) {
                            trucouBotao2.setText("dez!");
                        } else if (PartidaValendo == 6) {
                            trucouBotao2.setText("doze!");
                        } else if (PartidaValendo == 10) {
                            trucouBotao2.setText("");
                        }
                    }
                }

                // The title image follows the stake before the call: truco at 1 or 2, seis at 3 or
                // 4, nove or dez at 6 depending on TipoJogo, and doze at 9 or 10.
                if (TipoJogo == 9) {
                    // Quando está valendo um, posso pedir truco, seis, nove ou doze!
                    if (PartidaValendo == 1) {
                        setImagem(trucouTitulo, R.drawable.truco01);
                        PlayAudio(2);
                    } else if (PartidaValendo == 3) {
                        setImagem(trucouTitulo, R.drawable.seis01);
                        PlayAudio(3);
                    } else if (PartidaValendo == 6) {
                        setImagem(trucouTitulo, R.drawable.nove01);
                        PlayAudio(4);
                    } else if (PartidaValendo == 9) {
                        setImagem(trucouTitulo, R.drawable.doze01);
                        PlayAudio(5);
                    }
                } else {
                    // Pedidos: truco, seis, dez ou doze!
                    if (PartidaValendo == 2) {
                        setImagem(trucouTitulo, R.drawable.truco01);
                        PlayAudio(2);
                    } else if (PartidaValendo == 4) {
                        setImagem(trucouTitulo, R.drawable.seis01);
                        PlayAudio(3);
                    } else if (PartidaValendo == 6) {
                        setImagem(trucouTitulo, R.drawable.dez01);
                    } else if (PartidaValendo == 10) {
                        setImagem(trucouTitulo, R.drawable.doze01);
                        PlayAudio(5);
                    }
                }
                // Centres the title vertically from measured heights, e.g. (800 - 200) / 2 = 300.
                // Before the first layout pass both heights are 0.
                setMargem(trucouTitulo, 0, (layout_Trucou.getHeight() - trucouTitulo.getHeight()) / 2.0F);

                // The animation step counter restarts before timerTrucou1 runs it.
                AniTrucoAux = 0;
                layout_Trucou.setVisibility(View.VISIBLE);

                timerTrucou1.start();
                break;
            case 2:		// 2 Campeao
                // The team reaching 12 is the champion. When the local team has not reached it, 1
                // - MeuTime names the other team, since MeuTime is 0 or 1.
                if (Pontuacao[MeuTime] >= 12) {
                    // Sou eu o campeao
                    Campeao(MeuTime, true);		// eu mesmo
                } else {
                    // Foi o outro time
                    Campeao(1 - MeuTime, true);	// o time adversario
                }
                break;
            case 3:		// 3 Mao11		// Mão de 11 ou de 10
                // The countdown counter and bar height restart at 0 and are applied to maoTempo2
                // before timerMao11 starts.
                maoTempoI = 0;
                maoTempo.height = 0;
                maoTempo2.setLayoutParams(maoTempo);

                if (TipoJogo == 9) {
                    Mao11Titulo.setText("Deseja jogar a m\u00e3o de onze?");

                    if (NumJogadores == 2) {
                        setImagem(mao11Carta0, idStrBC[0]);
                        mao11Carta0.setVisibility(View.VISIBLE);
                    }
                } else {
                    Mao11Titulo.setText("Deseja jogar a m\u00e3o de dez?");
                    mao11Carta0.setImageDrawable(null);
                }
                // The local hand is read from idStrBC, e.g. EuSou 1 reads indices 4, 5 and 6.
                setImagem(mao11Carta1, idStrBC[(EuSou * 3) + 1]);
                setImagem(mao11Carta2, idStrBC[(EuSou * 3) + 2]);
                setImagem(mao11Carta3, idStrBC[(EuSou * 3) + 3]);
                mao11Carta1.setVisibility(View.VISIBLE);
                mao11Carta2.setVisibility(View.VISIBLE);
                mao11Carta3.setVisibility(View.VISIBLE);

                // The partner sits two seats away, at (EuSou + 2) % 4; its cards are that seat * 3
                // + 1 to + 3, so EuSou 3 gives partner 1 and indices 4, 5 and 6. This overwrites
                // mao11Carta0, which shows the manilha only in a two-player game.
                if (NumJogadores == 4) {
                    // Cartas do parceiro
                    setImagem(mao11Carta0, idStrBC[((EuSou + 2) % 4 * 3) + 1]);
                    setImagem(mao11Carta11, idStrBC[((EuSou + 2) % 4 * 3) + 2]);
                    setImagem(mao11Carta12, idStrBC[((EuSou + 2) % 4 * 3) + 3]);
                    mao11Carta0.setVisibility(View.VISIBLE);
                    mao11Carta11.setVisibility(View.VISIBLE);
                    mao11Carta12.setVisibility(View.VISIBLE);
                }
                mao11S.setVisibility(View.VISIBLE);
                mao11N.setVisibility(View.VISIBLE);
                mao11Manilha.setVisibility(View.GONE);
                mao11Informacao.setVisibility(View.GONE);
                layout_Maode11_Decisao.setVisibility(View.VISIBLE);
                layout_Maode11.setVisibility(View.VISIBLE);

                timerMao11.start();
                break;
            case 4:		// 4 Mao11Resposta
                //	apenas aguardo a resposta dos outros sobre jogar ou não a mão de 11
                maoTempoI = 0;
                maoTempo.height = 0;
                maoTempo2.setLayoutParams(maoTempo);

                if (TipoJogo == 9) {
                    Mao11EsperaTitulo.setText("M\u00e3o de onze");
                    DefinirImgManilhas();

                    try {	// Letra da manilha a partir do nome do recurso
                        // Shows the second character of the drawable's entry name, upper-cased. An
                        // id with no resource name, or a name shorter than two characters, throws,
                        // and the label is hidden instead.
                        mao11Manilha.setText(getResources().getResourceEntryName(idStrBC[0]).substring(1, 2).toUpperCase());
                        mao11Manilha.setVisibility(View.VISIBLE);
                    } catch (Exception notfound) {
                        mao11Manilha.setVisibility(View.GONE);
                    }
                } else {
                    Mao11EsperaTitulo.setText("M\u00e3o de dez");
                    mao11Manilha.setVisibility(View.GONE);
                }

                if (NumJogadores == 2) {
                    mao11Informacao2.setText(Amigo + " est\u00e1 decidindo se jogar\u00e1 esta rodada");
                } else {
                    mao11Informacao2.setText(Amigo + " e " + Amigo2 + " est\u00e3o decidindo se jogar\u00e3o esta rodada");
                }
                mao11Progress.setVisibility(View.VISIBLE);

                layout_Maode11_Resposta.setVisibility(View.VISIBLE);
                layout_Maode11.setVisibility(View.VISIBLE);
                timerMao11.start();
                break;
            default:
        }

        // Runs for every op, including values outside 1 to 4.
        Status.setVisibility(View.GONE);	// Ocultar mensagem no rodape
        layout3.setVisibility(View.VISIBLE);
    }

    // Organizar cartas
    // Preocupar em distribuir as cartas em na linha que será,
    // na esquerda, no centro, ou na direita.
    private void OrganizarCartas(int _id, int _carta, int _carta2) {
        // Id: [ 0, 1, 2 e 3 ]
        // Carta: 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 e 12

        int _mod = _carta % 3;

        // _mod is 1 for cards 1, 4, 7 and 10, 2 for cards 2, 5, 8 and 11, and 0 for cards 3, 6, 9
        // and 12. It is the slot of the played card within its three-card hand, with the third
        // slot as 0.
        if (OnzeaOnze && NoEscuro) {
            // Organizador de cartas no escuro (encobertas)
            switch (Rodada) {
                case 1:
                    // In round one the two cards still in hand are the neighbours of _carta2. They
                    // are slots 2 and 3 when the first card was played (_mod 1), slots 1 and 3 for
                    // the second (_mod 2), and slots 1 and 2 for the third (_mod 0).
                    switch (_mod) {
                        case 0:
                            // Cards lie side by side for every seat in a two-player game and for
                            // Jog_Id seats 0 and 2 with four players; the other seats stack them
                            // vertically.
                            if ((NumJogadores == 2) || Jog_Id[_id] == 0 || Jog_Id[_id] == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                float left2 = left + CartaW + 4;

                                carta[_carta2 - 2].setTranslationX(left);
                                carta[_carta2 - 1].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 - 2].setTranslationY(top);
                                carta[_carta2 - 1].setTranslationY(top2);
                            }
                            break;
                        case 1:
                            if ((NumJogadores == 2) || Jog_Id[_id] == 0 || Jog_Id[_id] == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                float left2 = left + CartaW + 4;

                                carta[_carta2 + 1].setTranslationX(left);
                                carta[_carta2 + 2].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 + 1].setTranslationY(top);
                                carta[_carta2 + 2].setTranslationY(top2);
                            }
                            break;
                        case 2:
                            if ((NumJogadores == 2) || Jog_Id[_id] == 0 || Jog_Id[_id] == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                float left2 = left + CartaW + 4;

                                carta[_carta2 - 1].setTranslationX(left);
                                carta[_carta2 + 1].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 - 1].setTranslationY(top);
                                carta[_carta2 + 1].setTranslationY(top2);
                            }
                            break;
                        default:
                    }
                    break;
                case 2:
                    // The first card's slot in round one plus _mod picks the single card left for
                    // round two: a sum of 1 gives slot 2, 2 gives slot 1 and 3 gives slot 3, so
                    // _id 1 with a sum of 2 uses index 4. Any other sum keeps the _carta2 passed
                    // in.
                    switch (Carta1Rodada[_id] + _mod) {
                        case 1:
                            _carta2 = _id * 3 + 2;
                            break;
                        case 2:
                            _carta2 = _id * 3 + 1;
                            break;
                        case 3:
                            _carta2 = _id * 3 + 3;
                            break;
                        default:
                    }
                    if ((NumJogadores == 2) || Jog_Id[_id] == 0 || Jog_Id[_id] == 2) {
                        // Centralizar na horizontal
                        float left = ((float) MesaW - CartaW) / 2 - CartaL;

                        carta[_carta2].setTranslationX(left);
                    } else {
                        // Centralizar na vertical com relacao a mesa
                        float top = (float) MesaT + ((float) MesaH - (float) CartaW) / 2 - CartaT;

                        carta[_carta2].setTranslationY(top);
                    }

                    break;
                default:
            }
        } else {
            // Organizador de cartas visiveis

            switch (Rodada) {
                case 1:
                    switch (_mod) {
                        // In the visible branch of round one, only _mod 0 and 1 move a card. The
                        // neighbour takes the position stored for _carta2.
                        case 0:
                            // Carta da esquerda
                            __carta[_carta2 - 1].setTranslationX(CartaLeft[_carta2]);
                            __carta[_carta2 - 1].setTranslationY(CartaTop[_carta2]);

                            // Exibição da minha propria jogada em tamanho maior
                            if (_id == 0) {
                                carta2[_carta - 1].setTranslationX(CartaLeft2[_carta]);
                                carta2[_carta - 1].setTranslationY(CartaTop2[_carta]);
                            }
                            break;
                        case 1:
                            // Direita
                            __carta[_carta2 + 1].setTranslationX(CartaLeft[_carta2]);
                            __carta[_carta2 + 1].setTranslationY(CartaTop[_carta2]);

                            // Exibição da minha propria jogada em tamanho maior
                            if (_id == 0) {
                                carta2[_carta + 1].setTranslationX(CartaLeft2[_carta]);
                                carta2[_carta + 1].setTranslationY(CartaTop2[_carta]);
                            }
                            break;
                        default:
                    }
                    break;
                case 2:
                    // Same slot rule as the covered branch, but _carta is also set to the slot (1
                    // to 3) so the enlarged copy in carta2 matches; e.g. _id 2 with a sum of 3
                    // gives _carta 3 and _carta2 9.
                    switch (Carta1Rodada[_id] + _mod) {
                        case 1:
                            _carta = 2;
                            _carta2 = _id * 3 + 2;
                            break;
                        case 2:
                            _carta = 1;
                            _carta2 = _id * 3 + 1;
                            break;
                        case 3:
                            _carta = 3;
                            _carta2 = _id * 3 + 3;
                            break;
                        default:
                    }
                    __carta[_carta2].setTranslationX(CartaCentroLeft[_id]);
                    __carta[_carta2].setTranslationY(CartaCentroTop[_id]);

                    // Exibição da minha propria jogada em tamanho maior
                    if (_id == 0) {
                        carta2[_carta].setTranslationX(CartaCentroLeft2);
                        carta2[_carta].setTranslationY(CartaCentroTop2);
                        setImagem(mao_jog2, R.drawable.mao_jog_2);
                        mao_jog2.bringToFront();
                    }
                    break;
                case 3:
                    // Ocultar as maos na ultima rodada
                    // depende de ser 2 ou 4 jogadores
                    if (NumJogadores == 2) {
                        if (_id == 0) {		// Eu
                            mao_jog2.setVisibility(View.INVISIBLE);

                        } else {
                            mao_com.setVisibility(View.INVISIBLE);
                        }
                    } else {// Em dupla 4 jogadores
                        if (_id == 0) {		// Eu
                            mao_jog2.setVisibility(View.INVISIBLE);

                        } else if (_id == 2) {
                            mao_com.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
            }
        }
    }

    //Organizar se precisar
    private void OrganizarTodasCartas() {
        // The flag is cleared before any work, so repeated calls do nothing until the flag is set
        // again.
        if (PrecisaOrganizarCartas){
            PrecisaOrganizarCartas = false;

            ExibirManilha();

            // MoverCarta2 starts as null, so it must already be created when this covered-cards
            // path runs.
            if (OnzeaOnze && NoEscuro) {
                // Se organizar no escuro
                MoverCarta2.stop();

                // Index 0 is not a table card (see Max_Cartas), so the loop starts at 1 and stops
                // before Max_Cartas.
                for (byte i = 1; i < Max_Cartas; i++) {
                    __carta[i].setTranslationX(CartaLeft[i]);
                    __carta[i].setTranslationY(CartaTop[i]);
                    __carta[i].bringToFront();
                    __carta[i].setVisibility(View.VISIBLE);
                }
                // carta[0] holds the manilha card and is placed only in a mão de onze (TipoJogo
                // 9).
                if (TipoJogo == 9) {
                    carta[0].setTranslationX(CartaLeft[0]);
                    carta[0].setTranslationY(CartaTop[0]);
                    carta[0].bringToFront();
                }

                if (TipoJogo == 9) {
                    timerOnzOnz.start();
                }
            } else {

                MoverCarta.stop();

                mao_com.bringToFront();
                mao_com.setVisibility(View.VISIBLE);
                mao_jog.setVisibility(View.INVISIBLE);
                carta2[1].setVisibility(View.VISIBLE);
                carta2[2].setVisibility(View.VISIBLE);
                carta2[3].setVisibility(View.VISIBLE);
                mao_jog2.setVisibility(View.VISIBLE);
                layoutMaoJog.bringToFront();
                layoutMaoJog.setVisibility(View.VISIBLE);
                carta[1].setVisibility(View.INVISIBLE);
                carta[2].setVisibility(View.INVISIBLE);
                carta[3].setVisibility(View.INVISIBLE);
            }

            // The bringToFront order sets the stacking: the deck goes above the cards, and the
            // player images above the deck. Seats 2 and 3 exist only with four players.
            baralho.bringToFront();

            __pessoa[0][0].bringToFront();
            __pessoa[0][1].bringToFront();

            __pessoa[1][0].bringToFront();
            __pessoa[1][1].bringToFront();

            if (NumJogadores == 4) {
                __pessoa[2][0].bringToFront();
                __pessoa[2][1].bringToFront();

                __pessoa[3][0].bringToFront();
                __pessoa[3][1].bringToFront();
            }

            layout_Opcoes.setVisibility(View.VISIBLE);
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void PararRelogio() {

        timerPonteiro.stop();
        // pontRotateI restarts at 0 to match the rotation set below, so the next run of
        // timerPonteiro begins from the upright hand.
        pontRotateI = 0;

        ponteiro.setRotation(0);
        setImagem(relogio, R.drawable.relogio1);
        ponteiro.invalidate();
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void PararTimers() {
        try {
            // The null checks allow this to be called before the timers and movers are created.
            // Any exception is ignored.
            if (timerPonteiro != null) timerPonteiro.stop();
            if (timerMao11 != null) timerMao11.stop();
            if (timerMao11Resultado != null) timerMao11Resultado.stop();
            if (timerTrucou1 != null) timerTrucou1.stop();
            if (timerTrucou2 != null) timerTrucou2.stop();
            if (timerRemoverCartas != null) timerRemoverCartas.stop();
            if (timerFechar != null) timerFechar.stop();
            if (timerQuemFez != null) timerQuemFez.stop();
            if (timerOnzOnz != null) timerOnzOnz.stop();
            if (timerCampeao1 != null) timerCampeao1.stop();
            if (timerCampeao2 != null) timerCampeao2.stop();
            if (timerPensando != null) timerPensando.stop();
            if (timerStatus != null) timerStatus.stop();
            if (timerStatus2 != null) timerStatus2.stop();

            if (MoverCarta != null) MoverCarta.stop();
            if (MoverCarta2 != null) MoverCarta2.stop();
        } catch (Exception erro) {
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    public void PlayAudio(int op) {
        // Nothing plays when sound is off, and op values other than 0 to 5 play nothing.
        if (Publico.isComSom()) {
            switch (op) {
                case 0: som.play(R.raw.dar_carta); break;
                case 1: som.play(R.raw.soltar_carta); break;
                case 2: som.play(R.raw.voz_truco); break;
                case 3: som.play(R.raw.voz_seis); break;
                case 4: som.play(R.raw.voz_nove); break;
                case 5: som.play(R.raw.voz_doze); break;
            }
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void ProxRodada() {
        // Rodada advances before the counters reset and Inicio runs, so Inicio sees the new round
        // number with no cards played yet.
        Rodada++;
        QtdJaJogou = 0;
        RodadaEmpate = true;
        ValorEstaFazendo = 0;
        Inicio();
    }

}
