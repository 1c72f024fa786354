/*
 * Builds one zip archive per chromosome from per-sample samtools pileup files, with each sample
 * held in its own subdirectory of a parent directory. getSNPinfo gathers the sorted set of variant
 * positions for a chromosome from every sample's pileup. samtoolsDataCollection then walks each
 * sample's all-base pileup in step with those positions and writes one entry per position holding
 * a genotype code, read depths and quality columns for every sample. The calls must run in the
 * order getSNPinfo, samtoolsDataCollection, writeSnps, writeName, because they share snpInfo,
 * referenceAlternativeBase and the open zip stream, which only writeName closes.
 */
package dataFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ImportSNP {
	 /**
	  * Filled by getFastq or getFastqOne; each call replaces the previous list.
	  */
	 List<String> fastq;
     /**
      * Ascending, duplicate-free positions for the current chromosome; set by getSNPinfo and read
      * in this order by samtoolsDataCollection and writeSnps.
      */
     SortedSet<Integer> snpInfo;
     /**
      * The zip stream and its writer stay open across samtoolsDataCollection, writeSnps and
      * writeName; writeName closes them.
      */
     FileOutputStream dest;
	 ZipOutputStream outS;
	 OutputStreamWriter osw;
	 /**
	  * One reference-plus-alternative string per position, appended in snpInfo order, so index k
	  * matches the k-th position written by writeSnps.
	  */
	 List<String> referenceAlternativeBase;
	 
	 public ImportSNP () {}
	 
	 /**
	  * Keeps the second whitespace-separated field of every line; a line with fewer than two
	  * fields throws ArrayIndexOutOfBoundsException.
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
	  * Same as getFastq but keeps the first field of each line.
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
	 
	 /**
	  * Every entry listed under ParentDir is treated as a sample directory that must contain
	  * pileupFile. Only lines whose first column equals "chr"+chrN contribute their position, e.g.
	  * chrN "7" matches "chr7" but not "7".
	  */
	 public void getSNPinfo(File ParentDir, String pileupFile, String chrN) throws Exception{
		    String chr= "chr"+chrN;
			String []directoryName= ParentDir.list();
			snpInfo = new TreeSet<Integer>();
			for (int i=0; i<directoryName.length; i++){
			File dir = new File(ParentDir, directoryName[i]);
		           BufferedReader br= new BufferedReader(new FileReader(new File(dir,pileupFile)));
		         
		           for (String st; (st = br.readLine()) != null;) {
		                String []str= st.split("\\s+");
		                // Parsed before the chromosome test, so every line in the file, on any
		                // chromosome, needs an integer second column.
		                Integer po= Integer.parseInt(str[1]);
		                if (str[0].equals(chr)){ 
		                	if (!snpInfo.contains(po))	{
		                	    snpInfo.add(po);
		                	}
		                }
		        }    
		           br.close();
		    }
       }
	 
	 // returns the matching line, or null if the position is not found
	 public String getSNPabsent(File  ParentDir, String pileupFileAllbase , String chr, String po, String lane) throws Exception{
		    // Scans the lane's all-base pileup from the start and stops at the first line whose
		    // first two columns equal chr and po as strings, so "0100" would not match "100".
		    File dir = new File(ParentDir, lane);
           BufferedReader br= new BufferedReader(new FileReader(new File(dir,pileupFileAllbase)));
       
           String st;
           while ((st = br.readLine()) != null) {
                 String []str= st.split("\\s+");
                 if (str[0].equals(chr)&& str[1].equals(po)) {
                        break;
                 }
           }
           br.close();
           return st;
     }
	 
	 
	    /**
	     * Requires getSNPinfo to have run for the same chrN. Every sample's all-base pileup must
	     * be ascending by position within chr and must contain chr; a file without it fails at the
	     * split of the null line.
	     */
	    public void samtoolsDataCollection(File ParentDir, String outputDir, String chrN, String pileupFileAllbase) throws Exception{
	        // Reset here so each chromosome starts a fresh list that writeSnps checks against
	        // snpInfo.
	        referenceAlternativeBase= new ArrayList<String>();
	        String chr= "chr"+chrN; 
	        String []directoryName= ParentDir.list();
	        File [] dir= new File[directoryName.length];
	        BufferedReader[] br= new BufferedReader[dir.length];
	        String []st= new String[dir.length];
	       
	        // Opens one reader per sample and moves it to the first line of chr; these readers
	        // only move forward, which is why the positions in snpInfo are visited in ascending
	        // order.
	        for (int i=0; i<directoryName.length; i++){
	           dir[i] = new File(ParentDir, directoryName[i]);
	           br[i]= new BufferedReader(new FileReader(new File(dir[i],pileupFileAllbase)));
	           st[i]= br[i].readLine();	              
	           while (!st[i].split("\\s+")[0].equals(chr)) {          	        	 
	        	   st[i]= br[i].readLine();  
	           }
	        }	 
	      
	        // The archive goes to outputDir/chrN.zip, e.g. 7.zip for chrN "7", replacing any
	        // existing file of that name.
	        dest = new FileOutputStream(outputDir+ "/"+ chrN +".zip");  
	        outS = new ZipOutputStream(new BufferedOutputStream(dest));
	   	    osw= new OutputStreamWriter(outS);
	       
	        
	  
	        Iterator<Integer> snp= snpInfo.iterator();
	        // Merge-joins the sorted positions against each sample's sorted pileup: for position
	        // po every sample writes one line into entry chr_po, in directory-list order, the same
	        // order as the Samples entry written later.
	        while (snp. hasNext()){	         	
	           int po=  snp.next();
	        
	           ZipEntry headings = new ZipEntry(chr+"_"+po);
	           outS.putNextEntry(headings);	   	    
                // The reference base comes from the first sample that covers po, and the
                // alternative base from the first sample whose consensus differs from it; both are
                // kept for all later samples at po.
                String refereceBase= null;		     
                String alternativeBase= null;
                // Allele order for this position, starting with the reference base; checkBiallelic
                // appends new bases and codes a genotype by each base's index here.
                List<Character> alleleList= new ArrayList<Character> ();
               
                
	           for (int i=0; i<directoryName.length; i++){  
	    	                  	       	   
	    	   // A sample whose file has ended gives NA, as when its chromosome ends.
	    	   if (st[i]== null){
	    		   osw.write( "NA\tNA\tNA\tNA\tNA\n");
	    		   continue;
	    	   }
	    	   String []str= st[i].split("\\s+");
	       	   int po1= Integer.parseInt(str[1]);
	      	      
	       	   // Skips sample i's lines below po. If the sample is or runs off the chromosome, it
	       	   // writes one NA line instead of a genotype.
	       	   while (po> po1 || !str[0].equals(chr)) {
	       		   if (!str[0].equals(chr)){
	       	            osw.write( "NA\tNA\tNA\tNA\tNA\n");  //if the chromosome ends, give NA	       	      
	       	            break;
	       		   }
	           
	               st[i]= br[i].readLine();
	               if (st[i]== null){
	       	            osw.write( "NA\tNA\tNA\tNA\tNA\n");  //if the file ends, give NA
	       	            break;
	               }
	               str= st[i].split("\\s+");
	               po1= Integer.parseInt(str[1]); 
	       	
	               if (!str[0].equals(chr)){
	       	            osw.write( "NA\tNA\tNA\tNA\tNA\n");  //if the chromosome ends, give NA	             
	       	            break;
	       		   }
	       	   }
	 
	           // After the skip loop the line is either past po, meaning no data for this sample,
	           // or exactly at po.
	           if (str[0].equals(chr)){
		       	    if (po< po1){	     		       	          
		       		   osw.write( "NA\tNA\tNA\tNA\tNA\n"); //if data is missing, give NA
	     	        }
	       	
	       	        if (po== po1){	     
	       		 
	       	           if (refereceBase== null){	     
	       		
	       	               refereceBase=str[2];	         	
	       	               alleleList.add(refereceBase.charAt(0));
	       	           }
	       	 
	       	           // Columns used below: 2 reference base, 3 consensus base, 4 to 6 qualities,
	       	           // 7 depth and 8 read bases.
	       	           int[] readDepth= getReadDepth(str[8]);	

	       	           // The depth counted from the read string must equal the pileup's own depth
	       	           // column, e.g. ".,,A" gives 3+1 and needs a depth of 4.
	       	           if (Integer.parseInt(str[7]) != (readDepth[0]+readDepth[1])){
	       	              throw new RuntimeException("read depth from pileup is not matched from mine: pileup:"+str[7]+", mine:"+(readDepth[0]+readDepth[1]));
	       	           }
	       	           // A consensus equal to the reference is written as AA; anything else is
	       	           // coded relative to alleleList.
	       	           if (!str[3].equals(refereceBase)){	     
	       		
	       		           String converted= checkBiallelic (str[3].charAt(0), alleleList) ;
	       		           if (converted==null){
	       		               throw new RuntimeException("maybe indels: "+str[3]);
	       		           }
	       		           osw.write(converted );
	       		           osw.write("\t"+readDepth[0]+"\t"+readDepth[1]+"\t"+str[4]+"\t"+str[5]+"\t"+str[6]+"\n"); //genotype, read depths A and B, consensus, snp and mapping quality
	       		           if (alternativeBase== null){
	       		              alternativeBase=  ""+getAlternativeBase(str[3].charAt(0), refereceBase.charAt(0)); 	
	       		          }
	       	           }
	       	           else{ 		        	  
	       		           osw.write("AA");
	       		           osw.write("\t"+readDepth[0]+"\t"+readDepth[1]+"\t"+str[4]+"\t"+str[5]+"\t"+str[6]+"\n");
	       	           }	    
            
	       	           // A line is advanced past only once used, so a line ahead of po stays in
	       	           // place for a later position.
	       	           st[i]= br[i].readLine();		  
		  
	       	        }
	       	   }
	        }
	        // Closes this position's entry and records its bases, so referenceAlternativeBase
	        // grows by one per element of snpInfo.
	        osw.flush();
	        outS.closeEntry();    
	        referenceAlternativeBase.add(refereceBase+alternativeBase);
	    }
	       // The zip stream stays open after the Samples entry so writeSnps and writeName can add
	       // their entries.
	       for (int  i=0; i<br.length; i++){
	    		 br[i].close();
	       }
	       
	      
	       ZipEntry headings = new ZipEntry("Samples");
	       outS.putNextEntry(headings);
	       for (int  i=0; i<directoryName.length; i++){
	    		 osw.write(directoryName[i]+"\n");
	       }
	       osw.flush();
	       outS.closeEntry();   
	      
	}

	    /**
	     * Writes entry Snps with one line per position: chromosome, position twice as start and
	     * end, the id chr_po used as entry name, and the reference and alternative bases.
	     */
	    public void writeSnps(String chrN) throws Exception{
	     
	          String chr= "chr"+chrN;
	          ZipEntry headings = new ZipEntry("Snps");
	          outS.putNextEntry(headings);
	      
	          // Each stored base pair belongs to one position, so the sizes must agree before they
	          // are paired by index.
	          if ( referenceAlternativeBase.size()!= snpInfo.size()){
     	           throw new RuntimeException("problem with 'referenceAlternativeBase'");
	          }
	          

	          int count= 0;
	          Iterator<Integer> snp= snpInfo.iterator();
	          while (snp.hasNext()){	         	
	 	           Integer po= snp.next();
	          
	 	            osw.write( chr+ "\t" );
	 	            osw.write(""+po+ "\t"  );	           
	 	            osw.write( po+ "\t" );
	 	            osw.write(  chr+"_" +po+ "\t"  );		  	          
	 	            osw.write( referenceAlternativeBase.get(count)+ "\n" );
	 	            count++;
	          }
	          osw.flush();
	          outS.closeEntry();
	    } 
	    
	       
	    /**
	     * Writes the Name entry with column headings and closes the whole archive, so it must be
	     * the last call for a chromosome.
	     */
	    public void writeName() throws Exception{
	         
	          ZipEntry headings = new ZipEntry("Name");
	          outS.putNextEntry(headings);
	    
	          osw.write("genotypeFromSamtools readDepth_A readDepth_B consensusQuality snpQuality mappingQuality\n");
	          osw.write("chr start end snpID\n");
	          osw.write("sampleID");
	      
	      
	          osw.flush();
	          outS.closeEntry();
	          outS.close(); 
	           	
	    } 

	    
	    /**
	     * Returns "BB" for a plain base, and for a two-base IUPAC code one letter per base from
	     * its index in alleleList: reference A and R (AG) appends G as index 1, giving "AB";
	     * reference A and Y (TC) makes T and C indexes 1 and 2, giving "BC". Any other symbol
	     * gives null.
	     */
	    public String checkBiallelic (Character readBase, List<Character> alleleList)  {
	        
	     	if (readBase=='A' || readBase=='T' || readBase=='G' || readBase=='C' ){	    
	     	   if (!alleleList.contains(readBase)){
	     		   alleleList.add(readBase);	
	       	   }
	     	   return "BB";
	        }

	     	if ((readBase=='M') || (readBase=='R') || (readBase=='W') || (readBase=='S') || (readBase=='Y') || (readBase=='K')){	 
	    
	    	    String base=convertATCGcode(readBase);

	    	    if (!alleleList.contains(base.charAt(0))){
	      		   alleleList.add(base.charAt(0));	
	      	    }

	      	    if (!alleleList.contains(base.charAt(1))){
	      		   alleleList.add(base.charAt(1));	
	      	    }
	       	  
	      	    String convert= ""; 
	      
	            // Letters follow alleleList order, not the order of the two bases in the code.
	            for (int i=0; i< alleleList.size(); i++){
	           
   	        	    if (base.contains(alleleList.get(i)+"")){
	        		   convert=convert+ getCodeLetter(i);	   
	        	    }
	            }
		 
	            // A fifth distinct base in alleleList is rejected here, after the letters are
	            // built.
	            if (alleleList.size()>4){
	              throw new RuntimeException("allele type more than ATGC");
	            }  
	            return convert;  
	        }  
         
	     	return null;  // multiallelic site, read error or indels
	    }
	    
	     /**
	      * Maps allele index 0, 1, 2 to A, B, C and every other index to D.
	      */
	     public String getCodeLetter(int i){
	    	 if (i==0){
	    		 return "A";
	    	 }
	    	 if (i==1){
	    		 return "B";
	    	 }
	    	 if(i==2){
	    		 return "C";
	      	 }
	    	 return "D";	    	 
	    	 
	     }
	     
	     /**
	      * Expands the six two-base IUPAC codes M, R, W, S, Y and K to their bases; any other
	      * character gives null.
	      */
	     public String convertATCGcode( Character readBase){

	    	    String base= null; 
	   	        	    
	    	    if (  readBase=='M')   base= "AC" ;
	    	    if (  readBase=='R')   base= "AG" ;
	    	    if (  readBase=='W')   base= "AT" ;
	    	    if (  readBase=='S')   base= "GC" ;
	    	    if (  readBase=='Y')   base= "TC" ;
	    	    if (  readBase=='K')   base= "GT" ;
  
		 
	           return base;  
           }
	    
      
	    /**
	     * A plain base is returned as the alternative itself; for a two-base code the first base
	     * that differs from the reference is returned, e.g. reference G and R (AG) give A. Any
	     * other symbol throws.
	     */
	    public   Character getAlternativeBase( Character readBase, Character referenceBase){
	      
	     	if (readBase=='A' || readBase=='T' || readBase=='G' || readBase=='C' ){	    
	     	    return readBase;
	        }
	    			
	    	if ((readBase=='M') || (readBase=='R') || (readBase=='W') || (readBase=='S') || (readBase=='Y') || (readBase=='K')){	 
	    
	    	    String base= convertATCGcode(readBase);
	    	   
	    	    if (referenceBase!= base.charAt(0) ){
	      		   return base.charAt(0);	
	      	    } 

	    	    if (referenceBase!= base.charAt(1) ){
	      		   return base.charAt(1);		
	      	    } 
            }            
	    	throw new RuntimeException("cant find alternative base (but there should be one)");
	    }
	    
	    
	    /**
	     * Returns {reference reads, other reads}. '.' and ',' count toward the first; A, T, C, G
	     * and N in either case count toward the second; the mapping quality after '^' and the
	     * bases of an indel such as "+2AT" are skipped, and all other symbols are ignored. For
	     * example, ".,,A$" gives {3,1}.
	     */
	    public int[] getReadDepth(String reads){		        
	    	 
	    	 // Index 0 counts reference-matching reads, index 1 all other bases.
	    	 int [] readCount = new int[2];
	    	 String Aread=".,";
	    	 String Bread="ATCGNatcgn";
	    	 
	    	 for (int i=0; i< reads.length(); i++){
	    		 // '^' marks a read start and is followed by one mapping-quality character, which
	    		 // i++ skips so it is not counted as a base.
	    		 if (reads.charAt(i)=='^'){
	    			 i++;
	    			 continue;
	    		 }
	    		 // The digits after + or - give the indel length and i lands on its last base: for
	    		 // "+2AT" at i=0, j stops at 2, i becomes 2-1+2=3, and the loop's i++ moves past
	    		 // the T.
	    		 if (reads.charAt(i)=='+' || reads.charAt(i)=='-'){
	    			 int j=i+1;
	    			 while (j< reads.length() && Character.isDigit(reads.charAt(j))) j++;
	    			 i= j-1+ Integer.parseInt(reads.substring(i+1, j));
	    			 continue;
	    		 }
	    		 if (Aread.contains(reads.subSequence(i,i+1))) {	    			
	    			 readCount[0]=readCount[0]+1;
	    			 
	    		 }
	    		 if (Bread.contains(reads.subSequence(i,i+1))) {	    			
	    			 readCount[1]=readCount[1]+1;	    			 
	    		 }
	    	}
	    	return readCount;		    
	   } 
	   
	    
		    
		    /**
		     * Arguments: reference file, directory of per-sample folders, output directory,
		     * variant pileup name, all-base pileup name, and an optional missing-rate cut that is
		     * 0.3 unless exactly six arguments are given.
		     */
		    public static void main(String []args){
		        try {		      	
		    		   File referenceFile= new File (args[0]);
				       File ParentDir= new File(args[1]);  //pileup files in each folder
				       File outputDir = new File (args[2]);  	//generate a file for each chromosome
				       String pileupFile   =args[3];   //name of the pileup file in each folder
				       String pileupFileAllbase=args[4];   //name of the all-base pileup file in each folder
				       double missingRateCut; 
				       if (args.length==6){
				           missingRateCut= Double.parseDouble(args[5]);
				       }
				       else missingRateCut= 0.3;
				       ImportSNP cs= new ImportSNP();			
				       if (!outputDir.exists())  outputDir.mkdirs();
				
				       List<String> chrs= Arrays.asList( "1:2:3:4:5:6:7:8:9:10:11:12:13:14:15:16:17:18:19:20:21:22:X:Y:M".split(":")); 
				       // Runs the four calls in their required order for each chromosome, so every
				       // archive is complete before SnpSelection is called.
				       for (int i=0; i < chrs.size(); i++){
				          cs.getSNPinfo(ParentDir, pileupFile, chrs.get(i));
				        
				          cs.samtoolsDataCollection(ParentDir, args[2], chrs.get(i), pileupFileAllbase);                                    
			              cs.writeSnps(chrs.get(i));
			              cs.writeName();
				       } 
				       SnpSelection ss = new SnpSelection();	    
 		 
                       File[] chrsFile= ss.getChr(chrs, outputDir);
	     	           ss.getSNPs(chrsFile, missingRateCut, outputDir);           
	   			       ss.printCollapsedGene(referenceFile, chrs, outputDir);  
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
