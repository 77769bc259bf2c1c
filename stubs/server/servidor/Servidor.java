// Stand-in for the game server, which can't be had here (not the real one). It speaks the app's
// wire format on 127.0.0.1:5577 and does what the app's messages need: accounts in memory, guest
// entry, matches of 2 or 4 players by the chosen settings, relaying what players send with the
// sender's player or team added, the shuffle and deal, and rank lists and totals from what it
// holds. It has no robot players: every player is a client. Start it with
//   java stubs/server/servidor/Servidor.java
package servidor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class Servidor {
    public static final int PORTA = 5577;
    static final int CD_INICIAL = 1000;

    /** A player's data as the app reads it (Serial's tag 6). */
    static final class DadosJogador {
        final Jogador j;

        DadosJogador(Jogador j) {
            this.j = j;
        }
    }

    /** A rank line as the app reads it (Serial's tag 8). */
    static final class DadosRank {
        final Conta c;

        DadosRank(Conta c) {
            this.c = c;
        }
    }

    /** A list of rank lines (Serial's tag 9); any other list is of players (tag 7). */
    static final class ListaRank extends ArrayList<DadosRank> {
    }

    static final class Conta {
        String usuario, senha, email, facebookId;
        int cd = CD_INICIAL, vitorias;
        String rank = "Iniciante";
        LocalDate ultimoLogin;
    }

    final class Partida {
        final byte tipoJogo, numJogadores;
        final int cd;
        final boolean baralhoLimpo, melhor3, noEscuro;
        final Jogador[] lugares;
        boolean emJogo;
        byte comeca;
        /** Per hand: who asked for the next deal, which slots each player has played. */
        boolean[] pediuRodada;
        boolean[][] jogou;
        /** The team that must answer a truco call, or -1; and each partner's answer. */
        int timeResponde = -1, timeMao11 = -1;
        byte[] respostas = new byte[4];
        Boolean[] respostasMao11 = new Boolean[4];

        Partida(byte tipoJogo, byte numJogadores, int cd, boolean limpo, boolean melhor3, boolean escuro) {
            this.tipoJogo = tipoJogo;
            this.numJogadores = numJogadores;
            this.cd = cd;
            this.baralhoLimpo = limpo;
            this.melhor3 = melhor3;
            this.noEscuro = escuro;
            lugares = new Jogador[numJogadores];
        }

        boolean cheia() {
            for (Jogador j : lugares) if (j == null) return false;
            return true;
        }

        void enviar(Object... valores) {
            for (Jogador j : lugares) if (j != null) j.enviar(valores);
        }

        void enviarOutros(Jogador de, Object... valores) {
            for (Jogador j : lugares) if (j != null && j != de) j.enviar(valores);
        }

        /** Slot 0 is the turned card, slots p*3+1..p*3+3 player p's hand. */
        void dar() {
            List<Byte> baralho = new ArrayList<>();
            int cartas = (baralhoLimpo && tipoJogo == 9) ? 24 : 40;
            for (int c = 0; c < cartas; c++) baralho.add((byte) c);
            Collections.shuffle(baralho, random);
            byte[] mao = new byte[1 + 3 * numJogadores];
            for (int i = 0; i < mao.length; i++) mao[i] = baralho.get(i);
            pediuRodada = new boolean[numJogadores];
            jogou = new boolean[numJogadores][4];
            timeResponde = timeMao11 = -1;
            respostas = new byte[4];
            respostasMao11 = new Boolean[4];
            enviar((byte) 25, comeca, (byte) 0, (byte) 0, mao);
        }
    }

    final class Jogador extends Thread {
        final Socket socket;
        final OutputStream os;
        String nome;
        Conta conta;
        Partida partida;
        byte lugar;
        boolean pronto;

        Jogador(Socket socket) throws IOException {
            this.socket = socket;
            os = socket.getOutputStream();
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int tamanho = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    byte[] quadro = new byte[tamanho];
                    in.readFully(quadro);
                    if (tamanho > 0) {
                        synchronized (Servidor.this) {
                            tratar(this, quadro[0], new Leitor(quadro));
                        }
                    }
                }
            } catch (Exception fim) {
                synchronized (Servidor.this) {
                    sair(this, true);
                    jogadores.remove(this);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /** One frame, written in one write: 2-byte little-endian length, code, tagged values. */
        synchronized void enviar(Object... valores) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0);
            b.write(0);
            for (int i = 0; i < valores.length; i++) {
                if (i == 0) b.write((Byte) valores[0]);
                else escrever(b, valores[i]);
            }
            byte[] quadro = b.toByteArray();
            quadro[0] = (byte) (quadro.length - 2);
            quadro[1] = (byte) ((quadro.length - 2) >> 8);
            try {
                if (emPartes) {
                    // The length and the code go a moment before the rest, as a slow network splits it.
                    os.write(quadro, 0, 3);
                    os.flush();
                    Thread.sleep(100);
                    os.write(quadro, 3, quadro.length - 3);
                } else os.write(quadro);
                os.flush();
            } catch (IOException | InterruptedException ignored) {
            }
        }

        boolean logado() {
            return nome != null;
        }
    }

    /** Reads the tagged values the app sends: Byte, Boolean, Integer, String and Null. */
    static final class Leitor {
        final byte[] b;
        int i = 1;

        Leitor(byte[] b) {
            this.b = b;
        }

        Object ler() {
            switch (b[i++]) {
                case 0:
                    return b[i++];
                case 1:
                    return b[i++] == 1;
                case 2: {
                    int v = (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
                    i += 4;
                    return v;
                }
                case 3: {
                    int n = b[i++], tamanho = 0;
                    for (int k = 0; k < n; k++) tamanho |= (b[i++] & 0xff) << (8 * k);
                    String s = new String(b, i, tamanho, StandardCharsets.UTF_8);
                    i += tamanho;
                    return s;
                }
                default:
                    return null;
            }
        }
    }

    static void escrever(ByteArrayOutputStream b, Object v) {
        if (v == null) {
            b.write(4);
        } else if (v instanceof Byte) {
            b.write(0);
            b.write((Byte) v);
        } else if (v instanceof Boolean) {
            b.write(1);
            b.write((Boolean) v ? 1 : 0);
        } else if (v instanceof Integer) {
            b.write(2);
            for (int k = 0; k < 4; k++) b.write((Integer) v >> (8 * k));
        } else if (v instanceof String) {
            byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream n = new ByteArrayOutputStream();
            for (int t = s.length; t > 0; t >>= 8) n.write(t);
            b.write(3);
            b.write(n.size());
            b.writeBytes(n.toByteArray());
            b.writeBytes(s);
        } else if (v instanceof byte[]) {
            b.write(5);
            b.write(((byte[]) v).length);
            b.writeBytes((byte[]) v);
        } else if (v instanceof DadosJogador) {
            Jogador j = ((DadosJogador) v).j;
            b.write(6);
            escrever(b, j.lugar);
            escrever(b, j.pronto);
            escrever(b, j.conta == null ? null : j.conta.facebookId);
            escrever(b, j.nome);
            escrever(b, (byte) 0);
            escrever(b, j.conta == null ? 0 : j.conta.cd);
            escrever(b, j.conta == null ? "último" : j.conta.rank);
        } else if (v instanceof DadosRank) {
            Conta c = ((DadosRank) v).c;
            b.write(8);
            escrever(b, c.facebookId);
            escrever(b, c.usuario);
            escrever(b, String.valueOf(c.cd));
            escrever(b, String.valueOf(c.vitorias));
        } else if (v instanceof List) {
            List<?> lista = (List<?>) v;
            b.write(lista instanceof ListaRank ? 9 : 7);
            escrever(b, (byte) lista.size());
            for (Object o : lista) escrever(b, o);
        }
    }

    final ServerSocket servidor;
    final List<Conta> contas = new ArrayList<>();
    final List<Partida> partidas = new ArrayList<>();
    final List<Jogador> jogadores = new CopyOnWriteArrayList<>();
    final Random random = new Random();
    /** The shares players have reported (13), and the guest entries asked for (4). */
    public int compartilhados, entradas;
    /** Each frame goes out in two parts, until limpar. */
    public volatile boolean emPartes;

    public Servidor(int porta) throws IOException {
        servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        Servidor s = new Servidor(PORTA);
        System.out.println("Servidor de truco (stand-in) em 127.0.0.1:" + PORTA);
        s.aceitar();
    }

    /** Serves on a background thread, as the tests start it. */
    public Servidor iniciar() {
        Thread t = new Thread(this::aceitar, "servidor");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** Forgets every account and match; open connections stay, logged out. */
    public synchronized void limpar() {
        emPartes = false;
        contas.clear();
        partidas.clear();
        for (Jogador j : jogadores) {
            j.nome = null;
            j.conta = null;
            j.partida = null;
        }
    }

    /** Drops the connection of the player with this name, as a lost network does. */
    public synchronized void derrubar(String nome) throws IOException {
        for (Jogador j : jogadores) if (nome.equals(j.nome)) j.socket.close();
    }

    void aceitar() {
        try {
            while (true) {
                Jogador j = new Jogador(servidor.accept());
                j.socket.setTcpNoDelay(true);
                jogadores.add(j);
                j.start();
            }
        } catch (IOException fim) {
        }
    }

    static boolean emailValido(String email) {
        int a = email.indexOf('@');
        return a > 0 && a < email.length() - 1 && email.indexOf('@', a + 1) < 0;
    }

    Conta conta(String usuario) {
        for (Conta c : contas) if (c.facebookId == null && c.usuario.equalsIgnoreCase(usuario)) return c;
        return null;
    }

    Conta contaEmail(String email) {
        for (Conta c : contas) if (email.equalsIgnoreCase(c.email)) return c;
        return null;
    }

    void entrar(Jogador j, byte codigo, Conta c) {
        j.conta = c;
        j.nome = c.usuario;
        c.ultimoLogin = LocalDate.now();
        j.enviar(codigo, (byte) 0, c.usuario, c.cd, c.rank);
    }

    void tratar(Jogador j, byte codigo, Leitor m) {
        switch (codigo) {
            case 4: {
                entradas++;
                String usuario = (String) m.ler();
                boolean emUso = false;
                for (Jogador o : jogadores) emUso |= o != j && usuario.equalsIgnoreCase(o.nome);
                if (emUso) {
                    j.enviar(codigo, (byte) 1);
                } else {
                    j.nome = usuario;
                    j.conta = null;
                    j.enviar(codigo, (byte) 0);
                }
                break;
            }
            case 2: {
                Conta c = conta((String) m.ler());
                String senha = (String) m.ler();
                if (c == null) j.enviar(codigo, (byte) 1, (byte) 1);
                else if (!c.senha.equals(senha)) j.enviar(codigo, (byte) 1, (byte) 2);
                else entrar(j, codigo, c);
                break;
            }
            case 3: {
                String id = (String) m.ler(), nome = (String) m.ler();
                Conta c = null;
                for (Conta o : contas) if (id.equals(o.facebookId)) c = o;
                if (c == null) {
                    c = new Conta();
                    c.facebookId = id;
                    c.usuario = nome;
                    contas.add(c);
                }
                entrar(j, codigo, c);
                break;
            }
            case 5: {
                String usuario = (String) m.ler(), email = (String) m.ler(), senha = (String) m.ler();
                if (conta(usuario) != null) j.enviar(codigo, (byte) 1, (byte) 1);
                else if (!emailValido(email)) j.enviar(codigo, (byte) 1, (byte) 3);
                else if (contaEmail(email) != null) j.enviar(codigo, (byte) 1, (byte) 2);
                else {
                    Conta c = new Conta();
                    c.usuario = usuario;
                    c.email = email;
                    c.senha = senha;
                    contas.add(c);
                    entrar(j, codigo, c);
                }
                break;
            }
            case 6: {
                String atual = (String) m.ler(), nova = (String) m.ler();
                if (j.conta == null || j.conta.senha == null || !j.conta.senha.equals(atual)) {
                    j.enviar(codigo, (byte) 1, (byte) 1);
                } else {
                    j.conta.senha = nova;
                    j.enviar(codigo, (byte) 0);
                }
                break;
            }
            case 7: {
                m.ler();
                String email = (String) m.ler();
                // No mail leaves this machine: a known address is simply answered as sent.
                if (!emailValido(email)) j.enviar(codigo, (byte) 1, (byte) 3);
                else if (contaEmail(email) == null) j.enviar(codigo, (byte) 1, (byte) 1);
                else j.enviar(codigo, (byte) 0);
                break;
            }
            case 10:
                sair(j, false);
                j.nome = null;
                j.conta = null;
                break;
            case 12:
                j.enviar(codigo, partidas.size());
                break;
            case 13:
                compartilhados++;
                j.enviar(codigo, (byte) 0);
                break;
            case 30: {
                Conta rei = null;
                for (Conta c : contas) if (rei == null || c.cd > rei.cd) rei = c;
                if (rei == null) j.enviar(codigo, null, null, 0);
                else j.enviar(codigo, rei.facebookId, rei.usuario, rei.cd);
                break;
            }
            case 31:
            case 32: {
                int posicao = (Integer) m.ler();
                List<Conta> lista = new ArrayList<>();
                for (Conta c : contas) if (codigo == 32 || LocalDate.now().equals(c.ultimoLogin)) lista.add(c);
                lista.sort(Comparator.comparingInt((Conta c) -> c.cd).reversed());
                List<DadosRank> pagina = new ListaRank();
                for (int i = posicao; i < Math.min(posicao + 10, lista.size()); i++) pagina.add(new DadosRank(lista.get(i)));
                j.enviar(codigo, pagina);
                break;
            }
            case 11:
                entrarPartida(j, (Byte) m.ler(), (Byte) m.ler(), (Integer) m.ler(), (Boolean) m.ler(), (Boolean) m.ler(),
                        (Boolean) m.ler(), (Boolean) m.ler());
                break;
            default:
                if (j.partida != null) jogo(j, j.partida, codigo, m);
        }
    }

    void entrarPartida(Jogador j, byte tipo, byte num, int cd, boolean limpo, boolean melhor3, boolean escuro, boolean exatas) {
        if (cd > (j.conta == null ? 0 : j.conta.cd)) {
            j.enviar((byte) 11, (byte) 1, (byte) 1);
            return;
        }
        sair(j, false);
        Partida p = null;
        for (Partida o : partidas) {
            if (!o.emJogo && !o.cheia() && o.tipoJogo == tipo && o.numJogadores == num && o.cd == cd
                    && (!exatas || (o.baralhoLimpo == limpo && o.melhor3 == melhor3 && o.noEscuro == escuro))) {
                p = o;
                break;
            }
        }
        if (p == null) {
            p = new Partida(tipo, num, cd, limpo, melhor3, escuro);
            partidas.add(p);
        }
        byte lugar = 0;
        while (p.lugares[lugar] != null) lugar++;
        p.lugares[lugar] = j;
        j.partida = p;
        j.lugar = lugar;
        j.pronto = false;
        List<DadosJogador> sentados = new ArrayList<>();
        for (Jogador o : p.lugares) if (o != null) sentados.add(new DadosJogador(o));
        j.enviar((byte) 11, (byte) 0, lugar, p.tipoJogo, p.numJogadores, p.baralhoLimpo, p.melhor3, p.noEscuro, sentados);
        p.enviarOutros(j, (byte) 11, new DadosJogador(j));
    }

    /** Leaves the player's match: the others hear 23 in the lobby, or when the match is in play. */
    void sair(Jogador j, boolean avisar) {
        Partida p = j.partida;
        if (p == null) return;
        j.partida = null;
        p.lugares[j.lugar] = null;
        if (avisar || !p.emJogo) p.enviarOutros(j, (byte) 23, j.lugar);
        if (p.emJogo) {
            for (Jogador o : p.lugares) if (o != null) o.partida = null;
            partidas.remove(p);
        } else {
            boolean vazia = true;
            for (Jogador o : p.lugares) vazia &= o == null;
            if (vazia) partidas.remove(p);
        }
    }

    void jogo(Jogador j, Partida p, byte codigo, Leitor m) {
        byte time = (byte) (j.lugar % 2);
        switch (codigo) {
            case 23:
                sair(j, true);
                break;
            case 14: {
                if (p.emJogo) break;
                j.pronto = !j.pronto;
                p.enviar(codigo, j.lugar, j.pronto);
                boolean todos = p.cheia();
                for (Jogador o : p.lugares) todos &= o != null && o.pronto;
                if (todos) {
                    p.emJogo = true;
                    p.comeca = 0;
                    p.enviar((byte) 24, (byte) (random.nextInt(7) + 1));
                    p.dar();
                }
                break;
            }
            case 15:
                p.enviar(codigo, j.lugar, m.ler());
                break;
            case 16: {
                byte carta = (Byte) m.ler();
                boolean mostrar = (Boolean) m.ler();
                if (p.jogou != null) p.jogou[j.lugar][carta] = true;
                p.enviar(codigo, j.lugar, carta, mostrar);
                break;
            }
            case 17: {
                Object sinal = m.ler();
                for (Jogador o : p.lugares) if (o != null && o.lugar % 2 == time) o.enviar(codigo, j.lugar, sinal);
                break;
            }
            case 18:
                p.timeResponde = 1 - time;
                p.respostas = new byte[4];
                p.enviar(codigo, time);
                break;
            case 19:
            case 20:
            case 21:
                if (p.timeResponde != time) {
                    // Running without a call pending is the player's own decision.
                    if (codigo == 19) p.enviar(codigo, time);
                } else {
                    responder(j, p, codigo);
                }
                break;
            case 22:
                mao11(j, p, (Boolean) m.ler());
                break;
            case 25:
                if (!p.emJogo || p.pediuRodada == null) break;
                p.pediuRodada[j.lugar] = true;
                boolean todos = true;
                for (boolean b : p.pediuRodada) todos &= b;
                if (todos) {
                    p.comeca = (byte) ((p.comeca + 1) % p.numJogadores);
                    p.dar();
                }
                break;
            case 26: {
                byte sub = (Byte) m.ler();
                if (sub == 16 && p.jogou != null) {
                    for (byte c = 1; c <= 3; c++) {
                        if (!p.jogou[j.lugar][c]) {
                            p.jogou[j.lugar][c] = true;
                            p.enviar((byte) 16, j.lugar, c, true);
                            break;
                        }
                    }
                } else if (sub == 18 && p.timeResponde == time) {
                    p.timeResponde = -1;
                    p.enviar((byte) 19, time);
                } else if (sub == 22 && p.timeMao11 != time) {
                    p.timeMao11 = time;
                    p.enviar((byte) 22, time, false);
                }
                break;
            }
        }
    }

    /** An answer to a call: with four players each partner's answer goes out first as 27. */
    void responder(Jogador j, Partida p, byte codigo) {
        byte time = (byte) (j.lugar % 2);
        if (p.numJogadores == 4) {
            p.respostas[j.lugar] = codigo;
            p.enviar((byte) 27, codigo, j.lugar);
            byte outro = p.respostas[(j.lugar + 2) % 4];
            if (outro == 0) return;
            // The team raises if either partner raised, accepts if either accepted, else runs.
            codigo = (byte) Math.max(codigo == 19 ? 0 : codigo, outro == 19 ? 0 : outro);
            if (codigo == 0) codigo = 19;
        }
        p.respostas = new byte[4];
        p.timeResponde = codigo == 21 ? 1 - time : -1;
        p.enviar(codigo, time);
    }

    void mao11(Jogador j, Partida p, boolean jogar) {
        byte time = (byte) (j.lugar % 2);
        if (p.timeMao11 == time) return;
        if (p.numJogadores == 4) {
            p.respostasMao11[j.lugar] = jogar;
            p.enviar((byte) 27, (byte) 22, j.lugar, jogar);
            Boolean outro = p.respostasMao11[(j.lugar + 2) % 4];
            if (outro == null) return;
            jogar |= outro;
        }
        p.timeMao11 = time;
        p.enviar((byte) 22, time, jogar);
    }
}
