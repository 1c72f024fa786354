/*
 * Runs ImportSNPsReadHap on the example folder and a haplotype VCF. It checks the per-chromosome
 * zips, which rows build.txt keeps and the sample ID file the program writes. A separate test
 * checks that a heterozygous call stops the import.
 */
package dataFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportSNPsReadHapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesPairedZips() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		ImportSNPsReadHap.main(new String[] { "example", out.getPath(), "example/hap.vcf" });
		ZipFile x = new ZipFile(new File(out, "X.zip"));
		ZipFile y = new ZipFile(new File(out, "Y.zip"));
		assertEquals(Arrays.asList("AB", "BA"), SnpSelection.getSNP(x, "chrX_100"));
		assertEquals(Arrays.asList("H1", "H3"), SnpSelection.getSNP(x, "Samples"));
		assertEquals(Arrays.asList("H1", "H3"), SnpSelection.getSNP(y, "Samples"));
		// the LowQual row and the indel row are left out
		assertEquals(Arrays.asList("chrX\t100\t100\tchrX_100\tAG", "chrX\t250\t250\tchrX_250\tGC", "chrY\t300\t300\tchrY_300\tTC"),
				Files.readAllLines(new File(out, "build.txt").toPath()));
		// This file lists all four samples, while the Samples entry of each zip holds only H1 and
		// H3.
		assertEquals(Arrays.asList("H1", "H2", "H3", "H4"), Files.readAllLines(new File(out, "1000exonSampleIDPairedRead").toPath()));
	}

	@Test
	public void heterozygousGenotypeThrows() throws Exception {
		File vcf = tmp.newFile("het.vcf");
		// H1's 0|1 is the only heterozygous call, and it makes samtoolsDataCollection throw.
		Files.write(vcf.toPath(), ("##fileformat=VCFv4.1\n#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tH1\tH2\n"
				+ "chrX\t100\t.\tA\tG\t50\tPASS\t.\tGT\t0|1\t0|0\n").getBytes());
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> new ImportSNPsReadHap().samtoolsDataCollection(tmp.getRoot(), tmp.getRoot(), vcf));
		assertEquals("genotype is not homozygous", e.getMessage());
	}
}
