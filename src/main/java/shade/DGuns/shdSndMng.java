/*
 * Wraps JavaSndMng: InitSnd loads bgm.bin and se.bin along with all effects, and focus changes
 * reach the base only when they change state. UpData, called once per frame by the renderer, hands
 * the base the milliseconds since the previous call.
 */
package shade.DGuns;

import android.app.Activity;
import android.util.Log;

class shdSndMng extends JavaSndMng {

    private boolean focus_f = false;

    private long m_Time;

    shdSndMng() {


        focus_f = false;
    }

    public void InitSnd(Activity atv) {
        String bgmfile = "bgm.bin";
        String sefile = "se.bin";
        SetUp(atv, bgmfile, sefile);
        m_SeMng.LoadSeAll();

        m_Time = -1;
    }

    public void onDestroy() {
        term();
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        if (hasWindowFocus) {
            if (focus_f == false) {
                cprintf("snd onWindowFocusChanged(1)");
                focus_f = true;
                super.onWindowFocusChanged(true);
            }
        }
        else {
            if (focus_f == true) {
                cprintf("snd onWindowFocusChanged(0)");
                focus_f = false;
                super.onWindowFocusChanged(false);
            }
        }
    }

    public void UpData() {
        long curr = System.currentTimeMillis();
        long delta = curr - m_Time;
        // m_Time is -1 after InitSnd, so the first call only records the time; frames at 1000 and
        // 1016 ms then pass a delta of 16.
        if (m_Time > 0) {
            super.UpDate(delta);
        }
        m_Time = curr;
    }

    public void cprintf(String message) {
        Log.d("debout", message);
    }
}
