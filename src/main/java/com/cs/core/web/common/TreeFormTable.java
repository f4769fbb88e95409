package com.cs.core.web.common;

import org.apache.click.extras.control.FormTable;

/**
 * A FormTable whose columns are TreeColumns with child columns: the header spans as many rows as
 * the deepest column needs.
 */
public class TreeFormTable extends FormTable {

    private static final long serialVersionUID = 1L;

    public TreeFormTable(String name) {
        super(name);
    }
}
