/*
 * Animates one card image sliding from its layout position to a target offset in 25 steps.
 * Calcular_dX_dY sets the target and the step size, and Start shows the image at zero offset and
 * arms the motion. Each Atualizar call, driven from outside, advances one step on the UI thread.
 * On the last step, Stop snaps the image to the target and the card's Id is reported to
 * TD_MoverCarta.
 */
package galsavo.trucodivertidoonline;

import android.view.View;
import android.widget.ImageView;

class InformacaoCarta
{

    private ImageView Imagem;
    private Truco atividade;
    private float left;
    private float top;
    private float dx;
    private float dy;
    /**
     * Step counter from 0 to 25; as a byte it only needs to hold that range.
     */
    private byte i;
    private TD_MoverCarta _MoverCarta;
    private int Id;
    /**
     * Gate for Atualizar: set by Start, cleared by Stop, so calls outside an animation do nothing.
     */
    private boolean Mover;

    public InformacaoCarta(Truco Atividade, TD_MoverCarta Mover_Carta, int idCarta, ImageView img)
    {
        atividade = Atividade;
        _MoverCarta = Mover_Carta;
        Id = idCarta;
        Imagem = img;
    }

    void Calcular_dX_dY(float Left, float Top)
    {

        left = Left;
        top = Top;

        // The 25 here matches the step count in Atualizar. Example: Left 250 and Top -100 give dx
        // 10 and dy -4 per step.
        dx = left / 25;
        dy = top / 25;

    }

    void Start()
    {

        atividade.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Imagem.setTranslationX(0);
                Imagem.setTranslationY(0);
                Imagem.bringToFront();
                Imagem.setVisibility(View.VISIBLE);
                atividade.PlayAudio(0);
            }
        });

        i = 0;
        Mover = true;

    }

    void Stop()
    {
        Mover = false;
        atividade.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Imagem.setTranslationX(left);
                Imagem.setTranslationY(top);
            }
        });
    }

    void Atualizar()
    {

        if (Mover)
        {

            i++;

            // Steps 1 to 24 translate by i times the step size; the 25th call goes to Stop, which
            // places the image exactly at (left, top) before the card is reported as dealt.
            if (i < 25)
            {
                atividade.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Imagem.setTranslationX(i * dx);
                        Imagem.setTranslationY(i * dy);
                    }
                });
            }
            else
            {
                Stop();
                _MoverCarta.CartaDistribuida(Id);
            }

        }

    }

}
