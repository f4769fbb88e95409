/*
 * Answers, by check name, whether a setup step is still outstanding. It reads license state, the
 * customer info store, application properties, the user list and the probe configuration. It also
 * verifies the SHA-1 digests of three UI configuration files against hex values stored in
 * application properties.
 */
package unnamed;

import com.cs.core.AppProperties;
import com.cs.core.probe.conf.ProbeConfig;
import com.cs.core.user.UserAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SetupChecks {
    public final static String licenseAgreementNeeded = "licenseAgreementNeeded";
    public final static String licenseNeeded = "licenseNeeded";
    public final static String noUserCreated = "noUserCreated";
    public final static String notLoggedIn = "notLoggedIn";
    public final static String noBasicInfo = "noBasicInfo";
    public final static String timeZoneNotConfigured = "timeZoneNotConfigured";
    public final static String noFtpInfo = "noFTPInfo";
    public final static String dataCollectionNotConfigured = "dataCollectionNotConfigured";
    public final static String noProbeAdded = "noProbeAdded";

    /**
     * Compares pageName case-insensitively with the constants above and returns true when that
     * step still needs doing; isLoggedIn is read only for the notLoggedIn check. An IOException
     * from any lookup also returns true, so a failed read keeps the step pending rather than
     * skipping it.
     */
    public static boolean isSetupNeeded(String pageName, boolean isLoggedIn) {
        try {
            if(licenseAgreementNeeded.equalsIgnoreCase(pageName)) {
                return !AppProperties.getBoolean("is.license.agreement.accepted", false);
            }
            else if(licenseNeeded.equalsIgnoreCase(pageName)) {
                return !LicenseCheck.isValid();
            }
            else if(noUserCreated.equalsIgnoreCase(pageName)) {
                String user = CustomerInfoStore.getInstance().getProperty("LoginUser");
                // Setup is needed only when no LoginUser is stored and the user list is empty;
                // either one alone is enough to pass.
                return (StringUtil.isEmpty(user) && UserAccount.getUserList().size()<=0);
            }
            else if(notLoggedIn.equalsIgnoreCase(pageName)) {
                return !isLoggedIn;
            }
            else if(noBasicInfo.equalsIgnoreCase(pageName)) {
                return !isBasicInfoComplete();
            }
            else if(timeZoneNotConfigured.equalsIgnoreCase(pageName)) {
                // Either a stored TimeZone or the server.timezone property satisfies this check;
                // setup is needed only when both are empty.
                return (StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("TimeZone"))
                        && StringUtil.isEmpty(AppProperties.get("server.timezone")));
            }
            else if(noFtpInfo.equalsIgnoreCase(pageName)) {
                return !isFtpInfoComplete();
            }
            else if(dataCollectionNotConfigured.equalsIgnoreCase(pageName)) {
                // Setup is needed when the end time is missing, or when the user-configured flag
                // is exactly "false" in any case; an absent flag alone does not trigger it.
                return (StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("DataCollectionEndTime"))
                        || "false".equalsIgnoreCase(CustomerInfoStore.getInstance().getProperty("IsUserConfiguredDataCollectionTime")));
            }
            else if(noProbeAdded.equalsIgnoreCase(pageName)) {
                List probes = ProbeConfig.getAll();
                return (probes==null || probes.size()==0);
            }
        }
        catch(IOException ie) {
            AppLogger.trace(ie, "Error while checking application state for: %s", pageName);
            return true;
        }
        // unknown check names are treated as needing setup
        return true;
    }

    /**
     * All five contact fields must be non-empty. An IOException from the store propagates to
     * isSetupNeeded, which then reports setup as needed.
     */
    private static boolean isBasicInfoComplete() throws IOException {
        if (StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("CustomerName"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("AdminName"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("AdminEmail"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("TechName"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("TechEmail"))) {
            return false;
        }

        return true;
    }

    /**
     * The five FTP fields follow the same rule: any empty one makes the info incomplete.
     */
    private static boolean isFtpInfoComplete() throws IOException {
        if(StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("FtpMethod"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("FtpServer"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("FtpPort"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("FtpUser"))
                || StringUtil.isEmpty(CustomerInfoStore.getInstance().getProperty("FtpPassword"))) {
            return false;
        }
        
        return true;
    }
    
    /**
     * verifies the checksum of the config files
     * @throws Exception when the checksum does not match
     */
    public static boolean verifyConfigChecksums() throws Exception {
        List<File> configFiles = new ArrayList<File>();
        configFiles.add(ConfigFiles.getFile(new String[] {ConfigFiles.getConfigurationFolder().getAbsolutePath(), "ui", "PageNavigation.xml"}));
        configFiles.add(ConfigFiles.getFile(new String[] {ConfigFiles.getConfigurationFolder().getAbsolutePath(), "ui", "ManageLinks.xml"}));
        configFiles.add(ConfigFiles.getFile(new String[] {ConfigFiles.getConfigurationFolder().getAbsolutePath(), "ui", "MenuList.xml"}));
        
        FileInputStream fis = null;
        
        // Each file gets a fresh digest so its hash never mixes with the previous file's bytes.
        // The loop stops at the first mismatch.
        for(File file : configFiles) {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            fis = new FileInputStream(file); 
            byte[] dataBytes = new byte[1024];  
            int nread = 0;   
            // Only the nread bytes just read are fed to the digest, so a short final read adds no
            // leftover bytes from the buffer.
            while ((nread = fis.read(dataBytes)) != -1) {  
              md.update(dataBytes, 0, nread);  
            };  
            fis.close();
            byte[] mdbytes = md.digest();  

            //convert the byte to hex format
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mdbytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // leaving a zero-padded pair: byte 0x0A gives 10+256=266, "10a", then "0a".
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }  

            // The expected hex is looked up under the bare file name, such as PageNavigation.xml,
            // and compared ignoring case. A mismatch throws with the file's absolute path as the
            // message.
            if (!AppProperties.get(file.getName()).equalsIgnoreCase(sb.toString())) {
                throw new Exception(file.getAbsolutePath());
            }
        }
        return true;
    }
}
