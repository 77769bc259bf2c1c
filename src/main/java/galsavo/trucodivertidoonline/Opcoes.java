/*
 * Options screen shown after login: the player picks game type, player count, rule checkboxes and
 * optional CD and RD bets, then asks the server through Publico.cliente to join a match. Requests
 * go out through Enviar, which disables the play button until the shared handler receives a reply.
 * The handler decodes each byte buffer by its first byte and then updates labels, shows the status
 * banner, or moves on to Sala or Login. Three TDTimer instances drive the UI: one slides the
 * settings panel open or shut, one fades the status banner, and one cycles the rating link's
 * colour. Settings live in Publico's static state, loaded once in onStart and written back on OK
 * or Play.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Opcoes extends Activity { 

	/**
	 * layout is the panel whose height is animated open and shut; layout2 is the panel whose alpha
	 * fades out while layout opens and back in while it closes.
	 */
	private RelativeLayout layout, layout2, informacoes1, informacoes2;
	private LinearLayout llMoeda, llNota;
	
	private ImageView iFoto1, iFoto2, imgConfiguracao;
	
	private TextView iNome1, iNome2, iMoeda1, iMoeda2, iRank1, iRank2, TodasPartidas, txtClassificar, txtStatus;

	private CheckBox cb1, cb2, cb3, cb4;
	private RadioButton rb1, rb2, rb3, rb4;
	private ToggleButton tb1, tb2;
	private Button btJogar;
	private EditText tMoeda, tNota;
	/**
	 * pm1 and pm2 arm the two text watchers. They are false while a watcher rewrites its own
	 * field, so its setText does not recurse, and they stay false until habilitarMoeda or
	 * habilitarNota enables the field. apostandoCD and apostandoRD mirror the two toggles.
	 */
	private boolean pm1, pm2, apostandoCD, apostandoRD;
	
	/**
	 * Holds layout's own LayoutParams object, so changing height and passing it back to
	 * setLayoutParams resizes the panel.
	 */
	private RelativeLayout.LayoutParams p;
	private FrameLayout Status;
	private CallbackManager callbackManager;
	private TDTimer timer1, timerStatus, timerClassificar;
	/**
	 * x is the per-tick height step and x2 the full panel height. op is 0 when the panel is closed
	 * and 1 when open. Cor1 is the colour phase 0 to 5 and Cor2 the 0 to 255 position within it.
	 * cd is the last parsed CD bet, and statusI is the tick count after which the banner hides.
	 */
	private int x, x2, op = 0, Cor1, Cor2, cd, statusI;
	private float rd;
	
	private AdView mAdView;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_opcoes);
		cb1 = (CheckBox)findViewById(R.id.opcoes_cbBaralhoLimpo);
		cb2 = (CheckBox)findViewById(R.id.opcoes_cbMelhorde3);
		cb3 = (CheckBox)findViewById(R.id.opcoes_cbNoEscuro);
		cb4 = (CheckBox)findViewById(R.id.opcoes_cbPreferenciasExatas);
		rb1 = (RadioButton)findViewById(R.id.opcoes_Opcao1);
		rb2 = (RadioButton)findViewById(R.id.opcoes_Opcao2);
		rb3 = (RadioButton)findViewById(R.id.opcoes_Opcao3);
		rb4 = (RadioButton)findViewById(R.id.opcoes_Opcao4);
		tb1 = (ToggleButton)findViewById(R.id.opcoes_tbMoeda);
		tb2 = (ToggleButton)findViewById(R.id.opcoes_tbNota);
		tMoeda = (EditText)findViewById(R.id.opcoes_txtMoeda);
		tNota = (EditText)findViewById(R.id.opcoes_txtNota);
		btJogar = (Button)findViewById(R.id.opcoes_btJogar);
		imgConfiguracao = (ImageView)findViewById(R.id.opcoes_imgConfiguracao);
		llMoeda = (LinearLayout)findViewById(R.id.opcoes_layout1);
		llNota = (LinearLayout)findViewById(R.id.opcoes_layout2);
		informacoes1 = (RelativeLayout)findViewById(R.id.opcoes_Informacoes1);
		iNome1 = (TextView)findViewById(R.id.opcoes_iNome1);
		iMoeda1 = (TextView)findViewById(R.id.opcoes_iValorMoeda1);
		iRank1 = (TextView)findViewById(R.id.opcoes_iRank1);
		iFoto1 = (ImageView)findViewById(R.id.opcoes_iFoto1);
		informacoes2 = (RelativeLayout)findViewById(R.id.opcoes_Informacoes2);
		iNome2 = (TextView)findViewById(R.id.opcoes_iNome2);
		iMoeda2 = (TextView)findViewById(R.id.opcoes_iValorMoeda2);
		iRank2 = (TextView)findViewById(R.id.opcoes_iRank2);
		iFoto2 = (ImageView)findViewById(R.id.opcoes_iFoto2);
		TodasPartidas = (TextView)findViewById(R.id.opcoes_TotalPartidas);
		
		txtClassificar = (TextView)findViewById(R.id.opcoes_Classificar);
		Status = (FrameLayout)findViewById(R.id.opcoes_Status);
		txtStatus = (TextView)findViewById(R.id.opcoes_txtStatus);
		
		layout = (RelativeLayout)findViewById(R.id.opcoes_RelativeLayout2);
		layout2 = (RelativeLayout)findViewById(R.id.opcoes_RelativeLayout1);

		p = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		
		mAdView = (AdView)findViewById(R.id.opcoes_Banner);
		
		// The banner is shown only once an ad actually loads; a failed load leaves it as the
		// layout defined it.
		mAdView.setAdListener(new AdListener() { @Override public void onAdLoaded() { if(mAdView != null) { mAdView.setVisibility(View.VISIBLE); } } @Override public void onAdFailedToLoad(int errorCode) { } });
		
		// Strips dots, parses the rest as an int and reformats it with grouping, then moves the
		// cursor to the end. Example: typing 5 after "1.234" gives "1.2345", which becomes 12345
		// and is shown grouped again. Empty or unparsable text becomes "0".
		tMoeda.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { } @Override public void onTextChanged(CharSequence s, int start, int before, int count) { if(pm1) { pm1 = false; try { String now = tMoeda.getText().toString().replace(".", ""); if(now.equals("")) { tMoeda.setText("0"); } else { DecimalFormat form = new DecimalFormat("#,##0"); tMoeda.setText(form.format(Integer.valueOf(now))); } } catch (Exception e) { tMoeda.setText("0"); } tMoeda.setSelection(tMoeda.length()); pm1 = true; } } @Override public void afterTextChanged(Editable s) { } });
		// Strips commas, parses the digits and divides by 100, so typed digits fill from the cents
		// side. Example: "1234" gives 12.34, shown with two decimals. Empty or unparsable text
		// becomes "0".
		tNota.addTextChangedListener(new TextWatcher() { @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { } @Override public void onTextChanged(CharSequence s, int start, int before, int count) { if(pm2) { pm2 = false; try { String now = tNota.getText().toString().replace(",", ""); if(now.equals("")) { tNota.setText("0"); } else { DecimalFormat form = new DecimalFormat("#,##0.00"); tNota.setText(form.format(Float.valueOf(now) / 100)); } } catch (Exception e) { tNota.setText("0"); } tNota.setSelection(tNota.length()); pm2 = true; } } @Override public void afterTextChanged(Editable s) { } });

		Status.setVisibility(View.GONE);
		// The phone input class gives a numeric keypad, while the watchers still control the
		// formatting.
		tMoeda.setRawInputType(InputType.TYPE_CLASS_PHONE);
		tNota.setRawInputType(InputType.TYPE_CLASS_PHONE);
		
		// Cycles the rating link through the hue wheel. Phase 0 raises green (red to yellow), 1
		// lowers red, 2 raises blue, 3 lowers green, 4 raises red, and 5 lowers blue back to red.
		timerClassificar = new TDTimer(new Runnable() {
			public void run() {
				try {
					switch (Cor1) {
						case 0: txtClassificar.setTextColor(Color.argb(255, 255, Cor2, 0)); break;
						case 1: txtClassificar.setTextColor(Color.argb(255, 255 - Cor2, 255, 0)); break;
						case 2: txtClassificar.setTextColor(Color.argb(255, 0, 255, Cor2)); break;
						case 3: txtClassificar.setTextColor(Color.argb(255, 0, 255 - Cor2, 255)); break;
						case 4: txtClassificar.setTextColor(Color.argb(255, Cor2, 0, 255)); break;
						case 5: txtClassificar.setTextColor(Color.argb(255, 255, 0, 255 - Cor2)); break;
					}

					// Cor2 runs 0 to 255, so each phase lasts 256 ticks and a full cycle lasts 6 ×
					// 256 = 1536 ticks before Cor1 wraps to 0.
					if(Cor2 > 254) {
						Cor2 = 0;
						Cor1++;
						if(Cor1 > 5) {
							Cor1 = 0;
						}
					} else {
						Cor2++;
					}
				} catch (Exception e) { }
			}
		}, 10, this);  
		
		// Slides the settings panel in the direction given by op. Each tick changes its height by
		// x and layout2's alpha by 0.05, so both finish in about 20 ticks.
		timer1 = new TDTimer(new Runnable() {
			public void run() {
				if(op == 1) {
					p.height += x;
					layout.setLayoutParams(p);

					layout2.setAlpha(layout2.getAlpha() - 0.05f);
					
					// On reaching full height the fade is snapped to exactly 0 and the gear is
					// re-enabled, since it stays disabled during the animation to block a second
					// toggle.
					if(p.height >= x2) {
						layout2.setAlpha(0);
						imgConfiguracao.setEnabled(true);
						timer1.stop();
					}
				} else {
					p.height -= x;
					layout.setLayoutParams(p);

					layout2.setAlpha(layout2.getAlpha() + 0.05f);
					
					// Height can undershoot below zero by up to one step, so it is clamped to 0
					// and alpha to 1 before stopping.
					if(p.height <= 0) {
						layout2.setAlpha(1);
						p.height = 0;
						layout.setLayoutParams(p);
						imgConfiguracao.setEnabled(true);
						timer1.stop();
					}
				}
			}
		}, 17, this); 
		
		// Fades the status banner in over its first 25 ticks and hides it once the counter passes
		// statusI. Example: at i = 10 the alpha is 10/25 = 0.4.
		timerStatus = new TDTimer(new Runnable() {
			public void run() {
				if(timerStatus.i <= 25){
					Status.setAlpha((float)timerStatus.i / 25);
				} else if (timerStatus.i > statusI){
					Status.setVisibility(View.GONE);
					timerStatus.stop();
				} 
				timerStatus.i++;
			}
		}, 17, this); 

		// Routes server replies to this activity's handler; goTo clears it again on leaving.
		if(Publico.cliente != null){ 
			Publico.cliente.setHandler(handler);
		}
	}

	/**
	 * Stops all three timers and the ad before dropping the references. Errors here are ignored so
	 * teardown completes.
	 */
	@Override public void onDestroy() {
    	super.onDestroy();  
		
    	try {
    		if(mAdView != null){ mAdView.destroy(); }
    		if(timer1 != null){ timer1.stop(); }
    		if(timerStatus != null){ timerStatus.stop(); }
    		if(timerClassificar != null){ timerClassificar.stop(); }
		} catch (Exception e) { }

	    mAdView = null;
	    timer1 = null;
	    timerStatus = null;
	    timerClassificar = null;
    }

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// With the panel open and not mid-animation, Back just closes the panel.
			if(op == 1 && imgConfiguracao.isEnabled()){
				try { opcoesImagem(imgConfiguracao); } catch (Exception e) { } 
			} else {
				// Otherwise Back logs out: it tells the server, wipes the session fields in
				// Publico, and returns to Login.
				Enviar(COD.LOGOUT);
				Publico.setAutenticado(false);
    			Publico.setFazerLogin(false); 
				Publico.setIdFacebook(null);
				Publico.setUsuario(null);
				Publico.setSenha(null);
				Publico.setCD(0);
				Publico.setRD(0);
				Publico.setRank(null);
				goTo(Login.class);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Makes the setup below run on the first onStart only, not on every return to the foreground.
	 */
	private boolean runStart = true;
	@Override public void onStart() {
		super.onStart();
		if(runStart){
			// Must run first: it copies saved preferences, or defaults, into Publico, and the
			// getters below read from there.
			CarregarOpcoes();
			DecimalFormat form1 = new DecimalFormat("#,##0"); 
			DecimalFormat form2 = new DecimalFormat("#,##0.00"); 
			iNome2.setText(Publico.getUsuario());
			iMoeda2.setText(form1.format(Publico.getCD()));
			iRank2.setText(Publico.getRank());

			if(Publico.getTipoJogo() == COD.TRUCO_MINEIRO) { rb1.setChecked(true); } else { rb2.setChecked(true); }
			if(Publico.getNumJogadores() == (byte)2) { rb3.setChecked(true); } else { rb4.setChecked(true); }

			cb1.setChecked(Publico.isBaralhoLimpo());
			cb2.setChecked(Publico.isMelhorde3());
			cb3.setChecked(Publico.isNoEscuro());
			cb4.setChecked(Publico.isPreferenciasExatas());

			// pm1 is still false here, so this preformatted value is not reformatted by the
			// watcher.
			tMoeda.setText(form1.format(Publico.getValor_ApostandoCD()));
			apostandoCD = Publico.isApostandoCD();
			habilitarMoeda(apostandoCD);
			
        	tb1.setChecked(apostandoCD);
			
			tNota.setText(form2.format(Publico.getValor_ApostandoRD()));
			apostandoRD = Publico.isApostandoRD();
			habilitarNota(apostandoRD);
			
        	tb2.setChecked(apostandoRD);

			Cor1 = 0;
			Cor2 = 0;
			txtClassificar.setTextColor(Color.argb(255, 255, 0, 0)); 

        	// Each reply is handled in handler: PARTIDAS fills TodasPartidas and REI_TRUCO fills
        	// the top-player panel.
        	Enviar(COD.PARTIDAS);
        	Enviar(COD.REI_TRUCO);
			String id = Publico.getIdFacebook();
			// A photo is shown only for Facebook logins. A cached bitmap is reused; otherwise it
			// is downloaded and handlerImagem caches it in Publico.
			if(id != null){
				Bitmap img = Publico.getImagem();
				if(img != null){
					iFoto2.setImageBitmap(img);
				} else {
					new DownloadImage(iFoto2, "http://graph.facebook.com/" + id + "/picture?type=large&width=500&height=500", handlerImagem);
				}
			}
			
			// Shows any cached top-player data at once; the REI_TRUCO reply refreshes it later.
			AtualizarRei();
   
			if(mAdView != null){
				AdRequest adRequest = new AdRequest.Builder().build();  
				mAdView.loadAd(adRequest);
			} 
			
			runStart = false;
		}
	}

	/**
	 * Ensures the panel is measured and collapsed only on the first focus gain.
	 */
	private boolean Organizar = true;
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (Organizar && hasFocus) {
			// The layout has real height only once the window has focus. Example: 400 px gives a
			// step of 20, so about 20 ticks either way.
			x2 = layout.getHeight();
			x = x2 / 20;

			// Collapses the panel to zero height before making it visible, so it starts closed and
			// does not flash at full size.
			p.height = 0;
			layout.setLayoutParams(p);
			layout.setVisibility(View.VISIBLE);
			
			timerClassificar.start();
		
			Organizar = false;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the share dialog registered in Compartilhar can call its callback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void opcoesButton(View view) {
		// Every button here is ignored while not connected.
		if(Publico.isConectado()) {
			byte tipoJogo, numJogadores;switch (view.getId()) {

				case R.id.opcoes_TotalPartidas:
				case R.id.opcoes_TotalPartidas2: 
					Enviar(COD.PARTIDAS);
					break; 

				case R.id.opcoes_Rank:
					goTo(RankActivity.class);
					break; 

				case R.id.opcoes_Share:
					Compartilhar();
					break; 

				case R.id.opcoes_Interrogacao:
					goTo(Informacoes.class);
					break; 

				// OK validates the enabled bets, toggles the panel and persists the checkbox
				// choices and the CD bet.
				case R.id.opcoes_btOk:
					if(apostandoCD){
						if(tMoeda.getText().toString().equals("")){
							tMoeda.setText("0"); 
						}
						try { 
							// Grouping dots are removed before parsing, e.g. "1.500" becomes 1500.
							// Any parse failure aborts with a status message.
							String now = tMoeda.getText().toString().replace(".", "");
							cd = Integer.valueOf(now); } catch (Exception e) { cd = 0; showStatus("Houve um erro com o valor da aposta CD"); return; }
						if(cd < 0){ showStatus("Valor da aposta CD menor que 0"); return; }
						// A bet larger than the player's CD balance is refused.
						if(cd > Publico.getCD()){ showStatus("Você não possui CD para esta aposta"); return; }
					} else {
						cd = 0;
					}

					if(apostandoRD){
						if(tNota.getText().toString().equals("")){
							tNota.setText("0"); 
						}
						try{ 
							// The decimal comma becomes a dot so Float can parse it, e.g. "12,34"
							// gives 12.34.
							String now = tNota.getText().toString().replace(",", ".");
							rd = Float.valueOf(now); } catch (Exception e) { rd = 0; showStatus("Houve um erro com o valor da aposta RD"); return; }
						if(rd < 0){ showStatus("Valor da aposta RD menor que 0"); return; }
						if(rd > Publico.getRD()){ showStatus("Você não possui RD para esta aposta"); return; }
					}

					opcoesImagem(imgConfiguracao);

					if(Publico.dadosUsuario != null){
						Publico.dadosUsuario.baralhoLimpo = cb1.isChecked(); 
						Publico.dadosUsuario.melhor3 = cb2.isChecked();
						Publico.dadosUsuario.noEscuro = cb3.isChecked();
						Publico.dadosUsuario.preferenciasExatas = cb4.isChecked();
						Publico.dadosUsuario.apostaCD = cd;

						Publico.SalvarDados(getApplicationContext());
					}
					break;
					
				// Play runs the same validation and then joins a match. Each failure also toggles
				// the panel via opcoesImagem before returning.
				case R.id.opcoes_btJogar:
					if(apostandoCD){
						if(tMoeda.getText().toString().equals("")){
							tMoeda.setText("0"); 
						}
						try { 
							String now = tMoeda.getText().toString().replace(".", "");
							cd = Integer.valueOf(now); } catch (Exception e) { cd = 0; showStatus("Houve um erro com o valor da aposta CD"); opcoesImagem(imgConfiguracao); return; }
						if(cd < 0){ showStatus("Valor da aposta CD menor que 0"); opcoesImagem(imgConfiguracao); return; }
						if(cd > Publico.getCD()){ showStatus("Você não possui CD para esta aposta"); opcoesImagem(imgConfiguracao); return; }
						Publico.setValor_ApostandoCD(cd);
					} else {
						cd = 0;
					}  

					if(apostandoRD){
						if(tNota.getText().toString().equals("")){
							tNota.setText("0"); 
						}
						try { 
							String now = tNota.getText().toString().replace(",", ".");
							rd = Float.valueOf(now); } catch (Exception e) { rd = 0; showStatus("Houve um erro com o valor da aposta RD"); opcoesImagem(imgConfiguracao); return; }
						if(rd < 0){ showStatus("Valor da aposta RD menor que 0"); opcoesImagem(imgConfiguracao); return; }
						if(rd > Publico.getRD()){ showStatus("Você não possui RD para esta aposta"); opcoesImagem(imgConfiguracao); return; }
						Publico.setValor_ApostandoRD(rd);
					}

					// rb1 selects Mineiro, otherwise Paulista. rb3 selects 2 players, otherwise 4.
					if(rb1.isChecked()){ tipoJogo = COD.TRUCO_MINEIRO; } else { tipoJogo = COD.TRUCO_PAULISTA; }
					if(rb3.isChecked()){ numJogadores = (byte)2; } else { numJogadores = (byte)4; }

					Publico.setTipoJogo(tipoJogo);
					Publico.setNumJogadores(numJogadores);
					Publico.setBaralhoLimpo(cb1.isChecked());
					Publico.setMelhorde3(cb2.isChecked());
					Publico.setNoEscuro(cb3.isChecked());
					Publico.setPreferenciasExatas(cb4.isChecked());
					Publico.setApostandoCD(apostandoCD);
					Publico.setApostandoRD(apostandoRD);

					// cd is 0 when no CD bet is active. The reply arrives in handler under
					// ENTRAR_PARTIDA.
					Enviar(COD.ENTRAR_PARTIDA, tipoJogo, numJogadores, cd, cb1.isChecked(), cb2.isChecked(), cb3.isChecked(), cb4.isChecked());

					if(Publico.dadosUsuario != null){
						Publico.dadosUsuario.tipoJogo = tipoJogo;
						Publico.dadosUsuario.numJogadores = numJogadores;

						Publico.SalvarDados(getApplicationContext());
					}
					break;
			}
		}
	}

	/**
	 * Toggles the settings panel. The gear stays disabled until timer1 finishes, and the
	 * Mineiro/Paulista radios and Play are disabled while the panel is open.
	 */
	public void opcoesImagem(View view) {
		imgConfiguracao.setEnabled(false);
		if(op == 0) {
			op = 1;
			habilitarLayout1(false);
			// The clean-deck checkbox is hidden when Mineiro is selected.
			if (rb1.isChecked()) {  
				cb1.setVisibility(View.GONE);
			} else {  
				cb1.setVisibility(View.VISIBLE);
			}
			SetImagem(imgConfiguracao, R.drawable.engrenagem2);
		} else {
			op = 0;
			habilitarLayout1(true);
			SetImagem(imgConfiguracao, R.drawable.engrenagem1);
		}
		timer1.start();
	}

	public void opcoesTB(View view) {
		switch (view.getId()) {
			case R.id.opcoes_tbNota:
				habilitarNota(tb2.isChecked());
				break; 
			case R.id.opcoes_tbMoeda:
				habilitarMoeda(tb1.isChecked());
				break; 
			default: break;
		}
	}

	public void opcoesText(View view) {
		switch (view.getId()) {
			case R.id.opcoes_Classificar:
				try { 
					timer1.stop();
					timerStatus.stop();
					timerClassificar.stop();
					// Timers are stopped before leaving for the store. A failure, such as no app
					// handling the store link, is swallowed.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} catch (Exception e) { }
				break; 
			case R.id.opcoes_AlterarSenha:
				if(!Publico.isAutenticado()){ showStatus("Você não está logado..."); return; }
				if(Publico.getIdFacebook() != null){ showStatus("Não é possível alterar sua senha..."); return; } 
				goTo(AlterarSenha.class);
				break; 
			default: break;
		}
	}

	/**
	 * Besides enabling the field, arms its watcher and moves focus and cursor to the end, so the
	 * next keystroke is reformatted.
	 */
	private void habilitarMoeda(boolean op) {
		apostandoCD = op;
		llMoeda.setEnabled(op);
		tMoeda.setEnabled(op);
		if(op){ pm1 = true; tMoeda.requestFocus(); tMoeda.setSelection(tMoeda.length()); }
	}
	private void habilitarNota(boolean op) {
		apostandoRD = op;
		llNota.setEnabled(op);
		tNota.setEnabled(op); 
		if(op){ pm2 = true; tNota.requestFocus(); tNota.setSelection(tNota.length()); }
	}
	private void habilitarLayout1(boolean op) {
		rb1.setEnabled(op);
		rb2.setEnabled(op);
		btJogar.setEnabled(op);
	}
	/**
	 * Gates Play while a request is pending; handler re-enables it after processing any reply.
	 */
	private void habilitarComunicacao(boolean h){ 
		btJogar.setEnabled(h); 
	}

	private void CarregarOpcoes() {
		if(Publico.dadosUsuario != null){
			Publico.setTipoJogo(Publico.dadosUsuario.tipoJogo);
			Publico.setNumJogadores(Publico.dadosUsuario.numJogadores);
			Publico.setBaralhoLimpo(Publico.dadosUsuario.baralhoLimpo);
			Publico.setMelhorde3(Publico.dadosUsuario.melhor3);
			Publico.setNoEscuro(Publico.dadosUsuario.noEscuro);
			Publico.setPreferenciasExatas(Publico.dadosUsuario.preferenciasExatas);
			// A saved CD bet above zero means CD betting was on.
			if(Publico.dadosUsuario.apostaCD > 0){
				Publico.setApostandoCD(true);
				Publico.setValor_ApostandoCD(Publico.dadosUsuario.apostaCD);
			} else {
				Publico.setApostandoCD(false);
				Publico.setValor_ApostandoCD(0);
			}
			Publico.setComSom(Publico.dadosUsuario.comSom);
			Publico.setVibrar(Publico.dadosUsuario.vibrar);
		} else {
			Padrao();
		}
	}
	private void Compartilhar(){
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create(); 
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(
				callbackManager, 
				new FacebookCallback<Sharer.Result>(){ 
					@Override
					public void onSuccess(Sharer.Result result) {
						try { 
							Enviar(COD.COMPARTILHAR_FACEBOOK);
						} catch (Exception e) { }
					} 
					@Override
					public void onCancel() { } 
					@Override
					public void onError(FacebookException error) { }
				});

		// The link is shown only if the share dialog reports it can display link content. On
		// success the server is told via COMPARTILHAR_FACEBOOK.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
			.setContentTitle("Truco Divertido!! Online")
			.setContentDescription("Truco Divertido!! Online é o melhor jogo de truco para você se divertir no seu Android!!")  
			.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))  
			.setImageUrl(Uri.parse("https://lh3.googleusercontent.com/TpzRw4qJCvFb10YJ3Rk6Z7CbMKOYZP6Nmtibvf8-VhxSzCYYtmHE3Y15gTXA6Zb4nw=h900"))
			.build();  
			shareDialog.show(linkContent);
		}
	}
	private void Padrao() {
		Publico.setTipoJogo(COD.TRUCO_PAULISTA);
		Publico.setNumJogadores((byte) 4);
		Publico.setBaralhoLimpo(false);
		Publico.setMelhorde3(false);
		Publico.setNoEscuro(false);
		Publico.setPreferenciasExatas(false);
		Publico.setApostandoCD(false);
		Publico.setApostandoRD(false);
		Publico.setValor_ApostandoCD(0);
		Publico.setValor_ApostandoRD(0);
		Publico.setComSom(true);
		Publico.setVibrar(true);
	}
	/**
	 * Builds the seat map relative to this player. Example: IdEuSou = 2 and 4 players gives
	 * setJog_Id(2,0), (3,1), (0,2), (1,3).
	 */
	private void AtualizarId() {
		byte IdEuSou = Publico.getIdEuSou(), NumJogadores = Publico.getNumJogadores();
		for (byte i = 0; i < NumJogadores; i++) {
			Publico.setJog_Id((byte) ((IdEuSou + i) % NumJogadores), i);
		}
	}
	/**
	 * Fills the top-player panel only when a name is known, and reveals it. A photo is fetched
	 * only for a Facebook account with no cached bitmap.
	 */
	private void AtualizarRei() {
		if(Publico.Usuario2 != null){
			DecimalFormat form1 = new DecimalFormat("#,##0"); 
			iNome1.setText(Publico.Usuario2);
			iMoeda1.setText(form1.format(Publico.CD2));
			if(Publico.IdFacebook2 != null){
				if(Publico.Imagem2 != null){
					iFoto1.setImageBitmap(Publico.Imagem2);
				} else {
					new DownloadImage(iFoto1, "http://graph.facebook.com/" + Publico.IdFacebook2 + "/picture?type=large&width=500&height=500", handlerImagem);
				}
			}
			informacoes1.setVisibility(View.VISIBLE);
		}
	}
	private void EsconderTeclado(){
	    try {
            InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and the keyboard is left as is.
            inputMethodManager.hideSoftInputFromWindow(Opcoes.this.getCurrentFocus().getWindowToken(), 0); 
	    } catch (Exception e) { }
	}
	/**
	 * Stops the timers and detaches the network handler before starting the next screen and
	 * finishing this one.
	 */
	private void goTo(Class<?> classe){
		timer1.stop();
		timerStatus.stop();
		timerClassificar.stop();
		if(Publico.cliente != null) Publico.cliente.setHandler(null);
		startActivity(new Intent(this, classe));
		finish();
	}
	private void showStatus(String texto){
		if(texto != null){
			EsconderTeclado();
			txtStatus.setText(texto);
			Status.setAlpha(0); 
			Status.setVisibility(View.VISIBLE);
			// Display time grows with message length. Example: a 20-character text hides after
			// tick 20 × 3 + 50 = 110.
			statusI = (texto.length() * 3) + 50; 
			timerStatus.start();
		}
	} 
	/**
	 * Disables Play before sending, so a second join cannot be sent until a reply comes back.
	 */
	private void Enviar(int cod, Object... obj){  		  
		habilitarComunicacao(false); 
		if(Publico.cliente != null) Publico.cliente.Enviar(cod, obj);
	}
	private void SetImagem(ImageView img, int id) {
		try { 
			img.setImageDrawable(getResources().getDrawable(id));
		} catch (Exception e) { }
	}

	/**
	 * Receives a finished image download as msg.obj = {ImageView, Bitmap}. The bitmap for iFoto1
	 * is cached as the top player's image; any other is cached as the user's own.
	 */
	protected Handler handlerImagem = new Handler() { @Override public void handleMessage(Message msg) { try { Object[] res = (Object[])msg.obj; ImageView img = (ImageView)res[0]; Bitmap bitmap = (Bitmap)res[1]; if(img == iFoto1){ Publico.Imagem2 = bitmap; } else { Publico.setImagem(bitmap); } img.setImageBitmap(bitmap); } catch (Exception e) { } } };

	protected Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			try {
				byte[] buffer = (byte[]) msg.obj;

				// The first byte is the message code; Serial reads the payload objects from offset
				// 1 in the order the reads below expect.
				Serial serial = new Serial(buffer, 1);
				if (buffer[0] == COD.ENTRAR_PARTIDA) {
					byte codigo = (Byte) serial.getObject();

					if (codigo == COD.SUCESSO) {
						DecimalFormat form1 = new DecimalFormat("#,##0");

						byte idPartida = (Byte) serial.getObject();
						byte tipoJogoX = (Byte) serial.getObject();
						byte numJogadoresX = (Byte) serial.getObject();
						boolean baralhoLimpoX = (Boolean) serial.getObject();
						boolean melhorde3X = (Boolean) serial.getObject();
						boolean NoEscuroX = (Boolean) serial.getObject();

						// All four seats are cleared first, so seats absent from the list stay
						// empty.
						for (byte i = 0; i < 4; i++) {
							Publico.setJog_IdFacebook(i, null);
							Publico.setJog_Nome(i, null);
							Publico.setJog_CD(i, null);
							Publico.setJog_RD(i, null);
							Publico.setJog_Rank(i, null);
							Publico.setJog_Plataforma(i, (byte) 0);
							Publico.setJog_Pronto(i, false);
						}

						@SuppressWarnings("unchecked")
						ArrayList<DadosJogador> jogadores = (ArrayList<DadosJogador>) serial.getObject();
						// Each player is written into the seat given by its IdPartida.
						for (DadosJogador p : jogadores) {
							byte i = p.IdPartida;
							Publico.setJog_Pronto(i, p.EstaPronto);
							Publico.setJog_IdFacebook(i, p.IdFacebook);
							Publico.setJog_Nome(i, p.Usuario);
							Publico.setJog_Plataforma(i, p.Plataforma);
							Publico.setJog_CD(i, form1.format(p.CD));
							Publico.setJog_Rank(i, p.Rank);
						}

						Publico.setTipoJogo(tipoJogoX);
						Publico.setNumJogadores(numJogadoresX);
						Publico.setBaralhoLimpo(baralhoLimpoX);
						Publico.setMelhorde3(melhorde3X);
						Publico.setNoEscuro(NoEscuroX);
						// IdEuSou must be set before AtualizarId, which reads it together with the
						// player count just stored.
						Publico.setIdEuSou(idPartida);
						AtualizarId();

						// This player's own seat is then overwritten with local session data.
						Publico.setJog_IdFacebook(idPartida, Publico.getIdFacebook());
						Publico.setJog_Nome(idPartida, Publico.getUsuario());
						Publico.setJog_Pronto(idPartida, false);
						Publico.setJog_CD(idPartida, form1.format(Publico.getCD()));
						Publico.setJog_Rank(idPartida, Publico.getRank());

						// Returns early because the activity is finishing; Play is not re-enabled
						// here.
						goTo(Sala.class);
						return;
					} else if (codigo == COD.ERRO) {
						byte mensagem = (Byte) serial.getObject();

						// Server error codes 1, 2 and 7 map to specific messages; any other code
						// shows the generic error.
						switch (mensagem) {
						case 1:
							showStatus("Verifique as apostas CD desta partida");
							break;

						case 2:
							showStatus("Verifique as apostas RD desta partida");
							break;

						case 7:
							showStatus("Por favor, tente novamente");
							break;

						default:
							showStatus("Houve um erro desconhecido");
							break;
						}
					} else {
						showStatus("Houve um erro desconhecido");
					} 
				} else if (buffer[0] == COD.REI_TRUCO) {
					Publico.IdFacebook2 = (String)serial.getObject();
					Publico.Usuario2 = (String)serial.getObject();
					Publico.CD2 = (Integer)serial.getObject();
					AtualizarRei();
				}  else if (buffer[0] == COD.PARTIDAS) {
					int total = (Integer) serial.getObject();
					TodasPartidas.setText(String.valueOf(total));
				} else if (buffer[0] == COD.CONECTADO) {
					// Reconnection sends the player back to Login with an automatic login
					// requested.
					Publico.setFazerLogin(true);
					goTo(Login.class);
				} else if (buffer[0] == COD.CONECTANDO) {
					// Shown without starting timerStatus, so the banner stays until a later
					// showStatus or screen change.
					txtStatus.setText("Conectando...");
					Status.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) { }
			// Reached after every reply except a successful join, including ones that threw while
			// decoding.
			habilitarComunicacao(true);
		}
	};
}
