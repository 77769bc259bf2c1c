/*
 * Login screen offering three ways in: a name-only entry without authentication, name plus
 * password, and Facebook. Button handlers validate the input and send a request code with its
 * arguments through Publico.cliente, disabling the buttons until the handler processes a reply
 * whose first byte echoes that code. A success fills Publico with the account data, optionally
 * stores the typed fields and moves on to Opcoes; an error shows a status banner that fades in and
 * then hides. Two TDTimer animations drive the collapsible panel and that banner.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class Login extends Activity implements View.OnKeyListener {

    private CheckBox cb;
    private EditText tUsuario;
    private EditText tUsuario2;
    private EditText tSenha;
    private Button entrar;
    private Button login;
    private RelativeLayout layout;
    private RelativeLayout layout2;
    private RelativeLayout.LayoutParams p;
    private ImageView salvar1;
    private ImageView salvar2;
    private String Usuario;
    private String Senha;
    /**
     * s1/s2 mean "store this form's data after a successful login"; r1/r2 mean stored data was
     * loaded, so the icon now erases it. Index 1 belongs to the name-only form (tUsuario2,
     * salvar1) and index 2 to the password form (tUsuario, tSenha, salvar2).
     */
    private boolean s1, s2;
    private boolean r1, r2;
    /**
     * Names loaded from stored data; the text watchers compare the fields against them to detect
     * when the user types a different name.
     */
    private String salvoUsuario1;
    private String salvoUsuario2;
    /**
     * True until the first window focus, the earliest point at which the panel's laid-out height
     * can be measured.
     */
    private boolean Organizar;
    /**
     * onStart restores the fields and tries an automatic login only while this is true; it is
     * cleared once onStart finds no pending automatic login.
     */
    private boolean runStart;
    private CallbackManager _CallbackManager;
    private ImageView btLoginFacebook;
    private String IdFacebook;
    private ProgressBar progressLogin;
    private FrameLayout Status;
    private TextView txtStatus;
    private TDTimer timerStatus;
    private TDTimer timer1;
    /**
     * x2 is the panel's full measured height and x the change per timer1 tick, one twentieth of
     * it.
     */
    private int x;
    private int x2;
    /**
     * Direction read by timer1: 1 grows the panel, any other value (loginCB uses 2) shrinks it.
     */
    private byte op;
    /**
     * Tick count after which timerStatus hides the banner; set by showStatus from the message
     * length.
     */
    private int statusI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        runStart = true;
        Organizar = true;

        setContentView(R.layout.activity_login);

        tUsuario = (EditText) findViewById(R.id.login_txtUsuario);
        tUsuario2 = (EditText) findViewById(R.id.login_txtUsuario2);
        tSenha = (EditText) findViewById(R.id.login_txtSenha);
        cb = (CheckBox) findViewById(R.id.login_checkBox);
        entrar = (Button) findViewById(R.id.login_btEntrar);
        login = (Button) findViewById(R.id.login_btLogin);
        salvar1 = (ImageView) findViewById(R.id.login_Salvar1);
        salvar2 = (ImageView) findViewById(R.id.login_Salvar2);
        layout = (RelativeLayout) findViewById(R.id.login_layout4);
        layout2 = (RelativeLayout) findViewById(R.id.login_layout5);
        Status = (FrameLayout) findViewById(R.id.login_Status);
        txtStatus = (TextView) findViewById(R.id.login_txtStatus);
        p = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        tUsuario.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Once the name no longer matches the stored one, the stored password no
                    // longer belongs to it, so the password is cleared and the password form's
                    // icon returns to its unsaved, half-opaque state.
                    if (salvoUsuario1 != null && !tUsuario.getText().toString().trim().equals(salvoUsuario1)) {
                        salvoUsuario1 = null;
                        s2 = false;
                        r2 = false;
                        salvar2.setAlpha(0.5f);
                        salvar2.setImageResource(R.drawable.salvar2);
                        tSenha.setText("");
                    }
                } catch (Exception e) {
                }
            }
        });
        tUsuario2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same rule for the name-only form; it has no password, so only its flags and
                    // icon are reset.
                    if (salvoUsuario2 != null && !tUsuario2.getText().toString().trim().equals(salvoUsuario2)) {
                        salvoUsuario2 = null;
                        s1 = false;
                        r1 = false;
                        salvar1.setAlpha(0.5f);
                        salvar1.setImageResource(R.drawable.salvar2);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Enter in these two fields presses the matching button through onKey.
        tUsuario2.setOnKeyListener(this);
        tSenha.setOnKeyListener(this);

        // The SDK and the callback manager must exist before loginFacebook registers its callback
        // and onActivityResult forwards results to it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        _CallbackManager = CallbackManager.Factory.create();

        btLoginFacebook = (ImageView) findViewById(R.id.LoginFacebook);

        progressLogin = (ProgressBar) findViewById(R.id.progressLogin);

        // Each op 1 tick adds x to the height and lowers layout2's alpha by 0.05, stopping once x2
        // is reached: with x2 = 401, x is 20, so 20 ticks give 400 and the 21st gives 420. Op 2
        // subtracts until the height reaches 0 and then clamps it to 0. The checkbox is re-enabled
        // only here, so a second toggle cannot start while the animation runs.
        timer1 = new TDTimer(new Runnable() {
            public void run() {
                if (op == 1) {
                    p.height += x;
                    layout.setLayoutParams(p);
                    layout2.setAlpha(layout2.getAlpha() - 0.05f);
                    if (p.height >= x2) {
                        layout2.setAlpha(0);
                        cb.setEnabled(true);
                        timer1.stop();
                    }
                } else {
                    p.height -= x;
                    layout.setLayoutParams(p);
                    layout2.setAlpha(layout2.getAlpha() + 0.05f);
                    if (p.height <= 0) {
                        layout2.setAlpha(1);
                        p.height = 0;
                        layout.setLayoutParams(p);
                        cb.setEnabled(true);
                        timer1.stop();
                    }
                }
            }
        }, 10, this);

        // Uses the timer's own counter i: ticks 0 to 25 fade the banner in with alpha i/25, later
        // ticks keep it fully shown, and once i passes statusI the banner is hidden and the timer
        // stops.
        timerStatus = new TDTimer(new Runnable() {
            @Override
            public void run() {
                if (timerStatus.i <= 25) {
                    Status.setAlpha(timerStatus.i / 25f);
                } else if (timerStatus.i > statusI) {
                    Status.setVisibility(View.GONE);
                    timerStatus.stop();
                }
                timerStatus.i++;
            }
        }, 17, this);

        // Server replies for this screen arrive through handler; goTo detaches it before leaving.
        if (Publico.cliente != null)
            Publico.cliente.setHandler(handler);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter from the two registered fields is consumed; the button is pressed on
        // ACTION_DOWN, and the matching key-up is consumed too so it goes nowhere else.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            switch (v.getId()) {
                case R.id.login_txtUsuario2:
                    try {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) loginButton(entrar);
                    } catch (Exception e) {
                    }
                    return true;
                case R.id.login_txtSenha:
                    try {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) loginButton(login);
                    } catch (Exception e) {
                    }
                    return true;
            }
            return false;
        } else
            return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean resultado;
        // Back does not just close this screen; it starts MainActivity with the Close extra and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("Close", true);
            startActivity(intent);
            resultado = true;

        } else
            resultado = super.onKeyDown(keyCode, keyEvent);

        return resultado;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fields are filled from stored data before the automatic login check, so they show the
        // stored values even when no request is sent.
        if (runStart) {
            Usuario = null;
            Senha = null;
            if (Publico.dadosUsuario != null) {
                tUsuario2.setText(Publico.dadosUsuario.EntrarUsuario);
                tUsuario.setText(Publico.dadosUsuario.LoginUsuario);
                tSenha.setText(Publico.dadosUsuario.LoginSenha);
                // A saved name turns its save icon into the one that removes it.
                if (Publico.dadosUsuario.EntrarUsuario != null) {
                    salvoUsuario2 = Publico.dadosUsuario.EntrarUsuario;
                    r1 = true;
                    salvar1.setAlpha(1f);
                    salvar1.setImageResource(R.drawable.salvar3);
                }
                if (Publico.dadosUsuario.LoginUsuario != null) {
                    salvoUsuario1 = Publico.dadosUsuario.LoginUsuario;
                    r2 = true;
                    salvar2.setAlpha(1f);
                    salvar2.setImageResource(R.drawable.salvar3);
                }
            }

            // A pending automatic login is sent only once because the flag is cleared first; the
            // request is chosen from what Publico holds: a Facebook id first, then a password,
            // otherwise a name-only entry.
            if (Publico.isFazerLogin()) {
                Publico.setFazerLogin(false);
                if (Publico.getUsuario() != null) {
                    if (Publico.getIdFacebook() != null) {
                        IdFacebook = Publico.getIdFacebook();
                        Usuario = Publico.getUsuario();
                        Enviar(COD.LOGIN_FACEBOOK, IdFacebook, Usuario);
                    } else if (Publico.getSenha() != null) {
                        Usuario = Publico.getUsuario();
                        Senha = Publico.getSenha();
                        Enviar(COD.LOGIN, Usuario, Senha);
                    } else {
                        Usuario = Publico.getUsuario();
                        Enviar(COD.ENTRAR_SEM_AUTENTICAR, Usuario);
                    }
                } else
                    runStart = false;
            } else {
                runStart = false;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result of the Facebook login activity on so that the callback registered in
        // loginFacebook fires.
        _CallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The panel has been laid out at full size by the first focus; its height is stored, then
        // it is collapsed to 0 and made visible so timer1 can grow it. Example: a height of 300
        // gives steps of 15.
        if (Organizar && hasFocus) {
            x2 = layout.getHeight();
            x = x2 / 20;
            p.height = 0;
            layout.setLayoutParams(p);
            layout.setVisibility(View.VISIBLE);
            Organizar = false;
        }
    }

    /**
     * Checking the box grows layout and fades layout2 while disabling the password form's field,
     * password and button; unchecking reverses both. The box stays disabled until timer1 ends the
     * animation.
     */
    public void loginCB(View view) {
        cb.setEnabled(false);
        if (cb.isChecked()) {
            op = 1;
            tUsuario.setEnabled(false);
            tSenha.setEnabled(false);
            login.setEnabled(false);
        } else {
            op = 2;
            tUsuario.setEnabled(true);
            tSenha.setEnabled(true);
            login.setEnabled(true);
        }
        timer1.start();
    }

    public void loginButton(View view) {

        // Nothing happens while there is no connection, so no request is ever queued offline.
        if (Publico.isConectado()) {
            switch (view.getId()) {
                case R.id.login_btEntrar:
                    // The trimmed name is written back so the field shows exactly what is sent.
                    // Name-only entry needs 4 to 10 characters and none from the blocked set:
                    // "ana" fails the length check and "ana.b" the character check.
                    Usuario = tUsuario2.getText().toString().trim();
                    tUsuario2.setText(Usuario);
                    if (Usuario.equals(""))
                        showStatus("Usuário em branco");
                    else if (Usuario.length() < 4)
                        showStatus("Usuário com menos de 4 caracteres");
                    else if (Usuario.length() > 10)
                        showStatus("Usuário com mais de 10 caracteres");
                    else if (Funcoes.Verificar_Caracteres(Usuario))
                        showStatus("Usuário com caracter(es) inválido(s)");
                    else
                        Enviar(COD.ENTRAR_SEM_AUTENTICAR, Usuario);
                    break;
                case R.id.login_btLogin:
                    // The password is not trimmed, and this form sets no upper limit on the name;
                    // the password needs at least 6 characters.
                    Usuario = tUsuario.getText().toString().trim();
                    Senha = tSenha.getText().toString();
                    tUsuario.setText(Usuario);
                    if (Usuario.equals(""))
                        showStatus("Usuário em branco");
                    else if (Usuario.length() < 4)
                        showStatus("Usuário com menos de 4 caracteres");
                    else if (Funcoes.Verificar_Caracteres(Usuario))
                        showStatus("Usuário com caracter(es) inválido(s)");
                    else if (Senha.equals(""))
                        showStatus("Senha em branco");
                    else if (Senha.length() < 6)
                        showStatus("Senha com menos de 6 caracteres");
                    else
                        Enviar(COD.LOGIN, Usuario, Senha);
                    break;
                case R.id.LoginFacebook:
                    // The Facebook button is replaced by a progress bar; onCancel and a server
                    // error reply bring it back.
                    btLoginFacebook.setVisibility(View.GONE);
                    progressLogin.setVisibility(View.VISIBLE);
                    loginFacebook();
                    break;
            }
        }

    }

    /**
     * Each save icon is a three-state toggle. With stored data loaded (rN), a tap erases it from
     * the fields and from the stored data. Otherwise the tap flips sN, shown as full or half
     * opacity, which decides whether a successful login stores that form's data.
     */
    public void loginImage(View view) {

        switch (view.getId()) {
            case R.id.login_Salvar1:
                if (r1) {
                    r1 = false;
                    tUsuario2.setText("");
                    tUsuario2.requestFocus();
                    salvar1.setAlpha(0.5f);
                    salvar1.setImageResource(R.drawable.salvar2);
                    if (Publico.dadosUsuario != null) {
                        Publico.dadosUsuario.EntrarUsuario = null;
                        Publico.SalvarDados(getApplicationContext());
                    }

                } else if (s1) {
                    s1 = false;
                    salvar1.setAlpha(0.5f);
                } else {
                    s1 = true;
                    salvar1.setAlpha(1);
                }
                break;
            case R.id.login_Salvar2:
                if (r2) {
                    r2 = false;
                    tUsuario.setText("");
                    tSenha.setText("");
                    tUsuario.requestFocus();
                    salvar2.setAlpha(0.5f);
                    salvar2.setImageResource(R.drawable.salvar2);
                    if (Publico.dadosUsuario != null) {
                        Publico.dadosUsuario.LoginUsuario = null;
                        Publico.dadosUsuario.LoginSenha = null;
                        Publico.SalvarDados(getApplicationContext());
                    }
                } else if (s2) {
                    s2 = false;
                    salvar2.setAlpha(0.5f);
                } else {
                    s2 = true;
                    salvar2.setAlpha(1);
                }
                break;
        }

    }

    public void loginText(View view) {

        // Account creation and recovery screens open only while connected.
        if (Publico.isConectado()) {
            switch (view.getId()) {
                case R.id.login_CriarConta:
                    goTo(CriarConta.class);
                    break;
                case R.id.login_RecuperarConta:
                    goTo(RecuperarConta.class);
                    break;
            }
        }

    }

    /**
     * Created on the main thread, so its messages run there and may touch views. msg.obj is the
     * raw reply: byte 0 is the request code and Serial reads the typed values that follow,
     * starting at offset 1, in the order they were written.
     */
    protected final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                byte[] buffer = (byte[]) msg.obj;

                Serial s = new Serial(buffer, 1);

                if (buffer[0] == COD.ENTRAR_SEM_AUTENTICAR) {

                    // Name-only success carries no account data, so Publico gets zero counts, the
                    // lowest rank and no Facebook id.
                    byte sucesso = (byte) s.getObject();

                    if (sucesso == COD.SUCESSO) {
                        Publico.setUsuario(Usuario);
                        Publico.setAutenticado(false);
                        Publico.setCD(0);
                        Publico.setRD(0);
                        Publico.setRank("último");
                        Publico.setIdFacebook(null);
                        goTo(Opcoes.class);
                        // goTo has already started the next screen, but Usuario still holds the
                        // typed name, so it can still be stored.
                        if (s1) {
                            if (Publico.dadosUsuario != null) {
                                Publico.dadosUsuario.EntrarUsuario = Usuario;
                                Publico.SalvarDados(getApplicationContext());
                            }
                        }
                        return;
                    } else if (sucesso == COD.ERRO) {
                        Usuario = null;
                        Publico.setUsuario(null);
                        showStatus("Houve um erro desconhecido");
                    }

                } else if (buffer[0] == COD.LOGIN) {

                    byte sucesso = (byte) s.getObject();

                    // Success carries name, count and rank in that order; Publico takes the name
                    // as returned, while the stored login keeps the name as typed in Usuario.
                    if (sucesso == COD.SUCESSO) {
                        String usuario = (String) s.getObject();
                        int cd = (int) s.getObject();
                        String rank = (String) s.getObject();
                        Publico.setUsuario(usuario);
                        Publico.setCD(cd);
                        Publico.setRD(0);
                        Publico.setRank(rank);
                        Publico.setAutenticado(true);
                        Publico.setSenha(Senha);
                        Publico.setIdFacebook(null);
                        goTo(Opcoes.class);
                        if (s2) {
                            if (Publico.dadosUsuario != null) {
                                Publico.dadosUsuario.LoginUsuario = Usuario;
                                Publico.dadosUsuario.LoginSenha = Senha;
                                Publico.SalvarDados(getApplicationContext());
                            }
                        }
                        return;
                    } else if (sucesso == COD.ERRO) {
                        Usuario = null;
                        Senha = null;
                        Publico.setUsuario(null);
                        Publico.setSenha(null);
                        // The error reply carries one more byte: 1 means unknown user, 2 means
                        // wrong user or password, and any other value gets the generic message.
                        byte e = (byte) s.getObject();
                        switch (e) {
                            case 1:
                                showStatus("Usuário não cadastrado");
                                break;
                            case 2:
                                showStatus("Usuário ou senha incorreto");
                                break;
                            default:
                                showStatus("Houve um erro desconhecido");
                                break;
                        }
                    }

                } else if (buffer[0] == COD.LOGIN_FACEBOOK) {
                    byte sucesso = (byte) s.getObject();

                    // A Facebook success always stores the id and name, with no save flag
                    // involved, so the next loginFacebook call can skip the SDK dialog.
                    if (sucesso == COD.SUCESSO) {

                        String usuario = (String) s.getObject();
                        int cd = (int) s.getObject();
                        String rank = (String) s.getObject();
                        Publico.setIdFacebook(IdFacebook);
                        Publico.setUsuario(usuario);
                        Publico.setCD(cd);
                        Publico.setRD(0);
                        Publico.setRank(rank);
                        Publico.setAutenticado(true);
                        Publico.setSenha(Senha);
                        goTo(Opcoes.class);
                        if (Publico.dadosUsuario != null) {
                            Publico.dadosUsuario.FacebookId = IdFacebook;
                            Publico.dadosUsuario.FacebookUsuario = Usuario;
                            Publico.SalvarDados(getApplicationContext());
                        }
                        return;
                    } else if (sucesso == COD.ERRO) {
                        Usuario = null;
                        Publico.setUsuario(null);
                        // The error code is read but every Facebook error shows the same message;
                        // the button comes back so the user can retry.
                        byte e = (byte) s.getObject();
                        showStatus("Houve um erro desconhecido");
                        progressLogin.setVisibility(View.GONE);
                        btLoginFacebook.setVisibility(View.VISIBLE);
                    }

                } else if (buffer[0] == COD.CONECTADO) {

                    // Connection state changes reuse the banner: "Conectado!!" fades out on its
                    // own, while "Conectando..." only makes the banner visible without starting
                    // the timer.
                    showStatus("Conectado!!");

                } else if (buffer[0] == COD.CONECTANDO) {

                    txtStatus.setText("Conectando...");
                    Status.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
            }

            // Any reply that does not return early re-enables the buttons, even when reading it
            // threw; the successful logins return before this because the screen is closing.
            habilitarComunicacao(true);

        }
    };

    /**
     * Both timers are stopped and the handler detached so that neither timers nor replies touch
     * this screen after it finishes.
     */
    private void goTo(Class classe) {
        timer1.stop();
        timerStatus.stop();
        Publico.cliente.setHandler(null);
        Intent goTo = new Intent(this, classe);
        startActivity(goTo);
        finish();

    }

    /**
     * The buttons are disabled before sending, so repeated taps cannot send a second request while
     * the first awaits its reply.
     */
    private void Enviar(int cod, Object... obj) {
        habilitarComunicacao(false);
        Publico.cliente.Enviar(cod, obj);
    }

    private void EsconderTeclado() {
        try {
            InputMethodManager _InputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // swallowed and the keyboard is left as it is.
            _InputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    private void habilitarComunicacao(boolean h) {
        entrar.setEnabled(h);
        login.setEnabled(h);
        btLoginFacebook.setEnabled(h);
    }

    public void loginFacebook() {

        // A stored Facebook id and name skip the SDK dialog and go straight to the server.
        if (Publico.dadosUsuario != null && Publico.dadosUsuario.FacebookId != null && Publico.dadosUsuario.FacebookUsuario != null) {
            IdFacebook = Publico.dadosUsuario.FacebookId;
            Usuario = Publico.dadosUsuario.FacebookUsuario;
            Enviar(COD.LOGIN_FACEBOOK, IdFacebook, Usuario);
        } else {
            // Only the public profile is requested; the result comes back through onActivityResult
            // and the callback manager to the callback registered just below.
            LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile"));
            LoginManager.getInstance().registerCallback(_CallbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // A Graph "me" request limited to the id and name fields; on a
                            // response without error both go to Publico and then to the server as
                            // a Facebook login.
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject json, GraphResponse response) {
                                    if (response.getError() == null) {

                                        try {
                                            IdFacebook = json.getString("id");
                                            Usuario = json.getString("name");
                                            Publico.setIdFacebook(IdFacebook);
                                            Publico.setUsuario(Usuario);
                                            Enviar(COD.LOGIN_FACEBOOK, IdFacebook, Usuario);
                                        } catch (Exception e) {
                                        }

                                    }
                                }

                            });
                            Bundle parametros = new Bundle();
                            parametros.putString("fields", "id,name");
                            request.setParameters(parametros);
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            progressLogin.setVisibility(View.GONE);
                            btLoginFacebook.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    }
            );
        }

    }

    private void showStatus(String texto) {
        if (texto != null) {
            EsconderTeclado();
            txtStatus.setText(texto);
            Status.setAlpha(0);
            Status.setVisibility(View.VISIBLE);
            // Display time grows with the text: "Senha em branco" has 15 characters, giving 15 * 3
            // + 50 = 95 ticks, of which the first 25 fade the banner in.
            statusI = texto.length() * 3 + 50;
            timerStatus.start();
        }
    }

}
