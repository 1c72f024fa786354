/*
 * Converts a phased VCF and per-sample read files into zip archives with one entry per SNP.
 * samtoolsDataCollection scans the VCF and writes single-base SNPs to build.txt. For each
 * chromosome it also writes a zip whose SNP entries hold A/B letters, one line per sample pair.
 * pairReadDataCollection reads build.txt back and, for one chromosome, writes for each SNP the
 * bases and qualities of reads (and their mates) that begin covering at that SNP, grouped by how
 * many SNPs away each observation lies. The fields dest, outS and osw hold the zip being written
 * and are shared with writeName, which adds a Name entry and closes the zip; main calls the three
 * steps in that order. Sample ID files list samples in pairs, and only the first ID of each pair
 * goes into Samples.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressReadHapXchr {
	/*
	 * samtools data collection
	 */

	FileOutputStream dest;
	/**
	 * Archive for the chromosome currently being written; replaced whenever a new zip is opened.
	 */
	ZipOutputStream outS;
	/**
	 * Writer over outS; it buffers encoded text, so it is flushed before every closeEntry or the
	 * text would spill into the next entry.
	 */
	OutputStreamWriter osw;
	/**
	 * Running index of the next character appended to baseList and qualityList in
	 * pairReadDataCollection; reset to 0 per sample pair and advanced by getOffsetPosition once
	 * per SNP added.
	 */
	int order;

	/**
	 * The sample ID file must list exactly the VCF's sample columns, ordered as pairs; records
	 * must be grouped by chromosome, since a chromosome's zip is closed as soon as another name
	 * appears.
	 */
	public void samtoolsDataCollection(File vcf, File outputDir, File sampleIDfile) throws Exception {

		List<String> sampleID = get1000exonSampleIDPairedRead(sampleIDfile);
		// build.txt goes to the working directory, where pairReadDataCollection reads it back by
		// that name.
		PrintStream ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(new File("build.txt"))));

		String st;
		BufferedReader br = new BufferedReader(new FileReader(vcf));
		String ATGC = "ATGC";
		Map<String, Integer> sampleIDheadline = new HashMap<String, Integer>();
		// Skips "##" meta lines; the first line not starting with "##" is taken as the column
		// header.
		while ((st = br.readLine()).charAt(0) == '#' && (st.charAt(1) == '#')) {
		}
		String[] headline = st.split("\\s+");
		// Sample columns start at index 9, after the fixed VCF columns; each sample name maps to
		// its column.
		for (int h = 9; h < headline.length; h++) {
			sampleIDheadline.put(headline[h], h);
		}
		if (sampleIDheadline.size() != sampleID.size()) {
			throw new RuntimeException("sample size not the same!!");
		}
		String chr = null;
		while ((st = br.readLine()) != null) {
			String[] str = st.split("\\s+");
			if (chr == null) {
				chr = str[0];
				// The zip name drops a "chr" prefix: "chr7".split("r") gives ["ch","7"], so
				// "7.zip", while "7" has no 'r' and yields "7.zip" directly.
				if (str[0].split("r").length == 1) {
					dest = new FileOutputStream(outputDir.getAbsolutePath() + "/" + str[0].split("r")[0] + ".zip");
				} else {
					dest = new FileOutputStream(outputDir.getAbsolutePath() + "/" + str[0].split("r")[1] + ".zip");
				}
				outS = new ZipOutputStream(new BufferedOutputStream(dest));
				osw = new OutputStreamWriter(outS);
			} else if (!str[0].equals(chr)) {
				chr = str[0];
				// Gives the previous chromosome's zip its Samples entry, then finishes and closes it
				// before the next one is opened.
				outS.putNextEntry(new ZipEntry("Samples"));
				for (int i = 0; i < sampleID.size() - 1; i += 2) {
					osw.write(sampleID.get(i) + "\n");
				}
				osw.flush();
				outS.closeEntry();
				writeName();
				if (str[0].split("r").length == 1) {
					dest = new FileOutputStream(outputDir.getAbsolutePath() + "/" + str[0].split("r")[0] + ".zip");
				} else {
					dest = new FileOutputStream(outputDir.getAbsolutePath() + "/" + str[0].split("r")[1] + ".zip");
				}
				outS = new ZipOutputStream(new BufferedOutputStream(dest));
				osw = new OutputStreamWriter(outS);
			}
			// Only records whose REF and ALT are each one base among A, T, G, C become SNPs;
			// others get no build line and no entry.
			if (str[3].length() == 1 && ATGC.contains(str[3]) && str[4].length() == 1 && ATGC.contains(str[4])) {
				if (str[0].split("r").length == 1) {
					// A build line is chromosome, position twice, snpID chr_position and REF+ALT;
					// "chr" is prefixed when the VCF name has no 'r', so getBuildFile can match
					// "chr"+chrN, while the snpID keeps the name as read.
					ps.println("chr" + str[0] + "\t" + str[1] + "\t" + str[1] + "\t" + chr + "_" + str[1] + "\t"
							+ str[3] + str[4]);
				} else {
					ps.println(str[0] + "\t" + str[1] + "\t" + str[1] + "\t" + chr + "_" + str[1] + "\t" + str[3]
							+ str[4]);
				}
				ZipEntry headings = new ZipEntry(chr + "_" + str[1]);
				outS.putNextEntry(headings);

				for (int i = 0; i < sampleID.size() - 1; i += 2) {
					// Field 1 of each sample's colon-separated column is taken as its genotype,
					// such as "0|1"; each pair of samples yields one output line.
					String temp1 = str[sampleIDheadline.get(sampleID.get(i))].split(":")[1];
					String temp2 = str[sampleIDheadline.get(sampleID.get(i + 1))].split(":")[1];
					if (temp1.length() != 3) {
						throw new RuntimeException("genotype format is not 0|0...");
					}
					// Only the first allele is kept, 0 as A and 1 as B, so a pair with "0|1" and
					// "1|0" writes "AB".
					if (temp1.charAt(0) == '0') {
						osw.write("A");
					} else if (temp1.charAt(0) == '1') {
						osw.write("B");
					} else {
						throw new RuntimeException("genotype is not 0 nor 1...");
					}
					if (temp2.length() != 3) {
						throw new RuntimeException("genotype format is not 0|0...");
					}
					if (temp2.charAt(0) == '0') {
						osw.write("A");
					} else if (temp2.charAt(0) == '1') {
						osw.write("B");
					} else {
						throw new RuntimeException("genotype is not 0 nor 1...");
					}
					osw.write("\n");

				}
			}
			// Runs for every record, including the skipped ones; the flush keeps buffered text
			// inside the entry just written.
			osw.flush();
			outS.closeEntry();
		}
		// After the last record, the still-open zip gets its Samples list and is finished by
		// writeName.
		ZipEntry headings = new ZipEntry("Samples");
		outS.putNextEntry(headings);
		for (int i = 0; i < sampleID.size() - 1; i += 2) {
			osw.write(sampleID.get(i) + "\n");
		}
		osw.flush();
		outS.closeEntry();
		writeName();
		ps.close();
		br.close();
	}

	/**
	 * Every line of the file becomes one sample ID, in file order, blank lines included.
	 */
	public List<String> get1000exonSampleIDPairedRead(File f) throws Exception {
		List<String> sampleID = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new FileReader(f));
		String st;
		while ((st = br.readLine()) != null) {
			sampleID.add(st);
		}
		br.close();
		return sampleID;
	}

	//// function to read in the build file
	public List<String[]> getBuildFile(File f, String chr) throws Exception {
		// Keeps [position, REF+ALT] for lines whose first column exactly equals chr, such as
		// "chr7", in file order; REF is later read as charAt(0) of element 1.
		List<String[]> buildData = new ArrayList<String[]>();
		BufferedReader br = new BufferedReader(new FileReader(f));
		String st;
		while ((st = br.readLine()) != null) {
			String[] str = st.split("\\s+");
			if (str[0].equals(chr)) {
				buildData.add(new String[] { str[1], str[4] });
			}
		}
		br.close();
		return buildData;
	}

	// get all the SNPs that are>=start and <end
	public List<String[]> getSubSetBuild(List<String[]> build, int start, int end) {
		// Half-open window: a read starting at 100 with length 50 keeps SNPs at 100 through 149.
		// Returns null rather than an empty list, and callers test for null.
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for (int i = 0; i < build.size(); i++) {
			int position = Integer.parseInt(build.get(i)[0]);
			if ((start <= position) && (position < end)) {
				subsetBuild.add(build.get(i));
			}
		}
		if (subsetBuild.size() == 0) {
			return null;
		}
		return subsetBuild;
	}

	/**
	 * Like getSubSetBuild but includes end; used to count the SNPs from the current SNP through a
	 * mate's last SNP.
	 */
	public List<String[]> getSubSetBuildInlude(List<String[]> build, int start, int end) {
		List<String[]> subsetBuild = new ArrayList<String[]>();
		for (int i = 0; i < build.size(); i++) {
			int position = Integer.parseInt(build.get(i)[0]);
			if ((start <= position) && (position <= end)) {
				subsetBuild.add(build.get(i));
			}
		}
		if (subsetBuild.size() == 0) {
			return null;
		}
		return subsetBuild;
	}

	/**
	 * For each SNP, reads the base at SNP position minus read start: a read at 100 with a SNP at
	 * 103 whose REF is C uses charAt(3), giving A if that base is C and B otherwise. Every SNP
	 * must lie inside the read.
	 */
	public String getSubString(String fullString, List<String[]> subsetBuild, int position) {
		String sub = "";
		for (int i = 0; i < subsetBuild.size(); i++) {
			char ref = subsetBuild.get(i)[1].charAt(0);
			char obs = fullString.charAt((Integer.parseInt(subsetBuild.get(i)[0])) - position);
			if (obs == ref) {
				sub += "A";
			} else {
				sub += "B";
			}
		}
		return sub;
	}

	/**
	 * Same offsets as getSubString, but copies the raw quality characters, so position k of both
	 * strings describes the same SNP.
	 */
	public String getSubString1(String fullString, List<String[]> subsetBuild, int position) {
		String sub = "";
		for (int i = 0; i < subsetBuild.size(); i++) {
			sub += fullString.charAt((Integer.parseInt(subsetBuild.get(i)[0])) - position);
		}
		return sub;
	}

	///// Add the order down effective position in the quality string
	public SortedMap<Integer, List<Integer>> getOffsetPosition(SortedMap<Integer, List<Integer>> offset,
			List<String[]> subsetBuild) {
		// Keys are each SNP's rank within the read, 0 for its first covered SNP; values collect
		// the order index where its base was appended, and order advances once per SNP to stay in
		// step with baseList.
		for (int i = 0; i < subsetBuild.size(); i++) {
			if (offset.containsKey(i)) {
				offset.get(i).add(order);
			} else {
				List<Integer> temp = new ArrayList<Integer>();
				offset.put(i, temp);
				offset.get(i).add(order);
			}
			order++;
		}
		return offset;
	}

	/**
	 * Mate version: keys count SNPs from the current SNP, not from the mate's start. With SNPs at
	 * 100, 150, 200, 250, current 100 and a mate covering 200 and 250, numSNP is 4 and beforeRead
	 * 2, so the keys are 2 and 3.
	 */
	public SortedMap<Integer, List<Integer>> getOffsetPosition(SortedMap<Integer, List<Integer>> offset,
			List<String[]> subsetBuild, int numSNP) {
		int beforeRead = numSNP - subsetBuild.size();
		for (int i = 0; i < subsetBuild.size(); i++) {
			if (offset.containsKey(i + beforeRead)) {
				offset.get(i + beforeRead).add(order);
			} else {
				List<Integer> temp = new ArrayList<Integer>();
				offset.put(i + beforeRead, temp);
				offset.get(i + beforeRead).add(order);
			}
			order++;
		}
		return offset;
	}

	/**
	 * For one chromosome, reads "<sampleID>.flag" per sample, using read name (0), flag string
	 * (1), chromosome (2), start (3), mate start (7), sequence (9) and qualities (10); reads must
	 * be sorted by start. Needs build.txt and leaves the zip open for writeName.
	 */
	public void pairReadDataCollection(String chrN, File sampleIDfile) throws Exception {
		String st[];
		List<String> sampleID = get1000exonSampleIDPairedRead(sampleIDfile);
		BufferedReader[] br = new BufferedReader[sampleID.size()];
		st = new String[sampleID.size()];
		List<List<EntryData>> tempReadList = new ArrayList<List<EntryData>>();
		for (int i = 0; i < sampleID.size(); i++) {
			// Advances each sample's reader to its first line on chrN; st[i] then holds the next
			// unconsumed line, or null.
			br[i] = new BufferedReader(new FileReader(new File(sampleID.get(i) + ".flag")));
			st[i] = br[i].readLine();
			while ((st[i] != null) && (!st[i].split("\\s+")[2].equals(chrN))) {
				st[i] = br[i].readLine();
			}
			// Per-sample reads parked during mate look-ahead, named by read name; they are served
			// before st[i].
			tempReadList.add(new ArrayList<EntryData>());
		}
		List<String[]> buildData = getBuildFile(new File("build.txt"), "chr" + chrN);
		dest = new FileOutputStream(chrN + ".zip");
		outS = new ZipOutputStream(new BufferedOutputStream(dest));
		osw = new OutputStreamWriter(outS);

		// One zip entry per build SNP in build order, each holding one line per sample pair.
		for (int s = 0; s < buildData.size(); s++) {
			int snpPosition = Integer.parseInt(buildData.get(s)[0]);
			ZipEntry headings = new ZipEntry(chrN + "_" + snpPosition);
			outS.putNextEntry(headings);
			// one output line per pair of samples; the inner loop steps i to the second sample
			for (int i = 0; i < sampleID.size() - 1; i++) {
				boolean noData = true;

				String baseList = "";
				String qualityList = "";
				SortedMap<Integer, List<Integer>> offset = new TreeMap<Integer, List<Integer>>();
				// order restarts at 0 because offset indexes only this pair's baseList and
				// qualityList.
				order = 0;
				for (int k = 0; k < 2; k++) {
					i += k;
					String[] str;
					if (tempReadList.get(i).isEmpty()) {
						// Drops reads that end before the SNP: a read at 90 of length 10 ends at
						// 99, so it is skipped for SNP 100.
						while ((st[i] != null) && ((Integer.parseInt((str = st[i].split("\\s+"))[3])) + str[9].length() - 1) < snpPosition) {
							st[i] = br[i].readLine();
						}
						// A sample whose reads have run out adds nothing more.
						if (st[i] == null) continue;
						str = st[i].split("\\s+");
					} else {
						str = tempReadList.get(i).get(0).data.split("\\s+");
					}
					if (str[2].equals(chrN)) {
						int position = Integer.parseInt(str[3]);
						List<String[]> subsetBuild = getSubSetBuild(buildData, position, position + str[9].length());
						// Reads are consumed at their first covered SNP, so a first SNP before
						// this one means the reads were not in start order.
						if ((subsetBuild != null) && (Integer.parseInt(subsetBuild.get(0)[0])) < snpPosition) {
							throw new RuntimeException("first snp position<snpPosition in the build");
						}

						boolean newST;
						// Handles every read whose first covered SNP is this SNP, whether it came
						// from st[i] or from the parked list.
						while ((subsetBuild != null) && (Integer.parseInt(subsetBuild.get(0)[0])) == snpPosition) {
							noData = false;
							newST = tempReadList.get(i).isEmpty();
							// Reads whose flag string contains u, s, f or d add nothing; "pP"
							// marks reads whose mate is looked up by name.
							if ((tempReadList.get(i).isEmpty()) && !(str[1].contains("u")) && !(str[1].contains("s"))
									&& !(str[1].contains("f")) && !(str[1].contains("d"))) {
								if (str[1].contains("pP")) {
									baseList += getSubString(str[9], subsetBuild, position);
									qualityList += getSubString1(str[10], subsetBuild, position);
									offset = getOffsetPosition(offset, subsetBuild);

									String readName = str[0];
									// Reads ahead up to the mate's start, parking each line that
									// covers a SNP; this consumes st[i], so newST is cleared.
									int positionR2 = Integer.parseInt(str[7]);

									while (((st[i] = br[i].readLine()) != null)
											&& (Integer.parseInt(st[i].split("\\s+")[3]) <= positionR2)) {
										int nextPosition = Integer.parseInt(st[i].split("\\s+")[3]);
										List<String[]> subsetBuildtemp = getSubSetBuild(buildData, nextPosition,
												nextPosition + (st[i].split("\\s+")[9].length()));
										if (subsetBuildtemp != null) {
											tempReadList.get(i).add(new EntryData(st[i].split("\\s+")[0], st[i]));
										}
									}
									Integer inDex;
									newST = false;
									// The mate's start must equal this read's mate field; its SNPs
									// are added with keys counted from this SNP, and it is then
									// removed from the parked list.
									if ((inDex = getInex(tempReadList.get(i), readName)) != null) {

										String[] str1 = tempReadList.get(i).get(inDex).data.split("\\s+");
										if (!(str1[3].equals(str[7]))) {
											throw new RuntimeException("paired reads position are not matched");
										}
										List<String[]> subsetBuild1 = getSubSetBuild(buildData, positionR2,
												positionR2 + (str1[9].length()));

										if (subsetBuild1 != null) {
											baseList += getSubString(str1[9], subsetBuild1, positionR2);
											qualityList += getSubString1(str1[10], subsetBuild1, positionR2);
											offset = getOffsetPosition(offset, subsetBuild1,
													getSubSetBuildInlude(buildData, snpPosition,
															Integer.parseInt(subsetBuild1
																	.get(subsetBuild1.size() - 1)[0]))
																	.size());
										}
										tempReadList.get(i).remove((int) (inDex));
									}
								} else {
									baseList += getSubString(str[9], subsetBuild, position);
									qualityList += (getSubString1(str[10], subsetBuild, position));
									offset = getOffsetPosition(offset, subsetBuild);
								}
							}
							// Serves parked reads that begin covering at this SNP, stopping at the
							// first that does not.
							if (!(tempReadList.get(i).isEmpty())) {
								Iterator<EntryData> is = tempReadList.get(i).iterator();
								while (is.hasNext()) {
									EntryData ed = is.next();
									String readName = ed.index;
									str = ed.data.split("\\s+");
									position = Integer.parseInt(str[3]);
									subsetBuild = getSubSetBuild(buildData, position, position + str[9].length());
									if ((subsetBuild != null) && (Integer.parseInt(subsetBuild.get(0)[0])) == snpPosition) {
										tempReadList.get(i).remove(ed);

										if (!(str[1].contains("u")) && !(str[1].contains("s")) && !(str[1].contains("f"))
												&& !(str[1].contains("d"))) {
											if (str[1].contains("pP")) {
												baseList += getSubString(str[9], subsetBuild, position);

												qualityList += getSubString1(str[10], subsetBuild, position);
												offset = getOffsetPosition(offset, subsetBuild);

												int positionR2 = Integer.parseInt(str[7]);

												// Here st[i] already holds an unconsumed line, so it
												// is tested before the next line is read, unlike the
												// look-ahead above.
												while ((st[i] != null)
														&& (Integer.parseInt(st[i].split("\\s+")[3]) <= positionR2)) {
													int nextPosition = Integer.parseInt(st[i].split("\\s+")[3]);
													List<String[]> subsetBuildtemp = getSubSetBuild(buildData,
															nextPosition,
															nextPosition + (st[i].split("\\s+")[9].length()));
													if (subsetBuildtemp != null) {
														tempReadList.get(i).add(
																new EntryData(st[i].split("\\s+")[0], st[i]));
													}
													st[i] = br[i].readLine();
												}
												newST = false;
												Integer inDex;
												if ((inDex = getInex(tempReadList.get(i), readName)) != null) {

													String[] str1 = tempReadList.get(i).get(inDex).data.split("\\s+");
													if (!(str1[3].equals(str[7]))) {
														throw new RuntimeException(
																"paired reads position are not matched");
													}
													List<String[]> subsetBuild1 = getSubSetBuild(buildData, positionR2,
															positionR2 + (str1[9].length()));
													baseList += getSubString(str1[9], subsetBuild1, positionR2);
													qualityList += getSubString1(str1[10], subsetBuild1, positionR2);

													offset = getOffsetPosition(offset, subsetBuild1,
															getSubSetBuildInlude(buildData, snpPosition,
																	Integer.parseInt(subsetBuild1
																			.get(subsetBuild1.size() - 1)[0]))
																	.size());

													tempReadList.get(i).remove((int) (inDex));

												}
											} else {
												baseList += getSubString(str[9], subsetBuild, position);
												qualityList += getSubString1(str[10], subsetBuild, position);
												offset = getOffsetPosition(offset, subsetBuild);
											}
										}
									} else {
										break;
									}
									// the list was changed above, so start again from its head
									is = tempReadList.get(i).iterator();
								}
							}

							// newST stays true only when the read came from st[i] and no look-ahead
							// advanced st[i].
							if ((newST)) {
								st[i] = br[i].readLine();
							}

							// Loads the next read so the loop over this SNP's reads can test whether
							// it also starts at this SNP.
							if ((tempReadList.get(i).isEmpty())) {
								if (st[i] == null) break;
								str = st[i].split("\\s+");
								while ((st[i] != null)
										&& ((Integer.parseInt((str = st[i].split("\\s+"))[3]) + (str[9].length())) - 1 < snpPosition)) {
									st[i] = br[i].readLine();
								}
								position = Integer.parseInt(str[3]);
								subsetBuild = getSubSetBuild(buildData, position, position + str[9].length());
							}
						}
					}
				}
				// Keys print in ascending order as bases, qualities and distance, tab separated.
				// For example, baseList "ABA", qualityList "IJK" and offset {0:[0,2], 1:[1]} give
				// "AA\tIK\t0\tB\tJ\t1\t".
				if (!(noData)) {
					Iterator<Integer> is = offset.keySet().iterator();
					while (is.hasNext()) {
						int distance = is.next();
						String[] dis = getSubPrinting(offset.get(distance), baseList, qualityList);
						osw.write(dis[0] + "\t" + dis[1] + "\t" + distance + "\t");
					}
					osw.write("\n");
				} else {
					osw.write("NA\n");
				}
			}
			osw.flush();
			outS.closeEntry();
		}
		// Samples lists the first ID of each pair, matching the order of the output lines.
		ZipEntry headings = new ZipEntry("Samples");
		outS.putNextEntry(headings);
		for (int i = 0; i < sampleID.size() - 1; i += 2) {
			osw.write(sampleID.get(i) + "\n");
		}
		osw.flush();
		outS.closeEntry();
		for (int i = 0; i < sampleID.size(); i++) {
			br[i].close();
		}
	}

	/**
	 * Adds the Name entry describing the entry layouts, then closes outS and with it the file; a
	 * new zip must be opened before outS is used again.
	 */
	public void writeName() throws Exception {
		ZipEntry headings = new ZipEntry("Name");
		outS.putNextEntry(headings);
		osw.write("readSeq startPosition readQuality\n");
		osw.write("chr start end snpID\n");
		osw.write("sampleID");
		osw.flush();
		outS.closeEntry();
		outS.close();// close the output
	}

	/**
	 * Picks the characters at the given indexes from both strings, in list order.
	 */
	public String[] getSubPrinting(List<Integer> index, String base, String quality) {
		String[] temp = new String[] { "", "" };
		for (int i = 0; i < index.size(); i++) {
			temp[0] += base.charAt(index.get(i));
			temp[1] += quality.charAt(index.get(i));
		}
		return temp;
	}

	// find index for the id in the read
	public Integer getInex(List<EntryData> l, String target) {
		// Returns the index of the last entry whose name equals target, or null when none matches.
		Integer index = null;
		for (int i = 0; i < l.size(); i++) {
			if (l.get(i).index.equals(target)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Arguments are the VCF, the chromosome number without "chr" and the sample ID file, and
	 * output goes to the working directory. The final writeName closes the pair-read zip, which
	 * pairReadDataCollection leaves open.
	 */
	public static void main(String[] args) {
		try {

			File vcf = new File(args[0]);
			String chrN = args[1];
			File sampleIDfile = new File(args[2]);
			CompressReadHapXchr cr = new CompressReadHapXchr();

			cr.samtoolsDataCollection(vcf, new File("./"), sampleIDfile);
			cr.pairReadDataCollection(chrN, sampleIDfile);
			cr.writeName();

		} catch (Exception exc) {
			exc.printStackTrace();
			System.exit(1);
		}

	}

}
