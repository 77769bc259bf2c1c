package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener
{
    private FrameLayout Ajuda;
    private String Amigo;
    private String Amigo2;
    private int BaralhoL;
    private boolean BaralhoLimpo;
    private int CartaH;
    private int CartaL;
    private int CartaT;
    private int CartaW;
    private boolean EsconderCarta1;
    private boolean EsconderCarta2;
    private boolean EsconderCarta3;
    private int EuSou;
    private int FundoBaralho;
    private int[] M3;
    private int MaoCL;
    private int MaoCT;
    private int MaoJL;
    private int MaoJT;
    private float MaxYOpcoes;
    private int Max_Cartas;
    private boolean Melhorde3;
    private int MesaH;
    private int MesaL;
    private int MesaT;
    private int MesaW;
    private int MeuTime;
    private TD_MoverCarta MoverCarta;
    private ImageView NaTestaCarta;
    private boolean NoEscuro;
    private int NumJogadores;
    private byte NumSinal;
    private boolean OnzeaOnze;
    private boolean Organizar;
    private int[] Pontuacao;
    private int[] Pontuacao2;
    private int QuemComeca;
    private LinearLayout Sinal;
    private TDTimer TimerFeijao;
    private TDTimer TimerNaTesta;
    private byte TipoJogo;
    private ImageView Titulo;
    private ImageView TrucouTempo2;
    private int VALOR_MAO_11;
    private TextView _TipoJogo;
    private ImageView _som, _vibrar;
    public ImageView baralho;
    private ImageView[] carta, carta2;
    private float dY;
    private float deltaY;
    private ImageView[] f;
    private ImageView[] f1;
    private ImageView[] f2;
    private RelativeLayout layout1, layout3, layout_Maode11, layout_Maode11_Decisao, layout_Maode11_Resposta,
            layout_Opcoes, layout_Placar, layout_Trucou;
    private ImageView mao11Carta1;
    private RelativeLayout.LayoutParams maoTempo;
    private ImageView maoTempo2;
    private int maoTempoH;
    private ImageView mao_com;
    private ImageView mao_jog;
    private ImageView mesa;
    private TextView nome_jog1;
    private TextView nome_jog2;
    private ImageView ponteiro;
    private Random[] random;
    private ImageView relogio;
    private EditText textEnviar;
    private TDTimer timerCampeao1;
    private TDTimer timerCampeao2;
    private TDTimer timerFechar;
    private TDTimer timerMao11;
    private TDTimer timerMao11Resultado;
    private TDTimer timerOnzOnz;
    private TDTimer timerPensando;
    private TDTimer[] timerPessoa;
    private TDTimer timerPonteiro;
    private TDTimer[] timerQuemComeca;
    private TDTimer timerQuemFez;
    private TDTimer timerRemoverCartas;
    private TDTimer[] timerSinal;
    private TDTimer timerStatus;
    private TDTimer timerStatus2;
    private TDTimer timerTrucou1;
    private TDTimer timerTrucou2;
    private TextView trucar;
    private TextView trucouBotao1;
    private TextView trucouBotao2;
    private TextView trucouBotao3;
    private RelativeLayout.LayoutParams trucouTempo;
    private int trucouTempoH;
    private TD_MoverCarta MoverCarta2 = null;
    private boolean runStart = true;


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // An exception from any stop ends the block, and the timers after it are neither stopped
        // nor nulled.
        try
        {
            if (timerPensando != null)
                timerPensando.stop();
            if (timerOnzOnz != null)
                timerOnzOnz.stop();
            if (timerPonteiro != null)
                timerPonteiro.stop();
            if (timerQuemFez != null)
                timerQuemFez.stop();
            if (timerRemoverCartas != null)
                timerRemoverCartas.stop();
            if (timerTrucou1 != null)
                timerTrucou1.stop();
            if (timerTrucou2 != null)
                timerTrucou2.stop();
            if (timerMao11 != null)
                timerMao11.stop();
            if (timerMao11Resultado != null)
                timerMao11Resultado.stop();
            if (timerCampeao1 != null)
                timerCampeao1.stop();
            if (timerCampeao2 != null)
                timerCampeao2.stop();
            if (timerFechar != null)
                timerFechar.stop();
            if (timerStatus != null)
                timerStatus.stop();
            if (timerStatus2 != null)
                timerStatus2.stop();
            if (TimerFeijao != null)
                TimerFeijao.stop();
            if (TimerNaTesta != null)
                TimerNaTesta.stop();
            if (MoverCarta != null)
                MoverCarta.stop();
            if (MoverCarta2 != null)
                MoverCarta2.stop();
            // The per-player arrays are read for indices below NumJogadores only, so they must
            // hold at least that many entries.
            for (byte i = 0; i < NumJogadores; i++)
            {
                if (timerSinal[i] != null)
                    timerSinal[i].stop();
                if (timerPessoa[i] != null)
                    timerPessoa[i].stop();
                if (timerQuemComeca[i] != null)
                    timerQuemComeca[i].stop();
                random[i] = null;
                timerSinal[i] = null;
                timerPessoa[i] = null;
                timerQuemComeca[i] = null;
            }
            timerPensando = null;
            timerOnzOnz = null;
            timerPonteiro = null;
            timerQuemFez = null;
            timerRemoverCartas = null;
            timerTrucou1 = null;
            timerTrucou2 = null;
            timerMao11 = null;
            timerMao11Resultado = null;
            timerCampeao1 = null;
            timerCampeao2 = null;
            timerFechar = null;
            timerStatus = null;
            timerStatus2 = null;
            TimerFeijao = null;
            TimerNaTesta = null;
            MoverCarta = null;
            MoverCarta2 = null;
        } catch (Exception e)
        {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retorno = true;
        // Back never leaves directly: it closes the help panel if it is showing, otherwise it
        // shows a status asking for a tap to quit, and the event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (Ajuda != null && Ajuda.getVisibility() == View.VISIBLE)
                Ajuda.setVisibility(View.GONE);
            else
                showStatus("Toque aqui para abandonar esta partida");
        } else
            retorno = super.onKeyDown(keyCode, event);
        return retorno;
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // runStart limits the reset to the first start, so scores and settings survive later
        // onStart calls when the activity comes back to the front.
        if (runStart)
        {
            OnzeaOnze = false;
            // Seats alternate between the two teams, e.g. seat 3 gives team 1.
            MeuTime = EuSou % 2;
            QuemComeca = 0;
            Pontuacao[0] = 0;
            Pontuacao[1] = 0;
            Pontuacao2[0] = 0;
            Pontuacao2[1] = 0;
            BaralhoLimpo = Publico.isBaralhoLimpo();
            Melhorde3 = Publico.isMehorde3();
            NoEscuro = Publico.isNoEscuro();

            if (Melhorde3)
            {
                M3 = new int[2];
                M3[0] = 0;
                M3[1] = 0;
            }
            // Only TipoJogo 9 keeps the BaralhoLimpo setting and uses 11 for VALOR_MAO_11; every
            // other type forces BaralhoLimpo off and uses 10.
            if (TipoJogo == 9)
            {
                if (BaralhoLimpo)
                    _TipoJogo.setText("Baralho Limpo");
                else
                    _TipoJogo.setText("Baralho Sujo");
                VALOR_MAO_11 = 11;
            } else
            {

                VALOR_MAO_11 = 10;
                BaralhoLimpo = false;
                setMargem(mao11Carta1, 0,
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }

            nome_jog2.setVisibility(4);
            nome_jog1.setText(Publico.getJog_Nome((byte) 0));
            nome_jog2.setText(Publico.getJog_Nome((byte) 1));


            // With two players the other seat is 1 - EuSou; with four, e.g. EuSou 2 gives seats 3
            // and 1.
            if (NumJogadores == 2)
            {
                Amigo = Publico.getJog_Nome((byte) (1 - EuSou));
            } else
            {
                Amigo = Publico.getJog_Nome((byte) ((EuSou + 1) % 4));
                Amigo2 = Publico.getJog_Nome((byte) ((EuSou + 3) % 4));
            }

            // Any unlisted Publico.Baralho value falls back to style 1.
            switch (Publico.Baralho)
            {
                case 1:
                    FundoBaralho = R.drawable.fundo1;
                    setImagem(baralho, R.drawable.monte1);
                    break;
                case 2:
                    FundoBaralho = R.drawable.fundo2;
                    setImagem(baralho, R.drawable.monte2);
                    break;
                case 3:
                    FundoBaralho = R.drawable.fundo3;
                    setImagem(baralho, R.drawable.monte3);
                    break;
                case 4:
                    FundoBaralho = R.drawable.fundo4;
                    setImagem(baralho, R.drawable.monte4);
                    break;
                case 5:
                    FundoBaralho = R.drawable.fundo5;
                    setImagem(baralho, R.drawable.monte5);
                    break;
                case 6:
                    FundoBaralho = R.drawable.fundo6;
                    setImagem(baralho, R.drawable.monte6);
                    break;
                case 7:
                    FundoBaralho = R.drawable.fundo7;
                    setImagem(baralho, R.drawable.monte7);
                    break;
                default:
                    FundoBaralho = R.drawable.fundo1;
                    setImagem(baralho, R.drawable.monte1);
                    break;
            }

            if (Publico.isComSom())
            {
                setImagem(_som, R.drawable.som2);
            }
            if (Publico.isVibrar())
            {
                setImagem(_vibrar, R.drawable.vibrar2);
            }

            GetCartas(Publico.Cartas);
            runStart = false;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // View sizes are only known once the window has been laid out, so measuring and placing
        // happen on the first focus gain, and Organizar keeps it from repeating.
        if (hasFocus && Organizar)
        {
            MesaW = mesa.getWidth();
            MesaH = mesa.getHeight();
            CartaW = carta[0].getWidth();
            CartaH = carta[0].getHeight();

            // TrucouTempo2 and maoTempo2 are measured before their panels are set to GONE below.
            trucouTempo = (RelativeLayout.LayoutParams) TrucouTempo2.getLayoutParams();
            trucouTempoH = TrucouTempo2.getHeight();

            maoTempo = (RelativeLayout.LayoutParams) maoTempo2.getLayoutParams();
            maoTempoH = maoTempo2.getHeight();

            layout3.setVisibility(8);
            layout_Trucou.setVisibility(8);
            layout_Maode11.setVisibility(8);
            layout_Maode11_Decisao.setVisibility(8);
            layout_Maode11_Resposta.setVisibility(8);

            mao_jog.setVisibility(View.INVISIBLE);
            mao_com.setVisibility(View.INVISIBLE);
            // Centres the table in the space under the title, e.g. title 100, layout1 1000, table
            // 600 gives a top margin of 100 + (1000 - 100 - 600) / 2 = 250.
            setMargem(mesa, 0, Titulo.getHeight() + (layout1.getHeight() - Titulo.getHeight() - MesaH) / 2.0F);
            MesaL = getL(mesa);
            MesaT = getT(mesa);
            // With two players the deck sits a quarter of its width from the left edge; with four
            // it is centred on the table.
            if (NumJogadores == 2)
                setMargem(baralho, baralho.getWidth() / 4.0F, MesaT + (MesaH - baralho.getHeight()) / 2.0F);
            else
                setMargem(baralho, MesaL + (MesaW - baralho.getWidth()) / 2.0F, MesaT + (MesaH - baralho.getHeight()) / 2.0F);
            BaralhoL = getL(baralho);

            setMargem(mao_jog, (MesaW - mao_jog.getWidth()) / 2.0F, MesaT + MesaH - (mao_jog.getHeight() / 3.0F));
            MaoJL = getL(mao_jog);
            MaoJT = getT(mao_jog);


            setMargem(mao_com, (MesaW - mao_com.getWidth()) / 2.0F, MesaT + ((mao_com.getHeight() / 5.0F)) - (mao_com.getHeight() / 2.0F));
            MaoCL = getL(mao_com);
            MaoCT = getT(mao_com);


            // Every card starts stacked on the centre of the deck, and CartaL/CartaT record that
            // spot.
            setMargem(carta[0],
                    BaralhoL + ((baralho.getWidth() - CartaW) / 2.0F),
                    getT(baralho) + ((baralho.getHeight() - CartaH) / 2.0F));
            int x = getL(carta[0]);
            int y = getT(carta[0]);
            for (byte i = 1; i < Max_Cartas; i++)
                setMargem(carta[i], x, y);
            CartaL = getL(carta[0]);
            CartaT = getT(carta[0]);

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layout_Placar.getLayoutParams();
            p.topMargin = Titulo.getHeight();
            layout_Placar.setLayoutParams(p);

            setMargem(relogio, (layout1.getWidth() - layout1.getPaddingRight() - relogio.getWidth()) -
                    ((layout_Placar.getWidth() - relogio.getWidth()) / 2), Titulo.getHeight() + layout_Placar.getHeight() + 5);
            setMargem(ponteiro, getL(relogio), getT(relogio) + (relogio.getHeight() - ponteiro.getHeight()));

            DefinirVariaveis();
            CalcularRosto();

            for (byte i = 0; i < 12; i++)
            {
                f[i].setVisibility(View.INVISIBLE);
                f1[i].setVisibility(View.INVISIBLE);
                f2[i].setVisibility(View.INVISIBLE);
            }

            if (TipoJogo == 9)
            {
                trucouBotao1.setVisibility(8);
                trucouBotao2.setVisibility(8);
                trucouBotao3.setVisibility(8);
            }

            NaTestaCarta.setRotation(80f);

            NewTimers();
            IniciarPiscar(0);
            IniciarPiscar(1);
            if (NumJogadores == 4)
            {
                IniciarPiscar(2);
                IniciarPiscar(3);
            }

            RelativeLayout _opcoes = (RelativeLayout)findViewById(R.id.truco_Opcoes);
            // MaxYOpcoes is the panel's negative height, the farthest the panel can be dragged up;
            // the resting offset shows only the trucar row.
            MaxYOpcoes = -_opcoes.getHeight();
            deltaY = -trucar.getHeight();
            layout_Opcoes.setTranslationY(deltaY);
            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) layout_Opcoes.getLayoutParams();
            p1.bottomMargin = (int) MaxYOpcoes;
            layout_Opcoes.setLayoutParams(p1);

            layout1.setVisibility(View.VISIBLE);

            IniciarPartida();

            // Cleared only after the whole layout pass, so if any step above throws, the measuring
            // runs again on the next focus gain.
            Organizar = false;
        }
    }

    // Drags the options panel vertically and snaps it to a resting position on release
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            dY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Finger movement is damped by 1.5, so a 30 px drag moves the panel 20 px, and the
            // offset is clamped to MaxYOpcoes..0.
            deltaY += ((float) event.getRawY() - dY) / 1.5f;
            dY = event.getRawY();
            if (deltaY < MaxYOpcoes)
            {
                deltaY = MaxYOpcoes;
            } else if (deltaY > 0)
            {
                deltaY = 0;
            }
            layout_Opcoes.setTranslationY(deltaY);
        } else
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Snaps by distance, e.g. trucar 90 and textEnviar 60: over 120 opens fully, over
                // 30 shows the trucar row, otherwise closes.
                if (Math.abs(deltaY) > (trucar.getHeight() + (textEnviar.getHeight() / 2f)))
                {
                    deltaY = MaxYOpcoes;
                } else if (Math.abs(deltaY) > (float) (trucar.getHeight() / 3f))
                {
                    deltaY = -trucar.getHeight();
                } else
                {
                    deltaY = 0;
                }
                layout_Opcoes.setTranslationY(deltaY);
            }
            // Up and cancel events return false so they are not consumed here.
            return false;
        }
        return true;
    }

    public void ClicouCarta(View v)
    {
        // Trucar and correr are disabled before the play is sent and stay disabled even if sending
        // throws.
        HabilitarTrucar(false);
        HabilitarCorrer(false);

        try
        {
            // An unmatched view id sends card 1.
            byte cartaSel = 1;
            boolean imagem = true;

            // In this mode the selection comes from the carta views and the card is always sent
            // with its face shown.
            if (OnzeaOnze && NoEscuro)
            {
                carta[1].setEnabled(false);
                carta[2].setEnabled(false);
                carta[3].setEnabled(false);
                switch (v.getId())
                {
                    case R.id.truco_Carta1:
                        cartaSel = 1;
                        break;
                    case R.id.truco_Carta2:
                        cartaSel = 2;
                        break;
                    case R.id.truco_Carta3:
                        cartaSel = 3;
                        break;
                }
            }
            else
            {
                // Otherwise the card is sent face down when its EsconderCarta flag is set.
                carta2[1].setEnabled(false);
                carta2[2].setEnabled(false);
                carta2[3].setEnabled(false);

                switch (v.getId())
                {
                    case R.id.truco_JogCarta1:
                        cartaSel = 1;
                        imagem = !EsconderCarta1;
                        break;
                    case R.id.truco_JogCarta2:
                        cartaSel = 2;
                        imagem = !EsconderCarta2;
                        break;
                    case R.id.truco_JogCarta3:
                        cartaSel = 3;
                        imagem = !EsconderCarta3;
                        break;
                }
            }
            Enviar(16, cartaSel, imagem);
        }
        catch (Exception e)
        {
        }
    }

    public void EnviarSinal(View v)
    {
        // The signal panel is hidden after the third signal; an unmatched view id sends signal 1.
        NumSinal++;
        byte _s = 1;
        switch (v.getId())
        {
            case R.id.truco_P:
                _s = 1;
                break;
            case R.id.truco_C:
                _s = 2;
                break;
            case R.id.truco_E:
                _s = 3;
                break;
            case R.id.truco_O:
                _s = 4;
                break;
        }
        Enviar(17, _s);
        if (NumSinal >= 3)
        {
            Sinal.setVisibility(View.GONE);
        }
    }
}
