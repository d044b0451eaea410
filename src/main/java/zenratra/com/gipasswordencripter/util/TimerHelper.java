/*
 * Repeats a callback every intervallo milliseconds until cancel is called. Each tick is posted
 * through a Handler, so onInterval(key) runs on the thread that built the helper rather than on
 * the Timer thread.
 */
package zenratra.com.gipasswordencripter.util;

import android.os.Handler;

import zenratra.com.gipasswordencripter.contract.ITimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Classe di temporizzazione operativa: una volta attivata, richiama un metodo della classe callback in base
 * ad un valore millis.
 */
public class TimerHelper
{
    Timer tm = new Timer();
    Handler gestore = new Handler();


    private int key;
    private ITimeHelper ctx;
    private long intervallo;

    public TimerHelper(ITimeHelper ctx, int key, long millsec)
    {
        this.key = key;
        this.ctx = ctx;
        this.intervallo = millsec;
    }

    public void start()
    {
        Date now = Calendar.getInstance().getTime();
        // The first tick comes one interval after start, then ticks repeat at a fixed rate: with
        // 1000 ms they come at about 1 s, 2 s and 3 s.
        tm.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                gestore.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ctx.onInterval(key);
                    }
                });
            }
        }, new Date(now.getTime() + intervallo), intervallo);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so calling start after this throws.
     */
    public void cancel()
    {
        tm.cancel();
    }
}
