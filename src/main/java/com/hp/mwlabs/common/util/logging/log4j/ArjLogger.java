package com.hp.mwlabs.common.util.logging.log4j;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Level;
import com.hp.mw.common.util.logging.commonLogger;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Logger class of the common logging facility, implementation for Log4j.
 * <p>
 * Methods for using different levels of the logging mechanism.
 */



public class ArjLogger implements commonLogger {
    
    protected Level arjLevel;


    protected ArjCategory _arjcategory ;
    protected ResourceBundle rbd;
    protected String ResourceBundName  = null;

    /**
     * Only equality with ENABLE is tested on the disable field, so DISABLE matters only by being
     * different from -1.
     */
    protected final static int ENABLE =  -1;
    protected final static int DISABLE = Priority.FATAL.toInt() + 1 ;
    int disable = ENABLE;

    /**
     * These masks are static, so setLevels and every set and merge method on any ArjLogger change
     * the debug filter of all ArjLogger instances, and write them under the class's lock. Because
     * _debugLevel starts at 0, debugAllowed returns false for every input until a debug mask is
     * set or merged.
     */
    private static volatile long _debugLevel = 0L;
    private static volatile long _visLevel   = -1L;
    private static volatile long _facLevel   = 268435455L;
    private static boolean _enabled = false;

    private String arjcat_key;
    private boolean arjcat_created = false;

    /**
     * Cache keyed by bundle name. Each value is either the loaded ResourceBundle or the String
     * "NotFound" for a name whose load failed, so a bad name is only tried once. Readers tell the
     * two apart by casting and catching the ClassCastException.
     */
    protected Hashtable BundNames;
    protected com.hp.mw.common.util.logging.ListBundleNames listBundNames;


    /**
    * Constructor of the Instance.
    */
    public ArjLogger(String name) {
	// No bundle names are listed. log(level, message) therefore writes messages as given, and the
	// args forms write only a notice.
	arjcat_key = name;

	arjLevel = CommonLevel.DEBUG;
	BundNames = new Hashtable(); 
	listBundNames = new com.hp.mw.common.util.logging.ListBundleNames();
    }

    /**
    * Constructor of the Instance with a default bundle name.
    */
    public ArjLogger(String name, String name_bund) {
	// name_bund serves both as ResourceBundName and as the only default bundle name.
	ResourceBundName = name_bund;
	arjcat_key = name;
	arjLevel = CommonLevel.DEBUG;
	BundNames = new Hashtable(); 
	listBundNames = new com.hp.mw.common.util.logging.ListBundleNames(); 
	listBundNames.add(name_bund);
    }
    
    /**
     * Constructor of the Instance with a list of default bundle names.
     */
    public ArjLogger(String name, com.hp.mw.common.util.logging.ListBundleNames listBundName) {
	arjcat_key = name;
	arjLevel = CommonLevel.DEBUG;
	BundNames = new Hashtable();

	//setup the list of bundle names for default use
	this.listBundNames = listBundName;
    }

    /**
     * The category is looked up lazily, at most once per logger. ResourceBundName is applied to it
     * only at this moment, so a later setResourceBundleName does not change the category's own
     * bundle. A bundle that cannot be loaded is left off; the lookups then log not-found notices.
     */
    private void create_arjcategory() {
	if(!arjcat_created) {
	    _arjcategory =(ArjCategory) ArjCategory.getInstance(arjcat_key);
	    if(ResourceBundName != null) {
		try {
		    _arjcategory.setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
		}
		catch (MissingResourceException ex) {
		}
	    }
	    arjcat_created  = true;
	}
    }

    /**
     * Set the log level of the logger instance.
     * @param level the log level
     */
    public synchronized void setLogLevel(
          com.hp.mw.common.util.logging.Level level) {
	arjLevel = level ;
    }
   
    /**
     * Get the log level of the logger instance.
     * @return the log level of the logger instance
     */
    public synchronized com.hp.mw.common.util.logging.Level getLogLevel() {
	return arjLevel;
    }
    
    /**
     * Logs a message with the specified numeric log level.
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     */
    public void log(com.hp.mw.common.util.logging.Level level, Object message) {
	if (isEnabled()) {
	    // A message passes when its level value is not below the logger's level. Every constructor
	    // starts arjLevel at DEBUG, so at first every level passes.
	    if ( (arjLevel.IntValue() <= level.IntValue()) ) {

		ArjLoggerFactory.set_output_context();
		create_arjcategory();

		//look for the message string within the specified bundle names list
		if(!listBundNames.isEmpty()) {
		    for(int ii=0; ii < listBundNames.size() ; ii++) {
			// The bundle name is the toString of each list element.
			String elem_bundName = listBundNames.getElement(ii).toString();
			// Bundles are searched in list order, and the first one holding the key wins.
			if(isInBundle(elem_bundName, message)) {

			    //if found the message string in this bundle replace it and log the message
			    try {
				// This must come before l7dlog, which looks the key up in the category's current
				// bundle. The bundle set here stays on the category, which is shared by name, for
				// later calls.
				_arjcategory.setResourceBundle(ResourceBundle.getBundle(elem_bundName));
			    }
			    catch (MissingResourceException ex) {
				_arjcategory.log(LevelImpl.convertToPriority(level),
				(" String \"" + message + "\" not found in default bundles "));
				return;
			    }

			    _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
			    return;
			}
		    }

		    //if reached here then the message string was not found, log in this case
		    //without substituting the bundle, inform the user, and get out
		    _arjcategory.log(LevelImpl.convertToPriority(level),
			("String \"" + message + "\" not found in default bundles "));

		    return;
		}

		_arjcategory.log(LevelImpl.convertToPriority(level), message);
	    }
	}
    }

    public void log(com.hp.mw.common.util.logging.Level level, Throwable t) {
	if (isEnabled()) {
	    if ( (arjLevel.IntValue() <= level.IntValue()) ) {

		ArjLoggerFactory.set_output_context();
		create_arjcategory();
		
		// The throwable is logged with a null message and no bundle lookup.
		_arjcategory.log(LevelImpl.convertToPriority(level),
		    null , t);
	    }
	}
    }
    
    /**
     * Logs a message with the specified numeric log level.
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param t the ThrowableObject
     */
    public void log(com.hp.mw.common.util.logging.Level level, Object  message, Throwable t) {
	if (isEnabled()) {
	    if ( (arjLevel.IntValue() <= level.IntValue()) ) {

		ArjLoggerFactory.set_output_context();
		create_arjcategory();

		//if there is no default bundle name, log the message without a bundle
		if(ResourceBundName == null) {
		    _arjcategory.log(LevelImpl.convertToPriority(level), message, t);
		    return;
		}
		else {

		    //check first for the message string within the default bundle
		    try {
			ResourceBundle rbd = ResourceBundle.getBundle(ResourceBundName);
			// This call is only a test. getString throws MissingResourceException when the key is
			// absent, which sends control to the notice below.
			rbd.getString(message.toString());
			_arjcategory.setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
		    }
		    catch (MissingResourceException ex) {
			_arjcategory.log(LevelImpl.convertToPriority(level),
			(" String \"" + message + "\" not found in bundle \""+ ResourceBundName + "\""));
			return;
		    }

		    _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), t);
		    return;
		}
	    }
	}
    }

    /**
     * Logs a message with the specified numeric log level.
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param args array of Object to be logged (e.g places holders)
     */
    public void log(com.hp.mw.common.util.logging.Level level, Object  message, Object[] args) {
	if (isEnabled()) {
	    if ( (arjLevel.IntValue() <= level.IntValue()) ) {
		ArjLoggerFactory.set_output_context();
		create_arjcategory();

		//if list of bundle names is empty, log the message without substituting the bundle
		if(listBundNames.isEmpty()) {
		    _arjcategory.log(LevelImpl.convertToPriority(level),
			(" String \"" + message + "\" not found in default bundles"));
		    return;
		}

		//look for the message string within all specified bundle names
		for(int ii=0; ii < listBundNames.size() ; ii++) {
		    String elem_bundName = listBundNames.getElement(ii).toString();
		    if(isInBundle(elem_bundName, message)) {

			//if found the message string in this bundle replace it and log the message
			try {
			    _arjcategory.setResourceBundle(ResourceBundle.getBundle(elem_bundName));
			}
			catch (MissingResourceException ex) {
			    _arjcategory.log(LevelImpl.convertToPriority(level),
			    (" String \"" + message + "\" not found in default bundles "));
			    return;
			}

			_arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), args, null);
			return;
		    }
		}

		//if reached here message string was not found, log in this case
		//without substituting the bundle
		_arjcategory.log(LevelImpl.convertToPriority(level),
		("String \"" + message + "\" not found in default bundles "));
	    }
	}
    }

    /**
     * Logs a message with the specified numeric log level.
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param args array of Object to be logged (e.g places holders)
     * @param t the ThrowableObject
     */

    public void log(com.hp.mw.common.util.logging.Level level, Object  message, Object[] args, Throwable t) {
	if (isEnabled()) {
	    if ( (arjLevel.IntValue() <= level.IntValue()) ) {
		ArjLoggerFactory.set_output_context();
		create_arjcategory();

		//if list of bundle names is empty, log the message without substituting the bundle
		if(listBundNames.isEmpty()) {
		    _arjcategory.log(LevelImpl.convertToPriority(level),
			(" String \"" + message + "\" not found in default bundles"));
		    return;
		}

		//look for the message string within all specified bundle names
		for(int ii=0; ii < listBundNames.size() ; ii++) {
		    String elem_bundName = listBundNames.getElement(ii).toString();
		    if(isInBundle(elem_bundName, message)) {

			//if found the message string in this bundle replace it and log the message
			try {
			    _arjcategory.setResourceBundle(ResourceBundle.getBundle(elem_bundName));
			}
			catch (MissingResourceException ex) {
			    _arjcategory.log(LevelImpl.convertToPriority(level),
			    (" String \"" + message + "\" not found in default bundles "));
			    return;
			}

			_arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), args, t);
			return;
		    }
		}

		//if reached here message string was not found, log in this case
		//without substituting the bundle
		_arjcategory.log(LevelImpl.convertToPriority(level),
		("String \"" + message + "\" not found in default bundles "));
	    }
	}
    }
    
    /**
     * Returns the enabled status of the logger.
     */
    public synchronized boolean isEnabled() {
	return (disable == ENABLE) ;
    }

    /**
     * Returns the debug status of the logger.
     */
    public synchronized boolean isDebugEnabled(){
	// These checks look only at the enabled flag and arjLevel, not at the debug, visibility and
	// facility masks.
	if( (isEnabled()) &&(arjLevel.IntValue() <= CommonLevel.DEBUG_VALUE)) {return true;}
	return false;
    }

    /**
     * Returns the info status of the logger.
     */
    public synchronized boolean isInfoEnabled(){
	if( (isEnabled()) &&(arjLevel.IntValue() <= CommonLevel.INFO_VALUE)) {return true;}
	return false;
    }

    /**
     * Returns the warn status of the logger.
     */
    public synchronized boolean isWarnEnabled(){
	if( (isEnabled()) &&(arjLevel.IntValue() <= CommonLevel.WARN_VALUE)) {return true;}
	return false;
    }

    /**
     * Returns the error status of the logger.
     */
    public synchronized boolean isErrorEnabled(){
	if( (isEnabled()) &&(arjLevel.IntValue() <= CommonLevel.ERROR_VALUE)) {return true;}
	return false;
    }

    /**
     * Returns the fatal status of the logger.
     */
    public synchronized boolean isFatalEnabled(){
	if( (isEnabled()) &&(arjLevel.IntValue() <= CommonLevel.FATAL_VALUE)) {return true;}
	return false;
    }

    /**
     * Enables the logging at this logger.
     */
    public synchronized void EnableLog(){
	disable = ENABLE;
    }
    
    /**
     * Disables the logging at this logger.
     */
    public synchronized void DisableLog(){
	disable = DISABLE;
    }
    
    /**
     * Adds a CommonAppender to a logger.
     * @param handler the CommonAppender to be added
     */
    public void addHandler(com.hp.mw.common.util.logging.Handler handler) 
					throws com.hp.mw.common.util.logging.NotSupportedException {
	
	if(handler instanceof CommonAppender) {

	    ArjLoggerFactory.set_output_context();
	    create_arjcategory();
	    // The wrapped appender is what gets attached. A null appender is reported on standard
	    // output and still passed on.
	    Appender appender = ((CommonAppender) handler).appender;
	    if(appender == null) {
		System.out.println("apender null");
	    }
	    //Attach Appender to the actual ArjCategory.
	    _arjcategory.addAppender(appender);
	}
	else{
	    throw (new com.hp.mw.common.util.logging.NotSupportedException
		    ("The type of the handler is not supported "));
	}
    }


    /**
     * Removes a CommonAppender from the logging object.
     *
     * @param  handler the CommonAppender to be removed.
     */
    public void removeHandler(com.hp.mw.common.util.logging.Handler handler) throws com.hp.mw.common.util.logging.NotSupportedException {
         if(handler instanceof CommonAppender ){
	      ArjLoggerFactory.set_output_context();
	      create_arjcategory();
	      // The wrapped appender, not the handler itself, is removed from the category.
	      Appender appender = ((CommonAppender) handler).appender;
	      _arjcategory.removeAppender(appender);
         }else{
             throw (new com.hp.mw.common.util.logging.NotSupportedException
                                         ("The type of the handler is not supported"));
         }
    }


    /**
      * Remove default output target.
      * used system wide call - not by instance
      */

     public void removeDefaultHandler() {
	   // default_output_present is a static flag on the factory. This acts process-wide and only
	   // while the flag is set, which addDefaultOutput does.
	   if (ArjLoggerFactory.default_output_present) {
	       ArjLoggerFactory.default_output_present = false;
	       if (ArjLoggerFactory.out_context) {
		  Category cat = Category.getRoot();
		  // Any output name other than "console" is treated as the file output.
		  if (ArjLoggerFactory.the_output.compareTo("console") == 0) {
			cat.removeAppender(ArjLoggerFactory.console_output);
		  } else {
			cat.removeAppender(ArjLoggerFactory.file_output);
		  }
	       }
	   }
     }

    /**
     * Add default Output Target
     * used as system wide call - not by instance
     */

    public void addDefaultOutput() {
	Category cat = Category.getRoot();
	if (!ArjLoggerFactory.default_output_present) {
		ArjLoggerFactory.default_output_present = true;
		// If the output context is not yet set up, set_output_context is called instead of
		// attaching an appender here.
		if (ArjLoggerFactory.out_context) {
			if (ArjLoggerFactory.the_output.compareTo("console") == 0) {
				BasicConfigurator.configure(ArjLoggerFactory.console_output);
			} else {
				cat.addAppender(ArjLoggerFactory.file_output);
			}
		}
		else {
			ArjLoggerFactory.set_output_context();
		}
	}
    }
    
    /**
     * Sends message with DEBUG Level
     */
    public void debug(Object s) {
	log(CommonLevel.DEBUG,s);
    }
    /**
     * Sends message with DEBUG Level
     */
    public void debug(Throwable t) {
	log(CommonLevel.DEBUG,t);
    }
    /**
     * Sends message with DEBUG Level
     */
    public void debug(Object message, Throwable t) {
	log(CommonLevel.DEBUG,message,t);
    }

    /**
     * Sends message with DEBUG Level
     */
    public void debug(Object message, Object[] args) {
	log(CommonLevel.DEBUG,message,args);
    }

    /**
     * Sends message with DEBUG Level
     */
    public void debug(Object message, Object[] args, Throwable t) {
	log(CommonLevel.DEBUG,message,args,t);
    }
    
    /**
     * Sends message with DEBUG Level
     */
    public void debug(long debugLevel, long visLevel, long facilityCode, Object m) {
	// The masks are tested first. log then still applies the enabled flag and arjLevel.
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    log(CommonLevel.DEBUG,m);
	}
    }
    
    /**
     * Sends message with DEBUG Level
     */
    public void debug(long debugLevel, long visLevel, long facilityCode, Throwable t) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    log(CommonLevel.DEBUG,t);
	}
    }
    
    /**
     * Sends message with DEBUG Level
     */
    public void debug(long debugLevel, long visLevel, long facilityCode, Object message, Object[] args) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    log(CommonLevel.DEBUG,message, args);
	}
    }

    /**
     * Sends message with DEBUG Level
     */
    public void debug(long debugLevel, long visLevel, long facilityCode, Object message, Object[] args, Throwable t) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    log(CommonLevel.DEBUG,message, args, t);
	}
    }
    
    /**
     * Sends message with INFO Level
     */
    public void info(Object s) {
	log(CommonLevel.INFO,s);
    }
    
    /**
     * Sends message with INFO Level
     */
    public void info(Throwable t) {
	log(CommonLevel.INFO,t);
    }
    /**
     * Sends message with INFO Level
     */
    public void info(Object message, Throwable t) {
	log(CommonLevel.INFO,message,t);
    }

    /**
     * Sends message with INFO Level
     */
    public void info(Object message, Object[] args) {
	log(CommonLevel.INFO,message,args);
    }

    /**
     * Sends message with INFO Level
     */
    public void info(Object message, Object[] args, Throwable t) {
	log(CommonLevel.INFO,message,args,t);
    }
    
    /**
     * Sends message with WARN Level
     */
    public void warn(Object s) {
       log(CommonLevel.WARN,s);
    }
    
    /**
     * Sends message with WARN Level
     */
    public void warn(Throwable t) {
       log(CommonLevel.WARN,t);
    }
    /**
     * Sends message with WARN Level
     */
    public void warn(Object message, Throwable t) {
       log(CommonLevel.WARN,message,t);
    }

    /**
     * Sends message with WARN Level
     */
    public void warn(Object message, Object[] args) {
       log(CommonLevel.WARN,message, args);
    }

    /**
     * Sends message with WARN Level
     */
    public void warn(Object message, Object[] args, Throwable t) {
       log(CommonLevel.WARN,message, args, t);
    }
    
    /**
     * Sends message with ERROR Level
     */
    public void error(Object s) {
	log(CommonLevel.ERROR,s);
    }
    
    /**
     * Sends message with ERROR Level
     */
    public void error(Throwable t) {
	log(CommonLevel.ERROR,t);
    }
    /**
     * Sends message with ERROR Level
     */
    public void error(Object message, Throwable t) {
	log(CommonLevel.ERROR,message,t);
    }
    /**
     * Sends message with ERROR Level
     */
    public void error(Object message, Object[] args) {
	log(CommonLevel.ERROR,message,args);
    }
    /**
     * Sends message with ERROR Level
     */
    public void error(Object message, Object[] args, Throwable t) {
	log(CommonLevel.ERROR,message, args, t);
    }
    
    /**
     * Sends message with FATAL Level
     */
    public void fatal(Object s) {
	log(CommonLevel.FATAL,s);
    }
    
    /**
     * Sends message with FATAL Level
     */
    public void fatal(Throwable t) {
	log(CommonLevel.FATAL,t);
    }
    /**
     * Sends message with FATAL Level
     */
    public void fatal(Object message, Throwable t) {
	log(CommonLevel.FATAL,message,t);
    }

    /**
     * Sends message with FATAL Level
     */
    public void fatal(Object message, Object[] args) {
	log(CommonLevel.FATAL,message,args);
    }

    /**
     * Sends message with FATAL Level
     */
    public void fatal(Object message, Object[] args, Throwable t) {
	log(CommonLevel.FATAL,message, args, t);
    }

    /** Set the debug, visibility and facility levels.
     * @param debugLevel
     * @param visLevel
     * @param facilityCode
     */
    
    public void setLevels(long debugLevel, long visLevel, long facilityCode) {
	synchronized (ArjLogger.class) {
	    _debugLevel = debugLevel;
	    _visLevel   = visLevel;
	    _facLevel   = facilityCode;
	}
    }

    public synchronized long getDebugLevel() {
	return _debugLevel;
    }
    public void setDebugLevel(long debugLevel) {
	synchronized (ArjLogger.class) {
	    _debugLevel = debugLevel;
	}
    }
    public void mergeDebugLevel(long debugLevel) {
	// OR only adds bits. Use setDebugLevel to clear any of them.
	synchronized (ArjLogger.class) {
	    _debugLevel |= debugLevel;
	}
    }

    public synchronized long getVisibilityLevel() {
	return _visLevel;
    }
    public void setVisibilityLevel(long visibilityLevel) {
	synchronized (ArjLogger.class) {
	    _visLevel = visibilityLevel;
	}
    }
    public void mergeVisibilityLevel(long visibilityLevel) {
	synchronized (ArjLogger.class) {
	    _visLevel |= visibilityLevel;
	}
    }

    public synchronized long getFacilityCode() {
	return _facLevel;
    }
    public void setFacilityCode(long facilityCode) {
	synchronized (ArjLogger.class) {
	    _facLevel = facilityCode;
	}
    }
    public void mergeFacilityCode(long facilityCode) {
	synchronized (ArjLogger.class) {
	    _facLevel |= facilityCode;
	}
    }

    /**
	If the object debugLevel is set to allow the combination
     */
    public synchronized boolean debugAllowed() {
	// -1L has every bit set, so the defaulted arguments match any nonzero visibility or debug
	// mask. 268435455L has the low 28 bits set.
	return debugAllowed(-1L,-1L,268435455L);
    }
    
    /**
	If the object debugLevel is set to allow the combination
     */
    public synchronized boolean debugAllowed(long debugLevel) {
	return debugAllowed(debugLevel,-1L,268435455L);
    }

    /**
	If the object debugLevel is set to allow the combination
     */
    public synchronized boolean debugAllowed(long debugLevel, long visLevel) {
	return debugAllowed(debugLevel, visLevel, 268435455L);
    }

    /**
	If the object debugLevel is set to allow the combination
     */
    public synchronized boolean debugAllowed(long debugLevel, long visLevel, long facilityCode) {
	// All three caller values must share at least one set bit with the matching mask. Example:
	// with _debugLevel 0x6, _visLevel -1 and the default _facLevel, debugAllowed(0x4, 0x1, 0x10)
	// is true, since 0x4&0x6=0x4, 0x1&-1=0x1 and 0x10 lies in the low 28 bits. debugAllowed(0x1,
	// 0x1, 0x10) is false, since 0x1&0x6=0.
	if(
	    ((debugLevel & _debugLevel) != 0)
	    && ((visLevel   & _visLevel  ) != 0)
	    && ((facilityCode & _facLevel) != 0)
	) {
	    return true;
	}
	else
	    return false;
    }

    
    /**
      * Set the name of the BundleResource
      */

    public void setResourceBundleName(String  name) {
	// log(level, message, t) reads this name on every call. The category's own bundle is set from
	// it only when the category is first created.
	ResourceBundName = name;
    }

    /**
     * Retrieves string from the resourcebundle of key.  
     * @param key String to retrieve resourcebundle for  
     * @return  the matching translated Text
     */

    public String  getString(String key) throws MissingResourceException {
		String returnString = null;
		String bundName = null;
		ResourceBundle bund = null;	

		// Returns null both when no default bundles are listed and when none of them holds the
		// key.
		if (listBundNames.isEmpty()) {
			return null;
		}
		
		for(int ii=0; ii < listBundNames.size() ; ii++) {
			bundName = listBundNames.getElement(ii).toString();
			if(isInBundle(bundName, key)){
				// Because isInBundle returned true, the cache holds a ResourceBundle for this
				// name, so the cast cannot meet the "NotFound" marker.
				bund = (ResourceBundle) BundNames.get(bundName);
				returnString = bund.getString(key);
				return returnString;
			}
		}
		return null;
    }

/**
     * Retrieves string from the resourcebundle of key.  
     * @param key String to retrieve resourcebundle for  
     * @param arg for replacement 
     * @return  the matching translated Text
     */

    public String 	getString(String key, Object[] arg) throws MissingResourceException {
	ResourceBundle bund = null;
	String mess    = null;
	String  returnString = null;
	String 	bundName     = null;
		
	if (listBundNames.isEmpty()) {
		return null;
	}

	for(int ii=0; ii < listBundNames.size() ; ii++) {
	    bundName = listBundNames.getElement(ii).toString();
	    if(isInBundle(bundName, key)){
		bund = (ResourceBundle) BundNames.get(bundName);
		mess = bund.getString(key);
		// The bundle text is the pattern. For the text "{0} of {1}" and arg {"3", "5"}, the result
		// is "3 of 5".
		returnString = MessageFormat.format(mess, arg);
		return returnString;
	    }	
	}
	return null;
    }

	
  /** Retrieve translated text for key from the bundle
    *  @param  bundle the bundle name
    *  @param  key the key
    */
    public String  getString(String bundle,String key) throws MissingResourceException {
	// Returns null when the bundle cannot be loaded, now or on an earlier call. Returns a "... not
	// found in bundle" text when the bundle loads but lacks the key.
	String returnString = null;
	ResourceBundle bund = null;

	String marker = null;
	if(BundNames.containsKey(bundle)) {
	    try {
		// This cast succeeds only for the "NotFound" marker. A cached ResourceBundle throws
		// ClassCastException here and leaves marker null, which selects the bundle branch below.
		marker = (String)BundNames.get(bundle);
	    }
	    catch (Exception ex) {
		marker = null;
	    }
	    if(marker == null) {
		bund = (ResourceBundle) BundNames.get(bundle);
		try{
		    returnString = bund.getString(key);
		}
		catch (Exception ex) {
		    returnString = (key + " not found in bundle \"" + bundle + "\"");
		}
	    }
	    else {
		if(marker.compareTo("NotFound") == 0) {
		    return null;
		}
	    }
	}
	else {
	    try {
		bund = ResourceBundle.getBundle(bundle);
	    }
	    catch (MissingResourceException ex) {
			// Records the failure, so later calls for this name return null without retrying the
			// load.
			BundNames.put(bundle, "NotFound");
			return null;
	    }
	    BundNames.put(bundle, bund);
	    try {
			returnString = bund.getString(key);
		}
			catch (Exception ex) {
		returnString = (key + " not found in bundle \"" + bundle + "\"");
		}
	}		
	return returnString;
    } 	

  /** Retrieve translated text for key from the bundle
    *  @param  bundle the bundle name
    *  @param  key the key
    *  @param  arg for replacement
    */
    public String  getString(String bundle,String key, Object[] arg) throws MissingResourceException {
	String returnString = null;
	ResourceBundle bund = null;

	String marker = null;
	if(BundNames.containsKey(bundle)) {
	    try {
		// As in getString(bundle, key), only the "NotFound" marker survives this cast, and a
		// cached bundle leaves marker null.
		marker = (String)BundNames.get(bundle);
	    }
	    catch (Exception ex) {
		marker = null;
	    }
	    if(marker == null) {
		bund = (ResourceBundle) BundNames.get(bundle);
		try {
		    // An exception from either the key lookup or the formatting yields the "not found"
		    // text.
		    returnString = MessageFormat.format(bund.getString(key), arg);
		}
		catch (Exception ex) {
		    returnString = (key + " not found in bundle \"" + bundle + "\"");
		}
	    }
	    else {
		if(marker.compareTo("NotFound") == 0) {
		    return null;
		}
	    }
	}
	else {
	    try {
		bund = ResourceBundle.getBundle(bundle);
	     }
	    catch (MissingResourceException ex) {
			BundNames.put(bundle, "NotFound");
			return null;
	    }
	    BundNames.put(bundle, bund);
	    try {
			returnString = MessageFormat.format(bund.getString(key), arg);
		}
		catch (Exception ex) {
		returnString = (key + " not found in bundle \"" + bundle + "\"");
		}
	}		
	return returnString;
    } 	

    /*
	 * private: given a bundle name and a message string, this method determines whether the
	 *  string is located in the specify bundle
	 */ 
	 private boolean isInBundle(String bundName, Object message) {
		 // The string form of message is the key. A successful load is cached, so later checks
		 // skip getBundle.
		 ResourceBundle rbd;
		 if(BundNames.containsKey(bundName)) {
			 try {
				 // A cached "NotFound" marker makes this cast throw ClassCastException. The catch
				 // below turns that into false, the same result as a missing key.
				 rbd = (ResourceBundle) BundNames.get(bundName);
				 // rbd is local, so a lookup on another thread cannot swap the bundle being checked.
				 rbd.getString(message.toString());
			 }
			 catch (Exception ex) {
				 return false;
			 }
		 }
		 else {
			 try {
				 rbd = ResourceBundle.getBundle(bundName);
			 }
			 catch (MissingResourceException ex) {
					BundNames.put(bundName, "NotFound");
					return false;
			 }
			 BundNames.put(bundName, rbd);
			 try {
				 rbd.getString(message.toString());
			 }
			 catch (Exception ex) {
				 return false;
			 }
		 }

		return true;
	 }
	 
    /*
	 * private: logs the message using the default bundle, if the string is located there.
	 */
	private void logDefaultBund(com.hp.mw.common.util.logging.Level level, String bundName, Object message, Object[] param, Throwable thrw) {

        // The default bundle is taken from the cache first, and loaded and cached on a miss.
        // bundName appears only in the notice text.
        rbd = (ResourceBundle) BundNames.get(ResourceBundName);
	 
	  	  if(rbd == null) {
		      try {
		          rbd = ResourceBundle.getBundle(ResourceBundName);
		      }
		      catch (MissingResourceException ex) {
			_arjcategory.log(LevelImpl.convertToPriority(level),
			("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
			return;
		     }
		     BundNames.put(ResourceBundName, rbd);
		  }
		  try {
   		      rbd.getString(message.toString());
		  }
		  catch(Exception ex) {
		      _arjcategory.log(LevelImpl.convertToPriority(level),
		      ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
	              return;
		  }
	 
		  // The bundle must be on the category before l7dlog resolves the key.
		  _arjcategory.setResourceBundle(rbd);

		  // A null param selects the l7dlog form without substitution.
		  if(param == null) {
		      _arjcategory.l7dlog(LevelImpl.convertToPriority(level),message.toString(), thrw);
		  }
		  else {
		      _arjcategory.l7dlog(LevelImpl.convertToPriority(level),message.toString(), param, thrw);
		  }
	}
	 
	 
    /*
	 * private: given a bundle name and a message string, this method determines whether the
	 * string is located in the default bundle.
	 */ 
	 private boolean isInDefaultBund(com.hp.mw.common.util.logging.Level level, String bundName, Object message) {
		// Same cache-then-load lookup as logDefaultBund. A notice is logged and false returned
		// when the bundle or the key is missing.
		rbd = (ResourceBundle) BundNames.get(ResourceBundName);
	 
		  if(rbd == null) {
	      		try {
			    rbd = ResourceBundle.getBundle(ResourceBundName);
			}
			catch (MissingResourceException ex) {
				_arjcategory.log(LevelImpl.convertToPriority(level),
	      			("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
				return false;
	      	        }
	      		BundNames.put(ResourceBundName, rbd);
		  }
	      	  try {
		      rbd.getString(message.toString());
		  }
		  catch(Exception ex) {
		     _arjcategory.log(LevelImpl.convertToPriority(level),
		     ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
		     return false;
		  }
		return true;
	 }


    /** Logs a message with the specified numeric log level.
     * if the object is defined to use the mesage in another bundle then real logging take place
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     */

    public void logb(com.hp.mw.common.util.logging.Level level, String bundName, Object message) {

        	ResourceBundle bund = null;
    
		if (isEnabled()) {
			if ( (arjLevel.IntValue() <= level.IntValue()) ) {
				create_arjcategory();
	
				// The named bundle is tried first, then the default list in order. The failure
				// notice names bundName even when the list was also searched.
				if(isInBundle(bundName, message)){	
					bund = (ResourceBundle) BundNames.get(bundName);
			    	_arjcategory.setResourceBundle(bund);
			        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
				}
				else {
					if(!listBundNames.isEmpty()) {
						for(int ii=0; ii < listBundNames.size() ; ii++) {
							String elem_bundName = listBundNames.getElement(ii).toString();
							if(isInBundle(elem_bundName, message)){
	            			    bund = (ResourceBundle) BundNames.get(elem_bundName);
			            	   	_arjcategory.setResourceBundle(bund);
			            	    _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
			                	return;	
			            	} 	
						}
					}
					_arjcategory.log(LevelImpl.convertToPriority(level),
				    ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
					return;
				}
			}
		}
    }	
 
    /** Logs a message with the specified numeric log level.
     * if the object is defined to use the mesage in another bundle then real logging take place
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param t the ThrowableObject
     */
    public void logb(com.hp.mw.common.util.logging.Level level, String bundName,Object message, Throwable t) {

        	ResourceBundle bund = null;
    
		if (isEnabled()) {
			if ( (arjLevel.IntValue() <= level.IntValue()) ) {
				create_arjcategory();
	
				if(isInBundle(bundName, message)){	
					bund = (ResourceBundle) BundNames.get(bundName);
			    	_arjcategory.setResourceBundle(bund);
			        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), t);
				}
				else {
					if(!listBundNames.isEmpty()) {
						for(int ii=0; ii < listBundNames.size() ; ii++) {
							String elem_bundName = listBundNames.getElement(ii).toString();
							if(isInBundle(elem_bundName, message)){
	            			    bund = (ResourceBundle) BundNames.get(elem_bundName);
			            	    _arjcategory.setResourceBundle(bund);
			        	        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), t);
			                	return;	
			            	} 	
						}
					}
					_arjcategory.log(LevelImpl.convertToPriority(level),
				    ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
					return;
				}
			}
		}
    }	

    /** Logs a message with the specified numeric log level.
     * if the object is defined to use the mesage in another bundle then real logging take place
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param param array of Object to be logged (e.g places holders)
     */
    public void logb(com.hp.mw.common.util.logging.Level level, String bundName,Object message, Object[] param) {

        	ResourceBundle bund = null;
    
		if (isEnabled()) {
			if ( (arjLevel.IntValue() <= level.IntValue()) ) {
				create_arjcategory();
	
				if(isInBundle(bundName, message)){	
					bund = (ResourceBundle) BundNames.get(bundName);
			    	_arjcategory.setResourceBundle(bund);
			        _arjcategory.l7dlog(LevelImpl.convertToPriority(level),message.toString(), param, null);
				}
				else {
					if(!listBundNames.isEmpty()) {
						for(int ii=0; ii < listBundNames.size() ; ii++) {
							String elem_bundName = listBundNames.getElement(ii).toString();
							if(isInBundle(elem_bundName, message)){
	            			    bund = (ResourceBundle) BundNames.get(elem_bundName);
			            	    _arjcategory.setResourceBundle(bund);
			        	        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), param, null);
			                	return;	
			            	} 	
						}
					}
					_arjcategory.log(LevelImpl.convertToPriority(level),
				    ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
					return;
				}
			}
		}
    }	
    /**
     * Logs a message with the specified numeric log level.
     * if the object is defined to use the mesage in another bundle then real
     * logging take place
     * @param level An CommonLevel constant
     * @param message the Object to be logged
     * @param param array of Object to be logged (e.g. Substitutions)
     * @param t the ThrowableObject
     */
    public void logb(com.hp.mw.common.util.logging.Level level, String bundName,Object message, Object[] param, Throwable t) {

        	ResourceBundle bund = null;
    
		if (isEnabled()) {
			if ( (arjLevel.IntValue() <= level.IntValue()) ) {
				create_arjcategory();
	
				if(isInBundle(bundName, message)){	
					bund = (ResourceBundle) BundNames.get(bundName);
			    	_arjcategory.setResourceBundle(bund);
			        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), param, t);
				}
				else {
					if(!listBundNames.isEmpty()) {
						for(int ii=0; ii < listBundNames.size() ; ii++) {
							String elem_bundName = listBundNames.getElement(ii).toString();
							if(isInBundle(elem_bundName, message)){
	            			    bund = (ResourceBundle) BundNames.get(elem_bundName);
			            	    _arjcategory.setResourceBundle(bund);
			        	        _arjcategory.l7dlog(LevelImpl.convertToPriority(level), message.toString(), param, t);
			                	return;	
			            	} 	
						}
					}
					_arjcategory.log(LevelImpl.convertToPriority(level),
				    ("ResourceBundle name \"" + bundName + "\" not found for String \"" + message));
					return;
				}
			}
		}
    }	
    /** Sends message with DEBUG Level
     */
    public void debugb(String bundName, Object message) {
	logb(CommonLevel.DEBUG, bundName, message);
    }
 
    /** Sends message with DEBUG Level
     */
    public void debugb(String bundName,Object message, Throwable t) {
	logb(CommonLevel.DEBUG, bundName, message, t);
    }
    
    /** Sends message with DEBUG Level
     *  @param  arg
     */
    public void debugb(String bundName, Object message, Object[] arg) {
	logb(CommonLevel.DEBUG,bundName, message, arg);
    }

    /** Sends message with DEBUG Level
     *  @param  arg
     */
    public void debugb(String bundName,Object message, Object[] arg, Throwable t) {
	logb(CommonLevel.DEBUG, bundName, message,arg,t);
    }
    
    /** Sends message with DEBUG Level
     *  @param debugLevel
     *  @param visLevel
     *  @param facilityCode
     */
    public void debugb(String bundName, long debugLevel, long visLevel, long facilityCode,Object message) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    logb(CommonLevel.DEBUG, bundName, message);
	}
    }
    
    /** Sends message with DEBUG Level
     *  @param debugLevel
     *  @param visLevel
     *  @param facilityCode
     *  @param  arg
     */
    public void debugb(String bundName, long debugLevel, long visLevel, long facilityCode,Object message, Object[] arg) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    logb(CommonLevel.DEBUG, bundName, message, arg);
	}
    }

    /** Sends message with DEBUG Level
     *  @param debugLevel
     *  @param visLevel
     *  @param facilityCode
     *  @param  arg
     */
    public void debugb(String bundName, long debugLevel, long visLevel, long facilityCode,Object message, Object[] arg,Throwable t) {
	if(debugAllowed(debugLevel,visLevel,facilityCode)) {
	    logb(CommonLevel.DEBUG, bundName, message, arg, t);
	}
    }
    
    /** Sends message with INFO Level
     */
    public void infob(String bundName,  Object message) {
	logb(CommonLevel.INFO,  bundName, message);
    }
    /** Sends message with INFO Level
     */
    public void infob(String bundName,  Object message,Throwable t) {
	logb(CommonLevel.INFO,  bundName,  message,t);
    }

    /** Sends message with INFO Level
     *  @param  arg
     */
    public void infob(String bundName,  Object message, Object[] arg) {
	logb(CommonLevel.INFO,  bundName,  message,arg);
    }

    /** Sends message with INFO Level
     *  @param  arg
     */
    public void infob(String bundName,  Object message, Object[] arg, Throwable t) {
	logb(CommonLevel.INFO,   bundName, message, arg, t);
    }
    
    /** Sends message with WARN Level
     */
    public void warnb(String bundName,Object message) {
       logb(CommonLevel.WARN,  bundName, message);
    }
   
    /** Sends message with WARN Level
     */
    public void warnb(String bundName, Object message,Throwable t) {
       logb(CommonLevel.WARN,  bundName, message, t);
    }
    
    /** Sends message with WARN Level
     *  @param  arg
     */
    public void warnb(String bundName, Object message, Object[] arg) {
       logb(CommonLevel.WARN,  bundName, message,arg);
    }
    
    /** Sends message with WARN Level
     *  @param  arg
     */
    public void warnb(String bundName, Object message, Object[] arg, Throwable t) {
       logb(CommonLevel.WARN,  bundName, message,arg,t);
    }
  
    /** Sends message with ERROR Level
     */
    public void errorb(String bundName,Object message) {
	logb(CommonLevel.ERROR,  bundName, message);
    }

    /** Sends message with ERROR Level
     */
    public void errorb(String bundName,Object message,Throwable t) {
	logb(CommonLevel.ERROR,  bundName, message, t);
    }
    
    /** Sends message with ERROR Level
     *  @param  arg
     */
    public void errorb(String bundName,Object message, Object[] arg) {
	logb(CommonLevel.ERROR,  bundName, message,arg);
    }

    /** Sends message with ERROR Level
     *  @param  arg
     */
    public void errorb(String bundName,Object message, Object[] arg, Throwable t) {
	logb(CommonLevel.ERROR,  bundName, message,arg, t);
    }
    
    /** Sends message with FATAL Level
     */
    public void fatalb(String bundName,Object message) {
	logb(CommonLevel.FATAL, bundName,  message);
    }   

    /** Sends message with FATAL Level
     */
    public void fatalb(String bundName, Object message,Throwable t) {
	logb(CommonLevel.FATAL, bundName, message, t);
    }   
 
    /** Sends message with FATAL Level
     *  @param  arg
     */
    public void fatalb(String bundName,  Object message, Object[] arg) {
	logb(CommonLevel.FATAL,  bundName, message, arg);
    }   
  
    /** Sends message with FATAL Level
     *  @param  arg
     */
    public void fatalb(String bundName, Object message, Object[] arg, Throwable t) {
	logb(CommonLevel.FATAL,  bundName, message, arg, t);
    }   
}
