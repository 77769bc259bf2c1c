/*
 * Static helpers used by the app: an AES/CBC/PKCS7 pair where one method encrypts a byte array and
 * the other decrypts bytes back into a String, plus a check that flags text containing any
 * character from a fixed set of punctuation and the space. Both cipher methods build the key and
 * the initialization vector from the same literal, so data encrypted by one can only be read by
 * the other when both keep that literal unchanged.
 */
package galsavo.trucodivertidoonline;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Funcoes
{

    public static byte[] _Criptografar(byte[] dados) throws Exception
    {

        // These UTF-8 bytes serve as both the AES key and the IV; a CBC IV must be exactly 16
        // bytes, so the literal's length matters as much as its content.
        byte[] ChaveInicial = "CHAVE_AES_AQUI_0".getBytes("UTF-8");

        Cipher _Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        SecretKeySpec _SecretKeySpec = new SecretKeySpec(ChaveInicial, "AES");
        _Cipher.init(Cipher.ENCRYPT_MODE, _SecretKeySpec, new IvParameterSpec(ChaveInicial));

        return _Cipher.doFinal(dados);

    }

    public static String _Descriptografar(byte[] dados) throws Exception
    {

        byte[] ChaveInicial = "CHAVE_AES_AQUI_0".getBytes("UTF-8");

        Cipher _Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        SecretKeySpec _SecretKeySpec = new SecretKeySpec(ChaveInicial, "AES");
        _Cipher.init(Cipher.DECRYPT_MODE, _SecretKeySpec, new IvParameterSpec(ChaveInicial));

        // new String with no charset uses the platform default, so the decrypted text matches the
        // original only if it was encoded with that same charset.
        return new String(_Cipher.doFinal(dados));

    }

    /*******
     * Retorna true se o texto possui caracteres inválidos (ou não pôde ser verificado)
     *******/
    public static boolean Verificar_Caracteres(String texto)
    {
        // Example: a null texto throws at toCharArray, the empty catch swallows it, and this
        // initial true is what gets returned.
        boolean resultado = true;

        try
        {

            char[] ch = texto.toCharArray();

            for (int i = 0; i < texto.length(); i++)
            {
                // The space counts as invalid too, so "ab cd" returns true at its third character,
                // while "abcd" is scanned to the end and returns false.
                if (ch[i] == '\'' || ch[i] == ';' || ch[i] == '(' || ch[i] == ')' ||
                        ch[i] == '*' || ch[i] == '\"' || ch[i] == ' ' || ch[i] == '\\' ||
                        ch[i] == '/' || ch[i] == ':' || ch[i] == '.' || ch[i] == '?' ||
                        ch[i] == '<' || ch[i] == '>' || ch[i] == '|')
                {
                    return resultado;
                }
            }

            resultado = false;

        }
        catch (Exception e)
        {
        }

        return resultado;

    }

}
