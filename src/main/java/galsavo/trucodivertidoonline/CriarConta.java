/*
 * Sign-up screen that checks the user name, email and password locally and sends CRIAR_CONTA over
 * Publico.cliente. onCreate makes this activity's handler the client's receiver, which also
 * flushes any queued messages. A request disables the create button until handleMessage gets the
 * next message. A success reply fills the player's session in Publico and moves to Opcoes, while
 * error codes and validation failures go through showStatus, whose timer fades a banner in and
 * hides it after a time set by the text length. Leaving through goTo stops the timer and detaches
 * the handler, so the client queues messages for the next screen.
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

public class CriarConta extends Activity {

    private FrameLayout Status;
    private TextView txtStatus;
    private EditText tUsuario, tEmail, tSenha, tSenha2;
    private Button btCriar;

    /**
     * Read from the fields on each press; Senha is kept so that a success reply can store it in
     * Publico.
     */
    private String Usuario, Email, Senha, Senha2;
    private TDTimer timerStatus;
    /**
     * Tick count after which timerStatus hides the banner; showStatus sets it.
     */
    private int statusI;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_criar_conta);

        tUsuario = (EditText) findViewById(R.id.criar_txtUsuario);
        tEmail = (EditText) findViewById(R.id.criar_txtEmail);
        tSenha = (EditText) findViewById(R.id.criar_txtSenha);
        tSenha2 = (EditText) findViewById(R.id.criar_txtSenha2);
        btCriar = (Button) findViewById(R.id.criar_btCriar);
        Status = (FrameLayout) findViewById(R.id.criar_Status);
        txtStatus = (TextView) findViewById(R.id.criar_txtStatus);
        mAdView = (AdView) findViewById(R.id.criar_Banner);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                if (mAdView != null) mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Fade-in during the first 25 ticks, then hide after statusI ticks
        timerStatus = new TDTimer(new Runnable() {
            @Override
            public void run() {
                // Alpha goes from 0 at tick 0 to 1 at tick 25 as i/25, and the banner then holds
                // until i exceeds statusI.
                if (timerStatus.i <= 25) Status.setAlpha((float) timerStatus.i / 25);
                else if (timerStatus.i > statusI) {
                    Status.setVisibility(View.GONE);
                    timerStatus.stop();
                }
                timerStatus.i++;
            }
        }, 17, this);

        tSenha2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the confirmation field submits the form; returning false leaves
                // the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) try {
                    criarButton(btCriar);
                } catch (Exception e) {
                }
                return false;
            }
        });

        // Messages the client buffered while no screen was listening arrive here now.
        if (Publico.cliente != null) Publico.cliente.setHandler(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers destruction without goTo, so the timer cannot tick against views that are gone.
        try {
            if (mAdView != null) mAdView.destroy();
            if (timerStatus != null) timerStatus.stop();
        } catch (Exception ex) {
        }
        mAdView = null;
        timerStatus = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back returns to Login through goTo, which detaches the handler before the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            goTo(Login.class);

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

    public void criarButton(View view) {
        // Nothing happens while disconnected.
        if (Publico.isConectado())
            switch (view.getId()) {
                case R.id.criar_btCriar:

                    Usuario = Email = Senha = Senha2 = null;

                    // The name and email are trimmed and written back so the user sees what will
                    // be sent; passwords are compared untrimmed.
                    Usuario = tUsuario.getText().toString().trim();
                    Email = tEmail.getText().toString().trim();
                    Senha = tSenha.getText().toString();
                    Senha2 = tSenha2.getText().toString();

                    tUsuario.setText(Usuario);
                    tEmail.setText(Email);

                    // Checks stop at the first failure: the name must be 4 to 10 characters and
                    // pass Funcoes.Verificar_Caracteres (a true result counts as invalid), the
                    // email 4 to 70 characters, the password at least 6, and the confirmation must
                    // match exactly. For example, the name "ab" fails at the second check with
                    // "Usuário com menos de 4 caracteres".
                    if (Usuario.isEmpty())
                        showStatus("Usuário em branco");
                    else if (Usuario.length() < 4)
                        showStatus("Usuário com menos de 4 caracteres");
                    else if (Usuario.length() > 10)
                        showStatus("Usuário com mais de 10 caracteres");
                    else if (Funcoes.Verificar_Caracteres(Usuario))
                        showStatus("Usuário com caracter(es) inválido(s)");
                    else if (Email.isEmpty())
                        showStatus("Email em branco");
                    else if (Email.length() < 4)
                        showStatus("Email com menos de 4 caracteres");
                    else if (Email.length() > 70)
                        showStatus("Email com mais de 70 caracteres");
                    else if (Senha.isEmpty())
                        showStatus("Senha em branco");
                    else if (Senha.length() < 6)
                        showStatus("Senha com menos de 6 caracteres");
                    else if (Senha2.isEmpty())
                        showStatus("Confirme a sua senha");
                    else if (Senha.equals(Senha2))
                        Enviar(COD.CRIAR_CONTA, Usuario, Email, Senha);
                    else {
                        showStatus("Senhas não conferem");
                    }
                    break;
            }
    }

    /**
     * The timer stops first so no tick touches views after finish; a null handler makes the client
     * queue replies for the next screen.
     */
    private void goTo(Class classe) {
        timerStatus.stop();
        if (Publico.cliente != null) Publico.cliente.setHandler(null);
        startActivity(new Intent(this, classe));
        finish();
    }

    private void Enviar(int cod, Object... obj) {
        // handleMessage re-enables the button after any incoming message.
        habilitarComunicacao(false);

        if (Publico.cliente != null) Publico.cliente.Enviar(cod, obj);
    }

    private void EsconderTeclado() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null and the exception is ignored.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Bound to the main thread where the activity is built, so posts from the client's thread
     * update views on the UI thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                byte[] buffer = (byte[]) msg.obj;
                // The first byte is the COD value; Serial reads the rest starting at offset 1.
                Serial s = new Serial(buffer, 1);

                if (buffer[0] == COD.CRIAR_CONTA) {

                    // Reply layout: a status byte, then on SUCESSO the user name, CD as an int and
                    // the rank, and on ERRO an error byte.
                    byte sucesso = (Byte) s.getObject();

                    if (sucesso == COD.SUCESSO) {

                        String usuario = (String) s.getObject();
                        int cd = (Integer) s.getObject();
                        String rank = (String) s.getObject();

                        Publico.setUsuario(usuario);
                        Publico.setCD(cd);
                        // RD starts at 0 for a new account.
                        Publico.setRD(0);
                        Publico.setRank(rank);

                        Publico.setAutenticado(true);
                        // Stores the password typed in this form, which Senha still holds from the
                        // request.
                        Publico.setSenha(Senha);

                        // Detached here as well as in goTo, so frames arriving from now on are
                        // queued for the next screen.
                        Publico.cliente.setHandler(null);

                        goTo(Opcoes.class);
                    } else if (sucesso == COD.ERRO) {
                        // Error numbers 1, 2 and 3 have their own texts; any other number, or a
                        // status other than SUCESSO or ERRO, shows the unknown-error text.
                        Usuario = Senha = null;

                        byte e = (Byte) s.getObject();
                        switch (e) {
                            case 1:
                                showStatus("Usuário não disponível");
                                break;
                            case 2:
                                showStatus("Email não disponível");
                                break;
                            case 3:
                                showStatus("Verifique se o email foi digitado corretamente");
                                break;
                            default:
                                showStatus("Houve um erro desconhecido");
                        }

                    } else showStatus("Houve um erro desconhecido");
                } else if (buffer[0] == COD.CONECTADO) {
                    // A new connection only shows a notice here, leaving the typed fields as they
                    // are so the user can retry.
                    showStatus("Conectado!!");
                } else if (buffer[0] == COD.CONECTANDO) {
                    // Shown without starting timerStatus, so it stays until a later showStatus
                    // replaces it.
                    txtStatus.setText("Conectando...");

                    Status.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
            // Runs after every message, including a success reply, even after goTo has finished
            // the activity.
            habilitarComunicacao(true);
        }
    };

    private void habilitarComunicacao(boolean h) {
        btCriar.setEnabled(h);
    }

    private void showStatus(String texto) {
        if (texto != null) {
            EsconderTeclado();

            txtStatus.setText(texto);
            Status.setAlpha(0);
            Status.setVisibility(View.VISIBLE);

            // "Email em branco" has 15 characters, so the banner lasts 15*3+50 = 95 ticks, the
            // first 25 of them spent fading in.
            statusI = (texto.length() * 3) + 50;

            timerStatus.start();
        }
    }
}
