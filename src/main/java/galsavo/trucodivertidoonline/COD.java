/*
 * Byte codes shared by the client and the screens: the first byte of each message that
 * Cliente.Enviar sends names the request, and the first byte of each received buffer is matched
 * against the same values. SUCESSO and ERRO also serve as the status byte inside replies.
 * CONECTADO and CONECTANDO lie outside the request range and are posted by Cliente itself as
 * one-byte messages when a connection opens or is being replaced.
 */
package galsavo.trucodivertidoonline;

public abstract class COD {
    /**
     * Enviar casts the code to byte, so each value has to fit in -128 to 127.
     */
    public static final byte SUCESSO = 0;
    public static final byte ERRO = 1;
    public static final byte LOGIN = 2;
    public static final byte LOGIN_FACEBOOK = 3;
    public static final byte ENTRAR_SEM_AUTENTICAR = 4;
    public static final byte CRIAR_CONTA = 5;
    public static final byte ALTERAR_SENHA = 6;
    public static final byte RECUPERAR_CONTA = 7;
    public static final byte TRUCO_MINEIRO = 8;
    public static final byte TRUCO_PAULISTA = 9;
    public static final byte LOGOUT = 10;
    public static final byte ENTRAR_PARTIDA = 11;
    public static final byte PARTIDAS = 12;
    public static final byte COMPARTILHAR_FACEBOOK = 13;
    public static final byte JOGADOR_PRONTO = 14;
    public static final byte MENSAGEM = 15;
    public static final byte CARTA = 16;
    public static final byte SINAL = 17;
    public static final byte TRUCO = 18;
    public static final byte CORRER = 19;
    public static final byte ACEITAR = 20;
    public static final byte RETRUCAR = 21;
    public static final byte MAO_11 = 22;
    public static final byte SAIR_PARTIDA = 23;
    public static final byte INICIAR_JOGO = 24;
    public static final byte INICIAR_RODADA = 25;
    public static final byte TEMPO_LIMITE = 26;
    public static final byte RESPOSTA_AMIGO = 27;
    public static final byte NOVA_PARTIDA = 28;
    public static final byte CAMPEAO = 29;
    public static final byte REI_TRUCO = 30;
    public static final byte RANK_DIARIO = 31;
    public static final byte RANK_GERAL = 32;

    public static final byte CONECTADO = 100;
    public static final byte CONECTANDO = 101;
}
