package galsavo.trucodivertidoonline;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import servidor.Servidor;

/**
 * Test helper: another player, a plain socket client that speaks the app's wire format (Serial's
 * tags, 2-byte little-endian frame lengths).
 */
public class OutroJogador implements Closeable {
    private final Socket socket;
    private final List<byte[]> recebidos = new CopyOnWriteArrayList<>();

    public OutroJogador() throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), Servidor.PORTA);
        Thread leitor = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] quadro = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
                    in.readFully(quadro);
                    recebidos.add(quadro);
                }
            } catch (IOException fim) {
            }
        });
        leitor.setDaemon(true);
        leitor.start();
    }

    /** A guest named nome, seated in a match of the given type and players with no bet. */
    public static OutroJogador sentado(Telefone telefone, String nome, int tipoJogo, int numJogadores) throws IOException {
        return sentado(telefone, nome, tipoJogo, numJogadores, false);
    }

    /** The same; a match it makes is played in the dark at 11 to 11 when noEscuro. */
    public static OutroJogador sentado(Telefone telefone, String nome, int tipoJogo, int numJogadores, boolean noEscuro) throws IOException {
        OutroJogador outro = new OutroJogador();
        outro.enviar(4, nome);
        outro.receber(telefone, 4);
        outro.enviar(11, (byte) tipoJogo, (byte) numJogadores, 0, false, false, noEscuro, false);
        outro.receber(telefone, 11);
        return outro;
    }

    /** Makes an account on the server, as CriarConta does. */
    public static void criarConta(Telefone telefone, String usuario, String email, String senha) throws IOException {
        try (OutroJogador outro = new OutroJogador()) {
            outro.enviar(5, usuario, email, senha);
            outro.receber(telefone, 5);
        }
    }

    public void enviar(int cod, Object... valores) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(new byte[2]);
        b.write(cod);
        for (Object o : valores) b.write(Serial.getBytes(o));
        byte[] quadro = b.toByteArray();
        quadro[0] = (byte) (quadro.length - 2);
        quadro[1] = (byte) ((quadro.length - 2) >> 8);
        socket.getOutputStream().write(quadro);
    }

    /** Takes the first message with this code, running the app meanwhile; its values, in order. */
    public Object[] receber(Telefone telefone, int cod) {
        return receber(telefone, cod, 10000);
    }

    public Object[] receber(Telefone telefone, int cod, long ms) {
        if (!telefone.esperar(() -> procurar(cod) != null, ms)) throw new AssertionError("sem mensagem " + cod);
        byte[] quadro = procurar(cod);
        recebidos.remove(quadro);
        Serial s = new Serial(quadro, 1);
        List<Object> valores = new ArrayList<>();
        while (s.inicio < quadro.length) valores.add(s.getObject());
        return valores.toArray();
    }

    private byte[] procurar(int cod) {
        for (byte[] q : recebidos) if (q[0] == cod) return q;
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
