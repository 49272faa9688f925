/*
 * Contract for a download queue that turns playlist entries into download jobs, reports local
 * track paths, and notifies registered observers of changes.
 */
package com.cynetec.jamendo.util.download;

import com.cynetec.jamendo.api.PlaylistEntry;

import java.util.ArrayList;

public interface DownloadManager {

	void registerDownloadObserver(DownloadObserver downloadObserver);

	void deregisterDownloadObserver(DownloadObserver downloadObserver);

	void notifyObservers();

	void download(PlaylistEntry entry);

	String getTrackPath(PlaylistEntry entry);

	/**
	 * Deletion takes a DownloadJob, while download takes a PlaylistEntry.
	 */
	void deleteDownload(DownloadJob entry);

	ArrayList<DownloadJob> getAllDownloads();

	ArrayList<DownloadJob> getCompletedDownloads();

	ArrayList<DownloadJob> getQueuedDownloads();
}
