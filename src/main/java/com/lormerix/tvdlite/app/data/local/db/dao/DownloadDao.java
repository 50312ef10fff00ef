/*
 * Declares the download store's queries: two paged DataSource factories, one for all downloads and
 * one filtered by title, single lookups by id or url, and writes that insert, update or delete
 * rows. Both partial updates set progress, the active flag and status, one together with byte
 * counts and the other with file-exists and last-download time.
 */
package com.lormerix.tvdlite.app.data.local.db.dao;

import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus;

import androidx.paging.DataSource;

/**
 * Data Access Object for downloads.
 */
public interface DownloadDao {

    DataSource.Factory<Integer, DownloadData> getAllDownloads();

    DownloadData getDownloadById(long id);

    DownloadData getDownloadByUrl(String url);

    void updateDownloadProgress(long id, int progress, boolean isActive, DownloadStatus status, long size, long downloadedBytes);

    DataSource.Factory<Integer, DownloadData> searchDownloads(String title);

    void updateDownloadStatus(long id, int progress, boolean isActive, DownloadStatus status, boolean fileExists, long lastDownloadAt);

    long insertDownload(DownloadData downloadData);

    Long[] insertDownloads(DownloadData... downloadData);

    void updateDownload(DownloadData downloadData);

    void deleteDownloads(DownloadData... downloadData);
}
