/*
 * Drives a GLSurfaceView by forwarding each surface and frame callback to native code and feeding
 * it input captured outside the GL loop. setSndMng must be called before the surface is created,
 * because the first onSurfaceCreated uses both the sound manager and the activity. On that first
 * creation during a cold start (DGunsShade.hot_start == 0), it compares the packaged timestamp
 * with the stored one and unpacks bin.zip into private storage when they differ, then initialises
 * sound and the ad layer. Each frame passes focus, key and two tap slots to onNdkDrawFrame, then
 * advances sound timing.
 */
package shade.DGuns;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class shdGLRenderer implements GLSurfaceView.Renderer {

    private DGunsGree m_Activity;

    /**
     * Set to 1 after the one-time setup in onSurfaceCreated, so later surface recreations skip
     * unpacking and sound and ad initialisation.
     */
    private int init_f = 0;
    private int keyD = 0;
    private int tap_typ0 = 0;
    private int tappos_x0 = 0;
    private int tappos_y0 = 0;
    private int tap_typ1 = 0;
    private int tappos_x1 = 0;
    private int tappos_y1 = 0;

    private int mem_disp_f = 0;
    private int jni_cmd_f = 0;

    public int focus_f = 0;

    private shdSndMng m_Snd = null;

    public void set_key_data(int _keyD) {
        keyD = _keyD;
    }
    /**
     * A negative tap_typ updates only the position and keeps the slot's previous type, and an idx
     * other than 0 or 1 is ignored. Example: set_tap_pos(0, -1, 12.7f, 40f) while tap_typ0 is 0 is
     * redirected to slot 1, setting tappos_x1 = 12 and tappos_y1 = 40 (the cast truncates) and
     * leaving tap_typ1 unchanged.
     */
    public void set_tap_pos(int idx, int tap_typ, float x, float y) {

        if (tap_typ < 0 && idx == 0 && tap_typ0 == 0)
            idx = 1;

        if (idx == 0) {
            if (tap_typ >= 0)
                tap_typ0 = tap_typ;
            tappos_x0 = (int)x;
            tappos_y0 = (int)y;
        }
        else if (idx == 1) {
            if (tap_typ >= 0)
                tap_typ1 = tap_typ;
            tappos_x1 = (int)x;
            tappos_y1 = (int)y;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        cprintf("onSurfaceCreated()");

        if (init_f == 0) {
            if(DGunsShade.hot_start == 0) {
                if (chk_zip_new() == false)
                    extractZipFiles("bin.zip");
            }

            m_Snd.InitSnd(m_Activity);

            if(DGunsShade.hot_start == 0) {
                DGuns.shdAdInit(DGuns.dir_path, DGuns.sdcard_path);
            }
            else {
                DGuns.shdAdHotstart();
            }

            init_f = 1;
        }

        // Runs on every surface creation, not just the first, since the GL context can be rebuilt.
        // hot_start is still 0 here on a cold start, so native code sees the cold start before the
        // flag flips below.
        onNdkSurfaceCreated(DGuns.dir_path, DGunsShade.hot_start);
        System.gc();

        if(DGunsShade.hot_start == 0) {
            DGunsShade.hot_start = 1;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        cprintf("onSurfaceChanged()");
        onNdkSurfaceChanged(width, height);
        System.gc();

        DevInf.screen_width = width;
        DevInf.screen_height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        onNdkDrawFrame(focus_f, keyD, tap_typ0, tappos_x0, tappos_y0, tap_typ1, tappos_x1, tappos_y1);

        if (m_Snd != null)
            m_Snd.UpData();


        if (mem_disp_f != 0) {
            System.gc();
            DeviceMemoryInfo.cprintInternalMemorySize();

            mem_disp_f = 0;
        }
        if (jni_cmd_f != 0) {
            // Only the value 1 triggers the command; any other nonzero value is just cleared.
            if (jni_cmd_f == 1)
                m_Activity.reqJniCommand(30);

            jni_cmd_f = 0;
        }
    }

    // Returns true if the stored bin.tm matches the one in the assets; otherwise stores the asset copy
    private boolean chk_zip_new() {

        byte[] buffer1 = new byte[1];
        String datetime1 = "";

        int size1 = 0;
        try {
            InputStream inputStream = m_Activity.getResources().getAssets().open("zip/bin.tm");

            // The asset is read with a single read sized by available(); size1 keeps the count
            // actually read, and buffer1 is later written back as the stored copy.
            buffer1 = new byte[inputStream.available()];

            size1 = inputStream.read(buffer1);
            inputStream.close();
            datetime1 = new String(buffer1);

            cprintf("read1 [" + datetime1 + "]");
        }
        catch (IOException e) {
            // エラー発生時の処理
            cprintf("err1 : " + e.getMessage());
            m_Activity.finish();
        }

        try {
            FileInputStream inputStream = m_Activity.openFileInput("bin.tm");

            byte[] buffer = new byte[inputStream.available()];
            int size = inputStream.read(buffer);

            inputStream.close();
            String datetime = new String(buffer);
            cprintf("read2 [" + datetime + "]");
            // The stamps are equal only when both the byte count and the decoded text match.
            if (size1 == size && datetime1.equals(datetime) == true) {
                return true; // OK
            }
            // 不一致

            try {
                FileOutputStream outputStream = m_Activity.openFileOutput("bin.tm", Context.MODE_PRIVATE);
                outputStream.write(buffer1, 0, size1);
                outputStream.close();
            } catch (IOException e) {
                // エラー発生時の処理
                cprintf("err3 : " + e.getMessage());
                m_Activity.finish();
            }
            return false;
        } catch (FileNotFoundException e) {
            // No stored stamp exists yet, as on a first install, so the asset copy is saved and
            // the method falls through to return false, which makes the caller unpack the zip.
            try {
                FileOutputStream outputStream = m_Activity.openFileOutput("bin.tm", Context.MODE_PRIVATE);
                outputStream.write(buffer1, 0, size1);
                outputStream.close();
            } catch (IOException e2) {
                // エラー発生時の処理
                cprintf("err3 : " + e2.getMessage());
                m_Activity.finish();
            }
        } catch (IOException e) {
            // エラー発生時の処理
            cprintf("err2 : " + e.getMessage());
            // Read errors finish the activity but still return false, so the caller goes on to
            // unpack.
            m_Activity.finish();
        }

        return false;
    }

    private void extractZipFiles(String zipFilePath) {
        // ZipInputStreamを取得
        cprintf("MELT bin.zip");
        try (ZipInputStream zipin = new ZipInputStream(m_Activity.getResources().getAssets().open("zip/bin.zip", AssetManager.ACCESS_STREAMING))) {

            ZipEntry zipEntry = zipin.getNextEntry();

            // サブフォルダを考慮しない

            while(zipEntry != null) {
                String fname = zipEntry.getName();
                // Each entry's name becomes a file in the app's private files directory,
                // overwriting any earlier copy.
                try (FileOutputStream outputStream = m_Activity.openFileOutput(fname, Context.MODE_PRIVATE)) {

                    final int DEFAULT_BUFFER_SIZE = 1024*512;

                    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                    int len;
                    // Copies in 512 KiB chunks until read returns -1 at the end of the current
                    // entry.
                    while ((len = zipin.read(buffer, 0, DEFAULT_BUFFER_SIZE)) > -1) {

                        outputStream.write(buffer, 0, len);
                    }

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {

                    }
                }

                // Closing the entry before getNextEntry advances the stream to the next entry's
                // data; a null entry ends the loop.
                zipin.closeEntry();
                zipEntry = zipin.getNextEntry();

            }
        }
        catch (Exception e) {
            // Any failure drops the stored stamp, so the next start unpacks again, and finishes the
            // activity.
            cprintf("err : " + e.getMessage());
            m_Activity.deleteFile("bin.tm");
            m_Activity.finish();
        }
    }

    private native void onNdkSurfaceCreated(String dir_path, int hot_start);
    private native void onNdkSurfaceChanged(int width, int height);
    private native void onNdkDrawFrame(int focus, int keyD, int tap_typ0, int tappos_x0, int tappos_y0, int tap_typ1, int tappos_x1, int tappos_y1);

    public void setSndMng(shdSndMng snd, DGunsGree actvt) {
        m_Snd = snd;
        m_Activity = actvt;
    }

    /** Prints the given status to the debugging console */
    public void cprintf(String message) {
        Log.d("debout", message);
    }
}
