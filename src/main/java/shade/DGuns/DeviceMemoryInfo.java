package shade.DGuns;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

class DeviceMemoryInfo {

	/**
	 * Logs the total and free size of the internal storage (the data directory), in bytes.
	 */
	static void cprintInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long block = stat.getBlockSizeLong();
		Log.d("debout", "internal memory total=" + stat.getBlockCountLong() * block
				+ " free=" + stat.getAvailableBlocksLong() * block);
	}
}
