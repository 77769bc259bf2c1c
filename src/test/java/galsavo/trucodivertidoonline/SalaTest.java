package galsavo.trucodivertidoonline;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalaTest {
    private Telefone telefone;

    @After
    public void desligar() {
        telefone.desligar();
    }

    /** Logs in as a guest and opens the lobby of a two-player match. */
    private void naSala(String nome) throws Exception {
        telefone = new Telefone().ligar();
        assertTrue(telefone.esperarTela(Login.class, 10000));
        assertTrue(telefone.esperar(Publico::isConectado, 5000));
        telefone.escrever(R.id.login_txtUsuario2, nome);
        telefone.tocar(R.id.login_btEntrar);
        assertTrue(telefone.esperarTela(Opcoes.class, 5000));
        telefone.tocar(R.id.opcoes_Opcao3);
        telefone.tocar(R.id.opcoes_btJogar);
        assertTrue(telefone.esperarTela(Sala.class, 5000));
    }

    @Test
    public void doisJogadoresSeEncontramConversamEChegamAMesa() throws Exception {
        naSala("Anita");
        try (OutroJogador bruna = OutroJogador.sentado(telefone, "Bruna", 9, 2)) {
            assertTrue(telefone.esperarTexto(R.id.sala_txtNomeJog3, "Bruna", 5000));

            telefone.tocar(R.id.sala_Envelope);
            telefone.escrever(R.id.sala_txtFala, "oi");
            telefone.tocar(R.id.sala_btEnviar2);
            assertEquals("oi", bruna.receber(telefone, 15)[1]);

            telefone.tocar(R.id.sala_Ok);
            bruna.enviar(14);
            assertTrue(telefone.esperarTela(Truco.class, 5000));
            assertEquals(7, ((byte[]) bruna.receber(telefone, 25)[3]).length);
        }
    }
}
