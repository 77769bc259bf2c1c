/*
 * Serializable holder with public fields only: saved login and Facebook identifiers, match
 * preferences and three on/off settings, each at its Java default until set.
 */
package galsavo.trucodivertidoonline;

import java.io.Serializable;

public class Dados implements Serializable {
    public String LoginUsuario;
    public String LoginSenha;

    public String FacebookId;
    public String FacebookUsuario;

    public byte tipoJogo;
    public byte numJogadores;
    public int apostaCD;
    public boolean melhor3;
    public boolean preferenciasExatas;
    public boolean baralhoLimpo;

    public boolean vibrar;
    public boolean comSom;
    public boolean noEscuro;

    public String EntrarUsuario;
}
