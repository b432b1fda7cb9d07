/*
 * Feeds sound commands to the game through ShdLib's command list and checks the result on
 * Robolectric's MediaPlayer shadow for BGM and on Phone.Sounds streams for effects. host.sound(ms)
 * advances the sound clock, so the fade assertions rest on the total milliseconds passed. Stream
 * ids come from Phone.Sounds counting from 1, so se(n) is the nth effect played in the test.
 */
package shade.DGuns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Phone;
import stubs.ShdLib;

/** The engine's sound commands, as its command list hands them over. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	GameHost host;

	@Before
	public void setUp() throws Exception {
		GameHost.newProcess();
		host = GameHost.start().surface();
	}

	@After
	public void tearDown() {
		host.finish();
	}

	/**
	 * Each command goes through ShdLib's pending words and is read after 16 ms of sound time, so
	 * these 16 ms count toward any fade.
	 */
	void command(int... words) {
		ShdLib.queue(words);
		host.sound(16);
	}

	ShadowMediaPlayer.State bgm() {
		ShadowMediaPlayer player = Shadow.extract(host.bgm());
		return player.getState();
	}

	Phone.Stream se(int streamId) {
		// The shadow of the game's shared SoundPool; its streams map fills as effects play.
		Phone.Sounds sounds = Shadow.extract(SeBase.m_SoundPool);
		return sounds.streams().get(streamId);
	}

	@Test
	public void bgmCommandsPlayStopPauseAndResume() {
		// 101 takes three words after its code; the last one is the loop flag, so 1 loops and 0
		// plays once.
		command(101, 0, 1, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
		assertTrue(host.bgm().isLooping());
		command(104, 0);
		assertEquals(ShadowMediaPlayer.State.PAUSED, bgm());
		command(105, 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
		// The all-forms 107 and 108 take no argument, unlike 104 and 105, which name a track.
		command(107);
		assertEquals(ShadowMediaPlayer.State.PAUSED, bgm());
		command(108);
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
		command(102, 0);
		assertEquals(ShadowMediaPlayer.State.STOPPED, bgm());

		command(101, 0, 2, 0);
		assertFalse(host.bgm().isLooping());
		command(106);
		assertEquals(ShadowMediaPlayer.State.STOPPED, bgm());
	}

	@Test
	public void bgmFadeOutLowersTheVolumeOverItsTimeThenStops() {
		command(101, 0, 1, 1);
		command(103, 0, 1000);
		// 16 + 484 = 500 ms of the 1000 ms fade.
		host.sound(484);
		ShadowMediaPlayer player = Shadow.extract(host.bgm());
		// half the time gone: 1 - 0.5 squared
		assertEquals(0.75f, player.getLeftVolume(), 1e-4);
		assertEquals(0.75f, player.getRightVolume(), 1e-4);
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
		host.sound(250);
		// At 750 ms, 1 - 0.75².
		assertEquals(1 - 0.75f * 0.75f, player.getLeftVolume(), 1e-4);
		host.sound(250);
		assertEquals(ShadowMediaPlayer.State.STOPPED, bgm());
	}

	@Test
	public void seCommandsPlayPauseResumeAndStopWithAFade() {
		Phone.Sounds sounds = Shadow.extract(SeBase.m_SoundPool);
		// 201 takes an effect id, a sound index, left and right in thousandths and a loop flag, so
		// 500 and 250 become 0.5 and 0.25.
		command(201, 7, 2, 500, 250, 0);
		Phone.Stream stream = se(1);
		assertEquals(host.game.m_DGuns.m_Snd.m_SeMng.m_LoadSeCtl.GetSoundId(2), stream.soundId);
		assertTrue(sounds.loaded().containsKey(stream.soundId));
		assertEquals(0, stream.loop);
		assertEquals(0.5f, stream.left, 0);
		assertEquals(0.25f, stream.right, 0);
		command(203, 7);
		assertTrue(stream.paused);
		command(204, 7);
		assertFalse(stream.paused);

		command(202, 7);
		// 16 + 109 = 125 ms into the stop fade.
		host.sound(109);
		// 125 of 250 ms left: the start volume times 0.5 squared
		assertEquals(0.125f, stream.left, 1e-4);
		assertFalse(stream.stopped);
		host.sound(125);
		assertTrue(stream.stopped);
	}

	@Test
	public void seAllFormsReachEveryPlayingEffect() {
		command(201, 1, 1, 1000, 1000, 1, 201, 2, 3, 1000, 1000, 0);
		// Loop flag 1 becomes SoundPool's loop count -1, which repeats the sound without end.
		assertEquals(-1, se(1).loop);
		command(206, 0);
		assertTrue(se(1).paused && se(2).paused);
		command(207, 0);
		assertFalse(se(1).paused || se(2).paused);
		command(205, 0);
		// The all-stop fades too, so both streams stop only after the fade time has passed.
		host.sound(250);
		assertTrue(se(1).stopped && se(2).stopped);
	}

	@Test
	public void commandListRecordsAreReadAtTheirOwnLengths() {
		// BGM play (4 words), BGM all-pause (1), an unknown word (1), SE play (6), a platform
		// request with two parameters (4), SE all-pause (2), then SE play again
		command(101, 0, 1, 1, 107, 999, 201, 7, 1, 1000, 1000, 0, 1000, 2, 201, 201, 206, 0, 201, 8, 2, 1000, 1000, 0);
		assertEquals(ShadowMediaPlayer.State.PAUSED, bgm());
		assertTrue(se(1).paused);
		assertFalse(se(2).paused);
		// se(2) played sound index 2, which shows the last record was read from its own start.
		assertEquals(host.game.m_DGuns.m_Snd.m_SeMng.m_LoadSeCtl.GetSoundId(2), se(2).soundId);
	}

	@Test
	public void systemPauseResumesOnlyWhatTheSystemPaused() {
		// Effect 2 is paused by the game itself before the window loses focus.
		command(101, 0, 1, 1, 201, 1, 1, 1000, 1000, 1, 201, 2, 2, 1000, 1000, 1, 203, 2);
		host.game.onWindowFocusChanged(false);
		assertTrue(se(1).paused);
		host.game.onWindowFocusChanged(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, bgm());
		assertFalse(se(1).paused);
		// Effect 2 stays paused: only what the focus loss paused is resumed.
		assertTrue(se(2).paused);

		command(104, 0);
		host.game.onWindowFocusChanged(false);
		host.game.onWindowFocusChanged(true);
		// A BGM pause from the game also survives a focus loss and regain.
		assertEquals(ShadowMediaPlayer.State.PAUSED, bgm());
	}
}
