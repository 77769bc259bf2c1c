/*
 * Background thread that owns one TCP connection to the game server and turns its length-prefixed
 * frames into Handler messages. The constructor starts the thread. run connects, reports CONECTADO
 * and then reads frames until four failures in a row; Dispose then marks the player offline and
 * installs a fresh Cliente as Publico.cliente to reconnect. Frames that arrive while no handler is
 * set are queued and flushed by setHandler, and both paths lock on the instance, so order is kept.
 * Enviar frames outgoing requests with the same two-byte length.
 */
package galsavo.trucodivertidoonline;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class Cliente extends  Thread{

    private Handler handler;
    /**
     * Frames received while handler is null; setHandler empties them into the next handler.
     */
    private ArrayList listaMensagens;
    private DataInputStream is;
    private OutputStream os;
    private Socket socket;
    /**
     * Consecutive bad reads; every frame with a positive length resets it to 0.
     */
    private int falhas = 0;

    public Cliente(Handler _handler){
        super();

        handler = _handler;

        listaMensagens = new ArrayList();

        // Starting here means the connection attempt begins as soon as the object exists, so a new
        // Cliente needs no further call.
        start();
    }

    public Cliente(){
        this(null);
    }

    @Override
    public void run(){

        try {

            socket = new Socket();
            // The connect gives up after 3000 milliseconds, and the exception falls through to
            // Dispose, which starts another attempt.
            socket.connect(new InetSocketAddress("game-server.example", 5577), 3000);
            socket.setTcpNoDelay(true);
            is = new DataInputStream(socket.getInputStream());
            os = socket.getOutputStream();

            Publico.setConectado(true);

            try {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = new byte[]{COD.CONECTADO};
                    handler.sendMessage(msg);
                }
            } catch (Exception ex) {
                Dispose();
            }

            // Each message is prefixed by a 2-byte little-endian length, and each part is read
            // whole, however the network splits it.
            do {
                try {
                    byte[] bufferL = new byte[2];
                    is.readFully(bufferL, 0, bufferL.length);
                    // A length of 0 counts as a failure rather than a frame; after four failures
                    // in a row the loop ends.
                    int L = TamanhoBuffer(bufferL);

                    if (L > 0) {

                        falhas = 0;

                        byte[] buffer = new byte[L];
                        is.readFully(buffer, 0, buffer.length);

                        // Uses the same lock as setHandler, so a frame is either posted to the
                        // current handler or queued and later flushed ahead of newer frames.
                        synchronized (this) {
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.obj = buffer;
                                handler.sendMessage(msg);
                            } else listaMensagens.add(buffer);
                        }
                    } else falhas++;
                } catch (Exception ex) {
                    falhas++;
                }

            } while (falhas <= 3);

        } catch (Exception ex) {
        }

        Dispose();
    }

    public void Close(){
        try {
            if (socket != null) socket.close();
        } catch (Exception ex) {
        }
    }

    public synchronized void Enviar(int cod, Object... obj){
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        try {
            // Reserves two bytes for the length, filled in once the payload size is known; the
            // length excludes those two bytes, so code 6 with no arguments goes out as [1, 0, 6].
            byteArray.write(new byte[2], 0, 2);
            byteArray.write((byte)cod);
            if (obj != null)
                for (Object o : obj) {
                    byte[] buffer = Serial.getBytes(o);
                    byteArray.write(buffer, 0, buffer.length);
                }
            byte[] buffer = byteArray.toByteArray();
            byte[] bufferL = TamanhoBuffer(buffer.length - 2);
            buffer[0] = bufferL[0];
            buffer[1] = bufferL[1];

            os.write(buffer, 0, buffer.length);
            os.flush();
        } catch (Exception ex) {}
    }

    public synchronized void setHandler(Handler _handler){
        handler = _handler;

        if (handler != null){
            for (Object o : listaMensagens) {
                Message msg = handler.obtainMessage();
                msg.obj = o;
                handler.sendMessage(msg);
            }
            listaMensagens.clear();
        }
    }

    private byte[] TamanhoBuffer(int T){
        byte[] buffer = new byte[2];

        // Little-endian: 300 becomes [44, 1], since 300 % 256 = 44 and 300 / 256 = 1, while 0
        // stays [0, 0].
        byte i = 0;
        while (T > 0){
            buffer[i] = (byte)(T % 256);
            T /= 256;
            i++;
        }

        return buffer;
    }

    private int TamanhoBuffer(byte[] buffer){
        int T = 0;
        for (byte i = 0; i < buffer.length; i++)
            T += Math.pow(256,i) * (buffer[i] & 0xFF);
        return T;
    }

    private boolean disposedValue;
    private void Dispose(){
        if (!disposedValue) { // para detectar chamadas redundantes

            // Set first, so a second call, such as from the catch after CONECTADO and again at the
            // end of run, does nothing.
            disposedValue = true;

            try {
                Publico.setConectado(false);
                Publico.setAutenticado(false);
            } catch (Exception ex){}

            // The replacement inherits the current handler and starts connecting at once, so the
            // screen gets CONECTANDO from this instance and, if the new one connects, CONECTADO
            // from it.
            Publico.cliente = new Cliente(handler);

            try {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.obj = new byte[]{COD.CONECTANDO};
                    handler.sendMessage(msg);
                }
            } catch (Exception ex) {}

            try {
                if (socket != null) socket.close();

                is = null;
                os = null;
                socket = null;
                listaMensagens.clear();
                listaMensagens = null;

            } catch (Exception ex) {}
        }
    }
}
