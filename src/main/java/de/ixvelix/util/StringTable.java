package de.ixvelix.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A table of text cells with a title per column. Rows may hold more or
 * fewer cells than there are titles.
 */
public class StringTable {

	private Vector titles = new Vector();
	private Vector rows = new Vector();

	public void addTitle(String title) {
		this.titles.addElement(title);
	}

	public void addRow(String[] row) {
		// The cells are copied into a new Vector, so later changes to the array leave the table
		// alone.
		addRow(Arrays.asList(row));
	}

	/**
	 * adds a row; each element is stored as text.
	 *
	 * @param row
	 */
	public void addRow(List row) {
		Vector cells = new Vector();
		for (Iterator i = row.iterator(); i.hasNext();) {
			// A null element is stored as the text "null".
			cells.addElement(String.valueOf(i.next()));
		}
		this.rows.addElement(cells);
	}

	/**
	 * @param title
	 * @return the position of the column with this title, -1 if there is none
	 */
	public int getColumnId(String title) {
		return this.titles.indexOf(title);
	}

	public void addColumn(String title) {
		addColumnBefore(this.titles.size(), title);
	}

	/**
	 * inserts a column at position id; each row long enough gets an empty cell there.
	 *
	 * @param id
	 * @param title
	 */
	public void addColumnBefore(int id, String title) {
		// An id above the number of titles makes Vector throw ArrayIndexOutOfBoundsException.
		this.titles.insertElementAt(title, id);
		for (Iterator i = this.rows.iterator(); i.hasNext();) {
			Vector row = (Vector) i.next();
			// A row shorter than id gets no cell. A row of 1 cell with id 2 stays 1 cell long.
			if (id <= row.size()) {
				row.insertElementAt("", id);
			}
		}
	}

	/**
	 * removes the title and each row's cell at position id.
	 *
	 * @param id
	 */
	public void deleteColumn(int id) {
		this.titles.removeElementAt(id);
		for (Iterator i = this.rows.iterator(); i.hasNext();) {
			Vector row = (Vector) i.next();
			// A row without a cell at id keeps all its cells.
			if (id < row.size()) {
				row.removeElementAt(id);
			}
		}
	}

	public void sortTableData() {
		sortTableData(0);
	}

	/**
	 * sorts the rows by the text of a column; a missing cell counts as empty
	 * text, equal rows keep their order.
	 *
	 * @param column
	 */
	public void sortTableData(final int column) {
		// Collections.sort is stable. String.compareTo compares text, not numbers, so "2000" sorts
		// before "300".
		Collections.sort(this.rows, new Comparator() {
			public int compare(Object a, Object b) {
				return cell((Vector) a, column).compareTo(cell((Vector) b, column));
			}
		});
	}

	private static String cell(Vector row, int column) {
		// A missing cell counts as "", so short rows sort first.
		return column < row.size() ? (String) row.elementAt(column) : "";
	}

	/**
	 * the titles on one line, then one line per row; cells separated by a tab.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		appendLine(sb, this.titles);
		for (Iterator i = this.rows.iterator(); i.hasNext();) {
			appendLine(sb, (Vector) i.next());
		}
		return sb.toString();
	}

	private static void appendLine(StringBuffer sb, Vector cells) {
		for (int i = 0; i < cells.size(); i++) {
			if (i > 0) {
				sb.append('\t');
			}
			// A row prints only its own cells, so a short row has fewer tabs than the title line.
			sb.append(cells.elementAt(i));
		}
		sb.append('\n');
	}
}
