/*
 * Checks CompressReadHapXchr in two ways. It runs the program in a separate JVM on copied example
 * files and inspects the zips the program leaves in that folder, which also lets the test check
 * the exit status and console output. It also calls the helpers that choose SNP subsets, code a
 * read's bases and record mate offsets. The end-to-end test runs the program three times in the
 * same folder, so each later run reads the flag file the test rewrote and overwrites the earlier
 * X.zip.
 */
package dataFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressReadHapXchrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// the program reads and writes its working folder
	private Process run(File dir, String sampleIdFile) throws Exception {
		// Uses the running JVM's java binary and target/classes, so the main classes must be
		// compiled before this test runs. The VCF, chromosome and ID file names are resolved
		// against dir.
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				new File("target/classes").getAbsolutePath(), "dataFormat.CompressReadHapXchr", "reads.vcf", "X", sampleIdFile)
				.directory(dir).redirectErrorStream(true).start();
	}

	@Test
	public void mainWritesPairLines() throws Exception {
		File dir = tmp.getRoot();
		for (String f : new String[] { "reads.vcf", "samples.txt", "M1.flag", "M2.flag" }) {
			Files.copy(Paths.get("example/reads", f), new File(dir, f).toPath());
		}
		Process p = run(dir, "samples.txt");
		// Reading the whole output before waitFor keeps the child from stalling on a full pipe.
		String log = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// Because stderr is merged into this stream, any message the program prints fails the
		// test.
		assertEquals("", log);
		// the VCF pass's zips before and after chromosome X are complete
		assertEquals(Arrays.asList("BA"), SnpSelection.getSNP(new ZipFile(new File(dir, "7.zip")), "7_50"));
		assertEquals(Arrays.asList("M1"), SnpSelection.getSNP(new ZipFile(new File(dir, "7.zip")), "Samples"));
		assertEquals(Arrays.asList("M1"), SnpSelection.getSNP(new ZipFile(new File(dir, "Y.zip")), "Samples"));
		ZipFile zf = new ZipFile(new File(dir, "X.zip"));
		// M1's pair adds distance 0 and, through its mate, distance 2; M2's single read adds distance 0
		assertEquals(Arrays.asList("ABB\tabc\t0\tB\td\t2\t"), SnpSelection.getSNP(zf, "X_100"));
		assertEquals(Arrays.asList("NA"), SnpSelection.getSNP(zf, "X_120"));
		assertEquals(Arrays.asList("NA"), SnpSelection.getSNP(zf, "X_300"));

		// a read buffered between a pair's mates leaves the read after the mate for the next SNP
		Files.write(new File(dir, "M1.flag").toPath(), ("r1\tpPR1\tX\t95\t60\t10M\t=\t290\t210\tCCCCCACCCC\t!!!!!a!!!!\n"
				+ "b1\tpr1\tX\t110\t60\t15M\t=\t900\t0\tCCCCCCCCCCTCCCC\t!!!!!!!!!!e!!!!\n"
				+ "r1\tpPr2\tX\t290\t60\t15M\t=\t95\t-210\tCCCCCCCCCCTCCCC\t!!!!!!!!!!d!!!!\n"
				+ "c1\tpr1\tX\t296\t60\t10M\t=\t900\t0\tCCCCTCCCCC\t!!!!f!!!!!\n").getBytes());
		assertEquals(0, run(dir, "samples.txt").waitFor());
		// Reopened so the assertions read the X.zip written by the second run.
		zf = new ZipFile(new File(dir, "X.zip"));
		assertEquals(Arrays.asList("B\te\t0\t"), SnpSelection.getSNP(zf, "X_120"));
		assertEquals(Arrays.asList("B\tf\t0\t"), SnpSelection.getSNP(zf, "X_300"));

		// three IDs against two VCF samples: the failure shows in the exit status
		Files.write(new File(dir, "three.txt").toPath(), "M1\nM2\nM3\n".getBytes());
		// Only the exit status is checked here, not any zip.
		assertEquals(1, run(dir, "three.txt").waitFor());
	}

	@Test
	public void readRules() {
		CompressReadHapXchr cr = new CompressReadHapXchr();
		List<String[]> build = Arrays.asList(new String[] { "100", "AG" }, new String[] { "120", "CT" }, new String[] { "300", "CT" });
		// Trace: from 100 to 120 getSubSetBuild keeps only 100, so its end is exclusive, while
		// getSubSetBuildInlude keeps 120 as well. From 121 to 300 only 300 lies in range, at the
		// excluded end, so the result is null rather than an empty list.
		assertEquals(1, cr.getSubSetBuild(build, 100, 120).size());
		assertEquals(2, cr.getSubSetBuildInlude(build, 100, 120).size());
		assertNull(cr.getSubSetBuild(build, 121, 300));
		// a read from 99: A at 100 is the reference, T at 120 is not
		assertEquals("AB", cr.getSubString("GAGGGGGGGGGGGGGGGGGGGT", build.subList(0, 2), 99));
		// the first read covers 100, its mate 300, the third of three SNPs from 100
		TreeMap<Integer, List<Integer>> offset = new TreeMap<Integer, List<Integer>>();
		cr.getOffsetPosition(offset, build.subList(0, 1));
		// Both calls fill the same map. Its keys are the distances named in the first test: 0 for
		// SNP 100 in the read itself, and 2 from SNP 100 to its mate's SNP 300, the third SNP
		// counted from 100.
		cr.getOffsetPosition(offset, build.subList(2, 3), 3);
		assertEquals("{0=[0], 2=[1]}", offset.toString());
	}
}
