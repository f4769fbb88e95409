package com.cs.core.probe.conf;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import unnamed.ConfigFiles;

/**
 * The probes configured in conf/probes.properties of the application home: one probe name per
 * key, its address as the value.
 */
public class ProbeConfig {

    /**
     * @return the probe names, empty when none is configured
     */
    public static List<String> getAll() throws IOException {
        File file = new File(ConfigFiles.getConfigurationFolder(), "probes.properties");
        return new ArrayList<String>(new TreeSet<String>(ConfigFiles.load(file).stringPropertyNames()));
    }
}
