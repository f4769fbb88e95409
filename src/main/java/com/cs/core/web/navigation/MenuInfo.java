package com.cs.core.web.navigation;

import java.io.Serializable;

/**
 * One menu entry: the message key of its label and its url.
 */
public class MenuInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String label;
    private final String url;

    public MenuInfo(String label, String url) {
        this.label = label;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
