/*
 * Animates card dealing for a Truco screen with two Timer threads. One updates every card's
 * InformacaoCarta every 33 ms. The other starts the next card moving on three of every ten 40 ms
 * ticks. Cards are registered with setCarta. start(ID) then deals from index ID, wrapping to 1,
 * and starts card 0 last only in TRUCO_PAULISTA. CartaDistribuida counts arrivals, shows each
 * player's hand once its three cards are in, and stops the timers when dealing ends.
 */
package galsavo.trucodivertidoonline;

import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class TD_MoverCarta {

    private int[] CartasJog;
    private int MaxCartas;
    private Timer timer;
    private Timer timer1;
    private Truco atividade;
    private int ProxCarta;
    private int i;
    private InformacaoCarta[] IC;
    private int TipoJogo;
    private int CartasDistribuidas;
    private int NumJog;
    private int NumCartasDistribuidas;
    private TDTimer timer2;
    private int ProximaCartaI;

    public TD_MoverCarta(Truco Atividade, int _MaxCartas){
        atividade = Atividade;
        // Seven cards means 2 players, otherwise 4. Only the 4-player case creates timer2, which
        // shows the dealt cards 500 ms after the deck is brought forward.
        if (_MaxCartas == 7) NumJog = 2;
        else{
            NumJog = 4;
            timer2 = new TDTimer(new Runnable() {
                public void run() {
                    atividade.ExibirDarCartas(0);
                    timer2.stop();
                }
            }, 500, atividade);
        }
        // Cards per player, indexed 1 to NumJog. Slot 0 is unused.
        CartasJog = new int[NumJog+1];
        MaxCartas = (byte)_MaxCartas;
        TipoJogo = Publico.getTipoJogo();
        IC = new InformacaoCarta[MaxCartas];
    }

    public void setCarta(ImageView img, int idCarta, float finalX, float finalY){
        IC[idCarta] = new InformacaoCarta(atividade,this,idCarta,img);
        IC[idCarta].Calcular_dX_dY(finalX, finalY);
    }

    private void ProximaCarta() {
        // Once MaxCartas-1 cards have been started, dealing stops. With 7 cards and ID 4, cards 4,
        // 5, 6, 1, 2, 3 start, and the seventh call stops timer1 and starts card 0 in
        // TRUCO_PAULISTA.
        if (NumCartasDistribuidas >= MaxCartas - 1) {
            if (timer1 != null) {
                timer1.cancel();
                timer1.purge();
            }
            if (TipoJogo == COD.TRUCO_PAULISTA) IC[0].Start();
        }
        else {
            if (ProxCarta >= MaxCartas) ProxCarta = 1;
            IC[ProxCarta].Start();
            ProxCarta++;
        }
        NumCartasDistribuidas++;
    }

    public void start(int ID) {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1.purge();
        }
        ProxCarta = ID;
        for (i = 0; i <= NumJog; i++) CartasJog[i] = 0;
        CartasDistribuidas = 0;
        NumCartasDistribuidas = 0;
        ProximaCartaI = 0;

        timer = new Timer();
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        for (i = 0; i < MaxCartas; i++) IC[i].Atualizar();
                    }
                }, 33, 33);

        timer1 = new Timer();
        timer1.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        ProximaCartaI++;
                        // Ticks 1, 2 and 3 of every ten start cards 40 ms apart, then 7 ticks (280
                        // ms) pass before the next group of three.
                        switch(ProximaCartaI%10){
                            case 1:
                            case 2:
                            case 3:
                                ProximaCarta();
                                break;
                        }
                    }
                }, 40, 40);
    }

    public void stop(){
        if(timer != null) {
            timer.cancel();
            timer.purge();
        }
        if(timer1 != null) {
            timer1.cancel();
            timer1.purge();
        }
        // Card 0 is stopped only in TRUCO_PAULISTA, the only mode that starts it.
        if(TipoJogo == COD.TRUCO_PAULISTA) for(byte _i = 0;_i < MaxCartas;_i++) IC[_i].Stop();
        else for(byte _i = 1;_i < MaxCartas;_i++) IC[_i].Stop();
        timer = null; timer1 = null;
    }

    public void CartaDistribuida(int Id){
        if (Id != 0) {
            // Cards 1 to 3 belong to player 1, 4 to 6 to player 2, and so on. When a player's
            // third card arrives, that hand is shown.
            final int Id2 = ((Id - 1) / 3) + 1;
            CartasJog[Id2]++;
            if (CartasJog[Id2] == 3) atividade.runOnUiThread(new Runnable() {
                public void run() {
                    atividade.ExibirDarCartas(Id2);
                }
            });
        }
        CartasDistribuidas++;
        // TRUCO_PAULISTA waits for all MaxCartas cards, including card 0. Other modes finish after
        // MaxCartas-1.
        if(TipoJogo == COD.TRUCO_PAULISTA){
            if(CartasDistribuidas >= MaxCartas){
                if(NumJog==2){ stop(); atividade.runOnUiThread(new Runnable() { public void run() { atividade.ExibirDarCartas(0); } });}
                else{ stop(); atividade.runOnUiThread(new Runnable() { public void run() { atividade.baralho.bringToFront(); } }); timer2.start(); }
            }
        }else if (CartasDistribuidas >= MaxCartas - 1){ stop(); atividade.runOnUiThread(new Runnable() { public void run() { atividade.ExibirDarCartas(0); } }); }
    }
}
