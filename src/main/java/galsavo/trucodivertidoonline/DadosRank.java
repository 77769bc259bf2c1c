/*
 * Plain public fields for one ranking row, all of them strings.
 */
package galsavo.trucodivertidoonline;

public class DadosRank {
    public String idFacebook;
    public String Nome;
    public String CD;
    public String Ganhos;
}
