/*
 * Runs one online truco match screen for two or four players. It lays out the table once the
 * window has measured sizes, animates the deal and each played card, and runs truco calls, the
 * hand of 11 (or of 10), the chat and the champion screen. Server messages reach handler, which
 * decodes a code byte and dispatches to JogouCarta, the truco* methods, jogarMao11, or GetCartas
 * followed by IniciarPartida; most taps only send a code through Enviar and the screen changes
 * when the server echoes it. Many TDTimer instances drive animations and time limits and share
 * fields such as QuemComeca, Rodada, PartidaValendo and Pontuacao. The setup order is onCreate
 * (find views and size arrays), onStart (read options and decode the first deal), then the first
 * onWindowFocusChanged (measure, DefinirVariaveis, NewTimers, IniciarPartida).
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.text.DecimalFormat;
import java.util.Random;

public class Truco extends Activity implements View.OnTouchListener  {

	// Limite e numero de cartas
	private int Max_Cartas;
	/**
	 * Read from Publico in onCreate. The code treats 2 as a two-player game with 7 dealt cards
	 * (the vira plus 3 per player) and any other value as four seats with 13 cards, four faces and
	 * the signal panel.
	 */
	private int NumJogadores;

	/**
	 * Compared with COD.TRUCO_PAULISTA throughout. In that mode the manilha comes from the turned
	 * card and the hand of 11 applies. Any other value uses four fixed manilhas, a hand of 10, and
	 * stakes of 2, 4, 6, 10 and 12.
	 */
	private byte TipoJogo;
	// Envelope do Chat
	private ImageView envelope;

	/**
	 * Deck image at the table. onWindowFocusChanged places it, every card starts stacked on it,
	 * and tapping it opens the manilhas panel through trucoButton.
	 */
	public ImageView baralho;
	// Layout Trucar
	private RelativeLayout layout_Opcoes;
	/**
	 * Action buttons for calling and running. They should only be switched through HabilitarTrucar
	 * and HabilitarCorrer, which also set the enabled or dimmed colour.
	 */
	private TextView trucar, correr;
	private ImageView Fundo, Titulo;
	// Textos e metodos
	private TextView txtStatus, txtStatus2; // caixas de texto
	/**
	 * Status fades in through timerStatus and holds the back-key prompt that trucoButton checks
	 * for. Status2 slides in from the left through timerStatus2 and shows other players' answers.
	 */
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
	 * This device's player index as the server numbers players; MeuTime is EuSou % 2, so players 0
	 * and 2 form team 0.
	 */
	private int EuSou;

	// Controle do Jogo
	private ImageView[] carta, carta2;
	/**
	 * pessoa[seat][0] is the face image and pessoa[seat][1] a second layer drawn over it. That
	 * layer is hidden while the face blinks or shows a special expression, and Rosto_dXY shifts it
	 * toward other faces.
	 */
	private ImageView[][] pessoa;

	// Controles de troca
	private ImageView[] __carta;
	/**
	 * Views of the seats actually in use, indexed by screen place. With two players __pessoa[1] is
	 * the top face pessoa[2] and __carta holds carta[0..6]; with four, both map one to one. Card
	 * views for place p are __carta[p*3+1..p*3+3], and index 0 is the vira.
	 */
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
	/**
	 * The four manilha images of the manilhas panel, filled in suit order p, c, e, o by
	 * ManilhasShow.
	 */
	private ImageView manilha1, manilha2, manilha3, manilha4;
	// Armazenar imagem das cartas na mesa
	private ImageView[] f, f1, f2;

	/**
	 * Per screen place, the translation that moves a hand's last card to the centre of that hand
	 * in round 2. Like the other positions, it is relative to the deck origin CartaL/CartaT.
	 */
	private float[] CartaCentroLeft, CartaCentroTop;
	/**
	 * Share row shown on the champion screen; its taps reach the truco_imgShare and truco_txtShare
	 * cases of trucoButton.
	 */
	private LinearLayout Share;

	private TextView Aviso; // usado para mostrar a tela final

	// Controla as rodadas
	private int[] Carta1Rodada;
	/**
	 * Who made each round, at indexes 1 to 3: 0 or 1 for the team, 2 for a tie. Index 0 and 4 are
	 * not read.
	 */
	private int[] FezRodada;
	/**
	 * Strength of each dealt card by deal index. After GetCartas, Valor[0] holds the manilha rank
	 * derived from the vira, not the vira's own strength. Higher wins a round.
	 */
	private byte[] Valor;
	/**
	 * Drawable of each dealt card by deal index. Player p's cards are at p*3+1, p*3+2 and p*3+3,
	 * and index 0 is the vira.
	 */
	private int[] idStrBC;

	// Placar do Final do Jogo
	private RelativeLayout layout_Placar, layout_Manilhas, layout_Trucou;
	/**
	 * Name of the player whose turn it is: team 0 players show in nome_jog1 and team 1 players in
	 * nome_jog2, with the other hidden.
	 */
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
	/**
	 * trucouManilha shows the vira's rank letter in the truco window (Paulista only);
	 * trucouInformacao holds the waiting, accepted, ran or timeout text.
	 */
	private TextView trucouManilha, trucouInformacao;
	// Tempo de Maos de 11
	private Random[] random;
	/**
	 * Per screen place: 0 while the eyes are open, 1 during a blink. runPessoa toggles it.
	 */
	private int[] RostoPiscar;
	/**
	 * Per screen place. timerPessoa drives blinking through runPessoa. timerSinal restores a face
	 * after ExibirSinal showed a signal.
	 */
	private TDTimer[] timerPessoa, timerSinal;
	/**
	 * Hand of 11 window: the outer layout, the deciding team's panel with yes/no buttons and
	 * cards, and the waiting team's panel.
	 */
	private RelativeLayout layout_Maode11, layout_Maode11_Decisao, layout_Maode11_Resposta;
	private TextView Mao11Titulo, Mao11EsperaTitulo, mao11Informacao, mao11Informacao2, mao11S, mao11N, mao11Manilha;
	private ProgressBar trucouProgress, mao11Progress;

	// Cartas da Mão de 11

	private ImageView campeaoRosto, maoTempo2;
	/**
	 * Cards in the hand of 11 decision panel: the player's own three in 1, 2 and 3. With four
	 * players the partner's are in 0, 11 and 12. In two-player Paulista, 0 shows the vira instead.
	 */
	private ImageView mao11Carta0, mao11Carta1, mao11Carta11, mao11Carta12, mao11Carta2, mao11Carta3;

	/**
	 * numeroMensagens is the unread chat counter on the envelope. vira2 is the rank letter that
	 * stands in for the vira when four players play, because the deck is hidden then.
	 */
	private TextView numeroMensagens, vira2;
	private ImageView _som, _vibrar;
	/**
	 * Per screen place. After a random delay set in Inicio, each face turns its eyes toward the
	 * player whose turn it is, through runQuemComeca.
	 */
	private TDTimer[] timerQuemComeca;
	private LinearLayout vira, Sinal;
	/**
	 * Per player, the __carta index that player laid on the table this round. The table can then
	 * be cleared and the views reset to the deck origin.
	 */
	private int[] VaiParaMonte;
	/**
	 * Maps a server player index to a screen place for faces and card views, filled from
	 * Publico.getJog_Id in onCreate. Card data in idStrBC and Valor stay indexed by server player.
	 */
	private byte[] Jog_Id;
	// Chat
	private ScrollView sv;
	/**
	 * Chat rows are appended here by handler; ll is the first child of the scroll view sv.
	 */
	private LinearLayout ll;
	/**
	 * Display names: a name over 15 characters is cut at its first space by getNomes.
	 */
	private String[] nomeJogador;
	// Movimentação das Cartas
	private float[] CentroMesaX, CentroMesaY;
	private EditText textEnviar;
    /**
     * Help panel, looked up lazily by showAjuda. The back key closes it first, before it shows the
     * leave prompt.
     */
    private FrameLayout Ajuda;
    /**
     * The opponents' names used in messages. With two players Amigo is the other player. With
     * four, Amigo and Amigo2 are players EuSou+1 and EuSou+3 mod 4, both on the other team.
     */
    private String Amigo;
    private String Amigo2;
    /**
     * Left margin of the deck after layout; carta[0] and every card position is derived from it.
     */
    private int BaralhoL;
    /**
     * True for the 24-code deck table in GetCartas and false for the 40-code table. onStart forces
     * it false unless the game is Paulista.
     */
    private boolean BaralhoLimpo;
    /**
     * CartaW/CartaH are a card view's measured size. CartaL/CartaT are the deck-stack origin where
     * every card starts, so card positions are stored as translations from that point.
     */
    private int CartaH;
    private int CartaL;
    private int CartaT;
    private int CartaW;
    /**
     * Set by a long press on a hand card. ClicouCarta sends the negation as the face-up flag, so a
     * hidden card is played face down.
     */
    private boolean EsconderCarta1;
    private boolean EsconderCarta2;
    private boolean EsconderCarta3;
    /**
     * Card-back drawable chosen in onStart from Publico.Baralho; used for face-down and blind
     * cards.
     */
    private int FundoBaralho;
    /**
     * Games won per team in a best of three. It is allocated only when Melhorde3 is true, and
     * AtualizarPontos touches it only then.
     */
    private int[] M3;
    private int MaoCL;
    private int MaoCT;
    private int MaoJL;
    private int MaoJT;
    /**
     * Negative height of the options area: the furthest the drag in onTouch may pull layout_Opcoes
     * up.
     */
    private float MaxYOpcoes;
    private boolean Melhorde3;
    private int MesaH;
    private int MesaL;
    private int MesaT;
    private int MesaW;
    private int MeuTime;
    /**
     * Deal animation for the normal hand, built in NewTimers with each card's target from
     * CartaLeft/CartaTop. IniciarPartida starts it at the first card of the starting seat.
     */
    private TD_MoverCarta MoverCarta;
    /**
     * Option for the hand played at 11 to 11: when true, nobody sees their cards and every card on
     * the table is a back.
     */
    private boolean NoEscuro;
    /**
     * Signals sent by this player in the current deal; the panel hides after the third and
     * IniciarPartida resets the count.
     */
    private byte NumSinal;
    /**
     * True once both teams reached VALOR_MAO_11. IniciarPartida sets it and NovaPartida clears it;
     * it switches layout, click targets and blind play.
     */
    private boolean OnzeaOnze;
    /**
     * Server index of the player whose turn it is. The server sets it at each deal, JogouCarta
     * advances it, and DefinirFezRodada hands it to the round's maker.
     */
    private int QuemComeca;
    private TDTimer TimerFeijao;
    private TDTimer TimerNaTesta;
    /**
     * Score that triggers the special hand: 11 in Paulista, 10 otherwise.
     */
    private int VALOR_MAO_11;
    /**
     * dY is the last raw finger Y of the drag; deltaY is the current translation of layout_Opcoes,
     * between MaxYOpcoes and 0.
     */
    private float dY;
    private float deltaY;
    /**
     * Layout params and full height of the hand of 11 time bar; timerMao11 grows its height from 0
     * to maoTempoH.
     */
    private RelativeLayout.LayoutParams maoTempo;
    private int maoTempoH;
    /**
     * The single-purpose timers are built together in NewTimers; onDestroy and PararTimers stop
     * them.
     */
    private TDTimer timerCampeao1;
    private TDTimer timerCampeao2;
    private TDTimer timerFechar;
    private TDTimer timerMao11;
    private TDTimer timerMao11Resultado;
    private TDTimer timerOnzOnz;
    private TDTimer timerPensando;
    private TDTimer timerPonteiro;
    private TDTimer timerQuemFez;
    private TDTimer timerRemoverCartas;
    private TDTimer timerStatus;
    private TDTimer timerStatus2;
    private TDTimer timerTrucou1;
    private TDTimer timerTrucou2;
    /**
     * Layout params and full height of the truco answer time bar, grown by timerTrucou2.
     */
    private RelativeLayout.LayoutParams trucouTempo;
    private int trucouTempoH;
    /**
     * Deal animation for the blind hand of 11, built once on first use because that mode needs
     * positions recomputed by DefinirVariaveis.
     */
    private TD_MoverCarta MoverCarta2 = null;
    /**
     * Lets onStart do its setup only on the first start; later restarts keep the running match.
     */
    private boolean runStart = true;
    /**
     * Rank letter of the current manilha for building drawable names. It is null until
     * DefinirImgManilhas fills it, and IniciarPartida clears it at each deal.
     */
    private String imgManilha;
    /**
     * Cor1/Cor2 alternate on the champion title, counted by CampeaoAux. EstaFazendo is the player
     * currently taking the round (2 before anyone plays), Rodada runs 1 to 3, and VenceuRodada is
     * the team that won the hand, or 2 while undecided or for a hand with no winner.
     */
    private int Cor1, Cor2, CampeaoAux, EstaFazendo, Rodada, VenceuRodada;
    /**
     * JogarProxRodada tells timerRemoverCartas whether the hand goes on to another round.
     * RodadaEmpate is true while the current round is tied or nobody has played.
     */
    private boolean JogarProxRodada, RodadaEmpate;
    private float CartaCentroLeft2, CartaCentroTop2;
	/**
	 * Raw card codes of the deal as the server sent them; GetCartas reads them again for the
	 * manilha suit order.
	 */
	private byte[] Carta;
	/**
	 * After this player taps run, HabilitarCorrer ignores enable requests until IniciarPartida
	 * clears this flag at the next deal.
	 */
	private boolean ClicouCorrer;
    private ImageView imgPensando;
    /**
     * Clock hand angle. timerPonteiro adds 1.5 per tick, so the turn times out after 240 ticks,
     * when it reaches 360.
     */
    private float pontRotateI;
    private int PensandoI;
    /**
     * PrecisaOrganizarCartas makes OrganizarTodasCartas run once per deal. AguardarAmigo is true
     * until a partner's answer arrives and picks the waiting text shown after a decision.
     */
    private boolean PrecisaOrganizarCartas, AguardarAmigo;

    /**
     * ValorEstaFazendo is the highest Valor played this round, TimeTrucou the team that made the
     * last call (2 for none), and PartidaValendo the points the hand is worth.
     */
    private int gdAlpha, ValorEstaFazendo, TimeTrucou, PartidaValendo, PartidaValendo2;
    /**
     * Cards played in the current round. Reaching NumJogadores closes the round, and the next
     * JogouCarta or timerRemoverCartas resets it.
     */
    private int QtdJaJogou;
    /**
     * Built by CalcularRosto; used as translations of the face overlay layer.
     */
    private PointF [][]Rosto_dXY;
        /**
         * StatusI is the tick count Status2 stays up and statusI the count Status stays up; the
         * two names differ only in case.
         */
        private int StatusI;
        private int statusI;
        /**
         * Counters stepped by the NaTesta, bean, truco title, truco bar and hand of 11 bar timers.
         */
        private int NaTestaI;
        private int FeijaoI;
        private int AniTrucoAux;
        private int trucouTempoI;
        private int maoTempoI;
        private float StatusF;
        private TDTimer timerTrucoResultado;
        /**
         * The bean that grows in for the last point scored; AtualizarQuemFez picks it and
         * TimerFeijao shrinks it to size.
         */
        private ImageView Feijao;


    // ------------- CLASSES ------------------
    private GradientDrawable gd;			// valor que esta sendo analisado
    /**
     * Set by NovaPartida between games of a best of three. The next INICIAR_RODADA then hides the
     * champion layout and shows the table again.
     */
    private boolean IniciarNovaPartida;

	/**
	 * Finds every view and sizes the arrays. NumJogadores and Max_Cartas must be read first
	 * because most arrays depend on them. Timers are not created here; they need measured sizes,
	 * so NewTimers runs in onWindowFocusChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Inicia sem titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen and keep-screen-on flags stay for the whole match.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Carrega o layout para ser mostrado na tela
		setContentView(R.layout.activity_truco);
        // Both values come from Publico, so the lobby must have filled it before this screen
        // opens.
        EuSou = Publico.getIdEuSou();
		NumJogadores = Publico.getNumJogadores();

		// Define o numero de cartas com base no numero de jogadores
		if (NumJogadores == 2)// se numero de pessoas = 2
			Max_Cartas = 7;
		else
			Max_Cartas = 13;

		// Controles Gerais do Jogo
		TipoJogo = Publico.getTipoJogo();
		// Makes the first onWindowFocusChanged do the measured layout and start the first deal.
		Organizar = true;

		// Only indexes 0 to 12 are bound to views below: 0 is the vira and 1 to 12 are three cards
		// for each of four seats.
		carta = new ImageView[15];
		pessoa = new ImageView[4][2];
		// Sera a quantidade de cartas para cada situacao
		__carta = new ImageView[Max_Cartas];
		nomeJogador = new String[NumJogadores];

		// Twelve images per row. f shows the current stake, f1 team 0's points and f2 team 1's
		// points, one image per point.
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
		// One slot more than the dealt cards; GetCartas fills indexes 0 to Max_Cartas-1.
		Valor = new byte[Max_Cartas + 1];
		idStrBC = new int[Max_Cartas + 1];
		// Controla cada Rodada.
		Carta1Rodada = new int[NumJogadores];
		VaiParaMonte = new int[NumJogadores];
		// Rounds are stored at indexes 1 to 3, matching Rodada.
		FezRodada = new int[5];
		// Controle Players IDs
		Jog_Id = new byte[NumJogadores];

		// Per-seat random sources and timers are created in NewTimers; only the arrays exist now.
		random = new Random[NumJogadores];
		RostoPiscar = new int[NumJogadores];
		timerPessoa = new TDTimer[NumJogadores];
		timerSinal = new TDTimer[NumJogadores];
		__pessoa = new ImageView[NumJogadores][2];
		timerQuemComeca = new TDTimer[NumJogadores];

		// Inicializando Todos os Nomes
		getNomes();

		// layoutPrincipal receives the drag that opens and closes the options panel in onTouch.
		layoutPrincipal = (RelativeLayout) findViewById(R.id.truco_LayoutPrincipal);
		layout1 = (RelativeLayout) findViewById(R.id.truco_Layout1);
		layoutMensagem = (RelativeLayout) findViewById(R.id.trucoL2);
		layout3 = (RelativeLayout) findViewById(R.id.truco_Layout3);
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
		// carta2 holds the enlarged copy of this player's own hand at indexes 1 to 3; index 0 is
		// never bound.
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
		// Pressing the keyboard's Done sends the trimmed text as a chat message and clears the
		// box; blank text sends nothing.
		textEnviar.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String Enviar = textEnviar.getText().toString().trim();
					if (!Enviar.equals("")) {

						Enviar(COD.MENSAGEM, Enviar);
						textEnviar.setText("");
					}
				}

				// Returning false leaves the action not consumed, so the keyboard's default
				// handling still runs.
				return false;
			}
		});

		sv = (ScrollView) findViewById(R.id.truco_Scroll);
		// Chat rows are appended to this first child of the scroll view.
		ll = (LinearLayout) sv.getChildAt(0);

		// The status box stays hidden until showStatus shows it.
		Status.setVisibility(View.GONE);
		// Configurando o vibrador

		vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Toque longo nas cartas do jogador
		carta2[1].setOnLongClickListener(trucoLongClick);
		// Every one of the three enlarged hand cards gets the same long-press toggle.
		carta2[2].setOnLongClickListener(trucoLongClick);
		carta2[3].setOnLongClickListener(trucoLongClick);

		som = new TDAudio(this);

		// Com 2 jogadores, esconde as pessoas 2 e 4 e as cartas 7 a 12
			__carta[0] = carta[0];
			// With two players the second screen place is the top face pessoa[2], so the opponent
			// sits opposite; the side seats and their cards are hidden.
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
				for (byte c = 7; c <= 12; c++)
					carta[c].setVisibility(View.GONE);
			} else {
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
                // The right-hand seat's cards turn the other way from the left-hand ones, so both
                // stand along the table's sides.
                for(byte c=10; c<13; c++)
                    __carta[c].setRotation(90);
			}

		// Jog_Id must be filled before NewTimers and IniciarPiscar, which index faces through it.
		for (byte c = 0; c < NumJogadores; c++)
			Jog_Id[c] = Publico.getJog_Id(c);

        // From here on, server messages for this match arrive in handler.
        if(Publico.cliente != null)
		    Publico.cliente.setHandler(handler);
	}



    /**
     * Stops every timer and card mover and drops the references so no tick runs against a finished
     * screen. Any exception here is swallowed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (timerPensando != null)
                timerPensando.stop();
            if (timerOnzOnz != null)
                timerOnzOnz.stop();
            if (timerPonteiro != null)
                timerPonteiro.stop();
            if (timerQuemFez != null)
                timerQuemFez.stop();
            if (timerRemoverCartas != null)
                timerRemoverCartas.stop();
            if (timerTrucou1 != null)
                timerTrucou1.stop();
            if (timerTrucou2 != null)
                timerTrucou2.stop();
            if (timerTrucoResultado != null)
                timerTrucoResultado.stop();
            if (timerMao11 != null)
                timerMao11.stop();
            if (timerMao11Resultado != null)
                timerMao11Resultado.stop();
            if (timerCampeao1 != null)
                timerCampeao1.stop();
            if (timerCampeao2 != null)
                timerCampeao2.stop();
            if (timerFechar != null)
                timerFechar.stop();
            if (timerStatus != null)
                timerStatus.stop();
            if (timerStatus2 != null)
                timerStatus2.stop();
            if (TimerFeijao != null)
                TimerFeijao.stop();
            if (TimerNaTesta != null)
                TimerNaTesta.stop();
            if (MoverCarta != null)
                MoverCarta.stop();
            if (MoverCarta2 != null)
                MoverCarta2.stop();
            // Per-seat timers are stopped one by one because their arrays may still hold nulls if
            // the screen closed before NewTimers ran.
            for (byte i = 0; i < NumJogadores; i++)
            {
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
            timerPensando = null;
            timerOnzOnz = null;
            timerPonteiro = null;
            timerQuemFez = null;
            timerRemoverCartas = null;
            timerTrucou1 = null;
            timerTrucou2 = null;
            timerMao11 = null;
            timerMao11Resultado = null;
            timerCampeao1 = null;
            timerCampeao2 = null;
            timerFechar = null;
            timerStatus = null;
            timerStatus2 = null;
            TimerFeijao = null;
            TimerNaTesta = null;
            MoverCarta = null;
            MoverCarta2 = null;
        } catch (Exception e)
        {
        }
    }


    /**
     * Back closes the help panel if it is open. Otherwise it shows a status prompt, and tapping
     * that prompt (truco_Status in trucoButton) leaves the match. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retorno = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (Ajuda != null && Ajuda.getVisibility() == View.VISIBLE)
                Ajuda.setVisibility(View.GONE);
            else
                showStatus("Toque aqui para abandonar esta partida");
        } else
            retorno = super.onKeyDown(keyCode, event);
        return retorno;
    }


    /**
     * Match-level setup that must happen once: it resets scores and reads Publico's options and
     * names. It also decodes the first deal so idStrBC and Valor are ready when
     * onWindowFocusChanged starts the hand.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (runStart)
        {
            OnzeaOnze = false;
            // Example: EuSou 3 gives MeuTime 1, the team of players 1 and 3.
            MeuTime = EuSou % 2;
            QuemComeca = 0;
            Pontuacao[0] = 0;
            Pontuacao[1] = 0;
            Pontuacao2[0] = 0;
            Pontuacao2[1] = 0;
            BaralhoLimpo = Publico.isBaralhoLimpo();
            Melhorde3 = Publico.isMelhorde3();
            NoEscuro = Publico.isNoEscuro();

            if (Melhorde3)
            {
                M3 = new int[2];
                M3[0] = 0;
                M3[1] = 0;
            }
            // Paulista shows which deck is in use and triggers the special hand at 11. Other games
            // use 10 and the 40-code deck table.
            if (TipoJogo == COD.TRUCO_PAULISTA)
            {
                if (BaralhoLimpo)
                    _TipoJogo.setText("Baralho Limpo");
                else
                    _TipoJogo.setText("Baralho Sujo");
                VALOR_MAO_11 = 11;
            } else
            {

                VALOR_MAO_11 = 10;
                BaralhoLimpo = false;
                // Only the margin is written here; it shifts the first own card in the hand of 10
                // panel.
                setMargem(mao11Carta1, 0,
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            }

            // 4 is View.INVISIBLE: team 1's name stays hidden until ExibirQuemComeca shows the
            // current player.
            nome_jog2.setVisibility(4);
            nome_jog1.setText(Publico.getJog_Nome((byte) 0));
            nome_jog2.setText(Publico.getJog_Nome((byte) 1));


            // With two players 1 - EuSou is the only other player.
            if (NumJogadores == 2)
            {
                Amigo = Publico.getJog_Nome((byte) (1 - EuSou));
            } else
            {
                // Offsets 1 and 3 land on the opposite team; for example EuSou 2 gives players 3
                // and 1.
                Amigo = Publico.getJog_Nome((byte) ((EuSou + 1) % 4));
                Amigo2 = Publico.getJog_Nome((byte) ((EuSou + 3) % 4));
            }

            // Each Baralho value from 1 to 7 picks its matching back and deck image; any other
            // value falls back to set 1.
            switch (Publico.Baralho)
            {
                case 1:
                    FundoBaralho = R.drawable.fundo1;
                    setImagem(baralho, R.drawable.monte1);
                    break;
                case 2:
                    FundoBaralho = R.drawable.fundo2;
                    setImagem(baralho, R.drawable.monte2);
                    break;
                case 3:
                    FundoBaralho = R.drawable.fundo3;
                    setImagem(baralho, R.drawable.monte3);
                    break;
                case 4:
                    FundoBaralho = R.drawable.fundo4;
                    setImagem(baralho, R.drawable.monte4);
                    break;
                case 5:
                    FundoBaralho = R.drawable.fundo5;
                    setImagem(baralho, R.drawable.monte5);
                    break;
                case 6:
                    FundoBaralho = R.drawable.fundo6;
                    setImagem(baralho, R.drawable.monte6);
                    break;
                case 7:
                    FundoBaralho = R.drawable.fundo7;
                    setImagem(baralho, R.drawable.monte7);
                    break;
                default:
                    FundoBaralho = R.drawable.fundo1;
                    setImagem(baralho, R.drawable.monte1);
                    break;
            }

            // The icons start in the off state from the layout and switch to the on image when the
            // option is set.
            if (Publico.isComSom())
            {
                setImagem(_som, R.drawable.som2);
            }
            if (Publico.isVibrar())
            {
                setImagem(_vibrar, R.drawable.vibrar2);
            }

            // runStart then stays false, so a later onStart keeps the running match.
            GetCartas(Publico.Cartas);
            runStart = false;
        }
    }


    /**
     * Runs its body once, the first time the window gains focus, because only then do views report
     * real sizes. It positions everything by margins, builds the timers and starts the first hand.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Organizar)
        {
            // Sizes are read here and not in onCreate, where views are not measured yet and report
            // 0.
            MesaW = mesa.getWidth();
            MesaH = mesa.getHeight();
            CartaW = carta[0].getWidth();
            CartaH = carta[0].getHeight();

            trucouTempo = (RelativeLayout.LayoutParams) TrucouTempo2.getLayoutParams();
            trucouTempoH = TrucouTempo2.getHeight();

            maoTempo = (RelativeLayout.LayoutParams) maoTempo2.getLayoutParams();
            maoTempoH = maoTempo2.getHeight();

            // 8 is View.GONE.
            layout3.setVisibility(8);
            layout_Trucou.setVisibility(8);
            layout_Maode11.setVisibility(8);
            layout_Maode11_Decisao.setVisibility(8);
            layout_Maode11_Resposta.setVisibility(8);

            mao_jog.setVisibility(View.INVISIBLE);
            mao_com.setVisibility(View.INVISIBLE);
            // Centres the table vertically below the title. Example: title 100, layout1 900 and
            // table 500 tall give a top margin of 100 + (900 - 100 - 500) / 2 = 250.
            setMargem(mesa, 0, Titulo.getHeight() + (layout1.getHeight() - Titulo.getHeight() - MesaH) / 2.0F);
            MesaL = getL(mesa);
            MesaT = getT(mesa);
            // With two players the deck sits at the table's left, a quarter of its width in. With
            // four it sits in the table centre, where carta[0] is hidden and vira2 shows the rank
            // instead.
            if (NumJogadores == 2)
                setMargem(baralho, baralho.getWidth() / 4.0F, MesaT + (MesaH - baralho.getHeight()) / 2.0F);
            else
                setMargem(baralho, MesaL + (MesaW - baralho.getWidth()) / 2.0F, MesaT + (MesaH - baralho.getHeight()) / 2.0F);
            BaralhoL = getL(baralho);

            // The player's hand is centred horizontally and its top third overlaps the table's
            // bottom edge.
            setMargem(mao_jog, (MesaW - mao_jog.getWidth()) / 2.0F, MesaT + MesaH - (mao_jog.getHeight() / 3.0F));
            MaoJL = getL(mao_jog);
            MaoJT = getT(mao_jog);


            // The opponent's hand sits 30% of its height above the table top: h/5 - h/2 = -0.3h,
            // so a 100-pixel hand starts 30 pixels above MesaT.
            setMargem(mao_com, (MesaW - mao_com.getWidth()) / 2.0F, MesaT + ((mao_com.getHeight() / 5.0F)) - (mao_com.getHeight() / 2.0F));
            MaoCL = getL(mao_com);
            MaoCT = getT(mao_com);


            // Every card starts stacked on the deck; this spot becomes the origin CartaL/CartaT
            // that the later translations are relative to.
            setMargem(carta[0],
                    BaralhoL + ((baralho.getWidth() - CartaW) / 2.0F),
                    getT(baralho) + ((baralho.getHeight() - CartaH) / 2.0F));
            int x = getL(carta[0]);
            int y = getT(carta[0]);
            for (byte i = 1; i < Max_Cartas; i++)
                setMargem(carta[i], x, y);
            CartaL = getL(carta[0]);
            CartaT = getT(carta[0]);

            // Puts the score panel just below the title bar.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layout_Placar.getLayoutParams();
            p.topMargin = Titulo.getHeight();
            layout_Placar.setLayoutParams(p);

            // Puts the clock under the score panel, horizontally centred on it at the layout's
            // right side, 5 pixels lower.
            setMargem(relogio, (layout1.getWidth() - layout1.getPaddingRight() - relogio.getWidth()) -
                    ((layout_Placar.getWidth() - relogio.getWidth()) / 2), Titulo.getHeight() + layout_Placar.getHeight() + 5);
            // The hand of the clock sits on the clock's bottom edge.
            setMargem(ponteiro, getL(relogio), getT(relogio) + (relogio.getHeight() - ponteiro.getHeight()));

            // DefinirVariaveis needs every size read above. CalcularRosto then needs the face
            // margins that DefinirVariaveis sets.
            DefinirVariaveis();
            CalcularRosto();

            for (byte i = 0; i < 12; i++)
            {
                f[i].setVisibility(View.INVISIBLE);
                f1[i].setVisibility(View.INVISIBLE);
                f2[i].setVisibility(View.INVISIBLE);
            }

            // The answer buttons are GONE at start in Paulista; timerTrucou1 makes the needed ones
            // visible when a call opens.
            if (TipoJogo == COD.TRUCO_PAULISTA)
            {
                trucouBotao1.setVisibility(8);
                trucouBotao2.setVisibility(8);
                trucouBotao3.setVisibility(8);
            }

            // The NaTesta card rests tilted 80 degrees over the face.
            NaTestaCarta.setRotation(80f);

            // NewTimers must run before IniciarPiscar, which uses timerPessoa and random, and
            // before IniciarPartida, which starts MoverCarta.
            NewTimers();
            IniciarPiscar(0);
            IniciarPiscar(1);
            if (NumJogadores == 4)
            {
                IniciarPiscar(2);
                IniciarPiscar(3);
            }

            // The options panel starts pulled up by one button height, so only the truco/run row
            // shows. Its negative bottom margin lets it slide up to MaxYOpcoes, the full height of
            // the options area.
            RelativeLayout _opcoes = (RelativeLayout)findViewById(R.id.truco_Opcoes);
            MaxYOpcoes = -_opcoes.getHeight();
            deltaY = -trucar.getHeight();
            layout_Opcoes.setTranslationY(deltaY);
            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) layout_Opcoes.getLayoutParams();
            p1.bottomMargin = (int) MaxYOpcoes;
            layout_Opcoes.setLayoutParams(p1);

            layout1.setVisibility(View.VISIBLE);

            // The first deal was decoded in onStart; this starts its animation.
            IniciarPartida();

            // Cleared so later focus changes, such as returning from the keyboard, do not redo the
            // layout.
            Organizar = false;
        }
    }

    // Drags the options panel vertically and snaps it to a resting position on release
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Records where the finger went down so each move adds only the distance since the
        // previous event.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            dY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // The panel follows the finger at two thirds of its speed: a 30-pixel drag moves it 20
            // pixels. It is then clamped between fully open (MaxYOpcoes) and fully closed (0).
            deltaY += ((float) event.getRawY() - dY) / 1.5f;
            dY = event.getRawY();
            if (deltaY < MaxYOpcoes)
            {
                deltaY = MaxYOpcoes;
            } else if (deltaY > 0)
            {
                deltaY = 0;
            }
            layout_Opcoes.setTranslationY(deltaY);
        } else
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Snap on release. Example with trucar 60 and textEnviar 80 tall: |deltaY| over
                // 100 opens fully, over 20 shows one button row (-60), otherwise closes to 0.
                if (Math.abs(deltaY) > (trucar.getHeight() + (textEnviar.getHeight() / 2f)))
                {
                    deltaY = MaxYOpcoes;
                } else if (Math.abs(deltaY) > (float) (trucar.getHeight() / 3f))
                {
                    deltaY = -trucar.getHeight();
                } else
                {
                    deltaY = 0;
                }
                layout_Opcoes.setTranslationY(deltaY);
            }
            // Up and cancel return false. Down and move return true, which is what keeps the move
            // events coming.
            return false;
        }
        return true;
    }

    /**
     * Click handler for the hand cards. It locks both buttons and all three cards so a card cannot
     * be played twice, then sends CARTA with the card number 1 to 3 and a face-up flag. The table
     * changes only when the server echoes CARTA to JogouCarta.
     */
    public void ClicouCarta(View v)
    {
        HabilitarTrucar(false);
        HabilitarCorrer(false);

        try
        {
            byte cartaSel = 1;
            boolean imagem = true;

            // In the blind hand the clickable cards are the face-down carta[1..3] on the table,
            // and they are always sent face up. If the view id matches no case, card 1 is sent.
            if (OnzeaOnze && NoEscuro)
            {
                carta[1].setEnabled(false);
                carta[2].setEnabled(false);
                carta[3].setEnabled(false);
                switch (v.getId())
                {
                    case R.id.truco_Carta1:
                        cartaSel = 1;
                        break;
                    case R.id.truco_Carta2:
                        cartaSel = 2;
                        break;
                    case R.id.truco_Carta3:
                        cartaSel = 3;
                        break;
                }
            }
            else
            {
                carta2[1].setEnabled(false);
                carta2[2].setEnabled(false);
                carta2[3].setEnabled(false);

                switch (v.getId())
                {
                    case R.id.truco_JogCarta1:
                        cartaSel = 1;
                        // A card the player hid with a long press goes out with the face-up flag
                        // false.
                        imagem = !EsconderCarta1;
                        break;
                    case R.id.truco_JogCarta2:
                        cartaSel = 2;
                        imagem = !EsconderCarta2;
                        break;
                    case R.id.truco_JogCarta3:
                        cartaSel = 3;
                        imagem = !EsconderCarta3;
                        break;
                }
            }
            // Any exception is swallowed, so a failed send leaves the cards locked until the next
            // turn re-enables them.
            Enviar(COD.CARTA, cartaSel, imagem);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Signal buttons truco_P, truco_C, truco_E and truco_O send codes 1 to 4, which ExibirSinal
     * shows as faces p, c, e and o. After the third signal in a deal the panel hides until
     * ExibirManilha shows it at the next deal.
     */
    public void EnviarSinal(View v)
    {
        NumSinal++;
        byte _s = 1;
        switch (v.getId())
        {
            case R.id.truco_P:
                _s = 1;
                break;
            case R.id.truco_C:
                _s = 2;
                break;
            case R.id.truco_E:
                _s = 3;
                break;
            case R.id.truco_O:
                _s = 4;
                break;
        }
        Enviar(COD.SINAL, _s);
        if (NumSinal >= 3)
        {
            Sinal.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the match on the champion screen. vencedor is a team. Normal is true when a team
     * reached 12 and false when someone left. It writes the winnings or losses into Publico and
     * builds the summary text; timerCampeao1 blinks the title and timerCampeao2 then leaves for
     * Opcoes.
     */
    private void Campeao(int vencedor, boolean Normal) {
        // PararTimers leaves the blinking timers alone, so they are stopped here too.
        PararTimers();
        for (byte i = 0; i < NumJogadores; i++) {
            if (timerPessoa[i] != null)
                timerPessoa[i].stop();
        }

        StringBuilder strCampeao = new StringBuilder();
        // Coins print with thousands grouping and no decimals; the other balance prints with two
        // decimals. Both use the device locale's separators.
        DecimalFormat formatCD = new DecimalFormat("#,##0"), formatRD = new DecimalFormat("#,##0.00");
        if (MeuTime == vencedor) {
            campeaoTitulo.setText("Parabéns pato!!");
            // Winning below 12 points means the other team left, so Aviso explains why the match
            // ended.
            if (Pontuacao[MeuTime] >= 12) {
                if (NumJogadores == 2) {
                    strCampeao.append("Você é um ótimo jogador de truco");
                } else {
                    strCampeao.append("Vocês são ótimos jogadores de truco");
                }
            } else {
                strCampeao.append("Talvez seja o seu dia de sorte");
                if (NumJogadores == 2) {
                    Aviso.setText(Amigo + " perdeu a conexão ou abandonou a partida");
                } else {
                    Aviso.setText(Amigo + " e " + Amigo2 + " perderam a conexão ou abandonaram a partida");
                }
            }

            // Winnings are paid only to an authenticated user. Example: a best-of-three win with a
            // 200 coin bet shows "CD +200 +1,500" and adds 1700.
            if (Publico.isAutenticado()) {
                int aux = 0;
                if (Publico.isApostandoCD()) {
                    if (Publico.getValor_ApostandoCD() > 0) {
                        strCampeao.append("\nCD +" + formatCD.format(Publico.getValor_ApostandoCD()));
                        aux++;
                    }
                }

                // aux records whether the bet line was written; without it the line starts with a
                // bare label before the fixed prize.
                if (aux == 0) {
                    strCampeao.append("\nCD");
                }

                // Fixed prize: 1500 for a best of three, 500 for a normal match, 75 when the match
                // ended by someone leaving.
                if (Normal) {
                    if (Melhorde3) {
                        strCampeao.append(" +" + formatCD.format(1500));
                        Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 1500);
                    } else {
                        strCampeao.append(" +500");
                        Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 500);
                    }
                } else {
                    strCampeao.append(" +75");
                    Publico.setCD(Publico.getCD() + Publico.getValor_ApostandoCD() + 75);
                }

                // The other balance changes only when it was bet on.
                if (Publico.isApostandoRD() && Publico.getValor_ApostandoRD() > 0) {
                    strCampeao.append("; RD +" + formatRD.format(Publico.getValor_ApostandoRD()));
                    Publico.setRD(Publico.getRD() + Publico.getValor_ApostandoRD());
                }
            }

            setImagem(campeaoRosto, R.drawable.v);
        } else {
            campeaoTitulo.setText("Perdeu marreco!!");
            if (NumJogadores == 2) {
                strCampeao.append("Parece que você precisa treinar mais");
            } else {
                strCampeao.append("Parece que vocês precisam treinar mais");
            }

            // A loss subtracts whatever was bet and pays no fixed amount.
            if (Publico.isApostandoCD() && Publico.getValor_ApostandoCD() > 0) {
                strCampeao.append("\nCD -" + formatCD.format(Publico.getValor_ApostandoCD()));
                Publico.setCD(Publico.getCD() - Publico.getValor_ApostandoCD());
            }

            if (Publico.isApostandoRD() && Publico.getValor_ApostandoRD() > 0) {
                if (Publico.isApostandoCD() && Publico.getValor_ApostandoCD() > 0) {
                    strCampeao.append("; RD -" + formatRD.format(Publico.getValor_ApostandoRD()));
                } else {
                    strCampeao.append("\nRD -" + formatRD.format(Publico.getValor_ApostandoRD()));
                }

                Publico.setRD(Publico.getRD() - Publico.getValor_ApostandoRD());
            }

            setImagem(campeaoRosto, R.drawable.d);
        }

        EsconderTeclado();

        // The summary uses small text; NovaPartida reuses this view at 36 for the large score
        // between games.
        campeaoInformacao.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 12);
        campeaoInformacao.setText(strCampeao);

        // The table and all overlays are hidden so only the champion layout, share row and notice
        // remain.
        layout1.setVisibility(View.GONE);
        layoutMensagem.setVisibility(View.GONE);
        layout_Opcoes.setVisibility(View.GONE);
        layout_Manilhas.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Trucou.setVisibility(View.GONE);

        layout1.setEnabled(false);
        sv.setEnabled(false);

        Fundo.setImageDrawable(null);
        Titulo.setVisibility(View.GONE);
        vira.setVisibility(View.GONE);
        vira2.setText("");
        // The title alternates yellow with green for a win or red for a loss, then stays on the
        // second colour.
        Cor1 = Color.YELLOW;
        if (MeuTime == vencedor) {
            Cor2 = Color.GREEN;
        } else {
            Cor2 = Color.RED;
        }

        campeaoTitulo.setTextColor(Cor1);
        campeaoInformacao.setVisibility(View.VISIBLE);
        campeaoRosto.setVisibility(View.VISIBLE);
        campeaoTitulo.setVisibility(View.VISIBLE);
        Aviso.setVisibility(View.VISIBLE);
        layout_Campeao.setVisibility(View.VISIBLE);
        Share.setVisibility(View.VISIBLE);

        // Reset so timerCampeao1 blinks its full 20 ticks.
        CampeaoAux = 0;
        layout3.setVisibility(View.VISIBLE);
        timerCampeao1.start();
    }

    /**
     * Called once all players have played a round. It records who made the round and gives the
     * next lead to EstaFazendo, the last player to play a card at least as high as the best. It
     * decides whether the hand goes on or who won it, then calls AtualizarQuemFez to colour the
     * table and score.
     */
    private void DefinirFezRodada() {
        // A tied round is stored as 2; otherwise the team of EstaFazendo.
        if (RodadaEmpate) {
            FezRodada[Rodada] = 2;
        } else {
            FezRodada[Rodada] = EstaFazendo % 2;
        }

        QuemComeca = EstaFazendo;
        // One round never settles a hand.
        if (Rodada == 1) {
            JogarProxRodada = true;
        } else if (Rodada == 2) {
            // Round 2 decides the hand when one team made both rounds, or when one of the two was
            // tied and the other was not. Example: round 1 tied and round 2 made by team 1 gives
            // VenceuRodada 1. A split (0 then 1) or two ties goes to round 3.
            if (FezRodada[1] == 0 && FezRodada[2] == 0) {
                JogarProxRodada = false;
                VenceuRodada = 0;
            } else if (FezRodada[1] == 1 && FezRodada[2] == 1) {
                JogarProxRodada = false;
                VenceuRodada = 1;
            } else if (FezRodada[1] == 2) {
                if (FezRodada[2] != 2) {
                    JogarProxRodada = false;
                    VenceuRodada = FezRodada[2];
                } else {
                    JogarProxRodada = true;
                }
            } else if (FezRodada[2] == 2) {
                if (FezRodada[1] != 2) {
                    JogarProxRodada = false;
                    VenceuRodada = FezRodada[1];
                } else {
                    JogarProxRodada = true;
                }
            } else {
                JogarProxRodada = true;
            }
        } else if (Rodada == 3) {
            // Round 3 always ends the hand. Its maker wins; if it tied, round 1's maker wins; if
            // all three tied, VenceuRodada stays 2 and no points are given.
            JogarProxRodada = false;
            if (FezRodada[3] != 2) {
                VenceuRodada = FezRodada[3];
            } else if (FezRodada[1] != 2) {
                VenceuRodada = FezRodada[1];
            } else {
                VenceuRodada = 2;
            }
        }

        AtualizarQuemFez();
    }

    /**
     * Turns the manilha rank in Valor[0] into the letter used in drawable names. For example, on
     * the clean deck a vira K has strength 3, GetCartas makes Valor[0] 4, and that maps to "a". A
     * rank outside the table leaves imgManilha null.
     */
    private void DefinirImgManilhas() {
        // The letter is computed once per deal; IniciarPartida clears it.
        if (imgManilha == null) {
            if (BaralhoLimpo) {
                switch (Valor[0]) {
                    case 1:
                        imgManilha = "q";
                        break;
                    case 2:
                        imgManilha = "j";
                        break;
                    case 3:
                        imgManilha = "k";
                        break;
                    case 4:
                        imgManilha = "a";
                        break;
                    case 5:
                        imgManilha = "2";
                        break;
                    case 6:
                        imgManilha = "3";
                        break;
                }
            } else {
                switch (Valor[0]) {
                    case 1:
                        imgManilha = "4";
                        break;
                    case 2:
                        imgManilha = "5";
                        break;
                    case 3:
                        imgManilha = "6";
                        break;
                    case 4:
                        imgManilha = "7";
                        break;
                    case 5:
                        imgManilha = "q";
                        break;
                    case 6:
                        imgManilha = "j";
                        break;
                    case 7:
                        imgManilha = "k";
                        break;
                    case 8:
                        imgManilha = "a";
                        break;
                    case 9:
                        imgManilha = "2";
                        break;
                    case 10:
                        imgManilha = "3";
                        break;
                }
            }
        }
    }

    /**
     * Computes every layout target. These are the spots for each dealt card (CartaLeft/CartaTop),
     * the table spots (CentroMesaX/Y), the round-2 centre spots, and the enlarged hand positions
     * (CartaLeft2/CartaTop2); faces are also placed here. Everything ends as a translation from
     * the deck origin CartaL/CartaT. It must run after measurement and again whenever OnzeaOnze
     * changes the layout, so IniciarPartida and NovaPartida call it.
     */
    private void DefinirVariaveis() {
        // The vira sits a third of a card right of and above the deck.
        CartaLeft[0] = BaralhoL + (float) CartaW / 3;
        CartaTop[0] = getT(baralho) - (float) CartaH / 3;
        byte i;
        // In the blind hand every seat's cards lie in a row on the table's edge instead of in the
        // hand images.
        if (OnzeaOnze && NoEscuro) {
            if (NumJogadores == 2) {
                // Bottom row, centred and overlapping the table edge by 70% of a card, with a
                // 4-pixel gap. With CartaW 60 the side cards sit 64 pixels left and right of the
                // middle one.
                CartaLeft[2] = MesaL + ((float) (MesaW - CartaW)) / 2;
                CartaTop[2] = MesaT + MesaH - CartaH * (float) 0.7;

                CartaLeft[1] = CartaLeft[2] - CartaW - 4;
                CartaTop[1] = CartaTop[2];

                CartaLeft[3] = CartaLeft[2] + CartaW + 4;
                CartaTop[3] = CartaTop[2];

                CartaLeft[4] = CartaLeft[3];
                // The opponent's row sits 30% of a card above the table top, mirrored, so card 4
                // is on the right.
                CartaTop[4] = MesaT - (float) 0.3 * CartaH;

                CartaLeft[5] = CartaLeft[2];
                CartaTop[5] = CartaTop[4];

                CartaLeft[6] = CartaLeft[1];
                CartaTop[6] = CartaTop[4];
            } else {
                CartaLeft[2] = MesaL + ((float) (MesaW - CartaW)) / 2;
                CartaTop[2] = MesaT + MesaH - CartaH * (float) 0.7;

                CartaLeft[1] = CartaLeft[2] - CartaW - 4;
                CartaTop[1] = CartaTop[2];

                CartaLeft[3] = CartaLeft[2] + CartaW + 4;
                CartaTop[3] = CartaTop[2];

                // Side seats stack their cards vertically because their cards are rotated 90
                // degrees. The step is CartaW + 4, since a rotated card is CartaW tall. The right
                // seat is pushed half a card height past the screen edge and the left seat half a
                // card width before 0.
                CartaLeft[5] = layout1.getWidth() - ((float) CartaH / 2);
                CartaTop[5] = MesaT + ((float) (MesaH - CartaW)) / 2;

                CartaLeft[4] = CartaLeft[5];
                CartaTop[4] = CartaTop[5] + CartaW + 4;

                CartaLeft[6] = CartaLeft[4];
                CartaTop[6] = CartaTop[5] - CartaW - 4;

                CartaLeft[7] = CartaLeft[3];
                CartaTop[7] = MesaT - ((float) 0.3 * CartaH);

                CartaLeft[8] = CartaLeft[2];
                CartaTop[8] = CartaTop[7];

                CartaLeft[9] = CartaLeft[1];
                CartaTop[9] = CartaTop[7];

                CartaLeft[11] = -((float) CartaW / 2);
                CartaTop[11] = CartaTop[5];

                CartaLeft[10] = CartaLeft[11];
                CartaTop[10] = CartaTop[6];

                CartaLeft[12] = CartaLeft[10];
                CartaTop[12] = CartaTop[4];
            }
        } else {
            if (NumJogadores == 2) {
                // Own cards sit at fixed fractions of the hand image. The left card starts at
                // 49/202 of its width, the card bottoms sit at 61/137 of its height, and the right
                // card is flush with its right edge. The middle card is halfway and raised a
                // quarter card.
                CartaLeft[1] = MaoJL + (float) 49 * mao_jog.getWidth() / 202;
                CartaTop[1] = MaoJT + (float) 61 * mao_jog.getHeight() / 137 - CartaH;

                CartaLeft[3] = MaoJL + mao_jog.getWidth() - CartaW;
                CartaTop[3] = CartaTop[1];

                CartaLeft[2] = CartaLeft[1] + (CartaLeft[3] - CartaLeft[1]) / 2;
                CartaTop[2] = CartaTop[1] - (float) CartaH / 4;

                // The opponent's middle card is centred on its hand and raised 1.25 cards from the
                // line at 34/113 of the hand height. The side cards are 0.4 card width to either
                // side and a quarter card lower, so the fan opens the other way.
                CartaLeft[5] = MaoCL + ((float) (mao_com.getWidth() - CartaW)) / 2;
                CartaTop[5] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - (float) 1.25 * CartaH;

                CartaLeft[6] = CartaLeft[5] - (float) 0.4 * CartaW;
                CartaTop[6] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[4] = CartaLeft[5] + (float) 0.4 * CartaW;
                CartaTop[4] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                // Two table spots offset diagonally from the centre by a sixth of a card: with
                // CartaW 60 that is 10 pixels.
                CentroMesaX[0] = MesaL + ((float) (MesaW - CartaW)) / 2 - (float) CartaW / 6 - CartaL;
                CentroMesaY[0] = MesaT + (float) (MesaH - CartaH) / 2 - (float) CartaH / 6 - CartaT;

                CentroMesaX[1] = MesaL + ((float) (MesaW - CartaW)) / 2 + (float) CartaW / 6 - CartaL;
                CentroMesaY[1] = MesaT + (float) (MesaH - CartaH) / 2 + (float) CartaH / 6 - CartaT;

                // Round-2 spot for a hand's last card: 83/202 of the hand image's width for the
                // player; the midpoint of the two side cards for the opponent.
                CartaCentroLeft[0] = MaoJL + (float) 83 * mao_jog.getWidth() / 202 - CartaL;
                CartaCentroTop[0] = CartaTop[1] - CartaT;

                CartaCentroLeft[1] = (CartaLeft[4] + CartaLeft[6]) / 2 - CartaL;
                CartaCentroTop[1] = CartaTop[4] - CartaT;

                // Each face sits 15 pixels beside its hand. The overlay layer [1] uses the face's
                // own size so both layers line up exactly.
                setMargem(pessoa[0][0], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[2][0], CartaLeft[6] - pessoa[2][0].getWidth() - 15, CartaTop[4] + CartaH);
                setMargem(pessoa[0][1], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[2][1], CartaLeft[6] - pessoa[2][0].getWidth() - 15, CartaTop[4] + CartaH);
            } else {
                CartaLeft[1] = MaoJL + (float) 49 * mao_jog.getWidth() / 202;
                CartaTop[1] = MaoJT + (float) 61 * mao_jog.getHeight() / 137 - CartaH;

                CartaLeft[3] = MaoJL + mao_jog.getWidth() - CartaW;
                CartaTop[3] = CartaTop[1];

                CartaLeft[2] = CartaLeft[1] + (CartaLeft[3] - CartaLeft[1]) / 2;
                CartaTop[2] = CartaTop[1] - (float) CartaH / 4;

                CartaLeft[5] = layout1.getWidth() - ((float) CartaH / 2);
                CartaTop[5] = MesaT + ((float) (MesaH - CartaW)) / 2;

                CartaLeft[4] = CartaLeft[5] + (float) CartaH / 4;
                CartaTop[4] = CartaTop[5] + (float) CartaW / 2 - 5;

                CartaLeft[6] = CartaLeft[4];
                CartaTop[6] = CartaTop[5] - (float) CartaW / 2 + 5;

                CartaLeft[8] = MaoCL + ((float) (mao_com.getWidth() - CartaW)) / 2;
                CartaTop[8] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - (float) 1.25 * CartaH;

                CartaLeft[9] = CartaLeft[8] - (float) 0.4 * CartaW;
                CartaTop[9] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[7] = CartaLeft[8] + (float) 0.4 * CartaW;
                CartaTop[7] = MaoCT + (float) 34 * mao_com.getHeight() / 113 - CartaH;

                CartaLeft[11] = -((float) CartaW / 2);
                CartaTop[11] = CartaTop[5];

                CartaLeft[10] = CartaLeft[11] - (float) CartaH / 4;
                CartaTop[10] = CartaTop[6];

                CartaLeft[12] = CartaLeft[10];
                CartaTop[12] = CartaTop[4];

                // aux is a small negative nudge of a thirtieth of a card. The four table spots
                // form a cross around the centre, and the side spots use (CartaH - CartaW) / 2
                // because those cards are rotated.
                float aux = -(float) CartaW / 30;
                CentroMesaX[0] = MesaL + ((float) MesaW) / 2 - aux;
                CentroMesaY[0] = MesaT + ((float) MesaH) / 2 - aux;

                CentroMesaX[1] = (float) CartaH / 2 - (float) CartaW / 2 + MesaL + ((float) MesaW) / 2 - aux;
                CentroMesaY[1] = (float) CartaW / 2 - (float) CartaH / 2 + MesaT + ((float) MesaH) / 2 - CartaW + aux;

                CentroMesaX[2] = MesaL + ((float) MesaW) / 2 - CartaW + aux;
                CentroMesaY[2] = MesaT + ((float) MesaH) / 2 - CartaH + aux;

                CentroMesaX[3] = (float) CartaH / 2 - (float) CartaW / 2 + MesaL + ((float) MesaW) / 2 - CartaH + aux;
                CentroMesaY[3] = (float) CartaW / 2 - (float) CartaH / 2 + MesaT + ((float) MesaH) / 2 - aux;

                CartaCentroLeft[0] = MaoJL + (float) 83 * mao_jog.getWidth() / 202;
                CartaCentroTop[0] = CartaTop[1];

                CartaCentroLeft[1] = CartaLeft[4];
                CartaCentroTop[1] = CartaTop[5];

                CartaCentroLeft[2] = (CartaLeft[7] + CartaLeft[9]) / 2;
                CartaCentroTop[2] = CartaTop[7];

                CartaCentroLeft[3] = CartaLeft[10];
                CartaCentroTop[3] = CartaTop[5];

                // In the four-player layout these spots were computed in screen coordinates, so
                // they are converted to translations here; the two-player values subtracted
                // CartaL/CartaT inline.
                for (i = 0; i < 4; i++) {
                    CentroMesaX[i] -= CartaL;
                    CentroMesaY[i] -= CartaT;
                    CartaCentroLeft[i] -= CartaL;
                    CartaCentroTop[i] -= CartaT;
                }

                // Faces: below-right of own hand, above the right stack against the right padding,
                // left of the top hand, and under the left stack at x 0.
                setMargem(pessoa[0][0], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[1][0], layout1.getWidth() - pessoa[1][0].getWidth() - layout1.getPaddingRight(), CartaTop[5] - pessoa[1][0].getHeight());
                setMargem(pessoa[2][0], CartaLeft[9] - pessoa[2][0].getWidth() - 15, CartaTop[7] + CartaH);
                setMargem(pessoa[3][0], 0, CartaTop[11] + CartaH);

                setMargem(pessoa[0][1], CartaLeft[3] + CartaW + 15, CartaTop[1] + CartaH - pessoa[0][0].getHeight());
                setMargem(pessoa[1][1], layout1.getWidth() - pessoa[1][0].getWidth() - layout1.getPaddingRight(), CartaTop[5] - pessoa[1][0].getHeight());
                setMargem(pessoa[2][1], CartaLeft[9] - pessoa[2][0].getWidth() - 15, CartaTop[7] + CartaH);
                setMargem(pessoa[3][1], 0, CartaTop[11] + CartaH);
            }
        }

        // Enlarged hand positions are inside layoutMaoJog, so they use mao_jog2's own size and
        // skip the deck-origin conversion.
        CartaLeft2[1] = (float) 49 * mao_jog2.getWidth() / 202;
        CartaTop2[1] = (float) CartaH / 4;
        CartaLeft2[3] = mao_jog2.getWidth() - CartaW;
        CartaTop2[3] = CartaTop2[1];
        CartaLeft2[2] = CartaLeft2[1] + (CartaLeft2[3] - CartaLeft2[1]) / 2;
        CartaTop2[2] = 0;
        CartaCentroLeft2 = (float) 83 * mao_jog2.getWidth() / 202;
        CartaCentroTop2 = CartaTop2[1];
        // Lowers mao_jog2 so its 61/137 line meets the bottom of the enlarged cards.
        setMargem(mao_jog2, 0, CartaTop2[1] + CartaH - (float) 61 * mao_jog2.getHeight() / 137);

        // The margins written into layoutMaoJog's params align its bottom with mao_jog's bottom.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layoutMaoJog.getLayoutParams();
        p.setMargins(MaoJL, MaoJT + mao_jog.getHeight() - layoutMaoJog.getHeight(), 0, 0);

        // Converts every card spot to a translation from the deck stack, which is how MoverCarta
        // and OrganizarCartas apply them.
        for (i = 0; i < Max_Cartas; i++) {
            CartaLeft[i] -= CartaL;
            CartaTop[i] -= CartaT;
        }
    }

	/**
	 * Every outgoing action goes through the shared client in Publico; obj is passed on unchanged
	 * after the code.
	 */
	private void Enviar(int cod, Object... obj) {
		Publico.cliente.Enviar(cod, obj);
	}

	/**
	 * Hides the soft keyboard of the chat box; failures are ignored.
	 */
	private void EsconderTeclado() {
		try {
			InputMethodManager _InputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			_InputMethodManager.hideSoftInputFromWindow(textEnviar.getWindowToken(), 0);

		} catch (Exception e) {
		}
	}

	/**
	 * Sets the card faces for a new deal. In the blind hand every card shows its back. Otherwise
	 * the player's own three cards appear face up in both the enlarged hand and the table views;
	 * in Paulista the vira is face up too, and every other seat gets backs.
	 */
	private void ExibirCartas() {
		if ( (OnzeaOnze) && (NoEscuro) ) {
			for (byte i = 0; i < Max_Cartas; i++) {
				setImagem(carta[i], FundoBaralho);
			}
		} else {
			if (TipoJogo == COD.TRUCO_PAULISTA) {
				setImagem(carta[0], idStrBC[0]);
			}
			// Own cards are deal indexes EuSou*3+1 to +3; EuSou 1 uses idStrBC[4..6]. They go on
			// __carta[1..3], the bottom place, because this player always sits there.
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

	/**
	 * op 0 ends the deal, and 1 to 4 bring one seat's three cards forward so later cards overlap
	 * earlier ones. Seat 2's hand image is shown only with two players and seat 3's only with
	 * four, since mao_com is whoever sits opposite.
	 */
	public void ExibirDarCartas(int op) {
		switch (op) {
		case 0:
			OrganizarTodasCartas();
			// Play starts at once unless exactly one team has VALOR_MAO_11. Example at 11 to 7
			// with MeuTime 0, this player's team decides (window 3); at 7 to 11 it waits (window
			// 4). At 11 to 11 OnzeaOnze is set, so play goes on.
			if ( ( (Pontuacao[0] < VALOR_MAO_11) && (Pontuacao[1] < VALOR_MAO_11) ) || OnzeaOnze ) {
				Inicio();
			} else {
				if (Pontuacao[MeuTime] == VALOR_MAO_11) {
					NovasJanelasShow(3);
				} else if (Pontuacao[1 - MeuTime] == VALOR_MAO_11) {
					NovasJanelasShow(4);
				}
			}
			break;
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

	/**
	 * Shows the vira for the current mode. With two players the vira card itself is shown beside
	 * the deck. With four the deck is hidden and vira2 shows the rank letter instead; in the blind
	 * hand the letter is "?" until timerOnzOnz reveals it.
	 */
	private void ExibirManilha() {
		if ( (OnzeaOnze) && (NoEscuro) ) {
			if (NumJogadores == 2) {
				carta[0].setEnabled(false);
				carta[0].setVisibility(View.VISIBLE);
				baralho.bringToFront();
			} else {
				baralho.setVisibility(View.GONE);
				if (TipoJogo == COD.TRUCO_PAULISTA) {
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
				if (TipoJogo == COD.TRUCO_PAULISTA) {
					carta[0].setVisibility(View.VISIBLE);
					baralho.bringToFront();
					baralho.setEnabled(true);
				}
			} else {
				baralho.setVisibility(View.GONE);
				Sinal.setVisibility(View.VISIBLE);
				if (TipoJogo == COD.TRUCO_PAULISTA) {
					carta[0].setVisibility(View.GONE);
					try {
						// The drawable's name gives suit and rank: its first letter (p, c, e or o,
						// as in R.drawable.c7) picks black for p and e, red otherwise. Its second
						// letter becomes the upper-case rank, so c7 shows a red 7.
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

	/**
	 * The current player's name goes on their team's side and the other side is hidden. Example:
	 * player 3 shows in nome_jog2.
	 */
	private void ExibirQuemComeca() {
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

	/**
	 * Shows a signal from server player jog, with id 1 to 4. The face's blink is stopped and its
	 * overlay hidden so the signal image shows. timerSinal restores the face after its interval;
	 * if it was that player's turn, the thinking animation is stopped first and restarted there.
	 */
	private void ExibirSinal(byte jog, byte id) {
		if (jog == QuemComeca) {
			timerPensando.stop();
		}
		timerPessoa[Jog_Id[jog]].stop();
		__pessoa[Jog_Id[jog]][1].setVisibility(View.INVISIBLE); //pare de mostrar as cartas deste jogador "jog"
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
	 * Decodes the server's card codes into drawables and strengths for every dealt index, then
	 * applies the manilhas. A code outside the table leaves that index's previous values. An array
	 * shorter than Max_Cartas throws, which handler swallows.
	 */
	private void GetCartas(byte[] cartas) {
		Carta = cartas;
		byte i;
		for (i = 0; i < Max_Cartas; i++) {
			// Clean deck: 24 codes, six per suit in the order paus, copas, espadas, ouros.
			// Strengths run Q 1, J 2, K 3, A 4, 2 5, 3 6, so code 8 (3 of copas) is 6.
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
				// Dirty deck: 40 codes, ten per suit. Strengths run 4 1, 5 2, 6 3, 7 4, Q 5, J 6,
				// K 7, A 8, 2 9, 3 10.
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

		// The rank after the vira wraps past the top back to 1. Example on the dirty deck: vira 3
		// (10) becomes 11, which wraps to 1, so the 4s are manilhas.
		if (TipoJogo == COD.TRUCO_PAULISTA) {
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

			// Each card of the manilha rank gets a strength above every plain card, ordered by
			// suit: paus highest, then copas, espadas and ouros. Index 0, the vira, is skipped.
			for (i = 1; i < Max_Cartas; i++) {
				if (Valor[i] == Valor[0]) {
					if (BaralhoLimpo) {
						// Suit is the code divided by the suit size. Example: clean code 14 is
						// espadas and, when manilha, becomes 8.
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
			// Without a vira, four fixed cards are manilhas: 4 of paus, 7 of copas, A of espadas
			// and 7 of ouros, from 15 down to 12. This uses the 40-code table, since BaralhoLimpo
			// is false here.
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

	/**
	 * Fills nomeJogador. A name over 15 characters is cut at its first space, so a 20-character
	 * name with a space at position 6 keeps its first 6 characters.
	 */
	private void getNomes() {
		String nome;
		for (byte i = 0; i < NumJogadores; i++) {
			try {
				nome = Publico.getJog_Nome(i);
				if (nome.length() > 15){
					nome = nome.substring(0, nome.indexOf(" "));
				}

			} catch (Exception e) {
				// A long name with no space makes substring fail, and the full name is kept.
				nome = Publico.getJog_Nome(i);
			}
			nomeJogador[i] = nome;
		}
	}

	/**
	 * Leaves this screen for another activity. It stops the timers and detaches the handler so no
	 * further server message reaches this screen, starts the target, clears the per-seat timers
	 * and finishes.
	 */
	private void goTo(Class classe) {
		PararTimers();
		Publico.cliente.setHandler(null);
		startActivity(new Intent(this, classe));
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

	/**
	 * Hides the table before leaving for the options screen.
	 */
	private void GotoOpcoes() {
		layout1.setVisibility(View.GONE);
		layoutMensagem.setVisibility(View.GONE);
		 
		goTo(Opcoes.class);
	}

	/**
	 * Enables or disables run, showing red or half-transparent white. After this player ran, calls
	 * are ignored so the button stays off until the next deal.
	 */
	private void HabilitarCorrer(boolean op) {
		if (!ClicouCorrer) {
				correr.setEnabled(op);
				if (op)
					correr.setTextColor(Color.RED);
				else
					correr.setTextColor(Color.argb(128, 255, 255, 255));
		}

	}

	/**
	 * Enables or disables the call button, showing green or half-transparent white.
	 */
	private void HabilitarTrucar(boolean op) {
		trucar.setEnabled(op);
		if (op)
			trucar.setTextColor(Color.GREEN);
		else
			trucar.setTextColor(Color.argb(128, 255, 255, 255));

	}

    /**
     * Starts a deal from the cards already decoded by GetCartas. It resets per-hand state, hides
     * the previous table, sets the base stake, and starts the deal animation at QuemComeca's seat.
     * Example: a player on screen place 2 starts at card index 7.
     */
    private void IniciarPartida()
    {
        HabilitarTrucar(false);
        HabilitarCorrer(false);
        layout_Opcoes.setVisibility(View.GONE);
        EsconderCarta1 = false;
        EsconderCarta2 = false;
        EsconderCarta3 = false;
        byte i;
        //Ocultar as cartas
        {
            // Cards stay disabled during the deal; Inicio enables only the current player's.
            for (i = 0; i < Max_Cartas; i++) {
                carta[i].setEnabled(false);
                carta[i].setVisibility(View.INVISIBLE);
            }
        }

        // Stake images past the first two are hidden here; the first two are shown below by mode.
        for (i = 2; i < 12; i++){
            f[i].setVisibility(View.INVISIBLE);
        }

        // The hand images reappear as the deal reaches each seat, through ExibirDarCartas.
        mao_com.setVisibility(View.GONE);
        mao_jog.setVisibility(View.GONE);
        layoutMaoJog.setVisibility(View.GONE);
        setImagem(mao_jog2, R.drawable.mao_jog_1);
        baralho.setEnabled(false);

        if (NumJogadores == 4){
            vira2.setText("");
            vira.setVisibility(View.GONE);
        }

        // Table colour fade restarts from transparent, and the round and hand state goes back to
        // undecided: no best card, no caller, round 1.
        gdAlpha = 0;
        Fundo.setImageDrawable(null);
        baralho.bringToFront();
        RodadaEmpate = true;
        QtdJaJogou = 0;
        Rodada = 1;
        EstaFazendo = 2;
        ValorEstaFazendo = 0;
        VenceuRodada = 2;
        TimeTrucou = 2;
        // Forces DefinirImgManilhas to compute the letter for the new vira.
        imgManilha = null;
        VaiParaMonte[0] = VaiParaMonte[1] = 0;
        NumSinal = 0;
        opcaoCorrer[0] = opcaoCorrer[1] = 0;

        ExibirQuemComeca();

        layout_Trucou.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        NaTesta.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        // OrganizarTodasCartas will run once, at the end of the deal or on the first play,
        // whichever comes first.
        PrecisaOrganizarCartas = true;
        ClicouCorrer = false;
        AguardarAmigo = true;

        // Base stake is 1 point in Paulista and 2 otherwise, with the matching number of stake
        // images.
        if (TipoJogo == COD.TRUCO_PAULISTA){
            f[0].setVisibility(View.VISIBLE);
            f[1].setVisibility(View.INVISIBLE);
            PartidaValendo = PartidaValendo2 = 1;
        }
        else{
            f[0].setVisibility(View.VISIBLE);
            f[1].setVisibility(View.VISIBLE);
            PartidaValendo = PartidaValendo2 = 2;
        }



        // At 11 to 11 nobody decides; the hand is played at once, and with NoEscuro it is blind.
        if (Pontuacao[0] == VALOR_MAO_11 && Pontuacao[1] == VALOR_MAO_11)
        {
            OnzeaOnze = true;
            layout3.setVisibility(View.GONE);
            layout_Maode11.setVisibility(View.GONE);
            carta[0].setEnabled(false);
            carta[1].setEnabled(false);
            carta[2].setEnabled(false);
            carta[3].setEnabled(false);
            if (NoEscuro)
            {
                // Positions are recomputed because OnzeaOnze switches DefinirVariaveis to the
                // blind layout.
                DefinirVariaveis();
                ExibirCartas();

                if (MoverCarta2 == null)
                {
                    MoverCarta2 = new TD_MoverCarta(this, Max_Cartas);
                    for (i = 0; i < Max_Cartas; i++)
                        MoverCarta2.setCarta(carta[i], i, CartaLeft[i], CartaTop[i]);
                }

                baralho.setVisibility(View.VISIBLE);
                MoverCarta2.start(Jog_Id[QuemComeca] * 3 + 1);
                return;
            }
        }

        ExibirCartas();

        // Enlarged hand cards go to their fan positions for the new hand.
        for (i = 1; i <= 3; i++)
        {
            carta2[i].setTranslationX(CartaLeft2[i]);
            carta2[i].setTranslationY(CartaTop2[i]);
        }

        baralho.setVisibility(View.VISIBLE);
        // The deal animation starts at the starting seat's first card.
        MoverCarta.start(Jog_Id[QuemComeca] * 3 + 1);
    }

    /**
     * op is a server player index. Their face is reset to normal with the overlay visible. The
     * first blink is scheduled after a random 5000 to 9999, from nextInt(5000) + 5000.
     */
    private void IniciarPiscar(int op){
        setImagem(__pessoa[Jog_Id[op]][0], R.drawable.normal1);
        __pessoa[Jog_Id[op]][1].setVisibility(View.VISIBLE);
        RostoPiscar[Jog_Id[op]] = 0;
        timerPessoa[Jog_Id[op]].setTempo(random[Jog_Id[op]].nextInt(5000) + 5000);
        timerPessoa[Jog_Id[op]].start();
    }

    /**
     * Starts the turn clock for QuemComeca: blinking stops, the face becomes the thinking target,
     * and the clock hand restarts from 0.
     */
    private void IniciarTempo()
    {
        // Read once so the timers started here all act on the same player.
        final int __id = QuemComeca;
        timerPessoa[Jog_Id[__id]].stop();
        imgPensando = __pessoa[Jog_Id[__id]][0];
        setImagem(imgPensando, R.drawable.normal1);
        __pessoa[Jog_Id[__id]][1].setVisibility(View.VISIBLE);
        setImagem(relogio, R.drawable.relogio2);
        pontRotateI = 0;
        PensandoI = 0;
        timerPonteiro.start();
        timerPensando.start();
    }

    /**
     * Starts the turn of QuemComeca. It labels the call button with the next call for the current
     * stake, enables this player's controls only on their own turn, turns every face toward the
     * current player after a random delay, and starts the turn clock.
     */
    private void Inicio()
    {
        // Paulista stakes 1, 3, 6 and 9 call truco, six, nine and twelve; other games go 2, 4, 6
        // and 10 to truco, six, ten and twelve.
        if (TipoJogo == COD.TRUCO_PAULISTA){
            switch (PartidaValendo){
                case 1: trucar.setText("truco!");break;
                case 3: trucar.setText("seis!"); break;
                case 6: trucar.setText("nove!"); break;
                case 9: trucar.setText("doze!"); break;
            }
        }else{
            switch (PartidaValendo){
                case 2: trucar.setText("truco!");break;
                case 4: trucar.setText("seis!"); break;
                case 6: trucar.setText("dez!"); break;
                case 10: trucar.setText("doze!"); break;
            }
        }

        if (EuSou == QuemComeca){
            // Calling is allowed only if this team did not make the last call, neither team has
            // VALOR_MAO_11 and the stake has not reached 12.
            if (!(MeuTime == TimeTrucou || Pontuacao[0] == VALOR_MAO_11 || Pontuacao[1] == VALOR_MAO_11 || PartidaValendo == 12)){
                HabilitarTrucar(true);
            }
            else{HabilitarTrucar(false);}
            HabilitarCorrer(true);
            // The blind hand plays from the face-down carta[1..3]; otherwise the enlarged carta2
            // hand is clickable.
            if (OnzeaOnze && NoEscuro){
                carta[1].setEnabled(true);
                carta[2].setEnabled(true);
                carta[3].setEnabled(true);
            }else{
                carta2[1].setEnabled(true);
                carta2[2].setEnabled(true);
                carta2[3].setEnabled(true);
            }
            AlterarEscala(1);
        }else{
            HabilitarTrucar(false);
            HabilitarCorrer(false);
            AlterarEscala(2);
        }
        for (byte i = 0; i < NumJogadores; i++){
            // Each face turns toward the current player after a random 2000 to 4999.
            timerQuemComeca[i].setTempo(random[i].nextInt(3000) + 2000);
            timerQuemComeca[i].start();
        }
        ExibirQuemComeca();
        IniciarTempo();
    }

    /**
     * The deciding team's answer to the hand of 11 or 10, as sent by the server. Playing raises
     * the stake to 3 in Paulista and 4 otherwise, and timerMao11Resultado starts play after its
     * delay. Declining gives the other team the hand at the base stake through AtualizarQuemFez:
     * in Paulista that is 1 point.
     */
    private void jogarMao11(byte time, boolean jogar)
    {
        timerMao11.stop();
        if (jogar) {
            if (TipoJogo == COD.TRUCO_PAULISTA) {
                PartidaValendo = 3;
            } else {
                PartidaValendo = 4;
            }
            AtualizarValendo();
            // The waiting team's panel drops its progress bar. With four players the deciding side
            // hides its choices and shows the same text in its own panel.
            if (NumJogadores == 2){
                if (Pontuacao[MeuTime] != VALOR_MAO_11){
                    mao11Progress.setVisibility(View.INVISIBLE);
                    mao11Informacao2.setText("Vamos ver no que vai dar!");
                }
            }
            else{
                if (Pontuacao[MeuTime] == VALOR_MAO_11){
                    mao11N.setVisibility(View.GONE);
                    mao11S.setVisibility(View.GONE);
                    mao11Carta0.setVisibility(View.INVISIBLE);
                    mao11Carta1.setVisibility(View.INVISIBLE);
                    mao11Carta11.setVisibility(View.INVISIBLE);
                    mao11Carta12.setVisibility(View.INVISIBLE);
                    mao11Carta2.setVisibility(View.INVISIBLE);
                    mao11Carta3.setVisibility(View.INVISIBLE);
                    mao11Informacao.setText("Vamos ver no que vai dar!");
                    mao11Informacao.setVisibility(View.VISIBLE);
                }else{
                    mao11Progress.setVisibility(View.INVISIBLE);
                    mao11Informacao2.setText("Vamos ver no que vai dar!");
                }
            }
            timerMao11Resultado.start();
        }
        else{
            // The team that declined loses the hand at the stake still in PartidaValendo.
            VenceuRodada = 1 - time;
            if (Pontuacao[MeuTime] != VALOR_MAO_11){
                mao11Progress.setVisibility(View.INVISIBLE);
                if (NumJogadores == 2){
                    mao11Informacao2.setText("Esta não vou jogar");
                }else{
                    mao11Informacao2.setText("Esta não vamos jogar");
                }
            }else{
                if (NumJogadores == 4){
                    mao11N.setVisibility(View.GONE);
                    mao11S.setVisibility(View.GONE);
                    mao11Carta0.setVisibility(View.INVISIBLE);
                    mao11Carta1.setVisibility(View.INVISIBLE);
                    mao11Carta11.setVisibility(View.INVISIBLE);
                    mao11Carta12.setVisibility(View.INVISIBLE);
                    mao11Carta2.setVisibility(View.INVISIBLE);
                    mao11Carta3.setVisibility(View.INVISIBLE);
                    mao11Informacao.setText("Esta não vamos jogar");
                    mao11Informacao.setVisibility(View.VISIBLE);
                }
            }
            AtualizarQuemFez();
        }
    }

    /**
     * One player's yes or no on the hand of 11. Only other players' answers show, and a player
     * from the other team is shown only when nextInt(100) is 25 or more, 75% of the time. Any
     * answer clears AguardarAmigo, which changes the text shown when the time runs out.
     */
    private void jogarMao11RespostaAmigo(byte jog, boolean jogar)
    {
            if (jog != EuSou){
                boolean informar = true;
                int amigo = jog % 2;
                if (amigo != MeuTime && random[0].nextInt(100) < 25){
                    informar = false;
                }
                if (informar){
                    if (jogar) {
                        showStatus2(Publico.getJog_Nome(jog) + " disse Sim!");
                    }
                    else {
                        showStatus2(Publico.getJog_Nome(jog) + " disse Não!");
                 }
            }
            AguardarAmigo = false;
        }

    }

    /**
     * Applies a played card from the server: _id is the server player, _carta the card 1 to 3,
     * _mostrar false for a face-down card. It updates the round's best card, moves the card to the
     * table and closes the round when everyone has played; otherwise it starts the next player's
     * turn.
     */
    private void JogouCarta(int _id, int _carta, boolean _mostrar)
    {
        // Stops the thinking animation; the player's face goes back to blinking.
        timerPensando.stop();

        IniciarPiscar(_id);
        // The first play of a hand finishes the deal layout if the deal animation has not done so
        // yet.
        if (Rodada == 1 && QtdJaJogou == 0) {
            OrganizarTodasCartas();
        }

        // A round still on the table, not yet cleared by timerRemoverCartas, is cleared here
        // before the new card lands, and play advances to the next round.
        if (QtdJaJogou == NumJogadores) {
            QtdJaJogou = 0;
            timerRemoverCartas.stop();
            for (byte i = 0; i < NumJogadores; i++){
                __carta[VaiParaMonte[i]].setVisibility(View.INVISIBLE);
                __carta[VaiParaMonte[i]].setTranslationX(0);
                __carta[VaiParaMonte[i]].setTranslationY(0);
                VaiParaMonte[i] = 0;
            }
            baralho.bringToFront();
            Rodada++;
            QtdJaJogou = 0;
            RodadaEmpate = true;
            ValorEstaFazendo = 0;
        }

        // Every face stops waiting to look at a player and looks at the table, through the
        // [NumJogadores] column of Rosto_dXY.
        for (byte i = 0; i < NumJogadores; i++){
            timerQuemComeca[i].stop();
            __pessoa[i][1].setTranslationX(Rosto_dXY[i][NumJogadores].x);
            __pessoa[i][1].setTranslationY(Rosto_dXY[i][NumJogadores].y);
        }

        if (EuSou == _id) {
            AlterarEscala(2);
        }
        // _carta2 indexes the deal data by server player; _carta3 indexes the views by screen
        // place. Example with four players: server player 1 on place 3 playing card 2 uses data
        // index 5 and view 11.
        final int _carta2 = (_carta + _id*3);

        int _carta3 =(_carta + Jog_Id[_id]*3);
        // The first round's card position mod 3 is stored (1, 2 or 0 for cards 1, 2 and 3) so
        // OrganizarCartas can work out in round 2 which card remains.
        if (Rodada == 1){
            Carta1Rodada[Jog_Id[_id]] = (_carta%3);
        }

        ImageView imView;

        if (_mostrar){
            // The forehead animation depends on the card before the round state below changes.
            boolean animNaTesta = PodeAnimarNaTesta(_id, Valor[_carta2]);
            if (animNaTesta){
                AnimarNaTesta();
            }
            // A face-down card never competes. A higher card becomes the best and breaks any tie.
            // An equal card from the other team makes the round tied, and an equal card from the
            // same team leaves the tie flag alone; in both cases EstaFazendo moves to this player.
            if (Valor[_carta2] >= ValorEstaFazendo){
                if (Valor[_carta2] > ValorEstaFazendo){
                    ValorEstaFazendo = Valor[_carta2];
                    RodadaEmpate = false;
                }
                else{
                    if (_id%2 != EstaFazendo%2) RodadaEmpate = true;
                }
                EstaFazendo = _id;
            }

            imView = __carta[_carta3];
            setImagem(imView, idStrBC[_carta2]);
        }
        else
        {
            // A face-down card shows the back on the table.
            imView = __carta[_carta3];
            setImagem(imView, FundoBaralho);
        }

        QtdJaJogou++;
        // Recorded so the round can be cleared from the table later.
        VaiParaMonte[_id]=_carta3;

        // The remaining cards in that player's hand close up around the gap.
        OrganizarCartas(Jog_Id[_id], _carta, _carta3);
        
        // This player's card leaves the enlarged hand and appears on the table view instead.
        if (EuSou == _id) {
            __carta[_carta3].setVisibility(View.VISIBLE);
            carta2[_carta].setVisibility(View.GONE);
        }

        PlayAudio(1);

        // The card is drawn over the others and moved to its seat's table spot.
        __carta[_carta3].bringToFront();
        __carta[_carta3].setTranslationX(CentroMesaX[Jog_Id[_id]]);
        __carta[_carta3].setTranslationY(CentroMesaY[Jog_Id[_id]]);

        // When the round is full, the result is decided now and the cards stay on the table until
        // timerRemoverCartas fires. Otherwise the turn passes to the next server index.
        if (QtdJaJogou == NumJogadores)
        {
            DefinirFezRodada();
            timerRemoverCartas.start();
        }
        else
        {
            QuemComeca = (_id + 1) % NumJogadores;
            Inicio();
        }
    }

    /**
     * Shows the four manilhas for a while after a tap on the vira, deck or rank letter. Paulista
     * builds drawable names from a suit letter and imgManilha, so "p" and "a" give pa; the other
     * game shows its four fixed manilhas. Any failure hides the panel.
     */
    private void ManilhasShow(){
        try {


            // Stopped first so repeated taps restart the full display time.
            timerFechar.stop();

            if (TipoJogo == COD.TRUCO_PAULISTA) {
                DefinirImgManilhas();
                setImagem(manilha1, getResources().getIdentifier("p" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha2, getResources().getIdentifier("c" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha3, getResources().getIdentifier("e" + imgManilha, "drawable", getPackageName()));
                setImagem(manilha4, getResources().getIdentifier("o" + imgManilha, "drawable", getPackageName()));
            } else {
                setImagem(manilha1, R.drawable.p4);
                setImagem(manilha2, R.drawable.c7);
                setImagem(manilha3, R.drawable.ea);
                setImagem(manilha4, R.drawable.o7);
            }

            layout_Manilhas.bringToFront();
            layout_Manilhas.setVisibility(View.VISIBLE);
            timerFechar.start();
        }catch (Exception e)
        {
            layout_Manilhas.setVisibility(View.GONE);
        }
    }      // pessoa[(N+1)Jogadores][] + ImagemEstadoJunto => BigArray

    /**
     * Creates every TDTimer with its tick interval. Each runnable below runs again each tick until
     * it calls stop(). It also builds MoverCarta from the card targets, so DefinirVariaveis must
     * have run before.
     */
    private void NewTimers() {
        // Iniciando todos os observadores
            byte i;
            // Per screen place: id is the place index that __pessoa and these timers use.
            for (i = 0; i < NumJogadores; i++) {
                final int id = i;
                random[id] = new Random();
                // The runnable reads the timer's id field; it is set to the same place index once
                // all three timers exist.
                timerPessoa[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        runPessoa(timerPessoa[id].id);
                    }
                }, 500, this);
                timerQuemComeca[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        runQuemComeca(timerQuemComeca[id].id);
                    }
                }, 50, this);
                timerSinal[id] = new TDTimer(new Runnable() {
                    @Override
                    public void run() {
                        timerSinal[id].stop();
                        // id is the signalling player's screen place, compared with
                        // Jog_Id[QuemComeca]. On a match the blinking ends and the thinking
                        // animation starts. Otherwise that place's seat starts blinking again.
                        if (id == (Jog_Id[QuemComeca]))
                        {
                            timerPessoa[id].stop();
                            imgPensando = __pessoa[id][0];
                            setImagem(__pessoa[id][0], R.drawable.normal1);
                            __pessoa[id][1].setVisibility(View.VISIBLE);
                            PensandoI = 0;
                            timerPensando.start();
                        } else
                            IniciarPiscar((EuSou + id) % NumJogadores);
                    }
                }, 150, this);

                timerPessoa[id].id = id;
                timerQuemComeca[id].id = id;
                timerSinal[id].id = id;
            }
            // Blinks the champion title for 20 ticks, then settles it on Cor2 and hands over to
            // timerCampeao2.
            timerCampeao1 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (CampeaoAux < 20) {
                        if ((CampeaoAux % 2) == 0)
                            campeaoTitulo.setTextColor(Cor1);
                        else
                            campeaoTitulo.setTextColor(Cor2);
                    } else {
                        timerCampeao1.stop();
                        campeaoTitulo.setTextColor(Cor2);
                        timerCampeao2.start();
                    }
                    CampeaoAux++;
                }
            }, 100, this);
            // Fires once and leaves for the options screen.
            timerCampeao2 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    timerCampeao2.stop();
                    GotoOpcoes();
                }
            }, 4000, this);
            // Fires once to close the manilhas panel.
            timerFechar = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    timerFechar.stop();
                    layout_Manilhas.setVisibility(View.GONE);
                }
            }, 3000, this);
            // Feijao
            TimerFeijao = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // FeijaoI starts at 40 from AtualizarQuemFez. Each tick lowers it while above
                    // 20 and scales the bean to FeijaoI × 0.05, from 1.95 down to 1.0. At 20 the
                    // bean stays at normal size and the points are redrawn.
                    if (FeijaoI > 20) {
                        FeijaoI--;
                        Feijao.setScaleX(FeijaoI * 0.05f);
                        Feijao.setScaleY(FeijaoI * 0.05f);
                    } else {
                        TimerFeijao.stop();
                        Feijao.setScaleX(1);
                        Feijao.setScaleY(1);
                        PlayAudio(7);
                        AtualizarPontos();
                    }
                }
            }, 17, this);


            // Grows the decision time bar over 200 ticks; at tick 100 it is half height.
            timerMao11 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (maoTempoI < 200) {
                        maoTempo.height = (maoTempoI * maoTempoH / 200);
                        maoTempo2.setLayoutParams(maoTempo);
                    }
                    else {
                        // When time runs out, only the deciding team acts: two players send a
                        // decline, and four players report the timeout so the server can settle
                        // the team's answer. The waiting team just keeps waiting.
                        timerMao11.stop();
                        maoTempo.height = maoTempoH;
                        maoTempo2.setLayoutParams(maoTempo);

                        if (Pontuacao[MeuTime] == VALOR_MAO_11) {
                            mao11N.setVisibility(View.GONE);
                            mao11S.setVisibility(View.GONE);

                            mao11Carta0.setVisibility(View.INVISIBLE);
                            mao11Carta1.setVisibility(View.INVISIBLE);

                            mao11Carta11.setVisibility(View.INVISIBLE);
                            mao11Carta12.setVisibility(View.INVISIBLE);

                            mao11Carta2.setVisibility(View.INVISIBLE);
                            mao11Carta3.setVisibility(View.INVISIBLE);

                            if (NumJogadores == 2) {
                                mao11Informacao.setText("Esta n\u00e3o vou jogar");
                                Enviar(COD.MAO_11, false);
                            }else {
                                // With four players the text depends on whether the partner has
                                // already answered.
                                if (AguardarAmigo)
                                    mao11Informacao.setText("Aguarde a decis\u00e3o de seu amigo");
                                else
                                    mao11Informacao.setText("Vamos ver no que vai dar!");

                                Enviar(COD.TEMPO_LIMITE, COD.MAO_11);
                            }

                            mao11Informacao.setVisibility(View.VISIBLE);
                        }
                    }
                    maoTempoI++;
                }
            }, 50, this);


            // Fires once after the hand of 11 decision to close the windows, show the table and
            // hand, and start the first turn.
            timerMao11Resultado = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    timerMao11Resultado.stop();
                    layout3.setVisibility(View.GONE);

                    layout_Maode11.setVisibility(View.GONE);
                    layout_Maode11_Decisao.setVisibility(View.GONE);
                    layout_Maode11_Resposta.setVisibility(View.GONE);

                    baralho.bringToFront();
                    carta[0].setEnabled(true);

                    mao_com.bringToFront();
                    mao_com.setVisibility(View.VISIBLE);
                    carta2[1].setVisibility(View.VISIBLE);
                    carta2[2].setVisibility(View.VISIBLE);
                    carta2[3].setVisibility(View.VISIBLE);

                    mao_jog2.setVisibility(View.VISIBLE);
                    layoutMaoJog.bringToFront();
                    layoutMaoJog.setVisibility(View.VISIBLE);
                    mao_jog.setVisibility(View.INVISIBLE);

                    carta[1].setVisibility(View.INVISIBLE);
                    carta[2].setVisibility(View.INVISIBLE);
                    carta[3].setVisibility(View.INVISIBLE);

                    Inicio();
                }
            }, 1500, this);

            // Na Testa
            TimerNaTesta = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // The card shrinks back to normal size on tick 2 and the face changes; after
                    // tick 20 the panel closes.
                    if (NaTestaI == 2) {
                        NaTestaCarta.setScaleX(1);
                        NaTestaCarta.setScaleY(1);
                        PlayAudio(8);
                        setImagem(NaTestaRosto, R.drawable.v);
                    } else if (NaTestaI > 20) {
                        TimerNaTesta.stop();
                        NaTesta.setVisibility(View.GONE);
                    }
                    NaTestaI++;
                }
            }, 100, this);
            // Polls each tick until the first round of the blind hand is complete, then reveals
            // the vira: face up beside the deck with two players, as a coloured rank letter with
            // four.
            timerOnzOnz = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (QtdJaJogou == NumJogadores) {
                        timerOnzOnz.stop();
                        if (TipoJogo == COD.TRUCO_PAULISTA) {
                            if (NumJogadores == 2)
                            {
                                setImagem(carta[0], idStrBC[0]);
                                carta[0].setEnabled(true);
                            }
                            else {
                                try {
                                    String _m = getResources().getResourceEntryName(idStrBC[0]);
                                    String _n = _m.substring(0, 1);
                                    if (_n.equals("p") || _n.equals("e"))
                                        vira2.setTextColor(Color.argb(0xFF, 0, 0, 0));
                                    else
                                        vira2.setTextColor(Color.argb(0xFF, 0xFF, 0, 0));
                                    vira2.setText(_m.substring(1, 2).toUpperCase());
                                } catch (Exception e) {
                                    vira2.setText("?");
                                }

                                vira.setVisibility(View.VISIBLE);
                                vira2.setEnabled(true);
                            }
                        }
                    }
                }
            }, 100, this);
            // Cycles the current player's face through four frames: normal, thinking, normal,
            // another thinking image, with the overlay shown only on the normal frames.
            timerPensando = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // The counter is wrapped first so it always selects one of the four cases.
                    PensandoI = PensandoI % 4;
                    int id = QuemComeca;
                    switch (PensandoI) {
                        case 0:
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.normal1);
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.pensativo1);
                            break;
                        case 2:
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.normal1);
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                            setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.pensativo2);
                            break;
                    }
                    PensandoI++;
                }
            }, 1500, this);
            // Turns the clock hand 1.5 degrees per tick. At 360 the turn times out: cards and
            // buttons lock and the face shows the timeout image and blinks again.
            timerPonteiro = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    pontRotateI += 1.5f;
                    if (pontRotateI < 360)
                        ponteiro.setRotation(pontRotateI);
                    else {
                        timerPonteiro.stop();
                        timerPensando.stop();
                        ponteiro.setRotation(0f);
                        // When time runs out in a hand of 11 "no escuro", this player's own
                        // face-down cards carta[1..3] are locked. In every other case
                        // carta2[1..3] are locked.
                        if (OnzeaOnze && NoEscuro) {
                            carta[1].setEnabled(false);
                            carta[2].setEnabled(false);
                            carta[3].setEnabled(false);
                        } else {
                            carta2[1].setEnabled(false);
                            carta2[2].setEnabled(false);
                            carta2[3].setEnabled(false);
                        }
                        HabilitarTrucar(false);
                        HabilitarCorrer(false);
                        final int id = QuemComeca;
                        __pessoa[(Jog_Id[id])][1].setVisibility(View.INVISIBLE);
                        setImagem(__pessoa[(Jog_Id[id])][0], R.drawable.acabou_tempo);
                        timerPessoa[(Jog_Id[id])].start();
                        // Animando o relógio;
                        setImagem(relogio, R.drawable.relogio1);

                        // Only the device of the player whose turn it was reports the timeout, so
                        // the server receives it once.
                        if (EuSou == id)
                            Enviar(COD.TEMPO_LIMITE, COD.CARTA);
                    }
                }
            }, 50, this);
            // Fades the round colours in by raising gdAlpha 2 per tick while the timer's counter
            // is under 25. gdAlpha goes back to 0 only in IniciarPartida.
            timerQuemFez = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    if (timerQuemFez.i < 25) {
                        timerQuemFez.i++;
                        gdAlpha = gdAlpha + 2;
                        if (gd != null)
                            gd.setAlpha(gdAlpha);
                    } else
                        timerQuemFez.stop();
                }
            }, 50, this);
            // After a full round, clears its cards back to the deck origin and re-centres the
            // eyes. It then either plays the next round or asks the server for a new deal.
            timerRemoverCartas = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if JogouCarta already cleared the round because the next card
                    // arrived first.
                    if (QtdJaJogou == NumJogadores) {
                        timerRemoverCartas.stop();
                        QtdJaJogou = 0;
                        for (byte b = 0; b < NumJogadores; b++) {
                            __carta[(VaiParaMonte[b])].setVisibility(View.INVISIBLE);
                            __carta[(VaiParaMonte[b])].setTranslationX((float) 0);
                            __carta[(VaiParaMonte[b])].setTranslationY((float) 0);
                            VaiParaMonte[b] = 0;
                        }
                        for (byte b = 0; b < NumJogadores; b++) {
                            timerQuemComeca[b].stop();
                            __pessoa[b][1].setTranslationX((float) 0);
                            __pessoa[b][1].setTranslationY((float) 0);
                        }

                        baralho.bringToFront();

                        if (JogarProxRodada)
                            ProxRodada();
                        else
                            Enviar(COD.INICIAR_RODADA);
                    }
                }
            }, 2000, this);

            timerStatus = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Fades the status box in over 25 ticks, then keeps it until the tick count
                    // passes statusI.
                    if (timerStatus.i <= 25)
                        Status.setAlpha((float) timerStatus.i / (float) 25);
                    else if (timerStatus.i > statusI) {
                        Status.setVisibility(View.GONE);
                        timerStatus.stop();
                    }
                    timerStatus.i++;
                }
            }, 17, this);
            timerStatus2 = new TDTimer(new Runnable() {
                @Override
                public void run() {
                    // Slides Status2 in over 20 ticks: the translation is StatusF × (i - 20), from
                    // -width to 0. For a 400-pixel box, StatusF is 20.
                    if (timerStatus2.i < 21) {
                        Status2.setTranslationX(StatusF * (timerStatus2.i - 20));
                    } else if (timerStatus2.i > StatusI) {
                        timerStatus2.stop();
                        Status2.setVisibility(View.GONE);
                    }
                    timerStatus2.i++;
                }
            }, 17, this);
        // ------------- FIM --------------

        // TRUCOUUU ########
        timerTrucou1 = new TDTimer(new Runnable() {
            @Override
            public void run() {
                // Plays a four-frame title animation for ticks 0 to 50. It then settles on the
                // first frame, shows the manilha letter in Paulista, and either a waiting text
                // (this team called) or the answer buttons. Finally it starts the answer time bar.
                if (AniTrucoAux > 50) {
                    timerTrucou1.stop();
                    if (TipoJogo == COD.TRUCO_PAULISTA){
                        switch (PartidaValendo)
                        {
                            case 1: setImagem(trucouTitulo, R.drawable.truco01); break;
                            case 3: setImagem(trucouTitulo, R.drawable.seis01); break;
                            case 6: setImagem(trucouTitulo, R.drawable.nove01); break;
                            case 9: setImagem(trucouTitulo, R.drawable.doze01); break;
                        }

                        // The rank letter is the second character of the vira's drawable name.
                        try  {
                            DefinirImgManilhas();
                            trucouManilha.setText((getResources().getResourceEntryName(idStrBC[0])).substring(1, 2).toUpperCase());
                            trucouManilha.setVisibility(View.VISIBLE);
                        }catch(Exception e) {trucouManilha.setVisibility(View.GONE);}
                    }
                    else {
                        switch (PartidaValendo)
                        {
                            case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                            case 4: setImagem(trucouTitulo, R.drawable.seis01); break;
                            case 6: setImagem(trucouTitulo, R.drawable.dez01); break;
                            case 10: setImagem(trucouTitulo, R.drawable.doze01); break;
                        }
                    }
                    setMargem(trucouTitulo, 0, 0);
                    if (TimeTrucou == MeuTime){
                        if (NumJogadores == 2)
                            trucouInformacao.setText(Amigo + " est\u00e1 decidindo se aceitar\u00e1");
                        else
                            trucouInformacao.setText(Amigo + " e " + Amigo2 + " est\u00e3o decidindo se aceitar\u00e3o");
                        trucouInformacao.setVisibility(View.VISIBLE);
                        trucouProgress.setVisibility(View.VISIBLE);
                    }
                    else {
                        trucouBotao1.setEnabled(true);
                        trucouBotao1.setVisibility(View.VISIBLE);
                        // At a stake of 9 or more only accept and run are offered; the raise
                        // button stays hidden.
                        if (PartidaValendo >= 9){
                            trucouBotao3.setEnabled(true);
                            trucouBotao3.setVisibility(View.VISIBLE);
                        }
                        else {
                            trucouBotao2.setEnabled(true);
                            trucouBotao3.setEnabled(true);
                            trucouBotao2.setVisibility(View.VISIBLE);
                            trucouBotao3.setVisibility(View.VISIBLE);
                        }
                    }
                    trucouTempoI = 0;
                    trucouTempo.height = 0;
                    layout_TrucouTempo.setVisibility(View.VISIBLE);
                    timerTrucou2.start();
                }
                else{
                    // Frames alternate 01, 02, 01, 03 on AniTrucoAux % 4, with the image set
                    // chosen by the current stake.
                    if (TipoJogo == COD.TRUCO_PAULISTA){
                        switch (PartidaValendo)
                        {
                            case 1:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.truco02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.truco03); break;
                                }
                                break;
                            case 3:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.seis02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.seis03); break;
                                }
                                break;
                            case 6:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.nove01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.nove02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.nove01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.nove03); break;
                                }
                                break;
                            case 9:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.doze02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.doze03); break;
                                }
                                break;
                        }
                    }
                    else {
                        switch (PartidaValendo)
                        {
                            case 2:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.truco02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.truco01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.truco03); break;
                                }
                                break;
                            case 4:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.seis02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.seis01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.seis03); break;
                                }
                                break;
                            case 6:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.dez01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.dez02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.dez01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.dez03); break;
                                }
                                break;
                            case 10:
                                switch (AniTrucoAux % 4){
                                    case 0: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 1: setImagem(trucouTitulo, R.drawable.doze02); break;
                                    case 2: setImagem(trucouTitulo, R.drawable.doze01); break;
                                    case 3: setImagem(trucouTitulo, R.drawable.doze03); break;
                                }
                                break;
                        }
                    }
                    AniTrucoAux++;
                }
            }
        }, 33, this);
        // Grows the answer time bar over 300 ticks. When time runs out, only the answering team
        // hides its buttons and reports a timeout.
        timerTrucou2 = new TDTimer(new Runnable() {
            @Override
            public void run() {
                if (trucouTempoI < 300) {
                        trucouTempo.height = (trucouTempoI * trucouTempoH / 300);
                        TrucouTempo2.setLayoutParams(trucouTempo);
                    }
                    else {
                        timerTrucou2.stop();
                        trucouTempo.height = (trucouTempoH);
                        TrucouTempo2.setLayoutParams(trucouTempo);

                        if (TimeTrucou != MeuTime){
                            trucouBotao1.setVisibility(View.GONE);
                            trucouBotao2.setVisibility(View.GONE);
                            trucouBotao3.setVisibility(View.GONE);
                            trucouInformacao.setText("Acabou o seu tempo!");
                            trucouInformacao.setVisibility(View.VISIBLE);

                            Enviar(COD.TEMPO_LIMITE, COD.TRUCO);
                        }
                    }
                    trucouTempoI++;
                }
        }, 33, this);
        // Fires once after a call was accepted to close the truco window, show the options again
        // and resume the turn.
        timerTrucoResultado = new TDTimer(new Runnable() {
            @Override
            public void run() {
                timerTrucoResultado.stop();
                layout_Opcoes.setVisibility(View.VISIBLE);
                layout_Trucou.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                layout1.setEnabled(true);
                Inicio();
            }
        },1500, this);
        // FIM DOS TRUCOUUU ########

        MoverCarta = new TD_MoverCarta(this, Max_Cartas);
        // Each card gets its deal target; CartaLeft and CartaTop are already translations from the
        // deck origin.
        for (byte b = 0; b < Max_Cartas; b++)
            MoverCarta.setCarta(carta[b], b, CartaLeft[b], CartaTop[b]);
    }

    /**
     * Between games of a best of three: resets the score and the 11-to-11 state, hides the table,
     * and shows the games won as a large score. The next INICIAR_RODADA restores the table because
     * IniciarNovaPartida is set.
     */
    private void NovaPartida() {
        // QuemComeca's face goes back to blinking.
        IniciarPiscar(QuemComeca);

        // As mensagens dependem se vc ganhou dos outros ou os outros que ganharam de vc
        if (Pontuacao[MeuTime] >= 12) {
            // The face shows whether this team took the game that just ended.
            setImagem(campeaoRosto, R.drawable.normal);
        } else {
            setImagem(campeaoRosto, R.drawable.acabou_tempo);
        }

        Pontuacao[0] = Pontuacao[1] = Pontuacao2[0] = Pontuacao2[1] = 0;
        OnzeaOnze = false;
        VenceuRodada = 2;
        IniciarNovaPartida = true;

        // Recomputed because OnzeaOnze went back to false, which changes the layout.
        DefinirVariaveis();
        EsconderTeclado();

        layout1.setVisibility(View.GONE);
        layoutMensagem.setVisibility(View.GONE);
        layout_Opcoes.setVisibility(View.GONE);
        layout_Trucou.setVisibility(View.GONE);
        layout_Maode11.setVisibility(View.GONE);
        layout_Maode11_Decisao.setVisibility(View.GONE);
        layout_Maode11_Resposta.setVisibility(View.GONE);
        layout_Manilhas.setVisibility(View.GONE);
        vira.setVisibility(View.GONE);
        vira2.setText("");

        // Definindo tamanhos e exibindo o restante
        campeaoTitulo.setVisibility(View.INVISIBLE);
        // Example text for one game to none: "~ 1 x 0 ~".
        campeaoInformacao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0F);
        campeaoInformacao.setText("~ " + String.valueOf(M3[0]) + " x " + String.valueOf(M3[1]) + " ~");
        campeaoInformacao.setVisibility(View.VISIBLE);
        campeaoRosto.setVisibility(View.VISIBLE);
        layout_Campeao.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);

        // Stake and point images are cleared for the new game.
        for (int i = 0; i < 12; i++) {
            f[i].setVisibility(View.INVISIBLE);
            f1[i].setVisibility(View.INVISIBLE);
            f2[i].setVisibility(View.INVISIBLE);
        }

    }

    // Exibicao de layouts
    private void NovasJanelasShow(int op) {
        //                  case 1: Truco
        //                  case 2: Campeao
        //                  case 3: Mao11
        //                  case 4: Mao11Resposta

        switch (op) {
            // Case 1 opens the truco window for a call or raise. It first stops any running truco
            // animation and hides every control; then the answering team gets the next raise
            // label, the caller gets a voice line, and timerTrucou1 animates the title.
            case 1:		// 1 Truco
                layout1.setEnabled(false);

                // Setando Opcoes do truco
                Vibrar(1);
                timerTrucou1.stop();
                timerTrucou2.stop();
                trucouBotao1.setVisibility(View.GONE);
                trucouBotao2.setVisibility(View.GONE);
                trucouBotao3.setVisibility(View.GONE);
                trucouTempo.height = 0;			// Retirando a altura
                layout_TrucouTempo.setVisibility(View.GONE);
                trucouInformacao.setVisibility(View.GONE);
                trucouManilha.setVisibility(View.GONE);
                trucouProgress.setVisibility(View.GONE);

                // Only the answering team needs the raise label. At the top stake it is empty,
                // which matches timerTrucou1 hiding that button.
                if (TimeTrucou != MeuTime) {
                    // Texto do proximo pedido, se o truco nao partiu do meu time
                    if (TipoJogo == COD.TRUCO_PAULISTA) {
                        if (PartidaValendo == 1) {
                            trucouBotao2.setText("seis!");
                        } else if (PartidaValendo == 3) {
                            trucouBotao2.setText("nove!");
                        } else if (PartidaValendo == 6) {
                            trucouBotao2.setText("doze!");
                        } else if (PartidaValendo == 9) {
                            trucouBotao2.setText("");
                        }
                    } else {
                        if (PartidaValendo == 2) {
                            trucouBotao2.setText("seis!");
                        } else if (PartidaValendo == 4) {
                            trucouBotao2.setText("dez!");
                        } else if (PartidaValendo == 6) {
                            trucouBotao2.setText("doze!");
                        } else if (PartidaValendo == 10) {
                            trucouBotao2.setText("");
                        }
                    }
                }

                if (TipoJogo == COD.TRUCO_PAULISTA) {
                    // Quando está valendo um, posso pedir truco, seis, nove ou doze!
                    if (PartidaValendo == 1) {
                        setImagem(trucouTitulo, R.drawable.truco01);
                        PlayAudio(2);
                    } else if (PartidaValendo == 3) {
                        setImagem(trucouTitulo, R.drawable.seis01);
                        PlayAudio(3);
                    } else if (PartidaValendo == 6) {
                        setImagem(trucouTitulo, R.drawable.nove01);
                        PlayAudio(4);
                    } else if (PartidaValendo == 9) {
                        setImagem(trucouTitulo, R.drawable.doze01);
                        PlayAudio(5);
                    }
                } else {
                    // Pedidos: truco, seis, dez ou doze!
                    if (PartidaValendo == 2) {
                        setImagem(trucouTitulo, R.drawable.truco01);
                        PlayAudio(2);
                    } else if (PartidaValendo == 4) {
                        setImagem(trucouTitulo, R.drawable.seis01);
                        PlayAudio(3);
                    } else if (PartidaValendo == 6) {
                        setImagem(trucouTitulo, R.drawable.dez01);
                    } else if (PartidaValendo == 10) {
                        setImagem(trucouTitulo, R.drawable.doze01);
                        PlayAudio(5);
                    }
                }
                // The title starts centred vertically; timerTrucou1 moves it to the top when the
                // animation ends.
                setMargem(trucouTitulo, 0, (layout_Trucou.getHeight() - trucouTitulo.getHeight()) / 2.0F);

                AniTrucoAux = 0;
                layout_Trucou.setVisibility(View.VISIBLE);

                timerTrucou1.start();
                break;
            // Case 2: the champion is whichever team has 12 or more.
            case 2:		// 2 Campeao
                if (Pontuacao[MeuTime] >= 12) {
                    // Sou eu o campeao
                    Campeao(MeuTime, true);		// eu mesmo
                } else {
                    // Foi o outro time
                    Campeao(1 - MeuTime, true);	// o time adversario
                }
                break;
            // Case 3: this team is at VALOR_MAO_11 and decides whether to play, seeing its own
            // cards. With four players it also sees the partner's, and in two-player Paulista the
            // vira.
            case 3:		// 3 Mao11		// Mão de 11 ou de 10
                maoTempoI = 0;
                maoTempo.height = 0;
                maoTempo2.setLayoutParams(maoTempo);

                if (TipoJogo == COD.TRUCO_PAULISTA) {
                    Mao11Titulo.setText("Deseja jogar a m\u00e3o de onze?");

                    if (NumJogadores == 2) {
                        setImagem(mao11Carta0, idStrBC[0]);
                        mao11Carta0.setVisibility(View.VISIBLE);
                    }
                } else {
                    Mao11Titulo.setText("Deseja jogar a m\u00e3o de dez?");
                    mao11Carta0.setImageDrawable(null);
                }
                // Own cards are deal indexes EuSou*3+1 to +3.
                setImagem(mao11Carta1, idStrBC[(EuSou * 3) + 1]);
                setImagem(mao11Carta2, idStrBC[(EuSou * 3) + 2]);
                setImagem(mao11Carta3, idStrBC[(EuSou * 3) + 3]);
                mao11Carta1.setVisibility(View.VISIBLE);
                mao11Carta2.setVisibility(View.VISIBLE);
                mao11Carta3.setVisibility(View.VISIBLE);

                if (NumJogadores == 4) {
                    // Cartas do parceiro
                    setImagem(mao11Carta0, idStrBC[((EuSou + 2) % 4 * 3) + 1]);
                    // The partner is (EuSou + 2) % 4, so EuSou 1 shows player 3's cards,
                    // idStrBC[10..12].
                    setImagem(mao11Carta11, idStrBC[((EuSou + 2) % 4 * 3) + 2]);
                    setImagem(mao11Carta12, idStrBC[((EuSou + 2) % 4 * 3) + 3]);
                    mao11Carta0.setVisibility(View.VISIBLE);
                    mao11Carta11.setVisibility(View.VISIBLE);
                    mao11Carta12.setVisibility(View.VISIBLE);
                }
                mao11S.setVisibility(View.VISIBLE);
                mao11N.setVisibility(View.VISIBLE);
                mao11Manilha.setVisibility(View.GONE);
                mao11Informacao.setVisibility(View.GONE);
                layout_Maode11_Decisao.setVisibility(View.VISIBLE);
                layout_Maode11.setVisibility(View.VISIBLE);

                // The decision bar starts; at its end timerMao11 answers no for a two-player game
                // or reports the timeout.
                timerMao11.start();
                break;
            // Case 4: the other team is deciding; this panel shows the manilha letter and waits
            // for jogarMao11.
            case 4:		// 4 Mao11Resposta
                //	apenas aguardo a resposta dos outros sobre jogar ou não a mão de 11
                maoTempoI = 0;
                maoTempo.height = 0;
                maoTempo2.setLayoutParams(maoTempo);

                if (TipoJogo == COD.TRUCO_PAULISTA) {
                    Mao11EsperaTitulo.setText("M\u00e3o de onze");
                    DefinirImgManilhas();

                    try {	// Letra da manilha a partir do nome do recurso
                        // The letter is the second character of the vira's drawable name.
                        mao11Manilha.setText(getResources().getResourceEntryName(idStrBC[0]).substring(1, 2).toUpperCase());
                        mao11Manilha.setVisibility(View.VISIBLE);
                    } catch (Exception notfound) {
                        mao11Manilha.setVisibility(View.GONE);
                    }
                } else {
                    Mao11EsperaTitulo.setText("M\u00e3o de dez");
                    mao11Manilha.setVisibility(View.GONE);
                }

                if (NumJogadores == 2) {
                    mao11Informacao2.setText(Amigo + " est\u00e1 decidindo se jogar\u00e1 esta rodada");
                } else {
                    mao11Informacao2.setText(Amigo + " e " + Amigo2 + " est\u00e3o decidindo se jogar\u00e3o esta rodada");
                }
                mao11Progress.setVisibility(View.VISIBLE);

                layout_Maode11_Resposta.setVisibility(View.VISIBLE);
                layout_Maode11.setVisibility(View.VISIBLE);
                // The same bar runs here, but at its end timerMao11 does nothing for the waiting
                // team.
                timerMao11.start();
                break;
            default:
        }

        // Every case hides the footer status and shows the shared overlay layout3.
        Status.setVisibility(View.GONE);	// Ocultar mensagem no rodape
        layout3.setVisibility(View.VISIBLE);
    }

    // Organizar cartas
    // Preocupar em distribuir as cartas em na linha que será,
    // na esquerda, no centro, ou na direita.
    private void OrganizarCartas(int _id, int _carta, int _carta2) {
        // Id: [ 0, 1, 2 e 3 ]
        // Carta: 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 e 12

        int _mod = _carta % 3;

        // Closes up a hand after a card leaves it. _id is the screen place, _carta the card 1 to 3
        // and _carta2 its view index. _mod = _carta % 3 tells which card left: 0 the right one, 1
        // the left one, 2 the middle one.
        if (OnzeaOnze && NoEscuro) {
            // Organizador de cartas no escuro (encobertas)
            switch (Rodada) {
                // Round 1 in the blind hand: the two remaining cards are centred as a pair on that
                // seat's table edge, side by side or stacked.
                case 1:
                    switch (_mod) {
                        // Card 3 left, so cards 1 and 2 (_carta2 - 2 and - 1) remain.
                        case 0:
                            // Cards lie side by side for every seat in a two-player game and for
                            // screen places 0 and 2 with four players; the other places stack them
                            // vertically.
                            if ((NumJogadores == 2) || _id == 0 || _id == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                // The pair sits 2 pixels either side of the table's centre line:
                                // left = MesaW/2 - CartaW - 2, then one card and 4 pixels further.
                                float left2 = left + CartaW + 4;

                                carta[_carta2 - 2].setTranslationX(left);
                                carta[_carta2 - 1].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 - 2].setTranslationY(top);
                                carta[_carta2 - 1].setTranslationY(top2);
                            }
                            break;
                        // Card 1 left, so cards 2 and 3 (_carta2 + 1 and + 2) remain.
                        case 1:
                            if ((NumJogadores == 2) || _id == 0 || _id == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                float left2 = left + CartaW + 4;

                                carta[_carta2 + 1].setTranslationX(left);
                                carta[_carta2 + 2].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 + 1].setTranslationY(top);
                                carta[_carta2 + 2].setTranslationY(top2);
                            }
                            break;
                        // The middle card left, so cards 1 and 3 remain.
                        case 2:
                            if ((NumJogadores == 2) || _id == 0 || _id == 2) {
                                // Jogador na horizontal: cartas lado a lado
                                float left = ((float) MesaW / 2) - CartaW - 2 - CartaL;
                                float left2 = left + CartaW + 4;

                                carta[_carta2 - 1].setTranslationX(left);
                                carta[_carta2 + 1].setTranslationX(left2);
                            } else {
                                // Jogador lateral: cartas uma abaixo da outra
                                float top = (((float) MesaT + ((float) MesaH / 2)) - (CartaW) - 2) - CartaT;
                                float top2 = top + CartaW + 4;

                                carta[_carta2 - 1].setTranslationY(top);
                                carta[_carta2 + 1].setTranslationY(top2);
                            }
                            break;
                        default:
                    }
                    break;
                // Round 2: the sum of the two played positions mod 3 names the last card. 1 means
                // cards 1 and 3 were played, so card 2 remains; 2 means cards 2 and 3, so card 1;
                // 3 means cards 1 and 2, so card 3.
                case 2:
                    switch (Carta1Rodada[_id] + _mod) {
                        case 1:
                            _carta2 = _id * 3 + 2;
                            break;
                        case 2:
                            _carta2 = _id * 3 + 1;
                            break;
                        case 3:
                            _carta2 = _id * 3 + 3;
                            break;
                        default:
                    }
                    // The last card is centred on that seat's table edge.
                    if ((NumJogadores == 2) || _id == 0 || _id == 2) {
                        // Centralizar na horizontal
                        float left = ((float) MesaW - CartaW) / 2 - CartaL;

                        carta[_carta2].setTranslationX(left);
                    } else {
                        // Centralizar na vertical com relacao a mesa
                        float top = (float) MesaT + ((float) MesaH - (float) CartaW) / 2 - CartaT;

                        carta[_carta2].setTranslationY(top);
                    }

                    break;
                default:
            }
        } else {
            // Organizador de cartas visiveis

            switch (Rodada) {
                // Round 1 with visible cards: an outer card leaving moves the middle card into its
                // spot, so the hand keeps its two outer spots. The middle card leaving moves
                // nothing.
                case 1:
                    switch (_mod) {
                        // Card 3 left: the middle card (_carta2 - 1) takes its spot.
                        case 0:
                            // Carta da esquerda
                            __carta[_carta2 - 1].setTranslationX(CartaLeft[_carta2]);
                            __carta[_carta2 - 1].setTranslationY(CartaTop[_carta2]);

                            // Exibição da minha propria jogada em tamanho maior
                            if (_id == 0) {
                                carta2[_carta - 1].setTranslationX(CartaLeft2[_carta]);
                                carta2[_carta - 1].setTranslationY(CartaTop2[_carta]);
                            }
                            break;
                        // Card 1 left: the middle card (_carta2 + 1) takes its spot.
                        case 1:
                            // Direita
                            __carta[_carta2 + 1].setTranslationX(CartaLeft[_carta2]);
                            __carta[_carta2 + 1].setTranslationY(CartaTop[_carta2]);

                            // Exibição da minha propria jogada em tamanho maior
                            if (_id == 0) {
                                carta2[_carta + 1].setTranslationX(CartaLeft2[_carta]);
                                carta2[_carta + 1].setTranslationY(CartaTop2[_carta]);
                            }
                            break;
                        default:
                    }
                    break;
                // Round 2: the remaining card, found as in the blind case, moves to the seat's
                // centre spot. For this player the enlarged card moves too and the hand image
                // changes.
                case 2:
                    switch (Carta1Rodada[_id] + _mod) {
                        case 1:
                            _carta = 2;
                            _carta2 = _id * 3 + 2;
                            break;
                        case 2:
                            _carta = 1;
                            _carta2 = _id * 3 + 1;
                            break;
                        case 3:
                            _carta = 3;
                            _carta2 = _id * 3 + 3;
                            break;
                        default:
                    }
                    __carta[_carta2].setTranslationX(CartaCentroLeft[_id]);
                    __carta[_carta2].setTranslationY(CartaCentroTop[_id]);

                    // Exibição da minha propria jogada em tamanho maior
                    if (_id == 0) {
                        carta2[_carta].setTranslationX(CartaCentroLeft2);
                        carta2[_carta].setTranslationY(CartaCentroTop2);
                        setImagem(mao_jog2, R.drawable.mao_jog_2);
                        mao_jog2.bringToFront();
                    }
                    break;
                // Round 3 plays the last card, so the empty hand image is hidden: this player's
                // own, or the opposite seat's.
                case 3:
                    // Ocultar as maos na ultima rodada
                    // depende de ser 2 ou 4 jogadores
                    if (NumJogadores == 2) {
                        if (_id == 0) {		// Eu
                            mao_jog2.setVisibility(View.INVISIBLE);

                        } else {
                            mao_com.setVisibility(View.INVISIBLE);
                        }
                    } else {// Em dupla 4 jogadores
                        if (_id == 0) {		// Eu
                            mao_jog2.setVisibility(View.INVISIBLE);

                        } else if (_id == 2) {
                            mao_com.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                default:
            }
        }
    }

    //Organizar se precisar
    private void OrganizarTodasCartas() {
        // Runs once per deal. It stops the deal animation and snaps every card to its final place,
        // so the table is right whether the deal finished or a play cut it short.
        if (PrecisaOrganizarCartas){
            PrecisaOrganizarCartas = false;

            // Shows the vira or its letter and re-enables the deck tap for this deal.
            ExibirManilha();

            // Blind hand: all cards lie face down at their table-edge spots and the vira is placed
            // by the deck. In Paulista, timerOnzOnz reveals the vira after the first round.
            if (OnzeaOnze && NoEscuro) {
                // Se organizar no escuro
                MoverCarta2.stop();

                for (byte i = 1; i < Max_Cartas; i++) {
                    __carta[i].setTranslationX(CartaLeft[i]);
                    __carta[i].setTranslationY(CartaTop[i]);
                    __carta[i].bringToFront();
                    __carta[i].setVisibility(View.VISIBLE);
                }
                if (TipoJogo == COD.TRUCO_PAULISTA) {
                    carta[0].setTranslationX(CartaLeft[0]);
                    carta[0].setTranslationY(CartaTop[0]);
                    carta[0].bringToFront();
                }

                if (TipoJogo == COD.TRUCO_PAULISTA) {
                    timerOnzOnz.start();
                }
            } else {

                // Visible hand: the dealt bottom cards are swapped for the enlarged carta2 hand
                // inside layoutMaoJog.
                MoverCarta.stop();

                mao_com.bringToFront();
                mao_com.setVisibility(View.VISIBLE);
                mao_jog.setVisibility(View.INVISIBLE);
                carta2[1].setVisibility(View.VISIBLE);
                carta2[2].setVisibility(View.VISIBLE);
                carta2[3].setVisibility(View.VISIBLE);
                mao_jog2.setVisibility(View.VISIBLE);
                layoutMaoJog.bringToFront();
                layoutMaoJog.setVisibility(View.VISIBLE);
                carta[1].setVisibility(View.INVISIBLE);
                carta[2].setVisibility(View.INVISIBLE);
                carta[3].setVisibility(View.INVISIBLE);
            }

            // Deck and faces are brought to the front so the snapped cards do not cover them.
            baralho.bringToFront();

            __pessoa[0][0].bringToFront();
            __pessoa[0][1].bringToFront();

            __pessoa[1][0].bringToFront();
            __pessoa[1][1].bringToFront();

            if (NumJogadores == 4) {
                __pessoa[2][0].bringToFront();
                __pessoa[2][1].bringToFront();

                __pessoa[3][0].bringToFront();
                __pessoa[3][1].bringToFront();
            }

            // The call and run controls appear once the cards are placed.
            layout_Opcoes.setVisibility(View.VISIBLE);
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void PararRelogio() {

        // Resets the turn clock to its idle image with the hand at 0.
        timerPonteiro.stop();
        pontRotateI = 0;

        ponteiro.setRotation(0);
        setImagem(relogio, R.drawable.relogio1);
        ponteiro.invalidate();
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void PararTimers() {
        // Stops the shared timers and both card movers. Per-seat timers, TimerFeijao and
        // TimerNaTesta are not stopped here, which is why Campeao stops timerPessoa itself.
        try {
            if (timerPonteiro != null) timerPonteiro.stop();
            if (timerMao11 != null) timerMao11.stop();
            if (timerMao11Resultado != null) timerMao11Resultado.stop();
            if (timerTrucou1 != null) timerTrucou1.stop();
            if (timerTrucou2 != null) timerTrucou2.stop();
            if (timerTrucoResultado != null) timerTrucoResultado.stop();
            if (timerRemoverCartas != null) timerRemoverCartas.stop();
            if (timerFechar != null) timerFechar.stop();
            if (timerQuemFez != null) timerQuemFez.stop();
            if (timerOnzOnz != null) timerOnzOnz.stop();
            if (timerCampeao1 != null) timerCampeao1.stop();
            if (timerCampeao2 != null) timerCampeao2.stop();
            if (timerPensando != null) timerPensando.stop();
            if (timerStatus != null) timerStatus.stop();
            if (timerStatus2 != null) timerStatus2.stop();

            if (MoverCarta != null) MoverCarta.stop();
            if (MoverCarta2 != null) MoverCarta2.stop();
        } catch (Exception erro) {
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    public void PlayAudio(int op) {
        // Codes 0 to 5 play deal, card drop and the four call voices; other codes play nothing.
        // Nothing plays while sound is off.
        if (Publico.isComSom()) {
            switch (op) {
                case 0: som.play(R.raw.dar_carta); break;
                case 1: som.play(R.raw.soltar_carta); break;
                case 2: som.play(R.raw.voz_truco); break;
                case 3: som.play(R.raw.voz_seis); break;
                case 4: som.play(R.raw.voz_nove); break;
                case 5: som.play(R.raw.voz_doze); break;
            }
        }
    }

    //--	-----------------------------------------------------------------------------------------------------
    private void ProxRodada() {
        // Called by timerRemoverCartas when the hand goes on; the new round starts with
        // QuemComeca, set to the previous round's maker in DefinirFezRodada.
        Rodada++;
        QtdJaJogou = 0;
        RodadaEmpate = true;
        ValorEstaFazendo = 0;
        Inicio();
    }
    
    /**
     * Blink cycle for screen place id: open eyes switch to a short blink of 250, then back to open
     * for a random 5000 to 9999.
     */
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
            timerPessoa[id].setTempo(random[id].nextInt(5000)+5000);
        }
        timerPessoa[id].start();
    }
    
    /**
     * Turns face id's eyes toward the current player's screen place.
     */
    private void runQuemComeca(int id){
        timerQuemComeca[id].stop();
        __pessoa[id][1].setTranslationX(Rosto_dXY[id][Jog_Id[QuemComeca]].x);
        __pessoa[id][1].setTranslationY(Rosto_dXY[id][Jog_Id[QuemComeca]].y);
    }
    
    /**
     * A missing resource or null view is swallowed and the view keeps its old image.
     */
    private void setImagem(ImageView img, int id){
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
    	// Only the margins in the existing params are written, truncated to int, so 12.7 becomes
    	// 12. getL and getT read these values back.
    	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img.getLayoutParams();
    	p.leftMargin = (int) left;
    	p.topMargin = (int) top;
    }
    
    /**
     * The help panel is looked up on first use and then kept in Ajuda.
     */
    private void showAjuda(){
    	try {
	    	if(Ajuda==null) Ajuda = (FrameLayout) findViewById(R.id.ajuda2);
	        Ajuda.setVisibility(View.VISIBLE);
    	} catch (Exception e){ }
    }
    
    /**
     * Fades in a footer message. It stays up for length × 3 + 50 ticks, so a 20-character text
     * gets 110.
     */
    private void showStatus(String texto){
        if(texto!=null){
            txtStatus.setText(texto);
            Status.setAlpha(0f);
            Status.setVisibility(View.VISIBLE);
            statusI = texto.length()*3+50;
            timerStatus.start();
        }
    }
    
    /**
     * Slides in a second message from the left, with the same length-based duration as showStatus.
     */
    private void showStatus2(String msg){
        if(msg!=null){
            txtStatus2.setText(msg);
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
         // A team called or raised: the turn clock and thinking stop, TimeTrucou blocks that team
         // from raising again, and the truco window opens.
         PararRelogio();
         timerTrucou1.stop();
         timerTrucou2.stop();
         timerPensando.stop();
         TimeTrucou = time;
         IniciarPiscar(QuemComeca);
         // Set before the window opens so the partner's answer, through trucoRespostaAmigo, can
         // clear it.
         AguardarAmigo = true;
         NovasJanelasShow(1);
    }
    
    /**
     * The called raise was accepted. The stake goes up, the call button is relabelled for the next
     * raise, and the message depends on who accepted. After timerTrucoResultado the turn resumes
     * where it stopped.
     */
    private void trucoAceitou(byte time){
        timerTrucou1.stop();
        timerTrucou2.stop();
        // Seta o novo valor de quanto vale a jogada caso o time atual resolva retrucar
        if(TipoJogo==9){
            // With TipoJogo 9 the stake goes from 1 to 3 and then up by 3 (6, 9, 12); otherwise it
            // goes 2, 4, 6, 10, 12.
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
        // If this team accepted, its buttons are hidden; otherwise the caller's side drops its
        // progress bar.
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
        // The stake images now show the new stake.
        AtualizarValendo();
        timerTrucoResultado.start();
    }
    
    /**
     * The answering team raised: the stake goes up as when accepting, the raising team becomes
     * TimeTrucou, and the window reopens for the other side.
     */
    private void trucoRetrucou(byte time){
        timerTrucou1.stop();
        timerTrucou2.stop();
        TimeTrucou = time;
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

    /**
     * A team ran from a call: the other team takes the hand at the stake still in force, through
     * AtualizarQuemFez.
     */
    private void trucoCorreu(byte time){                
        timerTrucou1.stop();
        timerTrucou2.stop();
        VenceuRodada = 1-time;
        // The caller's side sees who ran.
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

    /**
     * One player's answer to a call, ahead of the team's answer. This player's own echo is
     * ignored. Answers from the other team are shown 75% of the time, when nextInt(100) is under
     * 75; a partner's are always shown.
     */
    private void trucoRespostaAmigo(byte op, byte jog){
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
            // The raise text is the next call after the current stake, following the same tables
            // as Inicio.
            case 21:
            	String v;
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
    	// Any partner answer clears the wait flag.
    	AguardarAmigo = false;
    }
    
    /**
     * 1 is the call pattern: start at once, buzz 100, pause 50, buzz 250, no repeat (-1). 2 is a
     * short 50 buzz for chat.
     */
    private void Vibrar(int op){
    	try {
	        if(Publico.isVibrar() && vibrador.hasVibrator()){
	        	switch(op){
	        	case 1:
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
    	// Closes every game window before the champion screen.
    	layout_Opcoes.setVisibility(View.GONE); layout_Trucou.setVisibility(View.GONE);
    	layout_Maode11.setVisibility(View.GONE); layout_Campeao.setVisibility(View.GONE);
        NovasJanelasShow(2);       
    }

    // =============================================
    // Outros...
    // =============================================

    private float a2(float a){
        // Square of a number, used for distances in CalcularRosto.
        return a*a;
    }
    
    /**
     * Colour of one round on the table. While the hand is undecided: green if this team made it,
     * yellow for a tie, red otherwise. Once the hand is decided, every round shows green for a win
     * or red for a loss.
     */
    private int getCorVencedor(int rodada){
        int cor = Color.GREEN;
        if(VenceuRodada == 2){
            if(FezRodada[rodada] == MeuTime) cor = Color.GREEN;
            else if(FezRodada[rodada] == 2)  cor = Color.YELLOW;
            else                             cor = Color.RED;
        }
        else if(VenceuRodada == MeuTime) cor = Color.GREEN;
        else                             cor = Color.RED;
        return cor;
    }
    
    /**
     * Left margin as last written by setMargem, which is the truncated int value.
     */
    private int getL(ImageView img){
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
    	// Builds one chat row with the sender's name, text and picture. Team 0 names are blue and
    	// team 1 red. Any failure returns null, and handler then skips the message.
    	View view;
    	try {
            view = getLayoutInflater().inflate(R.layout.item_chat, null);
            TextView nome = (TextView) view.findViewById(R.id.itemConversa_Nome);
            nome.setText(Publico.getJog_Nome(idJog));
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
     * True when the card is the strongest manilha (10 on the clean deck, 15 otherwise). It must be
     * played in round 3, or in round 2 when the other team did not make round 1. The hand must
     * also have gone above its base stake (1 in Paulista, 2 otherwise) or had a call. Example: the
     * dirty-deck 4 of paus in round 3 after a call plays the animation.
     */
    private boolean PodeAnimarNaTesta(int id, int valor){
    	return ((TipoJogo == COD.TRUCO_PAULISTA) ?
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

    // =============================================
    // Mensagens do servidor
    // =============================================

    private int nMensagens;

    /**
     * buffer[0] is the code and Serial reads the rest from offset 1, in the order the server wrote
     * it. Players are the server's indexes; teams are player % 2.
     */
    protected Handler handler = new Handler() {
        // Runs each server message on the main thread. An exception from a malformed message is
        // swallowed, so that message is dropped.
        @Override
        public void handleMessage(Message msg) {
            try {
                byte[] buffer = (byte[]) msg.obj;
                Serial s = new Serial(buffer, 1);

                // Chat: the row is added, then the list scrolls if the chat is open, otherwise the
                // unread counter goes up; the device buzzes either way.
                if (buffer[0] == COD.MENSAGEM) {
                    byte jog = (Byte) s.getObject();
                    String mensagem = (String) s.getObject();

                    View v = ItemChat(jog, mensagem);
                    if (v != null) {
                        ll.addView(v);
                        if (layoutMensagem.getVisibility() == View.VISIBLE) {
                            // Posted so the scroll happens after the new row is laid out.
                            sv.post(new Runnable() {
                                public void run() {
                                    sv.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            // Unread messages are counted only while the chat is closed.
                            nMensagens++;
                            numeroMensagens.setText(String.valueOf(nMensagens));
                        }
                        Vibrar(2);
                    }
                } else if (buffer[0] == COD.CARTA) {
                    // Values are read in the order the server wrote them: player, card, face-up
                    // flag.
                    byte jog = (Byte) s.getObject();
                    byte carta = (Byte) s.getObject();
                    boolean mostrar = (Boolean) s.getObject();
                    JogouCarta(jog, carta, mostrar);
                } else if (buffer[0] == COD.SINAL) {
                    byte jog = (Byte) s.getObject();
                    byte sinal = (Byte) s.getObject();
                    ExibirSinal(jog, sinal);
                } else if (buffer[0] == COD.TRUCO) {
                    trucoTrucou((Byte) s.getObject());
                } else if (buffer[0] == COD.CORRER) {
                    trucoCorreu((Byte) s.getObject());
                } else if (buffer[0] == COD.ACEITAR) {
                    trucoAceitou((Byte) s.getObject());
                } else if (buffer[0] == COD.RETRUCAR) {
                    trucoRetrucou((Byte) s.getObject());
                } else if (buffer[0] == COD.MAO_11) {
                    byte time = (Byte) s.getObject();
                    boolean jogar = (Boolean) s.getObject();
                    jogarMao11(time, jogar);
                } else if (buffer[0] == COD.RESPOSTA_AMIGO) {
                    // One partner's answer, before the team's: op is the code it answered with.
                    byte op = (Byte) s.getObject();
                    byte jog = (Byte) s.getObject();
                    // Code 22 carries one more value, the yes or no for the hand of 11; the other
                    // codes go to the truco answer handling.
                    if (op == 22)
                        jogarMao11RespostaAmigo(jog, (Boolean) s.getObject());
                    else
                        trucoRespostaAmigo(op, jog);
                } else if (buffer[0] == COD.SAIR_PARTIDA) {
                    byte jog = (Byte) s.getObject();
                    // The match ends for whoever is left: won if an opponent left, lost if a
                    // partner did.
                    if (jog != EuSou) {
                        // A leaving player of the other team gives this team the win; a leaving
                        // partner gives the loss. Both paths use the reduced prize.
                        if (jog % 2 != MeuTime)
                            Campeao(MeuTime, false);
                        else
                            Campeao(1 - MeuTime, false);
                    }
                } else if (buffer[0] == COD.INICIAR_RODADA) {
                    // Who starts the hand, two values this screen does not use, then the deal.
                    QuemComeca = (Byte) s.getObject();
                    // The two values are read and discarded so the deal array comes next.
                    s.getObject();
                    s.getObject();
                    GetCartas((byte[]) s.getObject());

                    // After a game of a best of three, the table comes back for the next one.
                    if (IniciarNovaPartida) {
                        IniciarNovaPartida = false;
                        layout_Campeao.setVisibility(View.GONE);
                        layout3.setVisibility(View.GONE);
                        layout1.setVisibility(View.VISIBLE);
                    }
                    // Starts the deal for the new cards.
                    IniciarPartida();
                } else if (buffer[0] == COD.CONECTADO) {
                    // The server asks for a fresh login: the next screen is told to log in again.
                    Publico.setFazerLogin(true);
                    goTo(Login.class);
                } else if (buffer[0] == COD.CONECTANDO) {
                    // No fade timer is started, so this message stays until another status
                    // replaces it.
                    txtStatus.setText("Conectando...");
                    Status.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }
        }
    };

    // A long press turns that hand card face down, or back up, so it is played hidden.
    private View.OnLongClickListener trucoLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The pressed view's identity picks card 1, 2 or 3; any other view counts as 3.
            int k = (v == carta2[1]) ? 1 : (v == carta2[2]) ? 2 : 3;
            boolean esconder;
            if (k == 1)
                esconder = EsconderCarta1 = !EsconderCarta1;
            else if (k == 2)
                esconder = EsconderCarta2 = !EsconderCarta2;
            else
                esconder = EsconderCarta3 = !EsconderCarta3;
            // The card shows its back while hidden, and its own face, deal index EuSou*3+k, once
            // shown again.
            setImagem(carta2[k], esconder ? FundoBaralho : idStrBC[(EuSou * 3) + k]);
            // Returning true consumes the long press, so the card is not also played by the same
            // touch.
            return true;
        }
    };

    /**
     * Click handler for the buttons in the layout, dispatched on view id.
     */
    public void trucoButton(View view) {
        switch (view.getId()) {
            case R.id.truco_Trucar:
                // The window opens when the server echoes the call.
                HabilitarTrucar(false);
                Enviar(COD.TRUCO);
                break;
            // ClicouCorrer keeps the run button off until the next deal, even if Inicio enables
            // it.
            case R.id.truco_Correr:
                HabilitarCorrer(false);
                ClicouCorrer = true;
                Enviar(COD.CORRER);
                break;
            case R.id.truco_Botao10:
            case R.id.truco_Botao11:
            case R.id.truco_Botao12:
                // Botao10 accepts, Botao11 raises and Botao12 runs.
                timerTrucou2.stop();
                trucouBotao1.setVisibility(View.GONE);
                trucouBotao2.setVisibility(View.GONE);
                trucouBotao3.setVisibility(View.GONE);
                if (view.getId() == R.id.truco_Botao10)
                    Enviar(COD.ACEITAR);
                else if (view.getId() == R.id.truco_Botao11)
                    Enviar(COD.RETRUCAR);
                else
                    Enviar(COD.CORRER);
                break;
            // Both answers stop the decision bar and hide the choices. With four players, a
            // message says the team is still waiting for the partner.
            case R.id.truco_Mao11Sim:
            case R.id.truco_Mao11Nao:
                timerMao11.stop();
                mao11N.setVisibility(View.GONE);
                mao11S.setVisibility(View.GONE);
                mao11Carta0.setVisibility(View.INVISIBLE);
                mao11Carta1.setVisibility(View.INVISIBLE);
                mao11Carta11.setVisibility(View.INVISIBLE);
                mao11Carta12.setVisibility(View.INVISIBLE);
                mao11Carta2.setVisibility(View.INVISIBLE);
                mao11Carta3.setVisibility(View.INVISIBLE);
                if (NumJogadores == 4 && AguardarAmigo) {
                    mao11Informacao.setText("Aguarde a decis\u00e3o de seu amigo");
                    mao11Informacao.setVisibility(View.VISIBLE);
                }
                Enviar(COD.MAO_11, view.getId() == R.id.truco_Mao11Sim);
                break;
            // The sound option flips and is saved when user data is loaded.
            case R.id.truco_Som:
                Publico.setComSom(!Publico.isComSom());
                setImagem(_som, Publico.isComSom() ? R.drawable.som2 : R.drawable.som1);
                if (Publico.dadosUsuario != null) {
                    Publico.dadosUsuario.comSom = Publico.isComSom();
                    Publico.SalvarDados(getApplicationContext());
                }
                break;
            // A short buzz confirms that vibration was turned on, on devices that have a vibrator.
            case R.id.truco_Vibrar:
                Publico.setVibrar(!Publico.isVibrar());
                setImagem(_vibrar, Publico.isVibrar() ? R.drawable.vibrar2 : R.drawable.vibrar1);
                if (Publico.isVibrar() && vibrador.hasVibrator())
                    vibrador.vibrate(150);
                if (Publico.dadosUsuario != null) {
                    Publico.dadosUsuario.vibrar = Publico.isVibrar();
                    Publico.SalvarDados(getApplicationContext());
                }
                break;
            // Opening the chat scrolls to the newest row and clears the unread counter; closing it
            // restores the closed envelope.
            case R.id.truco_Envelope:
                if (layoutMensagem.getVisibility() == View.VISIBLE) {
                    layoutMensagem.setVisibility(View.GONE);
                    setImagem(envelope, R.drawable.envelope1);
                } else {
                    sv.post(new Runnable() {
                        public void run() {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    setImagem(envelope, R.drawable.envelope2);
                    layoutMensagem.setVisibility(View.VISIBLE);
                    nMensagens = 0;
                    numeroMensagens.setText("");
                }
                break;
            // Same send as the keyboard's Done action.
            case R.id.truco_btEnviar2: {
                String Enviar = textEnviar.getText().toString().trim();
                if (!Enviar.equals("")) {
                    Enviar(COD.MENSAGEM, Enviar);
                    textEnviar.setText("");
                }
                break;
            }
            case R.id.truco_Interrogacao:
                showAjuda();
                break;
            case R.id.ajuda2_Ok:
                if (Ajuda != null)
                    Ajuda.setVisibility(View.GONE);
                break;
            // The vira, the deck and the rank letter all open the manilhas panel.
            case R.id.truco_Carta0:
            case R.id.truco_Baralho:
            case R.id.truco_Vira2:
                ManilhasShow();
                break;
            case R.id.truco_Status:
                // The same box shows other texts too; only the prompt that back shows leaves.
                if (txtStatus.getText().toString().equals("Toque aqui para abandonar esta partida")) {
                    // Tells the server this player leaves before going to the options screen.
                    Enviar(COD.SAIR_PARTIDA);
                    GotoOpcoes();
                }
                break;
            // Shares the champion title and summary as a link to this app's store page through the
            // Facebook share dialog; a successful share is reported to the server.
            case R.id.truco_imgShare:
            case R.id.truco_txtShare:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Enviar(COD.COMPARTILHAR_FACEBOOK);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
                shareDialog.show(new ShareLinkContent.Builder()
                        .setContentTitle(campeaoTitulo.getText().toString())
                        .setContentDescription(campeaoInformacao.getText().toString())
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                        .build());
                break;
        }
    }

    // 1 brings the player's hand forward on their turn; 2 returns it to its normal size.
    private void AlterarEscala(int op) {
        // 1 grows the hand layout by 10%; any other value restores normal size.
        float escala = (op == 1) ? 1.1f : 1f;
        layoutMaoJog.setScaleX(escala);
        layoutMaoJog.setScaleY(escala);
    }

    // The top manilha lands on the forehead: the card shows large, then TimerNaTesta settles it.
    private void AnimarNaTesta() {
        // Starts from a normal face and a double-size card; TimerNaTesta takes it from here.
        NaTestaI = 0;
        setImagem(NaTestaRosto, R.drawable.normal1);
        NaTestaCarta.setScaleX(2);
        NaTestaCarta.setScaleY(2);
        NaTesta.bringToFront();
        NaTesta.setVisibility(View.VISIBLE);
        TimerNaTesta.start();
    }

    // One bean per point at stake, of the twelve there are.
    private void AtualizarValendo() {
        // Example: a stake of 3 shows f[0] to f[2].
        for (byte i = 0; i < 12; i++)
            f[i].setVisibility(i < PartidaValendo ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Colours the table by who made each round, and once the hand has a winner (VenceuRodada 0 or
     * 1) gives that team the stake; the bean the last point lands on grows in with TimerFeijao,
     * which then calls AtualizarPontos. A hand of three tied rounds gives no points.
     */
    private void AtualizarQuemFez() {
        // GradientDrawable needs at least two colours, so round 1 alone repeats its colour.
        // Example: in round 3 the table runs from round 1's colour to round 3's, left to right.
        int[] cores = new int[Math.max(Rodada, 2)];
        for (int r = 0; r < cores.length; r++)
            cores[r] = getCorVencedor(Math.min(r + 1, Rodada));
        // The new gradient starts at the current gdAlpha, and timerQuemFez fades it further in.
        gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cores);
        gd.setAlpha(gdAlpha);
        Fundo.setImageDrawable(gd);
        timerQuemFez.start();

        if (VenceuRodada != 2) {
            // The winning team gets the stake in points.
            Pontuacao[VenceuRodada] += PartidaValendo;
            // The bean for the last point is index min(score, 12) - 1: a team going from 10 to 13
            // uses bean 11 of its row.
            Feijao = (VenceuRodada == 0 ? f1 : f2)[Math.min(Pontuacao[VenceuRodada], 12) - 1];
            Feijao.setVisibility(View.VISIBLE);
            FeijaoI = 40;
            TimerFeijao.start();
        }
    }

    /**
     * Shows each team's points as beans and ends the match when a team reaches 12: the champion,
     * or in best of three the next game until a team has won two.
     */
    private void AtualizarPontos() {
        // Each team's row shows one bean per point, up to 12.
        for (byte i = 0; i < 12; i++) {
            f1[i].setVisibility(i < Pontuacao[0] ? View.VISIBLE : View.INVISIBLE);
            f2[i].setVisibility(i < Pontuacao[1] ? View.VISIBLE : View.INVISIBLE);
        }
        if (Pontuacao[0] >= 12 || Pontuacao[1] >= 12) {
            int vencedor = (Pontuacao[0] >= 12) ? 0 : 1;
            // ++M3 runs only in a best of three. The first game won (M3 reaching 1) starts the
            // next game; the second ends the match.
            if (Melhorde3 && ++M3[vencedor] < 2) {
                NovaPartida();
            } else {
                Winners();
                return;
            }
        }
        // A hand ended by running or by declining the hand of 11 leaves no trick for
        // timerRemoverCartas to clear, so the next deal is asked for here.
        if (QtdJaJogou != NumJogadores)
            Enviar(COD.INICIAR_RODADA);
    }

    // Rosto_dXY[i][j] moves face i's eyes toward face j, and [i][NumJogadores] toward the table.
    private void CalcularRosto() {
        // Each face gets a small offset toward every other face and, in the last column, toward
        // the table centre.
        Rosto_dXY = new PointF[NumJogadores][NumJogadores + 1];
        float[] x = new float[NumJogadores + 1], y = new float[NumJogadores + 1];
        for (int i = 0; i < NumJogadores; i++) {
            x[i] = getL(__pessoa[i][0]) + __pessoa[i][0].getWidth() / 2f;
            y[i] = getT(__pessoa[i][0]) + __pessoa[i][0].getHeight() / 2f;
        }
        // The table centre is the extra target at index NumJogadores.
        x[NumJogadores] = MesaL + MesaW / 2f;
        y[NumJogadores] = MesaT + MesaH / 2f;
        // The offset length is a twentieth of a face's width: 4 pixels for an 80-pixel face.
        float r = __pessoa[0][0].getWidth() / 20f;
        for (int i = 0; i < NumJogadores; i++) {
            for (int j = 0; j <= NumJogadores; j++) {
                float d = (float) Math.sqrt(a2(x[j] - x[i]) + a2(y[j] - y[i]));
                // A face's offset toward itself has distance 0, so it is stored as zero to avoid
                // dividing by 0. Example: a face 300 pixels straight right with r 4 gives (4, 0).
                Rosto_dXY[i][j] = (d == 0) ? new PointF(0, 0) : new PointF(r * (x[j] - x[i]) / d, r * (y[j] - y[i]) / d);
            }
        }
    }
}
