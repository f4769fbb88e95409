/*
 * Table column that merges cells vertically. Given a list of group sizes, it writes one td with a
 * rowspan at the first row of each group and no td for the other rows that group covers. Rows
 * after the last group get ordinary one-row cells.
 */
package com.cs.core.web.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.click.Context;
import org.apache.click.control.Column;
import org.apache.click.util.HtmlStringBuffer;

public class HColumn extends Column {
	private static final long	serialVersionUID	= 1L;
	/**
	 * Consecutive group sizes in row order; a value below 1 counts as 1, and null or empty gives
	 * every cell a span of one row.
	 */
	private List<Integer>		rowSpans			= new ArrayList<Integer>();

	public HColumn(String name, String title, List<Integer> spans) {

		super(name, title);
		rowSpans = spans;
	}

	/**
	 * Walks the running start of each group. Example spans [2,3]: row 0 gives 2, row 1 gives 0,
	 * row 2 gives 3, rows 3 and 4 give 0, and row 5 or later gives 1.
	 */
	private int getRowspan(final int rowIndex) {
		int rowspan = 0;
		if (rowSpans == null || rowSpans.size() == 0) {
			rowspan = 1;
		} else {
			int span = 0;
			for (int s : rowSpans) {

				if (s < 1)
					s = 1;
				if (span == rowIndex) {
					return s;
				}
				if (span > rowIndex) {
					break;
				}
				span += s;
			}

			if (span > rowIndex) {
				rowspan = 0;
			} else {
				rowspan = 1;
			}
		}
		return rowspan;
	}

	@Override
	public void renderTableData(final Object row, final HtmlStringBuffer buffer, final Context context,
			final int rowIndex) {
		// Builds the MessageFormat once, from the format pattern and the request locale.
		if (getMessageFormat() == null && getFormat() != null) {
			final Locale locale = context.getLocale();
			setMessageFormat(new MessageFormat(getFormat(), locale));
		}
		final int rowspan = getRowspan(rowIndex);
		// A rowspan of 0 means a cell from an earlier row already covers this row, so nothing is
		// written.
		if (rowspan > 0) {
			buffer.elementStart("td");
			if (getRenderId()) {
				final String id = getId();
				// The row-index suffix keeps cell ids unique across rows.
				buffer.append(" id=\"").append(id).append("_").append(rowIndex).append("\"");
			}
			buffer.appendAttribute("class", getDataClass());
			buffer.appendAttribute("rowspan", rowspan);

			if (getTitleProperty() != null) {
				Object title = getProperty(getTitleProperty(), row);
				buffer.appendAttributeEscaped("title", title);
			}

			if (hasAttributes()) {
				buffer.appendAttributes(getAttributes());
			}
			if (hasDataStyles()) {
				buffer.appendStyleAttributes(getDataStyles());
			}

			buffer.appendAttribute("width", getWidth());

			buffer.closeTag();
			renderTableDataContent(row, buffer, context, rowIndex);
			buffer.elementEnd("td");
		}
	}
}
