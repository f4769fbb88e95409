package com.cs.core.web.common;

import java.util.List;

import org.apache.click.control.Column;
import org.apache.click.extras.control.FormTable;
import org.apache.click.util.HtmlStringBuffer;

/**
 * A FormTable whose columns are TreeColumns with child columns: the header spans as many rows as
 * the deepest column needs. Rows are rendered by the columns, a TreeColumn giving a cell per leaf.
 */
public class TreeFormTable extends FormTable {

    private static final long serialVersionUID = 1L;

    public TreeFormTable(String name) {
        super(name);
    }

    /**
     * Adds the column and makes this table the parent table of its child columns, at every level.
     */
    @Override
    public Column addColumn(Column column) {
        super.addColumn(column);
        if (column instanceof TreeColumn) {
            setParentTable(((TreeColumn) column).getChildColumns());
        }
        return column;
    }

    private void setParentTable(List<TreeColumn> columns) {
        for (TreeColumn column : columns) {
            column.setParentTable(this);
            setParentTable(column.getChildColumns());
        }
    }

    /**
     * The top row holds the columns themselves, a leaf spanning all header rows; row n below holds
     * the columns n levels under them, each leaf spanning the rows left.
     */
    @Override
    protected void renderHeaderRow(HtmlStringBuffer buffer) {
        final List<Column> columns = getColumnList();
        int depth = 1;
        for (Column column : columns) {
            if (column instanceof TreeColumn) {
                depth = Math.max(depth, ((TreeColumn) column).getHeaderDepth());
            }
        }
        buffer.append("<thead>\n");
        for (int level = 0; level < depth; level++) {
            buffer.append("<tr>\n");
            for (Column column : columns) {
                if (!(column instanceof TreeColumn)) {
                    if (level == 0) {
                        column.renderTableHeader(buffer, getContext());
                    }
                    continue;
                }
                final TreeColumn treeColumn = (TreeColumn) column;
                if (level == 0) {
                    treeColumn.renderTableHeader(buffer, getContext(), depth);
                    continue;
                }
                final List<TreeColumn> headers = level == 1 ? treeColumn.getChildColumns()
                        : treeColumn.getHeadersAtLevel(level - 1);
                for (TreeColumn header : headers) {
                    header.renderTableHeader(buffer, getContext(), depth - level);
                }
            }
            buffer.append("</tr>\n");
        }
        buffer.append("</thead>\n");
    }
}
