package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.Random;

/**
 * Game table screen. It touches on the main layout itself, and each array is sized by player count
 * once, in onCreate.
 */
public class Truco extends Activity implements View.OnTouchListener  {

	// Limite e numero de cartas
	private int Max_Cartas;
	/**
	 * Read once from Publico. Only the value 2 is handled on its own; any other value gets the
	 * four-seat layout.
	 */
	private int NumJogadores;

	private byte TipoJogo;
	// Envelope do Chat
	private ImageView envelope;

	public ImageView baralho;
	// Layout Trucar
	private RelativeLayout layout_Opcoes;
	private TextView trucar, correr;
	private ImageView Fundo, Titulo;
	// Textos e metodos
	private TextView txtStatus, txtStatus2; // caixas de texto
	private FrameLayout Status, Status2; // frameLayouts que ativam ou desativam
											// as caixas de texto
	// Vibrador
	private Vibrator vibrador;
	// Som
	private TDAudio som;
	// Layouts Gerais
	private RelativeLayout layoutPrincipal, layout1, layoutMensagem, layout3, layoutMaoJog;

	// Controle da Mesa
	private int[] Pontuacao, Pontuacao2;
	private int[] opcaoCorrer;
	/**
	 * Taken from Publico together with NumJogadores, before any array is sized.
	 */
	private int EuSou;

	// Controle do Jogo
	private ImageView[] carta, carta2;
	private ImageView[][] pessoa;

	// Controles de troca
	private ImageView[] __carta;
	private ImageView[][] __pessoa;

	// Animação da Carta
	private float[] CartaLeft, CartaTop, CartaLeft2, CartaTop2; // defini as coordenadas
													// das cartas para
													// descobrir a posição correta
													// das cartas para jogar na
													// mesa
	private boolean Organizar;
	// Controle da Mesa
	private ImageView mesa, mao_jog, mao_jog2, mao_com, relogio, ponteiro;
	private ImageView manilha1, manilha2, manilha3, manilha4;
	// Armazenar imagem das cartas na mesa
	private ImageView[] f, f1, f2;

	private float[] CartaCentroLeft, CartaCentroTop;
	private LinearLayout Share;

	private TextView Aviso; // usado para mostrar a tela final

	// Controla as rodadas
	private int[] Carta1Rodada;
	private int[] FezRodada;
	private byte[] Valor;
	private int[] idStrBC;

	// Placar do Final do Jogo
	private RelativeLayout layout_Placar, layout_Manilhas, layout_Trucou;
	private TextView nome_jog1, nome_jog2;

	// Campeao
	private RelativeLayout layout_Campeao;
	private TextView campeaoTitulo, campeaoInformacao;

	// Trucou no tempo
	private RelativeLayout layout_TrucouTempo, NaTesta;
	private ImageView trucouTitulo;
	private TextView trucouBotao1, trucouBotao2, trucouBotao3;

	// Manilhas na mesa
	private TextView _TipoJogo;

	private ImageView TrucouTempo2, NaTestaRosto, NaTestaCarta;
	private TextView trucouManilha, trucouInformacao;
	// Tempo de Maos de 11
	private Random[] random;
	private int[] RostoPiscar;
	private TDTimer[] timerPessoa, timerSinal;
	private RelativeLayout layout_Maode11, layout_Maode11_Decisao, layout_Maode11_Resposta;
	private TextView Mao11Titulo, Mao11EsperaTitulo, mao11Informacao, mao11Informacao2, mao11S, mao11N, mao11Manilha;
	private ProgressBar trucouProgress, mao11Progress;

	// Cartas da Mão de 11

	private ImageView campeaoRosto, maoTempo2;
	private ImageView mao11Carta0, mao11Carta1, mao11Carta11, mao11Carta12, mao11Carta2, mao11Carta3;

	private TextView numeroMensagens, vira2;
	private ImageView _som, _vibrar;
	private TDTimer[] timerQuemComeca;
	private LinearLayout vira, Sinal;
	private int[] VaiParaMonte;
	private byte[] Jog_Id;
	// Chat
	private ScrollView sv;
	private LinearLayout ll;
	private String[] nomeJogador;
	// Movimentação das Cartas
	private float[] CentroMesaX, CentroMesaY;
	private EditText textEnviar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Inicia sem titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before setContentView, as Android requires; requesting
		// it after content is added throws. The fullscreen and keep-screen-on flags are added in
		// the same block.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Carrega o layout para ser mostrado na tela
		setContentView(R.layout.activity_truco);
        // NumJogadores must be known before Max_Cartas and the per-player arrays below are sized.
        EuSou = Publico.getIdEuSou();
		NumJogadores = Publico.getNumJogadores();

		// Define o numero de cartas com base no numero de jogadores
		if (NumJogadores == 2)// se numero de pessoas = 2
			Max_Cartas = 7;
		else
			Max_Cartas = 13;

		// Controles Gerais do Jogo
		TipoJogo = Publico.getTipoJogo();
		Organizar = true;

		// Fifteen slots are allocated, but only indexes 0 to 12 are bound to views; 13 and 14 stay
		// null.
		carta = new ImageView[15];
		pessoa = new ImageView[4][2];
		// Sera a quantidade de cartas para cada situacao
		__carta = new ImageView[Max_Cartas];
		// Allocated before getNomes() runs, so it has a slot per player to fill.
		nomeJogador = new String[NumJogadores];

		// f, f1 and f2 each hold twelve views, bound to indexes 0 to 11 below.
		f = new ImageView[12];
		f1 = new ImageView[12];
		f2 = new ImageView[12];
		// Cartas para o Jogador
		carta2 = new ImageView[4];

		// Armazenando o Posicionamento inicial das cartas, das Pessoas, etc.
		CartaCentroLeft = new float[NumJogadores];
		CartaCentroTop = new float[NumJogadores];
		CartaLeft = new float[Max_Cartas];
		CartaTop = new float[Max_Cartas];
		CartaLeft2 = new float[4];
		CartaTop2 = new float[4];
		CentroMesaX = new float[NumJogadores];
		CentroMesaY = new float[NumJogadores];
		// Controle do Placar
		Pontuacao = new int[2];
		Pontuacao2 = new int[2];
		opcaoCorrer = new int[2];
		// One slot more than Max_Cartas, so index Max_Cartas is valid: 8 entries with two players,
		// 14 with four.
		Valor = new byte[Max_Cartas + 1];
		idStrBC = new int[Max_Cartas + 1];
		// Controla cada Rodada.
		Carta1Rodada = new int[NumJogadores];
		VaiParaMonte = new int[NumJogadores];
		// Fixed at five entries, whatever the player count.
		FezRodada = new int[5];
		// Controle Players IDs
		Jog_Id = new byte[NumJogadores];

		random = new Random[NumJogadores];
		RostoPiscar = new int[NumJogadores];
		timerPessoa = new TDTimer[NumJogadores];
		timerSinal = new TDTimer[NumJogadores];
		// Rows are per seat in play. With two players, row 1 holds the view of layout seat 3
		// (pessoa[2]), not seat 2.
		__pessoa = new ImageView[NumJogadores][2];
		timerQuemComeca = new TDTimer[NumJogadores];

		// Inicializando Todos os Nomes
		getNomes();

		layoutPrincipal = (RelativeLayout) findViewById(R.id.truco_LayoutPrincipal);
		layout1 = (RelativeLayout) findViewById(R.id.truco_Layout1);
		layoutMensagem = (RelativeLayout) findViewById(R.id.trucoL2);
		layout3 = (RelativeLayout) findViewById(R.id.truco_Layout3);
		// This activity's onTouch receives touches on the whole main layout.
		layoutPrincipal.setOnTouchListener(this);
		layoutMaoJog = (RelativeLayout) findViewById(R.id.truco_LayoutMaoJog);

		Fundo = (ImageView) findViewById(R.id.truco_Fundo);
		Titulo = (ImageView) findViewById(R.id.truco_Titulo);
		vira = (LinearLayout) findViewById(R.id.truco_Vira);
		vira2 = (TextView) findViewById(R.id.truco_Vira2);
		envelope = (ImageView) findViewById(R.id.truco_Envelope);
		numeroMensagens = (TextView) findViewById(R.id.truco_NumeroMensagens);
		_som = (ImageView) findViewById(R.id.truco_Som);
		_vibrar = (ImageView) findViewById(R.id.truco_Vibrar);

		baralho = (ImageView) findViewById(R.id.truco_Baralho);
		// Cartas
		carta[0] = (ImageView) findViewById(R.id.truco_Carta0);
		carta[1] = (ImageView) findViewById(R.id.truco_Carta1);
		carta[2] = (ImageView) findViewById(R.id.truco_Carta2);
		carta[3] = (ImageView) findViewById(R.id.truco_Carta3);
		carta[4] = (ImageView) findViewById(R.id.truco_Carta4);
		carta[5] = (ImageView) findViewById(R.id.truco_Carta5);
		carta[6] = (ImageView) findViewById(R.id.truco_Carta6);
		carta[7] = (ImageView) findViewById(R.id.truco_Carta7);
		carta[8] = (ImageView) findViewById(R.id.truco_Carta8);
		carta[9] = (ImageView) findViewById(R.id.truco_Carta9);
		carta[10] = (ImageView) findViewById(R.id.truco_Carta10);
		carta[11] = (ImageView) findViewById(R.id.truco_Carta11);
		carta[12] = (ImageView) findViewById(R.id.truco_Carta12);
		// Only cards 1 to 3 of the hand get a long-click listener below.
		carta2[1] = (ImageView) findViewById(R.id.truco_JogCarta1);
		carta2[2] = (ImageView) findViewById(R.id.truco_JogCarta2);
		carta2[3] = (ImageView) findViewById(R.id.truco_JogCarta3);

		Sinal = (LinearLayout) findViewById(R.id.truco_Sinal);
		mesa = (ImageView) findViewById(R.id.truco_Mesa);

		// Rostos
		pessoa[0][0] = (ImageView) findViewById(R.id.truco_Pessoa1);
		pessoa[1][0] = (ImageView) findViewById(R.id.truco_Pessoa2);
		pessoa[2][0] = (ImageView) findViewById(R.id.truco_Pessoa3);
		pessoa[3][0] = (ImageView) findViewById(R.id.truco_Pessoa4);
		pessoa[0][1] = (ImageView) findViewById(R.id.truco_Pessoa12);
		pessoa[1][1] = (ImageView) findViewById(R.id.truco_Pessoa22);
		pessoa[2][1] = (ImageView) findViewById(R.id.truco_Pessoa32);
		pessoa[3][1] = (ImageView) findViewById(R.id.truco_Pessoa42);

		mao_jog = (ImageView) findViewById(R.id.truco_MaoJog);
		mao_jog2 = (ImageView) findViewById(R.id.truco_MaoJog2);
		mao_com = (ImageView) findViewById(R.id.truco_MaoCom);
		relogio = (ImageView) findViewById(R.id.truco_Relogio);
		ponteiro = (ImageView) findViewById(R.id.truco_Ponteiro);

		// Mesa da jogada
		f[0] = (ImageView) findViewById(R.id.truco_F1);
		f[1] = (ImageView) findViewById(R.id.truco_F2);
		f[2] = (ImageView) findViewById(R.id.truco_F3);
		f[3] = (ImageView) findViewById(R.id.truco_F4);
		f[4] = (ImageView) findViewById(R.id.truco_F5);
		f[5] = (ImageView) findViewById(R.id.truco_F6);
		f[6] = (ImageView) findViewById(R.id.truco_F7);
		f[7] = (ImageView) findViewById(R.id.truco_F8);
		f[8] = (ImageView) findViewById(R.id.truco_F9);
		f[9] = (ImageView) findViewById(R.id.truco_F10);
		f[10] = (ImageView) findViewById(R.id.truco_F011);
		f[11] = (ImageView) findViewById(R.id.truco_F012);

		f1[0] = (ImageView) findViewById(R.id.truco_F11);
		f1[1] = (ImageView) findViewById(R.id.truco_F12);
		f1[2] = (ImageView) findViewById(R.id.truco_F13);
		f1[3] = (ImageView) findViewById(R.id.truco_F14);
		f1[4] = (ImageView) findViewById(R.id.truco_F15);
		f1[5] = (ImageView) findViewById(R.id.truco_F16);
		f1[6] = (ImageView) findViewById(R.id.truco_F17);
		f1[7] = (ImageView) findViewById(R.id.truco_F18);
		f1[8] = (ImageView) findViewById(R.id.truco_F19);
		f1[9] = (ImageView) findViewById(R.id.truco_F110);
		f1[10] = (ImageView) findViewById(R.id.truco_F111);
		f1[11] = (ImageView) findViewById(R.id.truco_F112);

		f2[0] = (ImageView) findViewById(R.id.truco_F21);
		f2[1] = (ImageView) findViewById(R.id.truco_F22);
		f2[2] = (ImageView) findViewById(R.id.truco_F23);
		f2[3] = (ImageView) findViewById(R.id.truco_F24);
		f2[4] = (ImageView) findViewById(R.id.truco_F25);
		f2[5] = (ImageView) findViewById(R.id.truco_F26);
		f2[6] = (ImageView) findViewById(R.id.truco_F27);
		f2[7] = (ImageView) findViewById(R.id.truco_F28);
		f2[8] = (ImageView) findViewById(R.id.truco_F29);
		f2[9] = (ImageView) findViewById(R.id.truco_F210);
		f2[10] = (ImageView) findViewById(R.id.truco_F211);
		f2[11] = (ImageView) findViewById(R.id.truco_F212);

        // Layout Placar Final
        layout_Placar = (RelativeLayout) findViewById(R.id.truco_Placar);
        nome_jog1 = (TextView) findViewById(R.id.truco_Placar_Jog1);
        nome_jog2 = (TextView) findViewById(R.id.truco_Placar_Jog2);

        //Campeao
        layout_Campeao = (RelativeLayout) findViewById(R.id.truco_Campeao);
        campeaoTitulo = (TextView) findViewById(R.id.truco_CampeaoTitulo);
        campeaoInformacao = (TextView) findViewById(R.id.truco_CampeaoInformacao);
        campeaoRosto = (ImageView) findViewById(R.id.truco_CampeaoRosto);
        Share = (LinearLayout) findViewById(R.id.truco_Share);

		Aviso = (TextView) findViewById(R.id.truco_Aviso);
		layout_Trucou = (RelativeLayout) findViewById(R.id.truco_Trucou);
		// Tempo Truco
		layout_TrucouTempo = (RelativeLayout) findViewById(R.id.truco_TrucouTempo2);

		trucouTitulo = (ImageView) findViewById(R.id.truco_AniTruco);
		TrucouTempo2 = (ImageView) findViewById(R.id.truco_TrucouTempo);
		trucouBotao1 = (TextView) findViewById(R.id.truco_Botao10);
		trucouBotao2 = (TextView) findViewById(R.id.truco_Botao11);
		trucouBotao3 = (TextView) findViewById(R.id.truco_Botao12);
		trucouManilha = (TextView) findViewById(R.id.truco_TrucouManilha);
		trucouInformacao = (TextView) findViewById(R.id.truco_TrucouDecisao);
		trucouProgress = (ProgressBar) findViewById(R.id.truco_TrucouProgress);

		layout_Maode11 = (RelativeLayout) findViewById(R.id.truco_Mao11);
		layout_Maode11_Decisao = (RelativeLayout) findViewById(R.id.truco_Mao11_1);
		layout_Maode11_Resposta = (RelativeLayout) findViewById(R.id.truco_Mao11_2);
		maoTempo2 = (ImageView) findViewById(R.id.truco_Mao11Tempo);
		Mao11Titulo = (TextView) findViewById(R.id.truco_Mao11_1Titulo);
		Mao11EsperaTitulo = (TextView) findViewById(R.id.truco_Mao11_2Titulo);
		mao11Informacao = (TextView) findViewById(R.id.truco_Mao11_1_Informacao);
		mao11Informacao2 = (TextView) findViewById(R.id.truco_Mao11_2_Informacao);
		mao11S = (TextView) findViewById(R.id.truco_Mao11Sim);
		mao11N = (TextView) findViewById(R.id.truco_Mao11Nao);
		// Mão de 11 Cartas
		mao11Carta0 = (ImageView) findViewById(R.id.truco_Mao11Carta0);
		mao11Carta1 = (ImageView) findViewById(R.id.truco_Mao11Carta1);
		mao11Carta11 = (ImageView) findViewById(R.id.truco_Mao11Carta11);
		mao11Carta12 = (ImageView) findViewById(R.id.truco_Mao11Carta12);
        mao11Carta2 = (ImageView) findViewById(R.id.truco_Mao11Carta2);
        mao11Carta3 = (ImageView) findViewById(R.id.truco_Mao11Carta3);
		mao11Manilha = (TextView) findViewById(R.id.truco_Mao11Manilha);
		mao11Progress = (ProgressBar) findViewById(R.id.truco_Mao11Progress);

        //Placar Jogo
		layout_Manilhas = (RelativeLayout) findViewById(R.id.truco_Manilhas);
		_TipoJogo = (TextView) findViewById(R.id.truco_ManilhasJogo);
		manilha1 = (ImageView) findViewById(R.id.truco_Manilhas11);
		manilha2 = (ImageView) findViewById(R.id.truco_Manilhas21);
		manilha3 = (ImageView) findViewById(R.id.truco_Manilhas31);
		manilha4 = (ImageView) findViewById(R.id.truco_Manilhas41);

		layout_Opcoes = (RelativeLayout) findViewById(R.id.truco_Layout11);
		trucar = (TextView) findViewById(R.id.truco_Trucar);
		correr = (TextView) findViewById(R.id.truco_Correr);
        NaTesta = (RelativeLayout) findViewById(R.id.truco_NaTesta);
		NaTestaRosto = (ImageView) findViewById(R.id.truco_NaTestaRosto);
		NaTestaCarta = (ImageView) findViewById(R.id.truco_NaTestaCarta);

		txtStatus = (TextView) findViewById(R.id.truco_txtStatus);
		Status = (FrameLayout) findViewById(R.id.truco_Status);
		txtStatus2 = (TextView) findViewById(R.id.truco_txtStatus2);
		Status2 = (FrameLayout) findViewById(R.id.truco_Status2);

		// Chat Compartilhado
		textEnviar = (EditText) findViewById(R.id.truco_txtFala);
		// The message is sent only on the Done action and only when it is not empty after
		// trimming. The field is cleared only when something was sent.
		textEnviar.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String Enviar = textEnviar.getText().toString().trim();
					if (!Enviar.equals("")) {

						// Sent with code 15 through Enviar.
						Enviar(15, Enviar);
						textEnviar.setText("");
					}
				}

				// Returning false does not consume the action, so the keyboard still runs its
				// default Done handling.
				return false;
			}
		});

		sv = (ScrollView) findViewById(R.id.truco_Scroll);
		// A ScrollView holds a single direct child; ll is that child, the inner layout of the chat
		// area.
		ll = (LinearLayout) sv.getChildAt(0);

		// The first status box starts hidden. The second keeps whatever visibility the layout
		// gives it.
		Status.setVisibility(View.GONE);
		// Configurando o vibrador

		vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Toque longo nas cartas do jogador
		carta2[1].setOnLongClickListener(trucoLongClick);
		carta2[2].setOnLongClickListener(trucoLongClick);
		carta2[3].setOnLongClickListener(trucoLongClick);

		som = new TDAudio(this);

		// Com 2 jogadores, esconde as pessoas 2 e 4 e as cartas 7 a 12
			__carta[0] = carta[0];
			// Two players sit opposite each other. They use layout seats 1 and 3, while seats 2
			// and 4, cards 7 to 12 and the Sinal panel are hidden.
			if (NumJogadores == 2) {
				__pessoa[0][0] = pessoa[0][0];
				__pessoa[1][0] = pessoa[2][0];

				__pessoa[0][1] = pessoa[0][1];
				__pessoa[1][1] = pessoa[2][1];

				__carta[1] = carta[1];
				__carta[2] = carta[2];
				__carta[3] = carta[3];
				__carta[4] = carta[4];
				__carta[5] = carta[5];
				__carta[6] = carta[6];
				Sinal.setVisibility(View.GONE);

				pessoa[1][0].setVisibility(View.GONE);
				pessoa[1][1].setVisibility(View.GONE);
				pessoa[3][0].setVisibility(View.GONE);
				pessoa[3][1].setVisibility(View.GONE);
				// The upper bound 12 is inclusive, so six views are hidden. This matches the
				// seven-slot __carta, which only reaches index 6.
				for (byte c = 7; c <= 12; c++)
					carta[c].setVisibility(View.GONE);
			} else {
				// This branch assumes four seats: it writes __pessoa rows 0 to 3 and __carta up to
				// index 12.
				__pessoa[0][0] = pessoa[0][0];
				__pessoa[1][0] = pessoa[1][0];
				__pessoa[2][0] = pessoa[2][0];
				__pessoa[3][0] = pessoa[3][0];

				__pessoa[0][1] = pessoa[0][1];
				__pessoa[1][1] = pessoa[1][1];
				__pessoa[2][1] = pessoa[2][1];
				__pessoa[3][1] = pessoa[3][1];

				__carta[1] = carta[1];
				__carta[2] = carta[2];
				__carta[3] = carta[3];
				__carta[4] = carta[4];
				__carta[5] = carta[5];
				__carta[6] = carta[6];
				__carta[7] = carta[7];
				__carta[8] = carta[8];
				__carta[9] = carta[9];
				__carta[10] = carta[10];
				__carta[11] = carta[11];
				__carta[12] = carta[12];

				//Colocando as cartas laterais em pé
				for(byte c=4; c<7; c++)
					__carta[c].setRotation(-90);
                // Only the four-player layout rotates cards. Indexes 4 to 6 turn -90 degrees and
                // 10 to 12 turn 90, so the two groups face opposite ways.
                for(byte c=10; c<13; c++)
                    __carta[c].setRotation(90);
			}

		// Copies one id per seat from Publico, indexed the same way as the other per-player
		// arrays.
		for (byte c = 0; c < NumJogadores; c++)
			Jog_Id[c] = Publico.getJog_Id(c);

        // The message handler is attached only when a client connection exists, and only after
        // every view above is bound. Without a client, no messages reach this screen.
        if(Publico.cliente != null)
		    Publico.cliente.setHandler(handler);
	}
}
