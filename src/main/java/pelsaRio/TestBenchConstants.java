/*
 * Holds the bench-wide shared objects and fixed Tango device names, and fills the remaining public
 * static settings once, when the class is first loaded. The static initializer first reads the
 * application version from a classpath properties resource. It then asks the Tango database for
 * two free properties of the application, falling back to built-in defaults when there is no
 * database or no value, and finally builds the shared door-wrapper proxy. getPropFromTangoDB
 * performs both property lookups and turns every kind of failure into null, so the initializer
 * only has to choose between the value and its default.
 */
package pelsaRio;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.tangoatk.widget.util.ErrorHistory;
import fr.esrf.tangoatk.widget.util.SplashTimer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jdoorWrapViewer.JDoorWrapperProxy;

/**
 *
 * Class for common constants, and some static objects (like splash, ErrorHistory etc.)
 *
 */
public abstract class TestBenchConstants {

    public static final SplashTimer splash = new SplashTimer(2000,200);
    /**
     * Single error history used by both the synoptic viewer and the command list of the main
     * window, so errors from either source appear in the same window.
     */
    public static final ErrorHistory errorHistory = new ErrorHistory();
    
    public static final String COMECA_TB_SYNOPTIC_FILE_NAME = "comecaTB.jdw";
        
    // The devices in use
    public static final String COMECA_DEV = "test/ps-conv-rack/1";
    public static final String AC_DC_PS_DEV = "test/sm15k/1";
    public static final String ELOAD_DEV = "test/ea9250/1";
    public static final String COMECA_CH1_DEV = "test/ps-conv/1";
    public static final String COMECA_CH2_DEV = "test/ps-conv/2";
    public static final String COMECA_CH3_DEV = "test/ps-conv/3";

    public static final String DMM_DEV1 = "test/k2701/curr";
    public static final String DMM_DEV2 = "test/k2701/volt";
    public static final String PM_DEV = "test/lmg670/1";
    public static final String PM_CH1_DEV = "test/lmg670/ch1";
    public static final String PM_CH2_DEV = "test/lmg670/ch2";
    public static final String PM_CH3_DEV = "test/lmg670/ch3";
    public static final String PM_CH4_DEV = "test/lmg670/ch4";
    
    public static final String DOOR_WRAPPER = "test/doorwrap-bench/1";

    public static final String SEQUENCE_1 = "CurrentLinearity";
    public static final String SEQUENCE_2 = "VoltageLinearity";
    public static final String SEQUENCE_3 = "DcInputChange";

    /**
     * Set by the static initializer to the version read from the properties resource, or to "xx"
     * when no version could be read.
     */
    public static String APPLI_VERSION_TAG;

    // Application free property
    private final static String TEST_BENCH_FREE_PROP = "JPelsaRio";
    
    // Sequence Output Directory (prop name)
    private final static String SEQ_OUTPUT_FOLDER_PROP = "SequenceOutputFolder";
    private static final String DEFAULT_SEQ_OUTPUT_FOLDER = "/home/bench/SequenceOutput";
    /**
     * Filled by the initializer with the database value, or with DEFAULT_SEQ_OUTPUT_FOLDER when
     * the database is unreachable or holds no value for the property.
     */
    public static String SEQ_OUTPUT_FOLDER;

    // Sequence output file name prefix (prop name)
    private final static String SEQ_FILE_PREFIX_PROP = "SequenceOutputFilePrefix";
    private static final String DEFAULT_SEQ_FILE_PREFIX = "comecaTest_";
    /**
     * Filled the same way as SEQ_OUTPUT_FOLDER; for example, with no database connection it
     * becomes "comecaTest_".
     */
    public static String SEQ_FILE_PREFIX;
    
    /**
     * Created at the end of class initialization from DOOR_WRAPPER; the main window hands it to
     * its sequence log frame.
     */
    public static JDoorWrapperProxy JDOOR_WRAPPER_PROXY = null;
    
    //Parse the properties file
    static {
        Properties props = new Properties();
        InputStream propStream = TestBenchConstants.class.getClassLoader().getResourceAsStream("jComTB.properties");
        
        String versionProp = null;
        
        // try-with-resources closes the stream after loading; an IOException is swallowed and
        // leaves versionProp null, which selects the "xx" tag below.
        try (propStream) {
            props.load(propStream);
            versionProp = props.getProperty("jcomTB.version");
            System.out.println(versionProp);
        } catch (IOException ex) {
        }
        if (versionProp == null) {
            APPLI_VERSION_TAG = "xx";
        } else {
            APPLI_VERSION_TAG = versionProp;
        } 
        
        // Get info from Tango DB if any 
        Database dbConnection = null;
        try {
            // A DevFailed here means there is no database connection: dbConnection stays null and
            // both settings take their defaults.
            dbConnection = ApiUtil.get_db_obj();
        } catch (DevFailed ex) {
            // not connected to the db
        }
        
        if (dbConnection == null) {
            SEQ_OUTPUT_FOLDER = DEFAULT_SEQ_OUTPUT_FOLDER;
            SEQ_FILE_PREFIX = DEFAULT_SEQ_FILE_PREFIX;
        } else {
            // Get the 'SequenceOutputFolder' property for this application
            String seqOutputFolder = getPropFromTangoDB(dbConnection, SEQ_OUTPUT_FOLDER_PROP);
            // Each property is looked up on its own, so one may come from the database while the
            // other falls back to its default.
            if (seqOutputFolder == null) {
                SEQ_OUTPUT_FOLDER = DEFAULT_SEQ_OUTPUT_FOLDER;
            } else {
                SEQ_OUTPUT_FOLDER = seqOutputFolder;
            }
            
            String fileNamePrefixProp = getPropFromTangoDB(dbConnection, SEQ_FILE_PREFIX_PROP);
            if (fileNamePrefixProp == null) {
                SEQ_FILE_PREFIX = DEFAULT_SEQ_FILE_PREFIX;
            } else {
                SEQ_FILE_PREFIX = fileNamePrefixProp;
            }


        }
        
        // Built after the settings and whether or not the database was reached, so the proxy
        // exists as soon as any code touches this class.
        JDOOR_WRAPPER_PROXY = new JDoorWrapperProxy(DOOR_WRAPPER);

        
    }  // end of static initialization

    //------------------------------------------------------------------------------------------------
    
    /**
     * Method to get one of the property for 'JPelsaRio' application from the Tango DB
     * @param tangodb
     * @param prop
     * @return the property string for the given property name or null if it cannot be obtained from the db
     */
    private static String getPropFromTangoDB(Database tangodb, String prop){
        
        // A null database, a DevFailed from the lookup, a null datum and an empty datum all give
        // null, so callers need only one null check to fall back to a default.
        if (tangodb == null) {
            return null;
        }
        DbDatum dbd = null;
        try {
            dbd = tangodb.get_property(TEST_BENCH_FREE_PROP, prop);
        } catch (DevFailed ex) {
            return null;
        }
        if (dbd == null){
            return null;
        }
        if (dbd.is_empty()) {
            return null;
        }
        
        // The datum is read as a single string; the property name is looked up under the
        // "JPelsaRio" free-property object.
        String argout = dbd.extractString();
        return argout;
    }
    
 }
