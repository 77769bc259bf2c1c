package galsavo.trucodivertidoonline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the picture at url on its own thread and sends handler a message whose obj is
 * {ImageView, Bitmap}; the Bitmap is null when the picture can't be had.
 */
public class DownloadImage extends Thread {

    private final ImageView img;
    private final String url;
    private final Handler handler;

    public DownloadImage(ImageView _img, String _url, Handler _handler) {
        img = _img;
        url = _url;
        handler = _handler;
        start();
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }
        Message msg = handler.obtainMessage();
        msg.obj = new Object[]{img, bitmap};
        handler.sendMessage(msg);
    }
}
