package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener {

	private int FundoBaralho;
	private int VALOR_MAO_11;

	private int NumJogadores, MeuTime;				// Jogo duplo = (0 ou 1)	  Quadrupla = (0 ou 1)
	private int EuSou;

	private ImageView[] carta, __carta;
	private ImageView[][] __pessoa;
	private byte[] Jog_Id;		// JOgador conforme sua posição  ->  // Jog_ID[0] = 0 (sempre por que é você):1 (oponente):2 (seu amigo):3	(Oponente 2)
	private ImageView[] carta2;
	private ImageView mao_com,mao_jog;

	private int QuemComeca;
	private int[] idStrBC, Pontuacao;
	private int Max_Cartas;
	private byte[] Carta, Valor;
	private String[] nomeJogador;

	private LinearLayout Sinal;
	private TextView nome_jog1, nome_jog2, trucar;
	private TextView correr;
	private EditText textEnviar;

	private Random[] random;
	private TDTimer[] timerQuemComeca, timerPessoa, timerSinal; // QUANDO QUEM COMECA O JOGO , timerPessoa = tempo de exibição do jogadro , TIME do siscar é pro jogador mostrar o sinal
	private TDTimer timerPensando;
		
	private boolean NoEscuro;
	private boolean ClicouCorrer;
	private byte TipoJogo;
	
	private boolean OnzeaOnze;
		
	private boolean BaralhoLimpo;
	
	private RelativeLayout layout1, layoutMensagem;
	private LinearLayout vira;
	private TextView vira2;
	public ImageView baralho;

	private void Enviar(int cod, Object... obj) {
		Publico.cliente.Enviar(cod, obj);
	}

	private void EsconderTeclado() {
		// A failure to hide the keyboard is ignored.
		try {
			InputMethodManager _InputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			_InputMethodManager.hideSoftInputFromWindow(textEnviar.getWindowToken(), 0);

		} catch (Exception e) {
		}
	}

	private void ExibirCartas() {
		// In a dark 11-to-11 hand every card is drawn face down.
		if ( (OnzeaOnze) && (NoEscuro) ) {
			for (byte i = 0; i < Max_Cartas; i++) {
				setImagem(carta[i], FundoBaralho);
			}
		} else {
			if (TipoJogo == 9) {
				setImagem(carta[0], idStrBC[0]);
			}
			// The viewer's three cards are at slots EuSou*3+1 to +3. Seat 1 reads slots 4, 5 and
			// 6. Slot 0 is the turned card.
			setImagem(carta2[1], idStrBC[(EuSou * 3) + 1]);
			setImagem(carta2[2], idStrBC[(EuSou * 3) + 2]);
			setImagem(carta2[3], idStrBC[(EuSou * 3) + 3]);
			setImagem(__carta[1], idStrBC[(EuSou * 3) + 1]);
			setImagem(__carta[2], idStrBC[(EuSou * 3) + 2]);
			setImagem(__carta[3], idStrBC[(EuSou * 3) + 3]);
			for (byte i = 4; i < Max_Cartas; i++) {
				setImagem(__carta[i], FundoBaralho);
			}
		}
	}

	public void ExibirDarCartas(int op) {
		switch (op) {
		case 0:
			OrganizarTodasCartas();
			// The hand starts at once unless one team has exactly VALOR_MAO_11 points. Window 3 is
			// for our team reaching it, window 4 for the opponents. OnzeaOnze skips both.
			if ( ( (Pontuacao[0] < VALOR_MAO_11) && (Pontuacao[1] < VALOR_MAO_11) ) || (OnzeaOnze == true) ) {
				Inicio();
			} else {
				if (Pontuacao[MeuTime] == VALOR_MAO_11) {
					NovasJanelasShow(3);
				} else if (Pontuacao[1 - MeuTime] == VALOR_MAO_11) {
					NovasJanelasShow(4);
				}
			}
			break;
		// Cases 1 to 4 raise one seat's three card views, matching the card slot layout of three
		// per seat after slot 0.
		case 1:
			carta[1].bringToFront();
			carta[2].bringToFront();
			carta[3].bringToFront();
			if ( (!OnzeaOnze) || (!NoEscuro) ) {
				mao_jog.bringToFront();
				mao_jog.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			carta[4].bringToFront();
			carta[5].bringToFront();
			carta[6].bringToFront();
			if ((NumJogadores == 2)  && ( (!OnzeaOnze) || (!NoEscuro) ) ) {
				mao_com.bringToFront();
				mao_com.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			carta[7].bringToFront();
			carta[8].bringToFront();
			carta[9].bringToFront();
			if ((NumJogadores == 4) && ( (!OnzeaOnze) || (!NoEscuro) ) ) {
				mao_com.bringToFront();
				mao_com.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			carta[10].bringToFront();
			carta[11].bringToFront();
			carta[12].bringToFront();
			break;
		}

	}

	private void ExibirManilha() {
		if ( (OnzeaOnze) && (NoEscuro) ) {
			if (NumJogadores == 2) {
				carta[0].setEnabled(false);
				carta[0].setVisibility(View.VISIBLE);
				baralho.bringToFront();
			} else {
				baralho.setVisibility(View.GONE);
				if (TipoJogo == 9) {
					carta[0].setVisibility(View.GONE);
					vira2.setTextColor(Color.argb(255, 0, 0, 0));
					vira2.setText("?");
					vira2.setEnabled(false);
					vira.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (NumJogadores == 2) {
				carta[0].setEnabled(true);
				if (TipoJogo == 9) {
					carta[0].setVisibility(View.VISIBLE);
					baralho.bringToFront();
					baralho.setEnabled(true);
				}
			} else {
				baralho.setVisibility(View.GONE);
				Sinal.setVisibility(View.VISIBLE);
				if (TipoJogo == 9) {
					carta[0].setVisibility(View.GONE);
					try {
						// The drawable's entry name encodes suit then rank, as in "pa" or "c2". p
						// and e are drawn in black and the rest in red, and the second letter is
						// the shown rank, so "o7" shows a red 7. Any failure here shows "?".
						String _m = getResources().getResourceEntryName(idStrBC[0]);
						String _n = _m.substring(0, 1);
						if ( (_n.equals("p")) || (_n.equals("e")) ) {
							vira2.setTextColor(Color.argb(255, 0, 0, 0));
						} else {
							vira2.setTextColor(Color.argb(255, 255, 0, 0));
						}
						vira2.setText(_m.substring(1, 2).toUpperCase());
					} catch (Exception e) {
						vira2.setText("?");
					}
					vira.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void ExibirQuemComeca() {
		// Even seats are named in the first label and odd seats in the second.
		if (QuemComeca % 2 == 0) {
			nome_jog1.setText(nomeJogador[QuemComeca]);
			nome_jog1.setVisibility(View.VISIBLE);
			nome_jog2.setVisibility(View.INVISIBLE);
		} else {
			nome_jog2.setText(nomeJogador[QuemComeca]);
			nome_jog1.setVisibility(View.INVISIBLE);
			nome_jog2.setVisibility(View.VISIBLE);
		}
	}

	private void ExibirSinal(byte jog, byte id) {
		// The thinking timer is stopped only when the signalling player is the one who starts.
		if (jog == QuemComeca) {
			timerPensando.stop();
		}
		// jog is a seat number, and Jog_Id maps it to its on-screen position, which indexes the
		// timers and person views.
		timerPessoa[Jog_Id[jog]].stop();
		__pessoa[Jog_Id[jog]][1].setVisibility(View.INVISIBLE); //pare de mostrar as cartas deste jogador "jog"
		// Signal ids 1 to 4 pick a suit image. Any other id leaves the image as it was, but the
		// signal timer still starts.
		switch (id) {
		case 1:
			setImagem(__pessoa[Jog_Id[jog]][0], R.drawable.p);
			break;
		case 2:
			setImagem(__pessoa[Jog_Id[jog]][0], R.drawable.c);
			break;
		case 3:
			setImagem(__pessoa[Jog_Id[jog]][0], R.drawable.e);
			break;
		case 4:
			setImagem(__pessoa[Jog_Id[jog]][0], R.drawable.o);
			break;
		}
		timerSinal[Jog_Id[jog]].start();
	}

	/**
	 * Carta holds one card code per slot. Slot 0 is the turned card and each player's three cards
	 * follow it, so Max_Cartas bounds both Carta and the idStrBC/Valor arrays it fills. A code
	 * outside the deck's range matches no case, so that slot keeps its previous image and value.
	 */
	private void GetCartas(byte[] cartas) {
		Carta = cartas;
		byte i;
		for (i = 0; i < Max_Cartas; i++) {
			// The clean deck has 24 codes, six per suit in the order A,2,3,Q,J,K, and ranks Q=1 up
			// to 3=6. Code 14 is the 3 of ESPADA, value 6.
			if (BaralhoLimpo) {
				switch (Carta[i]) {
				case 0: // PAUS A
					idStrBC[i] = R.drawable.pa;
					Valor[i] = 4;
					break;
				case 1: // PAUS 2
					idStrBC[i] = R.drawable.p2;
					Valor[i] = 5;
					break;
				case 2: // PAUS 3
					idStrBC[i] = R.drawable.p3;
					Valor[i] = 6;
					break;	
				case 3: // PAUS Q
					idStrBC[i] = R.drawable.pq;
					Valor[i] = 1;
					break;
				case 4: // PAUS J
					idStrBC[i] = R.drawable.pj;
					Valor[i] = 2;
					break;
				case 5: // PAUS K
					idStrBC[i] = R.drawable.pk;
					Valor[i] = 3;
					break;	
				case 6: // COPA A
					idStrBC[i] = R.drawable.ca;
					Valor[i] = 4;
					break;
				case 7: // COPA 2
					idStrBC[i] = R.drawable.c2;
					Valor[i] = 5;
					break;
				case 8: // COPA 3
					idStrBC[i] = R.drawable.c3;
					Valor[i] = 6;
					break;	
				case 9: // COPA Q
					idStrBC[i] = R.drawable.cq;
					Valor[i] = 1;
					break;
				case 10: // COPA J
					idStrBC[i] = R.drawable.cj;
					Valor[i] = 2;
					break;
				case 11: // COPA K
					idStrBC[i] = R.drawable.ck;
					Valor[i] = 3;
					break;
				case 12: // ESPADA A
					idStrBC[i] = R.drawable.ea;
					Valor[i] = 4;
					break;
				case 13: // ESPADA 2
					idStrBC[i] = R.drawable.e2;
					Valor[i] = 5;
					break;
				case 14: // ESPADA 3
					idStrBC[i] = R.drawable.e3;
					Valor[i] = 6;
					break;	
				case 15: // ESPADA Q
					idStrBC[i] = R.drawable.eq;
					Valor[i] = 1;
					break;
				case 16: // ESPADA J
					idStrBC[i] = R.drawable.ej;
					Valor[i] = 2;
					break;
				case 17: // ESPADA K
					idStrBC[i] = R.drawable.ek;
					Valor[i] = 3;
					break;	
				case 18: // OURO A
					idStrBC[i] = R.drawable.oa;
					Valor[i] = 4;
					break;
				case 19: // OURO 2
					idStrBC[i] = R.drawable.o2;
					Valor[i] = 5;
					break;
				case 20: // OURO 3
					idStrBC[i] = R.drawable.o3;
					Valor[i] = 6;
					break;	
				case 21: // OURO Q
					idStrBC[i] = R.drawable.oq;
					Valor[i] = 1;
					break;
				case 22: // OURO J
					idStrBC[i] = R.drawable.oj;
					Valor[i] = 2;
					break;
				case 23: // OURO K
					idStrBC[i] = R.drawable.ok;
					Valor[i] = 3;
					break;
				} // end switch
				
				
			} else {
				// The full deck has 40 codes, ten per suit in the order A,2,3,4,5,6,7,Q,J,K, and
				// ranks 4=1 up to 3=10. Code 26 is the 7 of ESPADA, value 4.
				switch (Carta[i]) {
				case 0: // PAUS A
					idStrBC[i] = R.drawable.pa;
					Valor[i] = 8;
					break;
				case 1: // PAUS 2
					idStrBC[i] = R.drawable.p2;
					Valor[i] = 9;
					break;
				case 2: // PAUS 3
					idStrBC[i] = R.drawable.p3;
					Valor[i] = 10;
					break;
				case 3: // PAUS 4
					idStrBC[i] = R.drawable.p4;
					Valor[i] = 1;
					break;	
				case 4: // PAUS 5
					idStrBC[i] = R.drawable.p5;
					Valor[i] = 2;
					break;
				case 5: // PAUS 6
					idStrBC[i] = R.drawable.p6;
					Valor[i] = 3;
					break;
				case 6: // PAUS 7
					idStrBC[i] = R.drawable.p7;
					Valor[i] = 4;
					break;	
				case 7: // PAUS Q
					idStrBC[i] = R.drawable.pq;
					Valor[i] = 5;
					break;
				case 8: // PAUS J
					idStrBC[i] = R.drawable.pj;
					Valor[i] = 6;
					break;
				case 9: // PAUS K
					idStrBC[i] = R.drawable.pk;
					Valor[i] = 7;
					break;	
				case 10: // COPA A
					idStrBC[i] = R.drawable.ca;
					Valor[i] = 8;
					break;
				case 11: // COPA 2
					idStrBC[i] = R.drawable.c2;
					Valor[i] = 9;
					break;
				case 12: // COPA 3
					idStrBC[i] = R.drawable.c3;
					Valor[i] = 10;
					break;
				case 13: // COPA 4
					idStrBC[i] = R.drawable.c4;
					Valor[i] = 1;
					break;	
				case 14: // COPA 5
					idStrBC[i] = R.drawable.c5;
					Valor[i] = 2;
					break;
				case 15: // COPA 6
					idStrBC[i] = R.drawable.c6;
					Valor[i] = 3;
					break;
				case 16: // COPA 7
					idStrBC[i] = R.drawable.c7;
					Valor[i] = 4;
					break;	
				case 17: // COPA Q
					idStrBC[i] = R.drawable.cq;
					Valor[i] = 5;
					break;
				case 18: // COPA J
					idStrBC[i] = R.drawable.cj;
					Valor[i] = 6;
					break;
				case 19: // COPA K
					idStrBC[i] = R.drawable.ck;
					Valor[i] = 7;
					break;	
				case 20: // ESPADA A
					idStrBC[i] = R.drawable.ea;
					Valor[i] = 8;
					break;
				case 21: // ESPADA 2
					idStrBC[i] = R.drawable.e2;
					Valor[i] = 9;
					break;
				case 22: // ESPADA 3
					idStrBC[i] = R.drawable.e3;
					Valor[i] = 10;
					break;
				case 23: // ESPADA 4
					idStrBC[i] = R.drawable.e4;
					Valor[i] = 1;
					break;	
				case 24: // ESPADA 5
					idStrBC[i] = R.drawable.e5;
					Valor[i] = 2;
					break;
				case 25: // ESPADA 6
					idStrBC[i] = R.drawable.e6;
					Valor[i] = 3;
					break;
				case 26: // ESPADA 7
					idStrBC[i] = R.drawable.e7;
					Valor[i] = 4;
					break;	
				case 27: // ESPADA Q
					idStrBC[i] = R.drawable.eq;
					Valor[i] = 5;
					break;
				case 28: // ESPADA J
					idStrBC[i] = R.drawable.ej;
					Valor[i] = 6;
					break;
				case 29: // ESPADA K
					idStrBC[i] = R.drawable.ek;
					Valor[i] = 7;
					break;	
				case 30: // OURO A
					idStrBC[i] = R.drawable.oa;
					Valor[i] = 8;
					break;
				case 31: // OURO 2
					idStrBC[i] = R.drawable.o2;
					Valor[i] = 9;
					break;
				case 32: // OURO 3
					idStrBC[i] = R.drawable.o3;
					Valor[i] = 10;
					break;
				case 33: // OURO 4
					idStrBC[i] = R.drawable.o4;
					Valor[i] = 1;
					break;	
				case 34: // OURO 5
					idStrBC[i] = R.drawable.o5;
					Valor[i] = 2;
					break;
				case 35: // OURO 6
					idStrBC[i] = R.drawable.o6;
					Valor[i] = 3;
					break;
				case 36: // OURO 7
					idStrBC[i] = R.drawable.o7;
					Valor[i] = 4;
					break;	
				case 37: // OURO Q
					idStrBC[i] = R.drawable.oq;
					Valor[i] = 5;
					break;
				case 38: // OURO J
					idStrBC[i] = R.drawable.oj;
					Valor[i] = 6;
					break;
				case 39: // OURO K
					idStrBC[i] = R.drawable.ok;
					Valor[i] = 7;
					break;	
				} // end switch
			}
		}

		// The manilha rank is one above the turned card's rank, wrapping past the top. With the
		// clean deck a K (3) makes the aces (4) manilhas, and a 3 (6) wraps to Q (1). With the
		// full deck a 3 (10) wraps to 4 (1).
		if (TipoJogo == 9) {
			// a carta 0 e a vira: a manilha e a carta seguinte a ela
			Valor[0]++;
			if (BaralhoLimpo) {
				if (Valor[0] >= 7) {
					Valor[0] = 1;
				}
			} else {
				if (Valor[0] >= 11) {
					Valor[0] = 1;
				}
			}

			// Manilhas get values above every plain card, ordered by suit: paus > copas > espadas
			// > ouro. Clean deck 10..7 (max plain 6), full deck 15..12 (max plain 10). The suit is
			// the code divided by the suit size, 6 or 10.
			for (i = 1; i < Max_Cartas; i++) {
				if (Valor[i] == Valor[0]) {
					if (BaralhoLimpo) {
						switch (Carta[i] / 6) {
						case 0:
							Valor[i] = 10;
							break; // paus
						case 1:
							Valor[i] = 9;
							break; // copas
						case 2:
							Valor[i] = 8;
							break; // espadas
						case 3:
							Valor[i] = 7;
							break; // ouro
						}

					} else {
						switch (Carta[i] / 10) {
						case 0:
							Valor[i] = 15;
							break; // paus
						case 1:
							Valor[i] = 14;
							break; // copas
						case 2:
							Valor[i] = 13;
							break; // espadas
						case 3:
							Valor[i] = 12;
							break; // ouro
						}

					}
				}
			}
		} else {
			// With no turned card the four fixed manilhas are picked by their full-deck codes,
			// whatever BaralhoLimpo says. Slot 0 is skipped here as well.
			for (i = 1; i < Max_Cartas; i++) {
				switch (Carta[i]) {
				case 3: // 4 de paus
					Valor[i] = 15;
					break;
				case 16: // 7 de copas
					Valor[i] = 14;
					break;
				case 20: // A de espadas
					Valor[i] = 13;
					break;
				case 36: // 7 de ouro
					Valor[i] = 12;
					break;
				}
			}// fim do for
		}

		if (Valor[0] == 0) {
		}
	}

	private void getNomes() {
		String nome;
		for (byte i = 0; i < NumJogadores; i++) {
			try {
				nome = Publico.getJog_Nome(i);
				// A name over 15 characters is cut at its first space. With no space, substring
				// throws and the full name is used instead.
				if (nome.length() > 15){
					nome = nome.substring(0, nome.indexOf(" "));
				}

			} catch (Exception e) {
				nome = Publico.getJog_Nome(i);
			}
			nomeJogador[i] = nome;
		}
	}

	private void goTo(Class classe) {
		PararTimers();
		// The handler is detached before switching screens, so replies aimed at this screen stop
		// arriving here.
		Publico.cliente.setHandler(null);
		startActivity(new Intent(this, classe));
		// Errors while clearing the timers are ignored so that finish() is always reached.
		try {
			for (byte i = 0; i < NumJogadores; i++){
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
		} catch(Exception e) {
		} 
		
		finish();
	}

	private void GotoOpcoes() {
		layout1.setVisibility(View.GONE);
		layoutMensagem.setVisibility(View.GONE);
		 
		goTo(Opcoes.class);
	}

	private void HabilitarCorrer(boolean op) {
		// Once the player has clicked correr, later calls no longer change the button.
		if (!ClicouCorrer) {
				correr.setEnabled(op);
				if (op)
					correr.setTextColor(Color.RED);
				else
					correr.setTextColor(Color.argb(128, 255, 255, 255));
		}

	}

	private void HabilitarTrucar(boolean op) {
		trucar.setEnabled(op);
		if (op)
			trucar.setTextColor(Color.GREEN);
		else
			trucar.setTextColor(Color.argb(128, 255, 255, 255));

	}
}
