package dataFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import lc1.util.Compressor;

public class SnpSelection {
	
	List<String> geneName=null;
	List<Integer[]> geneRegions=null;
	
	/**
	 * Reads the whole named entry into memory, one string per line.
	 */
	public static List<String> getSNP (ZipFile f, String entryName) throws Exception {
		BufferedReader nxt=new BufferedReader(new InputStreamReader(f.getInputStream(f.getEntry(entryName))));
		List<String> snp=new ArrayList<String>();
		String st="";
		while ((st=nxt.readLine())!=null) {
			snp.add(st);
		}
		nxt.close();
		return snp;
	}
	
	/**
	 * Returns the fraction of rows whose first field is "NA", e.g. 3 of 12 gives 0.25. An empty
	 * list gives NaN, which fails every "<" test, so such a site is never selected.
	 */
	public double calculateMissing (List<String> geno) {
		int noMissing=0;
		for (int i=0; i<geno.size(); i++) {
			String[] str=geno.get(i).split("\\s+");
			if (str[0].equals("NA")) noMissing++;
		}
		return (double)noMissing/geno.size();
	}
	/**
	 * This method will say whether the site passes quality
	 * @param str, split String array of a site
	 * @param consensusCut
	 * @param mappingCut
	 * @param readCoverageCut 
	 * @return true if the site passes all three qualities
	 */
	public boolean checkQuality(String[] str, double consensusCut, double mappingCut, int readCoverageCut) {
		boolean quality=true;
		// Columns 3 and 5 are base-10 exponents, so a value of 2 is compared as 100 against the
		// cut.
		double consensusQuality=Math.pow(10, Double.parseDouble(str[3]));
		double mappingQuality=Math.pow(10, Double.parseDouble(str[5]));
		// Coverage is the sum of columns 1 and 2, e.g. 7 and 5 give 12.
		int readCoverage=Integer.parseInt(str[1])+Integer.parseInt(str[2]);
		// A site fails if any one measure is below its cut. A value equal to the cut passes.
		if (consensusQuality<consensusCut || mappingQuality<mappingCut || readCoverage<readCoverageCut) {
			quality=false;
		}
		return quality;
	} 
	
	/**
	 * This method will check whether the genotypes are bialleleic or not BUT not by looking at vcf file.
	 * It will say false if any genotype contains C or D.
	 * @param l
	 * @return
	 */
	public boolean checkBialleleic(List<String> l) {
		boolean bialleleic=true;
		for (int i=0; i<l.size(); i++) {
			// This is a substring match anywhere in the row, so a C or D in any field rejects the
			// whole site.
			if (l.get(i).contains("C") || l.get(i).contains("D")) {
				bialleleic=false;
			}
		}
		return bialleleic;
	}
	
	/**
	 * This method will subset SNPs further.  It will screen for whether SNPs are missing or not and outputting SNPs 
	 * that are less than the missingRateCut and are bialleleic into build.txt.
	 * @param f: zipfiles from getChr
	 * @param missingRateCut: missing data less than this amount
	 * @param outputDir: where to print data
	 * @throws Exception 
	 */
	public  void getSNPs(File[] f, double missingRateCut, File outputDir) throws Exception {
		PrintStream ps=new PrintStream (new BufferedOutputStream(new FileOutputStream(new File (outputDir, "build.txt")))); 
		for (int c=0; c<f.length; c++) {
			ZipFile zf=new ZipFile(f[c]);
			// Each chromosome zip must contain a "Snps" entry. Column 3 of each of its lines is
			// passed to Compressor.getIndiv.
			List<String> snp=getSNP(zf, "Snps");		
			
			for (int i=0; i<snp.size(); i++) {
				String[] str=snp.get(i).split("\\s+");
				List<String> l = null;
				try {
					l = Compressor.getIndiv(zf, str[3], null, 0);
				} catch (Exception exc) {
					System.err.println("prob with "+snp.get(i));
					exc.printStackTrace();
					// Any read failure keeps the lines written so far and stops the JVM with a
					// failure status.
					ps.close();
					System.exit(1);
				}
				// The missing-rate test is strict, so a rate exactly equal to missingRateCut is
				// dropped.
				if (calculateMissing(l)<missingRateCut && checkBialleleic(l)) {
					ps.print(str[0]+"\t"+str[1]+"\t"+str[2]+"\t"+str[3]+"\t"+str[4]+"\n");
				}
			}
			zf.close();
		}	
		ps.close();
	}
	
	/**
	 * This method will generate the name of the chr zip files. Each file is the chromosome name plus .zip
	 * @param chrs: list of chromosomes
	 * @param outputDir
	 * @return array of file names containing zip files for each chromosome.
	 */
	public File[] getChr(List<String> chrs, File outputDir) {
		// Only builds paths; the files are not checked for existence.
		File[] zipFile=new File[chrs.size()];
		for (int i=0; i<chrs.size(); i++) {
			String chr=chrs.get(i)+".zip";
			zipFile[i]=new File(outputDir, chr);
		}
		return zipFile;
	}
	
	/**
	 * Replaces both lists on every call, so the file is reread for each chromosome.
	 */
	public void getGeneDataGff (File f, String chr) throws Exception {
		geneName= new ArrayList<String> ();
		geneRegions=new ArrayList<Integer[]> ();
		BufferedReader br=new BufferedReader(new FileReader(f));
		String st;
		while ((st=br.readLine())!=null) {
			String[] str=st.split("\\s+");
			if (str[0].split("r").length==2) {
				if (str[0].split("r")[1].equals(chr) && str[2].equals("gene")) {
					// The gene name is taken after the first '=' in the first ';' field, e.g.
					// "ID=G1;Name=x" gives G1.
					geneName.add(str[8].split(";")[0].split("=")[1]);
					geneRegions.add(new Integer[]{Integer.parseInt(str[3]), Integer.parseInt(str[4])});
				}
			} else {
				if (str[0].equals(chr) && str[2].equals("gene")) {
					geneName.add(str[8].split(";")[0].split("=")[1]);
					geneRegions.add(new Integer[]{Integer.parseInt(str[3]), Integer.parseInt(str[4])});
				}
			}
		}
		br.close();
	}
	
	/**
	 * Genes are merged in file order when the next start lies before the current end, e.g. A
	 * 100-500 and B 400-900 give A_B 100-900. Regions that only touch stay separate.
	 */
	public Map<String, Integer[]> collapedRegion () {
		Map<String, Integer[]> collapsedData=new HashMap<String, Integer[]> ();
		
		for (int i=0; i<geneRegions.size(); i++) {
			int start=geneRegions.get(i)[0];
			int end=geneRegions.get(i)[1];
			String name=geneName.get(i);
			while (i+1<geneRegions.size() && end>geneRegions.get(i+1)[0]) {
				end=Math.max(end, geneRegions.get(i+1)[1]);
				name=name+"_"+geneName.get(i+1);
				i++;
			} 
			// The results go into a HashMap, so a repeated name overwrites the earlier entry and
			// iteration order is not file order.
			collapsedData.put(name, new Integer[]{start, end});
		}
		return collapsedData;
	}
	
	/**
	 * This method will print the collapsed genes to use for phasing into phase.sh.
	 * This method will use the gene GFF to get the basis for phasing.  It will perform this on every chromosome.
	 * @param f: gene GFF file
	 * @param chrs: List of chromosome names.
	 * @param outputDir: output directory
	 * @throws Exception
	 */
	public void printCollapsedGene (File f, List<String> chrs, File outputDir) throws Exception {
		PrintStream ps=new PrintStream (new BufferedOutputStream(new FileOutputStream(new File (outputDir.getAbsolutePath()+"/"+"phase.sh"))));
		
		ps.println("#!/bin/sh"); 
		// The generated script finds polyHap2.jar on CLASSPATH, reads params.txt from beside it,
		// and writes output next to itself.
		ps.println("PH2PATH=$(echo $CLASSPATH | tr \":\" \"\n\" | grep polyHap2.jar)");
		ps.println("if [ -z $PH2PATH ]; then");
		ps.println("echo \"The environment variable CLASSPATH must include the path to polyHap2.jar.\"");
		ps.println("exit");
		ps.println("else");
		ps.println("PARPATH=`dirname ${PH2PATH}`/params.txt");
		ps.println("OUTPATH=`dirname $0`");
		ps.println("fi");
		for (int i=0; i<chrs.size(); i++) {
			getGeneDataGff(f, chrs.get(i));
			Map<String, Integer[]> enstData=collapedRegion();
			Iterator<String> in=enstData.keySet().iterator();
			while (in.hasNext()) {
				String name=in.next();
				Integer[] temp=enstData.get(name);

				// Writes one command per collapsed region, as chr:start:end.
				ps.println("java -cp $PH2PATH lc1.dp.appl.DickFormat --paramFile $PARPATH --mid "+chrs.get(i)+":"+temp[0]+":"+temp[1] +"\t"+
						"--geneName "+name+" --parentDir $OUTPATH");
			}
		}
		ps.close();
	}
	
	
}
