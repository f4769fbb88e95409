/*
 * Click table column that supports nested child columns for multi-row headers, and vertical cell
 * merging through row spans that respect pagination. A column with children renders one th whose
 * colspan covers all its leaf columns. For each data row it renders one td per leaf, using this
 * column's rowspan and tag attributes but each leaf's value. A leaf's th instead spans the full
 * header depth. getHeaderDepth, getHeadersAtLevel and getLeafColumns walk the child tree level by
 * level. The header code needs the column to be in a table, and span lookups need either a table
 * or a parent table for the page size and page number.
 */
package com.cs.core.web.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.click.Context;
import org.apache.click.control.ActionLink;
import org.apache.click.control.Column;
import org.apache.click.control.Table;
import org.apache.click.util.ClickUtils;
import org.apache.click.util.HtmlStringBuffer;

public class TreeColumn extends Column {

	private static final long		serialVersionUID	= 1L;
	/**
	 * When true, cell text is wrapped in pre and a Verdana font tag so its whitespace and line
	 * breaks are kept.
	 */
	private boolean					useOneLine			= false;
	/**
	 * Direct children in display order; empty for a leaf column.
	 */
	private List<TreeColumn>		childColumns		= new ArrayList<TreeColumn>();
	/**
	 * Consecutive group sizes in row order; null or empty gives one-row cells, and then no table
	 * is consulted.
	 */
	private List<Integer>			rowSpans			= new ArrayList<Integer>();
	/**
	 * Source of the page size and page number when getTable() returns null.
	 */
	private Table	parentTable;

	public TreeColumn(String name, String title) {
		super(name, title);
	}

	public TreeColumn(String name, String title, List<TreeColumn> childColumns) {
		// Each child receives whichever table this column holds while the constructor runs;
		// setParentTable can attach a table to them later.
		super(name, title);
		if (childColumns != null) {
			this.childColumns = childColumns;
			for (TreeColumn treeColumn : this.childColumns) {
				if(getTable() == null) {
					treeColumn.setParentTable(getParentTable());
				} else {
					treeColumn.setParentTable(getTable());
				}
			}
		}
	}

	public TreeColumn(String name, String title, List<Integer> spans, List<TreeColumn> childColumns) {
		super(name, title);
		rowSpans = spans;
		if (childColumns != null) {
			this.childColumns = childColumns;

			for (TreeColumn treeColumn : this.childColumns) {
				if(getTable() == null) {
					treeColumn.setParentTable(getParentTable());
				} else {
					treeColumn.setParentTable(getTable());
				}
			}
		}
	}
	
	/**
	 * Works like a plain group walk but clips spans to page boundaries. pageNo is made 1-based, so
	 * pageSize * pageNo is the index just past the current page's last row when rowIndex counts
	 * rows across pages.
	 */
	private int getRowspan(final int rowIndex) {
		int rowspan = 0;
		if (rowSpans == null || rowSpans.size() == 0) {
			rowspan = 1;
		} else {
			int span = 0;
			// getTable() is preferred, and the parent table is the fallback.
			int pageSize = getTable() != null ? getTable().getPageSize() : getParentTable().getPageSize();
			int pageNo = getTable() != null ? getTable().getPageNumber() : getParentTable().getPageNumber();

			pageNo = pageNo + 1;
			for (int s : rowSpans) {

				if (s < 1)
					s = 1;

				if (span == rowIndex) {
					// A page size of 1 or less skips trimming. Example with page size 15 on the
					// first page: a group of 5 starting at row 12 reaches 17, which is more than
					// 14, so s becomes 15 - 12 = 3 and the cell ends at row 14.
					if (pageSize > 1) {
						// Trim a span that runs past the end of the current page
						if (span + s > pageSize * pageNo - 1) {
							s = pageSize * pageNo - span;
						}
					}
					return s;
				}

				// On the first row of a later page, a group that started on an earlier page is
				// restarted. Example: page size 15, second page, row 15 inside a group covering
				// rows 12-16 gives min(17 - 15, 15) = 2.
				if (pageNo > 1) {
					if (rowIndex % pageSize == 0) {
						// Do not carry rows greater than page size
						if (span + s > rowIndex) {
							return Math.min(span + s - rowIndex, pageSize);
						}
					}
				}

				if (span > rowIndex) {
					break;
				}
				span += s;

			}

			// Rows covered by an earlier group get 0 and no cell; rows past the last group get
			// ordinary one-row cells.
			if (span > rowIndex) {
				rowspan = 0;
			} else {
				rowspan = 1;
			}
		}
		return rowspan;
	}

	/**
	 * headerDepth is the number of header rows. A leaf spans all of them so it lines up under
	 * grouped headers, while a column with children spans its leaf count across.
	 */
	public void renderTableHeader(HtmlStringBuffer buffer, Context context, int headerDepth) {
		buffer.elementStart("th");
		// getTable() must be set here; sorting is offered only when the column is sortable and the
		// table has rows.
		boolean isColumnSortable = getSortable() && (!getTable().getRowList().isEmpty());

		Table table = getTable();
		boolean isAscending = false;
		boolean isSortedColumn = false;

		if (table != null) {
			isSortedColumn = getName().equals(getTable().getSortedColumn());
			isAscending = getTable().isSortedAscending();
		}

		if (childColumns.isEmpty()) {
			buffer.appendAttribute("rowspan", headerDepth);
		}

		if (!getChildColumns().isEmpty()) {
			buffer.appendAttribute("colspan", getLeafColumns().size());
			buffer.appendAttribute("style", "text-align:center");
		}

		if (isColumnSortable) {
			// The class becomes the header class plus ascending, descending or sortable, for
			// example "hdr ascending" for the sorted column.
			String hClass = getHeaderClass() != null ? getHeaderClass() + " " : "";
			String cssValue;
			if (isSortedColumn) {
				cssValue = isAscending ? "ascending" : "descending";
				cssValue = hClass + cssValue;
			} else {
				cssValue = hClass + "sortable";
			}
			buffer.appendAttribute("class", cssValue);
		} else {
			buffer.appendAttribute("class", getHeaderClass());
		}

		if (hasHeaderStyles()) {
			buffer.appendStyleAttributes(getHeaderStyles());
		}

		if (hasAttributes()) {
			buffer.appendAttributes(getAttributes());
		}

		buffer.closeTag();

		if (isColumnSortable && table != null) {
			// The link comes from the table and is reused for each header, so ascending and sort
			// are reset to null for unsorted columns instead of keeping the previous header's
			// values.
			ActionLink headerLink = table.getControlLink();
			headerLink.setParameter("column", getName());
			headerLink.setParameter("page", String.valueOf(getTable().getPageNumber()));

			if (isSortedColumn) {
				headerLink.setParameter("ascending", String.valueOf(isAscending));
				headerLink.setParameter("sort", "true");
			} else {
				headerLink.setParameter("ascending", null);
				headerLink.setParameter("sort", null);
			}
			headerLink.setLabel(getHeaderTitle() + "&#160;&#160;&#160;");
			headerLink.render(buffer);

		} else {
			if (getEscapeHtml()) {
				buffer.appendEscaped(getHeaderTitle());
			} else {
				buffer.append(getHeaderTitle());
			}

		}

		buffer.elementEnd("th");
	}

	@Override
	public void renderTableData(final Object row, final HtmlStringBuffer buffer, final Context context,
			final int rowIndex) {
		// One td per leaf column; a column without children is its own only leaf, so it renders a
		// single cell.
		for (TreeColumn column : getLeafColumns()) {

			if (getMessageFormat() == null && getFormat() != null) {
				final Locale locale = context.getLocale();
				setMessageFormat(new MessageFormat(getFormat(), locale));
			}

			// The rowspan and the td attributes come from this column, not the leaf, so all leaves
			// under it merge the same rows.
			final int rowspan = getRowspan(rowIndex);
			if (rowspan > 0) {
				buffer.elementStart("td");
				if (getRenderId()) {
					final String id = getId();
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
				renderTableDataContent(column, row, buffer, context, rowIndex);
				buffer.elementEnd("td");
			}
		}

	}

	/**
	 * Content precedence: decorator output, then an autolink, then the leaf's property value
	 * through its MessageFormat, then toString. A null property value leaves the cell empty, and
	 * maxLength trimming applies only to the last two.
	 */
	protected void renderTableDataContent(final TreeColumn column, final Object row, final HtmlStringBuffer buffer,
			final Context context, final int rowIndex) {
		if (column.getDecorator() != null) {
			final String content = column.getDecorator().render(row, context);
			if (content != null) {
				if(useOneLine) {
					buffer.append("<pre><font face=\"Verdana\">"+content+"</font></pre>");
				} else {
					buffer.append(content);
				}
			}
		} else {

			final Object object = column.getProperty(row);

			if (object != null) {
				if (column.getAutolink() && column.renderLink(object, buffer)) {
					// if Autolinking then linkRender will add it to buffer and
					// return true
					return;
				}

				if (column.getMessageFormat() != null) {
					final Object[] args = {
						object
					};
					String text = column.getMessageFormat().format(args);
					if (column.getMaxLength() > 0) {
						text = ClickUtils.limitLength(text, column.getMaxLength());
					}
					
					if(useOneLine) {
						buffer.append("<pre><font face=\"Verdana\">"+text+"</font></pre>");
					} else {
						buffer.append(text);
					}
					
				} else {
					String text = object.toString();
					if (column.getMaxLength() > 0) {
						text = ClickUtils.limitLength(text, column.getMaxLength());
					}
					if(useOneLine) {
						buffer.append("<pre><font face=\"Verdana\">"+text+"</font></pre>");
					} else {
						buffer.append(text);
					}
				}
			}
		}
	}

	public List<TreeColumn> getChildColumns() {
		return childColumns;
	}

	/**
	 * Counts direct children only, not leaves; a leaf reports 1.
	 */
	public int getHeaderWidth() {
		if (!getChildColumns().isEmpty()) {
			return childColumns.size();
		} else {
			return 1;
		}
	}

	/**
	 * Counts the header rows needed, this column's included. Example: children B and E, where B
	 * holds C and D: depth goes 1, 2, 3 and stops when no further level exists, so the result is
	 * 3.
	 */
	public int getHeaderDepth() {
		int depth = 1;

		if (childColumns.isEmpty()) {
			return depth;
		}

		boolean hasNextLevel = true;
		ArrayList<TreeColumn> currentLevel = new ArrayList<TreeColumn>();
		ArrayList<TreeColumn> nextLevel = new ArrayList<TreeColumn>();
		currentLevel.addAll(getChildColumns());
		while (hasNextLevel) {
			depth++;
			nextLevel.clear();

			for (TreeColumn column : currentLevel) {
				if (!column.getChildColumns().isEmpty()) {
					nextLevel.addAll(column.getChildColumns());
				}
			}
			currentLevel.clear();
			if (!nextLevel.isEmpty()) {
				currentLevel.addAll(nextLevel);
			} else {
				hasNextLevel = false;
			}
		}

		return depth;
	}

	/**
	 * Returns the columns that many steps below the direct children, so level 1 gives
	 * grandchildren. Level 0, a column with no children, or a level deeper than the tree gives an
	 * empty list.
	 */
	public List<TreeColumn> getHeadersAtLevel(int level) {

		if (childColumns.isEmpty()) {
			return Collections.emptyList();
		}

		ArrayList<TreeColumn> currentLevel = new ArrayList<TreeColumn>();
		ArrayList<TreeColumn> nextLevel = new ArrayList<TreeColumn>();
		currentLevel.addAll(getChildColumns());
		for (int y=0; y < level; y++) {
			nextLevel.clear();

			for (TreeColumn column : currentLevel) {
				if (!column.getChildColumns().isEmpty()) {
					nextLevel.addAll(column.getChildColumns());
				}
			}
			currentLevel.clear();
			if (!nextLevel.isEmpty()) {
				currentLevel.addAll(nextLevel);
			} else {
				break;
			}
		}
		return nextLevel;
	}


	/**
	 * Expands one level per pass, replacing each column with its children in place so
	 * left-to-right order is kept, and stops once a pass finds only leaves. Example: children B(C,
	 * D) and E give [C, D, E]; a column with no children returns a list holding only itself.
	 */
	public List<TreeColumn> getLeafColumns() {

		ArrayList<TreeColumn> currentLevel = new ArrayList<TreeColumn>();
		ArrayList<TreeColumn> nextLevel = new ArrayList<TreeColumn>();

		if (childColumns.isEmpty()) {
			currentLevel.add(this);
		} else {
			currentLevel.addAll(getChildColumns());
		}

		int leafCount;

		while (true) {
			nextLevel.clear();
			leafCount = 0;

			for (TreeColumn column : currentLevel) {
				if (!column.getChildColumns().isEmpty()) {
					nextLevel.addAll(column.getChildColumns());
				} else {
					leafCount++;
					nextLevel.add(column);
				}
			}
			currentLevel.clear();
			if (!nextLevel.isEmpty()) {
				currentLevel.addAll(nextLevel);
			}
			if (currentLevel.size() == leafCount) {
				break;
			}
		}

		return currentLevel;
	}
	
	public void setUseOneLine(boolean useOneLine) {
		this.useOneLine = useOneLine;
	}

	public Table getParentTable() {
		return parentTable;
	}

	/**
	 * Lets child columns get a table after construction, for getRowspan's fallback.
	 */
	public void setParentTable(Table parentTable) {
		this.parentTable = parentTable;
	}
	
}
