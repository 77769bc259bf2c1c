/*
 * Shows two ranking lists, daily and general, as side-by-side pages the user swipes between. Both
 * layouts are moved with translationX, so one of them fills the screen. Pages of rows are
 * requested through Publico.cliente; replies arrive on handler as a byte array whose first byte
 * picks the list, and rows are appended with running positions. Profile pictures are fetched by
 * DownloadImage, which is given handlerImagem. A fading status banner runs on timerStatus, and an
 * ad banner shows once an ad loads.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import java.util.ArrayList;

public class RankActivity extends Activity implements OnTouchListener{
	private RelativeLayout rankDiario;
	private ScrollView svDiario;
	private LinearLayout llDiario;
	private ImageView adicionarDiario;

	private RelativeLayout rankGeral;
	private ScrollView svGeral;
	private LinearLayout llGeral;
	private ImageView adicionarGeral;
	
	//Status:
	private FrameLayout Status;
	private TextView txtStatus;
	/**
	 * Tick count after which the status banner hides; set by showStatus from the text length.
	 */
	private int statusI;
	
	private DecimalFormat f;
	/**
	 * Rows already appended to the daily list. This is both the next position number and the value
	 * sent with each daily request; idGeral works the same way for the general list.
	 */
	private int idDiario;
	private int idGeral;
	/**
	 * True until the general list has been requested once, so swiping back and forth sends only
	 * one initial general request.
	 */
	private boolean loadGeral;
	
	
	//Lado a Lado:
	float dX,dY,tDiario,lW,x;
	private int de; // 0 = diario, 1 = geral
	/**
	 * Set on touch-down so that the first move decides whether the gesture is a horizontal swipe.
	 */
	private boolean verificarDirecao;
	private boolean horizontal;
	
	private AdView mAdView;
	private TDTimer timerStatus;
	
	/**
	 * These flags make the ad request and the first layout/data request run once per activity
	 * instance.
	 */
	private boolean runStart = true;
	private boolean runWindowFocusChanged = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_rank);
		idGeral = 0;
		idDiario = 0;
		de = 0;
		loadGeral = true;
		runWindowFocusChanged = true;
		runStart = true;
		f = new DecimalFormat("#,##0");
		
		rankDiario = (RelativeLayout) findViewById(R.id.rankDiario);
		svDiario = (ScrollView) findViewById(R.id.rankDiarioScroll);
		llDiario = (LinearLayout)svDiario.getChildAt(0);
		adicionarDiario = (ImageView) findViewById(R.id.rankDiarioAdicionar);
		
		rankGeral= (RelativeLayout) findViewById(R.id.rankGeral);
		svGeral = (ScrollView) findViewById(R.id.rankGeralScroll);
		llGeral = (LinearLayout)svGeral.getChildAt(0);
		adicionarGeral = (ImageView) findViewById(R.id.rankGeralAdicionar);
		
		Status = (FrameLayout) findViewById(R.id.rank_Status);
		txtStatus = (TextView) findViewById(R.id.rank_txtStatus);
		mAdView = (AdView) findViewById(R.id.rank_Banner);
		
		mAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				if (mAdView != null){
					mAdView.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		
		timerStatus = new TDTimer(new Runnable() {
			
			@Override
			public void run() {
				// The first 25 ticks fade the banner in, so alpha = i/25; for example, tick 10
				// gives 0.4. It then stays fully opaque until i passes statusI, when it hides and
				// the timer stops.
				if (timerStatus.i <= 25){
					Status.setAlpha(timerStatus.i / 25f);
				}else if (timerStatus.i > statusI){
					Status.setVisibility(View.GONE);
					timerStatus.stop();
				}
				timerStatus.i++;
			}
		}, 17, this);
		svDiario.setOnTouchListener(this);
		svGeral.setOnTouchListener(this);
		habilitarComunicacao(false);
		if(Publico.cliente!=null) {
			Publico.cliente.setHandler(handler);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Errors while releasing the ad view or stopping the timer are ignored so that teardown
		// always completes.
		try{
			if(mAdView != null){
				mAdView.destroy();
			}
			if (timerStatus != null){
				timerStatus.stop();
			}
		}catch(Exception ex){}
		mAdView = null;
		timerStatus = null;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back opens Opcoes through goTo, which also finishes this activity, and the event is
		// still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			goTo(Opcoes.class);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// The ad is requested only on the first onStart, not each time the activity returns to the
		// foreground.
		if (runStart){
			if(mAdView != null){
				AdRequest adRequest = new AdRequest.Builder().build();
		        mAdView.loadAd(adRequest);
			}
			runStart = false;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// The page width is only known after layout, so the first gain of focus measures it. It
		// puts the general page one width to the right and asks for the first daily page, starting
		// from idDiario = 0.
		if ((runWindowFocusChanged)&&(hasFocus)){
			tDiario = 0;
			lW = rankDiario.getWidth();
			rankDiario.setTranslationX(tDiario);
			rankGeral.setTranslationX(tDiario + lW);
			Enviar(COD.RANK_DIARIO, idDiario);
			runWindowFocusChanged = false;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dX = event.getRawX();
			dY = event.getRawY();
			horizontal = false;
			verificarDirecao = true;
			// Consuming ACTION_DOWN keeps the move and up events coming to this listener.
			return true;
		}else if (event.getAction() == MotionEvent.ACTION_MOVE){
			if (verificarDirecao){
				// Horizontal wins only if the x movement beats the y movement; for example, 30 px
				// right and 10 px down is a swipe. A vertical first move leaves horizontal false,
				// so later moves return false and the ScrollView scrolls normally.
				if (Math.abs(event.getRawX() - dX) > Math.abs(event.getRawY() - dY))
					horizontal = true;
				verificarDirecao = false;
			}else if (horizontal){
				x = event.getRawX() - dX;
				// The daily page cannot be dragged right and the general page cannot be dragged
				// left, so there is no empty space beyond either edge.
				if ((de==0)&&(x>0)){
					x = 0;
				}else if((de==1)&&(x<0)){
					x = 0;
				}
				// With lW = 1000 on the general page (de = 1) and a 200 px drag right, tDiario =
				// -800 and the general page sits at 200.
				tDiario = (-lW * de) + x;
				rankDiario.setTranslationX(tDiario);
				rankGeral.setTranslationX(tDiario + lW);
				return true;
			}
		}else if (event.getAction() == MotionEvent.ACTION_UP){
			if (horizontal){
				// Releasing past half the width switches pages. With lW = 1000, tDiario = -600 is
				// below -500, so the view moves to the general page; anything less snaps back.
				if((de==0)&&(tDiario < -lW*0.5f)){
					de = 1;
					// carregar GERAL somente se nao tiver carregado.
					if(loadGeral){
						Enviar(COD.RANK_GERAL, idGeral);
						loadGeral = false;
					}
				}else if((de==1)&&(tDiario > -lW*0.5f)){
					de = 0;
				}
				// Snaps both pages to rest: daily at 0 or at -lW, with general always one width to
				// its right.
				tDiario = (-lW * de);
				rankDiario.setTranslationX(tDiario);
				rankGeral.setTranslationX(tDiario + lW);
				return true;
			}
		}
		return false;
	} 

	//Eventos:
	public void rankImage(View view) {
		// Click handler for the add images. It asks for the next page of the matching list only
		// while connected, passing the count already shown.
		if(Publico.isConectado()) {
			switch (view.getId()){
			case R.id.rankDiarioAdicionar:
				Enviar(COD.RANK_DIARIO, idDiario);
				break;
			case R.id.rankGeralAdicionar:
				Enviar(COD.RANK_GERAL, idGeral);
				break;
			}
		}
	}

	//Internos:
	private void goTo(Class classe){
		// Detaches the handler so no further server replies reach this activity after it finishes.
		timerStatus.stop();
		if(Publico.cliente!=null) Publico.cliente.setHandler(null);
		startActivity(new Intent(this, classe));
		finish();
	}
	private void Enviar(int cod, Object...obj){
		habilitarComunicacao(false);
		if(Publico.cliente!=null) Publico.cliente.Enviar(cod, obj);
	}
	private void EsconderTeclado(){
		try{
			InputMethodManager _InputMethodManager = (InputMethodManager)
            getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null. The resulting exception is swallowed, so hiding the
			// keyboard simply does nothing.
			_InputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}catch(Exception ex){}
	}
	private void habilitarComunicacao(boolean h){
	}
	
	private void rankDiario(ArrayList<DadosRank> lista){
		View v;
		for (DadosRank rank : lista){ 
			// Incremented before building the row, so the first row is 1º and numbering continues
			// across pages. It also advances for a row that fails to build.
			idDiario++;
			v = ItemRank(idDiario, rank.idFacebook, rank.Nome, rank.CD, rank.Ganhos);
			if (v != null){
				llDiario.addView(v);
			}
		}
		habilitarComunicacao(true);
	}
	private void rankGeral(ArrayList<DadosRank> lista){
		View v;
		for (DadosRank rank : lista){ 
			idGeral++;
			v = ItemRank(idGeral, rank.idFacebook, rank.Nome, rank.CD, rank.Ganhos);
			if (v != null){
				llGeral.addView(v);
			}
		}
		habilitarComunicacao(true);
	}
	
	private void showStatus(String texto){
		if (texto != null){
			EsconderTeclado();
			txtStatus.setText(texto);
			Status.setAlpha(0f);
			Status.setVisibility(View.VISIBLE);
			// Display time grows with the text. For example, a 12-character message gives 12*3+50
			// = 86 ticks, of which the first 25 are fade-in.
			statusI = (texto.length()*3) + 50;
			timerStatus.start();
		}
	}
	
	/**
	 * Builds one ranking row, or returns null if anything throws; for example, a non-numeric CD
	 * raises NumberFormatException and the caller skips that row. CD is shown with grouping, so
	 * "1234567" becomes "1,234,567", with the separator following the device locale.
	 */
	private View ItemRank(int id, String idFacebook, String Nome, String CD, String Ganhos){
		View view;
		try{
			view = getLayoutInflater().inflate(R.layout.item_rank, null);
			TextView posicao = (TextView) view.findViewById(R.id.rankPosicao);
			TextView nome = (TextView) view.findViewById(R.id.rankNome);
			TextView cd = (TextView) view.findViewById(R.id.rankCD);
			TextView ganhos = (TextView) view.findViewById(R.id.rankGanhos);
			
			posicao.setText(String.valueOf(id) + "º");
			nome.setText(Nome);
			cd.setText(f.format(Integer.valueOf(CD)));
			ganhos.setText(Ganhos);
			
			if (idFacebook != null){
				ImageView foto = (ImageView) view.findViewById(R.id.rankFoto);
				// The picture is fetched from the Graph API URL built from idFacebook; its result
				// arrives on handlerImagem.
				new DownloadImage(foto, "http://graph.facebook.com/" 
					+ idFacebook + "/picture?type=large&width=100&height=100", 
					handlerImagem);
			}
		}catch(Exception ex){
			view = null;
		}
        return view;
	}
	
	//Handlers:
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				// The first byte is the reply code. Serial is built on the same buffer starting at
				// offset 1, where the payload begins.
				byte[] buffer = (byte[]) msg.obj;
				Serial s = new Serial(buffer, 1);
				if (buffer[0] == COD.RANK_DIARIO) {
					try{
						// The scroll is posted, so it runs after this message finishes and the new
						// rows are already in the list.
						svDiario.post(new Runnable(){
							@Override
							public void run(){
								svDiario.fullScroll(View.FOCUS_DOWN); 
							}
						});
					}catch(Exception ex){}
					rankDiario((ArrayList<DadosRank>) s.getObject());
				}else if (buffer[0] == COD.RANK_GERAL) {
					rankGeral((ArrayList<DadosRank>) s.getObject());
				}else if (buffer[0] == COD.CONECTADO){//desconectar
					Publico.setFazerLogin(true);
					goTo(Login.class);	
				}else if(buffer[0] == COD.CONECTANDO){
					txtStatus.setText("Conectando...");
					Status.setVisibility(View.VISIBLE);
				}
			}catch(Exception ex){}
			//ao final de todos os casos:
			habilitarComunicacao(true);
		}
	};
	protected Handler handlerImagem = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				// Expects msg.obj to be an Object[] holding the ImageView and then the Bitmap.
				// Each picture that arrives also replaces Publico's stored image; any other shape
				// throws and is ignored.
				Object[] o = (Object[]) msg.obj;
				ImageView img = (ImageView) o[0];
				Bitmap bmp = (Bitmap) o[1];
				Publico.setImagem(bmp);
				img.setImageBitmap(bmp);
			}catch(Exception ex){}
		}
	};
}
