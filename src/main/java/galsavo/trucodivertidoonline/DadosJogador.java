/*
 * Plain public fields for one player; with no methods, each value starts at its Java default.
 */
package galsavo.trucodivertidoonline;

public class DadosJogador {
    public String IdFacebook;
    public String Usuario;
    public String Rank;
    public int CD;
    public byte Plataforma;

    public boolean EstaPronto;

    public byte IdPartida;
}
