package de.ixvelix.util.samples;

import de.ixvelix.util.StringTable;

import java.util.ArrayList;

/**
 * Demo class to show how de.ixvelix.util.StringTable.java is working.
 */
public final class StringTableDemo {

    /**
     * Constructor (made private to prevent instantiation of this class).
     */
    private StringTableDemo() {
    }

    /**
     * @param args -
     */
    public static void main(String[] args) {

        // create a table
        StringTable myTable = new StringTable();
        // add title (= one title per column)
        myTable.addTitle("eins");              //$NON-NLS-1$
        myTable.addTitle("zwo");               //$NON-NLS-1$
        myTable.addTitle("drei");              //$NON-NLS-1$
        myTable.addTitle("vier");              //$NON-NLS-1$
        // add row
        myTable.addRow(new String[] { "r1c1", "r1c2", "r1c3", "r1c4" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // add second row
        myTable.addRow(new String[] { "r2c1", "r2c2", "r2c3", "r2c4" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // add third row
        myTable.addRow(new String[] { "r3c1", "r3c2", "r3c3", "r3c4" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // output table
        System.out.println("raw output of our newly created table:");          //$NON-NLS-1$
        System.out.println(myTable);
        System.out.println("added column named \"fünf\":");                   //$NON-NLS-1$
        // add column named "fünf"
        myTable.addColumn("fünf");                 //$NON-NLS-1$
        System.out.println(myTable);
        System.out.println("deleted column with title \"fünf\":");            //$NON-NLS-1$
        // delete column with title "fünf"
        myTable.deleteColumn(myTable.getColumnId("fünf"));         //$NON-NLS-1$
        // delete position id 2
        System.out.println(myTable);
        System.out.println("deleted column number 2:");                           //$NON-NLS-1$
        // Positional ids are used here, so this removes whichever column sits at index 2 after the
        // earlier deletion.
        myTable.deleteColumn(2);
        System.out.println(myTable);
        System.out.println("added a column at column number 2:");         //$NON-NLS-1$
        // add column before position id 2
        myTable.addColumnBefore(2, "helloworld!");                      //$NON-NLS-1$
        System.out.println(myTable);

        // new table for sorting example
        myTable = new StringTable();
        myTable.addTitle("drei");              //$NON-NLS-1$
        myTable.addTitle("eins");              //$NON-NLS-1$
        myTable.addTitle("vier");              //$NON-NLS-1$
        myTable.addTitle("zwei");              //$NON-NLS-1$
        // Rows may be longer than the four titles, such as this five-value row.
        myTable.addRow(new String[] { "100", "50", "233", "3r1", "test" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        myTable.addRow(new String[] { "100", "60", "133", "3e1", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        myTable.addRow(new String[] { "100", "70", "333", "3d1", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        myTable.addRow(new String[] { "100", "20", "33", "g31", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        myTable.addRow(new String[] { "200", "10", "22", "23", "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Rows may also be shorter than the title count.
        myTable.addRow(new String[] {"300", "30"});    //$NON-NLS-1$ //$NON-NLS-2$
        ArrayList al = new ArrayList();
        al.add(new Integer(2000));
        al.add(new Integer(3000));
        al.add(new Integer(5000));
        al.add(new Integer(4000));
        // A row can also be given as a list of non-String objects.
        myTable.addRow(al);

        System.out.println("Raw output of the table to sort:");        //$NON-NLS-1$
        System.out.println(myTable);

        System.out.println("Sort by column 0:");        //$NON-NLS-1$
        // With no argument this sorts by column 0, as the printed heading says.
        myTable.sortTableData();
        System.out.println(myTable);
        System.out.println("Sort by column 1:");        //$NON-NLS-1$
        myTable.sortTableData(1);
        System.out.println(myTable);
    }
}
