/*
 * Exposes a device's queue-management UPnP service as plain method calls that report back through
 * an IWiimuActionCallback. Most methods follow the same path.
 * WiimuServiceScanner.findPlayQueueService resolves the service from the device, and a Cling
 * action class is subclassed anonymously with the method's arguments and success and failure
 * overrides. WiimuUpnpActionCaller.execute then runs it. A successful invocation hands the caller
 * the action's output argument map, and a failure is wrapped by
 * WiimuActionFailureException.makeActionException. The class keeps no fields, so calls share no
 * state and need no order, and two methods run no action at all and throw instead.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.model.WiimuQueueLoopMode;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuPlayQueue;

import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.model.action.ActionArgumentValue;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.playqueue.callback.AppendTracksInQueue;
import org.teleal.cling.support.playqueue.callback.BackUpQueue;
import org.teleal.cling.support.playqueue.callback.CreateQueue;
import org.teleal.cling.support.playqueue.callback.DeleteQueue;
import org.teleal.cling.support.playqueue.callback.GetQueueLoopMode;
import org.teleal.cling.support.playqueue.callback.GetQueueOnline;
import org.teleal.cling.support.playqueue.callback.GetUserInfoTask;
import org.teleal.cling.support.playqueue.callback.PlayQueueWithIndex;
import org.teleal.cling.support.playqueue.callback.RemoveTracksInQueue;
import org.teleal.cling.support.playqueue.callback.ReplaceQueue;
import org.teleal.cling.support.playqueue.callback.SearchQueueOnline;
import org.teleal.cling.support.playqueue.callback.SetQueueLoopMode;
import org.teleal.cling.support.playqueue.callback.SetQueueRecord;
import org.teleal.cling.support.playqueue.callback.SetSongsRecord;
import org.teleal.cling.support.playqueue.callback.UserRegister;
import org.teleal.cling.support.playqueue.callback.browsequeue.BrowseQueue;
import org.teleal.cling.support.playqueue.callback.keymappingqueue.GetKeyMapping;
import org.teleal.cling.support.playqueue.callback.keymappingqueue.SetKeyMapping;
import org.teleal.cling.support.playqueue.callback.keymappingqueue.SetSpotifyPreset;

/**
 * Nothing is stored between calls; each method builds and executes its own task, so one instance
 * can be reused for any number of devices.
 */
public class WiimuPlayQueueImpl implements IWiimuPlayQueue {
    public WiimuPlayQueueImpl() {
    }

    /**
     * Runs the AppendTracksInQueue action for queueName. queueName and callback are final because
     * the anonymous subclass below captures them.
     */
    public void appendTracksInQueue(final String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        AppendTracksInQueue task = new AppendTracksInQueue(playQueue, queueName) {
            // Unlike the other methods in this class, this override first runs the base class's
            // failure handling and only then forwards a wrapped exception. With a null callback,
            // that base handling is the only reaction to a failure.
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                super.failure(invocation, operation, defaultMsg);
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            // The same order holds on success: the base class success logic runs before the
            // callback sees the output map, so its effects on the invocation have already
            // happened.
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        // execute receives the fully configured task; the result does not come back from this call
        // but through the success or failure override above.
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * This overload takes a track id but neither uses it nor runs an action. After the service
     * lookup it throws the exception built by makeNoActionException, so the callback is never
     * called and callers must handle the thrown Exception. Any exception from the lookup itself
     * surfaces first.
     */
    public void appendTracksInQueue(String queueName, int TrackID, Device device, IWiimuActionCallback callback) throws Exception {
        WiimuServiceScanner.findPlayQueueService(device);
        throw WiimuActionFailureException.makeNoActionException("appendTracksInQueue", "direction");
    }

    /**
     * Runs BackUpQueue for queueName. These overrides do not call the superclass, so the callback
     * is the only place the outcome is seen. With a null callback the action still runs and its
     * result is dropped.
     */
    public void backupQueue(String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        BackUpQueue task = new BackUpQueue(playQueue, queueName) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs BrowseQueue for queueName and reports the raw output map; the caller must pull the
     * queue contents out of that map itself.
     */
    public void browseQueue(String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        BrowseQueue task = new BrowseQueue(playQueue, queueName) {
            // The body is empty, so whatever the BrowseQueue base class passes to received is
            // discarded and the callback gets data only through success.
            public void received(String metadata, Object debug) {
            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs CreateQueue with queueName. The structure is identical to backupQueue and differs only
     * in which action class is built.
     */
    public void createQueue(String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        CreateQueue task = new CreateQueue(playQueue, queueName) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs DeleteQueue for queueName. The output map is passed on unchanged, and a failure reply
     * reaches the callback as a WiimuActionFailureException.
     */
    public void deleteQueue(String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        DeleteQueue task = new DeleteQueue(playQueue, queueName) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Reads the device's key mapping. GetKeyMapping takes only the service, so no input argument
     * is sent from this side.
     */
    public void getKeyMapping(Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        GetKeyMapping task = new GetKeyMapping(playQueue) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Reads the queue loop mode. The failure path matches the other methods, while the success
     * path parses the mode before notifying the callback.
     */
    public void getQueueLoopMode(Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        GetQueueLoopMode task = new GetQueueLoopMode(playQueue) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    // The parsing below runs only when a callback is present; with a null callback
                    // nothing is read from the reply.
                    Map<String, ActionArgumentValue> outputMap = invocation.getOutputMap();
                    // Expects an output argument named "LoopMode". If the reply lacks it, get
                    // returns null and the chained call throws a NullPointerException inside
                    // success.
                    String loopValue = outputMap.get("LoopMode").getValue().toString();
                    // The value arrives as text, so a non-numeric string throws
                    // NumberFormatException here; for example, "1" becomes 1.
                    Integer mode = Integer.parseInt(loopValue);
                    Map<String, Object> resultMap = new HashMap();
                    // The integer is used as an index into the enum's declaration order, matching
                    // setQueueLoopMode, which sends ordinal(). With "1", values()[1] is the second
                    // declared constant. A value below 0, or at or above the number of constants,
                    // throws ArrayIndexOutOfBoundsException.
                    WiimuQueueLoopMode wiimuQueueLoopMode = WiimuQueueLoopMode.values()[mode];
                    resultMap.put("LoopMode", wiimuQueueLoopMode);
                    // The callback is given outputMap, in which "LoopMode" still holds the
                    // device's raw argument value.
                    callback.success(outputMap);
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Starts playback of queueName at index.
     */
    public void playQueueWithIndex(String queueName, int index, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        // index is wrapped as an unsigned four-byte UPnP integer, so it is meant to be zero or
        // positive. The action receives this wrapper, not a Java int.
        PlayQueueWithIndex task = new PlayQueueWithIndex(playQueue, queueName, new UnsignedIntegerFourBytes(index)) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs RemoveTracksInQueue on queueName. startIndex and endIndex go to the action as given,
     * with no local check of their order or range, so whether the bounds are inclusive is left to
     * that action.
     */
    public void removeTracksInQueue(String queueName, int startIndex, int endIndex, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        RemoveTracksInQueue task = new RemoveTracksInQueue(playQueue, queueName, startIndex, endIndex) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs ReplaceQueue with queueName, using the same callback wiring as createQueue.
     */
    public void replaceQueue(String queueName, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        ReplaceQueue task = new ReplaceQueue(playQueue, queueName) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Sends keyMapping as a single string to SetKeyMapping; its format is not checked here.
     */
    public void setKeyMapping(String keyMapping, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        SetKeyMapping task = new SetKeyMapping(playQueue, keyMapping) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Writes the loop mode. A null loopMode throws NullPointerException at ordinal(), after the
     * service lookup but before any action is built.
     */
    public void setQueueLoopMode(WiimuQueueLoopMode loopMode, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        // The enum's ordinal is the value sent to the device. Reordering or inserting
        // WiimuQueueLoopMode constants therefore changes what is sent here and how
        // getQueueLoopMode decodes replies. For example, the third declared constant sends 2.
        int modeNum = loopMode.ordinal();
        SetQueueLoopMode task = new SetQueueLoopMode(playQueue, modeNum) {
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Like the track-id overload of appendTracksInQueue, this runs no action. It performs the
     * service lookup and then throws the makeNoActionException result, ignoring queuePolicy and
     * callback.
     */
    public void setQueuePolicy(String queuePolicy, Device device, IWiimuActionCallback callback) throws Exception {
        WiimuServiceScanner.findPlayQueueService(device);
        throw WiimuActionFailureException.makeNoActionException("setQueuePolicy", "queueName");
    }

    /**
     * Runs SearchQueueOnline with queueName, the search key and maxCount. maxCount is passed as a
     * plain int with no bounds check here.
     */
    public void searchQueueOnline(String queueName, String key, int maxCount, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        SearchQueueOnline task = new SearchQueueOnline(playQueue, queueName, key, maxCount) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            // The body is empty, as in browseQueue, so anything delivered to received is dropped
            // and only success carries data to the callback.
            public void received(String metadata, Object debug) {
            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Sets one named record, recordName to recordValue, on queueName via SetQueueRecord. Empty
     * strings and nulls go to the action as given.
     */
    public void setQueueRecord(String queueName, String recordName, String recordValue, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        SetQueueRecord task = new SetQueueRecord(playQueue, queueName, recordName, recordValue) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Has the same shape as setQueueRecord but builds SetSongsRecord. Both take queueName,
     * recordName and recordValue in that order.
     */
    public void setSongsRecord(String queueName, String recordName, String recordValue, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        SetSongsRecord task = new SetSongsRecord(playQueue, queueName, recordName, recordValue) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Passes userName, nickName and accessToken to UserRegister in that order; the token is not
     * kept by this class.
     */
    public void userRegister(String userName, String nickName, String accessToken, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        UserRegister task = new UserRegister(playQueue, userName, nickName, accessToken) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Sends presetIndex to SetSpotifyPreset as a plain int, unlike playQueueWithIndex, which wraps
     * its index in an unsigned type.
     */
    public void setSpotifyPreset(int presetIndex, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        SetSpotifyPreset task = new SetSpotifyPreset(playQueue, presetIndex) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Forwards all five request values to GetQueueOnline unchanged and delivers the reply as the
     * raw output map.
     */
    public void getQueueOnline(String accessToken, String type, String pid, int count, String tracks, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        GetQueueOnline task = new GetQueueOnline(playQueue, accessToken, type, pid, count, tracks) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }

    /**
     * Runs GetUserInfoTask with access_token. Like every other method here that executes an
     * action, it only forwards the output map or the wrapped failure.
     */
    public void getUserInfo(String access_token, Device device, final IWiimuActionCallback callback) throws Exception {
        Service playQueue = WiimuServiceScanner.findPlayQueueService(device);
        GetUserInfoTask task = new GetUserInfoTask(playQueue, access_token) {
            public void success(ActionInvocation invocation) {
                if (callback != null) {
                    callback.success(invocation.getOutputMap());
                }

            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null) {
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }
        };
        WiimuUpnpActionCaller.execute(task);
    }
}
