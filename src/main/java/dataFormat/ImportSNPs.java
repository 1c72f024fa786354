/*
 * Converts one VCF file into a zip archive per chromosome plus a build.txt table of biallelic SNPs
 * in the output directory. samtoolsDataCollection skips the ## header lines, takes sample names
 * from the column header, then reads records in turn: each new chromosome closes the previous
 * archive through writeName and opens the next, and each SNP whose reference and alternative are
 * single bases becomes a build.txt line and an archive entry of per-sample genotypes. The zip
 * stream and writer are fields shared with writeName, which main calls once more to close the last
 * archive.
 */
package dataFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ImportSNPs {
	 /**
	  * Filled by getFastq or getFastqOne; each call replaces the previous list.
	  */
	 List <String> fastq;
	 FileOutputStream dest;
	 /**
	  * Current chromosome's archive; replaced on each chromosome change after writeName has closed
	  * the previous one.
	  */
	 ZipOutputStream outS;
	 OutputStreamWriter osw;
	 List<String> referenceAlternativeBase;
	 
	 public ImportSNPs () {}
	 
	 /**
	  * Keeps the second whitespace-separated field of every line.
	  */
	 public void getFastq(File f) throws Exception{
		   fastq= new ArrayList<String>();
		   BufferedReader br= new BufferedReader(new FileReader(f));
		       for (String st; (st = br.readLine()) != null;) {
		            String []str= st.split("\\s+");
		            fastq.add(str[1]);
		       }
		       br.close();
       }
	 
	 /**
	  * Keeps the first whitespace-separated field of every line.
	  */
	 public void getFastqOne(File f) throws Exception{
		   fastq= new ArrayList<String>();
		   BufferedReader br= new BufferedReader(new FileReader(f));
		       for (String st; (st = br.readLine()) != null;) {
		            String []str= st.split("\\s+");
		            fastq.add(str[0]);
		       }
		       br.close();
      }
	 
	 

	    public void samtoolsDataCollection(File file, File outputDir) throws Exception{

	    	// build.txt collects one line per kept SNP across all chromosomes and is closed only
	    	// at the end of the method.
	    	PrintStream ps = new  PrintStream( new BufferedOutputStream( new FileOutputStream(new File(outputDir.getAbsolutePath(),"build.txt"))));
	    	 String sampleID[]= null;	    	
	    	 BufferedReader br= new BufferedReader(new FileReader(file));
	    	 String st; 
	    	 String ATGC="ATGC";
	    	 while ((st = br.readLine()).charAt(0)=='#'&& st.charAt(1)=='#');	 
 	         sampleID= st.split("\\s+");
 	     
 	         String chr=null;
	         while ((st = br.readLine()) !=null){
	    	    String [] str= st.split("\\s+");
	    	        	   
	    	    // The first record opens the first archive; later ones open a new one only when
	    	    // the chromosome column changes, so each chromosome's records must be contiguous,
	    	    // as a repeated chromosome reopens and truncates its file.
	    	    if (chr==null){  
  	    		    chr=str[0];	    		
	    	        // Splitting on 'r' strips a "chr" prefix for the file name: "chr7" splits into
	    	        // "ch" and "7", giving 7.zip, while "7" has no 'r' and is used whole.
	    	        if ((str[0]).split("r").length==1)  {  //chr where there is no chr before 
	    	        
	    	    	    dest = new FileOutputStream(outputDir.getAbsolutePath()+ "/"+((str[0])).split("r")[0] +".zip");  
	    	    	}
	    	    	else {
	    	    		dest = new FileOutputStream(outputDir.getAbsolutePath()+ "/"+((str[0])).split("r")[1] +".zip");
	    	    	}
	        
	    	        outS = new ZipOutputStream(new BufferedOutputStream(dest));

	                 osw =new OutputStreamWriter(outS);

	                 ZipEntry headings = new ZipEntry("Samples");
	                 outS.putNextEntry(headings);
	    	   
	                 // A sample name containing '/' is written as its second part, e.g. "run1/s1"
	                 // becomes "s1".
	                 for (int  i=9; i<sampleID.length; i++){
	    		             String[] idParts= sampleID[i].split("/");
	    		             if (idParts.length==1){
	    		            	 osw.write(sampleID[i]+"\n");
	    		             }
	    		             else osw.write(idParts[1]+"\n");
	                 }
	                 osw.flush();
	                 outS.closeEntry();   
	    	    }
	    	    else if (!str[0].equals(chr)){
	    		       chr=str[0];
	    			  	    
	                   // Adds the Name entry and closes the previous chromosome's archive before
	                   // the new stream replaces outS.
	                   writeName();	  
		   
	    		       if ((str[0]).split("r").length==1)  {  //chr where there is no chr before 
	     	    		  dest = new FileOutputStream(outputDir.getAbsolutePath()+ "/"+((str[0])).split("r")[0] +".zip");  
	          	       }
	    	    	   else {
	    	    		  dest = new FileOutputStream(outputDir.getAbsolutePath()+ "/"+((str[0])).split("r")[1] +".zip");
	    	    	    }                     
	       
	                   outS = new ZipOutputStream(new BufferedOutputStream(dest));

	                   osw =new OutputStreamWriter(outS);

	                   ZipEntry headings = new ZipEntry("Samples");
	                   outS.putNextEntry(headings);
	    
	                   for (int  i=9; i<sampleID.length; i++){
	    		             String[] idParts= sampleID[i].split("/");
	    		             if (idParts.length==1){
	    		            	 osw.write(sampleID[i]+"\n");
	    		             }
	    		             else osw.write(idParts[1]+"\n");
	                   }
	                   osw.flush();
	                   outS.closeEntry();  
    			}    
	            
	            // Keeps only records whose reference and alternative columns are each a single A,
	            // T, G or C; other records write nothing to either output.
	            if (str[3].length()==1 && ATGC.contains(str[3]) && str[4].length()==1 && ATGC.contains(str[4]) ){
	            	if ((str[0]).split("r").length==1) { 
	            	   // Columns: chromosome with "chr" added when absent, position as start and
	            	   // end, id chromosome_position using the raw chromosome, then reference plus
	            	   // alternative bases.
	            	   ps.println("chr"+ str[0]+ "\t"+ str[1]+ "\t" + str[1]+"\t"  + chr + "_"+ str[1]+"\t"+ str[3]+ str[4]);
	            	}
	            	else {
	            	   ps.println(str[0]+"\t"+ str[1]+ "\t" + str[1]+"\t"  + chr + "_"+ str[1]+"\t"+ str[3]+ str[4]);	
	            	}
	       
	                ZipEntry headings = new ZipEntry(chr+ "_"+str[1]);
	                outS.putNextEntry(headings);
	                
	                for (int i=9; i<str.length; i++){
	                	// Takes the second colon-separated field of each sample column and
	                	// requires three characters, whose first and third are the alleles: 0
	                	// becomes A and 1 becomes B, so "0|1" is written as AB.
	                	String temp= str[i].split(":")[1];	                	
	                	if (temp.length()!=3)   throw new RuntimeException("genotype format is not 0|0...");
	                	
	                	if (temp.charAt(0)=='0'){
	                		osw.write("A");
	                	}
	                	else if (temp.charAt(0)=='1'){
	                		osw.write("B");
	                	}
	                	else {
	                		throw new RuntimeException("genotype is not 0 nor 1...");
	                	}
	                	
	                	if (temp.charAt(2)=='0'){
	                		osw.write("A");
	                	}
	                	else if (temp.charAt(2)=='1'){
	                		osw.write("B");
	                	}
	                	else{
	                		throw new RuntimeException("genotype is not 0 nor 1...");
	                	}	     
	                	osw.write("\n");
	                }	
	            }
	         
	            // Runs for every record; when no entry was opened for it, closeEntry has nothing
	            // to close.
	            osw.flush();
	            outS.closeEntry();
	        }              
	        br.close();
	        ps.close();
	}
	       
	    public void writeName() throws Exception{
	         
	          ZipEntry headings = new ZipEntry("Name");
	          outS.putNextEntry(headings);
	    
	         osw.write("genotypeFromSamtools\n");	     
	      
	          osw.write("chr start end snpID\n");
	          osw.write("sampleID");
	      
	      
	          osw.flush();
	          outS.closeEntry();
	          outS.close(); 
	           	
	    } 

	    
	     /**
	      * Arguments: reference file, VCF file and output directory; writeName runs after the
	      * conversion to close the last chromosome's archive.
	      */
	     public static void main(String []args){
		        try {		      	
		    		   File referenceFile= new File (args[0]);
			           File vcf= new File(args[1]);
				       File outputDir = new File (args[2]);  	//generate a file for each chromosome
				      
				       ImportSNPs cs= new ImportSNPs();			
				       if (!outputDir.exists())  outputDir.mkdirs();
				       cs.samtoolsDataCollection(vcf, outputDir);                                    
			           cs.writeName();
			           List<String> chrs= Arrays.asList( "1:2:3:4:5:6:7:8:9:10:11:12:13:14:15:16:17:18:19:20:21:22:X:Y:M".split(":")); 			           
	    	           SnpSelection ss = new SnpSelection();
	    	           ss.printCollapsedGene(referenceFile, chrs, outputDir);
	    	           // Marks outputDir/phase.sh executable through the chmod command; exec
	    	           // starts the process without waiting for it.
	    	           Runtime.getRuntime().exec(new String[] {"chmod", "+x", outputDir+ "/"+ "phase.sh"});
	     	       
		        } catch (Exception exc) {
		            exc.printStackTrace();
		            System.exit(1);
		        } 
		    }

		    public void pileupData(File parentDir, String pileupFile,String chr, String pileupFileAllbase){
		    	throw new RuntimeException("need to write method");
		    }
		    
		    public void samtoolsDataCollection(String chr){
		    	throw new RuntimeException("need to write method");
		    }

}
