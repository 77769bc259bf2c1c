/*
 * Runs the pre-match room where players gather, chat and mark themselves ready before a truco hand
 * starts. onCreate binds four screen positions and builds the per-player timers, and AtualizarId
 * maps each player's seat id from Publico onto those views, using the first and third positions
 * when only two play. The first onStart fills in the title, the bet line and any players already
 * present. After that, messages from Publico.cliente reach handler as byte arrays whose first byte
 * picks the action, and each one updates Publico and the seats. Player pictures pass through
 * handlerImagem, which stores every bitmap in Publico and starts a blinking default face when a
 * player has none, while goTo stops the timers and detaches the client handler before it navigates
 * away.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Random;

public class Sala extends Activity {
	/**
	 * Raw views are indexed by screen position 0 to 3, while the double-underscore arrays are
	 * indexed by seat id and filled by AtualizarId, so any code keyed by Publico.getJog_Id must
	 * use the double-underscore arrays.
	 */
	private ImageView[] nuvem, pessoa, __nuvem, __pessoa, _ok, __ok, _g, __g;
	private TextView[] nome, __nome;
	private EditText textEnviar;
	private TextView numeroMensagens;
	private ImageView ok, som, vibrar, envelope, iFoto;
	private TextView iNome, iMoeda, iRank, salaAposta, salaJogo, txtStatus;
	private RelativeLayout Informacoes, layoutMensagem;
	private FrameLayout Ajuda, Status;
	private LinearLayout ll;
	/**
	 * nMensagens counts chat lines received while the message panel is closed and is reset when
	 * the panel opens; statusI is the tick count the status overlay must pass, after its fade-in,
	 * before it hides.
	 */
	private int nMensagens, statusI;
	private ScrollView sv;
	private AdView mAdView;

	/**
	 * Player count for the match, read once in onCreate; it sizes the per-player arrays, and the
	 * seat mapping handles either 2 or 4.
	 */
	private byte NumJogadores;

	//vibracao
	private Vibrator vibrador;

	private DecimalFormat format;

	/**
	 * Each per-player timer sits at the player's seat id and also carries that id in its own id
	 * field, which its runnable reads.
	 */
	private TDTimer timerStatus, timerInformacoes, timerFala[], timerPessoa[], timerEstaPronto[];

	private Random random[];

	/**
	 * Per-seat blink schedule for default faces: RostoPiscar is the tick on which the face blinks
	 * and RostoPiscarI counts ticks toward it.
	 */
	private int RostoPiscar[], RostoPiscarI[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sala);

		NumJogadores = Publico.getNumJogadores();

		pessoa = new ImageView[4];
		nuvem = new ImageView[4];
		_ok = new ImageView[4];
		_g = new ImageView[4];

		nome = new TextView[4];
		nome[0] = (TextView) findViewById(R.id.sala_txtNomeJog1);
		nome[1] = (TextView) findViewById(R.id.sala_txtNomeJog2);
		nome[2] = (TextView) findViewById(R.id.sala_txtNomeJog3);
		nome[3] = (TextView) findViewById(R.id.sala_txtNomeJog4);

		textEnviar = (EditText) findViewById(R.id.sala_txtFala);

		pessoa[0] = (ImageView) findViewById(R.id.sala_Pessoa1);
		pessoa[1] = (ImageView) findViewById(R.id.sala_Pessoa2);
		pessoa[2] = (ImageView) findViewById(R.id.sala_Pessoa3);
		pessoa[3] = (ImageView) findViewById(R.id.sala_Pessoa4);

		nuvem[0] = (ImageView) findViewById(R.id.sala_Nuvem1);
		nuvem[1] = (ImageView) findViewById(R.id.sala_Nuvem2);
		nuvem[2] = (ImageView) findViewById(R.id.sala_Nuvem3);
		nuvem[3] = (ImageView) findViewById(R.id.sala_Nuvem4);
		numeroMensagens = (TextView) findViewById(R.id.sala_NumeroMensagens);

		ok = (ImageView) findViewById(R.id.sala_Ok);
		_ok[0] = (ImageView) findViewById(R.id.sala_Ok1);
		_ok[1] = (ImageView) findViewById(R.id.sala_Ok2);
		_ok[2] = (ImageView) findViewById(R.id.sala_Ok3);
		_ok[3] = (ImageView) findViewById(R.id.sala_Ok4);

		_g[0] = (ImageView) findViewById(R.id.sala_g1);
		_g[1] = (ImageView) findViewById(R.id.sala_g2);
		_g[2] = (ImageView) findViewById(R.id.sala_g3);
		_g[3] = (ImageView) findViewById(R.id.sala_g4);

		som = (ImageView) findViewById(R.id.sala_Som);
		vibrar = (ImageView) findViewById(R.id.sala_Vibrar);
		envelope = (ImageView) findViewById(R.id.sala_Envelope);

		iNome = (TextView) findViewById(R.id.sala_iNome);
		iMoeda = (TextView) findViewById(R.id.sala_iValorMoeda);
		iRank = (TextView) findViewById(R.id.sala_iRank);
		iFoto = (ImageView) findViewById(R.id.sala_iFoto);

		salaJogo = (TextView) findViewById(R.id.sala_Jogo);
		salaAposta = (TextView) findViewById(R.id.sala_Aposta);
		Informacoes = (RelativeLayout) findViewById(R.id.sala_Informacoes);

		sv = (ScrollView) findViewById(R.id.sala_Scroll);
		// The scroll view's first child is the list that chat rows are appended to.
		ll = (LinearLayout) sv.getChildAt(0);
		layoutMensagem = (RelativeLayout) findViewById(R.id.salaL2);

		Status = (FrameLayout) findViewById(R.id.sala_Status);
		txtStatus = (TextView) findViewById(R.id.sala_txtStatus);

		mAdView = (AdView) findViewById(R.id.sala_Banner);
		// The banner stays as laid out until an ad loads, and only a successful load makes it
		// visible.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mAdView != null) {
					mAdView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}
		});

		// Must run after the raw view arrays are filled, because it copies references out of them.
		AtualizarId();

		vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		format = new DecimalFormat("#,##0");

		timerPessoa = new TDTimer[NumJogadores];
		timerEstaPronto = new TDTimer[NumJogadores];
		timerFala = new TDTimer[NumJogadores];
		random = new Random[NumJogadores];

		RostoPiscar = new int[NumJogadores];
		RostoPiscarI = new int[NumJogadores];

		// The final copy of i lets each anonymous runnable capture its own index.
		for (byte i = 0; i < NumJogadores; i++) {
			final int id = i;
			random[id] = new Random();
			timerFala[id] = new TDTimer(new Runnable() {
				public void run() {
					// Hides the bubble and stops on its first tick, so each chat message shows it
					// for one timer period.
					__nuvem[timerFala[id].id].setVisibility(View.GONE);
					timerFala[id].stop();
				}
			}, 1500, this);
			// Drives the blinking default face; handlerImagem starts it only for a player who has
			// no picture.
			timerPessoa[id] = new TDTimer(new Runnable() {
				public void run() {
					runPessoa(timerPessoa[id].id);
				}
			}, 500, this);
			// Animates the ready mark growing in; see runPronto.
			timerEstaPronto[id] = new TDTimer(new Runnable() {
				public void run() {
					runPronto(timerEstaPronto[id].id);
				}
			}, 17, this);
			// The id fields are set before any timer is started, so no runnable reads an unset id.
			timerFala[id].id = id;
			timerPessoa[id].id = id;
			timerEstaPronto[id].id = id;
		}

		// Fades the status overlay in over 25 ticks with alpha i/25, so tick 10 gives 0.4. From
		// tick 26 on, it hides the overlay and stops as soon as i exceeds statusI.
		timerStatus = new TDTimer(new Runnable() {
			public void run() {
				if (timerStatus.i <= 25) {
					Status.setAlpha((float) timerStatus.i / 25f);
				} else if (timerStatus.i > statusI) {
					Status.setVisibility(View.GONE);
					timerStatus.stop();
				}
				timerStatus.i++;
			}
		}, 17, this);

		// Hides the player-information card opened by MostrarInformacoes after one timer period.
		timerInformacoes = new TDTimer(new Runnable() {
			public void run() {
				Informacoes.setVisibility(View.GONE);
				timerInformacoes.stop();
			}
		}, 5000, this);

		// Pressing Done on the keyboard sends the trimmed text as a chat message; blank input is
		// not sent and the field is left as it is.
		textEnviar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String Enviar = textEnviar.getText().toString().trim();
					if (!Enviar.equals("")) {
						Enviar(COD.MENSAGEM, Enviar);
						textEnviar.setText("");
					}
				}
				// Returning false leaves the default editor-action handling in place.
				return false;
			}
		});

		// Registered last, so incoming messages only reach a handler whose views and timers
		// already exist.
		if (Publico.cliente != null) {
			Publico.cliente.setHandler(handler);
		}
	}

	@Override
	public void onDestroy() {
		// All the stops share one try block, and the fields are set to null after it either way.
		super.onDestroy();
		try {
			if (mAdView != null) {
				mAdView.destroy();
			}
			if (timerStatus != null) {
				timerStatus.stop();
			}
			if (timerInformacoes != null) {
				timerInformacoes.stop();
			}

			for (byte i = 0; i < NumJogadores; i++) {
				if (timerFala[i] != null) {
					timerFala[i].stop();
				}
				if (timerPessoa[i] != null) {
					timerPessoa[i].stop();
				}
				if (timerEstaPronto[i] != null) {
					timerEstaPronto[i].stop();
				}
			}
		} catch (Exception ignored) {
		}

		mAdView = null;
		timerStatus = null;
		timerInformacoes = null;
		timerFala = null;
		timerPessoa = null;
		timerEstaPronto = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back is always consumed: if the help overlay is open it only closes it, and otherwise it
		// leaves the match. Other keys get the default handling.
		boolean consumido = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Ajuda != null && Ajuda.getVisibility() == View.VISIBLE) {
				Ajuda.setVisibility(View.GONE);
			} else {
				// The server is told before navigating away, while this handler is still attached
				// to the client.
				Enviar(COD.SAIR_PARTIDA);
				goTo(Opcoes.class);
			}
		} else {
			consumido = super.onKeyDown(keyCode, keyEvent);
		}
		return consumido;
	}

	/**
	 * Makes onStart set up the room only on the first start, not again when the activity returns
	 * from the background.
	 */
	private boolean runStart = true;

	@Override
	public void onStart() {
		super.onStart();
		if (runStart) {
			// The icon order flips with the parity of the local player's id: an even id puts ga
			// first and an odd id puts gv first, and the icons alternate around the seats.
			if (Publico.getIdEuSou() % 2 == 0) {
				SetImagem(__g[0], R.drawable.ga);
				SetImagem(__g[1], R.drawable.gv);
				if (NumJogadores == 4) {
					SetImagem(__g[2], R.drawable.ga);
					SetImagem(__g[3], R.drawable.gv);
				}
			} else {
				SetImagem(__g[0], R.drawable.gv);
				SetImagem(__g[1], R.drawable.ga);
				if (NumJogadores == 4) {
					SetImagem(__g[2], R.drawable.gv);
					SetImagem(__g[3], R.drawable.ga);
				}
			}

			nuvem[0].setVisibility(View.GONE); // esconde a nuvem do jogador :D

			// Seats 1 to 3 start empty, and EntrouJogador reveals each one once its player is
			// known.
			for (byte i = 1; i < 4; i++) {
				nome[i].setText("");
				pessoa[i].setVisibility(View.GONE);
				_g[i].setVisibility(View.GONE);
				_ok[i].setVisibility(View.GONE);
				nuvem[i].setVisibility(View.GONE);
			}

			String titulo;
			// The title names the game type plus each enabled option; Baralho Limpo is only
			// checked for Truco Paulista.
			if (Publico.getTipoJogo() == COD.TRUCO_MINEIRO) {
				if (Publico.isMelhorde3() && Publico.isNoEscuro()) {
					titulo = "Truco Mineiro - Melhor de 3 e No Escuro";
				} else if (Publico.isMelhorde3()) {
					titulo = "Truco Mineiro - Melhor de 3";
				} else if (Publico.isNoEscuro()) {
					titulo = "Truco Mineiro - No Escuro";
				} else {
					titulo = "Truco Mineiro";
				}
			} else {
				if (Publico.isBaralhoLimpo() && Publico.isMelhorde3() && Publico.isNoEscuro()) {
					titulo = "Truco Paulista - Baralho Limpo, Melhor de 3 e No Escuro";
				} else if (Publico.isBaralhoLimpo() && Publico.isMelhorde3()) {
					titulo = "Truco Paulista - Baralho Limpo e Melhor de 3";
				} else if (Publico.isBaralhoLimpo() && Publico.isNoEscuro()) {
					titulo = "Truco Paulista - Baralho Limpo e No Escuro";
				} else if (Publico.isMelhorde3() && Publico.isNoEscuro()) {
					titulo = "Truco Paulista - Melhor de 3 e No Escuro";
				} else if (Publico.isBaralhoLimpo()) {
					titulo = "Truco Paulista - Baralho Limpo";
				} else if (Publico.isMelhorde3()) {
					titulo = "Truco Paulista - Melhor de 3";
				} else if (Publico.isNoEscuro()) {
					titulo = "Truco Paulista - No Escuro";
				} else {
					titulo = "Truco Paulista";
				}
			}
			salaJogo.setText(titulo);

			DecimalFormat formatoInteiro = new DecimalFormat("#,##0");
			DecimalFormat formatoDecimal = new DecimalFormat("#,##0.00");

			// A side that is not being bet on shows as zero, so betting only CD 1500 gives "CD
			// 1,500; RD 0.00" in a locale that uses comma grouping.
			int cd = 0;
			float rd = 0;
			if (Publico.isApostandoCD()) {
				cd = Publico.getValor_ApostandoCD();
			}
			if (Publico.isApostandoRD()) {
				rd = Publico.getValor_ApostandoRD();
			}

			salaAposta.setText(String.valueOf(NumJogadores) + " jogadores - CD " + formatoInteiro.format(cd) +
					"; RD " + formatoDecimal.format(rd));

			if (Publico.isComSom()) {
				SetImagem(som, R.drawable.som2);
			} else {
				SetImagem(som, R.drawable.som1);
			}
			if (Publico.isVibrar()) {
				SetImagem(vibrar, R.drawable.vibrar2);
			} else {
				SetImagem(vibrar, R.drawable.vibrar1);
			}

			// Players already in Publico when the room opens are shown here; later arrivals come
			// through ENTRAR_PARTIDA.
			for (byte i = 0; i < NumJogadores; i++) {
				if (Publico.getJog_Nome(i) != null) {
					EntrouJogador(i);
				}
			}

			// The ad is requested only once, on the first start.
			if (mAdView != null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}

			runStart = false;
		}
	}

	/**
	 * Shared click target for the room's views, dispatched by view id; nothing reacts while
	 * Publico reports no connection.
	 */
	public void salaImage(View view) {
		if (Publico.isConectado()) {
			switch (view.getId()) {
				case R.id.sala_Ok:
					Enviar(COD.JOGADOR_PRONTO);
					break;
				case R.id.sala_Vibrar:
					if (Publico.isVibrar()) {
						Publico.setVibrar(false);
						SetImagem(vibrar, R.drawable.vibrar1);
					} else {
						Publico.setVibrar(true);
						SetImagem(vibrar, R.drawable.vibrar2);

						// Turning vibration on buzzes once for 150 ms as feedback; turning it off
						// does not.
						if (vibrador.hasVibrator()) {
							vibrador.vibrate(150);
						}
					}

					// The new setting is copied into the saved user data and written out, but only
					// when that data is loaded.
					if (Publico.dadosUsuario != null) {
						Publico.dadosUsuario.vibrar = Publico.isVibrar();
						Publico.SalvarDados(getApplicationContext());
					}
					break;
				case R.id.sala_Som:
					if (Publico.isComSom()) {
						Publico.setComSom(false);
						SetImagem(som, R.drawable.som1);
					} else {
						Publico.setComSom(true);
						SetImagem(som, R.drawable.som2);
					}

					if (Publico.dadosUsuario != null) {
						Publico.dadosUsuario.comSom = Publico.isComSom();
						Publico.SalvarDados(getApplicationContext());
					}
					break;
				case R.id.sala_Interrogacao:
					showAjuda();
					break;
				case R.id.sala_Pessoa1:
					MostrarInformacoes(0);
					break;
				case R.id.sala_Pessoa2:
					MostrarInformacoes(1);
					break;
				case R.id.sala_Pessoa3:
					MostrarInformacoes(2);
					break;
				case R.id.sala_Pessoa4:
					MostrarInformacoes(3);
					break;
				case R.id.sala_Envelope:
					// Closing the panel only swaps the icon; opening it scrolls to the newest line
					// and clears the unread counter.
					if (layoutMensagem.getVisibility() == View.VISIBLE) {
						layoutMensagem.setVisibility(View.GONE);
						SetImagem(envelope, R.drawable.envelope1);
					} else {
						try {
							// Posted so the scroll runs after pending layout and can reach rows
							// that were just added.
							sv.post(new Runnable() {
								public void run() {
									sv.fullScroll(ScrollView.FOCUS_DOWN);
								}
							});
						} catch (Exception ignored) {
						}
						SetImagem(envelope, R.drawable.envelope2);
						layoutMensagem.setVisibility(View.VISIBLE);
						nMensagens = 0;
						numeroMensagens.setText("");
					}
					break;
				case R.id.sala_btEnviar2: {
					String Enviar = textEnviar.getText().toString().trim();
					if (!Enviar.equals("")) {
						Enviar(COD.MENSAGEM, Enviar);
						textEnviar.setText("");
					}
					break;
				}
				// The help overlay's own button closes it; Ajuda stays null until showAjuda has
				// run once.
				case R.id.ajuda1_Ok:
					if (Ajuda != null) {
						Ajuda.setVisibility(View.GONE);
					}
					break;
			}
		}
	}

	/**
	 * Builds the seat-indexed views. With 2 players, seat 0 uses screen position 0 and seat 1 uses
	 * position 2; otherwise positions 0 to 3 map one to one, which needs arrays of four.
	 */
	private void AtualizarId() {
		__pessoa = new ImageView[NumJogadores];
		__nuvem = new ImageView[NumJogadores];
		__g = new ImageView[NumJogadores];
		__ok = new ImageView[NumJogadores];
		__nome = new TextView[NumJogadores];

		if (NumJogadores == 2) {
			__pessoa[0] = pessoa[0];
			__pessoa[1] = pessoa[2];
			__nuvem[0] = nuvem[0];
			__nuvem[1] = nuvem[2];
			__g[0] = _g[0];
			__g[1] = _g[2];
			__ok[0] = _ok[0];
			__ok[1] = _ok[2];
			__nome[0] = nome[0];
			__nome[1] = nome[2];
		} else {
			for (byte i = 0; i < 4; i++) {
				__pessoa[i] = pessoa[i];
				__nuvem[i] = nuvem[i];
				__g[i] = _g[i];
				__ok[i] = _ok[i];
				__nome[i] = nome[i];
			}
		}
	}

	/**
	 * Shows player jog at the seat given by Publico.getJog_Id, with name, ready mark and picture.
	 */
	private void EntrouJogador(byte jog) {
		byte id = Publico.getJog_Id(jog);
		String nome = Publico.getJog_Nome(jog);

		// Names over 15 characters are cut to their first word, so a 20-character name whose first
		// space is at index 6 shows 6 characters. With no space, substring(0, -1) throws and the
		// full name is restored.
		try {
			if (nome.length() > 15) {
				nome = nome.substring(0, nome.indexOf(" "));
			}
		} catch (Exception ignored) {
			nome = Publico.getJog_Nome(jog);
		}

		__nome[id].setText(nome);

		// ok4 marks a ready player and ok3 one who is not ready, matching the JOGADOR_PRONTO
		// handling.
		if (Publico.getJog_Pronto(jog)) {
			SetImagem(__ok[id], R.drawable.ok4);
		} else {
			SetImagem(__ok[id], R.drawable.ok3);
		}

		__g[id].setVisibility(View.VISIBLE);
		__ok[id].setVisibility(View.VISIBLE);
		__pessoa[id].setVisibility(View.VISIBLE);

		// Remote players with a Facebook id fetch their Graph picture, and other remote players
		// get a null bitmap. The local player uses Publico.getImagem().
		if (jog != Publico.getIdEuSou()) {
			String _idFacebook = Publico.getJog_IdFacebook(jog);
			if (_idFacebook != null) {
				new DownloadImage(__pessoa[Publico.getJog_Id(jog)], "http://graph.facebook.com/" + _idFacebook + "/picture?type=large&width=500&height=500",
						handlerImagem);
			} else {
				// Routing through handlerImagem keeps one code path that stores the bitmap in
				// Publico and, for a null bitmap, starts the blink.
				Message msg = handlerImagem.obtainMessage();
				msg.obj = new Object[]{__pessoa[Publico.getJog_Id(jog)], null};
				handlerImagem.sendMessage(msg);
			}
		} else {
			// If Publico.getImagem() is null, the local player also gets the blinking default
			// face.
			Message msg = handlerImagem.obtainMessage();
			msg.obj = new Object[]{__pessoa[Publico.getJog_Id(jog)], Publico.getImagem()};
			handlerImagem.sendMessage(msg);
		}
	}

	/**
	 * Stops every timer and detaches the handler before finishing, so no runnable or server
	 * message touches this finished screen.
	 */
	private void goTo(Class classe) {
		PararTimers();
		if (Publico.cliente != null) Publico.cliente.setHandler(null);
		startActivity(new Intent(this, classe));
		finish();
	}

	/**
	 * Forwards a code and its arguments to the client; with no client the call does nothing.
	 */
	private void Enviar(int cod, Object... obj) {
		if (Publico.cliente != null) Publico.cliente.Enviar(cod, obj);
	}

	/**
	 * Stops any running grow-in, collapses the mark to scale 0 and restarts the timer, so each
	 * ready event replays from nothing.
	 */
	private void IniciarAnimacao(final int id) {
		timerEstaPronto[id].stop();
		__ok[id].setScaleX(0f);
		__ok[id].setScaleY(0f);
		timerEstaPronto[id].start();
	}

	/**
	 * id is the screen position that was tapped.
	 */
	private void MostrarInformacoes(int id) {
		try {
			byte id2;
			byte op = 0;
			// With 2 players, screen position 2 holds seat 1, so tapping Pessoa3 searches for the
			// player whose seat id is 1.
			if (NumJogadores == 2 && id == 2) {
				id2 = (byte) 1;
			} else {
				id2 = (byte) id;
			}

			// Finds the player index for that seat; if none matches, op stays 0.
			for (byte i = 0; i < NumJogadores; i++) {
				if (Publico.getJog_Id(i) == id2) {
					op = i;
					break;
				}
			}

			// An empty seat shows no card; otherwise the card is filled from Publico and its hide
			// timer is started.
			if (Publico.getJog_Nome(op) != null) {
				iNome.setText(Publico.getJog_Nome(op));
				iRank.setText(Publico.getJog_Rank(op));
				iMoeda.setText(Publico.getJog_CD(op));
				iFoto.setImageBitmap(Publico.getJog_Imagem(op));

				Informacoes.bringToFront();
				Informacoes.setVisibility(View.VISIBLE);

				timerInformacoes.start();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Does the same stops as onDestroy, but each player's stops get their own try, so a failure
	 * for one player does not skip the others.
	 */
	private void PararTimers() {
		if (timerInformacoes != null) {
			timerInformacoes.stop();
		}
		if (timerStatus != null) {
			timerStatus.stop();
		}

		for (byte i = 0; i < NumJogadores; i++) {
			try {
				if (timerFala[i] != null) {
					timerFala[i].stop();
				}
				if (timerPessoa[i] != null) {
					timerPessoa[i].stop();
				}
				if (timerEstaPronto[i] != null) {
					timerEstaPronto[i].stop();
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * One blink tick: when the count reaches RostoPiscar the face shows piscou, and the next tick
	 * restores normal and draws a new target of 5 to 19. With target 7, counts 1 to 6 stay normal,
	 * count 7 blinks, and count 8 reopens the eyes and restarts the count.
	 */
	private void runPessoa(int id) {
		if (RostoPiscarI[id] == RostoPiscar[id]) {
			SetImagem(__pessoa[id], R.drawable.piscou);
		} else if (RostoPiscarI[id] > RostoPiscar[id]) {
			SetImagem(__pessoa[id], R.drawable.normal);
			RostoPiscarI[id] = 0;
			RostoPiscar[id] = random[id].nextInt(15) + 5;
		}
		RostoPiscarI[id]++;
	}

	/**
	 * Grow-in of the ready mark: tick i scales it to i times 0.05, so tick 19 gives 0.95, and tick
	 * 20 stops the timer and snaps the mark to full size.
	 */
	private void runPronto(int id) {
		if (timerEstaPronto[id].i < 20) {
			__ok[id].setScaleX((float) timerEstaPronto[id].i * 0.05f);
			__ok[id].setScaleY((float) timerEstaPronto[id].i * 0.05f);
		} else {
			timerEstaPronto[id].stop();
			__ok[id].setScaleX(1f);
			__ok[id].setScaleY(1f);
		}
		timerEstaPronto[id].i++;
	}

	/**
	 * Any failure, such as a null view, is swallowed, so a missing image never stops the caller.
	 */
	private void SetImagem(ImageView img, int id) {
		try {
			//noinspection deprecation
			img.setImageDrawable(getResources().getDrawable(id));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Looks up the help overlay the first time it is needed and shows it.
	 */
	private void showAjuda() {
		try {
			if (Ajuda == null) {
				Ajuda = (FrameLayout) findViewById(R.id.ajuda1);
			}
			Ajuda.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Shows text on the status overlay and runs the fade timer, which later hides it again.
	 */
	private void showStatus(String texto) {
		txtStatus.setText(texto);
		Status.setVisibility(View.VISIBLE);
		timerStatus.start();
	}

	/**
	 * Receives ImageView and Bitmap pairs, finds the player whose seat view is the target, stores
	 * the bitmap in Publico for the information card and chat rows, and displays it.
	 */
	protected Handler handlerImagem = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Object[] o = (Object[]) msg.obj;

				ImageView img = (ImageView) o[0];
				Bitmap bmp = (Bitmap) o[1];

				for (byte i = 0; i < NumJogadores; i++) {
					if (img == __pessoa[Publico.getJog_Id(i)]) {
						// A null bitmap means there is no picture, so the default face is decoded
						// and its blink timer started. The counter starts above the target, so the
						// first tick resets the schedule and draws a target of 5 to 19.
						if (bmp == null) {
							byte id = Publico.getJog_Id(i);
							bmp = BitmapFactory.decodeResource(getResources(), R.drawable.normal);
							RostoPiscar[id] = 0;
							RostoPiscarI[id] = random[id].nextInt(15) + 5;
							timerPessoa[id].start();
						}
						Publico.setJog_Imagem(i, bmp);
						img.setImageBitmap(bmp);
						break;
					}
				}
			} catch (Exception ignored) {
			}
		}
	};

	/**
	 * Client messages: buffer[0] holds the code and Serial reads the payload from offset 1. Every
	 * exception is swallowed, so a malformed message is ignored.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				byte[] buffer = (byte[]) msg.obj;
				Serial s = new Serial(buffer, 1);

				// MENSAGEM carries the sender's player index followed by the text.
				if (buffer[0] == COD.MENSAGEM) {
					byte jog = (Byte) s.getObject();
					String mensagem = (String) s.getObject();

					View v = ItemChat(jog, mensagem);
					if (v != null) {
						ll.addView(v);

						// An open panel scrolls to the newest line; a closed panel counts the line
						// as unread.
						if (layoutMensagem.getVisibility() == View.VISIBLE) {
							try {
								sv.post(new Runnable() {
									public void run() {
										sv.fullScroll(ScrollView.FOCUS_DOWN);
									}
								});
							} catch (Exception ignored) {
							}
						} else {
							nMensagens++;
							numeroMensagens.setText(String.valueOf(nMensagens));
						}

						if (Publico.isVibrar()) {
							if (vibrador.hasVibrator()) {
								vibrador.vibrate(50);
							}
						}

						// The sender's bubble appears at the sender's seat, and the bubble's timer
						// hides it again.
						byte id = Publico.getJog_Id(jog);
						__nuvem[id].bringToFront();
						__nuvem[id].setVisibility(View.VISIBLE);
						timerFala[id].start();
					}
				} else if (buffer[0] == COD.JOGADOR_PRONTO) {
					byte jog = (Byte) s.getObject();
					boolean pronto = (Boolean) s.getObject();

					if (pronto) {
						if (jog == Publico.getIdEuSou()) {
							SetImagem(ok, R.drawable.ok2);
						}

						SetImagem(__ok[Publico.getJog_Id(jog)], R.drawable.ok4);
						IniciarAnimacao(Publico.getJog_Id(jog));
					} else {
						if (jog == Publico.getIdEuSou()) {
							SetImagem(ok, R.drawable.ok1);
						}

						SetImagem(__ok[Publico.getJog_Id(jog)], R.drawable.ok3);
					}
				} else if (buffer[0] == COD.ENTRAR_PARTIDA) {
					DadosJogador dados = (DadosJogador) s.getObject();
					byte jog = dados.IdPartida;

					Publico.setJog_IdFacebook(jog, dados.IdFacebook);
					Publico.setJog_Nome(jog, dados.Usuario);
					Publico.setJog_Rank(jog, dados.Rank);
					Publico.setJog_CD(jog, format.format(dados.CD));
					Publico.setJog_Plataforma(jog, dados.Plataforma);
					Publico.setJog_Pronto(jog, dados.EstaPronto);

					EntrouJogador(jog);
				} else if (buffer[0] == COD.INICIAR_JOGO) {
					Publico.Baralho = (Byte) s.getObject();

					ok.setEnabled(false);
					SetImagem(ok, R.drawable.ok2);

					for (byte i = 0; i < NumJogadores; i++) {
						SetImagem(__ok[i], R.drawable.ok4);
					}

					try {
						EditText editText = (EditText) findViewById(R.id.sala_txtFala);
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					} catch (Exception ignored) {
					}

					txtStatus.setText("A partida iniciará!");
					Status.setVisibility(View.VISIBLE);
				} else if (buffer[0] == COD.INICIAR_RODADA) {
					Publico.cliente.setHandler(null);

					// Three payload values come before the cards and are read only to move the
					// reader forward.
					s.getObject();
					s.getObject();
					s.getObject();

					Publico.Cartas = (byte[]) s.getObject();
					goTo(Truco.class);
				} else if (buffer[0] == COD.SAIR_PARTIDA) {
					// SAIR_PARTIDA stops the leaving player's blink timer; for anyone other than
					// the local player, it also clears that player's Publico data and empties the
					// seat.
					byte jog = (Byte) s.getObject();
					byte id = Publico.getJog_Id(jog);

					if (timerPessoa[id] != null) {
						timerPessoa[id].stop();
					}

					if (Publico.getIdEuSou() != jog) {
						Publico.setJog_IdFacebook(jog, null);
						Publico.setJog_Nome(jog, null);
						Publico.setJog_CD(jog, null);
						Publico.setJog_RD(jog, null);
						Publico.setJog_Pronto(jog, false);

						__nome[id].setText("");
						__g[id].setVisibility(View.GONE);
						__pessoa[id].setVisibility(View.GONE);
						__ok[id].setVisibility(View.GONE);
						__nuvem[id].setVisibility(View.INVISIBLE);
					}
				} else if (buffer[0] == COD.CONECTADO) {
					Publico.setFazerLogin(true);
					goTo(Login.class);
				} else if (buffer[0] == COD.CONECTANDO) {
					txtStatus.setText("Conectando...");
					Status.setVisibility(View.VISIBLE);
				}
			} catch (Exception ignored) {
			}
		}
	};

	/**
	 * Inflates one chat row, showing names of even player indexes in blue and odd ones in red. It
	 * returns null on any failure, and the handler then adds nothing.
	 */
	private View ItemChat(byte idJog, String msg) {
		View view;
		try {
			view = getLayoutInflater().inflate(R.layout.item_chat, null);

			TextView nome = ((TextView) view.findViewById(R.id.itemConversa_Nome));
			nome.setText(Publico.getJog_Nome(idJog));
			if (idJog % 2 == 0) {
				nome.setTextColor(Color.BLUE);
			} else {
				nome.setTextColor(Color.RED);
			}
			((TextView) view.findViewById(R.id.itemConversa_Texto)).setText(msg);
			((ImageView) view.findViewById(R.id.itemConversa_Foto)).setImageBitmap(Publico.getJog_Imagem(idJog));
		} catch (Exception e) {
			view = null;
		}
		return view;
	}
}
