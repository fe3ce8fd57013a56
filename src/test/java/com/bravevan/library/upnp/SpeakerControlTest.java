/*
 * Runs the speaker library's UPnP stack inside Robolectric, with SpeakerApp as the application.
 * Setup binds the Cling Android service, starts the search, and adds a media renderer built in the
 * test straight to the registry. That renderer's Responder records Play and SetVolume in heard and
 * throws on Pause, so the tests reach both the success and the failure callbacks through
 * WiimuUpnpActionCaller. Result turns the asynchronous IWiimuActionCallback into a blocking wait.
 * The third test round-trips an AlbumInfo through the play-queue XML.
 */
package com.bravevan.library.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.bravevan.library.app.WiimuUpnpApplication;
import com.bravevan.library.mcu.SendCmdManagerImpl;
import com.bravevan.library.model.AlbumInfo;
import com.bravevan.library.upnp.impl.WiimuActionFailureException;
import com.bravevan.library.upnp.impl.WiimuUpnpActionCaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteDeviceIdentity;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.cling.support.playqueue.callback.PlayQueueXmlCreator;
import org.teleal.cling.support.playqueue.callback.PlayQueueXmlParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

/** The UPnP speaker library: a speaker in the registry is found by the app's listener and played on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeakerControlTest.SpeakerApp.class)
public class SpeakerControlTest {

    /** An app of the library, as the speaker screens have one: it lists the speakers its listener hears of. */
    public static class SpeakerApp extends WiimuUpnpApplication {
        /**
         * The listener writes this list while the test thread reads it, so a copy-on-write list is
         * used.
         */
        final List<RemoteDevice> speakers = new CopyOnWriteArrayList<>();

        @Override public void onWifiReconnected() { }
        /**
         * Search and logging are off; the tests register the speaker in the registry themselves.
         */
        @Override public boolean enableSearchDevice() { return false; }
        @Override public boolean enableWiimuLogger() { return false; }

        @Override
        public WiimuUpnpBrowseListener newWiimuUpnpBrowseListener() {
            // Each override calls super first so the library's own handling still runs, then
            // mirrors the add or removal into speakers.
            return new WiimuUpnpBrowseListener() {
                @Override
                public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
                    super.remoteDeviceAdded(registry, device);
                    speakers.add(device);
                }

                @Override
                public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                    super.remoteDeviceRemoved(registry, device);
                    speakers.remove(device);
                }
            };
        }
    }

    /**
     * The speaker's UDN, which the tests also use as the key they expect in
     * SendCmdManagerImpl.uartThreadMap.
     */
    private static final String UDN_STRING = "uuid:speaker-1";
    /**
     * Action names with their main argument, in the order the speaker received them; the responder
     * may run on a thread other than the test's.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private SpeakerApp app;
    private RemoteDevice speaker;

    @Before
    public void startUpnpAndAddSpeaker() throws Exception {
        app = (SpeakerApp) RuntimeEnvironment.getApplication();
        // Tells Robolectric which binder to hand back when the app binds AndroidUpnpServiceImpl,
        // taken from a service it set up, so the library's bind gets a working UPnP service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
        assertTrue(app.getWiimuUpnpTemplate().initUpnpSearch());
        // Runs the pending main-looper work, including the service connection callback, before the
        // registry is reached through WiimuUpnpApplication.upnpservice below.
        shadowOf(Looper.getMainLooper()).idle();

        // The speaker's end of its services: it takes Play and SetVolume, and refuses Pause.
        Service.Responder responder = new Service.Responder() {
            @Override
            public void respond(ActionInvocation invocation) throws Exception {
                String name = invocation.getAction().getName();
                if (name.equals("Pause")) {
                    // This text travels to the failure callback; the refusal test looks for it in
                    // the exception message.
                    throw new Exception("701 Transition not available");
                }
                // Play records its Speed input and SetVolume its DesiredVolume, for example "Play
                // 1" and "SetVolume 35" in the first test.
                heard.add(name + " " + (name.equals("Play") ? invocation.getInput("Speed")
                        : invocation.getInput("DesiredVolume")));
            }
        };
        Service avTransport = new Service(new UDAServiceType("AVTransport"), new ServiceId("upnp-org", "AVTransport"),
                new Action("Play"), new Action("Pause"));
        Service renderingControl = new Service(new UDAServiceType("RenderingControl"),
                new ServiceId("upnp-org", "RenderingControl"), new Action("SetVolume"));
        avTransport.setResponder(responder);
        renderingControl.setResponder(responder);
        speaker = new RemoteDevice(new RemoteDeviceIdentity(UDN.valueOf(UDN_STRING),
                new URL("http://127.0.0.1:49152/description.xml")),
                new DeviceType("schemas-upnp-org", "MediaRenderer", 1), null, avTransport, renderingControl);
        // as discovery registers it
        WiimuUpnpApplication.upnpservice.getRegistry().addDevice(speaker);
    }

    @Test
    public void speakerIsFoundAndTakesPlayAndVolume() throws Exception {
        // The listener saw exactly one added device, and it is this speaker.
        assertEquals(Collections.singletonList(speaker), app.speakers);
        assertTrue(app.getWiimuUpnpTemplate().getRegistryListener().getDevices().contains(speaker));
        assertTrue(SendCmdManagerImpl.uartThreadMap.containsKey(UDN_STRING));

        Result play = new Result();
        WiimuUpnpActionCaller.getAVTransportHelper().play(speaker, play);
        assertNotNull(play.await().output);
        Result volume = new Result();
        WiimuUpnpActionCaller.getRenderingControlHelper().setVolume(35, speaker, volume);
        assertNotNull(volume.await().output);
        // Each call is awaited before the next, so the list shows the speaker received them in
        // order.
        assertEquals(Arrays.asList("Play 1", "SetVolume 35"), heard);
    }

    @Test
    public void refusedActionAndVanishedSpeakerReportFailure() throws Exception {
        Result pause = new Result();
        WiimuUpnpActionCaller.getAVTransportHelper().pause(speaker, pause);
        assertTrue(pause.await().error instanceof WiimuActionFailureException);
        assertTrue(pause.error.getMessage(), pause.error.getMessage().contains("701 Transition not available"));

        // Wi-Fi came back: the app drops what it knew, the speaker has not answered again yet.
        app.removeAndrefreshDevices();
        // After removeAndrefreshDevices, both the listener's list and the speaker's uartThreadMap
        // entry are gone.
        assertTrue(app.speakers.isEmpty());
        assertFalse(SendCmdManagerImpl.uartThreadMap.containsKey(UDN_STRING));
        Result play = new Result();
        WiimuUpnpActionCaller.getAVTransportHelper().play(speaker, play);
        // The same RemoteDevice object is no longer reached once removed. The call fails with no
        // output, and the responder records nothing.
        assertTrue(play.await().error instanceof WiimuActionFailureException);
        assertNull(play.output);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void queuedTrackMetadataReadsBackAsTheTrack() throws Exception {
        AlbumInfo song = new AlbumInfo();
        song.song_id = 77;
        // The fields carry &, <, >, quotes and an apostrophe, so the round trip checks each one is
        // escaped into the XML and read back intact.
        song.title = "Rock & Roll <Live>";
        song.creator = "Band";
        song.artist = "Ann \"A\"";
        song.album = "It's";
        song.albumArtURI = "http://127.0.0.1/art.jpg?a=1&b=2";
        song.playUri = "http://127.0.0.1/song.mp3?id=1&q=2";
        String xml = PlayQueueXmlCreator.createXml4CreateQueue("My List", "USBDiskQueue", null,
                Collections.singletonList(song));

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        assertEquals("My List", doc.getElementsByTagName("ListName").item(0).getTextContent());
        assertEquals("1", doc.getElementsByTagName("TrackNumber").item(0).getTextContent());
        assertEquals(song.playUri, doc.getElementsByTagName("URL").item(0).getTextContent());

        // the track's metadata as it stands, escaped, in the queue
        String metadata = xml.substring(xml.indexOf("<Metadata>") + 10, xml.indexOf("</Metadata>"));
        MusicTrack track = PlayQueueXmlParser.parseContextQueueMetadata(metadata);
        AlbumInfo back = new AlbumInfo();
        back.parse(track);
        // The song_id 77 comes back as the track's id string.
        assertEquals("77", track.getId());
        assertEquals(song.title, back.title);
        assertEquals(song.creator, back.creator);
        assertEquals(song.artist, back.artist);
        assertEquals(song.album, back.album);
        assertEquals(song.albumArtURI, back.albumArtURI);
        assertEquals(song.playUri, track.getFirstResource().getValue());
    }

    /**
     * Counts down on whichever of success or failure comes first. The field is written before the
     * latch is released, so the thread returning from await reads it.
     */
    private static class Result implements IWiimuActionCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        volatile Map<?, ?> output;
        volatile Exception error;

        @Override public void success(Map resultmap) { output = resultmap; done.countDown(); }
        @Override public void failure(Exception e) { error = e; done.countDown(); }

        Result await() throws InterruptedException {
            // A five-second bound makes a call that never answers fail with "no answer" instead of
            // hanging the test.
            assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }
}
