/*
 * Sends UPnP AVTransport actions to a device and reports each outcome through an
 * IWiimuActionCallback. Every implemented method looks up the device's AVTransport service with
 * WiimuServiceScanner, wraps a Cling action callback in an anonymous subclass, and hands that
 * subclass to WiimuUpnpActionCaller.execute. On failure, the subclass turns the Cling error into a
 * WiimuActionFailureException and passes it to callback.failure. On success, it runs the base
 * class handling and then passes the invocation's raw output map to callback.success. A null
 * callback is allowed: the action still runs and its result is dropped. Three actions are not
 * implemented and throw from the call itself instead of reporting through the callback.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.upnp.IWiimuAVTransport;
import com.bravevan.library.upnp.IWiimuActionCallback;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.GetInfoEx;
import org.teleal.cling.support.avtransport.callback.GetMediaInfo;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.avtransport.callback.GetTransportSettings;
import org.teleal.cling.support.avtransport.callback.Next;
import org.teleal.cling.support.avtransport.callback.Pause;
import org.teleal.cling.support.avtransport.callback.Play;
import org.teleal.cling.support.avtransport.callback.Previous;
import org.teleal.cling.support.avtransport.callback.Seek;
import org.teleal.cling.support.avtransport.callback.SetAVTransportURI;
import org.teleal.cling.support.avtransport.callback.Stop;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.SeekMode;
import org.teleal.cling.support.model.TransportInfo;

/**
 * Keeps no fields, so calls share no state, and each call's result travels only through the
 * callback passed with it.
 */
public class WiimuAVTransportImpl implements IWiimuAVTransport {
    /**
     * Throws synchronously before the device or callback is touched, so callback.failure is never
     * reached; the message reads "getCurrentTranportActions with ,  is not implemented".
     */
    @Override
    public void getCurrentTranportActions(Device device, IWiimuActionCallback callback) throws Exception {
        throw WiimuActionFailureException.makeNoActionException("getCurrentTranportActions", "");
    }

    /**
     * Same not-implemented path: the caller gets the exception from this call, and neither
     * argument is used.
     */
    @Override
    public void getDeviceCapabilities(Device device, IWiimuActionCallback callback) throws Exception {
        throw WiimuActionFailureException.makeNoActionException("getDeviceCapabilities", "");
    }

    /**
     * Results reach the caller only as the invocation's output map, which maps the library's
     * output argument names to their values.
     */
    @Override
    public void getInfoEx(Device device, final IWiimuActionCallback callback) throws Exception {
        final Service serv= WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new GetInfoEx(serv) {
            // Called for both transport errors and UPnP error responses; the exception message is
            // built from the invocation's failure, the response and defaultMsg.
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if(callback != null)
                callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                // super.success runs first, so the base class finishes its own handling before the
                // caller hears of the result.
                super.success(invocation);
                if(callback != null)
                callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void getMediaInfo(Device device, final IWiimuActionCallback callback) throws Exception {
        final Service serv = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new GetMediaInfo(serv) {
            // The parsed MediaInfo is dropped; callers read the same fields from the raw output
            // map given to callback.success.
            @Override
            public void received(ActionInvocation invocation, MediaInfo mediaInfo) {

            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // The exception carries the failure details as text only; no cause is attached, so
                // the original Throwable is not kept.
                if (callback != null)
                    callback.failure(WiimuActionFailureException
                            .makeActionException(invocation, operation, defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                // In the library's GetMediaInfo, super.success is what builds MediaInfo and calls
                // received, so received runs before callback.success.
                super.success(invocation);

                if (callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void getPlayType(Device device, IWiimuActionCallback callback) throws Exception {
        // The lookup runs before the throw, so an exception it raises for this device surfaces
        // instead of the not-implemented one.
        WiimuServiceScanner.findAVTranportService(device);
        throw WiimuActionFailureException.makeNoActionException("getPlayType", "");
    }

    @Override
    public void getPositionInfo(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new GetPositionInfo(service) {

            // Ignores the parsed PositionInfo; the values it is built from stay in the output map
            // forwarded by success.
            @Override
            public void received(ActionInvocation invocation, PositionInfo info) {
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                // Calling super.success keeps the base class step that builds PositionInfo and
                // calls received; only after that is the map forwarded.
                super.success(invocation);
                if (callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void getTransportInfo(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new GetTransportInfo(service) {

            // Transport state is not taken from the parsed TransportInfo here; it reaches the
            // caller through the output map instead.
            @Override
            public void received(ActionInvocation invocation, TransportInfo transportInfoArgument) {

            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void getTransportSettings(Device device, final IWiimuActionCallback callback) throws Exception {
        // Same forwarding as the other queries; the output map holds the settings values the
        // device returned.
        Service serv = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new GetTransportSettings(serv) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(
                            invocation,
                            operation,
                            defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    /**
     * Next, Previous, Pause, Play and Stop carry no output arguments under the AVTransport
     * standard, so the map forwarded on success has nothing to read; only whether success or
     * failure fires matters.
     */
    @Override
    public void next(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
       // The anonymous subclass captures callback, which is why the parameter is declared final.
       WiimuUpnpActionCaller.execute(new Next(service) {
           @Override
           public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
               if(callback != null)
               callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
           }

           @Override
           public void success(ActionInvocation invocation) {
               super.success(invocation);
               if(callback != null)
                   callback.success(invocation.getOutputMap());
           }
       });
    }

    @Override
    public void pause(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new Pause(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if(callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                // Success means only that the device answered without an error; the resulting
                // transport state is not checked here.
                super.success(invocation);
                if(callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void play(Device device, final IWiimuActionCallback callback) throws Exception {
        // The one-argument Play constructor uses the library's defaults for instance ID and play
        // speed.
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new Play(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if (callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    @Override
    public void previous(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new Previous(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if(callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if(callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });
    }

    /**
     * time is a count of seconds, sent as a REL_TIME target in HH:MM:SS form.
     */
    @Override
    public void seek(int time, Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        // For time 3725: hour = 1, minute = (3725 - 3600) / 60 = 2, second = 3725 - 3600 - 120 =
        // 5, giving "01:02:05".
        int hour = time / 3600;
        int minute = (time - hour * 3600) / 60;
        int second = time - hour * 3600 - minute * 60;

        // %02d pads to two digits but does not cap them, so 360000 seconds becomes "100:00:00".
        WiimuUpnpActionCaller.execute(new Seek(service, SeekMode.REL_TIME, String.format("%02d:%02d:%02d", hour, minute, second)) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if(callback != null)
                    callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
            }

            @Override
            public void success(ActionInvocation invocation) {
                // A successful reply means the device accepted the seek request; the new position
                // has to be read separately, for example with getPositionInfo.
                super.success(invocation);
                if(callback != null)
                    callback.success(invocation.getOutputMap());
            }
        });

    }

    @Override
    public void setAVTransportURI(String uri, String plyingTitle, Device device, final IWiimuActionCallback callback) throws Exception {
        final Service serv = WiimuServiceScanner.findAVTranportService(device);
        // uri and plyingTitle go unchanged into SetAVTransportURI's constructor, with plyingTitle
        // as its third, metadata argument.
        WiimuUpnpActionCaller.execute(new SetAVTransportURI(serv, uri, plyingTitle) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if (callback != null){
                    callback.failure(WiimuActionFailureException.makeActionException(invocation, operation, defaultMsg));
                }

            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                // SetAVTransportURI defines no output arguments, so the forwarded map holds
                // nothing of interest; playback is requested separately through play.
                if (callback != null){
                    callback.success(invocation.getOutputMap());
                }
            }
        });
    }

    @Override
    public void stop(Device device, final IWiimuActionCallback callback) throws Exception {
        Service service = WiimuServiceScanner.findAVTranportService(device);
        WiimuUpnpActionCaller.execute(new Stop(service) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                if(callback != null){
                    callback.failure(WiimuActionFailureException.makeActionException(invocation,operation,defaultMsg));
                }
            }

            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                if(callback != null)
                {
                    // Forwards the output map after the base handling, the same last step as every
                    // other action in this class.
                    callback.success(invocation.getOutputMap());
                }
            }
        });
    }

}
