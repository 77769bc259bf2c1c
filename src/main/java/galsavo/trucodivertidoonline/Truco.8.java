package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener {
	private int EuSou;
	
	private int PartidaValendo;
	private int TimeTrucou;
	private int Rodada;            // Rodada atual
	private int VenceuRodada;
    private int MeuTime;
    private boolean AguardarAmigo;
    private byte TipoJogo;
    private byte[] Jog_Id;
    private int NumJogadores;
    private String Amigo, Amigo2;
    
    // Resultados rodadas
    private int[] FezRodada;
    private boolean BaralhoLimpo; // false = baralho sujo, true = baral. limpo
    
    private int QuemComeca;
    private TextView trucar;
    private RelativeLayout layout1;
    private ImageView[][] __pessoa;
    private TDTimer timerPessoa[];
    private int[] RostoPiscar;
    private TDTimer timerTrucou1, timerTrucou2;
    private TDTimer timerTrucoResultado;
    private TDTimer timerPensando;
    private TDTimer timerQuemComeca[];
    private Random random[];

    private FrameLayout Ajuda, Status, Status2;
    private TextView txtStatus, txtStatus2;
    private int statusI, StatusI;
    private float StatusF;
    private TDTimer timerStatus;
    private TDTimer timerStatus2;
    private RelativeLayout layout_Trucou;
    private RelativeLayout layout_Maode11;
    private RelativeLayout layout_Campeao;
    private RelativeLayout layout_Opcoes;
    private ProgressBar trucouProgress;
    private TextView trucouBotao1, trucouBotao2, trucouBotao3, trucouInformacao;
    private PointF Rosto_dXY[][];
    private Vibrator vibrador;
    
    private void runPessoa(int id){
        timerPessoa[id].stop();
        if(RostoPiscar[id]==0){
            RostoPiscar[id] = 1;
            __pessoa[id][1].setVisibility(View.INVISIBLE);
            setImagem(__pessoa[id][0], R.drawable.piscou);
            timerPessoa[id].setTempo(250);
        } else {
            RostoPiscar[id] = 0;
            setImagem(__pessoa[id][0], R.drawable.normal1);
            __pessoa[id][1].setVisibility(View.VISIBLE);
            // nextInt(5000)+5000 schedules the next blink 5000 to 9999 ms ahead; a blink itself
            // lasts 250 ms.
            timerPessoa[id].setTempo(random[id].nextInt(5000)+5000);
        }
        timerPessoa[id].start();
    }
    
    private void runQuemComeca(int id){
        // One-shot: the timer is stopped here and not restarted.
        timerQuemComeca[id].stop();
        __pessoa[id][1].setTranslationX(Rosto_dXY[id][Jog_Id[QuemComeca]].x);
        __pessoa[id][1].setTranslationY(Rosto_dXY[id][Jog_Id[QuemComeca]].y);
    }
    
    private void setImagem(ImageView img, int id){
    	// A missing or bad resource is ignored and the previous image stays.
    	try {
        	img.setImageDrawable(getResources().getDrawable(id));
    	} catch (Exception e){ }
    }
    
    /**
     * Seta a margem de uma carta (posição)
     * @param img
     * @param left
     * @param top
     */
    private void setMargem(ImageView img, float left, float top){
    	// The parent must be a RelativeLayout or the cast throws. The cast to int drops fractions.
    	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
    	p.leftMargin = (int) left;
    	p.topMargin = (int) top;
    }
    
    private void showAjuda(){
    	try {
	    	// Looked up once and cached; if the lookup fails the exception is swallowed.
	    	if(Ajuda==null) Ajuda = (FrameLayout) findViewById(R.id.ajuda2);
	        Ajuda.setVisibility(View.VISIBLE);
    	} catch (Exception e){ }
    }
    
    private void showStatus(String texto){
        if(texto!=null){
            txtStatus.setText(texto);
            Status.setAlpha(0f);
            Status.setVisibility(View.VISIBLE);
            // The count grows with the text: 10 characters give 80.
            statusI = texto.length()*3+50;
            timerStatus.start();
        }
    }
    
    private void showStatus2(String msg){
        if(msg!=null){
            txtStatus2.setText(msg);
            // Starts one width off to the left and moves width/20 per step, so 400 px gives 20 px
            // steps. Before the first layout getWidth() is 0, so both values are 0.
            Status2.setTranslationX(-Status2.getWidth());
            StatusI = msg.length()*3+50;
            StatusF = (Status2.getWidth()/20f);
            Status2.setVisibility(View.VISIBLE);
            timerStatus2.start();
        }
    }
    
    // =============================================
    // Respostas rápidas do jogo
    // =============================================

    private void trucoTrucou(byte time){
         // The clock and all answer timers stop before waiting for the reply.
         PararRelogio();
         timerTrucou1.stop();
         timerTrucou2.stop();
         timerPensando.stop();
         TimeTrucou = time;
         IniciarPiscar(QuemComeca);
         AguardarAmigo = true;
         NovasJanelasShow(1);
    }
    
    private void trucoAceitou(byte time){
        timerTrucou1.stop();
        timerTrucou2.stop();
        // Seta o novo valor de quanto vale a jogada caso o time atual resolva retrucar
        if(TipoJogo==9){
            if(PartidaValendo==1) PartidaValendo = 3;
            else PartidaValendo += 3;
            if(PartidaValendo==3)      trucar.setText("seis!");
            else if(PartidaValendo==6) trucar.setText("nove!");
            else if(PartidaValendo==9) trucar.setText("doze!");
            else if(PartidaValendo==12)trucar.setText("doze!");
        } else {
            if(PartidaValendo==2)      { PartidaValendo=4;  trucar.setText("seis!"); }
            else if(PartidaValendo==4) { PartidaValendo=6;  trucar.setText("dez!");  }
            else if(PartidaValendo==6) { PartidaValendo=10; trucar.setText("doze!"); }
            else if(PartidaValendo==10){ PartidaValendo=12; trucar.setText("doze!"); }
        }
        if(time==MeuTime){
            trucouBotao1.setVisibility(View.GONE);
            trucouBotao2.setVisibility(View.GONE);
            trucouBotao3.setVisibility(View.GONE);
            trucouInformacao.setText("Vamos ver no que vai dar!");
        } else {
            if(NumJogadores==2) trucouInformacao.setText(Amigo+" aceitou...");
            else trucouInformacao.setText(Amigo+" e "+Amigo2+" aceitaram...");
            trucouProgress.setVisibility(View.INVISIBLE);
        }
        trucouInformacao.setVisibility(View.VISIBLE);
        AtualizarValendo();
        timerTrucoResultado.start();
    }
    
    private void trucoRetrucou(byte time){
        timerTrucou1.stop();
        timerTrucou2.stop();
        TimeTrucou = time;
        // Same progression as trucoAceitou. TimeTrucou moves to the raising team, so the answer is
        // awaited from the other one.
        if(TipoJogo==9){
            if(PartidaValendo==1)       PartidaValendo = 3;
            else                        PartidaValendo += 3;
            
            if(PartidaValendo==3)       trucar.setText("seis");
            else if(PartidaValendo==6)  trucar.setText("nove!");
            else if(PartidaValendo==9)  trucar.setText("doze!");
            else if(PartidaValendo==12) trucar.setText("doze!");
            
        }
        else {
            if(PartidaValendo==2)       {PartidaValendo=4; trucar.setText("seis!"); }
            else if(PartidaValendo==4)  {PartidaValendo=6; trucar.setText("dez!");  }
            else if(PartidaValendo==6) {PartidaValendo=10; trucar.setText("doze!"); }
            else if(PartidaValendo==10){PartidaValendo=12; trucar.setText("doze!"); }
        }
        AguardarAmigo = true;
        AtualizarValendo();
        NovasJanelasShow(1);
    }

    private void trucoCorreu(byte time){                
        timerTrucou1.stop();
        timerTrucou2.stop();
        // Teams are 0 and 1, so the team that did not run wins: time 0 gives 1, time 1 gives 0.
        VenceuRodada = 1-time;
        if(MeuTime == VenceuRodada){
            trucouProgress.setVisibility(View.INVISIBLE);
            if(NumJogadores==2) trucouInformacao.setText(Amigo+" correu...");
            else trucouInformacao.setText(Amigo+" e "+Amigo2+" correram...");
            trucouInformacao.setVisibility(View.VISIBLE);
            trucouProgress.setVisibility(View.INVISIBLE);
        }
        layout1.setEnabled(true);
        AtualizarQuemFez();
    }

    private void trucoRespostaAmigo(byte op, byte jog){
        // The echo of this player's own reply is ignored and leaves AguardarAmigo unchanged.
        if(jog==EuSou) return;
    	switch(op){
            case 19:
                if(TimeTrucou!=MeuTime && jog!=EuSou){//correu e sei que nao é meu...
                    trucouInformacao.setText(Publico.getJog_Nome(jog)+" correu...");
                    trucouInformacao.setVisibility(View.VISIBLE);
                }
                break;
            case 20:
                if(jog%2==MeuTime) showStatus2(Publico.getJog_Nome(jog)+" aceitou!");
                else if(random[0].nextInt(100) < 75) showStatus2(Publico.getJog_Nome(jog)+" aceitou!");
                break;
            case 21:
            	String v;
                // Names the call above the current stake, matching the labels set in trucoAceitou.
                if(TipoJogo==9){
                    if(PartidaValendo==1)       v = "seis!";
                    else if(PartidaValendo==3)  v = "nove!";
                    else v = "doze!";
                } else {	
                    if(PartidaValendo==2)       v = "seis!";
                    else if(PartidaValendo==4)  v = "dez!";
                    else v = "doze!";
                }
                if(jog%2==MeuTime) showStatus2(Publico.getJog_Nome(jog)+" pede "+v);
                else if(random[0].nextInt(100) < 75) showStatus2(Publico.getJog_Nome(jog)+" pede "+v);
                break;
    	}
    	// Cleared for any op, including ones no case handles.
    	AguardarAmigo = false;
    }
    
    private void Vibrar(int op){
    	// Any failure is swallowed, so a vibration error never interrupts play. Unknown op values
    	// do nothing.
    	try {
	        if(Publico.isVibrar() && vibrador.hasVibrator()){
	        	switch(op){
	        	case 1:
					// Waits 0 ms, vibrates 100, pauses 50, vibrates 250; -1 plays the pattern
					// once.
					long[] pattern = {0, 100, 50, 250};
	    			vibrador.vibrate(pattern, -1);
	        		break;
	        	case 2:
	        		vibrador.vibrate(50);
	        		break;
	        	}
	        }
    	} catch (Exception e){ }
    }

    // =============================================
    // Janelas do jogo
    // =============================================
    
    private void Winners(){
    	// All four windows are hidden before the result window opens.
    	layout_Opcoes.setVisibility(View.GONE); layout_Trucou.setVisibility(View.GONE);
    	layout_Maode11.setVisibility(View.GONE); layout_Campeao.setVisibility(View.GONE);
        NovasJanelasShow(2);       
    }

    // =============================================
    // Outros...
    // =============================================

    private float a2(float a){
        return a*a;
    }
    
    private int getCorVencedor(int rodada){
        int cor = Color.GREEN;
        // While VenceuRodada is 2, each round is colored by its own entry in FezRodada, yellow
        // when that entry is 2. Otherwise every round takes the color of VenceuRodada.
        if(VenceuRodada == 2){
            if(FezRodada[rodada] == MeuTime) cor = Color.GREEN;
            else if(FezRodada[rodada] == 2)  cor = Color.YELLOW;
            else                             cor = Color.RED;
        }
        else if(VenceuRodada == MeuTime) cor = Color.GREEN;
        else                             cor = Color.RED;
        return cor;
    }
    
    private int getL(ImageView img){
    	// Same RelativeLayout precondition as setMargem.
    	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
    	return (int) p.leftMargin;
    }
    
    private int getT(ImageView img){
    	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
    	return (int) p.topMargin;
    }    

    //=================
    // Bate papo...
    //=================
    
    private View ItemChat(byte idJog, String msg){
    	View view;
    	try {
            // A null root drops the layout parameters of the item's root element. Any failure
            // returns null, so callers must check.
            view = getLayoutInflater().inflate(R.layout.item_chat, null);
            TextView nome = (TextView) view.findViewById(R.id.itemConversa_Nome);
            nome.setText(Publico.getJog_Nome(idJog));
            // Even player ids are shown in blue and odd ones in red, following team parity.
            if(idJog%2==0) nome.setTextColor(Color.BLUE);
            else nome.setTextColor(Color.RED);
            ((TextView)  view.findViewById(R.id.itemConversa_Texto)).setText(msg);
            ((ImageView) view.findViewById(R.id.itemConversa_Foto)).setImageBitmap(Publico.getJog_Imagem(idJog));
    	} catch(Exception e){
    		view = null;
    	}
    	return view;
    }
    
    /**
     * Round 1 always gives false. Rounds 2 and 3 need valor 10 with a clean deck or 15 with a
     * dirty one. Round 2 also needs FezRodada[1] to differ from the opposing team, 1-id%2; for id
     * 3 that team is 0. The card test must hold, and then either the stake must be above its base
     * (over 1 when TipoJogo is 9, over 2 otherwise) or TimeTrucou must differ from 2.
     */
    private boolean PodeAnimarNaTesta(int id, int valor){
    	return ((TipoJogo == 9) ?
	        ( PartidaValendo > 1 &&
	        ((Rodada==2) ?  
    			(FezRodada[1]!=1-id%2 && ((BaralhoLimpo) ? 
    					(valor==10) : (valor==15))) :
    				((Rodada==3) ?
    						((BaralhoLimpo) ? 
    								(valor==10) : (valor==15)): false))) :
    		((PartidaValendo > 2) &&
        	((Rodada==2) ?  
        			(FezRodada[1]!=1-id%2 && ((BaralhoLimpo) ? 
        					(valor==10) : (valor==15))) :
        				((Rodada==3) ?
        						((BaralhoLimpo) ? 
        								(valor==10) : (valor==15)): false)))) 
    	        ||
    	((TimeTrucou!=2) && ((Rodada==2) ?  
    			(FezRodada[1]!=1-id%2 && ((BaralhoLimpo) ? 
    					(valor==10) : (valor==15))) :
    				((Rodada==3) ?
    						((BaralhoLimpo) ? 
    								(valor==10) : (valor==15)): false)));
	}

}
