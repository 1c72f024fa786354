/*
 * Checks the SnpSelection rules for merging overlapping gene regions, the missing rate, the
 * biallelic test and the quality limits.
 */
package dataFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class SnpSelectionTest {

	@Test
	public void selectionRules() {
		SnpSelection ss = new SnpSelection();
		// B overlaps A, C lies inside A_B, D only touches the merged end
		ss.geneName = Arrays.asList("A", "B", "C", "D");
		ss.geneRegions = Arrays.asList(new Integer[] { 100, 500 }, new Integer[] { 400, 900 }, new Integer[] { 450, 600 },
				new Integer[] { 900, 1000 });
		// D starts at 900, where A_B_C ends, and stays separate, so touching regions are not
		// merged.
		Map<String, Integer[]> regions = ss.collapedRegion();
		assertEquals(2, regions.size());
		assertArrayEquals(new Integer[] { 100, 900 }, regions.get("A_B_C"));
		assertArrayEquals(new Integer[] { 900, 1000 }, regions.get("D"));

		// Two NA lines out of four give a rate of 0.5.
		assertEquals(0.5, ss.calculateMissing(Arrays.asList("NA\tNA", "AB\t1", "AA\t2", "NA\tNA")), 0);
		assertTrue(ss.checkBialleleic(Arrays.asList("AB\t1", "BB\t2")));
		// C would be a third allele, so the site fails.
		assertFalse(ss.checkBialleleic(Arrays.asList("AB\t1", "AC\t2")));

		// consensus 10^2, mapping 10^3, coverage 7+5
		String[] site = { "AB", "7", "5", "2", "0", "3" };
		// Trace: each limit passes when it is met exactly and fails when it is one higher, so all
		// three comparisons include the limit.
		assertTrue(ss.checkQuality(site, 100, 1000, 12));
		assertFalse(ss.checkQuality(site, 101, 1000, 12));
		assertFalse(ss.checkQuality(site, 100, 1001, 12));
		assertFalse(ss.checkQuality(site, 100, 1000, 13));
	}
}
