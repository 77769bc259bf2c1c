/*
 * Holds app-wide state in static fields that every screen reads and writes: the single Cliente
 * connection, login and settings flags, the signed-in player's profile, game preferences, and four
 * per-seat arrays describing the players at a table. Nearly all members are plain static accessors
 * that do no validation. The user's Dados object is kept on disk: MainActivity calls LerDados in
 * onStart, and SalvarDados writes the object back.
 */
package galsavo.trucodivertidoonline;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class Publico {
	public static final String VERSAO = "5";
	/**
	 * Shared connection that MainActivity replaces on each normal onStart. Screens attach their
	 * own Handler to it and call setHandler(null) before leaving, so replies reach only the
	 * current screen.
	 */
	public static Cliente cliente;
	private static boolean Conectado;
	private static boolean FazerLogin;
	private static boolean Autenticado;
	/**
	 * Sound and vibration start enabled; the other flags start false.
	 */
	private static boolean ComSom = true;
	private static boolean Vibrar = true;
	public static byte Baralho;
	public static byte[] Cartas;
	private static byte idEuSou;
	/**
	 * Once LerDados has run, this is non-null, because a failed read falls back to a new Dados.
	 */
	public static Dados dadosUsuario;
	public static String IdFacebook2;
	public static String Usuario2;
	public static int CD2;
	public static Bitmap Imagem2;
	private static String IdFacebook;
	private static Bitmap Imagem;
	private static String Usuario;
	private static String Senha;
	private static int CD;
	private static float RD;
	private static String Rank;
	private static String Habilidade;
	private static byte TipoJogo;
	private static byte NumJogadores;
	private static boolean BaralhoLimpo;
	private static boolean NoEscuro;
	private static boolean Melhorde3;
	private static boolean PreferenciasExatas;
	private static boolean ApostandoCD;
	private static int valor_ApostandoCD;
	private static boolean ApostandoRD;
	private static float valor_ApostandoRD;
	/**
	 * The per-seat arrays have four slots, and every Jog_ accessor indexes them directly with op.
	 * So op must be 0 to 3; any other value, including a negative byte, throws
	 * ArrayIndexOutOfBoundsException. Slots never set read as 0, null or false, depending on the
	 * array type.
	 */
	private static byte[] Jog_Plataforma = new byte[4];
	private static byte[] Jog_Id = new byte[4];
	private static String[] Jog_IdFacebook = new String[4];
	private static String[] Jog_Nome = new String[4];
	private static String[] Jog_CD = new String[4];
	private static String[] Jog_RD = new String[4];
	private static String[] Jog_Habilidade = new String[4];
	private static String[] Jog_Rank = new String[4];
	private static boolean[] Jog_Pronto = new boolean[4];
	private static Bitmap[] Jog_Imagem = new Bitmap[4];


	//Getters e Setters:
	public static boolean isConectado() {
		return Conectado;
	}
	public static void setConectado(boolean conectado) {
		Conectado = conectado;
	}
	public static boolean isFazerLogin() {
		return FazerLogin;
	}
	public static void setFazerLogin(boolean fazerLogin) {
		FazerLogin = fazerLogin;
	}
	public static boolean isAutenticado() {
		return Autenticado;
	}
	public static void setAutenticado(boolean autenticado) {
		Autenticado = autenticado;
	}
	public static boolean isComSom() {
		return ComSom;
	}
	public static void setComSom(boolean comSom) {
		ComSom = comSom;
	}
	public static boolean isVibrar() {
		return Vibrar;
	}
	public static void setVibrar(boolean vibrar) {
		Vibrar = vibrar;
	}
	public static String getIdFacebook() {
		return IdFacebook;
	}
	public static void setIdFacebook(String idFacebook) {
		IdFacebook = idFacebook;
	}
	public static Bitmap getImagem() {
		return Imagem;
	}
	public static void setImagem(Bitmap imagem) {
		Imagem = imagem;
	}
	public static String getUsuario() {
		return Usuario;
	}
	public static void setUsuario(String usuario) {
		Usuario = usuario;
	}
	public static String getSenha() {
		return Senha;
	}
	public static void setSenha(String senha) {
		Senha = senha;
	}
	public static int getCD() {
		return CD;
	}
	public static void setCD(int cd) {
		CD = cd;
	}
	public static float getRD() {
		return RD;
	}
	public static void setRD(float rd) {
		RD = rd;
	}
	public static String getRank() {
		return Rank;
	}
	public static void setRank(String rank) {
		Rank = rank;
	}
	public static String getHabilidade() {
		return Habilidade;
	}
	public static void setHabilidade(String habilidade) {
		Habilidade = habilidade;
	}
	public static byte getTipoJogo() {
		return TipoJogo;
	}
	public static void setTipoJogo(byte tipoJogo) {
		TipoJogo = tipoJogo;
	}
	public static byte getNumJogadores() {
		return NumJogadores;
	}
	public static void setNumJogadores(byte numJogadores) {
		NumJogadores = numJogadores;
	}
	public static boolean isBaralhoLimpo() {
		return BaralhoLimpo;
	}
	public static void setBaralhoLimpo(boolean baralhoLimpo) {
		BaralhoLimpo = baralhoLimpo;
	}
	public static boolean isMelhorde3() {
		return Melhorde3;
	}
	public static void setMelhorde3(boolean melhorde3) {
		Melhorde3 = melhorde3;
	}
	public static boolean isNoEscuro() {
		return NoEscuro;
	}
	public static void setNoEscuro(boolean noEscuro) {
		NoEscuro = noEscuro;
	}
	public static boolean isPreferenciasExatas() {
		return PreferenciasExatas;
	}
	public static void setPreferenciasExatas(boolean preferenciasExatas) {
		PreferenciasExatas = preferenciasExatas;
	}
	public static boolean isApostandoCD() {
		return ApostandoCD;
	}
	public static void setApostandoCD(boolean apostandoCD) {
		ApostandoCD = apostandoCD;
	}
	public static boolean isApostandoRD() {
		return ApostandoRD;
	}
	public static void setApostandoRD(boolean apostandoRD) {
		ApostandoRD = apostandoRD;
	}
	public static int getValor_ApostandoCD() {
		return valor_ApostandoCD;
	}
	public static void setValor_ApostandoCD(int valor_Apostando_CD) {
		valor_ApostandoCD = valor_Apostando_CD;
	}
	public static float getValor_ApostandoRD() {
		return valor_ApostandoRD;
	}
	public static void setValor_ApostandoRD(float valor_Apostando_RD) {
		valor_ApostandoRD = valor_Apostando_RD;
	}
	public static byte getIdEuSou() {
		return idEuSou;
	}
	public static void setIdEuSou(byte _idEuSou) {
		idEuSou = _idEuSou;
	}




	/**
	 * Reads one seat's slot; the op range rule on the arrays applies to every getter and setter
	 * below.
	 */
	public static byte getJog_Id(byte op) {
		return Jog_Id[op];
	}
	public static void setJog_Id(byte op, byte id) {
		Jog_Id[op] = id;
	}

	public static String getJog_IdFacebook(byte op) {
		return Jog_IdFacebook[op];
	}
	public static void setJog_IdFacebook(byte op, String id) {
		Jog_IdFacebook[op] = id;
	}	

	public static String getJog_Nome(byte op) {
		return Jog_Nome[op];
	}
	public static void setJog_Nome(byte op, String jog_Nome) {
		Jog_Nome[op] = jog_Nome;
	}

	public static byte getJog_Plataforma(byte op) {
		return  Jog_Plataforma[op];
	}
	public static void setJog_Plataforma(byte op, byte plataforma) {
		Jog_Plataforma[op] =plataforma;
	}

	public static String getJog_CD(byte op) {
		return Jog_CD[op];
	}
	public static void setJog_CD(byte op, String jog_CD) {
		Jog_CD[op] = jog_CD;
	}

	public static String getJog_RD(byte op) {
		return Jog_RD[op];
	}
	public static void setJog_RD(byte op, String jog_RD) {
		Jog_RD[op] = jog_RD;
	}

	public static String getJog_Habilidade(byte op) {
		return Jog_Habilidade[op];
	}
	public static void setJog_Habilidade(byte op, String jog_Habilidade) {
		Jog_Habilidade[op] = jog_Habilidade;
	}

	public static String getJog_Rank(byte op) {
		return Jog_Rank[op];
	}
	public static void setJog_Rank(byte op, String jog_Rank) {
		Jog_Rank[op] = jog_Rank;
	}


	public static boolean getJog_Pronto(byte op) {
		return Jog_Pronto[op];
	}
	public static void setJog_Pronto(byte op, boolean jog_Pronto) {
		Jog_Pronto[op] = jog_Pronto;
	}


	public static Bitmap getJog_Imagem(byte op) {
		return Jog_Imagem[op];
	}
	public static void setJog_Imagem(byte op, Bitmap bmp) {
		Jog_Imagem[op] = bmp;
	}


	/**
	 * Writes the whole Dados object to the app-private file GalsaVo.dat using Java object
	 * serialization, replacing any earlier contents. A null dadosUsuario or context makes this a
	 * no-op. Dados and everything it references must be Serializable, or writeObject throws. Any
	 * error is only printed, so callers get no signal that the save failed.
	 */
	public static void SalvarDados(Context contexto){
		if ((dadosUsuario != null)&&(contexto != null)){
			String FILENAME = "GalsaVo.dat";
			// Try-with-resources closes the object stream and then the file stream, even when
			// writing throws.
			try(FileOutputStream fos = contexto.openFileOutput(FILENAME, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos)){
				oos.writeObject(dadosUsuario);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Reads back what SalvarDados wrote. A missing file on first run, a stream that no longer
	 * deserializes into Dados, or a null context all end in a printed exception. In those cases
	 * dados stays null and a new Dados is used, so dadosUsuario is always assigned. The
	 * null-context NullPointerException is raised inside the try resources and caught like the
	 * others.
	 */
	public static void LerDados(Context contexto){
		Dados dados = null;

		String FILENAME = "GalsaVo.dat";
		try(FileInputStream fis = contexto.openFileInput(FILENAME);
			ObjectInputStream in = new ObjectInputStream(fis)){
			// If the file holds some other type, the cast throws ClassCastException, which is
			// caught like any other error.
			dados = (Dados) in.readObject();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if (dados == null){
			dados = new Dados();
		}
		dadosUsuario = dados;
	}
}
