/*
 * Drives the DGunsGree activity through GameHost as a phone would, with ShdLib recording what
 * reaches the engine. Each test starts from a reset process, and tearDown finishes whichever host
 * is current. Some tests finish and start the game again inside one test to check the first-start
 * work and the restart path. logs counts matching lines in the test's whole log, so counts add up
 * across those restarts.
 */
package shade.DGuns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import stubs.Phone;
import stubs.ShdLib;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Replaced by tests that restart the game; tearDown always finishes the latest one.
	 */
	GameHost host;

	@Before
	public void setUp() throws Exception {
		GameHost.newProcess();
		host = GameHost.start();
	}

	@After
	public void tearDown() {
		host.finish();
	}

	static long logs(String prefix) {
		return ShadowLog.getLogsForTag("debout").stream().filter(item -> item.msg.startsWith(prefix)).count();
	}

	@Test
	public void gameScreenIsTheFullScreenGlViewUnderTheAdLayerAndInitsTheEngine() {
		View view = host.game.m_DGuns.m_View;
		assertEquals(100, view.getId());
		assertEquals(host.game.m_Affiliate.m_RelativeLayout, view.getParent());
		assertTrue(view.getWidth() > 0 && view.isShown());
		assertTrue((host.game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Destroy Gunners for Gree / Example Studio", host.game.getTitle().toString());
		// Only these two engine messages are recorded before any surface exists.
		assertEquals(Arrays.asList("0,0", "1,200"), ShdLib.messages().stream().map(m -> m[0] + "," + m[1]).toList());
		assertEquals(Arrays.asList("shdAdGlobalInit en"), ShdLib.calls());
		assertEquals("/data/data/shade.DGuns/files/", DGuns.dir_path);
		// One memory report is logged while starting, before the first surface.
		assertEquals(1, logs("internal memory total="));
	}

	@Test
	public void firstSurfaceUnpacksTheSoundDataLoadsEverySoundAndInitsTheEngine() throws Exception {
		host.surface().frame();

		File files = host.game.getFilesDir();
		// The stamp file is written as part of unpacking.
		assertEquals("2026-08-01 00:00:00", new String(Files.readAllBytes(new File(files, "bin.tm").toPath())));
		byte[] se = Files.readAllBytes(new File(files, "se.bin").toPath());
		Phone.Sounds sounds = Shadow.extract(SeBase.m_SoundPool);
		assertEquals(3, sounds.loaded().size());
		for (long[] source : sounds.loaded().values()) {
			// each entry is a whole WAV file: "RIFF", then the size of what follows
			assertEquals("RIFF", new String(se, (int) source[0], 4));
			assertEquals(source[1] - 8, Revers.Rev32(se, (int) source[0] + 4));
		}
		assertTrue(new File(files, "bgm.bin").length() > 0);
		assertEquals(Arrays.asList("shdAdGlobalInit en", "shdAdInit " + DGuns.dir_path + " " + DGuns.sdcard_path,
				"onNdkSurfaceCreated " + DGuns.dir_path + " 0"), ShdLib.calls());
		// GameHost's 320x445 surface must reach the engine unchanged.
		assertArrayEquals(new int[] {320, 445}, ShdLib.surfaceSize());
		assertEquals(320, DevInf.screen_width);
		// The frame record reads active flag, key mask, then two tap slots; here the game is
		// active with no keys and no taps.
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0, 0}, ShdLib.lastFrame());
		assertEquals(1, DGunsShade.hot_start);
	}

	@Test
	public void binZipIsUnpackedOncePerStamp() throws Exception {
		host.surface();
		host.finish();
		// Clearing hot_start makes the next start a cold one while the first run's files remain,
		// so the unchanged stamp skips unpacking and the count stays 1.
		DGunsShade.hot_start = 0;
		host = GameHost.start().surface();
		assertEquals(1, logs("MELT bin.zip"));

		host.finish();
		// Any other stamp text forces a second unpack.
		try (FileOutputStream out = host.game.openFileOutput("bin.tm", 0)) {
			out.write("older".getBytes());
		}
		DGunsShade.hot_start = 0;
		host = GameHost.start().surface();
		assertEquals(2, logs("MELT bin.zip"));
	}

	@Test
	public void binZipUnpacksAsPrivateFilesAndAFailedUnpackIsRetried() throws Exception {
		// targets from Android 7 on refuse world-readable files
		host.game.getApplicationInfo().targetSdkVersion = 24;
		File blocked = new File(host.game.getFilesDir(), "se.bin");
		// A directory where se.bin belongs makes unpacking fail, and the game finishes.
		assertTrue(blocked.mkdirs());
		host.surface();
		assertTrue(host.game.isFinishing());
		host.finish();

		assertTrue(blocked.delete());
		DGunsShade.hot_start = 0;
		host = GameHost.start().surface();
		// After the block is removed, the next start unpacks again, giving two unpacks in all.
		assertEquals(2, logs("MELT bin.zip"));
		assertTrue(new File(host.game.getFilesDir(), "se.bin").isFile());
	}

	@Test
	public void restartSkipsTheOneTimeSetup() {
		host.surface();
		host.finish();
		// hot_start is left at 1 here, so the second start takes the restart path.
		host = GameHost.start().surface();
		assertEquals(1, logs("------- start shdLib"));
		assertEquals(1, logs("------- Restart shdLib"));
		assertEquals("shdAdHotstart", ShdLib.calls().get(3));
		// The trailing 1 is the hot-start flag the engine receives.
		assertEquals("onNdkSurfaceCreated " + DGuns.dir_path + " 1", ShdLib.calls().get(4));
	}

	static MotionEvent touch(int action, float... xy) {
		// Pointer ids run from 0 to count-1, one for each x,y pair.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	int[] afterTouch(MotionEvent event) {
		assertTrue(host.game.m_DGuns.m_View.dispatchTouchEvent(event));
		host.frame();
		// Keeps the two tap slots, each as down flag, x, y.
		return Arrays.copyOfRange(ShdLib.lastFrame(), 2, 8);
	}

	@Test
	public void touchesReachTheRenderersTwoTapSlots() {
		host.surface();
		// Encodes pointer index 1 into the action.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Coordinates are truncated: 10.7 becomes 10.
		assertArrayEquals(new int[] {1, 10, 20, 0, 0, 0}, afterTouch(touch(MotionEvent.ACTION_DOWN, 10.7f, 20.2f)));
		assertArrayEquals(new int[] {1, 10, 20, 1, 30, 40}, afterTouch(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40)));
		assertArrayEquals(new int[] {1, 12, 22, 1, 31, 41}, afterTouch(touch(MotionEvent.ACTION_MOVE, 12, 22, 31, 41)));
		// Lifting the second pointer clears only its down flag and keeps its last position.
		assertArrayEquals(new int[] {1, 12, 22, 0, 31, 41}, afterTouch(touch(MotionEvent.ACTION_POINTER_UP | second, 12, 22, 31, 41)));
		assertArrayEquals(new int[] {0, 13, 23, 0, 31, 41}, afterTouch(touch(MotionEvent.ACTION_UP, 13, 23)));
		// with slot 0 up, a move goes to slot 1
		assertArrayEquals(new int[] {0, 13, 23, 0, 50, 60}, afterTouch(touch(MotionEvent.ACTION_MOVE, 50, 60)));
		afterTouch(touch(MotionEvent.ACTION_DOWN, 5, 6));
		// A cancel clears slot 0 and records the cancel's position.
		assertArrayEquals(new int[] {0, 7, 8, 0, 50, 60}, afterTouch(touch(MotionEvent.ACTION_CANCEL, 7, 8)));
	}

	int keysAfter(int action, int code) {
		host.game.dispatchKeyEvent(new KeyEvent(action, code));
		host.frame();
		// Returns the key mask, where menu is bit 1 and camera bit 2: menu down 1, then camera
		// down 3, menu up 2, camera up 0.
		return ShdLib.lastFrame()[1];
	}

	@Test
	public void menuAndCameraKeysBecomeTheKeyMaskAndOtherKeysGoToTheActivity() {
		host.surface();
		assertEquals(1, keysAfter(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(3, keysAfter(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertEquals(2, keysAfter(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(0, keysAfter(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));

		// The game view does not consume back, so the activity gets it and finishes on key up.
		assertFalse(host.game.m_DGuns.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		keysAfter(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertEquals(0, keysAfter(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(host.game.isFinishing());
	}

	@Test
	public void pauseResumeAndFocusReachSoundAndTheRenderer() {
		host.surface();
		// The sound update below handles these queued messages, and the checks that follow need
		// the bgm player and stream 1 to exist.
		ShdLib.queue(101, 0, 1, 1, 201, 7, 1, 1000, 1000, 1);
		host.sound(16);
		Phone.Stream se = ((Phone.Sounds) Shadow.extract(SeBase.m_SoundPool)).streams().get(1);

		host.controller.pause();
		assertFalse(host.bgm().isPlaying());
		assertTrue(se.paused);

		host.controller.resume();
		assertTrue(host.bgm().isPlaying());
		assertFalse(se.paused);

		host.game.onWindowFocusChanged(false);
		host.frame();
		// Losing focus clears the active flag and stops the bgm.
		assertEquals(0, ShdLib.lastFrame()[0]);
		assertFalse(host.bgm().isPlaying());
	}

	@Test
	public void memoryIsReportedWhenTheEngineAsks() {
		StatFs data = new StatFs(Environment.getDataDirectory().getPath());
		// Built from the same StatFs figures the game reads, so the text must match exactly.
		String report = "internal memory total=" + data.getTotalBytes() + " free=" + data.getAvailableBytes();
		host.surface().frame();
		assertEquals(1, logs(report));
		// A request adds exactly one report; the next frame adds none.
		ShdLib.requestMemoryReport();
		host.frame();
		assertEquals(2, logs(report));
		host.frame();
		assertEquals(2, logs(report));
	}
}
