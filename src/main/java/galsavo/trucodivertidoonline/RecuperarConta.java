/*
 * An account-recovery screen: the user types an email and picks one of three options, and
 * submitting checks that the trimmed email is 4 to 70 characters long, then sends a
 * RECUPERAR_CONTA request with the option and email through the shared Publico.cliente. The button
 * stays disabled until a reply reaches the handler, which onCreate registers with Publico.cliente
 * and goTo removes before leaving. The handler decodes the reply with Serial from index 1, after
 * the code byte, and shows a status banner. On success, timerOK returns to the Login screen after
 * 2 seconds. Other messages fade in over timerStatus ticks and hide after a tick count that grows
 * with the text length.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class RecuperarConta extends Activity {

    private EditText tEmail;
    private Button btRecuperar;
    private FrameLayout Status;
    private TextView txtStatus;
    private TDTimer timerStatus;
    /**
     * Tick count after which timerStatus hides the banner; showStatus derives it from the text
     * length.
     */
    private int statusI;
    private TDTimer timerOK;
    /**
     * Recovery option sent with the request. Radio buttons set it to 1, 2 or 3, and it starts at
     * 1.
     */
    private byte op;
    private AdView mAdView;
    private String Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Remover nome do app
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//Fullscreen
        setContentView(R.layout.activity_recuperar_conta);

        op = 1;
        tEmail = (EditText) findViewById(R.id.recuperar_txtEmail);
        btRecuperar = (Button) findViewById(R.id.recuperar_btrecuperar);
        Status = (FrameLayout) findViewById(R.id.recuperar_Status);
        txtStatus = (TextView) findViewById(R.id.recuperar_txtStatus);
        mAdView = (AdView) findViewById(R.id.recuperar_Banner);

        mAdView.setAdListener(new AdListener(){
            @Override public void onAdLoaded(){ if(mAdView != null) mAdView.setVisibility(View.VISIBLE); }
            @Override public void onAdFailedToLoad(int erro){ }
        });

        // Runs 2000 ms after start, which happens only on a successful reply, and leaves for the
        // login screen.
        timerOK = new TDTimer(new Runnable(){
            public void run(){ timerOK.stop(); goTo(Login.class); }}, 2000,this);

        // Runs every 17 ms. On ticks 0 to 25 the alpha rises from 0 to 1 (tick 10 gives 0.4). From
        // tick 26 to statusI it stays at 1, and on the first tick above statusI the banner is
        // hidden and the timer stops.
        timerStatus = new TDTimer(new Runnable() {
            public void run() {
                if(timerStatus.i<=25) Status.setAlpha((float)timerStatus.i/25);
                else if(timerStatus.i>statusI){ Status.setVisibility(View.GONE); timerStatus.stop(); }
                timerStatus.i++;
            }
        }, 17,this);

        tEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key submits the same way as the button. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) try { recuperarButton(btRecuperar); } catch (Exception e){}
                return false;
            }
        });

        // Server replies for this screen are delivered to handler from here on.
        if(Publico.cliente != null) Publico.cliente.setHandler(handler);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try{
            if(mAdView != null) mAdView.destroy();
            if(timerOK != null) timerOK.stop();
            if(timerStatus != null) timerStatus.stop();
        }catch (Exception e){}
        mAdView = null;
        timerOK = null;
        timerStatus = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        // Back goes explicitly to Login, and goTo also finishes this activity. The default
        // handling still runs after that.
        if (keyCode == KeyEvent.KEYCODE_BACK) goTo(Login.class);
        return super.onKeyDown(keyCode,keyEvent);
    }

    @Override
    protected void onStart(){
        super.onStart();
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Does nothing while not connected. The trimmed text is written back to the field, so the user
     * sees exactly what is sent.
     */
    public void recuperarButton(View view){
        if(Publico.isConectado()) {
            Email = tEmail.getText().toString().trim();
            tEmail.setText(Email);
            if (Email.isEmpty()) showStatus("Email em branco");
            else if (Email.length() < 4) showStatus("Email com menos de 4 caracteres");
            else if (Email.length() > 70) showStatus("Email com mais de 70 caracteres");
            else Enviar(COD.RECUPERAR_CONTA, op, Email);
        }
    }

    /**
     * Click handler for the three radio buttons. Any other view id leaves op unchanged.
     */
    public void recuperarRadioButton(View view){
        switch(view.getId()){
            case R.id.recuperar_Opcao1: op = 1; break;
            case R.id.recuperar_Opcao2: op = 2; break;
            case R.id.recuperar_Opcao3: op = 3; break;
        }
    }

    /**
     * Both timers are stopped and the handler is detached before switching screens, so later
     * replies and ticks do not reach this finished activity.
     */
    private void goTo(Class<?> classe){
        timerOK.stop();
        timerStatus.stop();
        if(Publico.cliente != null) Publico.cliente.setHandler(null);
        startActivity(new Intent(this, classe));
        finish();
    }

    /**
     * Disables the button until handler re-enables it on a reply. If there is no client, nothing
     * is sent and the button stays disabled.
     */
    private void Enviar(int cod, Object ...obj){
        habilitarComunicacao(false);
        EsconderTeclado();
        if(Publico.cliente != null) Publico.cliente.Enviar(cod, obj);
    }

    private void EsconderTeclado(){
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }catch (Exception e){}
    }

    private void habilitarComunicacao(boolean h){ btRecuperar.setEnabled(h); }

    /**
     * Ignores null text. Restarting timerStatus resets its tick to 0, so a new message always
     * fades in from alpha 0.
     */
    private void showStatus(String texto) {
        if (texto != null){
            txtStatus.setText(texto);
            Status.setAlpha(0);
            Status.setVisibility(View.VISIBLE);
            // For example, "Email em branco" has 15 characters, so statusI = 15*3+50 = 95. The
            // banner hides on tick 96, about 1.6 s after showing.
            statusI = texto.length() * 3 + 50;
            timerStatus.start();
        }
    }

    /**
     * Replies carry the message code at buffer[0] and tagged values from index 1. Any decoding
     * failure is swallowed and falls through to re-enabling the button.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try{
                byte[] buffer = (byte[])msg.obj;
                Serial s = new Serial(buffer,1);
                switch (buffer[0]){
                    case COD.RECUPERAR_CONTA:
                        // The first value is a status byte. On ERRO, a second byte gives the
                        // reason, and codes 1, 3 and 8 have their own messages.
                        byte sucesso = (Byte)s.getObject();
                        if(sucesso == COD.SUCESSO) {
                            txtStatus.setText("Você receberá um email em instantes!!");
                            // Set without showStatus, and a fade still running from an earlier
                            // message is stopped, so the message stays fully visible until timerOK
                            // leaves the screen.
                            timerStatus.stop();
                            Status.setAlpha(1);
                            Status.setVisibility(View.VISIBLE);
                            timerOK.start();
                            // Keeps the button disabled until the return to the login screen
                            return;
                        }else if(sucesso == COD.ERRO){
                            byte e = (Byte)s.getObject();
                            switch(e){
                                case 1:
                                    showStatus("Não há usuário cadastrado com este email");
                                    break;
                                case 3:
                                    showStatus("Verifique se o email foi digitado corretamente");
                                    break;
                                case 8:
                                    showStatus("Erro ao enviar um email para a recuperação de conta");
                                    break;
                                default:
                                    showStatus("Houve um erro desconhecido");
                                    break;
                            }
                        }else{
                            showStatus("Houve um erro desconhecido");
                        }
                        break;
                    case COD.CONECTADO:
                        showStatus("Conectado!!");
                        break;
                    // Shown without starting timerStatus, so the banner stays until a later status
                    // message replaces it.
                    case COD.CONECTANDO:
                        txtStatus.setText("Conectando...");
                        Status.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }catch (Exception e){}
            // Re-enables the button for every outcome except success, which returns early.
            habilitarComunicacao(true);
        }
    };
}
