/*
 * Checks ImportSNP on the example pileups, then its allele coding, pileup read counting, depth
 * check and NA filling. Each output zip has one entry per SNP, such as chr1_200, holding one line
 * per sample in the order of the Samples entry. It also has a Snps entry with every site, while
 * build.txt keeps only the sites that pass selection. Each test writes into its own temporary
 * folder, so runs don't share output.
 */
package dataFormat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportSNPTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesZipsAndSelectsSnps() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		ImportSNP.main(new String[] { "example/genes.gff", "example/samples", out.getPath(), "snp.pileup", "allbase.pileup", "0.3" });
		ZipFile zf = new ZipFile(new File(out, "1.zip"));
		// lines follow the order of the Samples entry, which is the folder listing's
		List<String> samples = SnpSelection.getSNP(zf, "Samples");
		List<String> snp = SnpSelection.getSNP(zf, "chr1_200");
		// Looked up through the Samples index because line order follows the folder listing, not
		// the sample names.
		assertEquals("BB\t0\t2\t45\t45\t60", snp.get(samples.indexOf("S1")));
		assertEquals("NA\tNA\tNA\tNA\tNA", snp.get(samples.indexOf("S2")));
		assertEquals("AA\t2\t0\t60\t0\t60", snp.get(samples.indexOf("S3")));
		assertEquals("AB\t2\t2\t40\t40\t60", SnpSelection.getSNP(zf, "chr1_100").get(samples.indexOf("S2")));
		assertEquals(Arrays.asList("chr1\t100\t100\tchr1_100\tAG", "chr1\t200\t200\tchr1_200\tCT", "chr1\t300\t300\tchr1_300\tGA"),
				SnpSelection.getSNP(zf, "Snps"));
		// chr1_200 misses one sample of three; chr2_500 holds a C genotype
		assertEquals(Arrays.asList("chr1\t100\t100\tchr1_100\tAG", "chr1\t300\t300\tchr1_300\tGA", "chrX\t1000\t1000\tchrX_1000\tTC"),
				Files.readAllLines(new File(out, "build.txt").toPath()));
		assertTrue(new File(out, "M.zip").exists());
	}

	@Test
	public void codingRules() throws Exception {
		ImportSNP cs = new ImportSNP();
		List<Character> alleles = new ArrayList<Character>(Arrays.asList('A'));
		// The allele list is shared and grows. G is unseen, so it is appended at index 1, and a
		// homozygous G is coded BB, with index 0, A, coded A.
		assertEquals("BB", cs.checkBiallelic('G', alleles));
		// Y means C or T under IUPAC. Both are appended, T at index 2 and C at index 3, which code
		// as C and D.
		assertEquals("CD", cs.checkBiallelic('Y', alleles));
		assertEquals(Arrays.asList('A', 'G', 'T', 'C'), alleles);
		assertNull(cs.checkBiallelic('*', alleles));
		// the quality after ^ and the bases of an indel are no reads
		assertArrayEquals(new int[] { 3, 2 }, cs.getReadDepth("^A.,,A$g+2AT-1c"));
		// R means A or G, so with reference A the other base, G, is returned. An unambiguous base
		// comes back unchanged.
		assertEquals(Character.valueOf('G'), cs.getAlternativeBase('R', 'A'));
		assertEquals(Character.valueOf('T'), cs.getAlternativeBase('T', 'A'));

		// depth 3 in the pileup, two reads in its read bases
		File sample = tmp.newFolder("samples", "S1");
		Files.write(new File(sample, "all").toPath(), "chr1\t100\tA\tG\t50\t50\t60\t3\tGG\tII\n".getBytes());
		// The same file is read by getSNPinfo before samtoolsDataCollection compares depths. The
		// next test sets snpInfo by hand instead.
		cs.getSNPinfo(sample.getParentFile(), "all", "1");
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> cs.samtoolsDataCollection(sample.getParentFile(), tmp.getRoot().getPath(), "1", "all"));
		assertEquals("read depth from pileup is not matched from mine: pileup:3, mine:2", e.getMessage());
	}

	@Test
	public void samplesWithoutLinesGiveNA() throws Exception {
		// Every line ends with reference A, alternative G, the values 50 50 60, depth 2 and read
		// bases GG, so the depth check passes.
		String line = "\tA\tG\t50\t50\t60\t2\tGG\tII\n";
		// at 200 S2 is already on chr2 and S3's file ends after its line at 150
		String[][] pileups = { { "S1", "chr1\t100" + line + "chr1\t200" + line + "chr1\t300" + line },
				{ "S2", "chr1\t100" + line + "chr2\t300" + line }, { "S3", "chr1\t150" + line } };
		for (String[] p : pileups) {
			Files.write(new File(tmp.newFolder("samples", p[0]), "all").toPath(), p[1].getBytes());
		}
		File parent = new File(tmp.getRoot(), "samples");
		ImportSNP cs = new ImportSNP();
		cs.snpInfo = new TreeSet<Integer>(Arrays.asList(100, 200, 300));
		cs.samtoolsDataCollection(parent, tmp.getRoot().getPath(), "1", "all");
		// The Samples entry and the SNP entries are written by separate calls, writeSnps for the
		// chromosome and then writeName.
		cs.writeSnps("1");
		cs.writeName();
		ZipFile zf = new ZipFile(new File(tmp.getRoot(), "1.zip"));
		List<String> samples = SnpSelection.getSNP(zf, "Samples");
		String na = "NA\tNA\tNA\tNA\tNA";
		// Trace: at 200 and 300 S1 has lines, S2 has already moved to chr2 and S3's file has
		// ended. Each entry still holds three lines, with NA for the two samples that have no
		// line.
		for (String po : new String[] { "200", "300" }) {
			List<String> snp = SnpSelection.getSNP(zf, "chr1_" + po);
			assertEquals(3, snp.size());
			// GG gives BB with 0 reference and 2 alternative reads, followed by the line's 50 50
			// 60.
			assertEquals("BB\t0\t2\t50\t50\t60", snp.get(samples.indexOf("S1")));
			assertEquals(na, snp.get(samples.indexOf("S2")));
			assertEquals(na, snp.get(samples.indexOf("S3")));
		}
	}
}
