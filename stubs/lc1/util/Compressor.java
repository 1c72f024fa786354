// Stand-in for the outside library lc1.util, which no package registry serves. It holds only the
// call that SnpSelection makes.
package lc1.util;

import java.util.List;
import java.util.zip.ZipFile;

import dataFormat.SnpSelection;

public class Compressor {

	/**
	 * Returns the lines of the entry entryName of f. The last two arguments are not used here.
	 */
	public static List<String> getIndiv(ZipFile f, String entryName, Object unused, int unusedToo) throws Exception {
		return SnpSelection.getSNP(f, entryName);
	}
}
