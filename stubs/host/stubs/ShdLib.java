/*
 * Stand-in for shd_lib, the game's native engine (it is not rebuilt here): the natives of DGuns,
 * shdGLRenderer and SndNvIf, installed by Robolectric (robolectric.properties, shadows=). It keeps
 * what it is told and hands back the command words that the host queues as the engine would.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import shade.DGuns.DGuns;

public class ShdLib {
	private static final List<String> calls = new ArrayList<>();
	private static final List<int[]> messages = new ArrayList<>();
	private static final List<Integer> pending = new ArrayList<>();
	private static int[] surfaceSize;
	private static int[] lastFrame;
	private static int frames;
	private static boolean storePageRequested;
	private static boolean memoryReportRequested;

	/** Queues command words (code, then its arguments) for the next command list. */
	public static synchronized void queue(int... words) {
		for (int word : words) {
			pending.add(word);
		}
	}

	/** The next frame asks the Java side to open the store page (jni_cmd_f = 1). */
	public static synchronized void requestStorePage() {
		storePageRequested = true;
	}

	/** The next frame asks the Java side for a memory report (mem_disp_f = 1). */
	public static synchronized void requestMemoryReport() {
		memoryReportRequested = true;
	}

	/** The init calls, in order, each as its name followed by its arguments. */
	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	/** Each NvSendMsg as {msg, prm}, in order. */
	public static synchronized List<int[]> messages() {
		return new ArrayList<>(messages);
	}

	/** {width, height} of the last onNdkSurfaceChanged, or null. */
	public static synchronized int[] surfaceSize() {
		return surfaceSize;
	}

	/** The last onNdkDrawFrame's {focus, keys, tap0 type, x, y, tap1 type, x, y}, or null. */
	public static synchronized int[] lastFrame() {
		return lastFrame;
	}

	public static synchronized int frames() {
		return frames;
	}

	private static synchronized void called(String call) {
		calls.add(call);
	}

	/** Forgets all it was told, as a new process. */
	public static synchronized void reset() {
		calls.clear();
		messages.clear();
		pending.clear();
		surfaceSize = null;
		lastFrame = null;
		frames = 0;
		storePageRequested = false;
		memoryReportRequested = false;
	}

	@Implements(DGuns.class)
	public static class DGunsNatives {
		@Implementation
		protected static void shdAdInit(String dirPath, String sdcardPath) {
			called("shdAdInit " + dirPath + " " + sdcardPath);
		}

		@Implementation
		protected static void shdAdGlobalInit(String lang) {
			called("shdAdGlobalInit " + lang);
		}

		@Implementation
		protected static void shdAdHotstart() {
			called("shdAdHotstart");
		}
	}

	@Implements(className = "shade.DGuns.shdGLRenderer")
	public static class RendererNatives {
		@RealObject
		private Object renderer;

		@Implementation
		protected void onNdkSurfaceCreated(String dirPath, int hotStart) {
			called("onNdkSurfaceCreated " + dirPath + " " + hotStart);
		}

		@Implementation
		protected void onNdkSurfaceChanged(int width, int height) {
			synchronized (ShdLib.class) {
				surfaceSize = new int[] {width, height};
			}
		}

		@Implementation
		protected void onNdkDrawFrame(int focus, int keyD, int tapTyp0, int tapX0, int tapY0, int tapTyp1, int tapX1, int tapY1) {
			synchronized (ShdLib.class) {
				lastFrame = new int[] {focus, keyD, tapTyp0, tapX0, tapY0, tapTyp1, tapX1, tapY1};
				frames++;
				// as the engine does through JNI: the renderer handles these flags after this call
				if (storePageRequested) {
					ReflectionHelpers.setField(renderer, "jni_cmd_f", 1);
					storePageRequested = false;
				}
				if (memoryReportRequested) {
					ReflectionHelpers.setField(renderer, "mem_disp_f", 1);
					memoryReportRequested = false;
				}
			}
		}
	}

	@Implements(className = "shade.DGuns.SndNvIf")
	public static class SndNvIfNatives {
		/** Word 0 is the list's length including itself; the pending words follow and are cleared. */
		@Implementation
		protected static int[] NvGetCmdListNum() {
			synchronized (ShdLib.class) {
				int[] list = new int[pending.size() + 1];
				list[0] = list.length;
				for (int i = 1; i < list.length; i++) {
					list[i] = pending.get(i - 1);
				}
				pending.clear();
				return list;
			}
		}

		@Implementation
		protected static int NvSendMsg(int msg, int prm) {
			synchronized (ShdLib.class) {
				messages.add(new int[] {msg, prm});
			}
			return 0;
		}

		@Implementation
		protected static int NvInitCmdLst() {
			synchronized (ShdLib.class) {
				pending.clear();
			}
			return 0;
		}
	}
}
