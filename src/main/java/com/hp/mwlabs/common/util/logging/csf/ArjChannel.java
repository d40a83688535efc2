/*
 * Adapts a lazily fetched logging channel to the commonLogger calls. Each log or logb call first
 * checks the on/off flag and the level threshold, then fetches the underlying LogChannel on first
 * use and sends it the record. A message object is treated as a key into resource bundles: log
 * tries ResourceBundName first, logb tries the caller's bundle first, and both then try each name
 * in listBundNames in order. The first bundle holding the key supplies the text; if none does, a
 * plain notice naming the key is logged instead. Loaded bundles, and names that failed to load,
 * are cached in BundNames, which isInBundle fills and the getString methods read. A second gate of
 * three bit masks governs the debug overloads that take them, and handlers are registered on the
 * static ArjChannelFactory.handler.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Handler;
import com.hp.mw.common.util.logging.Level;
import com.hp.mw.common.util.logging.ListBundleNames;
import com.hp.mw.common.util.logging.LogChannel;
import com.hp.mw.common.util.logging.LogChannelFactory;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.util.logging.LogMessage;
import com.hp.mw.common.util.logging.LogWriter;
import com.hp.mw.common.util.logging.NotSupportedException;
import com.hp.mw.common.util.logging.commonLogger;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The search loops write the fields bund_name and rbd, so those fields are scratch state shared
 * across calls. The log, logb and getString(key) methods that run these loops are all synchronized
 * on the channel.
 */
public class ArjChannel implements commonLogger
{


/* debug levels */
private long _debugLevel    = 0x0;
/* visibility levels */
private long _visLevel      = -1L;
/* facility codes */
private long _facLevel      = 0xfffffff;

/**
 * Threshold level: a record is dropped when this level's IntValue() is greater than the record
 * level's. Every constructor starts it at DEBUG, so by default a record passes whenever its
 * level's IntValue() is at least DEBUG's.
 */
protected Level channelLevel;
/**
 * Null until create_channel runs; each log and logb method calls create_channel before it uses the
 * channel.
 */
protected LogChannel channel;
/**
 * Scratch slot that isInBundle fills with the bundle it last loaded or read from the cache; it
 * carries no meaning between calls.
 */
protected ResourceBundle rbd = null;
/**
 * Bundle that the log methods try first; null means no preferred bundle. When it is null and
 * listBundNames is empty, the log methods pass the message object straight to the channel without
 * any key lookup.
 */
protected String ResourceBundName = null ;
private boolean _enabled = false ;
/**
 * Key handed to LogChannelFactory.getChannel when the first record is logged.
 */
private  String channel_key;
/**
 * Set once create_channel has fetched the channel, so each instance asks the factory only once.
 */
private boolean channel_created = false;

/**
 * Cache keyed by bundle name. The value is the loaded ResourceBundle, or the String "NotFound"
 * when ResourceBundle.getBundle threw MissingResourceException, so a missing bundle is looked up
 * on disk only once.
 */
protected Hashtable BundNames;
/**
 * Ordered fallback bundle names, searched from index 0 upward; the first bundle holding the key
 * wins.
 */
protected ListBundleNames listBundNames ;
/**
 * Loop scratch holding the name of the bundle being searched; each search overwrites it.
 */
private String bund_name ;
/**
 * The value of disable that means logging is on; isEnabled compares against exactly this value.
 */
protected static final int ENABLE = -1;
/**
 * DisableLog stores this value; any value of disable other than ENABLE turns logging off.
 */
protected static final int DISABLE = LogConstants.LOG_LEVEL_CRITICAL.getId() + 1;
/**
 * Starts at ENABLE, so a new channel logs at once.
 */
int disable = ENABLE;

/**
 * No bundles: with ResourceBundName null and an empty list, log calls pass the message object
 * through unchanged.
 */
public  ArjChannel( String chan_key ){
    channel_key = chan_key;
    channelLevel = CommonLevel.DEBUG;
    BundNames = new Hashtable();
    listBundNames = new ListBundleNames();

}


/**
 * The name becomes both the preferred bundle and the only list entry. A key missing from that
 * bundle is therefore checked twice per call; the second check finds the bundle already in
 * BundNames and does not load it again.
 */
public  ArjChannel(String chan_key, String res_bund_name) {
    ResourceBundName = res_bund_name;
    channel_key = chan_key;
    channelLevel = CommonLevel.DEBUG ;
    BundNames = new Hashtable();
    listBundNames = new ListBundleNames();
    listBundNames.add(res_bund_name);
}

/**
 * The reference to the caller's list is kept, so changes the caller later makes to that list
 * change the search order here. ResourceBundName stays null, so only the list is searched.
 */
public  ArjChannel(String chan_key, ListBundleNames listNames){
    listBundNames = listNames;
    channel_key = chan_key;
    channelLevel = CommonLevel.DEBUG ;
    BundNames = new Hashtable();
}


/**
 * Fetches the channel on the first record that passes the gate rather than at construction; the
 * flag stops later calls from asking the factory again.
 */
private void create_channel(){
    if(channel_created == false){
        channel = LogChannelFactory.getChannel( channel_key);
        channel_created = true;
    }
}


public synchronized  void setLogLevel( Level level ) {
    channelLevel = level;
}

public synchronized  Level getLogLevel() {
    return (channelLevel);
}

/**
 * Chooses the form of the record in three steps. With no bundles at all, obj is sent as is.
 * Otherwise the first bundle holding obj.toString() as a key is logged by bundle name and key.
 * Otherwise a notice naming obj is logged.
 */
public synchronized void log( Level loglevel, Object obj)
{
    // Level gate. Example: with channelLevel at WARN, a DEBUG record is dropped because WARN's
    // IntValue() is greater, while a WARN or higher record passes.
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    ArjChannelFactory.set_output_context();
    create_channel();

    if( ResourceBundName == null && listBundNames.isEmpty()){
        channel.log(LevelImpl.convertToLogLevel(loglevel), obj);
        return;
    }
    // ResourceBundName is tried before the list, even when it also appears in the list.
    if( ResourceBundName != null && isInBundle( ResourceBundName , obj)){
        channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString() );
        return;
    }
    // Example: with list [A, B] and the key only in B, A is checked and cached, then B matches and
    // the record is logged with B's name and the key.
    if( !listBundNames.isEmpty()){
        for(int i =0 ; i < listBundNames.size() ; i++){
            bund_name = listBundNames.getElement(i).toString();
            if(isInBundle( bund_name , obj )){
                channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString() );
                return;
            }
        }
    }
    channel.log(LevelImpl.convertToLogLevel(loglevel), "String "+obj+" not found in Resource Bundles");
    return;

}

public synchronized void log( Level loglevel, Object obj, Throwable throwable)
{
    boolean found = false ;
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    ArjChannelFactory.set_output_context();
    create_channel();

    // The message is built first and the throwable attached before the bundle is chosen. The
    // record is always logged, with a key only if some bundle held one, else with a notice.
    LogMessage msg =  channel.getMessage(LevelImpl.convertToLogLevel(loglevel));
    // The throwable is attached in every branch, the pass-through and not-found branches included.
    msg.setThrowable(throwable);

    // Without bundles, obj is added as a value of the record rather than used as a key.
    if( ResourceBundName == null && listBundNames.isEmpty()){
        msg.addValue(obj);
    }
    else{
        if(ResourceBundName != null && isInBundle( ResourceBundName , obj)){
            msg.setBaseName(ResourceBundName);
            msg.setKey(obj.toString());
            found = true;
        }
        if(!listBundNames.isEmpty() && !found){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    msg.setBaseName(bund_name);
                    msg.setKey(obj.toString());
                    found = true;
                    break;
                }
            }
        }
        // As in log(Level, Object), a key found in no bundle is logged as a plain notice.
        if(!found)
            msg.addValue("String "+obj+" not found in Resource Bundles");
    }
    // The message only gathers the throwable, the bundle and key or the value; this call sends the
    // record.
    msg.log();
}

/**
 * Logs the throwable alone; no bundle is searched because there is no key.
 */
public void log( Level loglevel, Throwable throwable)
{
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    ArjChannelFactory.set_output_context();
    create_channel();

    channel.log(LevelImpl.convertToLogLevel(loglevel),throwable);
}






/**
 * Dispatches on params.length because the channel's log overloads take the parameters as separate
 * arguments; counts from 1 to 9 are handled.
 */
public synchronized void log( Level loglevel, Object obj, Object[] params) {

    boolean found = false ;
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    ArjChannelFactory.set_output_context();

    create_channel();

    // An empty array, or one longer than nine, reaches default and returns, so nothing at all is
    // logged, not even the not-found notice. A null params throws NullPointerException at this
    // read.
    switch(params.length)    {
    case 1:
        // Each case repeats the three steps of log(Level, Object): pass-through, then the
        // preferred bundle, then the list, with params[0] onward passed after the key.
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0]);
            break;
        }
        // Unlike log(Level, Object), this branch does not return; found stops the list search
        // below and is read again after the switch.
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0]);
                    break;
                }
            }
        }
        break;

    case 2:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1]);
                    break;
                }
            }
        }
        break;


    case 3:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2]);
                    break;
                }
            }
        }
        break;

    case 4:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3]);
                    break;
                }
            }
        }
        break;

    case 5:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3], params[4] );
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3], params[4]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3], params[4]);
                    break;
                }
            }
        }
        break;

    case 6:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3], params[4], params[5] );
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3], params[4], params[5]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5]);
                    break;
                }
            }
        }
        break;

    case 7:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6]);
                    break;
                }
            }
        }
        break;

    case 8:

        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
                    break;
                }
            }
        }
        break;


    case 9:
        if( ResourceBundName == null && listBundNames.isEmpty()){
            channel.log(LevelImpl.convertToLogLevel(loglevel),obj,params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
            break;
        }
        if( ResourceBundName != null && isInBundle( ResourceBundName, obj)){
            found = true;
            channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName, obj.toString(), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
        }
        if( !listBundNames.isEmpty() && !found ){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    found = true;
                    channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
                    break;
                }
            }
        }
        break;

    default:
        return;
    }
    // As in log(Level, Object), a key found in no bundle is logged as a plain notice.
    if( !found && !(ResourceBundName == null && listBundNames.isEmpty()))
        channel.log(LevelImpl.convertToLogLevel(loglevel), "String "+obj+" not found in Resource Bundles");
}

public synchronized void log( Level loglevel, Object obj, Object[] params, Throwable throwable){
    boolean found = false ;
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    ArjChannelFactory.set_output_context();
    create_channel();

    // As log(Level, Object, Throwable), with the parameters carried as the message's arguments,
    // so that one record holds the filled text and the throwable.
    LogMessage msg =  channel.getMessage(LevelImpl.convertToLogLevel(loglevel));
    msg.setThrowable(throwable);
    msg.setArguments(params);

    // Without bundles, obj.toString() becomes the template that the arguments fill; with bundles,
    // it is used as a key.
    if( ResourceBundName == null && listBundNames.isEmpty()){
        msg.setTemplate(obj.toString());
    }
    else{
        if(ResourceBundName != null && isInBundle( ResourceBundName , obj)){
            msg.setBaseName(ResourceBundName);
            msg.setKey(obj.toString());
            found = true;
        }
        if(!listBundNames.isEmpty() && !found){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    msg.setBaseName(bund_name);
                    msg.setKey(obj.toString());
                    found = true;
                    break;
                }
            }
        }
        if(!found)
            msg.addValue("String "+obj+" not found in Resource Bundles");
    }
    msg.log();
}


public synchronized  boolean isEnabled() {
    return (disable == ENABLE);
}
/**
 * True only when logging is on and a DEBUG record would pass the level gate in log. The other
 * is*Enabled methods apply the same test with their own level value.
 */
public synchronized  boolean isDebugEnabled() {
    if (!isEnabled())
        return (false);
    if (channelLevel.IntValue() <= CommonLevel.DEBUG_VALUE)
        return (true);
    return (false);
}
public synchronized  boolean isInfoEnabled() {
    if (!isEnabled())
        return (false);
    if (channelLevel.IntValue() <= CommonLevel.INFO_VALUE)
        return (true);
    return (false);
}

public synchronized  boolean isWarnEnabled() {
    if (!isEnabled())
        return (false);
    if (channelLevel.IntValue() <= CommonLevel.WARN_VALUE)
        return (true);
    return (false);
}

public synchronized  boolean isErrorEnabled() {
    if (!isEnabled())
        return (false);
    if (channelLevel.IntValue() <= CommonLevel.ERROR_VALUE)
        return (true);
    return (false);
}

public synchronized  boolean isFatalEnabled() {
    if (!isEnabled())
        return (false);
    if (channelLevel.IntValue() <= CommonLevel.FATAL_VALUE)
        return (true);
    return (false);
}

public synchronized  void EnableLog() {
    disable = ENABLE;
}

/**
 * Stops every log and logb call until EnableLog runs; the level and the masks are kept.
 */
public synchronized  void DisableLog() {
    disable = DISABLE;
}




// Other custom methods

public void addHandler(Handler handler) throws NotSupportedException {
    // Only a CommonLogWriter is accepted. Its writer is registered with the shared
    // ArjChannelFactory.handler and then added by its name. Any Throwable from either step is
    // swallowed, so the call returns normally either way; any other handler type throws
    // NotSupportedException.
    if ( handler instanceof CommonLogWriter ){
        LogWriter lwrt = ((CommonLogWriter) handler).logwriter;
        try{
            ArjChannelFactory.handler.registerWriter(lwrt);
            ArjChannelFactory.handler.addWriter(lwrt.getName(), "") ;
        }catch(Throwable th){};
    }else
        throw new NotSupportedException("The type of the Handler is not supported");
}

public void removeHandler(Handler handler) throws NotSupportedException {
    // Unregisters by the writer's name, so whatever writer is registered under that name is
    // removed; failures are ignored.
    if ( handler instanceof CommonLogWriter ){
        LogWriter lwrt = ((CommonLogWriter) handler).logwriter;
        try{
            ArjChannelFactory.handler.unregisterWriter(lwrt.getName());
        }catch(Throwable th){};
    }else
        throw new NotSupportedException("This type of Handler is not supported");
}


/**
 * Clears the flag first, so that a later addDefaultOutput registers a writer again. The writer
 * removed is the console or the file one, chosen from the_output by a fixed name. Only a failure
 * on the console path is printed to standard output.
 */
public void removeDefaultHandler() {
    ArjChannelFactory.default_output_present = false;
    if(ArjChannelFactory.the_output.compareTo("console")== 0){
        try{
            ArjChannelFactory.handler.unregisterWriter("ArjunaLogConsole.log.writer");
        }catch(Throwable th){
            System.out.println(th.getMessage());
        }
    }
    else  {
        try{
            ArjChannelFactory.handler.unregisterWriter("ArjunaLogFile.log.writer");
        }catch(Throwable th){};
    }
}



public void addDefaultOutput() {

    // The flag makes repeated calls register the writer only once. It is set before registering,
    // so a registration that throws still counts as present until removeDefaultHandler clears it.
    if (!ArjChannelFactory.default_output_present) {
        ArjChannelFactory.default_output_present = true;

        /* register and add the selected writer */
        if(ArjChannelFactory.the_output.compareTo("console")== 0){
            try{
                ArjChannelFactory.handler.registerWriter( ArjChannelFactory.writer );
                ArjChannelFactory.handler.addWriter( ArjChannelFactory.writer.getName(), "") ;

            }catch(Throwable th){
                System.out.println(th.getMessage());
            }
        }
        else  {
            try{
                ArjChannelFactory.handler.registerWriter( ArjChannelFactory.fwriter );
                ArjChannelFactory.handler.addWriter( ArjChannelFactory.fwriter.getName(), "") ;
            }catch(Throwable th){};

        }
    }

}




// access methods without visibility
public void debug( Object message ) {
        // Each level wrapper only fixes the level and delegates to the matching log overload, so
        // the enable check and the level check happen there.
        log( CommonLevel.DEBUG, message );
}

public void debug(Throwable throwable) {
        log( CommonLevel.DEBUG,  throwable );
}

public void debug(Object message, Throwable throwable) {
        log( CommonLevel.DEBUG, message, throwable );
}

public void debug(Object message, Object[] params) {
        log( CommonLevel.DEBUG , message, params );
}


public void debug(Object message, Object[] params, Throwable throwable) {
        log( CommonLevel.DEBUG , message, params, throwable);
}


// access methods with visibility and user category id
public void debug(long debugLevel, long visLevel, long catid, Object message) {
    // These overloads check the three masks first, and the level gate inside log still applies, so
    // both must pass. With the starting _debugLevel of zero, debugAllowed is false for any
    // debugLevel, so these calls log nothing until a debug level is set.
    if ( debugAllowed(debugLevel, visLevel, catid))
        log( CommonLevel.DEBUG, message );
}


public void debug(long debugLevel, long visLevel, long catid, Throwable throwable) {
    if ( debugAllowed(debugLevel, visLevel, catid))
        log( CommonLevel.DEBUG,  throwable );
}


public void debug(long debugLevel, long visLevel, long catid,
                  Object message, Object[] params) {
    if ( debugAllowed(debugLevel, visLevel, catid) )
        log( CommonLevel.DEBUG, message, params );
}


public void debug(long debugLevel, long visLevel, long catid,
                  Object message, Object[] params,
                  Throwable throwable) {
    if ( debugAllowed(debugLevel, visLevel, catid) )
        log( CommonLevel.DEBUG, message, params, throwable );
}

// "category" methods
public void info(Object message) {
        // The same delegation at INFO; like the other unmasked wrappers, these never consult the
        // debug masks.
        log( CommonLevel.INFO, message );
}

public void info(Throwable throwable) {
        log( CommonLevel.INFO, throwable );
}

public void info(Object message, Throwable throwable) {
        log( CommonLevel.INFO, message, throwable );
}

public void info(Object message, Object[] params) {
        log( CommonLevel.INFO, message, params );
}

public void info(Object message, Object[] params, Throwable throwable) {
        log( CommonLevel.INFO, message, params, throwable );
}


// access methods without visibility
public void warn( Object message ) {
        log( CommonLevel.WARN, message );
}

public void warn(Throwable throwable) {
        log( CommonLevel.WARN, throwable );
}

public void warn(Object message, Throwable throwable) {
        log( CommonLevel.WARN, message, throwable );
}

public void warn(Object message, Object[] params) {
        log( CommonLevel.WARN, message, params );
}

public void warn(Object message, Object[] params, Throwable throwable) {
        log( CommonLevel.WARN, message, params, throwable );
}

// access methods without visibility
public void error( Object message ) {
        log( CommonLevel.ERROR, message );
}

public void error(Throwable throwable) {
        log( CommonLevel.ERROR, throwable );
}

public void error(Object message, Throwable throwable) {
        log( CommonLevel.ERROR, message, throwable );
}

public void error(Object message, Object[] params) {
        log( CommonLevel.ERROR, message, params );
}

public void error(Object message, Object[] params, Throwable throwable) {
        log( CommonLevel.ERROR, message, params, throwable );
}

// access methods without visibility
public void fatal( Object message ) {
        log( CommonLevel.FATAL, message );
}

public void fatal(Throwable throwable) {
        log( CommonLevel.FATAL, throwable );
}

public void fatal(Object message, Throwable throwable) {
        log( CommonLevel.FATAL, message, throwable );
}

public void fatal(Object message, Object[] params) {
        log( CommonLevel.FATAL, message, params );
}

public void fatal(Object message, Object[] params, Throwable throwable) {
        log( CommonLevel.FATAL, message, params, throwable );
}

// methods for debugging and visibility control
public synchronized void setLevels(long debugLevel, long visLevel, long catid) {
    // Replaces all three masks at once. The set methods below replace one mask, and the merge
    // methods OR bits into one.
    _debugLevel     = debugLevel;
    _visLevel       = visLevel;
    _facLevel       = catid;
}

public synchronized long getDebugLevel() {
    return _debugLevel;
}

public synchronized void setDebugLevel(long debugLevel) {
    _debugLevel = debugLevel;
}

public synchronized void mergeDebugLevel(long debugLevel) {
    // Example: _debugLevel 0x1 merged with 0x4 becomes 0x5; merging only adds bits and never
    // clears them.
    _debugLevel |= debugLevel;
}

public synchronized long getVisibilityLevel() {
    return _visLevel;
}

public synchronized void setVisibilityLevel(long visLevel) {
    _visLevel = visLevel;
}

public synchronized void mergeVisibilityLevel(long visLevel) {
    _visLevel |= visLevel;
}

public synchronized long getFacilityCode() {
    return _facLevel;
}

public synchronized void setFacilityCode(long catid) {
    _facLevel = catid;
}

public synchronized void mergeFacilityCode(long catid) {
    _facLevel |= catid;
}

public synchronized boolean debugAllowed() {
    // Passes all ones for debug and visibility and 0xfffffff for facility. It is therefore true
    // when _debugLevel and _visLevel are nonzero and _facLevel has a bit set in its low 28 bits.
    return debugAllowed(-1L, -1L, 0xfffffff);
}

public synchronized boolean debugAllowed(long debugLevel) {
    return debugAllowed( debugLevel, -1L, 0xfffffff);
}

public synchronized boolean debugAllowed(long debugLevel, long visLevel) {
    return debugAllowed( debugLevel, visLevel, 0xfffffff );
}

/**
 * Each argument must share at least one bit with its mask. Example: with _debugLevel 0x6,
 * _visLevel all ones and _facLevel 0xfffffff, debugAllowed(0x2, 0x1, 0x10) gives 0x2, 0x1 and
 * 0x10, all nonzero, so it is true. debugAllowed(0x8, 0x1, 0x10) gives 0 for the first test and is
 * false.
 */
public synchronized boolean debugAllowed(long debugLevel, long visLevel, long catid) {
    if ((((debugLevel & _debugLevel) != 0) &&
         ((visLevel & _visLevel) != 0) &&
         ((catid & _facLevel) != 0)) )
        return true;
    else
        return false;
}




/*****************************************************************************************************/
/************************************* Methods to cope with i18n *************************************/
/*****************************************************************************************************/


public synchronized void setResourceBundleName(String bundName) {
    // Changes only the bundle the log methods try first; logb ignores it. It is not added to
    // listBundNames, so getString(key) does not search it. Setting it to null while the list is
    // empty returns the log methods to pass-through.
    ResourceBundName = bundName;
}



public synchronized String  getString (String key) throws MissingResourceException {

    String return_value = null;
    ResourceBundle bundle = null;

    // Searches only listBundNames, never ResourceBundName. Null comes back when the list is empty
    // or when no listed bundle holds the key.
    if (listBundNames.isEmpty())
        return null;

    for(int i =0 ; i < listBundNames.size() ; i++){
        bund_name = listBundNames.getElement(i).toString();
        if(isInBundle( bund_name , key  )){
            // isInBundle has just loaded and cached this bundle, so the lookup returns a
            // ResourceBundle and not the NotFound marker.
            bundle = (ResourceBundle)BundNames.get(bund_name);
            return_value = bundle.getString(key);
            break;
        }
    }
    return return_value;
}


public synchronized String  getString (String key , Object[] params ) throws MissingResourceException {
    String return_value = null;
    ResourceBundle bundle = null;
    String pattern=null;

    if (listBundNames.isEmpty())
        return null;

    for(int i =0 ; i < listBundNames.size() ; i++){
        bund_name = listBundNames.getElement(i).toString();
        if(isInBundle( bund_name , key  )){
            bundle = (ResourceBundle)BundNames.get(bund_name);
            pattern = bundle.getString(key);
            // Example: the pattern "{0} of {1}" with params {"3", "5"} yields "3 of 5".
            return_value = MessageFormat.format(pattern, params);
            break;
        }
    }
    return return_value;
}





/**
 * Returns null when the bundle cannot be loaded, on this call or an earlier one. Returns the text
 * "<key> not found in bundle "<name>"" when the bundle exists but lacks the key. Unlike
 * getString(key), this method does not consult the list.
 */
public String  getString(String bundName, String key) throws MissingResourceException {
    String return_value = null;
    ResourceBundle bundle = null;
    String marker=null;

    if(BundNames.containsKey(bundName)){
        try{
            // BundNames holds either a cached ResourceBundle or the String marker "NotFound". The
            // cast to String fails for a cached bundle; the catch leaves marker null, so the else
            // branch below reads the bundle. Only a cached "NotFound" entry makes marker non-null.
            marker= (String)BundNames.get(bundName);
        }catch(Exception e){};
        if(marker != null){
            if( marker.compareTo("NotFound") == 0)
                return null;
        }
        else{
            bundle = (ResourceBundle)BundNames.get(bundName);
            try{
                return_value = bundle.getString(key);
            }catch(Exception e){return (key + " not found in bundle \"" + bundName + "\"") ;};
        }
    }
    else{
        // First use of this name: the load result, either the bundle or the NotFound marker, is
        // cached before the key is read, so the next call takes the cached branch above.
        try{
            bundle = ResourceBundle.getBundle(bundName);
        }catch(MissingResourceException e){
            BundNames.put(bundName,"NotFound");
            return null;
        }
        BundNames.put(bundName,bundle);
        try{
            return_value = bundle.getString(key);
        }catch(Exception e){return (key + " not found in bundle \"" + bundName + "\"") ; };
    }
    return return_value;
}

/**
 * Same cache handling as getString(bundName, key), with the bundle text used as a MessageFormat
 * pattern. The catch covers both the lookup and the formatting, so a formatting failure also
 * returns the not-found text.
 */
public String  getString(String bundName, String key , Object[] params) throws MissingResourceException {
    String return_value = null;
    ResourceBundle bundle = null;
    String marker = null;

    if(BundNames.containsKey(bundName)){
        try{
            marker= (String)BundNames.get(bundName);
        }catch(Exception e){};
        if(marker != null){
            if( marker.compareTo("NotFound") == 0 )
                return null;
        }
        else{
            bundle = (ResourceBundle)BundNames.get(bundName);
            try{
                return_value = MessageFormat.format( bundle.getString(key), params );
            }catch(Exception e){return (key + " not found in bundle \"" + bundName + "\"") ; };
        }
    }
    else{
        try{
            bundle = ResourceBundle.getBundle(bundName);
        }catch(MissingResourceException e){
            BundNames.put(bundName,"NotFound");
            return null;
        }
        BundNames.put(bundName,bundle);
        try{
            return_value = MessageFormat.format( bundle.getString(key), params );
        }catch(Exception e){return (key + " not found in bundle \"" + bundName + "\"") ; };
    }
    return return_value;
}

private void logDefaultBund(Level loglevel, String bundName, Object obj){

    rbd = (ResourceBundle)BundNames.get(ResourceBundName);
    if(rbd == null){
        try{
            rbd = ResourceBundle.getBundle(ResourceBundName);
        }catch(MissingResourceException e){
            channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
            return;
        }
        BundNames.put(ResourceBundName,rbd);
    }
    try{
        rbd.getString(obj.toString());
    }
    catch(Exception e){
        channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
        return;
    }
    channel.log(LevelImpl.convertToLogLevel(loglevel), ResourceBundName , obj.toString());
    return;
}


private boolean isInDefaultBund(Level loglevel, String bundName, Object obj){

    rbd = (ResourceBundle)BundNames.get(ResourceBundName);
    if(rbd == null){
        try{
            rbd = ResourceBundle.getBundle(ResourceBundName);
        }catch(MissingResourceException e){
            channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
            return false;
        }
        BundNames.put(ResourceBundName,rbd);
    }
    try{
        rbd.getString(obj.toString());
        return true;
    }
    catch(Exception e){
        channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
        return false;
    }
}

/**
 * True only if the named bundle loads and holds obj.toString() as a key. A cached NotFound entry
 * makes the cast fail, and the catch turns that into false, just as it does a missing key. A
 * bundle that fails to load is cached as NotFound, so later calls skip ResourceBundle.getBundle.
 */
private boolean isInBundle(String bund_name ,Object obj){
    boolean found = false;

    if(BundNames.containsKey(bund_name)){
        try{
            rbd = (ResourceBundle)BundNames.get(bund_name);
            rbd.getString(obj.toString());
            found = true;
        }catch(Exception e){};
    }
    else{
        try{
            rbd = ResourceBundle.getBundle(bund_name);
        }catch(MissingResourceException e){
            BundNames.put(bund_name,"NotFound");
            return false;
        }
        BundNames.put(bund_name,rbd);
        try{
            rbd.getString(obj.toString());
            found = true;
        }catch(Exception e){};

    }
    return found;

}


/**
 * Like log(Level, Object), except that the caller names the first bundle to try and
 * ResourceBundName is ignored; the list is the fallback. When nothing matches, the notice names
 * the requested bundle, not the list.
 */
public synchronized void logb(Level loglevel, String bundName, Object obj){

    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    create_channel();

    // Example: if bundle X cannot be loaded it is cached as NotFound, and with list [A] holding
    // the key, the record is logged under A.
    if(isInBundle( bundName , obj )){
        channel.log(LevelImpl.convertToLogLevel(loglevel), bundName, obj.toString() );
        return;
    }
    if( !listBundNames.isEmpty()){
        for(int i =0 ; i < listBundNames.size() ; i++){
            bund_name = listBundNames.getElement(i).toString();
            if(isInBundle( bund_name , obj )){
                channel.log(LevelImpl.convertToLogLevel(loglevel), bund_name, obj.toString() );
                return;
            }
        }
    }
    channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
    return;

}





/**
 * Each matching branch builds its own message, so the throwable, the chosen bundle and the key go
 * out in one record. The not-found fallback logs only the notice, without the throwable.
 */
public synchronized void logb( Level loglevel, String bundName, Object obj, Throwable throwable){
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    create_channel();

    if(isInBundle( bundName , obj)){
        LogMessage msg = channel.getMessage( LevelImpl.convertToLogLevel(loglevel) );
        msg.setThrowable(throwable);
        msg.setBaseName(bundName);
        msg.setKey(obj.toString());
        msg.log();
        return;
    }
    if( !listBundNames.isEmpty()){
        for(int i =0 ; i < listBundNames.size() ; i++){
            bund_name = listBundNames.getElement(i).toString();
            if(isInBundle( bund_name , obj)){
                LogMessage msg = channel.getMessage(LevelImpl.convertToLogLevel(loglevel));
                msg.setThrowable(throwable);
                msg.setBaseName(bund_name);
                msg.setKey(obj.toString());
                msg.log();
                return;
            }
        }
    }
    channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
    return;
}


public synchronized void logb( Level loglevel, String bundName, Object obj, Object[] params) {
    String foundBundName = null;
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    create_channel();

    // The bundle is chosen before the switch, so the search runs once whatever the parameter
    // count.
    if(isInBundle( bundName, obj)){
        foundBundName = bundName;
    }
    else{
        if( !listBundNames.isEmpty()){
            for(int i =0 ; i < listBundNames.size() ; i++){
                bund_name = listBundNames.getElement(i).toString();
                if(isInBundle( bund_name , obj )){
                    foundBundName = bund_name;
                    break;
                }
            }
        }
    }
    // If no bundle holds the key, only the not-found notice is logged.
    if(foundBundName == null){
        channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
        return;
    }
    // Lengths 1 to 9 map to the channel's overloads; an empty or longer array reaches default and
    // logs nothing. The not-found notice above is still logged for any length when no bundle
    // matched.
    switch(params.length){
    case 1:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] );
        break;

    case 2:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1]);
        break;


    case 3:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2]);
        break;

    case 4:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3]);
        break;

    case 5:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3], params[4]);
        break;

    case 6:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5]);
        break;

    case 7:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6]);
        break;

    case 8:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
        break;


    case 9:
        channel.log(LevelImpl.convertToLogLevel(loglevel), foundBundName, obj.toString(), params[0] , params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]);
        break;

    default:
    }
}






public synchronized void logb( Level loglevel, String bundName, Object obj, Object[] params, Throwable throwable){
    String foundBundName = null;
    if (!isEnabled() || (channelLevel.IntValue() > loglevel.IntValue()))
        return;

    create_channel();

    // The same bundle search as logb(Level, String, Object, Object[]); one record then holds the
    // text filled from the parameters and the throwable.
    if(isInBundle( bundName, obj)){
        foundBundName = bundName;
    }
    else{
        // An empty list just skips the loop and leaves foundBundName null, so no isEmpty test is
        // needed here.
        for(int i =0 ; i < listBundNames.size() ; i++){
            bund_name = listBundNames.getElement(i).toString();
            if(isInBundle( bund_name , obj )){
                foundBundName = bund_name;
                break;
            }
        }
    }
    if(foundBundName == null){
        channel.log(LevelImpl.convertToLogLevel(loglevel), "ResourceBundle name \"" + bundName + "\" not found for String \"" + obj);
        return;
    }
    LogMessage msg = channel.getMessage(LevelImpl.convertToLogLevel(loglevel));
    msg.setThrowable(throwable);
    // Unlike the switch in logb(Level, String, Object, Object[]), any number of parameters is
    // passed here as the message's arguments.
    msg.setArguments(params);
    msg.setBaseName(foundBundName);
    msg.setKey(obj.toString());
    msg.log();
}



// access methods without visibility
public void debugb( String bund_name, Object message ) {
    // The bundle wrappers fix the level and delegate to logb, with the caller's bundle name tried
    // first.
    logb( CommonLevel.DEBUG, bund_name, message );
}

public void debugb( String bund_name, Object message, Throwable throwable) {
    logb( CommonLevel.DEBUG, bund_name, message, throwable );
}

public void debugb( String bund_name, Object message, Object[] params) {
    logb( CommonLevel.DEBUG, bund_name, message , params );
}


public void debugb( String bund_name, Object message, Object[] params, Throwable throwable) {
    logb( CommonLevel.DEBUG , bund_name, message, params, throwable);
}


// access methods with visibility and user facility code

public void debugb( String bund_name, long debugLevel, long visLevel, long catid, Object message) {
    // The mask check runs before logb. No masked debugb overload takes a throwable without
    // parameters.
    if ( debugAllowed(debugLevel, visLevel, catid))
        logb( CommonLevel.DEBUG, bund_name, message );
}



public void debugb(String bund_name, long debugLevel, long visLevel, long catid,
                   Object message, Object[] params) {
    if ( debugAllowed(debugLevel, visLevel, catid))
        logb( CommonLevel.DEBUG, bund_name, message, params );
}


public void debugb(String bund_name, long debugLevel, long visLevel, long catid,
                   Object message, Object[] params, Throwable throwable) {
    if ( debugAllowed(debugLevel, visLevel, catid) )
        logb( CommonLevel.DEBUG, bund_name, message, params, throwable );
}

// "category" methods
public void info( String bund_name, Object message) {
    // Uses bundles despite the plain info name: the first argument is the bundle to try, exactly
    // as in infob(String, Object).
    logb( CommonLevel.INFO, bund_name, message );
}


public void infob( String bund_name, Object message) {
    logb( CommonLevel.INFO, bund_name, message );
}

public void infob( String bund_name, Object message, Throwable throwable) {
    logb( CommonLevel.INFO, bund_name, message, throwable);
}

public void infob( String bund_name, Object message, Object[] params ) {
    logb( CommonLevel.INFO, bund_name, message, params );
}

public void infob( String bund_name, Object message, Object[] params , Throwable throwable) {
    logb( CommonLevel.INFO, bund_name, message, params, throwable );
}

/**
 * Behaves exactly as infob(String, Object, Object[]).
 */
public void info( String bund_name, Object message, Object[] params) {
    logb( CommonLevel.INFO, bund_name, message, params );
}

// access methods without visibility
public void warnb( String bund_name, Object message ) {
    logb( CommonLevel.WARN, bund_name, message );
}

public void warnb( String bund_name, Object message, Throwable throwable) {
    logb( CommonLevel.WARN, bund_name, message, throwable );
}

public void warnb( String bund_name, Object message, Object[] params) {
    logb( CommonLevel.WARN, bund_name, message, params );
}

public void  warnb( String bund_name, Object message, Object[] params, Throwable throwable) {
    logb( CommonLevel.WARN, bund_name, message, params, throwable );
}


// access methods without visibility
public void  errorb( String bund_name, Object message ) {
    logb( CommonLevel.ERROR, bund_name, message );
}

public void  errorb( String bund_name, Object message, Throwable throwable) {
    logb( CommonLevel.ERROR, bund_name, message, throwable );
}

public void  errorb( String bund_name, Object message, Object[] params) {
    logb( CommonLevel.ERROR, bund_name, message, params );
}

public void  errorb(String bund_name, Object message, Object[] params, Throwable throwable) {
    logb( CommonLevel.ERROR, bund_name, message, params, throwable );
}

// access methods without visibility
public void  fatalb(String bund_name, Object message ) {
    logb( CommonLevel.FATAL, bund_name, message );
}

public void  fatalb( String bund_name, Object message, Throwable throwable) {
    logb( CommonLevel.FATAL, bund_name, message, throwable );
}

public void  fatalb(String bund_name, Object message, Object[] params) {
    logb( CommonLevel.FATAL, bund_name, message, params );
}


public void  fatalb( String bund_name, Object message, Object[] params, Throwable throwable) {
    logb( CommonLevel.FATAL, bund_name, message, params, throwable );
}


}
