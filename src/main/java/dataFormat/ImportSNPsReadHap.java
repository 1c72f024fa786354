package dataFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Converts a VCF into one zip per chromosome, with one entry per SNP, plus a build.txt index whose
 * lines match those entries.
 */
public class ImportSNPsReadHap {
	
	/**
	 * These stream fields hold the zip currently being written; writeName adds to it, so they must
	 * be set by samtoolsDataCollection first.
	 */
	FileOutputStream dest;
	ZipOutputStream outS;
	OutputStreamWriter osw;
	List<String> referenceAlternativeBase;
	
	/**
	 * This method will generate a build.txt, a zip file per chromosome and 1000exonSampleIDPairedRead.
	 * The build.txt line is chr, position, position, chr plus position, reference base plus alternative base.
	 * Each build.txt line matches one entry in the zip file.
	 * A genotype of 0|0 is written as A and a genotype of 1|1 is written as B.
	 * @param ParentDir: parent directory
	 * @param outputDir: output directory where all the resulting files go
	 * @param f: vcf file
	 * @throws Exception 
	 */
	public void samtoolsDataCollection(File ParentDir, File outputDir, File f) throws Exception {
		//write out build file and the sampleID PairedRead files.
		PrintStream ps=new PrintStream (new BufferedOutputStream(
				new FileOutputStream(new File (outputDir, "build.txt"))));
		PrintStream samplePs=new PrintStream (new BufferedOutputStream(
				new FileOutputStream(new File (outputDir, "1000exonSampleIDPairedRead"))));
		String[] sampleID=null;
		
		BufferedReader br=new BufferedReader(new FileReader(f));
		String st;
		String ATGC="ATGC";
		while ((st=br.readLine()).startsWith("##")) {
		}
		sampleID=st.split("\\s+");
		String chr=null;
		//write out genotypes
		while ((st=br.readLine())!=null) {
			String[] str=st.split("\\s+");
			if (chr==null || !str[0].equals(chr)) {
				// Gives the previous chromosome's zip its Samples entry and finishes it before the
				// next one is opened.
				if (chr!=null) {
					outS.putNextEntry(new ZipEntry("Samples"));
					for (int i=9; i<sampleID.length; i+=2) {
						osw.write(sampleID[i]+"\n");
					}
					osw.flush(); 
					outS.closeEntry();
					writeName();
				}
				chr=str[0];
				// The zip is named after the text following the first 'r' in column 0, e.g.
				// "chr12" gives 12.zip.
				dest=new FileOutputStream(outputDir+"/"+str[0].split("r")[1]+".zip");
				outS=new ZipOutputStream(new BufferedOutputStream(dest));
				osw= new OutputStreamWriter(outS);
			}
			//only want single position, i.e.  no insertions or deletions;
			//only want ATGC bases; and only want PASS quality records
			if (str[3].length()!=1 || !ATGC.contains(str[3]) || 
					str[4].length()!=1 || !ATGC.contains(str[4]) ||
					!str[6].equals("PASS")) {
				// A rejected record writes neither a build.txt line nor a zip entry, so the two
				// stay in step.
				osw.flush(); 
				outS.closeEntry();
				continue;
			}
			// Column 4 is the same string as the entry name below, which is how a build.txt line
			// finds its zip entry.
			ps.println(str[0]+"\t"+str[1]+"\t"+str[1]+"\t"+chr+"_"+str[1]+"\t"+str[3]+str[4]);
			ZipEntry headings = new ZipEntry(chr+"_"+str[1]);				
			outS.putNextEntry(headings);
			// Columns 0 to 8 are fixed VCF fields. Samples start at column 9 and are taken two at
			// a time, giving one line of two letters per pair; e.g. four sample columns give two
			// lines such as "AB".
			for (int i=9; i<str.length; i+=2) {
				//genotype is expected as 0|0 or 1|1 before the first ':'
				String temp=str[i].split(":")[0];
				// Any genotype that is not three characters, not homozygous, or not 0/1 throws and
				// ends the whole conversion.
				if (temp.length()!=3) throw new RuntimeException("genotype format is not 0|0...");
				else if (temp.charAt(0)!=temp.charAt(2)) throw new RuntimeException("genotype is not homozygous");
				else if (temp.charAt(0)=='0') osw.write("A");
				else if (temp.charAt(0)=='1') osw.write("B");
				else {
					throw new RuntimeException("genotype is not 0 nor 1...");
				} 
				String temp1=str[i+1].split(":")[0];
				if (temp1.length()!=3) throw new RuntimeException("genotype format is not 0|0...");
				else if (temp1.charAt(0)!=temp1.charAt(2)) throw new RuntimeException("genotype is not homozygous");
				else if (temp1.charAt(2)=='0') osw.write("A");
				else if (temp1.charAt(2)=='1') osw.write("B");
				else {
					throw new RuntimeException("genotype is not 0 nor 1...");
				} 
				osw.write("\n");
			} 
			osw.flush(); 
			outS.closeEntry();		
		}
		// This goes into the zip of the last chromosome read, as it went into each earlier one. It
		// lists only the first sample of each pair, one per line, in the same order as the genotype
		// lines.
		ZipEntry headings = new ZipEntry("Samples");				
		outS.putNextEntry(headings);
		for (int i=9; i<sampleID.length; i+=2) {
			osw.write(sampleID[i]+"\n");
		}
		osw.flush(); 
		outS.closeEntry(); 
		// Unlike the "Samples" entry, this file lists every sample ID.
		for (int i=9; i<sampleID.length; i++) {
			samplePs.println(sampleID[i]);
		}
		samplePs.close();
		ps.close();
		br.close();
	}
	
	/**
	 * This closes the zip, so it must be the last write after samtoolsDataCollection.
	 */
	public void writeName() throws Exception {
		ZipEntry headings = new ZipEntry("Name");				
		outS.putNextEntry(headings);
		osw.write("genotypeFromSamtools");
		osw.write("\n");
		osw.write("sampleID");
		osw.flush(); 
		outS.closeEntry();
		outS.close();
	}
	
	public static void main(String[] args) {
		try {
			File ParentDir=new File(args[0]);
			File outputDir=new File(args[1]);
			File vcf=new File(args[2]);
			ImportSNPsReadHap cs=new ImportSNPsReadHap();
			if (!outputDir.exists()) outputDir.mkdirs();
			cs.samtoolsDataCollection(ParentDir, outputDir, vcf);
			// Closes the zip of the VCF's last chromosome.
			cs.writeName();
		} catch (Exception exc) {
			exc.printStackTrace();
			System.exit(1);
		}
	}
	
	public void pileupData(File parentDir, String pileupFile, String chr, String pileupFileAllbase) {
		
		throw new RuntimeException("need to write method");
	}
	
	public void samtoolsDataCollection(String chr) {
		throw new RuntimeException("need to write method");
	}

}
