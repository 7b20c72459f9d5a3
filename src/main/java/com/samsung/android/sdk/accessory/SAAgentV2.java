/*
 * Base class for an accessory agent that talks to the accessory framework through SAAdapter.
 * Instances are only created through requestAgent: it posts to a main-looper InstanceHandler,
 * which calls the subclass's Context constructor by reflection while holding INSTANCE_LOCK, and
 * the constructor then registers the new agent in a static map keyed by class name. Each agent
 * owns a HandlerThread whose AgentHandler runs the framework calls: bind, find peers, connect,
 * accept, reject, authenticate and set network type. Most request methods only queue a message
 * there, and the binder callback stubs turn framework responses back into messages on the same
 * queue. Results reach subclasses through overridable on... hooks, and each hook is followed by a
 * handle...ErrorCode helper that only logs. releaseAgent marks the agent as cleaning up and queues
 * MESSAGE_CLEANUP; a requestAgent for the same class that arrives meanwhile is retried up to four
 * times, 500 ms apart.
 */
package com.samsung.android.sdk.accessory;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;

import com.samsung.accessory.api.ISANetworkConnectionCallback;
import com.samsung.accessory.api.ISAPeerAgentAuthCallback;
import com.samsung.accessory.api.ISAPeerAgentCallback;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public abstract class SAAgentV2 {
   /**
    * AUTHENTICATION_SUCCESS shares the value 0 with PEER_AGENT_FOUND, CONNECTION_SUCCESS,
    * NETWORK_TYPE_CHANGE_SUCCESS and NETWORK_TYPE_MOBILE, so a code only has meaning together with
    * the hook or callback that receives it.
    */
   public static final int AUTHENTICATION_SUCCESS = 0x0;
   public static final int AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED = 1545;
   public static final int AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED = 1546;
   public static final int PEER_AGENT_FOUND = 0x0;
   public static final int PEER_AGENT_AVAILABLE = 0x1;
   public static final int PEER_AGENT_UNAVAILABLE = 0x2;
   /**
    * Status values the framework puts in a peer update bundle;
    * SAPeerAgentCallback.onPeerAgentUpdated accepts only these two and maps them to the public
    * PEER_AGENT_AVAILABLE and PEER_AGENT_UNAVAILABLE before anything is delivered.
    */
   private static final int PEER_AGENT_AVAILABLE_THIN = 105;
   private static final int PEER_AGENT_UNAVAILABLE_THIN = 106;
   public static final int CONNECTION_SUCCESS = 0x0;
   public static final int CONNECTION_ALREADY_EXIST = 1029;
   public static final int CONNECTION_DUPLICATE_REQUEST = 1040;
   public static final int CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE = 1030;
   public static final int CONNECTION_FAILURE_DEVICE_UNREACHABLE = 1028;
   public static final int CONNECTION_FAILURE_INVALID_PEERAGENT = 1033;
   public static final int CONNECTION_FAILURE_PEERAGENT_REJECTED = 1031;
   public static final int CONNECTION_FAILURE_SERVICE_LIMIT_REACHED = 1037;
   public static final int CONNECTION_FAILURE_NETWORK = 1280;
   /**
    * Never reaches subclasses as is: ConnectionCallback.onConnectionFailure rewrites it to
    * CONNECTION_FAILURE_INVALID_PEERAGENT and queues a service re-registration.
    */
   private static final int CONNECTION_FAILURE_LOCAL_AGENT_NOT_FOUND = 1034;
   public static final int ERROR_CONNECTION_INVALID_PARAM = 1025;
   public static final int ERROR_FATAL = 2048;
   public static final int ERROR_SDK_NOT_INITIALIZED = 2049;
   public static final int ERROR_PERMISSION_DENIED = 2304;
   public static final int ERROR_PERMISSION_FAILED = 2305;
   public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1793;
   public static final int FINDPEER_SERVICE_NOT_FOUND = 1794;
   public static final int FINDPEER_DUPLICATE_REQUEST = 3085;
   public static final int NETWORK_TYPE_CHANGE_SUCCESS = 0x0;
   public static final int NETWORK_TYPE_CHANGE_NOTSUPPORT = 0x1;
   public static final int NETWORK_TYPE_CHANGE_ALREADY_SET = 0x2;
   public static final int NETWORK_TYPE_MOBILE = 0x0;
   public static final int NETWORK_TYPE_WIFI = 0x1;
   private static final String TAG = "[SA_SDK]SAAgentV2";
   public static final String ACTION_REGISTRATION_REQUIRED = "com.samsung.accessory.action.REGISTER_AGENT";
   public static final String ACTION_SERVICE_CONNECTION_REQUESTED = "com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED";
   /**
    * Codes that InstanceHandler passes to RequestAgentCallback.onError when reflective creation
    * fails, or when a release of the same class is still running.
    */
   public static final int ERROR_CLASS_NOT_FOUND = 2561;
   public static final int ERROR_CONSTRUCTOR_NOT_FOUND = 2562;
   public static final int ERROR_CONSTRUCTOR_EXCEPTION = 2563;
   public static final int ERROR_AGENT_REQUEST_IN_PROGRESS = 2564;
   /**
    * Held by InstanceHandler only around the reflective constructor call on the main thread; both
    * constructors check isHeldByCurrentThread, so direct construction with new throws
    * IllegalArgumentException.
    */
   private static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
   private String mName;
   private Context mContext;
   private SAPeerAgentCallback mPeerAgentCallback;
   private ConnectionCallback mConnectionCallback;
   private AuthenticationCallback mPeerAuthCallback;
   private NetworkConnectionCallback mNetworkConnCallback;
   private AgentCallbackImpl mAgentCallback;
   /**
    * Peers whose incoming connection request was handed to onServiceConnectionRequested and is not
    * yet accepted or rejected; accept and reject go ahead only for a peer they can remove from
    * this set, which relies on SAPeerAgent equality.
    */
   private Set<SAPeerAgent> mPendingRequests;
   private SAMessage mMessage;
   /**
    * Set by loadAgentId and returned to an SAMessage by registerMessageInstance; most framework
    * calls fetch the id again through getLocalAgentId instead of reading this field.
    */
   private String mAgentId;
   /**
    * Socket class built for every connection; only the three-argument constructor sets it, and
    * while it is null instantiateSocket throws IllegalArgumentException from
    * validateSocketImplementation.
    */
   private Class<? extends SASocket> mSocketImpl;
   /**
    * Handler on this agent's own HandlerThread; cleanup sets it to null, which is why most paths
    * that queue messages check it first.
    */
   AgentHandler mBackgroundWorker;
   SAAdapter mAdapter;
   /**
    * Sockets reported by ConnectionCallback.onConnectionSuccess, closed and emptied by
    * cleanupConnections; compound operations lock the list itself on top of the synchronized
    * wrapper.
    */
   private List<SASocket> mSuccessfullConnections;
   /**
    * Monitor for reads and writes of mProcessingCleanup.
    */
   private Object mLock = new Object();
   private SAConfigUtil mConfigUtil = null;
   private SAServiceProfile mServiceProfile = null;
   private static final int SERVICE_RECORD_NOT_FOUND = 777;
   /**
    * With a 500 ms delay per deferral and a limit of 4, a requestAgent racing a release waits
    * about 2000 ms in total (deferrals 1 to 4) before it fails with
    * ERROR_AGENT_REQUEST_IN_PROGRESS.
    */
   private static final long CLEANUP_WAIT_TIME = 500L;
   private static final int CLEANUP_WAIT_MAX_RETRY = 4;
   /**
    * True from destroy until cleanup finishes on the worker; InstanceHandler reads it to defer
    * creation instead of handing out an agent that is shutting down.
    */
   private volatile boolean mProcessingCleanup;
   private SA mSa;
   /**
    * Maps each subclass's fully qualified name to its live instance, so there is at most one agent
    * per class; iteration still locks the map explicitly, as a synchronized map needs.
    */
   private static Map<String, SAAgentV2> sAgentsMap = Collections.synchronizedMap( new HashMap<String, SAAgentV2>() );
   /**
    * Bound to the main looper when the class loads, so creation and destruction of all agents are
    * handled one at a time on the main thread.
    */
   private static InstanceHandler sInstanceHandler = new InstanceHandler( Looper.getMainLooper() );

   /**
    * Result of requestAgent, called on the main thread by InstanceHandler with either the existing
    * instance or a newly built one.
    */
   public interface RequestAgentCallback {
      public void onAgentAvailable(SAAgentV2 agent);

      public void onError(int errorCode, String message);
   }

   /**
    * Maps worker message codes to agent methods; everything dispatched here runs on the agent's
    * HandlerThread, one message at a time, so these agent methods never run concurrently with each
    * other.
    */
   static class AgentHandler extends Handler {
      static final int MESSAGE_REGISTER = 1;
      static final int MESSGAE_FINDPEER = 2;
      static final int MESSAGE_FINDPEER_RESPONSE = 3;
      static final int MESSAGE_FINDPEER_UPDATE = 4;
      static final int MESSAGE_CONNECTION_INDICATION = 5;
      static final int MESSAGE_CONNECTION_INDICATION_JOB = 6;
      static final int MESSAGE_REQUEST_SERVICE_CONNECTION = 7;
      static final int MESSAGE_ACCEPT_SERVICE_CONNECTION = 8;
      static final int MESSAGE_REJECT_SERVICE_CONNECTION = 9;
      static final int MESSAGE_PEER_AUTH_REQUEST = 10;
      static final int MESSAGE_PEER_AUTH_RESPONSE = 11;
      static final int MESSAGE_ON_ERROR = 12;
      static final int MESSAGE_ON_CONNECION_FAILURE = 13;
      static final int MESSAGE_CLEANUP = 14;
      static final int MESSAGE_LOAD_AGENT_ID = 15;
      static final int MESSAGE_SET_NETWORK_CONNECTION_TYPE = 16;
      static final int MESSAGE_NETWORK_CONNECTION_RESPONSE = 17;
      static final int MESSAGE_LOW_MEMORY = 18;
      static final int MESSAGE_REGISTER_MEX_AGENT = 19;
      /**
       * Sent once by initializeAgent; bindToFramework then chains into loadAgentId and
       * registerMexAgent within the same message.
       */
      static final int MESSAGE_BIND_FRAMEWORK = 0;
      private SAAgentV2 serviceAgent;

      public AgentHandler( SAAgentV2 serviceAgent, Looper looper ) {
         super( looper );
         this.serviceAgent = serviceAgent;
      }

      public void handleMessage( Message msg ) {
         SAPeerAgent peerAgent;
         int errorCode;
         // Each case reads what, arg1, arg2, obj or the data bundle exactly as the matching sender
         // filled them.
         switch( msg.what ) {
            case MESSAGE_REGISTER:
               serviceAgent.registerService();
               break;
            case MESSGAE_FINDPEER:
               serviceAgent.requestPeerAgents();
               break;
            case MESSAGE_FINDPEER_RESPONSE:
               // arg1 is 0 (PEER_AGENT_FOUND) on success, with obj holding the peer array;
               // otherwise arg1 is the framework's error code and obj is null.
               int errorCodeForFindPeer = msg.arg1;
               if( errorCodeForFindPeer == 0 ) {
                  // An SAManagerAgent gets peers as a List through onPeerFound instead of the
                  // array hook, and on error it gets an empty list rather than null.
                  if( serviceAgent instanceof SAManagerAgent ) {
                     List<SAPeerAgent> list = Arrays.asList( (SAPeerAgent[]) msg.obj );
                     ( (SAManagerAgent) serviceAgent ).onPeerFound( errorCodeForFindPeer, list );
                  } else {
                     serviceAgent.onFindPeerAgentsResponse( (SAPeerAgent[]) msg.obj, 0 );
                     serviceAgent.handleFindPeerErrorCode( 0 );
                  }
               } else {
                  if( serviceAgent instanceof SAManagerAgent ) {
                     ( (SAManagerAgent) serviceAgent ).onPeerFound( errorCodeForFindPeer, new ArrayList<SAPeerAgent>() );
                  } else {
                     // Plain agents get a null array on failure, so overrides of
                     // onFindPeerAgentsResponse must check errorCode before reading the array.
                     serviceAgent.onFindPeerAgentsResponse( null, errorCodeForFindPeer );
                     serviceAgent.handleFindPeerErrorCode( msg.arg1 );
                  }
               }
               break;
            case MESSAGE_FINDPEER_UPDATE:
               // arg1 was already mapped by SAPeerAgentCallback to PEER_AGENT_AVAILABLE or
               // PEER_AGENT_UNAVAILABLE.
               SAPeerAgent[] peerAgents = (SAPeerAgent[]) msg.obj;
               serviceAgent.onPeerAgentsUpdated( peerAgents, msg.arg1 );
               serviceAgent.handlePeerAgentUpdateErrorCode( msg.arg1 );
               break;
            case MESSAGE_CONNECTION_INDICATION:
               Intent intent = (Intent) msg.obj;
               serviceAgent.notifyConnectionRequest( intent );
               break;
            case MESSAGE_REQUEST_SERVICE_CONNECTION:
               peerAgent = (SAPeerAgent) msg.obj;
               serviceAgent.requestConnection( peerAgent );
               break;
            case MESSAGE_ACCEPT_SERVICE_CONNECTION:
               peerAgent = (SAPeerAgent) msg.obj;
               serviceAgent.acceptServiceConnectionInternal( peerAgent );
               break;
            case MESSAGE_REJECT_SERVICE_CONNECTION:
               peerAgent = (SAPeerAgent) msg.obj;
               serviceAgent.rejectServiceConnectionInternal( peerAgent );
               break;
            case MESSAGE_PEER_AUTH_REQUEST:
               peerAgent = (SAPeerAgent) msg.obj;
               serviceAgent.requestPeerAuthInternal( peerAgent );
               break;
            case MESSAGE_PEER_AUTH_RESPONSE:
               serviceAgent.handleAuthResponse( msg.getData() );
               break;
            // Job-scheduler path: the connection details come from the job's PersistableBundle
            // extras, and the listener hears that the job finished only after the request was
            // delivered (and, with the default hook, the accept was queued).
            case MESSAGE_CONNECTION_INDICATION_JOB:
               IJobListener jobListener = (IJobListener) msg.obj;
               // JobParameters travel in the data bundle because obj already carries the listener.
               JobParameters params = msg.getData().getParcelable( "params" );
               serviceAgent.notifyConnectionRequest( params.getExtras() );
               jobListener.onJobFinished( params );
               break;
            // A bind failure passes the exception's own code to handleError, which ignores any
            // code it does not list.
            case MESSAGE_BIND_FRAMEWORK:
               try {
                  serviceAgent.bindToFramework();
               } catch( SAException e ) {
                  Log.e( TAG, "Binding to Accessory Framework failed", e );
                  serviceAgent.handleError( e.getErrorCode(), null );
               }
               break;
            case MESSAGE_ON_ERROR:
               SAPeerAgent peer;
               Object peerObject = msg.obj;
               // obj is null for framework disconnects and SDK init failures, so a peer is passed
               // on only when one was attached.
               if( peerObject != null && peerObject instanceof SAPeerAgent ) {
                  peer = (SAPeerAgent) peerObject;
               } else {
                  peer = null;
               }
               serviceAgent.handleError( msg.arg1, peer );
               break;
            case MESSAGE_ON_CONNECION_FAILURE:
               SAPeerAgent peer2;
               Object peerObject2 = msg.obj;
               if( peerObject2 != null && peerObject2 instanceof SAPeerAgent ) {
                  peer2 = (SAPeerAgent) peerObject2;
               } else {
                  peer2 = null;
               }
               // Connection failures reach onServiceConnectionResponse with a null socket.
               serviceAgent.onServiceConnectionResponse( peer2, null, msg.arg1 );
               serviceAgent.handleServiceConnectionErrorCode( msg.arg1 );
               break;
            case MESSAGE_CLEANUP:
               serviceAgent.cleanup();
               break;
            case MESSAGE_LOAD_AGENT_ID:
               try {
                  serviceAgent.loadAgentId();
               } catch( SAException e ) {
                  Log.e( TAG, "Retrieving agent id failed", e );
                  serviceAgent.handleError( e.getErrorCode(), null );
               }
               break;
            case MESSAGE_SET_NETWORK_CONNECTION_TYPE:
               serviceAgent.setNetworkConnectionTypeInternal( msg.arg1 );
               break;
            case MESSAGE_NETWORK_CONNECTION_RESPONSE:
               int networkType = msg.arg1;
               errorCode = msg.arg2;
               serviceAgent.onNetworkConnectionResponse( networkType, errorCode );
               break;
            case MESSAGE_LOW_MEMORY:
               serviceAgent.onLowMemory();
               break;
            // Queued both by handleMessageReceived and by AgentCallbackImpl.onFrameworkConnected;
            // registerMexAgent does nothing until both an SAMessage and an agent id exist.
            case MESSAGE_REGISTER_MEX_AGENT:
               try {
                  serviceAgent.registerMexAgent();
               } catch( SAException e ) {
                  Log.e( TAG, "handleMessageReceived() - Failed to register agent with message! " + e.getMessage() );
                  serviceAgent.handleError( e.getErrorCode(), null );
               }
               break;
            default:
               Log.w( TAG, "Invalid msg received: " + msg.what );
         }
      }

      /**
       * Looper.quit drops messages still queued, and clearing serviceAgent releases the handler's
       * reference to the agent.
       */
      public void quit() {
         this.getLooper().quit();
         this.serviceAgent = null;
      }
   }

   /**
    * Carries requestAgent's arguments to the main thread as the obj of a CREATE_AGENT message.
    */
   private static class InstanceCreator {
      private Context context;
      private String agentImplClass;
      private RequestAgentCallback callback;

      public InstanceCreator( Context context, String agentImplClass,
            RequestAgentCallback callback ) {
         this.context = context;
         this.agentImplClass = agentImplClass;
         this.callback = callback;
      }

      public void createInstance() {
         // A freshly obtained message has arg1 0, which serves as the starting value of the retry
         // counter.
         Message msg = sInstanceHandler.obtainMessage( InstanceHandler.CREATE_AGENT );
         msg.obj = this;
         msg.sendToTarget();
      }
   }

   private static class InstanceHandler extends Handler {
      static final int CREATE_AGENT = 1;
      static final int DESTROY_AGENT = 2;

      public InstanceHandler( Looper looper ) {
         super( looper );
      }

      @Override
      public void handleMessage( Message msg ) {
         InstanceCreator instanceCreator;
         String agentImplClass;
         RequestAgentCallback callback;
         SAAgentV2 agent;
         Context context;
         switch( msg.what ) {
            case CREATE_AGENT:
               instanceCreator = (InstanceCreator) msg.obj;
               context = instanceCreator.context;
               agentImplClass = instanceCreator.agentImplClass;
               callback = instanceCreator.callback;
               // Number of times this request has already been deferred because the registered
               // instance was still cleaning up.
               int retry = msg.arg1;
               agent = sAgentsMap.get( agentImplClass );
               // An instance already registered under this class name is reused, and the Context
               // passed to requestAgent is then not used.
               if( agent != null ) {
                  if( agent.isProcessingCleanup() ) {
                     // Trace: the first message has arg1 0 and is deferred with 1, then 2, 3 and
                     // 4; the message carrying 4 reports the error, roughly 2000 ms after the
                     // request.
                     if( retry == CLEANUP_WAIT_MAX_RETRY ) {
                        callback.onError(
                              ERROR_AGENT_REQUEST_IN_PROGRESS,
                              "Class could not be initialized: " + agentImplClass
                                    + ". Error occurred while releasing agent." );
                     } else {
                        Message msgDelayed = obtainMessage( CREATE_AGENT );
                        msgDelayed.arg1 = retry + 1;
                        msgDelayed.obj = instanceCreator;
                        this.sendMessageDelayed( msgDelayed, CLEANUP_WAIT_TIME );
                     }
                     // The deferred message checks the map again, and by then cleanup has removed
                     // the entry if it finished, so a new instance gets built.
                     return;
                  } else if( callback != null ) {
                     // On the success paths a null callback only skips the notification.
                     callback.onAgentAvailable( agent );
                  }
               } else {
                  // The lock is held only while the constructor runs, which lets its
                  // isHeldByCurrentThread check pass. The constructor registers itself through
                  // putAgent, so the result is read from the map afterwards and the object
                  // newInstance returns is not used.
                  INSTANCE_LOCK.lock();
                  try {
                     Class<?> clz = Class.forName( agentImplClass );
                     Constructor<?> constructor = clz
                           .getDeclaredConstructor( Context.class );
                     // setAccessible lets a non-public constructor be used, as long as it takes
                     // exactly one Context.
                     constructor.setAccessible( true );
                     constructor.newInstance( context );
                  } catch( ClassNotFoundException e ) {
                     e.printStackTrace();
                     callback.onError( ERROR_CLASS_NOT_FOUND, "Class not found: "
                           + agentImplClass );
                     return;
                  } catch( NoSuchMethodException e ) {
                     e.printStackTrace();
                     callback.onError(
                           ERROR_CONSTRUCTOR_NOT_FOUND,
                           "Constructor with Context argument not found: "
                                 + agentImplClass );
                     return;
                  } catch( InstantiationException e ) {
                     e.printStackTrace();
                     callback.onError( ERROR_CONSTRUCTOR_EXCEPTION, "Class instantiation error: "
                           + agentImplClass );
                     return;
                  } catch( IllegalAccessException e ) {
                     e.printStackTrace();
                     callback.onError( ERROR_CONSTRUCTOR_EXCEPTION, "Class constructor not accessible: "
                           + agentImplClass );
                     return;
                  } catch( IllegalArgumentException e ) {
                     e.printStackTrace();
                     callback.onError( ERROR_CONSTRUCTOR_EXCEPTION, "Class instantiation error: "
                           + agentImplClass + ". Invalid context passed." );
                     return;
                  } catch( InvocationTargetException e ) {
                     e.printStackTrace();
                     callback.onError( ERROR_CONSTRUCTOR_EXCEPTION, "Exception occurred while calling constructor of class: "
                           + agentImplClass );
                     return;
                  } finally {
                     INSTANCE_LOCK.unlock();
                  }
                  // If the subclass constructor did not chain to an SAAgentV2 constructor,
                  // putAgent never ran and there is no entry, which this branch reports.
                  agent = sAgentsMap.get( agentImplClass );
                  if( agent == null ) {
                     callback.onError( ERROR_CONSTRUCTOR_EXCEPTION,
                           "Class could not be initialized: " + agentImplClass
                                 + ". Call super inside constructor." );
                  } else if( callback != null ) {
                     callback.onAgentAvailable( agent );
                  }

               }

               break;
            // Only the instance currently registered for its class is destroyed; a release that
            // arrives after cleanup removed the entry, or after a new instance replaced it, is
            // logged and ignored.
            case DESTROY_AGENT:
               agent = (SAAgentV2) msg.obj;
               SAAgentV2 currentAgent = sAgentsMap.get( agent.getClass().getName() );
               if( currentAgent == agent ) {
                  agent.destroy();
               } else {
                  Log.w( TAG, "Stale agent entry. Agent already destroyed. Ignoring..." );
               }
               break;
            default:
               break;
         }
      }

      public void quit() {
         this.getLooper().quit();
      }
   }

   /**
    * Returns at once; the callback fires later on the main thread.
    */
   public static void requestAgent( Context context, String agentImplClassString,
         RequestAgentCallback callback ) {
      new InstanceCreator( context, agentImplClassString, callback ).createInstance();
   }

   /**
    * Posted to the main looper so destruction is handled in order with CREATE_AGENT messages.
    */
   public void releaseAgent() {
      Message msg = sInstanceHandler.obtainMessage( InstanceHandler.DESTROY_AGENT );
      msg.obj = this;
      msg.sendToTarget();
   }

   /**
    * Must run inside a subclass constructor reached through requestAgent. A null or empty name
    * throws IllegalArgumentException, as does direct construction; equalsIgnoreCase("") matches
    * only the empty string.
    */
   protected SAAgentV2( String trName, Context context ) {
      if( trName == null || trName.equalsIgnoreCase( "" ) ) {
         throw new IllegalArgumentException( "Invalid parameter name:" + trName );
      }
      if( INSTANCE_LOCK.isHeldByCurrentThread() == false ) {
         throw new IllegalArgumentException( "Constructor should not be called for initializing " + trName + ". "
               + "Call requestAgent API instead" );
      }

      // The name also becomes the name of the worker thread created in initializeAgent.
      this.mName = trName;
      this.mContext = context;
      initializeAgent();
   }

   /**
    * Variant that also sets the socket class used for connections; the class is checked for a
    * usable constructor before any other setup, so a bad class throws before the worker thread
    * starts.
    */
   protected SAAgentV2( String trName, Context context,
         Class<? extends SASocket> socketClass ) {
      if( trName == null || trName.equalsIgnoreCase( "" ) ) {
         throw new IllegalArgumentException( "Invalid parameter name:" + trName );
      }

      if( INSTANCE_LOCK.isHeldByCurrentThread() == false ) {
         throw new IllegalArgumentException( "Constructor should not be called for initializing " + trName + ". "
               + "Call requestAgent API instead" );
      }

      this.mName = trName;
      this.mContext = context;

      validateSocketImplementation( socketClass );
      this.mSocketImpl = socketClass;
      Log.d( TAG, "Thread Name:" + mName + "SASocket Imple class:" + mSocketImpl.getName() );
      initializeAgent();
   }

   /**
    * Queues SAMessage registration so that it runs on the worker thread.
    */
   void handleMessageReceived() {
      mBackgroundWorker.sendEmptyMessage( AgentHandler.MESSAGE_REGISTER_MEX_AGENT );
   }

   void handleAgentLowMemory() {
      mBackgroundWorker.sendEmptyMessage( AgentHandler.MESSAGE_LOW_MEMORY );
   }

   /**
    * Fans out to every live agent; each agent's onLowMemory then runs on its own worker thread.
    */
   static void handleLowMemory() {
      synchronized ( sAgentsMap ) {
         Iterator<SAAgentV2> agents = sAgentsMap.values().iterator();
         while( agents.hasNext() ) {
            SAAgentV2 agent = agents.next();
            agent.handleAgentLowMemory();
         }
      }
   }

   /**
    * Order matters: the worker must exist before SA initialization can queue its error. The agent
    * goes into the map before the callbacks and the bind message are created, and InstanceHandler
    * checks the map as soon as construction returns.
    */
   private void initializeAgent() {

      try {
         // Called only for its side effects; a failure is logged and initialization goes on.
         new SASdkConfig( getApplicationContext() );
      } catch( SAException e1 ) {
         e1.printStackTrace();
      }

      Log.d( TAG, "SAAgentV2 - initialize:" + getClass().getSimpleName() );
      mSuccessfullConnections = Collections.synchronizedList( new ArrayList<SASocket>() );
      mPendingRequests = Collections.synchronizedSet( new HashSet<SAPeerAgent>() );
      HandlerThread handlerThread = new HandlerThread( mName );
      // An exception that escapes a worker message is logged and then rethrown on the main thread,
      // so it crashes the process visibly rather than only stopping the worker.
      handlerThread.setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {

         @Override
         public void uncaughtException( Thread t, Throwable ex ) {
            Log.e( TAG, "Exception in background thread:" + t.getName(), ex );

            // Rethrow exception from main thread.
            new Handler( Looper.getMainLooper() ).post( new Runnable() {

               @Override
               public void run() {
                  throw new RuntimeException( ex );
               }
            } );
         }
      } );
      handlerThread.start();
      // getLooper blocks until the thread has prepared its looper; null means the thread ended
      // before that.
      Looper looper = handlerThread.getLooper();
      if( looper == null ) {
         Log.e( TAG, "Unable to start Agent thread." );
         throw new RuntimeException( "Unable to start Agent."
               + "Worker thread creation failed" );
      }
      mBackgroundWorker = new AgentHandler( this, looper );
      mSa = new SA();
      // An unsupported device does not abort construction; the error is queued so that onError
      // reaches the subclass on the worker after its constructor has returned.
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "SDK initialization failed!", e );
         Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_ON_ERROR );
         msg.arg1 = ERROR_SDK_NOT_INITIALIZED;
         mBackgroundWorker.sendMessage( msg );
      }
      // Keyed by the runtime class, that is the subclass name; putAgent leaves an existing entry
      // in place.
      putAgent( getClass().getName(), this );
      mAdapter = SAAdapter.getDefaultAdapter( getApplicationContext() );
      mPeerAuthCallback = new AuthenticationCallback();
      mPeerAgentCallback = new SAPeerAgentCallback();
      mNetworkConnCallback = new NetworkConnectionCallback();
      mConnectionCallback = new ConnectionCallback();
      mAgentCallback = new AgentCallbackImpl( this );
      // Binding is queued to the worker, while the service profile is read on the constructing
      // thread right away, so the profile getters work as soon as requestAgent's callback fires.
      mBackgroundWorker.sendEmptyMessage( AgentHandler.MESSAGE_BIND_FRAMEWORK );
      fetchServiceProfile();
      // Records the agent class name through SAGSIMLog under a fixed tag.
      insertLog( mContext );
   }

   private void insertLog( Context context ) {
      String className = getClass().getName();
      SAGSIMLog.insertLog( context, "SAA2", className + "#2.6.3" );
   }

   /**
    * The callback is registered before binding so framework events raised during the bind reach
    * this agent; the agent id is loaded right after the bind.
    */
   private void bindToFramework() throws SAException {
      mAdapter.registerAgentCallback( mAgentCallback );
      mAdapter.bindToFramework();
      loadAgentId();
   }

   /**
    * Stores the id-to-class and class-to-id mappings in one preferences file, so either can be
    * looked up from the other; a null id reports ERROR_FATAL and stores nothing.
    */
   private void loadAgentId() throws SAException {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, null );
         return;
      }
      // The device-protected storage context keeps these preferences readable before the user
      // unlocks the device.
      SharedPreferences pref = getDefaultStorageContext().getSharedPreferences( "AccessoryPreferences", 0 );
      SharedPreferences.Editor editor = pref.edit();
      editor.putString( id, getClass().getName() );
      editor.putString( getClass().getName(), id );
      // commit writes synchronously, which blocks only the worker thread this runs on.
      editor.commit();
      mAgentId = id;

      // Completes an SAMessage registration that arrived before the id was known.
      registerMexAgent();
   }

   private Context getDefaultStorageContext() {
      return getApplicationContext().createDeviceProtectedStorageContext();
   }

   /**
    * Runs only when both an SAMessage and an id are set, so it works whichever of
    * registerMessageInstance and loadAgentId happens first.
    */
   private void registerMexAgent() throws SAException {
      if( mMessage != null && mAgentId != null ) {
         mMessage.registerAgent( mAgentId );
      }
   }

   /**
    * Returns the id known at this moment, which is null before loadAgentId has run; in that case
    * loadAgentId later calls registerMexAgent itself.
    */
   String registerMessageInstance( SAMessage transaction ) {
      mMessage = transaction;
      return mAgentId;
   }

   /**
    * Runs on the worker. It closes sockets in an orderly way, releases the framework-side agent
    * and SAMessage registration, then stops the looper so nothing queued behind this message runs.
    * It removes the map entry before clearing mProcessingCleanup, so a deferred CREATE_AGENT that
    * sees the flag cleared finds no entry and builds a new instance.
    */
   private void cleanup() {
      /**
       * Perform cleanup operations.
       */
      Log.w( TAG, "Performing agent cleanup" );
      cleanupConnections( false );
      // getLocalAgentId may re-register the service if the record is missing.
      String id = getLocalAgentId();
      if( id != null ) {
         mAdapter.cleanupAgent( id );
      }
      mAdapter.unregisterAgentCallback( mAgentCallback );
      if( mMessage != null ) {
         mMessage.unregisterAgent();
      }
      if( mBackgroundWorker != null ) {
         // quit is called from inside the looper's own handleMessage: this message finishes, then
         // the loop exits.
         mBackgroundWorker.quit();
         mBackgroundWorker = null;
      }
      removeAgent( getClass().getName() );
      synchronized ( mLock ) {
         mProcessingCleanup = false;
      }
   }

   /**
    * Like getLocalAgentId, but also reports ERROR_FATAL to the subclass when no id is available;
    * the null is still returned.
    */
   String getId() {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, null );
      }
      return id;
   }

   /**
    * Looks the id up by class name. On SERVICE_RECORD_NOT_FOUND with a framework version of at
    * least 298 it re-registers synchronously and tries once more; any other error, or a second
    * failure, returns null, which every caller treats as ERROR_FATAL.
    */
   String getLocalAgentId() {
      try {
         String id = mAdapter.getLocalAgentId( getClass().getName() );
         Log.i( TAG, "Agent ID retrieved successfully for "
               + getClass().getName() + " Agent ID:" + id );
         return id;
      } catch( SAException e ) {
         // Missing service record: register the service again and retry once.
         if( e.getErrorCode() == SERVICE_RECORD_NOT_FOUND
               && SASdkConfig.getFrameworkVersion() >= 298 ) {
            Log.w( TAG, "Service record was not found"
                  + " in Accessory Framework.Registering service again!" );
         } else {
            Log.e( TAG, "Failed to retrieve service record", e );
            return null;
         }
         // Blocks the calling thread until the registration task's Future completes.
         registerService();
         try {
            Log.i( TAG, "Trying to fetch agent ID after re-registration" );
            return mAdapter.getLocalAgentId( getClass().getName() );
         } catch( SAException ex ) {
            Log.e( TAG, "Failed to retrieve service record after re-registration", e );
            return null;
         }
      }
   }

   /**
    * SA initialization is repeated on each call, so an unsupported device reports
    * ERROR_SDK_NOT_INITIALIZED to onError synchronously on the caller's thread; the peer query
    * itself runs later on the worker.
    */
   protected final synchronized void findPeerAgents() {
      Log.d( TAG, "findPeer request received by:" + getClass().getName() );
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, null );
         return;
      }
      if( mBackgroundWorker != null ) {
         Message msg = mBackgroundWorker.obtainMessage();
         msg.what = AgentHandler.MESSGAE_FINDPEER;
         mBackgroundWorker.sendMessage( msg );
      } else {
         Log.w( TAG, "findPeerAgents: mBackgroundWorker is null!" );
      }
   }

   /**
    * A zero return only means the query was queued, and peers arrive later through
    * SAPeerAgentCallback. A nonzero return is delivered at once: FINDPEER_DEVICE_NOT_CONNECTED,
    * for example, becomes onFindPeerAgentsResponse(null, 1793).
    */
   private void requestPeerAgents() {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, null );
         return;
      }
      try {
         int errorCode = mAdapter.findPeerAgents( id, mPeerAgentCallback );
         if( errorCode == PEER_AGENT_FOUND ) {
            Log.d( TAG, "Find peer request successfully enqueued." );
         } else {
            Log.w( TAG, "Find peer request failed:" + errorCode
                  + " for service " + getClass().getName() );
            onFindPeerAgentsResponse( null, errorCode );
            handleFindPeerErrorCode( errorCode );
         }
      } catch( SAException e ) {
         Log.e( TAG, "Find Peer request failed!" );
         handleError( e.getErrorCode(), null );
      }
   }

   /**
    * A null peer throws IllegalArgumentException on the caller's thread; the socket is created and
    * the connection started on the worker, and the outcome arrives through ConnectionCallback.
    */
   protected final void requestServiceConnection( SAPeerAgent peerAgent ) {
      if( peerAgent == null ) {
         throw new IllegalArgumentException( "Illegal argument peerAgent:"
               + peerAgent );
      }
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, peerAgent );
         return;
      }

      Log.i( TAG, "Service connection requested for peer:" + peerAgent.getPeerId() );
      if( mBackgroundWorker != null ) {
         Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_REQUEST_SERVICE_CONNECTION );
         msg.obj = peerAgent;
         mBackgroundWorker.sendMessage( msg );
      } else {
         Log.w( TAG, "requestServiceConection: mBackgroundWorker is null!" );
      }
   }

   /**
    * Only a peer currently in mPendingRequests can be rejected.
    */
   protected void rejectServiceConnectionRequest( SAPeerAgent peerAgent ) {
      if( peerAgent == null ) {
         throw new IllegalArgumentException( "Illegal argument peerAgent:"
               + peerAgent );
      }

      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, peerAgent );
         return;
      }

      // Removing the peer before queueing means a second accept or reject of the same peer takes
      // the invalid-peer path.
      if( mPendingRequests.remove( peerAgent ) == true ) {
         Log.i( TAG, "Trying to reject connection request from peer:"
               + peerAgent.getPeerId() + " Transaction:"
               + peerAgent.getTransactionId() );
         if( mBackgroundWorker != null ) {
            Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_REJECT_SERVICE_CONNECTION );
            msg.obj = peerAgent;
            mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "rejectServiceConnection: mBackgroundWorker is null!" );
         }
      } else {
         Log.w( TAG, "Rejecting service connection with invalid peer agent:"
               + peerAgent.toString() );
         // An unknown peer makes every request still pending be rejected, and
         // CONNECTION_FAILURE_INVALID_PEERAGENT is reported for the given peer.
         handleInvalidPeerAction( peerAgent );
      }
   }

   /**
    * Same checks as rejectServiceConnectionRequest; only a peer removed from mPendingRequests here
    * goes on to acceptServiceConnectionInternal.
    */
   protected void acceptServiceConnectionRequest( SAPeerAgent peerAgent ) {
      if( peerAgent == null ) {
         throw new IllegalArgumentException( "Illegal argument peerAgent:"
               + peerAgent );
      }
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, peerAgent );
         return;
      }
      if( mPendingRequests.remove( peerAgent ) == true ) {
         Log.i( TAG, "Trying to Accept service connection request from peer:"
               + peerAgent.getPeerId() + " Transaction:"
               + peerAgent.getTransactionId() );
         if( mBackgroundWorker != null ) {
            Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_ACCEPT_SERVICE_CONNECTION );
            msg.obj = peerAgent;
            mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "acceptServiceConnection: mBackgroundWorker is null!" );
         }
      } else {
         Log.w( TAG, "Accepting service connection with invalid peer agent:"
               + peerAgent.toString() );
         handleInvalidPeerAction( peerAgent );
      }
   }

   /**
    * Waits on the calling thread for the registration task's Future; failures are only logged, so
    * callers notice them only when a later id lookup fails.
    */
   private void registerService() {
      SARegistrationTask task = new SARegistrationTask( getApplicationContext() );
      Future<Void> actionInProgress = task.prepare();
      task.start();
      try {
         actionInProgress.get();
      } catch( InterruptedException e ) {
         Log.e( TAG, "Regisration failed! : InterruptedException" );
      } catch( ExecutionException e ) {
         Log.e( TAG, "Registration failed! : ExecutionException" );
      }
   }

   /**
    * Hands an incoming connection indication to the worker, where notifyConnectionRequest(Intent)
    * reads it.
    */
   void handleConnectionRequest( Intent intent ) {
      Message msg = mBackgroundWorker.obtainMessage();
      msg.what = AgentHandler.MESSAGE_CONNECTION_INDICATION;
      msg.obj = intent;
      mBackgroundWorker.sendMessage( msg );
   }

   /**
    * Job-scheduler variant: the listener and the parameters are carried separately so the handler
    * can report the job finished after processing it.
    */
   @TargetApi( value = Build.VERSION_CODES.LOLLIPOP )
   void handleConnectionRequest( JobParameters params, IJobListener listener ) {
      Message msg = mBackgroundWorker.obtainMessage();
      msg.what = AgentHandler.MESSAGE_CONNECTION_INDICATION_JOB;
      msg.obj = listener;
      Bundle data = new Bundle();
      data.putParcelable( "params", params );
      msg.setData( data );
      mBackgroundWorker.sendMessage( msg );
   }

   /**
    * Each attempt uses a new socket instance, which reports success or failure to
    * mConnectionCallback.
    */
   private void requestConnection( SAPeerAgent peerAgent ) {
      String id = getLocalAgentId();
      if( id == null ) {
         Log.e( TAG, "Failed to retrieve service description."
               + "Ignoring service connection request" );
         handleError( ERROR_FATAL, peerAgent );
         return;
      }
      SASocket socket = instantiateSocket();
      socket.initiateServiceconnection( id, peerAgent, mAdapter, mConnectionCallback );
   }

   /**
    * The first writer wins: an existing entry for the same class name is not overwritten.
    */
   private static void putAgent( String clsName, SAAgentV2 obj ) {
      if( !sAgentsMap.containsKey( clsName ) ) {
         sAgentsMap.put( clsName, obj );
      }
   }

   private static void removeAgent( String clsName ) {
      if( sAgentsMap.containsKey( clsName ) ) {
         sAgentsMap.remove( clsName );
      }
   }

   /**
    * Shared by both indication formats. It stamps the transaction id on the peer and records the
    * peer as pending so that accept or reject can find it, then calls the hook, whose default
    * accepts at once. A null peer or a null local id drops the indication.
    */
   private void notifyConnectionRequest( long transactionId, String id,
         SAPeerAgent requestAgent ) {
      if( requestAgent == null ) {
         Log.e( TAG, "Invalid initiator peer agent:" + requestAgent
               + ". Ignoring connection request" );
         return;
      }
      // This check is required to see if we are not able to
      // retrieve service description.
      if( id == null ) {
         Log.e( TAG, "Invalid local agent Id:" + id
               + ".Ignoring connection request" );
         return;
      }
      // The transaction id is passed back to the framework later by rejectServiceConnection and
      // authenticatePeeragent.
      requestAgent.setTransactionId( transactionId );
      Log.i( TAG, "Connection initiated by peer: " + requestAgent.getPeerId()
            + " on Accessory: " + requestAgent.getAccessory().getAccessoryId()
            + " Transaction: " + transactionId );
      mPendingRequests.add( requestAgent );
      onServiceConnectionRequested( requestAgent );
   }

   private void notifyConnectionRequest( Intent intent ) {
      if( intent == null ) {
         Log.e( TAG, "Invalid service connection indication."
               + "Intent:null.Ignoring reqeuset" );
         return;
      }
      // A missing transactionId extra defaults to 0.
      long transactionId = intent.getLongExtra( "transactionId", 0 );
      SAPeerAgent peerAgent = (SAPeerAgent) intent.getParcelableExtra( "peerAgent" );
      String id = intent.getStringExtra( "agentId" );
      notifyConnectionRequest( transactionId, id, peerAgent );
   }

   /**
    * A PersistableBundle cannot hold Parcelables, so the peer arrives as a String array and is
    * rebuilt through SAPeerAgent's List constructor.
    */
   @TargetApi( value = Build.VERSION_CODES.LOLLIPOP )
   private void notifyConnectionRequest( PersistableBundle bundle ) {
      if( bundle == null ) {
         Log.e( TAG, "Invalid service connection indication."
               + "Intent:null.Ignoring reqeuset" );
         return;
      }
      long transactionId = bundle.getLong( "transactionId", 0 );
      String[] peerArray = bundle.getStringArray( "peerAgent" );
      if( peerArray == null ) {
         Log.e( TAG, "Invalid initiator peer agent. Ignoring connection request" );
         return;
      }
      SAPeerAgent agent = new SAPeerAgent( Arrays.asList( peerArray ) );
      String id = bundle.getString( "agentId" );
      notifyConnectionRequest( transactionId, id, agent );
   }

   /**
    * A zero return only means the framework took the request, and the token arrives later through
    * AuthenticationCallback; a nonzero return is reported at once with a null token.
    */
   private void requestPeerAuthInternal( SAPeerAgent peerAgent ) {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, peerAgent );
         return;
      }
      try {
         int retVal = mAdapter.authenticatePeeragent(
               id, peerAgent, mPeerAuthCallback, peerAgent.getTransactionId() );
         if( retVal == AUTHENTICATION_SUCCESS ) {
            Log.i( TAG, "Auth. request for peer: " + peerAgent.getPeerId()
                  + " done successfully" );
         } else {
            Log.e( TAG, "Auth. request for peer: " + peerAgent.getPeerId()
                  + " failed as reason: " + retVal );
            onAuthenticationResponse( peerAgent, null, retVal );
            handleAuthErrorCode( retVal );
         }
      } catch( SAException e ) {
         Log.e( TAG, "Failed to request peer authentication!", e );
         handleError( e.getErrorCode(), peerAgent );
      }
   }

   /**
    * Rejection failures are reported through handleError with the peer attached.
    */
   private void rejectServiceConnectionInternal( SAPeerAgent peerAgent ) {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, peerAgent );
         return;
      }
      try {
         mAdapter.rejectServiceConnection( id, peerAgent, peerAgent.getTransactionId() );
      } catch( SAException e ) {
         Log.e( TAG, "Failed to reject Service connection!", e );
         handleError( e.getErrorCode(), peerAgent );
      }
   }

   /**
    * Reached only after acceptServiceConnectionRequest removed the peer from mPendingRequests; the
    * socket reports the result to mConnectionCallback.
    */
   private void acceptServiceConnectionInternal( SAPeerAgent peerAgent ) {
      String id = getLocalAgentId();
      if( id == null ) {
         handleError( ERROR_FATAL, peerAgent );
         return;
      }
      SASocket socket = instantiateSocket();
      socket.acceptServiceConnection(
            id, peerAgent, mAdapter, mConnectionCallback );
   }

   /**
    * Runs on the caller's thread while holding the set's lock, so the reject calls for every
    * pending peer happen there synchronously. The error for the given peer is queued, and
    * handleError then turns it into onServiceConnectionResponse with a null socket.
    */
   private void handleInvalidPeerAction( SAPeerAgent peerAgent ) {
      synchronized ( mPendingRequests ) {
         Iterator<SAPeerAgent> agents = mPendingRequests.iterator();
         while( agents.hasNext() ) {
            SAPeerAgent agent = agents.next();
            rejectServiceConnectionInternal( agent );
         }
         if( mBackgroundWorker != null ) {
            Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_ON_ERROR );
            msg.arg1 = CONNECTION_FAILURE_INVALID_PEERAGENT;
            msg.obj = peerAgent;
            mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "handleInvlaidPeerAction: mBackgroundWorker is null!" );
         }
      }
   }

   /**
    * Runs on the worker; any reflection failure becomes a RuntimeException there, which the
    * worker's uncaught-exception handler rethrows on the main thread.
    */
   private SASocket instantiateSocket() {
      validateSocketImplementation( mSocketImpl );
      Log.d( TAG, "Instantiating SASocket: " + mSocketImpl.getName() );
      try {
         // When the socket class is declared inside an SAAgentV2 subtype, the constructor taking
         // that enclosing type is used and this agent is passed as the argument; any other class
         // needs a no-argument constructor.
         if( mSocketImpl.getEnclosingClass() != null
               && SAAgentV2.class.isAssignableFrom( mSocketImpl.getEnclosingClass() ) ) {
            Constructor<? extends SASocket> ctor = mSocketImpl.getDeclaredConstructor( mSocketImpl.getEnclosingClass() );
            ctor.setAccessible( true );
            return ctor.newInstance( this );
         } else {
            Constructor<? extends SASocket> ctor = mSocketImpl.getDeclaredConstructor();
            ctor.setAccessible( true );
            return ctor.newInstance();
         }
      } catch( NoSuchMethodException e ) {
         Log.e( TAG,
               "Invalid implemetation of SASocket. Provider a public default constructor."
                     + e.getClass().getSimpleName() + " " + e.getMessage() );
         throw new RuntimeException(
               "Invalid implemetation of SASocket. Provider a public default constructor." );
      } catch( InstantiationException e ) {
         Log.e( TAG,
               "Invalid implemetation of SASocket. Provider a public default constructor."
                     + e.getClass().getSimpleName() + " " + e.getMessage() );
         throw new RuntimeException(
               "Invalid implemetation of SASocket. Provider a public default constructor." );
      } catch( IllegalAccessException e ) {
         Log.e( TAG,
               "Invalid implemetation of SASocket. Provider a public default constructor."
                     + e.getClass().getSimpleName() + " " + e.getMessage() );
         throw new RuntimeException(
               "Invalid implemetation of SASocket. Provider a public default constructor." );
      } catch( IllegalArgumentException e ) {
         Log.e( TAG,
               "Invalid implemetation of SASocket. Provider a public default constructor."
                     + e.getClass().getSimpleName() + " " + e.getMessage() );
         throw new RuntimeException(
               "Invalid implemetation of SASocket. Provider a public default constructor." );
      } catch( InvocationTargetException e ) {
         Log.e( TAG,
               "Invalid implemetation of SASocket. Provider a public default constructor."
                     + e.getClass().getSimpleName() + " " + e.getMessage() );
         throw new RuntimeException(
               "Invalid implemetation of SASocket. Provider a public default constructor." );
      }
   }

   /**
    * Checks only that the expected constructor is declared: one taking the enclosing class for a
    * nested class, otherwise a no-argument one. Its visibility is not checked, since
    * instantiateSocket calls setAccessible.
    */
   private void validateSocketImplementation( Class<? extends SASocket> socketClass ) {
      if( socketClass == null ) {
         throw new IllegalArgumentException( "Invalid socketClass param:"
               + socketClass );
      }
      try {
         if( socketClass.getEnclosingClass() != null ) {
            socketClass.getDeclaredConstructor( socketClass.getEnclosingClass() );
         } else {
            socketClass.getDeclaredConstructor();
         }
      } catch( NoSuchMethodException e ) {
         Log.e( TAG, "exception: " + e.getMessage(), e );
         throw new RuntimeException( "Invalid implemetation of SASocket. Provider a public default constructor in the "
               + "implementation class." );
      }
   }

   /**
    * forceClose is used for fatal errors and close for orderly cleanup. The list is emptied
    * either way.
    */
   private void cleanupConnections( boolean forceClose ) {
      // Copying and clearing under the list lock means onConnectionClosed callbacks fired by close
      // cannot change the list during iteration, and the lock is not held while sockets close.
      List<SASocket> snapshot;
      synchronized ( mSuccessfullConnections ) {
         snapshot = new ArrayList<SASocket>( mSuccessfullConnections );
         mSuccessfullConnections.clear();
      }
      Iterator<SASocket> connections = snapshot.iterator();
      while( connections.hasNext() ) {
         SASocket conn = connections.next();
         if( forceClose ) {
            conn.forceClose();
         } else {
            conn.close();
         }
      }
      // Runs for both forced and orderly cleanup, even when there were no sockets.
      mSa.clearSdkConfig();
   }

   /**
    * Returns -1 when there is no profile or the index is outside 0 to size-1; with two channels,
    * index 1 gives the second channel's id and index 2 gives -1.
    */
   public int getServiceChannelId( int index ) {
      if( mServiceProfile == null ) {
         Log.e( TAG, "Failed because Service Profile is null" );
         return -1;
      }
      int channelNum = getServiceChannelSize();
      if( ( index >= 0 ) && ( index < channelNum ) ) {
         SAServiceChannel channel =
               mServiceProfile.getServiceChannelList().get( index );
         return channel.getChannelId();
      }
      Log.e( TAG, "Failed because of wrong index" );
      return -1;
   }

   /**
    * -1 tells a missing profile apart from a profile that has no channels, which gives 0.
    */
   public int getServiceChannelSize() {
      int channelSize = -1;
      if( mServiceProfile == null ) {
         Log.e( TAG, "Failed because Service Profile is null" );
         return channelSize;
      }
      channelSize = mServiceProfile.getServiceChannelList().size();
      return channelSize;
   }

   public String getServiceProfileId() {
      if( mServiceProfile == null ) {
         Log.e( TAG, "Failed because Service Profile is null" );
         return null;
      } else {
         return mServiceProfile.getId();
      }
   }

   public String getServiceProfileName() {
      if( mServiceProfile == null ) {
         Log.e( TAG, "Failed because Service Profile is null" );
         return null;
      } else {
         return mServiceProfile.getName();
      }
   }

   /**
    * On either failure mServiceProfile stays null, and the profile getters then return -1 or null.
    */
   private synchronized void fetchServiceProfile() {
      mConfigUtil = SAConfigUtil.getDefaultInstance( this.getApplicationContext() );
      if( mConfigUtil == null ) {
         Log.e( TAG, "config  util defualt instance  creation failed !!" );
         return;
      }
      mServiceProfile = mConfigUtil.fetchServicesDescription( this.getClass().getName() );
      if( mServiceProfile == null ) {
         Log.e( TAG, "fetch service profile description failed !!" );
         return;
      }
   }

   /**
    * A null peer throws IllegalArgumentException; the result arrives later through
    * onAuthenticationResponse on the worker.
    */
   protected void authenticatePeerAgent( SAPeerAgent peerAgent ) {
      if( peerAgent == null ) {
         throw new IllegalArgumentException( "Illegal argument peerAgent:"
               + peerAgent );
      }

      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, peerAgent );
         return;
      }
      Log.i( TAG, "Authentication requested for peer:" + peerAgent.getPeerId() );
      if( mBackgroundWorker != null ) {
         Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_PEER_AUTH_REQUEST );
         msg.obj = peerAgent;
         mBackgroundWorker.sendMessage( msg );
      } else {
         Log.w( TAG, "authenticatePeerAgent: mBackgroundWorker is null!" );
      }
   }

   private void handleAuthResponse( Bundle response ) {
      // The class loader must be set before getParcelable so the SAPeerAgent in the binder bundle
      // can be unparcelled.
      response.setClassLoader( SAPeerAgent.class.getClassLoader() );
      byte[] certificate = response.getByteArray( "PEER_AGENT_KEY" );
      int certType = response.getInt( "CERT_TYPE" );
      SAPeerAgent peerAgent = response.getParcelable( "peerAgent" );
      long transactionId = response.getLong( "transactionId" );
      if( peerAgent == null ) {
         Log.e( TAG, "Invalid response from framework! No peer agent in auth response."
               + "Ignoring response" );
         return;
      }
      peerAgent.setTransactionId( transactionId );
      int errorCode = AUTHENTICATION_SUCCESS;
      // A missing certificate becomes AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED, yet a token is
      // still built with null bytes; a missing CERT_TYPE reads as 0.
      if( certificate == null ) {
         errorCode = AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED;
         Log.e( TAG, "Authentication failed error:" + AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED
               + " Peer Id:" + peerAgent.getPeerId() );
      } else {
         Log.i( TAG, "Authentication success status: "
               + AUTHENTICATION_SUCCESS + " for peer: " + peerAgent.getPeerId() );
      }
      SAAuthenticationToken token = new SAAuthenticationToken( certType,
            certificate );
      onAuthenticationResponse( peerAgent, token, errorCode );
      handleAuthErrorCode( errorCode );
   }

   /**
    * The default only logs; subclasses override it to use the token, which carries null bytes on
    * failure.
    */
   protected void onAuthenticationResponse( SAPeerAgent peerAgent,
         SAAuthenticationToken authToken, int error ) {
      Log.d( TAG, "Peer authentication response received:"
            + error );
   }

   /**
    * Receives both successes, with the new socket, and failures, with a null socket; the default
    * only logs.
    */
   protected void onServiceConnectionResponse( SAPeerAgent peerAgent,
         SASocket socket, int result ) {
      Log.w( TAG, "No Implementaion for onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result)!" );
   }

   /**
    * @hide
    */
   protected void onFindPeerAgentsResponse( SAPeerAgent[] result,
         int errorCode ) {
      // The default only logs; plain agents are expected to override it, while SAManagerAgent
      // receives peers through onPeerFound instead.
      Log.e( TAG, "Invalid implementation of SAAgentV2.onFindPeerAgentsResponse(SAPeerAgent[], int)"
            + " should be overrided!" );
   }

   /**
    * The default accepts every request. An override that does not call super must call accept or
    * reject itself, or the peer stays in mPendingRequests.
    */
   protected void onServiceConnectionRequested( SAPeerAgent peerAgent ) {
      if( peerAgent != null ) {
         Log.v( TAG, "Accepting connection request by default from Peer:"
               + peerAgent.getPeerId() + " Transaction:"
               + peerAgent.getTransactionId() );
      }
      acceptServiceConnectionRequest( peerAgent );
   }

   /**
    * Logs only; no state changes here or in the other handle...ErrorCode helpers.
    */
   private void handleAuthErrorCode( int errorCode ) {
      switch( errorCode ) {
         case AUTHENTICATION_SUCCESS:
            Log.i( TAG, "onAuthenticationResponse() -> AUTHENTICATION_SUCCESS" );
            break;
         case AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED:
            Log.i( TAG, "onAuthenticationResponse() -> "
                  + "AUTHENTICATION_FAILURE_TOKEN_NOT_GENERATED" );
            break;
         case AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED:
            Log.i( TAG, "onAuthenticationResponse() -> "
                  + "AUTHENTICATION_FAILURE_PEER_AGENT_NOT_SUPPORTED" );
            break;
         default:
            Log.w( TAG, "onAuthenticationResponse() error_code: " + errorCode );
            break;
      }
   }

   private void handleServiceConnectionErrorCode( int errorCode ) {
      switch( errorCode ) {
         case CONNECTION_SUCCESS:
            Log.i( TAG, "onServiceConnectionResponse() -> CONNECTION_SUCCESS" );
            break;
         case CONNECTION_ALREADY_EXIST:
            Log.i( TAG, "onServiceConnectionResponse() -> CONNECTION_ALREADY_EXIST" );
            break;
         case CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE" );
            break;
         case CONNECTION_FAILURE_DEVICE_UNREACHABLE:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_DEVICE_UNREACHABLE" );
            break;
         case CONNECTION_FAILURE_INVALID_PEERAGENT:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_INVALID_PEERAGENT" );
            break;
         case CONNECTION_FAILURE_PEERAGENT_REJECTED:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_PEERAGENT_REJECTED" );
            break;
         case CONNECTION_FAILURE_SERVICE_LIMIT_REACHED:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_SERVICE_LIMIT_REACHED" );
            break;
         case CONNECTION_DUPLICATE_REQUEST:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_DUPLICATE_REQUEST" );
            break;
         case CONNECTION_FAILURE_NETWORK:
            Log.i( TAG, "onServiceConnectionResponse() -> "
                  + "CONNECTION_FAILURE_NETWORK" );
            break;
         default:
            Log.w( TAG, "onServiceConnectionResponse() error_code: "
                  + errorCode );
      }
   }

   /**
    * Central error router, called on whichever thread hit the error, and it runs the hooks on that
    * thread. ERROR_FATAL force-closes every socket before onError; codes not listed, such as an
    * arbitrary SAException code, are only logged and never reach onError.
    */
   void handleError( int errorCode, SAPeerAgent peerAgent ) {
      switch( errorCode ) {
         case CONNECTION_FAILURE_INVALID_PEERAGENT:
            onServiceConnectionResponse( peerAgent, null,
                  CONNECTION_FAILURE_INVALID_PEERAGENT );
            handleServiceConnectionErrorCode( CONNECTION_FAILURE_INVALID_PEERAGENT );
            break;
         case ERROR_FATAL:
            // Force close rather than an orderly close, since this code reports the framework as
            // gone.
            cleanupConnections( true );
            onError( null, "Samsung Accessory Framework has died!!",
                  ERROR_FATAL );
            handleOnErrorCode( errorCode );
            break;
         case ERROR_SDK_NOT_INITIALIZED:
            Log.e( TAG, "Samsung Accessory SDK"
                  + " cannot be initialized" );
            onError( null,
                  "Samsung Accessory SDK cannot be initialized. Device or Build not compatible.",
                  ERROR_SDK_NOT_INITIALIZED );
            handleOnErrorCode( errorCode );
            break;
         case ERROR_PERMISSION_DENIED:
         case ERROR_PERMISSION_FAILED:
            onError( null, "Permission error!", errorCode );
            handleOnErrorCode( errorCode );
            break;
         default:
            Log.w( TAG, "Unknown error: " + errorCode );
            break;
      }
   }

   private void handlePeerAgentUpdateErrorCode( int errorCode ) {
      switch( errorCode ) {
         case PEER_AGENT_AVAILABLE:
            Log.i( TAG, "onPeerAgentUpdated() -> PEER_AGENT_AVAILABLE" );
            break;
         case PEER_AGENT_UNAVAILABLE:
            Log.i( TAG, "onPeerAgentUpdated() -> PEER_AGENT_UNAVAILABLE" );
            break;
         default:
            Log.w( TAG, "onPeerAgentUpdated() error_code: " + errorCode );
      }
   }

   private void handleFindPeerErrorCode( int errorCode ) {
      switch( errorCode ) {
         case PEER_AGENT_FOUND:
            Log.i( TAG, "onFindPeerAgentsResponse() -> PEER_AGENT_FOUND" );
            break;
         case FINDPEER_SERVICE_NOT_FOUND:
            Log.i( TAG, "onFindPeerAgentsResponse() -> FINDPEER_SERVICE_NOT_FOUND" );
            break;
         case FINDPEER_DEVICE_NOT_CONNECTED:
            Log.i( TAG, "onFindPeerAgentsResponse() -> FINDPEER_DEVICE_NOT_CONNECTED" );
            break;
         case FINDPEER_DUPLICATE_REQUEST:
            Log.i( TAG, "onFindPeerAgentsResponse() -> FINDPEER_DUPLICATE_REQUEST" );
            break;
         default:
            Log.w( TAG, "onFindPeerAgentsResponse() error_code: " + errorCode );
      }
   }

   private void handleOnErrorCode( int errorCode ) {
      switch( errorCode ) {
         case ERROR_CONNECTION_INVALID_PARAM:
            Log.i( TAG, "onError() -> ERROR_CONNECTION_INVALID_PARAM" );
            break;
         case ERROR_FATAL:
            Log.i( TAG, "onError() -> ERROR_FATAL" );
            break;
         case ERROR_SDK_NOT_INITIALIZED:
            Log.i( TAG, "onError() -> ERROR_SDK_NOT_INITIALIZED" );
            break;
         case ERROR_PERMISSION_DENIED:
            Log.i( TAG, "onError() -> ERROR_PERMISSION_DENIED" );
            break;
         case ERROR_PERMISSION_FAILED:
            Log.i( TAG, "onError() -> ERROR_PERMISSION_FAILED" );
            break;
         default:
            Log.w( TAG, "onError() error_code: " + errorCode );
      }
   }

   /**
    * Same SA initialization check as findPeerAgents; the change itself is queued, and its result
    * arrives through NetworkConnectionCallback.
    */
   protected void setNetworkConnectionType( int networkType ) {
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, null );
         return;
      }
      if( mBackgroundWorker != null ) {
         Message msg = mBackgroundWorker
               .obtainMessage( AgentHandler.MESSAGE_SET_NETWORK_CONNECTION_TYPE );
         msg.arg1 = networkType;
         mBackgroundWorker.sendMessage( msg );
      } else {
         Log.w( TAG, "setNetworkConnectionType: mBackgroundWorker is null!" );
      }
   }

   /**
    * A nonzero immediate return is delivered at once: NETWORK_TYPE_CHANGE_ALREADY_SET, for
    * example, becomes onNetworkConnectionResponse(networkType, 2).
    */
   private void setNetworkConnectionTypeInternal( int networkType ) {
      try {
         int errorCode = mAdapter.setNetworkConnectionType( networkType,
               mNetworkConnCallback );
         if( errorCode == NETWORK_TYPE_CHANGE_SUCCESS ) {
            Log.d( TAG, "set network connection type successfully enqueued." );
         } else {
            Log.w( TAG, "set network connection type failed:" + errorCode
                  + " for service " + getClass().getName() );
            onNetworkConnectionResponse( networkType, errorCode );
            handleNetworkConnectionTypeErrorCode( errorCode );
         }
      } catch( SAException e ) {
         Log.e( TAG, "set network connection type failed!" );
         handleError( e.getErrorCode(), null );
      }
   }

   /**
    * Unlike the setter this runs synchronously on the caller's thread; -1 signals failure and is
    * distinct from NETWORK_TYPE_MOBILE (0) and NETWORK_TYPE_WIFI (1).
    */
   protected int getNetworkConnectionType() {
      try {
         mSa.initialize( this.getApplicationContext() );
      } catch( SsdkUnsupportedException e ) {
         Log.e( TAG, "exception: " + e.getMessage() );
         handleError( ERROR_SDK_NOT_INITIALIZED, null );
         return -1;
      }
      return getNetworkConnectionTypeInternal();
   }

   /**
    * An adapter failure is routed through handleError and turned into -1.
    */
   private int getNetworkConnectionTypeInternal() {
      try {
         return mAdapter.getNetworkConnectionType();
      } catch( SAException e ) {
         Log.e( TAG, "set network connection type failed!" );
         handleError( e.getErrorCode(), null );
         return -1;
      }
   }

   protected void onNetworkConnectionResponse( int networkType, int errorCode ) {
      Log.d( TAG, "Network Connection response received: "
            + networkType + ", " + errorCode );
   }

   /**
    * Called only for nonzero immediate returns; responses that arrive later through
    * MESSAGE_NETWORK_CONNECTION_RESPONSE skip this logging.
    */
   private void handleNetworkConnectionTypeErrorCode( int errorCode ) {
      switch( errorCode ) {
         case NETWORK_TYPE_CHANGE_NOTSUPPORT:
            Log.i( TAG, "onNetworkConnectionResponse() -> "
                  + "NETWORK_TYPE_CHANGE_NOTSUPPORT" );
            break;
         case NETWORK_TYPE_CHANGE_ALREADY_SET:
            Log.i( TAG, "onNetworkConnectionResponse() -> "
                  + "NETWORK_TYPE_CHANGE_ALREADY_SET" );
            break;
         default:
            Log.w( TAG, "onNetworkConnectionResponse() error_code: " + errorCode );
      }
   }

   /**
    * @hide
    */
   protected void onPeerAgentsUpdated( SAPeerAgent[] peerAgents, int result ) {
      // The default only logs; subclasses override it to track peers coming and going, with result
      // set to PEER_AGENT_AVAILABLE or PEER_AGENT_UNAVAILABLE.
      Log.e( TAG, "Invalid implementation of SAAgentV2.onPeerAgentsUpdated(SAPeerAgent[], int)"
            + " should be overrided!" );
   }

   /**
    * The default only logs the code, the message and the peer id when there is one.
    */
   protected void onError( SAPeerAgent peerAgent, String errorMessage,
         int errorCode ) {
      if( peerAgent == null ) {
         Log.e( TAG, "ACCEPT_STATE_ERROR: "
               + errorCode + ": " + errorMessage + " PeerAgent: null" );
      } else {
         Log.e( TAG, "ACCEPT_STATE_ERROR: " + errorCode
               + ": " + errorMessage + " PeerAgent: " + peerAgent.getPeerId() );
      }
   }

   /**
    * Feature 0 is always enabled, 2 and 3 read flags from the service profile, and any other value
    * gives false; cases 2 and 3 need the profile to be loaded.
    */
   boolean isFeatureEnabled( int feature ) {
      boolean featureEnabled = false;
      switch( feature ) {
         case 0:
            featureEnabled = true;
            break;
         case 2:
            featureEnabled = mServiceProfile.isMexSupported();
            break;
         case 3:
            featureEnabled = mServiceProfile.isSocketSupported();
            break;
         default:
            break;
      }
      return featureEnabled;
   }

   protected void onLowMemory() {
      Log.d( TAG, "Service Low Memory" );
   }

   protected void dump( FileDescriptor fd, PrintWriter writer, String[] args ) {
      writer.println( "SAAgentV2: nothing to dump" );
   }

   /**
    * Returns the worker handler, which is null once cleanup has run.
    */
   Handler getAgentHandler() {
      return mBackgroundWorker;
   }

   public Context getApplicationContext() {
      return mContext;
   }

   /**
    * Returns Handler.post's result, which is false once the looper has quit.
    */
   boolean runOnBackgroundThread( Runnable runnable ) {
      return mBackgroundWorker.post( runnable );
   }

   private boolean isProcessingCleanup() {
      synchronized ( mLock ) {
         return mProcessingCleanup;
      }
   }

   /**
    * Runs on the main thread through DESTROY_AGENT. The flag is set before MESSAGE_CLEANUP is
    * queued, so any CREATE_AGENT handled afterwards waits for cleanup to clear it.
    */
   private void destroy() {
      Log.d( TAG, "SAAgentV2 - onDestroy:" + getClass().getSimpleName() );
      synchronized ( mLock ) {
         mProcessingCleanup = true;
      }
      if( mBackgroundWorker != null ) {
         Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_CLEANUP );
         msg.sendToTarget();
      }
   }

   /**
    * Receives outcomes from the SASocket instances this agent creates.
    */
   private class ConnectionCallback implements SASocket.ConnectionStatusCallback {

      ConnectionCallback() {
      }

      @Override
      public void onConnectionFailure( SAPeerAgent peerAgent, int errorCode ) {
         // ERROR_FATAL is handled directly on the callback's thread, closing all sockets, instead
         // of being queued.
         if( errorCode == ERROR_FATAL ) {
            Log.w( TAG, "Framework disconnected during connection process!" );
            handleError( errorCode, peerAgent );
            return;
         }
         if( mBackgroundWorker != null ) {
            // A missing local agent is reported to the subclass as an invalid peer, and
            // re-registration is queued ahead of the failure delivery so it runs first.
            if( errorCode == CONNECTION_FAILURE_LOCAL_AGENT_NOT_FOUND ) {
               errorCode = CONNECTION_FAILURE_INVALID_PEERAGENT;
               Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_REGISTER );
               mBackgroundWorker.sendMessage( msg );
            }
            Log.e( TAG, "Connection attempt failed wih peer:" + peerAgent.getPeerId()
                  + " reason:" + errorCode );
            Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_ON_CONNECION_FAILURE );
            msg.arg1 = errorCode;
            msg.obj = peerAgent;
            mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "onConnectionFailure: mBackgroundWorker is null!" );
         }
      }

      /**
       * Explicit locking matches cleanupConnections' copy-and-clear, so a socket cannot be added
       * between the copy and the clear.
       */
      @SuppressWarnings( "synthetic-access" )
      @Override
      public void onConnectionSuccess( SAPeerAgent peerAgent, SASocket spConnection ) {
         synchronized ( mSuccessfullConnections ) {
            mSuccessfullConnections.add( spConnection );
         }
         Log.i( TAG, "Connection success with peer:" + peerAgent.getPeerId() );
         // The success hook is called directly from this callback, not through the worker queue.
         onServiceConnectionResponse( peerAgent, spConnection, CONNECTION_SUCCESS );
         handleServiceConnectionErrorCode( CONNECTION_SUCCESS );
      }

      @Override
      public void onConnectionClosed( SASocket socket ) {
         // Removing a socket that cleanupConnections already cleared simply finds nothing.
         mSuccessfullConnections.remove( socket );
      }
   }

   /**
    * Binder stub for authentication results; it only forwards the bundle to the worker, where
    * handleAuthResponse reads it.
    */
   private class AuthenticationCallback extends ISAPeerAgentAuthCallback.Stub {

      AuthenticationCallback() {
      }

      @Override
      public void onPeerAgentAuthenticated( Bundle bundle ) {
         Log.v( TAG, "Received Authentication response" );
         if( mBackgroundWorker != null ) {
            Message msg = mBackgroundWorker
                  .obtainMessage( AgentHandler.MESSAGE_PEER_AUTH_RESPONSE );
            msg.setData( bundle );
            mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "onPeerAgentAuthenticated: mBackgroundWorker is null!" );
         }
      }
   }

   /**
    * Binder stub for network type results; it forwards them only when the bundle holds both keys.
    */
   private class NetworkConnectionCallback extends ISANetworkConnectionCallback.Stub {
      NetworkConnectionCallback() {
      }

      @Override
      public void onNetworkConnectionResponse( Bundle bundle ) {
         Log.v( TAG, "Received NetworkConnection response" );
         if( mBackgroundWorker != null ) {
            Message msg = mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_NETWORK_CONNECTION_RESPONSE );
            if( bundle != null ) {
               // A bundle lacking either key is dropped with a warning, and
               // onNetworkConnectionResponse is not called for it.
               if( bundle.containsKey( "networkType" ) && bundle.containsKey( "errorcode" ) ) {
                  msg.arg1 = bundle.getInt( "networkType" );
                  msg.arg2 = bundle.getInt( "errorcode" );
                  mBackgroundWorker.sendMessage( msg );
               } else {
                  Log.w( TAG, "onNetworkConnectionResponse : Resonse is not correct." );
               }

            } else {
               Log.w( TAG, "onNetworkConnectionResponse: mBackgroundWorker is null!" );
            }
         }
      }
   }

   /**
    * Binder stub for find-peer results and availability updates; it logs the peers, copies the
    * list into an array and queues it for the worker.
    */
   private class SAPeerAgentCallback extends ISAPeerAgentCallback.Stub {

      SAPeerAgentCallback() {
      }

      @Override
      public void onPeerAgentsFound( Bundle data ) {
         Log.v( TAG, "FindPeer response received." );
         Message msg;
         // Set before any read so the SAPeerAgent parcelables can be unparcelled.
         data.setClassLoader( SAPeerAgent.class.getClassLoader() );
         // The absence of "errorcode" signals success; a present code is forwarded as arg1 with no
         // peer array.
         if( data.containsKey( "errorcode" ) == false ) {
            List<SAPeerAgent> peerAgentList_ = data.getParcelableArrayList( "peerAgents" );
            if( peerAgentList_ != null ) {
               Log.i( TAG, peerAgentList_.size() + " Peer agent(s) found for:" + getClass().getName() );
               Iterator<SAPeerAgent> iter = peerAgentList_.iterator();
               while( iter.hasNext() ) {
                  SAPeerAgent p = iter.next();
                  Log.i( TAG, "Peer ID:" + p.getPeerId() + "Container Id:" + p.getContainerId() + " Accessory"
                        + p.getAccessory().getAccessoryId() + " Transport:"
                        + p.getAccessory().getTransportType() );
               }
               if( mBackgroundWorker != null ) {
                  msg = mBackgroundWorker.obtainMessage();
                  msg.what = AgentHandler.MESSAGE_FINDPEER_RESPONSE;
                  msg.arg1 = PEER_AGENT_FOUND;
                  msg.obj = peerAgentList_.toArray( new SAPeerAgent[peerAgentList_.size()] );
                  mBackgroundWorker.sendMessage( msg );
               } else {
                  Log.w( TAG, "onPeerAgentsFound: mBackgroundWorker is null!" );
               }
            } else {
               // A success bundle without a peer list is logged and dropped, so no response is
               // delivered for that query.
               Log.e( TAG, "Find Peer - invalid response from Accessory Framework" );
            }
         } else {
            int errorCode = data.getInt( "errorcode" );
            Log.e( TAG, "Peer Not Found(" + errorCode + ") for: " + getClass().getName() );
            if( mBackgroundWorker != null ) {
               msg = mBackgroundWorker.obtainMessage();
               msg.what = AgentHandler.MESSAGE_FINDPEER_RESPONSE;
               msg.arg1 = errorCode;
               mBackgroundWorker.sendMessage( msg );
            } else {
               Log.w( TAG, "onPeersAgentsFound: mBackgroundWorker is null!" );
            }
         }
      }

      @Override
      public void onPeerAgentUpdated( Bundle data ) {
         Log.v( TAG, "Received peer agent update" );
         data.setClassLoader( SAPeerAgent.class.getClassLoader() );
         if( data.containsKey( "peerAgents" ) ) {
            List<SAPeerAgent> peerAgentList_ = data.getParcelableArrayList( "peerAgents" );
            int peerAgentStatus = data.getInt( "peerAgentStatus" );
            if( peerAgentList_ == null ) {
               Log.e( TAG, "Peer Update - invalid peer agent list from Accessory Framework" );
               return;
            }
            // Only the two _THIN status values are accepted; a status of 105, for example, is
            // delivered as PEER_AGENT_AVAILABLE (1).
            if( peerAgentStatus != PEER_AGENT_AVAILABLE_THIN
                  && peerAgentStatus != PEER_AGENT_UNAVAILABLE_THIN ) {
               Log.e( TAG, "Peer Update - invalid peer status from Accessory Framework:"
                     + peerAgentStatus );
               return;
            }
            Log.i( TAG, peerAgentList_.size() + " Peer agent(s) updated for:" + getClass().getName() );
            Iterator<SAPeerAgent> iter = peerAgentList_.iterator();
            while( iter.hasNext() ) {
               SAPeerAgent p = iter.next();
               Log.i( TAG, "Peer ID:" + p.getPeerId() + "Container Id:" + p.getContainerId() + " Accessory"
                     + p.getAccessory().getAccessoryId() );
            }
            if( mBackgroundWorker != null ) {
               Message msg = mBackgroundWorker.obtainMessage();
               msg.what = AgentHandler.MESSAGE_FINDPEER_UPDATE;
               if( peerAgentStatus == PEER_AGENT_AVAILABLE_THIN ) {
                  msg.arg1 = PEER_AGENT_AVAILABLE;
               } else {
                  msg.arg1 = PEER_AGENT_UNAVAILABLE;
               }
               msg.obj = peerAgentList_.toArray( new SAPeerAgent[peerAgentList_.size()] );
               mBackgroundWorker.sendMessage( msg );
            } else {
               Log.w( TAG, "onPeerAgentUpdated: mBackgroundWorker is null!" );
            }
         } else {
            Log.e( TAG, "No peer agents in PeerAgent update callback!" );
         }
      }
   }

   /**
    * Static class that holds the agent through an explicit field and turns adapter events into
    * worker messages.
    */
   private static class AgentCallbackImpl implements SAAdapter.AgentCallback {
      private SAAgentV2 mAgent;

      public AgentCallbackImpl( SAAgentV2 agent ) {
         mAgent = agent;
      }

      @Override
      public void onFrameworkDisconnected() {
         // A framework disconnect becomes ERROR_FATAL on the worker, which force-closes sockets
         // and calls onError.
         if( mAgent.mBackgroundWorker != null ) {
            Message msg = mAgent.mBackgroundWorker.obtainMessage( AgentHandler.MESSAGE_ON_ERROR );
            msg.arg1 = ERROR_FATAL;
            mAgent.mBackgroundWorker.sendMessage( msg );
         } else {
            Log.w( TAG, "onFrameworkDisconnected: mBackgroundWorker is null!" );
         }
      }

      @Override
      public void onAgentRegistered() {
         // When registration completes, the agent id is loaded on the worker.
         mAgent.mBackgroundWorker.sendEmptyMessage( AgentHandler.MESSAGE_LOAD_AGENT_ID );
      }

      @Override
      public void onFrameworkConnected() {
         // After a framework reconnect, SAMessage registration is queued again.
         mAgent.mBackgroundWorker.sendEmptyMessage( AgentHandler.MESSAGE_REGISTER_MEX_AGENT );
      }
   }

   /**
    * Prints a header for each live agent with its profile id (null when no profile was loaded)
    * followed by that agent's dump; the map is locked for the iteration.
    */
   public static void requestDump( FileDescriptor fd, PrintWriter st, String[] args ) {
      st.println( "requestDump()" );
      synchronized ( sAgentsMap ) {
         Iterator<SAAgentV2> agents = sAgentsMap.values().iterator();
         while( agents.hasNext() ) {
            SAAgentV2 agent = agents.next();
            st.println( "====[ " + agent.getServiceProfileId() + " ]====" );
            agent.dump( fd, st, args );
         }
      }
   }

}
