/*
 * Select control that can be left out of request processing, and whose setValue also keeps the
 * selected-values list in step with the single value.
 */
package com.cs.core.web.common;

import java.util.ArrayList;
import java.util.List;

import org.apache.click.control.Select;

public class HSelect extends Select {

    private static final long serialVersionUID = 1L;
    private boolean skipOnProcess;

    public HSelect(String name, String title) {
        super(name, title);
    }

    public HSelect(String name, String title, boolean required) {
        super(name, title, required);
    }

    @Override
    public boolean onProcess() {
        // After disableOnProcess the request is not bound to this select, and returning true lets
        // form processing continue.
        if (!skipOnProcess) {
            return super.onProcess();
        }
        return true;
    }

    public void disableOnProcess() {
        skipOnProcess = true;
    }

    @Override
    public void setValue(String s) {
        super.setValue(s);
        // A null value leaves nothing selected; otherwise exactly that value is selected.
        List<String> list = new ArrayList<String>();
        if (s != null) {
            list.add(s);
        }
        setSelectedValues(list);
    }

}
