/*
 * Stand-in for the parts of a phone that Robolectric lacks (the device is not rebuilt here):
 * the app's signing certificate, the internal storage's size (this machine's disk), a media
 * decoder that knows every data source, and SoundPool streams for sounds loaded from a file
 * descriptor (installed through robolectric.properties).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.media.SoundPool;
import android.os.Environment;

import java.io.File;
import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowStatFs;

public class Phone {
	/** The bytes of the app's stand-in signing certificate. */
	public static final byte[] CERTIFICATE = "stand-in signing certificate of shade.DGuns".getBytes();
	/** How long every media source plays, in ms. */
	public static final int MEDIA_DURATION = 60000;

	/** Call before the app starts (Robolectric resets these between tests). */
	public static void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// the data partition is the disk that holds the app's files here
		File disk = app.getFilesDir();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature(CERTIFICATE)};
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
	}

	private static int blocks(long bytes) {
		return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
	}

	/** A stream that SoundPool plays. */
	public static class Stream {
		public final int soundId;
		public final int loop;
		public float left;
		public float right;
		public boolean paused;
		public boolean stopped;

		Stream(int soundId, float left, float right, int loop) {
			this.soundId = soundId;
			this.left = left;
			this.right = right;
			this.loop = loop;
		}
	}

	@Implements(SoundPool.class)
	public static class Sounds extends ShadowSoundPool {
		private final Map<Integer, long[]> loaded = new HashMap<>();
		private final Map<Integer, Stream> streams = new HashMap<>();
		private int lastSoundId;
		private int lastStreamId;

		/** The streams by id, as played so far. */
		public Map<Integer, Stream> streams() {
			return streams;
		}

		/** The loaded sounds by id, each as {offset, length} in its file. */
		public Map<Integer, long[]> loaded() {
			return loaded;
		}

		@Implementation
		protected int _load(FileDescriptor fd, long offset, long length, int priority) {
			if (!fd.valid() || length <= 0) {
				return 0;
			}
			loaded.put(++lastSoundId, new long[] {offset, length});
			return lastSoundId;
		}

		@Implementation
		protected boolean unload(int soundId) {
			return loaded.remove(soundId) != null;
		}

		@Override
		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
			if (!loaded.containsKey(soundId)) {
				return 0;
			}
			streams.put(++lastStreamId, new Stream(soundId, left, right, loop));
			return lastStreamId;
		}

		@Implementation
		protected void pause(int streamId) {
			Stream stream = streams.get(streamId);
			if (stream != null) {
				stream.paused = true;
			}
		}

		@Implementation
		protected void resume(int streamId) {
			Stream stream = streams.get(streamId);
			if (stream != null) {
				stream.paused = false;
			}
		}

		@Implementation
		protected void stop(int streamId) {
			Stream stream = streams.get(streamId);
			if (stream != null) {
				stream.stopped = true;
			}
		}

		@Implementation
		protected void _setVolume(int streamId, float left, float right) {
			Stream stream = streams.get(streamId);
			if (stream != null) {
				stream.left = left;
				stream.right = right;
			}
		}
	}
}
