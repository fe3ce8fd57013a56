/*
 * Gives callers one entry point for play-queue actions on a cling Device, such as browsing,
 * creating, replacing and deleting queues, loop mode, key mapping and online queue lookups. Every
 * action method passes its arguments unchanged to the IWiimuPlayQueue held in queueHelper and
 * returns nothing, so results arrive only through the IWiimuActionCallback handed on. The helper
 * starts as a WiimuPlayQueueImpl and can be swapped with setPlayQueueHelper. No method catches
 * anything, so any exception from the helper reaches the caller as thrown.
 */
package com.bravevan.library.upnp.impl;

import com.bravevan.library.model.WiimuQueueLoopMode;
import com.bravevan.library.upnp.IWiimuActionCallback;
import com.bravevan.library.upnp.IWiimuPlayQueue;

import org.teleal.cling.model.meta.Device;

public class WiimuUpnpPlayQueueActionCaller implements IWiimuPlayQueue {

	/**
	 * Shared by all action methods of this instance; it must be non-null when they run, since none
	 * of them checks it before forwarding.
	 */
	private IWiimuPlayQueue queueHelper = new WiimuPlayQueueImpl();

	/**
	 * Private so that instances come only through getInstance.
	 */
	private WiimuUpnpPlayQueueActionCaller() {

	}

	/**
	 * Despite the holder shape, getCaller builds a fresh object on every call rather than
	 * returning a stored one.
	 */
	private static class InstanceBinder {
		public static WiimuUpnpPlayQueueActionCaller getCaller() {
			return new WiimuUpnpPlayQueueActionCaller();
		}
	}

	/**
	 * Each call yields a new caller with its own default helper, so a helper installed with
	 * setPlayQueueHelper on one returned instance does not affect instances from later calls; keep
	 * the reference if the swap must last.
	 */
	public static WiimuUpnpPlayQueueActionCaller getInstance() {
		return InstanceBinder.getCaller();
	}

	public IWiimuPlayQueue getPlayQueueHelper() {
		return queueHelper;
	}

	/**
	 * Replaces the target of every later action on this instance only; passing null makes the next
	 * action call throw NullPointerException.
	 */
	public void setPlayQueueHelper(IWiimuPlayQueue playQueueHelper) {
		this.queueHelper = playQueueHelper;
	}

	@Override
	public void browseQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.browseQueue(queueId, device, callback);
	}

	@Override
	public void createQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.createQueue(queueId, device, callback);
	}

	@Override
	public void deleteQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.deleteQueue(queueId, device, callback);
	}

	@Override
	public void playQueueWithIndex(String queueId, int track, Device device,
			IWiimuActionCallback callback) throws Exception {
		// track is passed through as given; no range check happens at this layer.
		queueHelper.playQueueWithIndex(queueId, track, device, callback);
	}

	@Override
	public void replaceQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.replaceQueue(queueId, device, callback);
	}

	@Override
	public void setQueueLoopMode(WiimuQueueLoopMode mode, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.setQueueLoopMode(mode, device, callback);
	}

	@Override
	public void getQueueLoopMode(Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.getQueueLoopMode(device, callback);
	}

	@Override
	public void appendTracksInQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.appendTracksInQueue(queueId, device, callback);
	}

	@Override
	public void removeTracksInQueue(String queueId, int startIndex,
			int endIndex, Device device,
			final IWiimuActionCallback callback) throws Exception {
		// startIndex and endIndex are forwarded without any check of their order or range.
		queueHelper.removeTracksInQueue(queueId, startIndex, endIndex, device, callback);
	}

	@Override
	public void appendTracksInQueue(String queueId, int index, Device device,
			final IWiimuActionCallback callback) throws Exception {
		// Overload that also carries an index; each form of appendTracksInQueue reaches the
		// helper's matching overload.
		queueHelper.appendTracksInQueue(queueId, index, device, callback);
	}

	@Override
	public void backupQueue(String queueId, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.backupQueue(queueId, device, callback);
	}

	@Override
	public void getKeyMapping(Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.getKeyMapping(device, callback);
	}

	@Override
	public void setKeyMapping(String keyMapping, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.setKeyMapping(keyMapping, device, callback);
	}

	@Override
	public void setQueuePolicy(String queuePolicy, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.setQueuePolicy(queuePolicy, device, callback);
	}

	@Override
	public void searchQueueOnline(String queueName, String key, int maxCount,
			Device device, final IWiimuActionCallback callback)
			throws Exception {
		queueHelper.searchQueueOnline(queueName, key, maxCount, device, callback);
	}

	@Override
	public void setQueueRecord(String type, String queueCreator,
			String recordCreator, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.setQueueRecord(type, queueCreator, recordCreator, device,
				callback);
	}

	@Override
	public void setSongsRecord(String index, String type, String metadata,
			Device device, final IWiimuActionCallback callback)
			throws Exception {
		queueHelper.setSongsRecord(index, type, metadata, device, callback);
	}

	@Override
	public void userRegister(String appId, String service, String account,
			Device device, final IWiimuActionCallback callback)
			throws Exception {
		queueHelper.userRegister(appId, service, account, device, callback);
	}

	@Override
	public void setSpotifyPreset(int presetIndex, Device device,
			final IWiimuActionCallback callback) throws Exception {
		queueHelper.setSpotifyPreset(presetIndex, device, callback);
	}

	@Override
	public void getQueueOnline(final String deviceId, final String src, final String iurl,
			final int preset, final String optional, final Device device,
			final IWiimuActionCallback callback) throws Exception {
		// All seven arguments, including optional, go to the helper in the order they arrive.
		queueHelper.getQueueOnline(deviceId, src, iurl, preset,optional, device,
				callback);
	}

	@Override
	public void getUserInfo(String deviceId, Device device,
			IWiimuActionCallback callback) throws Exception {
		queueHelper.getUserInfo( deviceId, device, callback);
	}
}
