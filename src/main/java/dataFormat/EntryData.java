/*
 * A plain holder whose package-private fields are read directly by dataFormat classes.
 */
package dataFormat;

/**
 * One buffered read of a .flag file: index is the read name, data the whole line.
 */
public class EntryData {
	String index;
	String data;

	public EntryData(String index, String data) {
		this.index = index;
		this.data = data;
	}
}
