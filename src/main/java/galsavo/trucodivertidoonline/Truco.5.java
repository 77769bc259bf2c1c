package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener{
    private float[]CartaLeft, CartaTop, CartaLeft2, CartaTop2, CentroMesaX, CentroMesaY;
    private LinearLayout vira;
    private int MeuTime, EuSou, QuemComeca, FundoBaralho;
    private int VenceuRodada;
    private int[]Carta1Rodada, opcaoCorrer, VaiParaMonte, idStrBC, Pontuacao;
    private byte NumSinal;

    private RelativeLayout NaTesta;
    private RelativeLayout layout3;
    private RelativeLayout layout_Trucou;
    private RelativeLayout layout_Maode11;
    private RelativeLayout layout_Maode11_Resposta;
    private RelativeLayout layout_Opcoes;
    private RelativeLayout layout_Manilhas;

    private ProgressBar mao11Progress;
    public ImageView baralho;
    private ImageView relogio, mao_jog, mao_com, mao_jog2;
    private TextView trucar;
    private ImageView mao11Carta0, mao11Carta1, mao11Carta2, mao11Carta3, mao11Carta11, mao11Carta12;
    private TextView mao11N, mao11S, vira2, mao11Informacao, mao11Informacao2;
    private Random[]random;
    private TD_MoverCarta MoverCarta;
    private TD_MoverCarta MoverCarta2 = null;
    private ImageView imgPensando, Fundo;
    private TDTimer timerPensando, timerPonteiro, timerRemoverCartas,
                    timerMao11, timerMao11Resultado, timerFechar;
    private TDTimer[] timerQuemComeca, timerPessoa;
    private ImageView manilha1, manilha2, manilha3, manilha4;

    private RelativeLayout layoutMaoJog;
    private String imgManilha;
    private boolean ClicouCorrer;
    private float pontRotateI;
    private int PensandoI;
    private boolean OnzeaOnze, PrecisaOrganizarCartas, AguardarAmigo;
    private byte TipoJogo;
    private int VALOR_MAO_11;
    private int NumJogadores;
    private byte[]Jog_Id;
    private int[]RostoPiscar;
    private ImageView []f, __carta;
    private ImageView []carta, carta2;

    private int Max_Cartas, gdAlpha, Rodada, EstaFazendo, ValorEstaFazendo, TimeTrucou, PartidaValendo, PartidaValendo2;
    private int QtdJaJogou;
    private byte Valor[];
    private boolean NoEscuro, RodadaEmpate, EsconderCarta1, EsconderCarta2, EsconderCarta3;
    private ImageView [][]__pessoa;
    private PointF [][]Rosto_dXY;

    private void IniciarPartida()
    {
        HabilitarTrucar(false);
        HabilitarCorrer(false);
        layout_Opcoes.setVisibility(View.GONE);
        EsconderCarta1 = false;
        EsconderCarta2 = false;
        EsconderCarta3 = false;
        byte i;
        //Ocultar as cartas
        {
            for (i = 0; i < Max_Cartas; i++) {
                carta[i].setEnabled(false);
                carta[i].setVisibility(View.INVISIBLE);
            }
        }

        // f[0] and f[1] are set further down, depending on TipoJogo.
        for (i = 2; i < 12; i++){
            f[i].setVisibility(View.INVISIBLE);
        }

        mao_com.setVisibility(View.GONE);
        mao_jog.setVisibility(View.GONE);
        layoutMaoJog.setVisibility(View.GONE);
        setImagem(mao_jog2, R.drawable.mao_jog_1);
        baralho.setEnabled(false);

        if (NumJogadores == 4){
            vira2.setText("");
            vira.setVisibility(View.GONE);
        }

        gdAlpha = 0;
        Fundo.setImageDrawable(null);
        baralho.bringToFront();
        RodadaEmpate = true;
        QtdJaJogou = 0;
        Rodada = 1;
        // 2 matches neither team index 0 nor 1. So MeuTime == TimeTrucou stays false until a team
        // calls truco, and the first card played always beats ValorEstaFazendo 0 unless its Valor
        // is 0.
        EstaFazendo = 2;
        ValorEstaFazendo = 0;
        VenceuRodada = 2;
        TimeTrucou = 2;
        imgManilha = null;
        VaiParaMonte[0] = VaiParaMonte[1] = 0;
        NumSinal = 0;
        opcaoCorrer[0] = opcaoCorrer[1] = 0;

        ExibirQuemComeca();

        layout_Trucou.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        NaTesta.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        PrecisaOrganizarCartas = true;
        ClicouCorrer = false;
        AguardarAmigo = true;

        if (TipoJogo == 9){
            f[0].setVisibility(View.VISIBLE);
            f[1].setVisibility(View.INVISIBLE);
            PartidaValendo = PartidaValendo2 = 1;
        }
        else{
            f[0].setVisibility(View.VISIBLE);
            f[1].setVisibility(View.VISIBLE);
            PartidaValendo = PartidaValendo2 = 2;
        }



        if (Pontuacao[0] == VALOR_MAO_11 && Pontuacao[1] == VALOR_MAO_11)
        {
            OnzeaOnze = true;
            layout3.setVisibility(View.GONE);
            layout_Maode11.setVisibility(View.GONE);
            carta[0].setEnabled(false);
            carta[1].setEnabled(false);
            carta[2].setEnabled(false);
            carta[3].setEnabled(false);
            if (NoEscuro)
            {
                DefinirVariaveis();
                ExibirCartas();

                // The deal animation for the 11-to-11 hand is built once and reused by later
                // matches.
                if (MoverCarta2 == null)
                {
                    MoverCarta2 = new TD_MoverCarta(this, Max_Cartas);
                    for (i = 0; i < Max_Cartas; i++)
                        MoverCarta2.setCarta(carta[i], i, CartaLeft[i], CartaTop[i]);
                }

                baralho.setVisibility(View.VISIBLE);
                MoverCarta2.start(Jog_Id[QuemComeca] * 3 + 1);
                // The 11-to-11 hand in the dark is dealt by MoverCarta2 with carta[], so the
                // normal deal and the carta2 placement below must not run.
                return;
            }
        }

        ExibirCartas();

        for (i = 1; i <= 3; i++)
        {
            carta2[i].setTranslationX(CartaLeft2[i]);
            carta2[i].setTranslationY(CartaTop2[i]);
        }

        baralho.setVisibility(View.VISIBLE);
        MoverCarta.start(Jog_Id[QuemComeca] * 3 + 1);
    }

    private void IniciarPiscar(int op){
        setImagem(__pessoa[Jog_Id[op]][0], R.drawable.normal1);
        __pessoa[Jog_Id[op]][1].setVisibility(View.VISIBLE);
        RostoPiscar[Jog_Id[op]] = 0;
        // The next blink comes after a random delay of 5000 to 9999 timer units, one Random per
        // seat, so faces don't blink together.
        timerPessoa[Jog_Id[op]].setTempo(random[Jog_Id[op]].nextInt(5000) + 5000);
        timerPessoa[Jog_Id[op]].start();
    }

    private void IniciarTempo()
    {
        final int __id = QuemComeca;
        // The blink timer is stopped so it cannot replace the thinking face while this player
        // decides.
        timerPessoa[Jog_Id[__id]].stop();
        imgPensando = __pessoa[Jog_Id[__id]][0];
        setImagem(imgPensando, R.drawable.normal1);
        __pessoa[Jog_Id[__id]][1].setVisibility(View.VISIBLE);
        setImagem(relogio, R.drawable.relogio2);
        pontRotateI = 0;
        PensandoI = 0;
        timerPonteiro.start();
        timerPensando.start();
    }

    private void Inicio()
    {
        // The label shows the next raise. When TipoJogo is 9 the ladder is 1, 3, 6, 9; otherwise
        // it is 2, 4, 6, 10. Both ladders end at 12, which is why 12 blocks truco below.
        if (TipoJogo == 9){
            switch (PartidaValendo){
                case 1: trucar.setText("truco!");break;
                case 3: trucar.setText("seis!"); break;
                case 6: trucar.setText("nove!"); break;
                case 9: trucar.setText("doze!"); break;
            }
        }else{
            switch (PartidaValendo){
                case 2: trucar.setText("truco!");break;
                case 4: trucar.setText("seis!"); break;
                case 6: trucar.setText("dez!"); break;
                case 10: trucar.setText("doze!"); break;
            }
        }

        if (EuSou == QuemComeca){
            // Truco is offered only when my team made the last raise, neither score is
            // VALOR_MAO_11, and the stake is below 12.
            if (!(MeuTime == TimeTrucou || Pontuacao[0] == VALOR_MAO_11 || Pontuacao[1] == VALOR_MAO_11 || PartidaValendo == 12)){
                HabilitarTrucar(true);
            }
            else{HabilitarTrucar(false);}
            HabilitarCorrer(true);
            // In the 11-to-11 hand in the dark, the cards are in carta[] rather than carta2[], so
            // those are the ones enabled.
            if (OnzeaOnze && NoEscuro){
                carta[1].setEnabled(true);
                carta[2].setEnabled(true);
                carta[3].setEnabled(true);
            }else{
                carta2[1].setEnabled(true);
                carta2[2].setEnabled(true);
                carta2[3].setEnabled(true);
            }
            AlterarEscala(1);
        }else{
            HabilitarTrucar(false);
            HabilitarCorrer(false);
            AlterarEscala(2);
        }
        for (byte i = 0; i < NumJogadores; i++){
            // Each player gets a random delay from 2000 to 4999 timer units.
            timerQuemComeca[i].setTempo(random[i].nextInt(3000) + 2000);
            timerQuemComeca[i].start();
        }
        ExibirQuemComeca();
        IniciarTempo();
    }

    private void jogarMao11(byte time, boolean jogar)
    {
        timerMao11.stop();
        if (jogar) {
            // Accepting the hand raises the stake one step up the same ladder used by Inicio.
            if (TipoJogo == 9) {
                PartidaValendo = 3;
            } else {
                PartidaValendo = 4;
            }
            AtualizarValendo();
            if (NumJogadores == 2){
                if (Pontuacao[MeuTime] != VALOR_MAO_11){
                    mao11Progress.setVisibility(View.INVISIBLE);
                    mao11Informacao2.setText("Vamos ver no que vai dar!");
                }
            }
            else{
                if (Pontuacao[MeuTime] == VALOR_MAO_11){
                    mao11N.setVisibility(View.GONE);
                    mao11S.setVisibility(View.GONE);
                    mao11Carta0.setVisibility(View.INVISIBLE);
                    mao11Carta1.setVisibility(View.INVISIBLE);
                    mao11Carta11.setVisibility(View.INVISIBLE);
                    mao11Carta12.setVisibility(View.INVISIBLE);
                    mao11Carta2.setVisibility(View.INVISIBLE);
                    mao11Carta3.setVisibility(View.INVISIBLE);
                    mao11Informacao.setText("Vamos ver no que vai dar!");
                    mao11Informacao.setVisibility(View.VISIBLE);
                }else{
                    mao11Progress.setVisibility(View.INVISIBLE);
                    mao11Informacao2.setText("Vamos ver no que vai dar!");
                }
            }
            timerMao11Resultado.start();
        }
        else{
            // Declining hands the hand to the other team. time must be 0 or 1.
            VenceuRodada = 1 - time;
            if (Pontuacao[MeuTime] != VALOR_MAO_11){
                mao11Progress.setVisibility(View.INVISIBLE);
                if (NumJogadores == 2){
                    mao11Informacao2.setText("Esta não vou jogar");
                }else{
                    mao11Informacao2.setText("Esta não vamos jogar");
                }
            }else{
                if (NumJogadores == 4){
                    mao11N.setVisibility(View.GONE);
                    mao11S.setVisibility(View.GONE);
                    mao11Carta0.setVisibility(View.INVISIBLE);
                    mao11Carta1.setVisibility(View.INVISIBLE);
                    mao11Carta11.setVisibility(View.INVISIBLE);
                    mao11Carta12.setVisibility(View.INVISIBLE);
                    mao11Carta2.setVisibility(View.INVISIBLE);
                    mao11Carta3.setVisibility(View.INVISIBLE);
                    mao11Informacao.setText("Esta não vamos jogar");
                    mao11Informacao.setVisibility(View.VISIBLE);
                }
            }
            AtualizarQuemFez();
        }
    }

    private void jogarMao11RespostaAmigo(byte jog, boolean jogar)
    {
            if (jog != EuSou){
                boolean informar = true;
                // amigo is the answering player's team (player parity). An answer from the other
                // team may be withheld.
                int amigo = jog % 2;
                if (amigo != MeuTime && (random[0].nextInt() % 100) < 25){
                    informar = false;
                }
                if (informar){
                    if (jogar) {
                        showStatus2(Publico.getJog_Nome(jog) + " disse Sim!");
                    }
                    else {
                        showStatus2(Publico.getJog_Nome(jog) + " disse Não!");
                 }
            }
            // AguardarAmigo is cleared only for answers from other players. My own answer leaves
            // it unchanged.
            AguardarAmigo = false;
        }

    }

    private void JogouCarta(int _id, int _carta, boolean _mostrar)
    {
        timerPensando.stop();

        IniciarPiscar(_id);
        if (Rodada == 1 && QtdJaJogou == 0) {
            OrganizarTodasCartas();
        }

        // The previous trick's cards may still be on the table when the next card arrives. They
        // are cleared here and Rodada advances before this card is counted, so the removal timer
        // is stopped to keep it from acting on the new trick.
        if (QtdJaJogou == NumJogadores) {
            QtdJaJogou = 0;
            timerRemoverCartas.stop();
            for (byte i = 0; i < NumJogadores; i++){
                __carta[VaiParaMonte[i]].setVisibility(View.INVISIBLE);
                __carta[VaiParaMonte[i]].setTranslationX(0);
                __carta[VaiParaMonte[i]].setTranslationY(0);
                VaiParaMonte[i] = 0;
            }
            baralho.bringToFront();
            Rodada++;
            QtdJaJogou = 0;
            RodadaEmpate = true;
            ValorEstaFazendo = 0;
        }

        for (byte i = 0; i < NumJogadores; i++){
            timerQuemComeca[i].stop();
            __pessoa[i][1].setTranslationX(Rosto_dXY[i][NumJogadores].x);
            __pessoa[i][1].setTranslationY(Rosto_dXY[i][NumJogadores].y);
        }

        if (EuSou == _id) {
            AlterarEscala(2);
        }
        final int _carta2 = (_carta + _id*3);

        // Cards are numbered in blocks of three per seat: Jog_Id maps the player to a seat, so
        // seat 2, card 1 gives __carta slot 7. Valor and idStrBC are indexed by player (_carta2),
        // while the image on the table comes from the seat block (_carta3).
        int _carta3 =(_carta + Jog_Id[_id]*3);
        if (Rodada == 1){
            // Only first-round cards are stored. _carta runs 1 to 3, so %3 stores 1, 2 and 0.
            Carta1Rodada[Jog_Id[_id]] = (_carta%3);
        }

        ImageView imView;

        if (_mostrar){
            boolean animNaTesta = PodeAnimarNaTesta(_id, Valor[_carta2]);
            if (animNaTesta){
                AnimarNaTesta();
            }
            // A higher card takes the lead and ends any tie. An equal card from the other team
            // (parity of _id) makes the trick a tie. In both cases EstaFazendo moves to this
            // player. An equal card from a teammate keeps the current tie state.
            if (Valor[_carta2] >= ValorEstaFazendo){
                if (Valor[_carta2] > ValorEstaFazendo){
                    ValorEstaFazendo = Valor[_carta2];
                    RodadaEmpate = false;
                }
                else{
                    if (_id%2 != EstaFazendo%2) RodadaEmpate = true;
                }
                EstaFazendo = _id;
            }

            imView = __carta[_carta3];
            setImagem(imView, idStrBC[_carta2]);
        }
        else
        {
            imView = __carta[_carta3];
            setImagem(imView, FundoBaralho);
        }

        QtdJaJogou++;
        VaiParaMonte[_id]=_carta3;

        OrganizarCartas(Jog_Id[_id], _carta, _carta3);
        
        if (EuSou == _id) {
            __carta[_carta3].setVisibility(View.VISIBLE);
            carta2[_carta].setVisibility(View.GONE);
        }

        PlayAudio(1);

        __carta[_carta3].bringToFront();
        __carta[_carta3].setTranslationX(CentroMesaX[Jog_Id[_id]]);
        __carta[_carta3].setTranslationY(CentroMesaY[Jog_Id[_id]]);

        if (QtdJaJogou == NumJogadores)
        {
            DefinirFezRodada();
            timerRemoverCartas.start();
        }
        else
        {
            // Turn passes in seat order and wraps. With 4 players, player 3 hands over to player
            // 0.
            QuemComeca = (_id + 1) % NumJogadores;
            Inicio();
        }
    }

    private void ManilhasShow(){
        try {


            // The timer is stopped first, so showing the panel again restarts the close countdown.
            timerFechar.stop();

            if (TipoJogo == 9) {
                DefinirImgManilhas();
                // The resource name is a suit prefix plus imgManilha. An unknown name gives id 0.
                // Any exception in this block hides the panel.
                setImagem(manilha1, getResources().getIdentifier("p" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha2, getResources().getIdentifier("c" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha3, getResources().getIdentifier("e" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha4, getResources().getIdentifier("o" + imgManilha, "drawable", getPackageName()));
            } else {
                setImagem(manilha1, R.drawable.p4);
                setImagem(manilha2, R.drawable.c7);
                setImagem(manilha3, R.drawable.ea);
                setImagem(manilha4, R.drawable.o7);
            }

            layout_Manilhas.bringToFront();
            layout_Manilhas.setVisibility(View.VISIBLE);
            timerFechar.start();
        }catch (Exception e)
        {
            layout_Manilhas.setVisibility(View.GONE);
        }
    }
}
