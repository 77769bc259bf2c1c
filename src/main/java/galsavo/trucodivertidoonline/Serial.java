/*
 * Encodes and decodes values in a byte buffer, where each value is a one-byte type tag followed by
 * its payload. A Serial reads from the index given at construction and advances inicio as it
 * consumes bytes, so successive getObject calls return consecutive values. Player and rank
 * records, and their lists, are decoded as fixed sequences of tagged fields. The static getBytes
 * produces the tagged form of null, Integer, String, Byte and Boolean.
 */
package galsavo.trucodivertidoonline;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Serial {

    public static final byte Tipo_Null = 4;
    public static final byte Tipo_Byte = 0;
    public static final byte Tipo_Boolean = 1;
    public static final byte Tipo_Integer = 2;
    public static final byte Tipo_String = 3;
    public static final byte Tipo_ByteArray = 5;
    public static final byte Tipo_Dados_Jogador = 6;
    public static final byte Tipo_Lista_Dados_Jogador = 7;
    public static final byte Tipo_Dados_Rank = 8;
    public static final byte Tipo_Lista_Dados_Rank = 9;


    /**
     * inicio is the index of the next unread byte. Every read method advances it past what it
     * consumed.
     */
    byte[] buffer; int inicio;

    public Serial(byte[] _buffer, int i){
        inicio = i;
        buffer = _buffer;
    }

    private byte __getByte(){
        byte B1 = buffer[inicio];
        inicio++;
        return B1;
    }
    /**
     * Reads numBytes bytes as an unsigned little-endian number. For example, 0x2C 0x01 gives 44 +
     * 1*256 = 300.
     */
    private int __getInteger(byte numBytes){
        int T = 0;
        for(byte i=0;i<numBytes;i++)
            T += Math.pow(256,i)*(buffer[inicio + i] & 0xff);
        inicio+=numBytes;
        return T;
    }
    /**
     * Reads a length prefix: one count byte, then that many little-endian bytes.
     */
    private int getNumeroBytes(){
        byte nB = __getByte();
        return __getInteger(nB);
    }

    /**
     * Writes the inverse of the prefix that getNumeroBytes() reads. For example, 300 becomes [2,
     * 44, 1], and 0 becomes [0] with no value bytes, which reads back as 0.
     */
    private static byte[] getNumeroBytes(int T) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(0);
        while (T > 0) {
            os.write(T % 256);
            T /= 256;
        }
        byte[] bL = os.toByteArray();
        bL[0] = (byte) (bL.length - 1);
        return bL;
    }

    /**
     * An unknown tag returns null without advancing inicio, so a following read sees the same byte
     * again.
     */
    public Object getObject(){
        Object o = null;
        switch(buffer[inicio]){
            case Tipo_Null: inicio++; break;
            case Tipo_Byte: inicio++; o = getByte(); break;
            case Tipo_Boolean:inicio++; o = getBoolean(); break;
            case Tipo_Integer: inicio++; o = getInteger(); break;
            case Tipo_String:inicio++; o = getString(); break;
            case Tipo_ByteArray:inicio++; o = getByteArray(); break;
            case Tipo_Dados_Jogador:inicio++; o = getDadosJogador(); break;
            case Tipo_Lista_Dados_Jogador:inicio++; o = getListaDadosJogador(); break;
            case Tipo_Dados_Rank:inicio++; o = getDadosRank(); break;
            case Tipo_Lista_Dados_Rank:inicio++; o = getListaDadosRank(); break;
        }
        return  o;
    }

    private byte getByte(){
        byte B1 = buffer[inicio];
        inicio++;
        return B1;
    }

    private boolean getBoolean(){
        boolean z = buffer[inicio] == 1;
        inicio++;
        return z;
    }

    /**
     * Always reads four little-endian bytes. A set top bit in the last byte makes the result
     * negative.
     */
    private int getInteger(){
        int T = 0;
        for(byte i=0;i<4;i++)
            T += (buffer[inicio + i] & 0xff) << (8 * i);
        inicio+=4;
        return T;
    }

    private String getString(){
        int L = getNumeroBytes();
        String S = new String(buffer, inicio, L, StandardCharsets.UTF_8);
        inicio+=L;
        return S;
    }

    /**
     * Unlike strings, the length takes one byte, which caps arrays at 255 bytes.
     */
    private byte[] getByteArray(){
        // The length is a single unsigned byte, read directly without a type tag.
        int L = buffer[inicio] & 0xff;
        inicio++;
        byte[] byteArray = new byte[L];
        for(int i=0;i<L;i++) {
            byteArray[i] = buffer[inicio];
            inicio++;
        }
        return byteArray;
    }

    /**
     * The fields must arrive in exactly this order with these tags. Otherwise a cast throws
     * ClassCastException.
     */
    private DadosJogador getDadosJogador(){
        DadosJogador item = new DadosJogador();
        item.IdPartida = (Byte)getObject();
        item.EstaPronto = (Boolean)getObject();
        item.IdFacebook = (String)getObject();
        item.Usuario = (String)getObject();
        item.Plataforma = (Byte)getObject();
        item.CD = (Integer)getObject();
        item.Rank = (String)getObject();
        return item;
    }

    /**
     * The count is itself a tagged byte, so a list holds at most 127 entries. Each entry must be
     * tagged Tipo_Dados_Jogador.
     */
    private ArrayList<DadosJogador> getListaDadosJogador(){
        byte L = (Byte)getObject();
        ArrayList<DadosJogador> Lista = new ArrayList<DadosJogador>();
        for(byte i=0;i<L;i++)
            Lista.add((DadosJogador)getObject());
        return Lista;
    }

    private DadosRank getDadosRank(){
        DadosRank item = new DadosRank();
        item.idFacebook = (String)getObject();
        item.Nome = (String)getObject();
        item.CD = (String)getObject();
        item.Ganhos = (String)getObject();
        return item;
    }
    private ArrayList<DadosRank> getListaDadosRank(){
        byte L = (Byte)getObject();
        ArrayList<DadosRank> Lista = new ArrayList<DadosRank>();
        for(byte i=0;i<L;i++)
            Lista.add((DadosRank)getObject());
        return Lista;
    }

    /**
     * Classes are compared exactly, so subclasses and any other type yield null.
     */
    public static byte[] getBytes(Object obj) {
        return obj == null ? new byte[]{Tipo_Null} :
                obj.getClass() == Integer.class ? getBytesOfInteger((Integer)obj) :
                        obj.getClass() == String.class ? getBytesOfString((String)obj) :
                            obj.getClass() == Byte.class ? getBytesOfByte((Byte)obj) :
                                obj.getClass() == Boolean.class ? getBytesOfBoolean((Boolean)obj) :
                                        obj.getClass() == DadosJogador.class ? getBytesOfDadosJogador((DadosJogador) obj) :
                                                obj.getClass() == ArrayList.class ? getBytesOfListaDadosJogador((ArrayList) obj) : null;
    }

    private static byte[] getBytesOfByte(byte B1){
        return new byte[]{Tipo_Byte,B1};
    }

    private static byte[] getBytesOfBoolean(boolean B1){
        return new byte[]{Tipo_Boolean,(byte)(B1?1:0)};
    }

    /**
     * Always returns 5 bytes, the tag followed by the low bytes first. Unused trailing bytes stay
     * 0, so 300 gives [2, 44, 1, 0, 0], which getInteger reads back. The unsigned shift lets
     * negative values finish after four bytes.
     */
    private static byte[] getBytesOfInteger(int V){
        byte i = 1;
        byte[] buffer = new byte[5];
        buffer[0] = Tipo_Integer;
        while (V != 0){
            buffer[i] = (byte)(V % 256);
            V >>>= 8;
            i++;
        }
        return buffer;
    }
    /**
     * Produces the tag, the length prefix, then the UTF-8 bytes. For example, "ab" gives [3, 1, 2,
     * 'a', 'b']. Returns null if encoding throws.
     */
    private static byte[] getBytesOfString(String S){
        byte[] buffer = null;
        try{
            byte[] bufferS = S.getBytes("UTF-8");
            byte[] bL = getNumeroBytes(bufferS.length);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(Tipo_String);
            os.write(bL, 0, bL.length);
            os.write(bufferS, 0, bufferS.length);
            buffer = os.toByteArray();
        }catch (Exception e){ }
        return buffer;
    }

    private static byte[] getBytesOfDadosJogador(DadosJogador item){
        return null;
    }
    private static byte[] getBytesOfListaDadosJogador(ArrayList<DadosJogador> lista){
        return null;
    }
}
