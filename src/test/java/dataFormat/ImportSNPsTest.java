/*
 * Runs ImportSNPs on the example gff and VCF. It checks genotype coding in 1.zip and the sites
 * kept in build.txt, then checks phase.sh, which holds one DickFormat command for each merged gene
 * region.
 */
package dataFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportSNPsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesZipsBuildAndPhaseScript() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		ImportSNPs.main(new String[] { "example/genes.gff", "example/snps.vcf", out.getPath() });
		assertEquals(Arrays.asList("AA", "BA"), SnpSelection.getSNP(new ZipFile(new File(out, "1.zip")), "chr1_400"));
		assertEquals(Arrays.asList("chr1\t100\t100\tchr1_100\tAG", "chr1\t400\t400\tchr1_400\tCT", "chr2\t250\t250\tchr2_250\tGA"),
				Files.readAllLines(new File(out, "build.txt").toPath()));

		// one command a merged region of the chr-named gff
		List<String> phase = Files.readAllLines(new File(out, "phase.sh").toPath());
		String cmd = "java -cp $PH2PATH lc1.dp.appl.DickFormat --paramFile $PARPATH --mid ";
		// Exactly four commands, so no region is written twice.
		assertEquals(4, phase.stream().filter(l -> l.startsWith("java")).count());
		// A region is written as the chromosome without its chr prefix, then start:end, a tab and
		// the merged gene names joined by underscores.
		for (String region : new String[] { "1:100:900\t--geneName G1_G2", "1:1000:1200\t--geneName G3",
				"2:100:900\t--geneName G4_G5", "X:50:150\t--geneName G6" }) {
			assertTrue(region, phase.contains(cmd + region + " --parentDir $OUTPATH"));
		}
	}
}
