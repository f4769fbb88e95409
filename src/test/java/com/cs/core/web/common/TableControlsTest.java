/*
 * Renders Click tables that use the tree and rowspan columns and reads the numbers back from the
 * HTML. rows builds rows whose Type, LicenseKey and Count values are Ti, Ki and Ci for row i;
 * spans collects the rowspans of the cells of one data class in document order. setUp installs a
 * new MockContext before each test, which the controls read while rendering and processing.
 */
package com.cs.core.web.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.click.MockContext;
import org.apache.click.control.Table;
import org.junit.Before;
import org.junit.Test;

public class TableControlsTest {

    private MockContext context;

    @Before
    public void setUp() {
        context = MockContext.initContext();
    }

    private static List<Map<String, String>> rows(int count) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < count; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("Type", "T" + i);
            row.put("LicenseKey", "K" + i);
            row.put("Count", "C" + i);
            rows.add(row);
        }
        return rows;
    }

    /** The rowspans of the cells of data class cls, in order. */
    private static List<Integer> spans(String html, String cls) {
        List<Integer> spans = new ArrayList<Integer>();
        // Only matches when rowspan directly follows the class attribute; cells written in another
        // attribute order are not counted.
        Matcher m = Pattern.compile("class=\"" + cls + "\" rowspan=\"(\\d+)\"").matcher(html);
        while (m.find()) {
            spans.add(Integer.valueOf(m.group(1)));
        }
        return spans;
    }

    /**
     * Grouped column and a parent over two leaves, 15 rows a page, groups of 10, 8 and 27 rows: the
     * header has two rows, and a group crossing a page's end is cut there and goes on at the next
     * page's first row.
     */
    @Test
    public void treeFormTable() {
        TreeFormTable table = new TreeFormTable("t");
        // Group sizes 10, 8 and 27 add up to the 45 rows set below.
        TreeColumn type = new TreeColumn("Type", "Type", Arrays.asList(10, 8, 27), null);
        type.setDataClass("g");
        table.addColumn(type);
        TreeColumn key = new TreeColumn("LicenseKey", "Key", null);
        TreeColumn count = new TreeColumn("Count", "Count", null);
        // Details is a parent over Key and Count, so its header spans two columns on the first
        // header row, the leaves go on a second row, and Type spans both rows.
        TreeColumn info = new TreeColumn("Info", "Details", Arrays.asList(key, count));
        table.addColumn(info);
        table.setRowList(rows(45));
        table.setPageSize(15);
        // Once info is added to the table, its child columns can reach the table.
        assertEquals(table, key.getParentTable());

        String html = table.toString();
        assertTrue(html, html.contains("<thead>\n<tr>\n<th rowspan=\"2\">Type</th>"
                + "<th colspan=\"2\" style=\"text-align:center\">Details</th></tr>\n"
                + "<tr>\n<th rowspan=\"1\">Key</th><th rowspan=\"1\">Count</th></tr>\n</thead>"));
        // Leaf cells have rowspan 1 on every row; K3 is the fourth row.
        assertTrue(html, html.contains("<td rowspan=\"1\">K3</td><td rowspan=\"1\">C3</td>"));
        // Page 0 holds rows 0–14: group one fills rows 0–9 (span 10), and group two starts at row
        // 10 and is cut to 5 at the page's end.
        assertEquals(Arrays.asList(10, 5), spans(html, "g"));
        table.setPageNumber(1);
        // Page 1 holds rows 15–29: the 3 rows left of group two (8 − 5), then group three on rows
        // 18–29, a span of 12.
        assertEquals(Arrays.asList(3, 12), spans(table.toString(), "g"));
        table.setPageNumber(2);
        // Page 2 holds rows 30–44: the remaining 27 − 12 = 15 rows of group three.
        assertEquals(Arrays.asList(15), spans(table.toString(), "g"));
    }

    /** Spans [2, 0, 3] over 7 rows: a cell on each group's first row, 1 past the groups. */
    @Test
    public void hColumn() {
        Table table = new Table("h");
        // The zero group still takes one row with rowspan 1: rows 0–1 span 2, row 2 spans 1, rows
        // 3–5 span 3, and row 6, past the groups, spans 1, giving [2, 1, 3, 1].
        HColumn column = new HColumn("Type", "Type", Arrays.asList(2, 0, 3));
        column.setDataClass("h");
        table.addColumn(column);
        table.setRowList(rows(7));
        assertEquals(Arrays.asList(2, 1, 3, 1), spans(table.toString(), "h"));
    }

    @Test
    public void hSelect() {
        HSelect select = new HSelect("s", "S");
        // A set value is the only selected value; null leaves none selected.
        select.setValue("a");
        assertEquals(Arrays.asList("a"), select.getSelectedValues());
        select.setValue(null);
        assertTrue(select.getSelectedValues().isEmpty());

        context.getMockRequest().setMethod("POST");
        context.getMockRequest().setParameter("s", "b");
        // onProcess takes b from the posted parameter.
        select.onProcess();
        assertEquals("b", select.getValue());
        select.setValue("a");
        // After disableOnProcess, onProcess still returns true but keeps a, although the request
        // still sends b.
        select.disableOnProcess();
        assertTrue(select.onProcess());
        assertEquals("a", select.getValue());
        assertEquals(Arrays.asList("a"), select.getSelectedValues());
    }
}
