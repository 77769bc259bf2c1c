package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.text.DecimalFormat;

// This file is an excerpt of the Truco activity class. It holds the end-of-match
// screen, round bookkeeping, the manilha image choice and the card layout setup.
// Members used here but declared elsewhere in the class:
//   private void AtualizarQuemFez()
//   private void EsconderTeclado()
//   private void PararTimers()
//   private void setImagem(ImageView img, int id)
//   private void setMargem(ImageView img, float left, float top)
//   private int getT(ImageView img)
public class Truco extends Activity implements
        View.OnTouchListener {
    public ImageView baralho;
    private RelativeLayout layout1, layout3, layoutMaoJog, layout_Trucou, layout_Opcoes,
            layout_Manilhas, layout_Campeao, layout_Maode11, layoutMensagem;
    private ScrollView sv;
    private LinearLayout vira, Share;
    private TextView vira2, Aviso, campeaoTitulo, campeaoInformacao;
    private ImageView campeaoRosto, Fundo, Titulo, mao_jog, mao_jog2, mao_com;
    private ImageView[][] pessoa;
    private TDTimer timerCampeao1, timerPessoa[];
    private String Amigo, Amigo2, imgManilha;
    private int Cor1, Cor2, Max_Cartas, CartaL, CartaT, CartaW,
            CartaH, BaralhoL, MesaL, MesaT, MesaW, MesaH, NumJogadores,
            MeuTime, CampeaoAux, EstaFazendo, Rodada, VenceuRodada, QuemComeca, MaoJT, MaoJL, MaoCT, MaoCL;
    private int[] Pontuacao, FezRodada;
    private boolean JogarProxRodada, RodadaEmpate, OnzeaOnze, NoEscuro,
            BaralhoLimpo, Melhorde3;
    private float[] CentroMesaX, CentroMesaY, CartaCentroLeft, CartaCentroTop,
            CartaLeft, CartaTop;
    private float[] CartaLeft2, CartaTop2;
    private float CartaCentroLeft2, CartaCentroTop2;
    private byte[] Valor;

    private void Campeao(int vencedor, boolean Normal) {
        // All timers stop before the result screen is built, so no game timer keeps acting on the
        // hidden table.
        PararTimers();
        for (byte i = 0; i < NumJogadores; i++) {
            if (timerPessoa[i] != null)
                timerPessoa[i].stop();
        }

        StringBuilder strCampeao = new StringBuilder();
        DecimalFormat formatCD = new DecimalFormat("#,##0"), formatRD = new DecimalFormat("#,##0.00");
        if (MeuTime == vencedor) {
            campeaoTitulo.setText("Parabéns pato!!");
            // Reaching 12 points is a win on the table. Otherwise the win came from the opponents
            // leaving, as the notice says.
            if (Pontuacao[MeuTime] >= 12) {
                if (NumJogadores == 2) {
                    strCampeao.append("Você é um ótimo jogador de truco");
                } else {
                    strCampeao.append("Vocês são ótimos jogadores de truco");
                }
            } else {
                strCampeao.append("Talvez seja o seu dia de sorte");
                if (NumJogadores == 2) {
                    Aviso.setText(Amigo + " perdeu a conexão ou abandonou a partida");
                } else {
                    Aviso.setText(Amigo + " e " + Amigo2 + " perderam a conexão ou abandonaram a partida");
                }
            }

            // The reward is the CD stake plus a bonus: 1,500 for best of three, 500 for a single
            // game, or 75 when Normal is false. For example, a 200 stake in best of three shows
            // "CD +200 +1,500" and adds 1,700.
            if (Publico.isAutenticado()) {
                int aux = 0;
                if (Publico.isApostandoCD()) {
                    if (Publico.getValor_ApostandoCD() > 0) {
                        strCampeao.append("\nCD +" + formatCD.format(Publico.getValor_ApostandoCD()));
                        aux++;
                    }
                }

                // With no stake line shown, "CD" is written alone so the bonus that follows still
                // has a label.
                if (aux == 0) {
                    strCampeao.append("\nCD");
                }

                if (Normal) {
                    if (Melhorde3) {
                        strCampeao.append(" +" + formatCD.format(1500));
                        Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 1500);
                    } else {
                        strCampeao.append(" +500");
                        Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 500);
                    }
                } else {
                    strCampeao.append(" +75");
                    Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 75);
                }

                if (Publico.isApostandoRD() && Publico.getValor_ApostandoRD() > 0) {
                    strCampeao.append("; RD +" + formatRD.format(Publico.getValor_ApostandoRD()));
                    Publico.setRD(Publico.getRD() + Publico.getValor_ApostandoRD());
                }
            }

            setImagem(campeaoRosto, R.drawable.v);
        } else {
            campeaoTitulo.setText("Perdeu marreco!!");
            if (NumJogadores == 2) {
                strCampeao.append("Parece que você precisa treinar mais");
            } else {
                strCampeao.append("Parece que vocês precisam treinar mais");
            }

            if (Publico.isApostandoCD() && Publico.getValor_ApostandoCD() > 0) {
                strCampeao.append("\nCD -" + formatCD.format(Publico.getValor_ApostandoCD()));
                Publico.setCD(Publico.getCD() - Publico.getValor_ApostandoCD());
            }

            // RD joins the CD line with "; " when a CD stake was shown, otherwise it starts its
            // own line.
            if (Publico.isApostandoRD() && Publico.getValor_ApostandoRD() > 0) {
                if (Publico.isApostandoCD() && Publico.getValor_ApostandoCD() > 0) {
                    strCampeao.append("; RD -" + formatRD.format(Publico.getValor_ApostandoRD()));
                } else {
                    strCampeao.append("\nRD -" + formatRD.format(Publico.getValor_ApostandoRD()));
                }

                Publico.setRD(Publico.getRD() - Publico.getValor_ApostandoRD());
            }

            setImagem(campeaoRosto, R.drawable.d);
        }

        EsconderTeclado();

        campeaoInformacao.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 12);
        campeaoInformacao.setText(strCampeao);

        layout1.setVisibility(View.GONE);
        layoutMensagem.setVisibility(View.GONE);
        layout_Opcoes.setVisibility(View.GONE);
        layout_Manilhas.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Trucou.setVisibility(View.GONE);

        // The table and the scroll view are disabled as well as hidden, so touches no longer reach
        // the game.
        layout1.setEnabled(false);
        sv.setEnabled(false);

        Fundo.setImageDrawable(null);
        Titulo.setVisibility(View.GONE);
        vira.setVisibility(View.GONE);
        vira2.setText("");
        // Cor1 is the yellow title colour. Cor2 is green on a win and red on a loss.
        Cor1 = Color.YELLOW;
        if (MeuTime == vencedor) {
            Cor2 = Color.GREEN;
        } else {
            Cor2 = Color.RED;
        }

        campeaoTitulo.setTextColor(Cor1);
        campeaoInformacao.setVisibility(View.VISIBLE);
        campeaoRosto.setVisibility(View.VISIBLE);
        campeaoTitulo.setVisibility(View.VISIBLE);
        Aviso.setVisibility(View.VISIBLE);
        layout_Campeao.setVisibility(View.VISIBLE);
        Share.setVisibility(View.VISIBLE);

        // CampeaoAux is reset before timerCampeao1 starts, so a repeated call begins from 0.
        CampeaoAux = 0;
        layout3.setVisibility(View.VISIBLE);
        timerCampeao1.start();
    }

    private void DefinirFezRodada() {
        if (RodadaEmpate) {
            FezRodada[Rodada] = 2;
        } else {
            // A team is 0 or 1, taken from the player's parity. 2 marks a tied round. Rounds are
            // stored at indexes 1 to 3.
            FezRodada[Rodada] = EstaFazendo % 2;
        }

        // The player who made the round, or who ended a tied one, starts the next round.
        QuemComeca = EstaFazendo;
        if (Rodada == 1) {
            JogarProxRodada = true;
        } else if (Rodada == 2) {
            // After two rounds, the hand ends if one team took both, or took one after a tie. It
            // continues if each team took one or both rounds were tied.
            if (FezRodada[1] == 0 && FezRodada[2] == 0) {
                JogarProxRodada = false;
                VenceuRodada = 0;
            } else if (FezRodada[1] == 1 && FezRodada[2] == 1) {
                JogarProxRodada = false;
                VenceuRodada = 1;
            } else if (FezRodada[1] == 2) {
                if (FezRodada[2] != 2) {
                    JogarProxRodada = false;
                    VenceuRodada = FezRodada[2];
                } else {
                    JogarProxRodada = true;
                }
            } else if (FezRodada[2] == 2) {
                if (FezRodada[1] != 2) {
                    JogarProxRodada = false;
                    VenceuRodada = FezRodada[1];
                } else {
                    JogarProxRodada = true;
                }
            } else {
                JogarProxRodada = true;
            }
        } else if (Rodada == 3) {
            // The third round decides unless it is tied. Then the first-round winner takes the
            // hand, and 2 means all three were tied.
            JogarProxRodada = false;
            if (FezRodada[3] != 2) {
                VenceuRodada = FezRodada[3];
            } else if (FezRodada[1] != 2) {
                VenceuRodada = FezRodada[1];
            } else {
                VenceuRodada = 2;
            }
        }

        AtualizarQuemFez();
    }

    private void DefinirImgManilhas() {
        // The image is chosen only while imgManilha is null. A Valor[0] outside the listed cases
        // leaves it null, and the next call will try again.
        if (imgManilha == null) {
            // The clean deck has six ranks starting at q. The full deck has ten ranks starting at
            // 4, so the same Valor[0] picks a different image in each.
            if (BaralhoLimpo) {
                switch (Valor[0]) {
                    case 1:
                        imgManilha = "q";
                        break;
                    case 2:
                        imgManilha = "j";
                        break;
                    case 3:
                        imgManilha = "k";
                        break;
                    case 4:
                        imgManilha = "a";
                        break;
                    case 5:
                        imgManilha = "2";
                        break;
                    case 6:
                        imgManilha = "3";
                        break;
                }
            } else {
                switch (Valor[0]) {
                    case 1:
                        imgManilha = "4";
                        break;
                    case 2:
                        imgManilha = "5";
                        break;
                    case 3:
                        imgManilha = "6";
                        break;
                    case 4:
                        imgManilha = "7";
                        break;
                    case 5:
                        imgManilha = "q";
                        break;
                    case 6:
                        imgManilha = "j";
                        break;
                    case 7:
                        imgManilha = "k";
                        break;
                    case 8:
                        imgManilha = "a";
                        break;
                    case 9:
                        imgManilha = "2";
                        break;
                    case 10:
                        imgManilha = "3";
                        break;
                }
            }
        }
    }

    private void DefinirVariaveis() {
        // Slot 0 is the deck position, offset a third of a card right of and up from the deck
        // image.
        CartaLeft[0] = BaralhoL + (float) CartaW / 3;
        CartaTop[0] = getT(baralho) - (float) CartaH / 3;
        byte i;
        // Here every hand is laid face out in rows on the table, with a 4 px gap between
        // neighbours. The far row sits 0.3 CartaH above the table top, and its order is mirrored:
        // slot 4 is above 3 and slot 6 is above 1.
        if (OnzeaOnze && NoEscuro) {
            if (NumJogadores == 2) {
                CartaLeft[2] = MesaL + ((float) (MesaW - CartaW)) / 2;
                CartaTop[2] = MesaT + MesaH - CartaH * (float) 0.7;

                CartaLeft[1] = CartaLeft[2] - CartaW - 4;
                CartaTop[1] = CartaTop[2];

                CartaLeft[3] = CartaLeft[2] + CartaW + 4;
                CartaTop[3] = CartaTop[2];

                CartaLeft[4] = CartaLeft[3];
                CartaTop[4] = MesaT - (float) 0.3 * CartaH;

                CartaLeft[5] = CartaLeft[2];
                CartaTop[5] = CartaTop[4];

                CartaLeft[6] = CartaLeft[1];
                CartaTop[6] = CartaTop[4];
            } else {
                CartaLeft[2] = MesaL + ((float) (MesaW - CartaW)) / 2;
                CartaTop[2] = MesaT + MesaH - CartaH * (float) 0.7;

                CartaLeft[1] = CartaLeft[2] - CartaW - 4;
                CartaTop[1] = CartaTop[2];

                CartaLeft[3] = CartaLeft[2] + CartaW + 4;
                CartaTop[3] = CartaTop[2];

                // The side hands use CartaH as their horizontal extent and CartaW as the vertical
                // step, so these cards are treated as turned sideways. Half a card hangs past the
                // right edge here, and past the left edge for slots 10 to 12.
                CartaLeft[5] = layout1.getWidth() - ((float) CartaH / 2);
                CartaTop[5] = MesaT + ((float) (MesaH - CartaW)) / 2;

                CartaLeft[4] = CartaLeft[5];
                CartaTop[4] = CartaTop[5] + CartaW + 4;

                CartaLeft[6] = CartaLeft[4];
                CartaTop[6] = CartaTop[5] - CartaW - 4;

                CartaLeft[7] = CartaLeft[3];
                CartaTop[7] = MesaT - ((float) 0.3 * CartaH);

                CartaLeft[8] = CartaLeft[2];
                CartaTop[8] = CartaTop[7];

                CartaLeft[9] = CartaLeft[1];
                CartaTop[9] = CartaTop[7];

                CartaLeft[11] = -((float) CartaW / 2);
                CartaTop[11] = CartaTop[5];

                CartaLeft[10] = CartaLeft[11];
                CartaTop[10] = CartaTop[6];

                CartaLeft[12] = CartaLeft[10];
                CartaTop[12] = CartaTop[4];
            }
        } else {
            if (NumJogadores == 2) {
                CartaLeft[1] = MaoJL + (float) 49 * mao_jog.getWidth() / 202;
                // The fractions of mao_jog's width and height scale with the image's actual size,
                // so the cards keep their place on the hand at any screen density.
                CartaTop[1] = MaoJT + (float) 61 * mao_jog.getHeight() / 137 - CartaH;

                CartaLeft[3] = MaoJL + mao_jog.getWidth() - CartaW;
                CartaTop[3] = CartaTop[1];

                CartaLeft[2] = CartaLeft[1] + (CartaLeft[3] - CartaLeft[1]) / 2;
                CartaTop[2] = CartaTop[1] - (float) CartaH / 4;

                CartaLeft[5] = MaoCL + ((float) (mao_com.getWidth() - CartaW)) / 2;
                CartaTop[5] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - (float) 1.25 * CartaH;

                CartaLeft[6] = CartaLeft[5] - (float) 0.4 * CartaW;
                CartaTop[6] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[4] = CartaLeft[5] + (float) 0.4 * CartaW;
                CartaTop[4] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CentroMesaX[0] = MesaL + ((float) (MesaW - CartaW)) / 2 - (float) CartaW / 6 - CartaL;
                CentroMesaY[0] = MesaT + (float) (MesaH - CartaH) / 2 - (float) CartaH / 6 - CartaT;

                CentroMesaX[1] = MesaL + ((float) (MesaW - CartaW)) / 2 + (float) CartaW / 6 - CartaL;
                CentroMesaY[1] = MesaT + (float) (MesaH - CartaH) / 2 + (float) CartaH / 6 - CartaT;

                CartaCentroLeft[0] = MaoJL + (float) 83 * mao_jog.getWidth() / 202 - CartaL;
                CartaCentroTop[0] = CartaTop[1] - CartaT;

                CartaCentroLeft[1] = (CartaLeft[4] + CartaLeft[6]) / 2 - CartaL;
                CartaCentroTop[1] = CartaTop[4] - CartaT;

                setMargem(pessoa[0][0], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[2][0], CartaLeft[6] - pessoa[2][0].getWidth() - 15, CartaTop[4] + CartaH);
                // Both images of a player get the same spot. The offset is taken from the [x][0]
                // image size, so the [x][1] image should match it.
                setMargem(pessoa[0][1], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[2][1], CartaLeft[6] - pessoa[2][0].getWidth() - 15, CartaTop[4] + CartaH);
            } else {
                CartaLeft[1] = MaoJL + (float) 49 * mao_jog.getWidth() / 202;
                CartaTop[1] = MaoJT + (float) 61 * mao_jog.getHeight() / 137 - CartaH;

                CartaLeft[3] = MaoJL + mao_jog.getWidth() - CartaW;
                CartaTop[3] = CartaTop[1];

                CartaLeft[2] = CartaLeft[1] + (CartaLeft[3] - CartaLeft[1]) / 2;
                CartaTop[2] = CartaTop[1] - (float) CartaH / 4;

                CartaLeft[5] = layout1.getWidth() - ((float) CartaH / 2);
                CartaTop[5] = MesaT + ((float) (MesaH - CartaW)) / 2;

                CartaLeft[4] = CartaLeft[5] + (float) CartaH / 4;
                CartaTop[4] = CartaTop[5] + (float) CartaW / 2 - 5;

                CartaLeft[6] = CartaLeft[4];
                CartaTop[6] = CartaTop[5] - (float) CartaW / 2 + 5;

                CartaLeft[8] = MaoCL + ((float) (mao_com.getWidth() - CartaW)) / 2;
                CartaTop[8] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - (float) 1.25 * CartaH;

                CartaLeft[9] = CartaLeft[8] - (float) 0.4 * CartaW;
                CartaTop[9] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[7] = CartaLeft[8] + (float) 0.4 * CartaW;
                CartaTop[7] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[11] = -((float) CartaW / 2);
                CartaTop[11] = CartaTop[5];

                CartaLeft[10] = CartaLeft[11] - (float) CartaH / 4;
                CartaTop[10] = CartaTop[6];

                CartaLeft[12] = CartaLeft[10];
                CartaTop[12] = CartaTop[4];

                // aux is negative, so "- aux" pushes a point outward and "+ aux" pulls it inward.
                // For example, CartaW 90 gives aux -3, and CentroMesaX[0] lands 3 px right of the
                // table centre.
                float aux = -(float) CartaW / 30;
                CentroMesaX[0] = MesaL + ((float) MesaW) / 2 - aux;
                CentroMesaY[0] = MesaT + ((float) MesaH) / 2 - aux;

                CentroMesaX[1] = (float) CartaH / 2 - (float) CartaW / 2 + MesaL + ((float) MesaW) / 2 - aux;
                CentroMesaY[1] = (float) CartaW / 2 - (float) CartaH / 2 + MesaT + ((float) MesaH) / 2 - CartaW + aux;

                CentroMesaX[2] = MesaL + ((float) MesaW) / 2 - CartaW + aux;
                CentroMesaY[2] = MesaT + ((float) MesaH) / 2 - CartaH + aux;

                CentroMesaX[3] = (float) CartaH / 2 - (float) CartaW / 2 + MesaL + ((float) MesaW) / 2 - CartaH + aux;
                CentroMesaY[3] = (float) CartaW / 2 - (float) CartaH / 2 + MesaT + ((float) MesaH) / 2 - aux;

                CartaCentroLeft[0] = MaoJL + (float) 83 * mao_jog.getWidth() / 202;
                CartaCentroTop[0] = CartaTop[1];

                CartaCentroLeft[1] = CartaLeft[4];
                CartaCentroTop[1] = CartaTop[5];

                CartaCentroLeft[2] = (CartaLeft[7] + CartaLeft[9]) / 2;
                CartaCentroTop[2] = CartaTop[7];

                CartaCentroLeft[3] = CartaLeft[10];
                CartaCentroTop[3] = CartaTop[5];

                // In the four-player layout the table and centre points are shifted to
                // CartaL/CartaT in one pass. The two-player branch subtracts CartaL/CartaT inline
                // instead, so both branches end in the same frame.
                for (i = 0; i < 4; i++) {
                    CentroMesaX[i] -= CartaL;
                    CentroMesaY[i] -= CartaT;
                    CartaCentroLeft[i] -= CartaL;
                    CartaCentroTop[i] -= CartaT;
                }

                setMargem(pessoa[0][0], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[1][0], layout1.getWidth() - pessoa[1][0].getWidth() - layout1.getPaddingRight(), CartaTop[5] - pessoa[1][0].getHeight());
                setMargem(pessoa[2][0], CartaLeft[9] - pessoa[2][0].getWidth() - 15, CartaTop[7] + CartaH);
                setMargem(pessoa[3][0], 0, CartaTop[11] + CartaH);

                setMargem(pessoa[0][1], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[1][1], layout1.getWidth() - pessoa[1][0].getWidth() - layout1.getPaddingRight(), CartaTop[5] - pessoa[1][0].getHeight());
                setMargem(pessoa[2][1], CartaLeft[9] - pessoa[2][0].getWidth() - 15, CartaTop[7] + CartaH);
                setMargem(pessoa[3][1], 0, CartaTop[11] + CartaH);
            }
        }

        // CartaLeft2/CartaTop2 are measured inside mao_jog2 itself, not the screen. Slot 2 sits at
        // top 0, CartaH/4 above slots 1 and 3, matching the raised middle card of the main hand.
        CartaLeft2[1] = (float) 49 * mao_jog2.getWidth() / 202;
        CartaTop2[1] = (float) CartaH / 4;
        CartaLeft2[3] = mao_jog2.getWidth() - CartaW;
        CartaTop2[3] = CartaTop2[1];
        CartaLeft2[2] = CartaLeft2[1] + (CartaLeft2[3] - CartaLeft2[1]) / 2;
        CartaTop2[2] = 0;
        CartaCentroLeft2 = (float) 83 * mao_jog2.getWidth() / 202;
        CartaCentroTop2 = CartaTop2[1];
        // This inverts the rule used for CartaTop[1]. It places mao_jog2 so that the bottom of
        // cards 1 and 3 falls 61/137 of the way down the image, as on mao_jog.
        setMargem(mao_jog2, 0, CartaTop2[1] + CartaH - (float) 61 * mao_jog2.getHeight() / 137);

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layoutMaoJog.getLayoutParams();
        // This aligns the bottom edge of layoutMaoJog with the bottom edge of mao_jog.
        p.setMargins(MaoJL, MaoJT + mao_jog.getHeight() - layoutMaoJog.getHeight(), 0, 0);

        // Every CartaLeft/CartaTop slot below Max_Cartas becomes relative to CartaL/CartaT here,
        // so Max_Cartas must exceed the highest slot used (6 for two players, 12 for four). Slots
        // at or above it stay absolute. This loop must run last: the setMargem calls and the
        // CartaCentro averages above read the absolute values.
        for (i = 0; i < Max_Cartas; i++) {
            CartaLeft[i] -= CartaL;
            CartaTop[i] -= CartaT;
        }
    }
}
