/*
 * Screen that lets a signed-in player change their password over the shared Publico.cliente
 * connection. onCreate wires the views and makes this activity's handler the client's receiver.
 * alterarButton validates the three fields and sends ALTERAR_SENHA, which disables the button
 * until handleMessage gets a reply or a connection event. A success reply shows a banner and
 * starts timerOK to leave for Opcoes, while errors go through showStatus, whose timer fades a
 * banner in and later hides it. goTo must run on every exit so the timers stop and the client
 * queues messages instead of posting them to a finished screen.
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

public class AlterarSenha extends Activity {

    private FrameLayout Status;
    private TextView txtStatus;
    private EditText tSenha, tSenha2, tSenha3;
    private Button btAlterar;

    /**
     * Copies of the typed values, read again on each press: Senha is the current password, Senha2
     * the new one and Senha3 its confirmation, as the validation texts show.
     */
    private String Senha, Senha2, Senha3;
    private TDTimer timerOK, timerStatus;
    /**
     * Tick count after which timerStatus hides the banner; showStatus sets it from the message
     * length.
     */
    private int statusI;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_alterar_senha);

        tSenha = (EditText) findViewById(R.id.alterar_txtSenha);
        tSenha2 = (EditText) findViewById(R.id.alterar_txtSenha2);
        tSenha3 = (EditText) findViewById(R.id.alterar_txtSenha3);
        btAlterar = (Button) findViewById(R.id.alterar_btAlterar);
        Status = (FrameLayout) findViewById(R.id.alterar_Status);
        txtStatus = (TextView) findViewById(R.id.alterar_txtStatus);
        mAdView = (AdView) findViewById(R.id.alterar_Banner);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                if (mAdView != null) mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Fires once, because run stops the timer before navigating, so the success banner stays
        // up for one 2000 interval before the screen switches to Opcoes.
        timerOK = new TDTimer(new Runnable() {
            @Override
            public void run() {
                timerOK.stop();
                goTo(Opcoes.class);
            }
        }, 2000, this);

        // Fade-in during the first 25 ticks, then hide after statusI ticks
        timerStatus = new TDTimer(new Runnable() {
            @Override
            public void run() {
                // Alpha rises as i/25, from 0 at tick 0 to 1 at tick 25; the banner then stays
                // fully visible until i passes statusI.
                if (timerStatus.i <= 25) Status.setAlpha((float) timerStatus.i / 25);
                else if (timerStatus.i > statusI) {
                    Status.setVisibility(View.GONE);
                    timerStatus.stop();
                }
                timerStatus.i++;
            }
        }, 17, this);

        tSenha3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key on the confirmation field acts like pressing the button;
                // returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) try {
                    alterarButton(btAlterar);
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Any messages the client queued while no screen was listening are delivered to this
        // handler now, in arrival order.
        if (Publico.cliente != null) Publico.cliente.setHandler(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers are stopped here too, because the activity can be destroyed without passing
        // through goTo.
        try {
            if (mAdView != null) mAdView.destroy();
            if (timerOK != null) timerOK.stop();
            if (timerStatus != null) timerStatus.stop();
        } catch (Exception ex) {
        }
        mAdView = null;
        timerOK = timerStatus = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes to Opcoes through goTo, so the handler is detached and the timers stop before
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goTo(Opcoes.class);

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    public void alterarButton(View view) {
        // Nothing happens while disconnected.
        if (Publico.isConectado())
            switch (view.getId()) {
                case R.id.alterar_btAlterar:
                    // Keeps a second request from going out while one awaits its reply; this
                    // matters because the Done key calls this method directly.
                    if (btAlterar.isEnabled()) {
                        Senha = Senha2 = Senha3 = null;
                        Senha = tSenha.getText().toString();
                        Senha2 = tSenha2.getText().toString();
                        Senha3 = tSenha3.getText().toString();
                        // Checks stop at the first failure and focus the field at fault; for
                        // example, current "abc123", new "abc123" and confirmation "abc123" pass
                        // every length and match check and end at "Nova senha igual à senha
                        // atual".
                        if (Senha.isEmpty()) {
                            showStatus("Senha atual em branco");
                            tSenha.requestFocus();
                        } else if (Senha.length() < 6) {
                            showStatus("Senha atual com menos de 6 caracteres");
                            tSenha.requestFocus();
                        } else if (Senha2.isEmpty()) {
                            showStatus("Nova senha em branco");
                            tSenha2.requestFocus();
                        } else if (Senha2.length() < 6) {
                            showStatus("Nova senha com menos de 6 caracteres");
                            tSenha2.requestFocus();
                        } else if (Senha3.isEmpty()) {
                            showStatus("Confirme a nova Senha");
                            tSenha3.requestFocus();
                        } else if (!(Senha2.equals(Senha3)))
                            showStatus("Senhas não conferem");
                        else if (Senha.equals(Senha2))
                            showStatus("Nova senha igual à senha atual");
                        else
                            Enviar(COD.ALTERAR_SENHA, Senha, Senha2);
                    }
                    break;
            }
    }

    /**
     * Order matters: the timers stop first so no tick touches views after finish, and clearing the
     * handler makes the client buffer replies for the next screen's setHandler.
     */
    private void goTo(Class classe) {
        timerOK.stop();
        timerStatus.stop();
        if (Publico.cliente != null) Publico.cliente.setHandler(null);
        startActivity(new Intent(this, classe));
        finish();
    }

    private void Enviar(int cod, Object... obj) {
        // The button stays disabled until handleMessage runs for the next message from the client.
        habilitarComunicacao(false);

        if (Publico.cliente != null) Publico.cliente.Enviar(cod, obj);
    }

    private void EsconderTeclado() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null, the exception is swallowed and
            // the keyboard is left as it is.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * client's thread are handled there and the view updates run on the UI thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Each message is a byte array whose first byte is a COD value; Serial reads the
                // remaining fields starting at offset 1.
                byte[] buffer = (byte[]) msg.obj;
                Serial s = new Serial(buffer, 1);

                if (buffer[0] == COD.ALTERAR_SENHA) {

                    // A reply carries a status byte and, on ERRO, one more byte with the error
                    // number; only 1 has its own text.
                    byte sucesso = (Byte) s.getObject();

                    if (sucesso == COD.SUCESSO) {


                        txtStatus.setText("Senha alterada com sucesso!!");
                        Status.setVisibility(View.VISIBLE);

                        timerOK.start();
                        // Returning skips the re-enable at the end, so the button stays disabled
                        // until timerOK leaves the screen.
                        return;

                    } else if (sucesso == COD.ERRO) {
                        Senha = null;

                        byte e = (Byte) s.getObject();
                        switch (e) {
                            case 1:
                                showStatus("Senha atual incorreta");
                                break;
                            default:
                                showStatus("Houve um erro desconhecido");
                        }

                    }
                } else if (buffer[0] == COD.CONECTADO) {
                    // The client clears the authenticated flag whenever it tears down a
                    // connection, so on a new connection this screen hands over to Login with a
                    // request to sign in again.
                    Publico.setFazerLogin(true);

                    goTo(Login.class);

                } else if (buffer[0] == COD.CONECTANDO) {
                    // Unlike showStatus, this shows the banner without starting timerStatus, with
                    // whatever alpha was last set, so it stays until a later showStatus replaces
                    // it.
                    txtStatus.setText("Conectando...");

                    Status.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
            // Reached after every message except a success reply, including unrecognized codes and
            // messages whose parsing threw.
            habilitarComunicacao(true);
        }
    };

    private void habilitarComunicacao(boolean h) {
        btAlterar.setEnabled(h);
    }

    private void showStatus(String texto) {
        if (texto != null) {
            EsconderTeclado();

            txtStatus.setText(texto);
            Status.setAlpha(0);
            Status.setVisibility(View.VISIBLE);

            // Display time grows with the text: "Senhas não conferem" has 19 characters, so
            // statusI is 19*3+50 = 107 ticks, and the first 25 of them fade the banner in.
            statusI = (texto.length() * 3) + 50;

            timerStatus.start();
        }
    }
}
